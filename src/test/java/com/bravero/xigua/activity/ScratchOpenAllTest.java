package com.bravero.xigua.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGEnumFrom;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.util.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ScratchOpenAllTest {
    interface Opener { void open(Activity host); }

    @Test
    public void openAll() {
        XGUser me = new XGUser();
        me.id = "1"; me.nickname = "melon";
        CurrentUserApis.setCurrentUser(me);
        List<String> failures = new ArrayList<String>();
        Object[][] list = {
            {"main", (Opener) h -> IntentRouter.openMain(h)},
            {"protocol", (Opener) h -> IntentRouter.openProtocol(h)},
            {"changepwd", (Opener) h -> IntentRouter.openChangePassword(h)},
            {"avatarviewer", (Opener) h -> IntentRouter.openUserProfileAvatarViewer(h, "http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg")},
            {"recommend", (Opener) h -> IntentRouter.openRecommendOther(h)},
            {"privacy", (Opener) h -> IntentRouter.openPrivacySettings(h)},
            {"video", (Opener) h -> IntentRouter.openVideoSettings(h)},
            {"quality", (Opener) h -> IntentRouter.openImageQuality(h)},
            {"protoreg", (Opener) h -> IntentRouter.openProtocolRegister(h)},
            {"help", (Opener) h -> IntentRouter.openHelp(h)},
            {"nickname", (Opener) h -> IntentRouter.openChangeNickname(h, "weibo")},
            {"usersearch", (Opener) h -> IntentRouter.openUserSearch(h)},
            {"edituser", (Opener) h -> IntentRouter.openEditUserInfo(h)},
            {"labelsearch", (Opener) h -> IntentRouter.openLabelSearch(h)},
            {"labeluser", (Opener) h -> IntentRouter.openLabelAndUserSearch(h, 1)},
            {"bindmobile", (Opener) h -> IntentRouter.openBindMobile(XGEnumFrom.FROM_BIND_PHONE, h)},
            {"about", (Opener) h -> h.startActivity(new Intent(h, SettingAboutActivity.class))},
            {"feedback", (Opener) h -> h.startActivity(new Intent(h, SettingFeedbackActivity.class))},
            {"notification", (Opener) h -> h.startActivity(new Intent(h, SettingNotificationActivity.class))},
            {"instagram", (Opener) h -> IntentRouter.openInstagramBackup(h, null)},
            {"poi", (Opener) h -> IntentRouter.openPoiSearch(h, new com.bravero.xigua.models.XGLocation(), null, null, "30.0", "120.0")},
            {"edittag", (Opener) h -> { com.bravero.xigua.models.XGSubject s = new com.bravero.xigua.models.XGSubject(); s.id = "9"; IntentRouter.openEditTag(h, s);} },
            {"modify", (Opener) h -> IntentRouter.openPublishModify(h, "file:///none.jpg", 1.0, 0)},
            {"empty", (Opener) h -> h.startActivity(new Intent(h, EmptyActivity.class))},
            {"selectfriend", (Opener) h -> h.startActivity(new Intent(h, SelectFriendActivity.class))},
            {"labelinsert", (Opener) h -> h.startActivity(new Intent(h, LabelInsertActivity.class))},
            {"register", (Opener) h -> h.startActivity(new Intent(h, RegisterActivity.class))},
            {"verify", (Opener) h -> { com.bravero.xigua.http.dto.BindMobileResult r = new com.bravero.xigua.http.dto.BindMobileResult(); r.mobile="13800000000"; IntentRouter.openVerifyCode(h, r, XGEnumFrom.FROM_FIND_PASSWORD);} },
            {"camera", (Opener) h -> IntentRouter.openCameraDefault(h)},
            {"album", (Opener) h -> { try { java.io.File f = new java.io.File(h.getCacheDir(), "p.jpg"); android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(800, 800, android.graphics.Bitmap.Config.ARGB_8888); java.io.FileOutputStream o = new java.io.FileOutputStream(f); b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o); o.close(); Intent i = new Intent(h, com.bravero.xigua.album.XGAlbumActivity.class); i.setData(Uri.parse("file://" + f.getAbsolutePath())); h.startActivity(i);} catch (Exception e) { throw new RuntimeException(e);} } },
        };
        for (Object[] row : list) {
            try {
                Activity host = Robolectric.buildActivity(Activity.class).setup().get();
                ((Opener) row[1]).open(host);
                Intent intent = shadowOf(host).getNextStartedActivity();
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildActivity(c, intent).setup().get();
                ShadowLooper.idleMainLooper();
                System.out.println("OPENED " + row[0] + " " + c.getSimpleName());
            } catch (Throwable t) {
                StringBuilder sb = new StringBuilder();
                Throwable x = t; while (x.getCause() != null) x = x.getCause();
                sb.append(row[0]).append(": ").append(x);
                for (StackTraceElement e : x.getStackTrace()) { if (e.getClassName().startsWith("com.bravero")) { sb.append(" @ ").append(e); break; } }
                failures.add(sb.toString());
            }
        }
        for (String f : failures) System.out.println("FAILED " + f);
    }
}
