/*
 * Runs on the Handler's thread and turns each Message posted for an Event into one action:
 * sharing, opening another screen through IntentRouter, changing the header title, or starting the
 * share flow. The msg.what code selects the branch, and codes not listed fall through with no
 * effect. When obj holds a Uri, its query parameters supply the ids, titles and flags the branches
 * need.
 */
package com.bravero.xigua.fragment;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.util.IntentRouter;

/**
 * Dispatches actions by message code. MSG_SHARE_WEIXIN and MSG_SHARE_SINA share. Uri-carrying codes get their "id" query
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
        // Only Uri payloads are parsed here. MSG_SHARE_DONE and MSG_PUBLISH carry a String in obj instead.
        if (msg.obj != null && msg.obj instanceof Uri) {
            uri = (Uri) msg.obj;
            id = uri.getQueryParameter("id");
        }
        switch (msg.what) {
            case Event.MSG_SHARE_WEIXIN:
                event.shareToWeixin();
                break;
            case Event.MSG_SHARE_SINA:
                event.shareToWeibo();
                break;

            case Event.MSG_DETAIL:
                // Only an isDirect value of exactly "1" opens the detail screen directly. Any
                // other value, or a missing one, opens the default comment list for the same id.
                String isDirect = uri.getQueryParameter("isDirect");
                if (isDirect != null && isDirect.equals("1")) {
                    IntentRouter.openDetail(event, id, true);
                } else {
                    IntentRouter.openCommentListDefault(event, id);
                }
                break;
            case Event.MSG_USER:
                IntentRouter.openUserProfile(event, id);
                break;

            case Event.MSG_TAG:
                String title = uri.getQueryParameter("title");
                // A non-empty title wins and opens the tag view by title alone. Otherwise name, id
                // and type from the Uri identify the tag, and fromString converts the type text
                // into a TagType.
                if (!TextUtils.isEmpty(title)) {
                    IntentRouter.openDiscoverTagOnly(event, title);
                } else {
                    String name = uri.getQueryParameter("name");
                    id = uri.getQueryParameter("id");
                    String type = uri.getQueryParameter("type");
                    IntentRouter.openDiscoverTag(event, name, id, XGTag.TagType.fromString(type));
                }
                break;
            case Event.MSG_DIRECT:
                IntentRouter.openDiscoverTagDefault(event, id);
                break;

            case Event.MSG_SHARE_DONE:
                // The header title is replaced with the String carried in obj.
                event.header.getTitleTextView().setText((String) msg.obj);
                break;

            case Event.MSG_MESSAGE:
                IntentRouter.openFriendTab(event, "friend_tab_news");
                break;
            case Event.MSG_PUBLISH:
                // arg1 carries the share flag and obj carries the text value, and both are passed
                // unchanged to openShare.
                int flag = msg.arg1;
                String value = (String)msg.obj;
                event.openShare(flag, value);
                break;
        }
    }
}
