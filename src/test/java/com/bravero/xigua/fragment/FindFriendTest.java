/*
 * setUp fakes four phone contacts in the content resolver. It seeds the signed-in account and a
 * registered account whose name is the first contact's number, gives that account one post, and
 * opens the Me page. It waits until the current user's isSigninSinaWeibo is set. The tests then
 * walk the find-people list with its Weibo entry, the contact invite page with its SMS step, and
 * the search box. Every step waits on ServerState or on the views, because replies arrive
 * asynchronously.
 */
package com.bravero.xigua.fragment;

import static com.bravero.xigua.fragment.TabsTest.idle;
import static com.bravero.xigua.fragment.TabsTest.texts;
import static com.bravero.xigua.fragment.TabsTest.top;
import static com.bravero.xigua.fragment.TabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.MainActivity;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.InviteApis;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.uiwidget.SearchView;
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
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Finding friends from the Me page: the people the server recommends, following one, the Weibo
 * friends (one registered, one invited); and the phone contacts who are not registered, in name
 * order, one invited by SMS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FindFriendTest {
    private AppServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        RoboCursor contacts = new RoboCursor();
        // data1 is the phone number column of the phone data kind; display_name and contact_id
        // give the name and the contact.
        contacts.setColumnNames(Arrays.asList("display_name", "data1", "contact_id"));
        // The first number equals a registered account's name created below. The three other names
        // are listed here in a different order from the one the page must show.
        contacts.setResults(new Object[][] {{"Bob", "13900000002", 1L}, {"张三", "13900000003", 2L},
                {"王五", "13900000004", 3L}, {"李四", "13900000005", 4L}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);
        server = new AppServer();
        String me = server.user("me", "Me");
        // The registered contact gets one post; its token is used only for that post.
        server.post(server.user("13900000002", "Bob"), "bob's photo");
        server.signIn("me", me);
        // As a login leaves it: the current user is the pooled one that the server's replies update.
        CurrentUserApis.setCurrentUser(EntityPool.internUser(CurrentUserApis.getCurrentUser()));
        // Built only after the current user has been replaced by the pooled instance.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_me).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // isSigninSinaWeibo stays null until something sets it, so the wait shows the Me
                // page has received its data.
                return CurrentUserApis.getCurrentUser().isSigninSinaWeibo != null;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void findPeopleListsTheRecommendedAndFollowsAndTheWeiboFriends() throws Exception {
        // Binding the registered account to w-bob makes that Weibo friend a registered user, while
        // w-dan has no account and can only be invited.
        server.state.userByAccount("13900000002").bindings.put("sina_weibo", "w-bob");
        server.state.addWeiboFriend(server.userId("me"), "w-bob", "Bob on Weibo");
        server.state.addWeiboFriend(server.userId("me"), "w-dan", "Dan");
        top(main).getView().findViewById(R.id.follow).performClick();
        final FindFriendList find = (FindFriendList) top(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one recommended person is expected: the registered account with a post.
                return find.friendAdapter.getCount() == 1;
            }
        });
        idle();
        ListView list = find.listView.getRefreshableView();
        assertTrue(list.isShown());
        assertTrue(texts(list).contains("Bob"));
        // findViewById returns the first follow button in the list.
        list.findViewById(R.id.addfollow_button).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.state.isFollowing(server.userId("me"), server.userId("13900000002"));
            }
        });

        // The Weibo entry is in the same list view as the people rows.
        list.findViewById(R.id.weibo).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return top(main) instanceof InviteFriend;
            }
        });
        assertEquals(InviteApis.InvitationPlatform.SINA, ((InviteFriend) top(main)).platform);
        final View page = top(main).getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(page).contains("Dan");
            }
        });
        assertTrue(texts(page).contains("Bob"));
        // The first checkbox on the page must belong to w-dan, since the wait below looks for
        // w-dan in the server's records.
        page.findViewById(R.id.invite_checkbox).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.state.records().toString().contains("w-dan");
            }
        });
    }

    @Test
    public void unregisteredContactsInNameOrderOneIsInvitedBySms() throws Exception {
        // MOBILE opens the contacts invite page directly, without going through the find-people
        // list.
        IntentRouter.openInviteFriend(top(main), InviteApis.InvitationPlatform.MOBILE);
        final View page = top(main).getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(page).contains("张三");
            }
        });
        List<String> shown = texts(page);
        // The registered contact's name is shown as well as the unregistered ones.
        assertTrue(shown.contains("Bob"));
        // by the names' pinyin: li si, wang wu, zhang san
        assertTrue(shown.indexOf("李四") < shown.indexOf("王五") && shown.indexOf("王五") < shown.indexOf("张三"));
        // The first checkbox belongs to the first unregistered name in order, 李四, whose number
        // 13900000005 the SMS must go to.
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
        // Sending the SMS returns to InviteFriend, and the shadow SmsManager keeps the last
        // message's parameters.
        assertEquals("13900000005",
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
    }

    @Test
    public void searchFromFindPeopleListsTheServersPeopleFollowsOneAndKeepsTheKeyword() throws Exception {
        top(main).getView().findViewById(R.id.follow).performClick();
        final FindFriendList find = (FindFriendList) top(main);
        final View page = find.getView();
        View field = page.findViewById(R.id.search_layout);
        // Tapping the field must show the search container and hide the people list.
        field.performClick();
        idle();
        final View results = page.findViewById(R.id.search_container);
        assertTrue(results.isShown());
        assertFalse(find.listView.isShown());
        EditText text = ((SearchView) field.getParent()).getSearchEditText();
        text.setText("Bo");
        // Sent as the keyboard's search key would send it.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.findViewById(R.id.item_user_info_view_holder_add_following) != null
                        && texts(results).contains("Bob");
            }
        });
        results.findViewById(R.id.item_user_info_view_holder_add_following).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.state.isFollowing(server.userId("me"), server.userId("13900000002"));
            }
        });
        text.setText("");
        idle();
        // After the field is cleared, the keyword "Bo" is still shown in the results container.
        assertTrue(texts(results).contains("Bo"));
        // Back first leaves search mode and brings the people list back, instead of leaving the
        // page.
        main.onBackPressed();
        idle();
        assertTrue(find.listView.isShown());
        assertFalse(results.isShown());
    }
}
