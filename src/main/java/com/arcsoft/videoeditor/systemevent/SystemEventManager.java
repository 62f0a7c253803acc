/*
 * Turns Android system broadcasts and callbacks into numbered events for a single
 * ISystemEventListener, and keeps the current Wi-Fi, hotspot and network flags for polling. The
 * owning activity supplies the context for receivers, system services and the window, so every
 * registration goes through m_Activity. Call init() first: it hooks the phone state, starts the
 * Wi-Fi monitor and registers the battery, exit and SD card receivers. It also creates the
 * observer list that the add/remove observer methods need. Events reach the listener from
 * broadcast receivers, the phone callback, two Handlers and the Observer update(). destroy() tears
 * all of this down and leaves the instance unusable.
 */
package com.arcsoft.videoeditor.systemevent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import com.arcsoft.videoeditor.BaseActivity;
import com.arcsoft.videoeditor.util.AppContext;
import com.arcsoft.videoeditor.util.Constants.SDCardEvent;
import com.arcsoft.videoeditor.util.UtilFunc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SystemEventManager implements  SDCardManager.SDCardEventListener,Observer{
    //------------------------------------------------------------
    // internal constants
    //------------------------------------------------------------
    private static final String LOG_TAG = "SystemEventManager";
    
    /**
     * Static gate read by the exit receiver: the activity is finished only while this is true, and
     * nothing in this class sets it.
     */
    public static boolean m_bCreated = false;
    //------------------------------------------------------------
    // members
    //------------------------------------------------------------
    private final SystemEventHandler mHandler;
    // activity used for receivers, system services and the window
    Activity m_Activity = null;

    /**
     * Target of every event; while it is null each source still runs but its event is dropped, and
     * destroy() sets it back to null.
     */
    ISystemEventListener m_SystemEventListener = null;

    /**
     * Latch so a low battery is reported once per discharge; it resets when the level is back at
     * 15 or above or the device starts charging.
     */
    boolean m_bLowBatteryNotified = false;

    private SDCardManager m_SDCardManager = null;
    /**
     * Set on EJECT and cleared on the following UNMOUNTED, so a remove-complete event is sent only
     * for an unmount that follows an eject.
     */
    private boolean isSdcardEJECT = false;
    // observers for monitoring folder changes
    private MediaFileObserver m_MediaFileObserver = null;
    /**
     * Created in registerSystemEventReceiver(); until then addMediaFileObserver() and
     * removeMediaFileObserverPath() do nothing.
     */
    private ArrayList<MediaFileObserver> m_ArrayMediaFileObserver = null;
    /**
     * Full path passed to initMediaFileObserver(), kept even when the watched directory is its
     * parent; destroy() clears it.
     */
    private String m_strMediaFileObserverPath = null;
    
    private WifiMonitor mWifiMonitor = null;
    private WifiMonitorHandle mWifiMonitorHandle = null;
    
    /**
     * Receives WifiMonitor messages on the thread that created it and updates the three network
     * flags on the owning manager.
     */
    private static class WifiMonitorHandle extends Handler {
        final SystemEventManager manager;

        WifiMonitorHandle(SystemEventManager mgr) {
            manager = mgr;
        }
        
        @Override
        public void handleMessage(Message msg) {
            // only network connection changes are reported to the listener
            boolean notifyUpdate = false;
            switch (msg.what) {
            case WifiMonitor.MSG_NETWORK_CONNECTED:
                // Reports a connect only on a false-to-true change, so repeated connectivity
                // broadcasts do not notify twice; a disconnect always notifies.
                if (!manager.m_bNetworkConnected)
                    notifyUpdate = true;
                manager.m_bNetworkConnected = true;   
                UtilFunc.Log(LOG_TAG, "********NETWORK CONNECTED***********");
                break;
            case WifiMonitor.MSG_NETWORK_DISCONNECTED:
                manager.m_bNetworkConnected = false;  
                notifyUpdate = true;
                UtilFunc.Log(LOG_TAG, "********NETWORK DISCONNECTED***********");
                break;   
            case WifiMonitor.MSG_WIFI_AP_CONNECTED:
                manager.m_bWifiAPOpen = true;  
                UtilFunc.Log(LOG_TAG, "********WIFT AP CONNECTED***********");
                break;
            case WifiMonitor.MSG_WIFI_AP_DISCONNECTED:
                manager.m_bWifiAPOpen = false; 
                UtilFunc.Log(LOG_TAG, "********WIFT AP DISCONNECTED***********");
                break;    
            case WifiMonitor.MSG_WIFI_CONNECTED:
                manager.m_bWifiConnected = true; 
                UtilFunc.Log(LOG_TAG, "********WIFI CONNECTED***********");
                break;
            case WifiMonitor.MSG_WIFI_DISCONNECTED:
                manager.m_bWifiConnected = false;
                UtilFunc.Log(LOG_TAG, "********WIFI DISCONNECTED***********");
                break;    
            }
            
            // Sent as event 16 only when notifyUpdate is set; Wi-Fi and hotspot messages update
            // their flags silently, and the hotspot value reaches the listener with the next
            // network change.
            Bundle notifyData = new Bundle();
            notifyData.putBoolean("networkConnected", manager.m_bNetworkConnected);
            notifyData.putBoolean("wifiAPOpened", manager.m_bWifiAPOpen);
            if (manager.m_SystemEventListener != null && notifyUpdate) {
            	 manager.m_SystemEventListener.OnSystemEvent( 16, 
            			 												notifyData, new Bundle());
            	 UtilFunc.Log(LOG_TAG, "************Notify Network Changed**************");
            }
        }
    }
    
    
    boolean m_bWifiConnected = false;
    
    boolean m_bWifiAPOpen = false;
    
    boolean m_bNetworkConnected = false;

    /**
     * Forwards the screen monitor's lock message to the listener as event 15, passing the
     * message's own data bundle as the first argument.
     */
    private static class SystemEventHandler extends Handler {
        final SystemEventManager m_MediaFileObserverProxy;

        SystemEventHandler(SystemEventManager mediaFileObserverProxy) {
            m_MediaFileObserverProxy = mediaFileObserverProxy;
        }

        public void handleMessage(Message msg) {
            int message = msg.what;
            Bundle b = msg.getData();
            // With no listener, every message is dropped, including those that would reach the
            // default branch.
            if (m_MediaFileObserverProxy.m_SystemEventListener != null) {
                switch (message) {
                    case ScreenLockUnlockMonitor.MSG_SCREEN_LOCK:
                        m_MediaFileObserverProxy.m_SystemEventListener.OnSystemEvent(15,
                                                                                     b, new Bundle());
                        break;

                    default:
                        super.handleMessage(msg);
                }
            }
        }
    }

    /**
     * Turns an incoming ringing call into event 3 with two empty bundles; off-hook and idle are
     * accepted but produce nothing.
     */
    public static class PhoneListener extends PhoneStateListener {
        final SystemEventManager m_MediaFileObserverProxy;

        public PhoneListener(SystemEventManager mediaFileObserverProxy) {
            m_MediaFileObserverProxy = mediaFileObserverProxy;
        }

        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (m_MediaFileObserverProxy.m_SystemEventListener != null)
                        m_MediaFileObserverProxy.m_SystemEventListener.OnSystemEvent(3,
                                                                                     new Bundle(), new Bundle());

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }

    }
    private PhoneListener mPhoneListener = null;
    private ScreenLockUnlockMonitor mScreenMonitor;
    
    
    /**
     * The receiver is registered before the handle is set, and WifiMonitor ignores broadcasts
     * while its handler is null, so anything arriving in between is lost.
     */
    private void initWifiMonitor(){
    	if(m_Activity != null) {
    		mWifiMonitor = new WifiMonitor(m_Activity);
    		mWifiMonitorHandle = new WifiMonitorHandle(this);
    		mWifiMonitor.openMonitor();
    		mWifiMonitor.setObserver(mWifiMonitorHandle);
    	}
    }
    /**
     * Unregisters the receiver and drops the monitor; the handle keeps its last flag values.
     */
    private void closeWifiMonitor(){
        if(mWifiMonitor != null){
        	mWifiMonitor.closeMonitor();
        	mWifiMonitor = null;
        }
    }
    private void initPhoneManager() {
        if(m_Activity != null) {
            TelephonyManager telephonyMgr = (TelephonyManager)m_Activity.getSystemService(Context.TELEPHONY_SERVICE);
            // Reuses an existing listener, so calling this twice registers the same object again
            // rather than a second one.
            if(mPhoneListener == null) {
                mPhoneListener = new PhoneListener(this);
            }
            telephonyMgr.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
    
    private void UnInitPhoneManager() {
        if(m_Activity != null) {
            TelephonyManager telephonyMgr = (TelephonyManager)m_Activity.getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_NONE detaches the listener from the telephony service before the reference is
            // dropped.
            telephonyMgr.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
            mPhoneListener = null;
        }
    }

    /**
     * Guards the exit receiver so registering and unregistering it are idempotent.
     */
    private boolean m_bVECloseBroadcastReceiverRegistered = false;
    //------------------------------------------------------------
    // constructor / destructor
    //------------------------------------------------------------
    public SystemEventManager(Activity activity) {
        // The handler is created here, on the constructing thread, so screen lock messages are
        // handled on that thread's looper.
        this.m_Activity = activity;
        mHandler = new SystemEventHandler(this);
    }
    private void RegisterBroadcastReceiver()
    {
        if(m_bVECloseBroadcastReceiverRegistered)
            return;
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction("com.arcsoft.videoeditor.intent.action.EXIT");
    	m_Activity.registerReceiver(m_VECloseBroadcastReceiver, intentFilter);
        m_bVECloseBroadcastReceiverRegistered = true;
    }

    private void UnregisterBroadcastReceiver()
    {
        if(!m_bVECloseBroadcastReceiverRegistered)
            return;
        m_Activity.unregisterReceiver(m_VECloseBroadcastReceiver);
        m_bVECloseBroadcastReceiverRegistered = false;
    }

    /**
     * Phone, then Wi-Fi, then broadcast receivers; always returns 0.
     */
    public int init() {
        initPhoneManager();
        initWifiMonitor();

        
        registerSystemEventReceiver();
        return (0);
    }
    
    // tells whether a file event under the observed path should be reported
    private boolean checkInteresting( long event, String path,
                                      String oldPath )
    {
        boolean interesting = false;
        if (m_strMediaFileObserverPath != null)
        {
            if (2L == event && path.toLowerCase().startsWith(m_strMediaFileObserverPath.toLowerCase()))
            {
                interesting = true;
            }
            else if (1L == event && path.toLowerCase().startsWith(m_strMediaFileObserverPath.toLowerCase())
                    && !path.equalsIgnoreCase(oldPath))
            {
                interesting = true;
            }
        }
        return interesting;
    }
    
    /**
     * If path names an existing file, its parent directory is watched, but the full path is what
     * gets stored in m_strMediaFileObserverPath; a directory or non-existent path is watched as
     * given. Returns 0 in all cases.
     */
    public int initMediaFileObserver(String path , boolean willScan )
    {
    	File file = new File( path );
    	String strPath = null;
    	if( file.isFile() )
    	{
    		strPath = file.getParent();
    	}
    	else
    	{
    		strPath = path;
    	}
    	
    	m_strMediaFileObserverPath = path;
        m_MediaFileObserver = new MediaFileObserver(strPath, this);
        m_MediaFileObserver.startWatching();
        return 0;
    }
    
    /**
     * Only stops watching; the observer object is kept and released later by destroy().
     */
    public int destoryMediaFileObserver()
    {
        if(m_MediaFileObserver != null)
        {
            m_MediaFileObserver.stopWatching();
        }
        
        return 0;
    }
    
    /**
     * Releases the single observer and every observer in the list, then the receivers, phone
     * listener and Wi-Fi monitor. The activity reference is cleared last, because the unregister
     * calls above need it.
     */
    public void destroy() {
        m_strMediaFileObserverPath = null;
        // release media detect class
        if(m_MediaFileObserver != null)
        {
            m_MediaFileObserver.stopWatching();
            m_MediaFileObserver.destroy();
            m_MediaFileObserver = null;
        }
        
        if(m_ArrayMediaFileObserver != null)
        {
            for(int i = 0; i < m_ArrayMediaFileObserver.size(); ++i)
            {
                MediaFileObserver observer = m_ArrayMediaFileObserver.get(i);
                observer.destroy();
            }
            m_ArrayMediaFileObserver.clear();
            m_ArrayMediaFileObserver = null;
        }
        
        UnregisterBroadcastReceiver();
        UnInitPhoneManager();
        closeWifiMonitor();
        m_SystemEventListener = null;
        
        if(m_Activity != null)
        {
        	this.m_Activity.unregisterReceiver(m_BatteryLowReceiver);
        	this.m_Activity.unregisterReceiver(m_SDCardManager.getSDCardReceiver());
        }
        
        if(m_SDCardManager != null){
        	m_SDCardManager.destory();
        	m_SDCardManager = null;
        }

        m_Activity = null;
    }



    //------------------------------------------------------------
    // public interface
    //------------------------------------------------------------

    public void setSystemEventListener(ISystemEventListener systemEventListener) {
        this.m_SystemEventListener = systemEventListener;
    }

    /**
     * Acts only on ACTION_BATTERY_CHANGED. A missing level reads as 100, which can never trigger
     * the alert. For example, discharging at 14 sends event 4 once; 13 sends nothing more; 15 or
     * charging re-arms it. Other statuses, such as full, leave the latch unchanged.
     */
    private final BroadcastReceiver m_BatteryLowReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);

                if(BatteryManager.BATTERY_STATUS_DISCHARGING == status) {
                    
                    if(level < 15 && !m_bLowBatteryNotified) {
                        m_bLowBatteryNotified = true;
                        // notify listener
                        if(m_SystemEventListener != null)
                            m_SystemEventListener.OnSystemEvent(4,
                                                                new Bundle(), new Bundle());
                    }
                    else if(level >= 15) {
                        m_bLowBatteryNotified = false;
                    }
                }
                else if(BatteryManager.BATTERY_STATUS_CHARGING == status) { 
                    m_bLowBatteryNotified = false;
                }
            }
        }
    };

    /**
     * Handles the app's EXIT action, but finishes the activity only when the "intent_notify" extra
     * equals "ve_exit".
     */
    private final BroadcastReceiver m_VECloseBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getStringExtra("intent_notify");

            if("ve_exit".equals(strAction))
            {
                UtilFunc.Log(LOG_TAG,"m_VECloseBroadcastReceiver, onReceive, notify = " + strAction);
                {
                    // The result code is set through a cast of m_Activity to BaseActivity, and
                    // only when an AppContext instance exists; finish() runs either way once
                    // m_bCreated is true.
                    if (m_bCreated) {
                        if(AppContext.GetInstance() != null)       
                            ((BaseActivity)m_Activity).SetIntentResultCode(Activity.RESULT_CANCELED);
                        m_Activity.finish();
                    }
                }
            }
        }
    };
    
    // SDCardEventListener interface methods
    @Override
    public void onSDCardEvent(SDCardEvent sdcardEvent) {
    	// Disk events go out as event 1 with an empty first bundle and the details in the second:
    	// id 1 for mounted, 4 for about to remove, 2 for remove complete, each with the current
    	// volume name. Scanner start and finish go out as event 11.
    	if(SDCardEvent.MOUNTED == sdcardEvent){
			Bundle notifyData = new Bundle();
			notifyData.putLong("diskchange_eventid", 1L);
			notifyData.putBoolean("diskchange_about_to_remove", false);
			notifyData.putBoolean("diskchange_remove_complete", false);
			notifyData.putString("diskchange_card_name", SDCardManager.getSDCardVolumeName());
			if(m_SystemEventListener != null) {
				m_SystemEventListener.OnSystemEvent(1, new Bundle(), notifyData);
			}
    	} else if(SDCardEvent.EJECT == sdcardEvent){
    		// Eject is reported at once, with about-to-remove set; the matching completion waits
    		// for UNMOUNTED.
    		isSdcardEJECT = true;
			Bundle notifyData = new Bundle();
			notifyData.putLong("diskchange_eventid", 4L);
			notifyData.putBoolean("diskchange_about_to_remove", true);
			notifyData.putBoolean("diskchange_remove_complete", false);
			notifyData.putString("diskchange_card_name", SDCardManager.getSDCardVolumeName());
			if(m_SystemEventListener != null) {
				m_SystemEventListener.OnSystemEvent(1, new Bundle(), notifyData);
			}
    	} else if(SDCardEvent.UNMOUNTED == sdcardEvent){
    		// An unmount that follows no eject produces no event.
    		if(isSdcardEJECT){
                Bundle notifyData = new Bundle();
                notifyData.putLong("diskchange_eventid", 2L);
                notifyData.putBoolean("diskchange_about_to_remove", false);
                notifyData.putBoolean("diskchange_remove_complete", true);
                notifyData.putString("diskchange_card_name", SDCardManager.getSDCardVolumeName());
                if(m_SystemEventListener != null) {
                    m_SystemEventListener.OnSystemEvent(1, new Bundle(), notifyData);
                }
                isSdcardEJECT = false;
    		}
    	} else if(SDCardEvent.SCANNER_STARTED == sdcardEvent){
			Bundle notifyData = new Bundle();
			notifyData.putBoolean("media scanner started", true);
			notifyData.putBoolean("media scanner finished", false);

			if(m_SystemEventListener != null) {
				m_SystemEventListener.OnSystemEvent(11, new Bundle(), notifyData);
			}
    	} else if(SDCardEvent.SCANNER_FINISHED == sdcardEvent){
			Bundle notifyData = new Bundle();
			notifyData.putBoolean("media scanner started", false);
			notifyData.putBoolean("media scanner finished", true);
			if(m_SystemEventListener != null) {
				m_SystemEventListener.OnSystemEvent(11, new Bundle(), notifyData);
			}
    	}
    }

    /**
     * Watches the path and then each ancestor directory, with a trailing slash. For example,
     * "/sdcard/DCIM/a.mp4" adds "/sdcard/DCIM/a.mp4", "/sdcard/DCIM/" and "/sdcard/", then stops
     * when the leading slash leaves an empty string. Because duplicates are skipped, shared
     * ancestors are watched once.
     */
    public void addMediaPathObserver( String strPath )
    {
        if(strPath == null)
            return;
        
        addMediaFileObserver(strPath);
        
        int nLastIndex = strPath.lastIndexOf('/');

        String strNewPath = strPath.substring(0, nLastIndex);
        
        while(strNewPath.length() != 0)
        {
            addMediaFileObserver(strNewPath + '/');
            nLastIndex = strNewPath.lastIndexOf('/');
            strNewPath = strNewPath.substring(0, nLastIndex);
        }
    }
    

    
    public void addAllDefaultFileObeserverPath()
    {
        List<String> paths = new ArrayList<String>();

        int nCount = paths.size();
        
        for(int i = 0; i < nCount; ++i)
        {
            String strFilePath = paths.get(i);
            
            addMediaFileObserver(strFilePath);
        }
    }
    
    public void removeAllDefaultFileObeserverPath()
    {
        List<String> paths = new ArrayList<String>();
        
        int nCount = paths.size();
        
        for(int i = 0; i < nCount; ++i)
        {
            String strFilePath = paths.get(i);
            
            removeMediaFileObserverPath(strFilePath);
        }
    }
    /**
     * A duplicate is an exact string match, so "/sdcard/DCIM" and "/sdcard/DCIM/" are watched as
     * two separate entries.
     */
    public void addMediaFileObserver( final String strFilePath)
    {
        if(strFilePath == null)
            return;
        if(m_ArrayMediaFileObserver != null)
        {
            int nCount = m_ArrayMediaFileObserver.size();
            for(int i = 0; i < nCount; ++i)
            {
                MediaFileObserver observer = m_ArrayMediaFileObserver.get(i);
                
                if(observer.getPath().equals(strFilePath))
                    return;
            }
            
            MediaFileObserver fileObserver = new MediaFileObserver(strFilePath, this);
            fileObserver.getPath();
            fileObserver.startWatching();
            m_ArrayMediaFileObserver.add(fileObserver);
            
        }
    }
    
    /**
     * Removes only the first entry whose path matches exactly, after stopping and destroying it.
     */
    public void removeMediaFileObserverPath(final String strFilePath)
    {
        if(strFilePath == null)
            return;
        if(m_ArrayMediaFileObserver != null)
        {
            int nCount = m_ArrayMediaFileObserver.size();
            for(int i = 0; i < nCount; ++i)
            {
                MediaFileObserver observer = m_ArrayMediaFileObserver.get(i);
                
                if(observer.getPath().equals(strFilePath))
                {
                    observer.stopWatching();
                    observer.destroy();
                    // Returning straight after remove(i) keeps the loop from reading past the
                    // list, which has shrunk by one.
                    m_ArrayMediaFileObserver.remove(i);
                    return;
                }
            }
        }
    }
    
    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the activity window; after destroy() it does nothing.
     */
    public void controlBackLight(boolean bOnOff)
    {
        if(this.m_Activity != null)
        {
            Window win = m_Activity.getWindow();
            if(bOnOff)
            {
                win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            else
            {
                win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }
    

    /**
     * Accepts only notifications from MediaFileObserverProxy that carry a Bundle, and forwards
     * that bundle unchanged as the second argument of event 2.
     */
    @Override
    public void update(Observable observable, Object data) {
        if(observable instanceof MediaFileObserver.MediaFileObserverProxy == false)
            return;
        
        if(data == null || data instanceof Bundle == false)
            return;
        
        Bundle notifyData = (Bundle)data;
        
        long event = notifyData.getLong("filechange_eventid");
        String path = notifyData.getString("filechange_item_name");
        String filename = notifyData.getString("filechange_item_name_2");

        if(m_SystemEventListener != null) {
            m_SystemEventListener.OnSystemEvent(2, new Bundle(), notifyData);
        }

    }

    /**
     * Last value set by the Wi-Fi handle; false until a WIFI_CONNECTED message arrives.
     */
    public boolean GetWifiConnected() {
    	
    	return m_bWifiConnected;
    }
    
    public boolean GetWifiAPOpen() {
    	return m_bWifiAPOpen;
    }
    
    public boolean GetNetWorkConnected() {
    	return m_bNetworkConnected;
    }
    
    /**
     * Reuses the monitor across calls and attaches the handler before opening it, so no lock
     * message finds it without an observer.
     */
    public void openScreenLockUnlockMonitor() {
       
        if(mScreenMonitor == null) {
            mScreenMonitor = new ScreenLockUnlockMonitor(m_Activity);
        }
        mScreenMonitor.setObserver(mHandler);
        mScreenMonitor.openMonitor();
    }
    
    /**
     * Must follow openScreenLockUnlockMonitor(), the only place mScreenMonitor is created.
     */
    public void closeScreenLockUnlockMonitor() {
        mScreenMonitor.closeMonitor();
    }
    
    /**
     * The battery and exit receivers are registered only with a live activity. The SD card manager
     * is created every time, and its receiver is registered with the filter SDCardManager
     * supplies.
     */
    public void registerSystemEventReceiver() {
        // register battery event listener
        IntentFilter intentFilter_Battery = new IntentFilter();
        intentFilter_Battery.addAction(Intent.ACTION_BATTERY_CHANGED);
        if( null != m_Activity )
        {
        	m_Activity.registerReceiver(m_BatteryLowReceiver, intentFilter_Battery);
        	RegisterBroadcastReceiver();
        }
        
        //init SDCard state and register sdcard receiver
        m_SDCardManager = new SDCardManager();
        // The listener is attached before the receiver is registered, so the first broadcasts
        // already reach onSDCardEvent().
        m_SDCardManager.registerSDCardEventListener(this);
        if(null != m_Activity)
        	m_Activity.registerReceiver(m_SDCardManager.getSDCardReceiver(), SDCardManager.getSDCardIntent());
        
        
        // init media file observer list
        if( null == m_ArrayMediaFileObserver )
        {
            // Created only once, so calling this again keeps the observers already in the list.
            m_ArrayMediaFileObserver = new ArrayList<MediaFileObserver>();
        }
    }

}
