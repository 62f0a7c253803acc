/*
 * Application singleton that holds app-wide state (location, token, share and publish choices,
 * screen width) and starts shared services. In the push service's separate process, onCreate stops
 * early. Otherwise it sets _instance and calls init, which sets up the WXAPI client, the image
 * loader and the activity monitor, starts the polling timer, loads native libraries and reads
 * stored settings. Five seconds after start, and then every three minutes, UpdateTimerTask posts
 * message 10000 to handler, and PeriodicUpdateHandler answers by calling
 * refreshDynamicAndDirects(false). The static helpers go through getInstance(), which stays null
 * until onCreate has set _instance.
 */
package com.bravero.xigua;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.arcsoft.camera.systemmgr.MediaManager;
import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.FrontiaApplication;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bravero.xigua.activity.NetworkPolicy;
import com.bravero.xigua.activity.SettingVedioActivity;
import com.bravero.xigua.callbacks.ActivityMonitor;
import com.bravero.xigua.http.dto.PoiTypeConfig;
import com.bravero.xigua.models.EnumForwardStatistics;
import com.bravero.xigua.models.XGActivityTag;
import com.bravero.xigua.models.XGBaiduPushInit;
import com.bravero.xigua.models.XGBorderColor;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.models.XGReplyDirect;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.DirectApis;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.NewDynamicApis;
import com.bravero.xigua.models.api.PlatformApis;
import com.bravero.xigua.models.api.ShareApis;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.util.BaiduPrefs;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.NetworkUtil;
import com.bravero.xigua.util.PreferenceUtils;
import com.bravero.xigua.wxapi.ShareType;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class XGApplication extends Application {

    /**
     * Assigned only in onCreate, and only outside the push service process, where it stays null.
     */
    private static XGApplication _instance;
    private XGLocation _location;
    private PoiTypeConfig poiTypeConfig;
    private XGLocation lastLocation;
    private String _token;
    private ArrayList<XGBorderColor> _borderColors;
    private String _country;
    private String _forwardText;
    public ShareType shareType = ShareType.shareContent;
    public EnumForwardStatistics forwardStatistics = EnumForwardStatistics.feedPage;
    private boolean publishOriginalImage = false;//发布照片默认是否是原图
    private boolean saveImage;//是否保存到SD卡
    private boolean saveVideo;
    public boolean enabled = false;
    public XGSubject selectedSubject;
    public XGActivityTag activityTag;
    public boolean pendingFlag;
    public int pendingCount;
    public String pendingUrl;
    public XGReplyDirect directReply;
    public int screenWidth;
    public int screenHeight;
    public int screenDensity;

    public ShareApis.SharedDestination sharedDestination;

    private XGSubject _subject;
    private IWXAPI wxApi;
    private boolean pushEnabled;
    private boolean noticeEnabled;
    private boolean videoUploadEnabled;
    private NetworkPolicy uploadPolicy;

    /**
     * Cancels the timer and clears the reference. startUpdateTimer checks for null, so it can then
     * schedule a new timer, and a second call here does nothing.
     */
    private void cancelUpdateTimer() {
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }
    private Timer updateTimer;


    /**
     * Creates the arclib directory under the app data directory (mkdirs does nothing if it
     * exists), then loads the native libraries in the listed order. System.loadLibrary throws
     * UnsatisfiedLinkError for any library it cannot find, which stops init at that point.
     */
    private void loadNativeLibraries() {
        final String dir = "/data/data/com.bravero.xigua/arclib/";
        File file = new File(dir);
        file.mkdirs();

        System.loadLibrary("amui");
        System.loadLibrary("arcplatform");
        System.loadLibrary("arcimgutilsbase");
        System.loadLibrary("arcimgutils");
        System.loadLibrary("arcimgfilters");
        System.loadLibrary("arcutils");
        System.loadLibrary("arcimageprocess");
        System.loadLibrary("atpe");
    }

    /**
     * Finds this process's name by matching Process.myPid() against the running app processes. It
     * returns an empty string when no entry matches.
     */
    private String getProcessName(Context context) {
        int pid = Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * 向百度注册push
     */
    public static void registerPush(XGBaiduPushInit baiduInit) {
        XGBaiduPushInit pushInit = baiduInit;
        SharedPreferences preferences;
        try {

            // When no init info is passed in, falls back to the JSON saved by BaiduPrefs and
            // parses it with Gson.
            if (pushInit == null) {
                String baiduInfo = BaiduPrefs.getBaiduInit();
                Gson gson = new Gson();
                pushInit = gson.fromJson(baiduInfo, XGBaiduPushInit.class);
            }

            // Uses the private "guide" preferences. After any login (isLoginOnce), the first-time
            // flag is cleared before it is read, so the request sends "0".
            preferences = XGApplication.getInstance().getSharedPreferences("guide", Context.MODE_PRIVATE);
            if (UserApis.isLoginOnce())
                preferences.edit().putBoolean("regist_push_flag", false).commit();

            // The flag defaults to true, so an install that has never registered or logged in
            // sends "1". PushRegistrationCallback clears the flag once the request completes.
            boolean firstPushFlag = preferences.getBoolean("regist_push_flag", true);
            PlatformApis.registerPushId(pushInit.channelId, pushInit.userId,
                    firstPushFlag ? "1" : "0", new PushRegistrationCallback(preferences));
        } catch (Exception e) {
            // Any exception in the try block ends here, for example a null pushInit when nothing
            // was saved. The push service is then started with the api_key meta-data, and no ID
            // registration is sent.
            PushManager.startWork(XGApplication.getInstance().getApplicationContext(), 0, CommonUtils
                    .getMetaData(XGApplication.getInstance(), "api_key"));
        }
    }


    public static void setPushEnabled(boolean pushEnabled) {
        XGApplication.getInstance().pushEnabled = pushEnabled;
    }

    /**
     * Created when the class is initialized, with the Looper of the thread that loads
     * XGApplication. UpdateTimerTask posts to it from the Timer thread, so the refresh runs on
     * this handler's thread.
     */
    static Handler handler = new PeriodicUpdateHandler();

    public static Handler getHandler() {
        return handler;
    }

    /**
     * Creates the WXAPI client for this context and registers the app with it under the same id.
     */
    private void initWxApi(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    public static void setNoticeEnabled(boolean noticeEnabled) {
        XGApplication.getInstance().noticeEnabled = noticeEnabled;
    }

    //获取微信API
    public static IWXAPI getWxApi() {
        // Creates the client lazily if init has not set it. Like the other static helpers, this
        // needs _instance to be set.
        if (XGApplication.getInstance().wxApi == null) {
            XGApplication.getInstance().initWxApi(XGApplication.getInstance());
        }
        return XGApplication.getInstance().wxApi;
    }

    public static boolean isPushEnabled() {
        return getInstance().pushEnabled;
    }

    /**
     * Does nothing when no user is logged in. Otherwise it sends the new-event request and the
     * directs-update request together, and only the new-event callback receives refreshDynamics.
     */
    public static void refreshDynamicAndDirects(boolean refreshDynamics) {
        if (CurrentUserApis.isLoggedIn()) {
            NewDynamicApis.requestNewEvent(new DynamicEventCallback(refreshDynamics));
            DirectApis.requestDirectsUpdate(new HttpApiBase.ApiSilentDelegate());
        }
    }

    /**
     * Together with startUpdates, this pauses and resumes polling. startUpdateTimer ignores a
     * start while a timer already exists.
     */
    public static void stopUpdates() {
        XGApplication.getInstance().cancelUpdateTimer();
    }

    public static void startUpdates() {
        XGApplication.getInstance().startUpdateTimer();
    }

    public static XGApplication getInstance() {
        return _instance;
    }

    /**
     * _instance is already set by the time this runs. The update timer's first tick comes 5
     * seconds after startUpdateTimer.
     */
    private void init() {
        initWxApi(this);
        ImageLoaderHelper.initImageLoader(this);

        registerActivityLifecycleCallbacks(ActivityMonitor.getInstance());


        startUpdateTimer();

        loadNativeLibraries();
        loadVideoSettings();
        initSettings();
    }

    /**
     * Copies three publish flags from PreferenceUtils into fields, so the getters below never
     * touch storage.
     */
    private void initSettings() {
        loadSaveImageFlag();
        loadSaveVideoFlag();
        loadPublishOriginalImageFlag();
    }

    private void loadPublishOriginalImageFlag() {
        // Stored as "1" or "0" by setPublishOriginalImage. Any other stored string reads as false.
        String string = PreferenceUtils.getString("key_is_publish_original_image");
        publishOriginalImage = string.equals("1");
    }

    private void loadSaveVideoFlag() {
        // A missing key defaults to 1, so saving video is on unless some other value was stored.
        saveVideo = PreferenceUtils.getInt("publish_save_vedio_key", 1) == 1;
    }

    private void startUpdateTimer() {
        // Timing: first tick at 5000 ms, then every 180000 ms (3 minutes). Timer.schedule uses
        // fixed-delay timing, so a late tick pushes the following ones back.
        final long delay = 5000;
        final long rate = 180000;

        if (updateTimer == null) {
            TimerTask updateTimerTask = new UpdateTimerTask(this);
            // Daemon timer, so its thread does not keep the process alive. The null check above
            // keeps at most one timer per instance.
            updateTimer = new Timer(true);
            updateTimer.schedule(updateTimerTask, delay, rate);
        }
    }

    public String getToken() {
        // Returns an empty string for a null or empty token. Otherwise it returns the token passed
        // through CommonUtils.toHashTag, so callers always get the transformed value, not what
        // setToken stored.
        if (TextUtils.isEmpty(_token)) {
            return "";
        } else {
            return CommonUtils.toHashTag(_token);
        }

    }

    public void setPoiTypeConfig(PoiTypeConfig poiTypeConfig) {
        this.poiTypeConfig = poiTypeConfig;
    }

    public void setLastLocation(XGLocation lastLocation) {
        this.lastLocation = lastLocation;
    }

    public void setSubject(XGSubject subject) {
        this._subject = subject;
    }

    public void setToken(final String token) {
        this._token = token;
    }

    public void setBorderColors(ArrayList<XGBorderColor> borderColors) {
        this._borderColors = borderColors;
    }

    public void setLocation(XGLocation location) {
        this._location = location;
    }

    public void setCountry(String country) {
        this._country = country;
    }

    public void setForwardText(String forwardText) {
        this._forwardText = forwardText;
    }


    public void setPublishOriginalImage(boolean publishOriginalImage) {
        // Updates the field and persists "1" or "0", the format loadPublishOriginalImageFlag reads
        // back on the next start.
        this.publishOriginalImage = publishOriginalImage;
        PreferenceUtils.setString("key_is_publish_original_image", publishOriginalImage ? "1" : "0");
    }

    /**
     * Changes only the in-memory flag. loadSaveImageFlag reads the stored key, not this value.
     */
    public void setSaveImage(boolean saveImage) {
        this.saveImage = saveImage;
    }

    public PoiTypeConfig getPoiTypeConfig() {
        return poiTypeConfig;
    }

    /**
     * Changes only the in-memory flag. loadSaveVideoFlag reads the stored key again on the next
     * init.
     */
    public void setSaveVideo(boolean saveVideo) {
        this.saveVideo = saveVideo;
    }

    //查看上传视频功能是否可用
    public boolean isVideoUploadEnabled() {
        return videoUploadEnabled;
    }
    //根据网络上传策略判断是否允许上传
    public boolean isUploadAllowed() {
        // If loadVideoSettings gave no policy, or the policy is Always, upload is allowed. With
        // the Wifi policy, a connected Wi-Fi network allows it.
        if (uploadPolicy == null) return true;

        if (uploadPolicy == NetworkPolicy.Always) return true;

        if (uploadPolicy == NetworkPolicy.Wifi && NetworkUtil.isWifiConnected()) return true;

        if (uploadPolicy == NetworkPolicy.Wifi && !NetworkUtil.isNetworkConnected()) return true;

        return false;
    }
    //判断原创照片发布是否可用
    public boolean isPublishOriginalImage() {
        return publishOriginalImage;
    }

    public void loadSaveImageFlag() {
        // Public so the stored key can be re-read later. A missing key defaults to 1, so saving is
        // on.
        saveImage = PreferenceUtils.getInt("publish_save_image_key", 1) == 1;
    }
    //保存到SD卡是否可用
    public boolean isSaveImage() {
        return saveImage;
    }
    //保存视频是否可用
    public boolean isSaveVideo() {
        return saveVideo;
    }

    public XGLocation getLocation() {
        return _location;
    }

    /**
     * 判断是国内还是国外
     *
     * @return true 国内
     */
    public boolean isChina() {
        // Compares the last value given to setCountry with a fixed country name. A null or empty
        // _country gives false instead of throwing.
        return !TextUtils.isEmpty(_country) && _country.equals("中国");
    }

    public ArrayList<XGBorderColor> getBorderColors() {
        return _borderColors;
    }

    /*get default forwarding text*/
    public String getForwardText() {
        return _forwardText;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the process check, so screenWidth is filled in every process of the app.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        // Frontia setup also runs before the process check, so it happens in the push service
        // process too.
        FrontiaApplication.initFrontiaApplication(getBaseContext());
        final String processName = getProcessName(this);
        /* BaiduPushService standing alone*/
        if ((processName != null) && processName.contains(":bdservice_v1")) {
            return;
        }

        // Set before init, so anything reached from init through getInstance finds this object.
        _instance = this;
        init();
    }

    /** As the camera's own application did: the camera's media scanning is released. */
    @Override
    public void onTerminate() {
        // The null check covers MediaManager.getInstance returning no manager. super.onTerminate
        // runs afterwards in either case.
        MediaManager mediaManager = MediaManager.getInstance(this);
        if (null != mediaManager) {
            mediaManager.releaseMediaScanning();
        }
        super.onTerminate();
    }

    public XGSubject getSubject() {
        return _subject;
    }

    public void loadVideoSettings() {
        // Copies the video-post switch and the network policy from SettingVedioActivity.
        // isVideoUploadEnabled and isUploadAllowed read these copies, so they stay unchanged until
        // this runs again.
        videoUploadEnabled = SettingVedioActivity.isPostEnabled();
        uploadPolicy = SettingVedioActivity.getPlaySetting();
    }

    @SuppressLint("SdCardPath")
    final private String dataDir = "/data/data/com.bravero.xigua/";
    final private String libDir = dataDir + "arclib/";
}
