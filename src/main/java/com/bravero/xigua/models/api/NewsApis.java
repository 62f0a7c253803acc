/*
 * Fetches the current user's friend news and renumbers the parsed items before the caller sees
 * them.
 */
package com.bravero.xigua.models.api;

import com.c.a.a.k;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.News;

public class NewsApis {
    private NewsApis() {
        // 禁止实例化
    }

    /**
     * 获取我的动态消息
     */
    public static void requestNews(final HttpApiBase.RequestDelegate requestDelegate) {
        HttpApiBase.sendRequest("friend_news", new HttpApiBase.ApiParamBuilder() {

            @Override
            public void addParams(k params) {
                params.a("user_id", CurrentUserApis.getCurrentUserId());
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return News.class;
            }

        }, new HttpApiBase.ApiDelegateDecorator(requestDelegate) {

            @Override
            public void onDataParsed(BaseDTO baseDto) {
                if (baseDto.isSucceeded()) {
                    News news = (News) baseDto;
                    if (news.news != null) {
                        for (int i = 0; i < news.news.size(); i++) {
                            // Each item's id is overwritten with its list index as a string, "0",
                            // "1" and so on, so the same ids recur in every response.
                            news.news.get(i).id = Integer.valueOf(i).toString();
                        }
                    }
                }
                // super is called after renumbering so the wrapped delegate receives the new ids;
                // a failed result passes through unchanged.
                super.onDataParsed(baseDto);
            }
        });
    }
}
