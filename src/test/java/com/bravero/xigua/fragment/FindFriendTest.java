package com.bravero.xigua.fragment;

import static com.bravero.xigua.fragment.TabsTest.idle;
import static com.bravero.xigua.fragment.TabsTest.texts;
import static com.bravero.xigua.fragment.TabsTest.top;
import static com.bravero.xigua.fragment.TabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.MainActivity;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.InviteApis;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.util.IntentRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Finding friends from the Me page: the people the server recommends, following one, the Weibo
 * row; and inviting a phone contact who is not registered by SMS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FindFriendTest {
    private AppServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList("display_name", "data1", "contact_id"));
        contacts.setResults(new Object[][] {{"Bob", "13900000002", 1L}, {"Carol", "13900000003", 2L}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);
        server = new AppServer();
        String me = server.user("me", "Me");
        server.post(server.user("13900000002", "Bob"), "bob's photo");
        server.signIn("me", me);
        // As a login leaves it: the current user is the pooled one that the server's replies update.
        CurrentUserApis.setCurrentUser(EntityPool.internUser(CurrentUserApis.getCurrentUser()));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_me).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return CurrentUserApis.getCurrentUser().isSigninSinaWeibo != null;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void findPeopleListsTheRecommendedAndFollows() throws Exception {
        top(main).getView().findViewById(R.id.follow).performClick();
        final FindFriendList find = (FindFriendList) top(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find.friendAdapter.getCount() == 1;
            }
        });
        idle();
        ListView list = find.listView.getRefreshableView();
        assertTrue(list.isShown());
        assertTrue(texts(list).contains("Bob"));
        list.findViewById(R.id.addfollow_button).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.state.isFollowing(server.userId("me"), server.userId("13900000002"));
            }
        });

        list.findViewById(R.id.weibo).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return top(main) instanceof InviteFriend;
            }
        });
        assertEquals(InviteApis.InvitationPlatform.SINA, ((InviteFriend) top(main)).platform);
    }

    @Test
    public void anUnregisteredContactIsInvitedBySms() throws Exception {
        IntentRouter.openInviteFriend(top(main), InviteApis.InvitationPlatform.MOBILE);
        final View page = top(main).getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(page).contains("Carol");
            }
        });
        assertTrue(texts(page).contains("Bob"));
        page.findViewById(R.id.invite_checkbox).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return top(main) instanceof SendSmsToFriend;
            }
        });
        top(main).getView().findViewById(R.id.invite_now_button).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return top(main) instanceof InviteFriend;
            }
        });
        assertEquals("13900000003",
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
    }
}
