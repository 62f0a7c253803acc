/*
 * Drives the app under Robolectric against an AppServer seeded per test with users, posts, likes,
 * comments and messages. Each test builds MainActivity, reaches a page through a tab button,
 * IntentRouter, a click or synthesized touches, then checks the fragment on top of the selected
 * tab's stack and what it shows. setUp creates the signed-in "me", who follows "ann"; tearDown
 * stops the update timer and the server so nothing carries into the next test. The server answers
 * on its own threads while the main looper's clock stays paused, so every check goes through
 * waitFor, settle or idle, which advance the looper and sleep in turns. Without one of these a
 * view is read before its reply has been handled.
 */
package com.bravero.xigua.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.MainActivity;
import com.bravero.xigua.activity.SettingBindMobileActivity;
import com.bravero.xigua.activity.SettingProtocolActivity;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.fragment.lib.FragmentStackFragment;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.XGEnumFrom;
import com.bravero.xigua.models.XGPostWrapper;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.FriendMessageView;
import com.bravero.xigua.uiwidget.SubjectDescriptionView;
import com.bravero.xigua.util.IntentRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The four tabs and the pages they open, as MainActivity and the fragment stack open them, against
 * the app core's replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TabsTest {
    /**
     * Seeded fresh in setUp for every test and stopped in tearDown.
     */
    private AppServer server;
    /**
     * Tokens from server.user, passed to post, like, comment and follow calls to act as that
     * person.
     */
    private String meToken;
    private String annToken;

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        meToken = server.user("me", "Me");
        annToken = server.user("ann", "Ann");
        // "me" follows "ann" so her posts fill me's feed; tests that add "bob" follow him only
        // where they call follow themselves.
        server.follow(meToken, "ann");
        server.signIn("me", meToken);
    }

    @After
    public void tearDown() {
        XGApplication.stopUpdates(); // this test's app timer would tick into the next test's polls
        // Runs after a test that already stopped the server, as the cache test does.
        server.stop();
    }

    @Test
    public void feedLoadsTheFirstPageAndPagesOn() throws Exception {
        // Twelve posts against a first page of ten, so exactly two are left for the second page.
        for (int i = 1; i <= 12; i++) {
            server.post(annToken, "post " + i);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed is the root of the tab selected when MainActivity starts.
        final Feed feed = (Feed) top(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return feed.dataList.getArray().size() == 10;
            }
        });
        // Newest first: the first page runs from post 12 down to post 3.
        assertEquals("post 12", postText(feed, 0));
        assertEquals(View.VISIBLE, feed.pullToRefreshList.getVisibility());

        // A person drags the list up to its end, then pulls up once more: the next page loads.
        View screen = main.getWindow().getDecorView();
        // Stops as soon as the size changes; the bound of 40 drags keeps a feed that never pages
        // from looping forever, and waitFor below then fails with its timeout.
        for (int i = 0; i < 40 && feed.dataList.getArray().size() == 10; i++) {
            drag(screen, 1000, 300);
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return feed.dataList.getArray().size() == 12;
            }
        });
        // The second page adds post 2 and post 1 after the first ten, so index 11 is the oldest.
        assertEquals("post 1", postText(feed, 11));
    }

    @Test
    public void pullingDownReplacesTheFeedWithTheNewestPage() throws Exception {
        // Bob is the one person me does not follow, so the recommended pager should hold a single
        // page for him.
        server.user("bob", "Bob");
        for (int i = 1; i <= 10; i++) {
            server.post(annToken, "post " + i);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Feed feed = (Feed) top(main);
        final ViewPager recommended = (ViewPager) feed.recommendFlipView.findViewById(R.id.view_pager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return feed.dataList.getArray().size() == 10 && recommended.getAdapter().getCount() == 1;
            }
        });
        // Lets the first load's replies land before "fresh" is posted, so they cannot overwrite
        // the refreshed list.
        settle();
        server.post(annToken, "fresh");
        // Counting the recommend requests before the refresh lets the wait below see that the
        // refresh asked again, not just that the posts changed.
        final int asked = server.state.commandCount("recommend_user_list");
        feed.onRefreshEx();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "fresh".equals(postText(feed, 0)) && server.state.commandCount("recommend_user_list") > asked;
            }
        });
        // A refresh replaces the list with the newest page: still ten posts, the oldest gone.
        assertEquals(10, feed.dataList.getArray().size());
        // Eleven posts now exist; the newest page of ten is fresh, post 10 down to post 2, so post
        // 2 is at index 9 and post 1 is gone.
        assertEquals("post 2", postText(feed, 9));
        // The recommended people, asked for again, still show Bob once.
        settle();
        // Equal to the count before the refresh: asking again replaces Bob's card rather than
        // adding a second one.
        assertEquals(1, recommended.getAdapter().getCount());
    }

    @Test
    public void feedsRecommendedPersonIsFollowedFromTheCard() throws Exception {
        server.user("bob", "Bob");
        server.post(annToken, "hello");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Feed feed = (Feed) top(main);
        final ViewPager recommended = (ViewPager) feed.recommendFlipView.findViewById(R.id.view_pager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return feed.dataList.getArray().size() == 1 && recommended.getChildCount() == 1;
            }
        });
        // Lets the card lay out so the button has a size and position before its centre is
        // computed.
        settle();
        // A finger taps the card's follow button where it shows on screen.
        View follow = recommended.getChildAt(0).findViewById(R.id.xigua_friend_follow);
        int[] at = new int[2];
        follow.getLocationInWindow(at);
        // Window coordinates match the decor view the events go to, so the centre computed here is
        // the point that view hit-tests.
        float x = at[0] + follow.getWidth() / 2f;
        float y = at[1] + follow.getHeight() / 2f;
        View screen = main.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point read as a tap, not a drag.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Checked on the server's state rather than the button, since what counts is that
                // the follow request reached it.
                return server.state.isFollowing(server.userId("me"), server.userId("bob"));
            }
        });
    }

    @Test
    public void feedReopensFromItsCacheBeforeTheServerAnswers() throws Exception {
        for (int i = 1; i <= 3; i++) {
            server.post(annToken, "post " + i);
        }
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Feed feed = (Feed) top(first);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return feed.dataList.getArray().size() == 3;
            }
        });
        // Let the feed cache writer finish, then take the server away: the next start still shows
        // the posts, read from the cache.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(20);
        }
        // From here any request the second activity makes goes unanswered, so three posts can only
        // come from what the first run stored.
        server.stop();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Feed again = (Feed) top(second);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return again.dataList.getArray().size() == 3;
            }
        });
        // The cache keeps the newest-first order: post 3 at the top.
        assertEquals("post 3", postText(again, 0));
    }

    /**
     * setUp seeds no posts, so the feed's first answer is empty.
     */
    @Test
    public void emptyFeedShowsTheEmptyView() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Feed feed = (Feed) top(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return feed.emptyView.getVisibility() == View.VISIBLE;
            }
        });
        // The list is hidden, not just emptied, while the empty view shows.
        assertEquals(View.GONE, feed.pullToRefreshList.getVisibility());
    }

    @Test
    public void detailShowsThePostAndWhoLikedIt() throws Exception {
        final String postId = server.post(annToken, "sunset");
        // me's like is the one entry the like list is expected to show.
        server.like(meToken, postId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentBase feed = top(main);

        // The detail is pushed onto the feed's tab stack, so top returns it.
        IntentRouter.openDetail(feed, postId, false);
        final Detail detail = (Detail) top(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The subject can arrive before its author, so both are waited for before reading
                // the nickname.
                return detail.subject != null && detail.subject.user != null;
            }
        });
        assertEquals("sunset", detail.subject.text);
        assertEquals("Ann", detail.subject.user.nickname);

        // Opened from the detail, so the like list stacks on top of it.
        IntentRouter.openLikeList(detail, postId);
        final LikeList likes = (LikeList) top(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return likes.adapter != null && likes.adapter.getCount() == 1;
            }
        });
    }

    @Test
    public void commentListShowsThePostsComments() throws Exception {
        String postId = server.post(annToken, "sunset");
        // One comment by each person; the list should count both, whoever wrote them.
        server.comment(annToken, postId, "first!");
        server.comment(meToken, postId, "lovely");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IntentRouter.openCommentList(top(main), postId, null);
        final CommentList comments = (CommentList) top(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return comments.adapter != null && comments.adapter.getCount() == 2;
            }
        });
        assertEquals(View.VISIBLE, comments.refreshLayout.getVisibility());
        assertEquals(View.VISIBLE, comments.listView.getVisibility());
    }

    @Test
    public void draggingTheCommentListFromThePostsAuthorLineOpensNoInput() throws Exception {
        String postId = server.post(annToken, "sunset");
        server.comment(annToken, postId, "first!");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IntentRouter.openCommentList(top(main), postId, null);
        final CommentList comments = (CommentList) top(main);
        // The author line of the post, shown above the comments.
        final View info = comments.getView().findViewById(R.id.info_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The mask showing is how the test sees that the comment input is open.
                return info.getVisibility() == View.VISIBLE && info.getHeight() > 0
                        && comments.getView().findViewById(R.id.mask_view).getVisibility() == View.VISIBLE;
            }
        });
        // The list opens with the input; back closes it.
        assertTrue(comments.inputView.hide());
        int[] at = new int[2];
        info.getLocationInWindow(at);
        // The list takes the drag as a scroll and cancels the touch on the author line.
        drag(main.getWindow().getDecorView(), at[1] + info.getHeight() / 2, at[1] + info.getHeight() / 2 - 40);
        // The mask is gone again after the drag: the scroll did not reopen the input that hide
        // closed.
        assertEquals(View.GONE, comments.getView().findViewById(R.id.mask_view).getVisibility());
    }

    @Test
    public void aPostsTagAndMentionAreTappableAndNoticesTellTheWords() throws Exception {
        // Bee's nickname is "B", which is what "@B" in Ann's post names.
        final String beeToken = server.user("bee", "B");
        // Ann's comment on Bee's photo gives Bee a comment notice holding the words "nice light".
        server.comment(annToken, server.post(beeToken, "my photo"), "nice light");
        String postId = server.post(annToken, "#harbour# with @B");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IntentRouter.openDetail(top(main), postId, false);
        final Detail detail = (Detail) top(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.subject != null && detail.subject.user != null;
            }
        });
        TextView description = find(detail.getView(), SubjectDescriptionView.class);
        // The span covers "#harbour" without the closing #; clicking it is what a tap on those
        // words does.
        span(description, "#harbour").onClick(description);
        assertTrue(top(main) instanceof DiscoverTag);
        // Pops the tag page so the next tap starts from the detail again.
        main.onBackPressed();
        span(description, "@B").onClick(description);
        // Cast right away: a mention has to open a profile, and the wait checks it is Bee's.
        final UserProfile profile = (UserProfile) top(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return profile.user != null && server.userId("bee").equals(profile.user.id);
            }
        });

        // B's notices: Ann's comment with its words, and the mention
        server.signIn("bee", beeToken);
        MainActivity beeMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        beeMain.findViewById(R.id.btn_friend).performClick();
        final View notices = find(top(beeMain).getView(), FriendMessageView.class);
        // The notices view is refreshed explicitly rather than waiting for the update timer.
        notices.findViewById(R.id.refresh).performClick();
        final String mention = beeMain.getString(R.string.notification_at_ss);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list's toString joins every text, so both pieces of wording can be found
                // whichever row holds them.
                return texts(notices).toString().contains("nice light") && texts(notices).toString().contains(mention);
            }
        });
    }

    /**
     * Depth-first, parent before children: returns the first view of the type, root included, or
     * null when none is found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The tappable span over these words of the view's text. */
    private static ClickableSpan span(TextView view, String words) {
        // The cast throws if the text holds no markup at all, which fails the test as surely as a
        // missing link.
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan s : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Only a span covering exactly these words matches, so "#harbour" does not also match
            // a span over "#harbour#".
            if (text.subSequence(text.getSpanStart(s), text.getSpanEnd(s)).toString().equals(words)) {
                return s;
            }
        }
        // The message includes the whole text so a failure shows what links were there.
        throw new AssertionError("no link on " + words + " in " + text);
    }

    @Test
    public void backGoesDownTheTabStackThenLeavesTheApp() throws Exception {
        String postId = server.post(annToken, "sunset");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentBase feed = top(main);
        IntentRouter.openDetail(feed, postId, false);
        final Detail detail = (Detail) top(main);
        // The post's reply arrives before the person goes on: one after the page is gone has no activity to draw in.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.subject != null && detail.subject.user != null;
            }
        });
        IntentRouter.openLikeList(detail, postId);
        // Opening the like list is a synchronous push, so no wait is needed before checking the
        // top.
        assertTrue(top(main) instanceof LikeList);

        main.onBackPressed();
        // Back pops one page at a time and returns the same fragment instances, not new ones.
        assertSame(detail, top(main));
        main.onBackPressed();
        assertSame(feed, top(main));
        assertFalse(main.isFinishing());
        // At the root of the tab there is nothing left to pop: back leaves the app.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theHeadersBackButtonClosesThePage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_me).performClick();
        FragmentBase profile = top(main);
        // Settings are pushed onto the me tab's stack above the profile.
        IntentRouter.openSettings(profile);
        FragmentBase setting = top(main);
        assertTrue(setting instanceof Setting);
        // The header's left button is the back button.
        setting.getView().findViewById(R.id.common_btn_left).performClick();
        assertSame(profile, top(main));
    }

    @Test
    public void discoverSearchFindsPeople() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_discover).performClick();
        final Discover discover = (Discover) top(main);
        // Opens the search page; idle lets it attach before text is typed into it.
        discover.onSearchViewClick();
        idle();
        discover.onSearchTextChanged("an");
        final View page = discover.getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // An exact entry: one text on the page must be just "Ann".
                return texts(page).contains("Ann");
            }
        });
    }

    @Test
    public void discoverTagSearchListsTagsPlacesAndThePostSearch() throws Exception {
        // The last two arguments attach a place to the post; the pier's title is what the tag
        // search is expected to list.
        server.post(annToken, "#sunset# at last", "poi", "{\"poi\":{\"poi_id\":\"p1\",\"title\":\"Sunset Pier\",\"city_name\":\"Qingdao\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_discover).performClick();
        final Discover discover = (Discover) top(main);
        discover.onSearchViewClick();
        idle();
        // The people tab comes first; clicking the second tab's parent view selects the tags tab.
        assertEquals("People", discover.firstTab.getText().toString());
        ((View) discover.secondTab.getParent()).performClick();
        idle();
        assertEquals("Tags", discover.secondTab.getText().toString());
        discover.onSearchTextChanged("sunset");
        // The search results live in a child fragment of Discover, not on the tab stack.
        final DiscoverSearchTag tags = child(discover, DiscoverSearchTag.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = texts(tags.getView());
                // A tag row, a place row and a row for searching posts by the typed word all come
                // back for one query.
                return shown.contains("# sunset") && shown.contains("Sunset Pier")
                        && shown.contains("# Posts with \"sunset\"");
            }
        });
        // The place opens its page with its post.
        ListView list = tags.listView.getRefreshableView();
        // Clicks each place row in the list; this search turns up one place.
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof XGTag && ((XGTag) row).type == XGTag.TagType.LBS_TAG) {
                // No row view is passed; only the position picks the item.
                list.performItemClick(null, i, 0);
            }
        }
        // The place page is a child fragment of the new top page, so it is looked up there.
        final DiscoverTagContent place = child(top(main), DiscoverTagContent.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return place.feedData.getArray().size() == 1;
            }
        });
    }

    @Test
    public void aPostsPlaceLineOpensThePlacesPageWithBothPeoplesPosts() throws Exception {
        String bobToken = server.user("bob", "Bob");
        // me follows both, so both posts at the pier appear in me's feed.
        server.follow(meToken, "bob");
        for (String token : new String[]{annToken, bobToken}) {
            server.post(token, "at the pier", "poi", "{\"poi\":{\"poi_id\":\"p1\",\"title\":\"Sunset Pier\"}}");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Feed feed = (Feed) top(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return feed.dataList.getArray().size() == 2;
            }
        });
        // Lets the rows lay out so findViewById finds a row's place line.
        settle();
        // findViewById returns the first place line in the feed's view tree, which both rows
        // share.
        TextView place = (TextView) feed.getView().findViewById(R.id.location);
        assertEquals("Sunset Pier", place.getText().toString());
        place.performClick();
        final DiscoverTagContent page = child(top(main), DiscoverTagContent.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The place page lists both people's posts at the pier, not just the one whose
                // line was tapped.
                return page.feedData.getArray().size() == 2;
            }
        });
    }

    @Test
    public void friendBadgeCountsEachUnreadNoticeOnceAsTheAppPolls() throws Exception {
        String postId = server.post(meToken, "mine");
        // A like, a comment and a favourite on me's post make three notices, so the badge should
        // read 3.
        server.like(annToken, postId);
        server.comment(annToken, postId, "nice");
        server.favourite(annToken, postId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = (TextView) main.findViewById(R.id.tv_friend_new);
        XGApplication.stopUpdates(); // the test is the timer: no tick of its own overlaps one here
        // The first poll counts the three.
        poll();
        assertEquals("3", badge.getText().toString());
        // Polling again with nothing new leaves 3: notices already counted are not added twice.
        poll();
        assertEquals("3", badge.getText().toString());
        // One new comment raises the count to 4.
        server.comment(annToken, postId, "again");
        poll();
        assertEquals("4", badge.getText().toString());
        assertTrue(badge.isShown());
        // The notices page still lists the three older notices beside the new one: four rows by Ann.
        main.findViewById(R.id.btn_friend).performClick();
        final View notices = find(top(main).getView(), FriendMessageView.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Counts occurrences of "Ann " in the joined notice texts; four rows naming her
                // leave five pieces after the split.
                return texts(notices).toString().split("Ann ").length - 1 == 4;
            }
        });
    }

    /** One tick of the app's update timer (the message its timer task sends), its answer handled. */
    private void poll() throws Exception {
        final XGUser me = CurrentUserApis.getCurrentUser();
        // Lets the wait below tell a handled answer apart from the value left by an earlier poll.
        me.newPointCount = -1; // the handled answer sets it again
        XGApplication.getHandler().sendEmptyMessage(10000);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return me.newPointCount >= 0;
            }
        });
        // Lets the badge and other views update from the handled answer before the test reads
        // them.
        settle();
    }

    @Test
    public void discoverBannerOpensThePeoplePage() throws Exception {
        // A banner titled "People to follow" that the discover page is expected to show.
        server.state.addBanner("People to follow", "", 300);
        server.user("bob", "Bob");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_discover).performClick();
        final View page = top(main).getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View banner = page.findViewById(R.id.tx_img_loop);
                // The banner is only tapped once it is clickable and shows its title, so the click
                // lands on a loaded banner.
                return banner != null && banner.isClickable() && texts(page).contains("People to follow");
            }
        });
        page.findViewById(R.id.tx_img_loop).performClick();
        final DiscoverUserContent users = (DiscoverUserContent) top(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Bob is the only person me does not follow, so the people page expects one row.
                return users.adapter.getCount() == 1;
            }
        });
        idle();
        // Idle first so the list lays out its row before its texts are read.
        assertTrue(texts(users.listView.getRefreshableView()).contains("Bob"));
    }

    @Test
    public void friendTabListsDirectMessages() throws Exception {
        // A direct message from Ann to me creates one session holding both of them.
        server.direct(annToken, "me", "hello there");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_friend).performClick();
        FragmentBase friend = top(main);
        assertTrue(friend instanceof Friend);

        IntentRouter.openDirectList(friend);
        final DirectList directs = (DirectList) top(main);
        // The list opens from the local session cache; pulling down asks the server.
        new DirectListRefreshListener(directs).onRefresh(directs.pullToRefreshList);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return directs.listAdapter.getCount() == 1;
            }
        });
        XGDirectSession session = (XGDirectSession) directs.listAdapter.getItem(0);
        List<String> people = new ArrayList<String>();
        for (XGUser user : session.users) {
            people.add(user.nickname);
        }
        assertTrue(people.toString(), people.contains("Ann"));
        // The session's first message carries Ann's words.
        assertEquals("hello there", session.directs.get(0).subject.text);
    }

    @Test
    public void profileShowsTheUserAndTheirPosts() throws Exception {
        server.post(meToken, "my first");
        server.post(meToken, "my second");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_me).performClick();
        final UserProfile profile = (UserProfile) top(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The data manager is null until the first load, so it is checked before its size.
                return profile.listAdapter.getDataManager() != null
                        && profile.listAdapter.getDataManager().getArray().size() == 2;
            }
        });
        assertTrue(texts(profile.getView()).contains("Me"));
    }

    @Test
    public void settingsShowTheSignedInAccountAndItsBoundWeChat() throws Exception {
        // Marks me's account as bound to WeChat on the server.
        server.state.userByAccount("me").bindings.put("tencent_weixin", "code1");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package of that name with Robolectric's package manager, so a lookup of it
        // during the test finds one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // As a login leaves it: the current user is the pooled one that the server's replies update.
        CurrentUserApis.setCurrentUser(EntityPool.internUser(CurrentUserApis.getCurrentUser()));
        final Setting setting = settings();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(setting.getView()).contains("Me")
                        && ((TextView) setting.getView().findViewById(R.id.weixin_status_label)).getText().toString()
                                .equals(setting.getString(R.string.label_binded));
            }
        });
    }

    @Test
    public void phoneRowBindsAPhoneForAUserWithNone() throws Exception {
        Setting setting = settings();
        // me was created with no phone number, so the row that binds one should be shown.
        View phoneRow = setting.getView().findViewById(R.id.phone_row);
        assertTrue(phoneRow.isShown());
        phoneRow.performClick();
        // Robolectric records the intent instead of starting the activity; the test inspects it.
        Intent next = shadowOf(setting.getActivity()).getNextStartedActivity();
        assertEquals(SettingBindMobileActivity.class.getName(), next.getComponent().getClassName());
        // The extra tells the bind screen it was entered for binding a phone.
        assertEquals(XGEnumFrom.FROM_BIND_PHONE, next.getSerializableExtra("enter_register_from"));
    }

    @Test
    public void helpRowOpensTheHelpPage() throws Exception {
        Setting setting = settings();
        // This row is the one checked to open the help page.
        setting.getView().findViewById(R.id.check_update_section).performClick();
        Intent next = shadowOf(setting.getActivity()).getNextStartedActivity();
        // The recorded intent is used to build the activity it names, so the page's title can be
        // read.
        SettingProtocolActivity help = Robolectric.buildActivity(SettingProtocolActivity.class, next).setup().get();
        TextView title = ((CommonHeader) help.findViewById(R.id.common_header)).getTitleTextView();
        assertEquals(help.getString(R.string.setting_item_help), title.getText().toString());
    }

    /**
     * Builds a fresh MainActivity each call and opens settings from the me tab's profile,
     * returning the page on top.
     */
    private static Setting settings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_me).performClick();
        IntentRouter.openSettings(top(main));
        return (Setting) top(main);
    }

    @Test
    public void favouritesListWhatTheUserKept() throws Exception {
        String postId = server.post(annToken, "keep me");
        server.post(annToken, "not kept");
        server.favourite(meToken, postId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_me).performClick();
        FragmentBase profile = top(main);
        // Favourites are opened from the me tab's profile.
        IntentRouter.openFavorites(profile);
        final FavoriteFragment favourites = (FavoriteFragment) top(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                FavoriteContentFragment content = content(favourites);
                // The content child fragment may not exist yet, so null is waited through.
                return content != null && content.contentAdapter.getDataManager().getArray().size() == 1;
            }
        });
        idle();
        // The list takes the page's height and lays out the kept post's row below its header.
        ListView list = content(favourites).listView;
        assertTrue(list.getHeight() > 0);
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void discoverUsersPageListsPeopleToFollow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_discover).performClick();
        // Opened with an empty first argument; until Bob is added, me has nobody left to discover.
        IntentRouter.openDiscoverUsers(top(main), "", "People", 0, true);
        final DiscoverUserContent users = (DiscoverUserContent) top(main);
        // Nobody to discover yet: the error view shows above the list, leaving it room.
        final View error = users.getView().findViewById(R.id.recommend_user_error_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return error.getVisibility() == View.VISIBLE && error.getHeight() > 0;
            }
        });
        // The list keeps a height even while the error view shows.
        assertTrue(users.listView.getHeight() > 0);

        // Added after the page opened, so the refresh below has to ask again to find him.
        server.user("bob", "Bob");
        users.onRefreshEx();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return users.adapter.getCount() == 1;
            }
        });
        idle();
        ListView list = users.listView.getRefreshableView();
        assertTrue(list.getHeight() > 0);
        assertTrue(texts(list).toString(), texts(list).contains("Bob"));
    }

    /**
     * Returns the first FavoriteContentFragment among the favourites page's children, or null
     * until one is added.
     */
    private static FavoriteContentFragment content(FavoriteFragment favourites) {
        for (Fragment f : favourites.getChildFragmentManager().getFragments()) {
            if (f instanceof FavoriteContentFragment) {
                return (FavoriteContentFragment) f;
            }
        }
        return null;
    }

    /**
     * Idle first so pending child fragment transactions commit; throws rather than returning null
     * when none of the type is present.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) throws Exception {
        idle();
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A finger moving up the screen from fromY to toY, as a person drags. */
    private static void drag(View screen, float fromY, float toY) throws Exception {
        // Every event shares one down time, as the events of a single gesture do.
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, fromY, 0));
        // Twenty moves, each after 16 ms of looper clock, spread the drag over about 320 ms;
        // dragging from 1000 to 300, move ten is at 650.
        for (int i = 1; i <= 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    300, fromY + (toY - fromY) * i / 20, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 300, toY, 0));
        // Lets the scroll settle and any request it started be answered before the caller checks.
        settle();
    }

    private static String postText(Feed feed, int index) {
        // Every feed item is taken as an XGPostWrapper; its post's subject text is what the tests
        // compare.
        return ((XGPostWrapper) feed.dataList.getArray().get(index)).post.subject.text;
    }

    /**
     * The selected tab's stack fragment; the tab buttons change which one that is.
     */
    static FragmentStackFragment stack(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentStackFragment && ((FragmentStackFragment) f).isTabSelected()) {
                return (FragmentStackFragment) f;
            }
        }
        throw new AssertionError("no tab selected");
    }

    static FragmentBase top(MainActivity main) {
        // Idle first so a page just opened has committed and is the one returned.
        idle();
        return stack(main).getTopFragment();
    }

    static void idle() {
        // Advances the paused main looper 50 ms, running whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the replies in flight arrive. */
    static void settle() throws Exception {
        // Ten rounds: 500 ms of looper clock and at least 200 ms of real time for the server
        // threads.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper, 50 ms of clock at a time, while the server answers on its threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 400 rounds: 20 s of looper clock and at least 6 s of real time before giving up.
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(15);
        }
        // Checks once more so a condition met on the last sleep still passes; otherwise it fails
        // with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** Every text on screen under root. */
    static List<String> texts(View root) {
        // Texts come in view-tree order, parents before children.
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Any TextView subclass counts, buttons and edit fields included.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
