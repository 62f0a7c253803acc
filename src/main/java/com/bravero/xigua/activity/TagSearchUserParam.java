/*
 * Search parameters read live from TagSearchUserLoader and its activity at each getter call rather
 * than copied, so later changes to page or keyword are seen.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.api.SearchApis.SearchParam;

class TagSearchUserParam
    implements SearchParam
{

    final TagSearchUserLoader loader;

    TagSearchUserParam(TagSearchUserLoader loader)
    {
        super();
        this.loader = loader;
    }

    @Override
    public int getCountOfPage()
    {
        return loader.pageSize;
    }

    @Override
    public String getKeyword()
    {
        return loader.activity.searchKeyword;
    }

    @Override
    public int getPage()
    {
        return loader.page;
    }
}
