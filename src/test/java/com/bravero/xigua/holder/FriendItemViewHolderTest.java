/*
 * Binds two hand-built direct-message sessions through DirectSessionAdapter into a ListView under
 * Robolectric, then checks the FriendItemViewHolder that each row carries as its tag. The first
 * session has a group name and two unread messages. The second has neither, and it is bound into
 * the first row's recycled view. The same holder must therefore be rewritten, with the member
 * nicknames as the name and the unread badge hidden.
 */
package com.bravero.xigua.holder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bravero.xigua.adapter.DirectSessionAdapter;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGDirectGroup;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The direct-message session rows show the session they are given. */
@RunWith(RobolectricTestRunner.class)
public class FriendItemViewHolderTest {

    /**
     * A list manager whose load and refresh requests do nothing, so the adapter sees only the
     * sessions added by hand to getArray().
     */
    static class Sessions extends ListDataManager {
        Sessions() {
            super(false);
        }

        @Override
        public void requestLoadMore(LoadCallback listener, String id) {
        }

        @Override
        public void requestRefresh(LoadCallback listener, String id) {
        }
    }

    /**
     * Builds a session whose group id is "g-" plus the member count, so both test sessions get
     * "g-2". Each nickname also serves as that user's id, and six posts are added with subject ids
     * s0 to s5; the test expects the row to show MAX_THUMBNAILS thumbnails with s0 first.
     */
    private static XGDirectSession session(String groupName, int unread, String... nicknames) {
        XGDirectSession session = new XGDirectSession();
        session.group = new XGDirectGroup();
        session.group.id = "g-" + nicknames.length;
        session.group.groupName = groupName;
        session.group.unreadCount = unread;
        session.users = new ArrayList<XGUser>();
        for (String nickname : nicknames) {
            XGUser user = new XGUser();
            user.id = nickname;
            user.nickname = nickname;
            session.users.add(user);
        }
        session.directs = new ArrayList<XGDirect>();
        for (int i = 0; i < 6; i++) {
            XGDirect direct = new XGDirect();
            direct.subject = new XGSubject();
            direct.subject.id = "s" + i;
            session.directs.add(direct);
        }
        return session;
    }

    @Test
    public void rowsShowNameUnreadAndLatestPosts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Sessions sessions = new Sessions();
        sessions.getArray().add(session("Weekend trip", 2, "ann", "bob"));
        sessions.getArray().add(session(null, 0, "ann", "bob"));
        DirectSessionAdapter adapter = new DirectSessionAdapter(activity, sessions);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);

        // A null convertView makes the adapter build a fresh row; the holder is then read back
        // from the row's tag.
        View first = adapter.getView(0, null, list);
        FriendItemViewHolder holder = (FriendItemViewHolder) first.getTag();
        assertEquals("Weekend trip", holder.mNameView.getText().toString());
        assertEquals("2", holder.mUnreadView.getText().toString());
        assertEquals(View.VISIBLE, holder.mUnreadView.getVisibility());
        assertEquals(FriendItemViewHolder.MAX_THUMBNAILS, holder.mThumbnailContainer.getChildCount());
        assertEquals("s0", holder.mThumbnails.get(0).mSubjectId);

        // A recycled row shows the next session: without a group name, the members' nicknames.
        View second = adapter.getView(1, first, list);
        // Passing the first row back as convertView must return that same view, so the holder
        // obtained above is the one the second bind rewrote.
        assertEquals(first, second);
        // With a null group name, the nicknames are joined in member order with the ideographic
        // comma.
        assertEquals("ann、bob", holder.mNameView.getText().toString());
        assertEquals(View.GONE, holder.mUnreadView.getVisibility());
    }
}
