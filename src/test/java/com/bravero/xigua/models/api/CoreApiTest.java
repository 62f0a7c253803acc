/*
 * Exercises the app's Api classes end to end against a ReplacementServer that is started fresh
 * before each test and stopped after it. A test seeds the server either as other accounts, through
 * the remote helpers and their tokens, or in process through server.state(). It then registers the
 * app's own user and drives an Api call with a Capture callback, which await blocks on. Each test
 * checks both the returned DTO and the server's state. Work that the app hands to a background
 * queue is checked by polling with waitFor until the server shows the effect.
 */
package com.bravero.xigua.models.api;

import static com.bravero.xigua.models.api.CoreTestSupport.Capture;
import static com.bravero.xigua.models.api.CoreTestSupport.await;
import static com.bravero.xigua.models.api.CoreTestSupport.remote;
import static com.bravero.xigua.models.api.CoreTestSupport.remotePost;
import static com.bravero.xigua.models.api.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.SettingVedioActivity;
import com.bravero.xigua.callbacks.RequestQueue;
import com.bravero.xigua.fragment.FilterParam2;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Comment;
import com.bravero.xigua.http.dto.Comments;
import com.bravero.xigua.http.dto.DiscoverySubjects;
import com.bravero.xigua.http.dto.Feeds;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.http.dto.News;
import com.bravero.xigua.http.dto.POIUserSubjects;
import com.bravero.xigua.http.dto.SearchResult;
import com.bravero.xigua.http.dto.SubjectDetail;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.testserver.ReplacementServer;
import com.bravero.xigua.testserver.ServerState;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The jobs of the app core, through the Api classes as the screens call them, against the
 * replacement server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class)
public class CoreApiTest {

    /**
     * Set anew for every test, so tests share no accounts, posts or follows.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test lets every test register the same account without hitting
        // ACCOUNT_TAKEN.
        server = CoreTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Registers through the app; the account is then the current user. */
    private XGUser register(String account, String nickname) throws Exception {
        Capture capture = new Capture();
        // The password is always "secret"; registerThenLogInChecksThePassword depends on that
        // value.
        RegisterApis.registerUser(account, nickname, "secret", capture);
        LoginUser reply = await(capture);
        // The server's message becomes the assertion text, so a failed registration shows its
        // reason.
        assertTrue(reply.msg, reply.isSucceeded());
        return CurrentUserApis.getCurrentUser();
    }

    private String remoteLogin(String account, String nickname) {
        // Creates the account directly on the server, leaving the app's current user unchanged,
        // and returns that account's token for later remote commands; its password is "pw", not
        // the one register uses.
        return remote(server, null, "create_account", "account", account, "nickname", nickname, "password", "pw")
                .get("token").getAsString();
    }

    /**
     * Loads the post through the app, so later Api calls get the app's own XGSubject with its
     * counts and comment list.
     */
    private XGSubject fetchSubject(String id) throws Exception {
        Capture capture = new Capture();
        SubjectApis.requestSubjectById(id, capture);
        SubjectDetail detail = await(capture);
        assertTrue(detail.isSucceeded());
        return detail.subject;
    }

    private File picture() throws Exception {
        // The nanoTime suffix gives every picture its own file in the cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".jpg");
        // An 8 by 8 bitmap, matching the width and height that localSubject gives its XGImage.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /**
     * Builds a post as if just composed on the device: one local file image serves as image list,
     * icon and cover, and the author is the current user, so register must run first.
     */
    private XGSubject localSubject(String id, String text) throws Exception {
        XGSubject subject = new XGSubject();
        subject.id = id;
        subject.text = text;
        subject.images = new ArrayList<XGImage>();
        XGImage image = new XGImage("file://" + picture().getAbsolutePath(), "img" + id, 8, 8);
        subject.images.add(image);
        subject.imageIcon = image;
        subject.cover = image;
        subject.coverId = image.id;
        subject.user = CurrentUserApis.getCurrentUser();
        return subject;
    }

    @Test
    public void applicationStartsAndInitRunsToItsEnd() {
        assertSame(RuntimeEnvironment.getApplication(), XGApplication.getInstance());
        assertNotNull(XGApplication.getWxApi());
        assertTrue(ImageLoader.getInstance().isInited());
        // the settings are read last in init()
        assertTrue(XGApplication.getInstance().isSaveImage());
    }

    @Test
    public void afterSignInThePushChannelIsRegisteredWithTheServer() throws Exception {
        register("alice@example.com", "alice");
        // the push service's bind reply reaches PushMessageReceiver, which registers the channel
        waitFor(new CoreTestSupport.Condition() {
            @Override
            public boolean holds() {
                // Polls until the server has received at least one register_push_id command.
                return server.state().commandCount("register_push_id") > 0;
            }
        });
    }

    @Test
    public void registerThenLogInChecksThePassword() throws Exception {
        XGUser me = register("alice@example.com", "alice");
        assertEquals("alice", me.nickname);
        assertNotNull(CurrentUserApis.getUserToken());
        assertTrue(CurrentUserApis.isLoggedIn());

        Capture wrong = new Capture();
        LoginApis.login("alice@example.com", "not-it", wrong);
        BaseDTO refused = await(wrong);
        // A wrong password must come back as BAD_LOGIN rather than as a transport failure.
        assertEquals(ServerState.BAD_LOGIN, refused.errorCode);

        Capture right = new Capture();
        LoginApis.login("alice@example.com", "secret", right);
        LoginUser reply = await(right);
        assertTrue(reply.isSucceeded());
        // Logging in again must restore the same user id and the account string.
        assertEquals(me.id, CurrentUserApis.getCurrentUserId());
        assertEquals("alice@example.com", CurrentUserApis.getAccount());
    }

    @Test
    public void registeringATakenAccountFails() throws Exception {
        // The account is taken on the server first, so the app's registration must be refused with
        // ACCOUNT_TAKEN.
        remoteLogin("bob@example.com", "bob");
        Capture capture = new Capture();
        RegisterApis.registerUser("bob@example.com", "bob2", "secret", capture);
        BaseDTO reply = await(capture);
        assertEquals(ServerState.ACCOUNT_TAKEN, reply.errorCode);
    }

    @Test
    public void feedShowsFollowedPostsNewestFirstInPages() throws Exception {
        // Three posts with a page size of 2: the first page holds three then two, newest first;
        // passing second as the first argument then returns only one, the remaining older post.
        String bob = remoteLogin("bob@example.com", "bob");
        String first = remotePost(server, bob, "one");
        String second = remotePost(server, bob, "two");
        String third = remotePost(server, bob, "three");
        register("alice@example.com", "alice");
        String bobId = server.state().userByAccount("bob@example.com").id;

        Capture follow = new Capture();
        UserApis.addFollowing(bobId, follow);
        assertTrue(((BaseDTO) await(follow)).isSucceeded());

        Capture firstPage = new Capture();
        // The null first argument with "0" as the second asks for the newest page.
        FeedApis.requestFeeds(new HttpApiBase.ApiCountParamImpl(null, "0", "2"), firstPage);
        Feeds feeds = await(firstPage);
        assertEquals(2, feeds.feeds.size());
        assertEquals(third, feeds.feeds.get(0).post.subject.id);
        assertEquals(second, feeds.feeds.get(1).post.subject.id);
        assertEquals("bob", feeds.feeds.get(0).post.subject.user.nickname);
        // a refresh remembers the newest feed
        assertEquals(third, CurrentUserApis.getCurrentUser().latestFeedId);

        Capture nextPage = new Capture();
        FeedApis.requestFeeds(new HttpApiBase.ApiCountParamImpl(second, null, "2"), nextPage);
        Feeds more = await(nextPage);
        assertEquals(1, more.feeds.size());
        assertEquals(first, more.feeds.get(0).post.subject.id);
    }

    @Test
    public void postGoesThroughThePublishQueueWithItsPicture() throws Exception {
        register("alice@example.com", "alice");
        // The post setting is saved and then reloaded into the application, so postSubject reads
        // the new value.
        SettingVedioActivity.savePostSetting(1);
        XGApplication.getInstance().loadVideoSettings();
        // A negative id marks a post that exists only on the device.
        final XGSubject subject = localSubject("-5", "hello #sunset#");
        final Capture capture = new Capture();
        PostApis.postSubject(new PostApis.PostParam() {
            @Override
            public boolean isPostToSinaWeibo() {
                return false;
            }

            @Override
            public boolean isPostToTencentWeibo() {
                return false;
            }

            @Override
            public String getExtParam() {
                return null;
            }

            @Override
            public FilterParam2 getFilterParam() {
                return null;
            }

            @Override
            public XGSubject getSubject() {
                return subject;
            }

            @Override
            public XGLocation getLocation() {
                return null;
            }
        }, capture);
        // the queue answers at once, then sends when asked to
        assertTrue(capture.finished);
        // The user's post count rises to 1 at once, before any upload.
        assertEquals(Integer.valueOf(1), CurrentUserApis.getCurrentUser().subjectCount);
        // the local post now carries its queue id, as Feed shows it while it uploads
        assertTrue(Integer.parseInt(subject.id) < 0);
        // Asks the queue to send the post it holds under this id.
        PostApis.postSubject(subject.id);
        // The loop ends only when the server holds exactly one post and the app has rewritten the
        // local id to that post's id.
        waitFor(new CoreTestSupport.Condition() {
            @Override
            public boolean holds() {
                // the app's own answer handling has run too: the local post took the server's id
                return server.state().postCount() == 1 && subject.id.equals(server.state().latestPost().id);
            }
        });
        ServerState.Post post = server.state().latestPost();
        assertEquals("hello #sunset#", post.text);
        assertEquals(1, post.images.size());
        // The server derives the tag "sunset" from the "#sunset#" mark in the text.
        assertTrue(post.tags.contains("sunset"));
    }

    @Test
    public void commentIsAddedToThePostAndListed() throws Exception {
        String bob = remoteLogin("bob@example.com", "bob");
        String postId = remotePost(server, bob, "lake");
        register("alice@example.com", "alice");
        XGSubject subject = fetchSubject(postId);

        CommentApis.PublishCommentData data = new CommentApis.PublishCommentData();
        data.subject = subject;
        data.text = "nice";
        Capture add = new Capture();
        // Publishing updates the fetched subject in place: the new comment goes into its comments
        // list and commentCount becomes 1.
        CommentApis.publishCommentForSubject(data, add);
        Comment added = await(add);
        assertTrue(added.isSucceeded());
        assertEquals("nice", subject.comments.get(0).text);
        assertEquals(Integer.valueOf(1), subject.commentCount);

        Capture list = new Capture();
        CommentApis.requestCommentsInSubject(postId, new HttpApiBase.ApiCountParamImpl(null, "0", "20"), list);
        Comments comments = await(list);
        assertEquals(1, comments.comments.size());
        assertEquals("alice", comments.comments.get(0).user.nickname);
        // The listing must agree with the server, which holds exactly this one comment.
        assertEquals(1, comments.totalCountOnServer);
    }

    @Test
    public void likeGoesThroughTheRequestQueue() throws Exception {
        String bob = remoteLogin("bob@example.com", "bob");
        final String postId = remotePost(server, bob, "hill");
        final XGUser me = register("alice@example.com", "alice");
        XGSubject subject = fetchSubject(postId);
        // Without starting the queue, the like below would only be stored and never reach the
        // server.
        RequestQueue.startProcessing();

        Capture like = new Capture();
        LikeApis.likeSubject(subject, like);
        // The callback finishes and isLikedByMe is set before the request is sent; the poll below
        // waits for the server to record the current user among the likers.
        assertTrue(like.finished);
        assertTrue(subject.isLikedByMe);
        waitFor(new CoreTestSupport.Condition() {
            @Override
            public boolean holds() {
                return server.state().post(postId).likers.contains(me.id);
            }
        });
    }

    @Test
    public void followingTwiceIsReportedAsAlreadyFollowing() throws Exception {
        remoteLogin("bob@example.com", "bob");
        register("alice@example.com", "alice");
        String bobId = server.state().userByAccount("bob@example.com").id;
        String aliceId = CurrentUserApis.getCurrentUserId();

        Capture first = new Capture();
        UserApis.addFollowing(bobId, first);
        assertTrue(((BaseDTO) await(first)).isSucceeded());
        // The first follow must be stored on the server, not just answered as a success.
        assertTrue(server.state().isFollowing(aliceId, bobId));

        Capture again = new Capture();
        UserApis.addFollowing(bobId, again);
        // Following the same user again must be refused with ALREADY_FOLLOWING.
        assertEquals(ServerState.ALREADY_FOLLOWING, ((BaseDTO) await(again)).errorCode);
    }

    @Test
    public void searchFindsPeopleByNickname() throws Exception {
        remoteLogin("bob@example.com", "bobby");
        register("alice@example.com", "alice");
        Capture capture = new Capture();
        // The keyword "bob" must match the nickname "bobby" as a part of it, and must not match
        // alice, so exactly one user comes back.
        SearchApis.requestSearchUsers(new SearchApis.SearchParam() {
            @Override
            public String getKeyword() {
                return "bob";
            }

            @Override
            public int getCountOfPage() {
                return 20;
            }

            @Override
            public int getPage() {
                return 0;
            }
        }, capture);
        SearchResult result = await(capture);
        assertTrue(result.isSucceeded());
        assertEquals(1, result.users.size());
        assertEquals("bobby", result.users.get(0).nickname);
    }

    @Test
    public void directMessageSyncFillsTheSessionCache() throws Exception {
        String bob = remoteLogin("bob@example.com", "bob");
        XGUser me = register("alice@example.com", "alice");
        String bobId = server.state().userByAccount("bob@example.com").id;
        String postId = remotePost(server, bob, "for you");
        // Another account sends the current user a one-to-one direct, not a group, that carries
        // one of its posts.
        remote(server, bob, "add_direct", "friend_ids", "{\"friend_ids\":[\"" + me.id + "\"]}",
                "is_create_group", "false", "subject_id", postId);

        Capture sync = new Capture();
        // Syncing must fill the local direct session cache, which is then read without any further
        // request.
        DirectApis.requestDirectsUpdate(sync);
        assertTrue(((BaseDTO) await(sync)).isSucceeded());

        List<XGDirectSession> sessions = DirectCache.getDirectSessionCache().readDirectSessions();
        assertEquals(1, sessions.size());
        XGDirectSession session = sessions.get(0);
        assertEquals(1, session.directs.size());
        // The direct's subject id comes from the server and contains "direct".
        assertTrue(session.directs.get(0).subject.id.contains("direct"));
        List<String> members = new ArrayList<String>();
        members.add(me.id);
        members.add(bobId);
        // Looking up the current user's id followed by the other member's id must find the group
        // of the synced session.
        assertEquals(session.group.id, DirectCache.getDirectSessionCache().getHistoryGroupId(members));
    }

    @Test
    public void discoverPhotosComeMostLikedFirstInPagesWithTheHotTags() throws Exception {
        String bob = remoteLogin("bob@example.com", "bob");
        // Likes rank first: the liked post leads page one with the newest post after it, and the
        // quiet post falls to page two; "#sea#" makes "sea" the hot tag.
        String quiet = remotePost(server, bob, "quiet #sea#");
        String liked = remotePost(server, bob, "liked");
        String newest = remotePost(server, bob, "newest");
        remote(server, bob, "like_subject", "subject_id", liked);
        register("alice@example.com", "alice");

        Capture first = new Capture();
        // The first page is requested with -1 and page 0; page 1 is then asked for with the
        // randIndex that the first reply returned.
        DiscoveryApis.requestImages(-1, 0, 2, System.currentTimeMillis(), first);
        DiscoverySubjects page = await(first);
        assertEquals(liked, page.subjects.get(0).id);
        assertEquals(newest, page.subjects.get(1).id);
        assertEquals("sea", page.tags.get(0).tag.title);

        Capture second = new Capture();
        DiscoveryApis.requestImages(page.randIndex, 1, 2, System.currentTimeMillis(), second);
        DiscoverySubjects next = await(second);
        assertEquals(1, next.subjects.size());
        assertEquals(quiet, next.subjects.get(0).id);
    }

    @Test
    public void userMapShowsThePostsWithAPlace() throws Exception {
        String bob = remoteLogin("bob@example.com", "bob");
        remotePost(server, bob, "nowhere");
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "add_subject");
        params.put("token", bob);
        // Only this post carries a place, given as JSON with a title and coordinates, so the
        // earlier "nowhere" post must not be listed.
        params.put("poi", "{\"poi\":{\"title\":\"Harbour\",\"latitude\":31.2,\"longitude\":121.5}}");
        List<ServerState.Upload> files = new ArrayList<ServerState.Upload>();
        files.add(new ServerState.Upload("images[]", "cover.jpg", "image/jpg", new byte[] {1}));
        // Handles the command in process, with one upload under the "images[]" field, instead of
        // over HTTP.
        server.state().handle(params, files);
        register("alice@example.com", "alice");

        Capture capture = new Capture();
        LBSApis.requestUserPublishedPOISubjects(server.state().userByAccount("bob@example.com").id, capture);
        POIUserSubjects reply = await(capture);
        assertEquals(1, reply.publishedWithPoiSubjects.size());
        assertEquals("Harbour", reply.publishedWithPoiSubjects.get(0).getPoiTitle());
    }

    @Test
    public void friendNewsTellsWhatTheFollowedPeopleLiked() throws Exception {
        String bob = remoteLogin("bob@example.com", "bob");
        String carol = remoteLogin("carol@example.com", "carol");
        String postId = remotePost(server, carol, "sunset");
        // One account likes another's post, and the current user then follows only the liker, so
        // the news must hold that one like.
        remote(server, bob, "like_subject", "subject_id", postId);
        register("alice@example.com", "alice");
        Capture follow = new Capture();
        UserApis.addFollowing(server.state().userByAccount("bob@example.com").id, follow);
        assertTrue(((BaseDTO) await(follow)).isSucceeded());

        Capture capture = new Capture();
        NewsApis.requestNews(capture);
        News news = await(capture);
        assertEquals(1, news.news.size());
        assertEquals("bob", news.news.get(0).likeNews.likeUsers.get(0).nickname);
        assertEquals(postId, news.news.get(0).likeNews.likedSubjects.get(0).id);
    }

    @Test
    public void requestWithoutSessionIsAnAbnormalUser() throws Exception {
        Capture capture = new Capture();
        // No user has registered or logged in, so the request goes out without a session and the
        // reply must be marked as an abnormal user.
        FeedApis.requestFeeds(new HttpApiBase.ApiCountParamImpl(null, null, "10"), capture);
        BaseDTO reply = await(capture);
        assertFalse(reply.isSucceeded());
        assertTrue(reply.isAbnormalUser());
    }

    @Test
    public void unreachableServerReportsAFailure() throws Exception {
        // With the server stopped before the call, the callback must receive an error and no DTO.
        server.stop();
        Capture capture = new Capture();
        UserApis.requestUserById("1", capture);
        await(capture);
        assertNull(capture.dto);
        assertNotNull(capture.error);
    }
}
