package com.bravero.xigua.fragment;

import static com.bravero.xigua.fragment.TabsTest.idle;
import static com.bravero.xigua.fragment.TabsTest.top;
import static com.bravero.xigua.fragment.TabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.MainActivity;
import com.bravero.xigua.activity.PublishActivity;
import com.bravero.xigua.callbacks.RequestQueue;
import com.bravero.xigua.models.XGPostWrapper;
import com.bravero.xigua.testserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** A signed-in person on Wi-Fi publishes what the photo editor hands on, from the publish screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {
    AppServer server;

    @Before
    public void setUp() throws Exception {
        RequestQueue.clear2();
        server = new AppServer();
        server.signIn("me", server.user("me", "Me"));
        wifi();
    }

    /** Wi-Fi reported connected, as the queue wants it before it uploads. */
    static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The photo editor's result, as PublishAsyncTask builds it, on the publish screen. */
    static PublishActivity openPublish() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "edited.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent("xigua.compose", Uri.parse("file:" + picture.getAbsolutePath()));
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        idle();
        return publish;
    }

    @Test
    public void photoIsStoredByTheServerAndHeadsTheFeed() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final Feed feed = (Feed) top(main.get());
        PublishActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.input_content)).setText("evening #sunset#");
        publish.findViewById(R.id.btn_submit).performClick();
        main.newIntent(shadowOf(publish).getNextStartedActivity());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.state.postCount() == 1;
            }
        });
        ServerState.Post post = server.state.latestPost();
        assertEquals("evening #sunset#", post.text);
        assertEquals(1, post.images.size());
        assertTrue(post.tags.contains("sunset"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !feed.dataList.getArray().isEmpty() && post.id.equals(
                        ((XGPostWrapper) feed.dataList.getArray().get(0)).post.subject.id);
            }
        });
    }
}
