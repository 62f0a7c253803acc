package com.bravero.xigua.fragment;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.util.IntentRouter;

/**
 * Dispatches actions by message code. Codes 0 and 1 share. Uri-carrying codes get their "id" query
 * parameter read up front.
 */
class EventMessageHandler extends Handler {
    final Event event;

    EventMessageHandler(Event event) {
        this.event = event;
    }

    @Override
    public void handleMessage(Message msg) {
        Uri uri = null;
        String id = null;
        // Only Uri payloads are parsed here. Codes 14 and 13 carry a String in obj instead.
        if (msg.obj != null && msg.obj instanceof Uri) {
            uri = (Uri) msg.obj;
            id = uri.getQueryParameter("id");
        }
        switch (msg.what) {
            case 0:
                event.shareToWeixin();
                break;
            case 1:
                event.shareToWeibo();
                break;

            case 10:
                // "1" opens the detail directly. Any other value, or none, opens the comment list.
                String isDirect = uri.getQueryParameter("isDirect");
                if (isDirect != null && isDirect.equals("1")) {
                    IntentRouter.openDetail(event, id, true);
                } else {
                    IntentRouter.openCommentListDefault(event, id);
                }
                break;
            case 12:
                IntentRouter.openUserProfile(event, id);
                break;

            case 15:
                // A non-empty title opens the tag by title alone. Otherwise name, id and type are
                // read from the URI.
                String title = uri.getQueryParameter("title");
                if (!TextUtils.isEmpty(title)) {
                    IntentRouter.openDiscoverTagOnly(event, title);
                } else {
                    String name = uri.getQueryParameter("name");
                    id = uri.getQueryParameter("id");
                    String type = uri.getQueryParameter("type");
                    IntentRouter.openDiscoverTag(event, name, id, XGTag.TagType.fromString(type));
                }
                break;
            case 17:
                IntentRouter.openDiscoverTagDefault(event, id);
                break;

            case 14:
                event.header.getTitleTextView().setText((String) msg.obj);
                break;

            case 16:
                IntentRouter.openFriendTab(event, "friend_tab_news");
                break;
            case 13:
                // arg1 holds the share flag and obj the value.
                int flag = msg.arg1;
                String value = (String)msg.obj;
                event.openShare(flag, value);
                break;
        }
    }
}
