/*
 * Supplies list keys for feed items, using the id of each item's post.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGPostWrapper;
import com.bravero.xigua.models.XGSubjectWrapper;
import com.bravero.xigua.util.DataKeyProvider;

class FeedItemKeyProvider implements DataKeyProvider {
    final FeedDataSource owner;

    FeedItemKeyProvider(final FeedDataSource owner) {
        this.owner = owner;
    }

    @Override
    public String getKeyForData(final Object object) {
        return getSubjectId((XGData) object);
    }

    public String getSubjectId(XGData data) {
        // Only XGPostWrapper items are accepted; any other XGData makes this cast throw
        // ClassCastException.
        return ((XGPostWrapper) data).post.id;
    }
}
