/*
 * Checks rules the networking core relies on, each test against its own replacement server. A test
 * drives the app's API helpers, waits on a Capture delegate while the main looper runs, then
 * asserts on the reply DTO or on what the server recorded. Some state is static and outlives a
 * test: the request queue's singleton, the root address system property and the direct session
 * cache. The tests that touch that state reset or restore it themselves.
 */
package com.bravero.xigua.models.api;

import static com.bravero.xigua.models.api.CoreTestSupport.Capture;
import static com.bravero.xigua.models.api.CoreTestSupport.await;
import static com.bravero.xigua.models.api.CoreTestSupport.remote;
import static com.bravero.xigua.models.api.CoreTestSupport.remotePost;
import static com.bravero.xigua.models.api.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.callbacks.RequestQueue;
import com.bravero.xigua.http.ApiRequestParams;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.http.dto.DirectsUpdate;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.http.dto.SubjectDetail;
import com.bravero.xigua.http.dto.XiguaEvent;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGDirectGroup;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.XGEvent;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.testserver.ReplacementServer;
import com.bravero.xigua.util.TimeFormatter;
import com.c.a.a.k;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The rules the core's jobs rest on: params, the reply's codes, the queue, caches and times. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class)
public class CoreRulesTest {

    /**
     * A new server is started before every test and stopped after it, so accounts and posts made
     * in one test are never counted in another.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // startServer also empties the static request queue, so requests left queued by an earlier
        // test never reach this server.
        server = CoreTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listRequestsCarryCommandTokenAndOnlyTheGivenPaging() throws Exception {
        Capture capture = new Capture();
        // Registering signs the user in, and buildParams below reads that user's token, so this
        // has to finish before the params are built.
        RegisterApis.registerUser("alice@example.com", "alice", "secret", capture);
        LoginUser me = await(capture);

        // buildParams merges the command, the current token and the builder's paging values. With
        // ("42", null, "10") the asserts below expect before_id=42 and count=10, and no after_id
        // key at all.
        ApiRequestParams params = HttpApiBase.buildParams("feeds", new HttpApiBase.ApiCountListRequestBuilder() {
            @Override
            public HttpApiBase.ApiCountParam getCountParams() {
                return new HttpApiBase.ApiCountParamImpl("42", null, "10");
            }
        });
        assertEquals("feeds", params.getCommand());
        assertEquals(me.token, params.getParam("token"));
        assertEquals("10", params.getParam("count"));
        assertEquals("42", params.getParam("before_id"));
        // A null paging value must leave its key out, not send it empty.
        assertFalse(params.getParams().containsKey("after_id"));
    }

    @Test
    public void queuedRequestKeepsEveryPictureOfAListParam() throws Exception {
        File one = picture("a");
        File two = picture("b");
        // Two parts share the key "images[]", so the round trip must keep both, not just the last
        // one under the key.
        ApiRequestParams params = new ApiRequestParams();
        params.a("command", "add_subject");
        params.addFile("images[]", "file://" + one.getAbsolutePath(), "cover.jpg", "image/jpg");
        params.addFile("images[]", "file://" + two.getAbsolutePath(), "image1.jpg", "image/jpg");

        ApiRequestParams restored = new ApiRequestParams();
        // toJson and restoreFrom are the round trip checked here. Both file parts must come back
        // with their key and file name.
        restored.restoreFrom(params.toJson());
        assertEquals("add_subject", restored.getCommand());
        // The names go into a set so the check holds whatever order restoreFrom returns the parts
        // in.
        java.util.Set<String> names = new java.util.HashSet<String>();
        for (k.FilePart part : restored.fileParams()) {
            assertEquals("images[]", part.key);
            names.add(part.fileName);
        }
        assertEquals(2, names.size());
        assertTrue(names.contains("cover.jpg") && names.contains("image1.jpg"));
    }

    private File picture(String name) throws Exception {
        // The nanoTime suffix keeps file names apart in the shared cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + System.nanoTime() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {1, 2, 3});
        out.close();
        return file;
    }

    @Test
    public void aDislikeQueuedBehindItsLikeCancelsBoth() throws Exception {
        // The other account is made directly on the server state, not through the app, so only the
        // user registered below is signed in.
        String bob = remote(server, null, "create_account", "account", "bob", "nickname", "bob", "password", "pw")
                .get("token").getAsString();
        final String postId = remotePost(server, bob, "river");
        Capture reg = new Capture();
        RegisterApis.registerUser("alice@example.com", "alice", "secret", reg);
        await(reg);
        Capture fetch = new Capture();
        SubjectApis.requestSubjectById(postId, fetch);
        XGSubject subject = ((SubjectDetail) await(fetch)).subject;

        // queued while processing has not started, as before the network is up
        RequestQueue.allowProcessing();
        // The like and the dislike of one subject are queued back to back before processing
        // starts.
        LikeApis.likeSubject(subject, new Capture());
        LikeApis.dislikeSubject(subject, new Capture());
        RequestQueue.startProcessing();
        // a later request goes out after anything still queued
        Capture after = new Capture();
        SubjectApis.requestSubjectById(postId, after);
        // This request goes out only after the queue drains, so once it finishes, anything the
        // pair would send has been sent.
        await(after);
        // Zero for both commands shows neither request left the phone. A like followed by an
        // unlike on the server would fail these counts.
        assertEquals(0, server.state().commandCount("like_subject"));
        assertEquals(0, server.state().commandCount("dislike_subject"));
        // The local flag must also end up not liked.
        assertFalse(subject.isLikedByMe);
    }

    @Test
    public void aLikeCancelledInTheQueueStaysCancelledAfterARestart() throws Exception {
        String bob = remote(server, null, "create_account", "account", "bob", "nickname", "bob", "password", "pw")
                .get("token").getAsString();
        final String postId = remotePost(server, bob, "river");
        final String laterId = remotePost(server, bob, "lake");
        Capture reg = new Capture();
        RegisterApis.registerUser("alice@example.com", "alice", "secret", reg);
        await(reg);
        // The user's id is read so the server's likers list can be checked for it.
        final String me = CurrentUserApis.getCurrentUserId();
        Capture fetch = new Capture();
        SubjectApis.requestSubjectById(postId, fetch);
        XGSubject subject = ((SubjectDetail) await(fetch)).subject;
        Capture fetchLater = new Capture();
        // A second post gives a like whose arrival on the server marks that the revived queue has
        // run.
        SubjectApis.requestSubjectById(laterId, fetchLater);
        XGSubject later = ((SubjectDetail) await(fetchLater)).subject;

        RequestQueue.allowProcessing();
        LikeApis.likeSubject(subject, new Capture());
        LikeApis.dislikeSubject(subject, new Capture());
        // the app is closed and opened again: the queue is rebuilt from what it stored
        ReflectionHelpers.setStaticField(RequestQueue.class, "instance", null);
        // It is called after the singleton field is cleared, so it works on a new queue instance.
        RequestQueue.startProcessing();
        // the queue runs in order, so this like goes out after anything revived
        LikeApis.likeSubject(later, new Capture());
        // The Capture handed to the like is discarded, so the test waits on the server's state
        // instead of a delegate.
        waitFor(new CoreTestSupport.Condition() {
            @Override
            public boolean holds() {
                return server.state().post(laterId).likers.contains(me);
            }
        });
        // The cancelled pair must not come back as a lone like after the restart.
        assertFalse(server.state().post(postId).likers.contains(me));
    }

    @Test
    public void directSyncDeletesAndAddsInTheSessionCache() {
        DirectCache cache = DirectCache.getDirectSessionCache();
        // The cache is a static singleton, so it is cleared before the test adds its own sessions.
        cache.clear();
        DirectsUpdate first = new DirectsUpdate();
        first.groups = new ArrayList<XGDirectGroup>();
        XGDirectGroup group = new XGDirectGroup();
        group.id = "group7";
        group.memberIds = new ArrayList<String>();
        group.memberIds.add("1");
        group.memberIds.add("2");
        first.groups.add(group);
        first.directs = new ArrayList<XGDirect>();
        first.directs.add(direct("direct10", "group7", 100));
        first.directs.add(direct("direct11", "group7", 200));
        // The first update saves one group with members 1 and 2, and two directs created at 100
        // and 200.
        cache.save(first);

        DirectsUpdate second = new DirectsUpdate();
        second.deleteIds = new ArrayList<String>();
        second.deleteIds.add("direct10");
        // The second update carries only deleteIds and leaves groups and directs null, so save
        // must handle an update without them.
        cache.save(second);

        XGDirectSession session = DirectCache.getDirectCacheBySessionId("group7").getDirectSession();
        assertEquals(1, session.directs.size());
        // Only direct11 is left after direct10 is deleted.
        assertEquals("direct11", session.directs.get(0).subject.id);
        ArrayList<String> others = new ArrayList<String>();
        others.add("1");
        others.add("3");
        // Members 1 and 3 match no stored group (group7 has 1 and 2), so no history group id is
        // found.
        assertNull(cache.getHistoryGroupId(others));
    }

    /**
     * The direct's id and its subject's id are the same, and the session is checked through
     * subject.id.
     */
    private static XGDirect direct(String id, String groupId, long createdAt) {
        XGDirect d = new XGDirect();
        d.id = id;
        d.subject = new XGSubject();
        d.subject.id = id;
        d.subject.groupId = groupId;
        d.subject.createAt = createdAt;
        return d;
    }

    @Test
    public void anEventClosedThreeTimesStaysHiddenWhenTheEventRequestFails() throws Exception {
        XiguaEvent shown = new XiguaEvent();
        shown.event = new XGEvent();
        shown.event.url = "http://events.example/summer";
        shown.event.image = new XGImage();
        shown.event.image.url = "http://events.example/summer.jpg";
        // The shown event is stored in the cache, and three closes bring its unAttendFrequency to
        // 3.
        EventApis.updateEvent(shown);
        for (int i = 0; i < 3; i++) {
            EventApis.updateUnAttendFrequency();
        }
        // no network: nothing listens on port 1
        System.setProperty(HttpRequestManager.ROOT_ADDRESS_PROPERTY, "http://127.0.0.1:1/api/mobileapiv2?");
        Capture capture = new Capture();
        EventApis.requestXiguaEvents(capture);
        // The failed request ends with a null DTO.
        assertNull(await(capture));
        // The root address is put back right after the failure, so nothing later in the test uses
        // the dead one.
        System.setProperty(HttpRequestManager.ROOT_ADDRESS_PROPERTY, server.rootAddress());
        XiguaEvent kept = EventApis.readEventCache();
        assertEquals("http://events.example/summer", kept.event.url);
        // A failed request must neither clear the cached event nor reset its close count.
        assertEquals(3, kept.event.unAttendFrequency);
    }

    @Test
    public void timesReadAsMinutesHoursDaysThenTheDate() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // formatTime takes seconds, so milliseconds are divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", TimeFormatter.formatTime(now - 5, context));
        assertEquals("3分钟前", TimeFormatter.formatTime(now - 3 * 60, context));
        // The extra 10 seconds keeps the age past two hours even if a second ticks between the two
        // clock reads.
        assertEquals("2小时前", TimeFormatter.formatTime(now - 2 * 3600 - 10, context));
        assertEquals("6天前", TimeFormatter.formatTime(now - 6 * 24 * 3600, context));
        // Thirty days back gives a date. Only its length of 10 is checked, so the test passes on
        // any day.
        assertEquals(10, TimeFormatter.formatTime(now - 30L * 24 * 3600, context).length());
        // formatDuration takes milliseconds: 65000 ms is 65 s, which is 1 minute 5 seconds, with
        // the seconds padded to "05".
        assertEquals("1:05", TimeFormatter.formatDuration(65000));
    }
}
