/*
 * Listens for phone call-state changes through the system TelephonyManager and exposes the current
 * call state. registerMgr fetches the TelephonyManager and creates a listener once, then
 * subscribes with LISTEN_CALL_STATE. unregisterMgr resubscribes with LISTEN_NONE, and the
 * mbRegistered flag makes both calls idempotent. getCallState reads the manager obtained during
 * registration.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class TelephonyMgr
{
    private static final String TAG = "TelephonyMgr";
    private IBase mIBase = null;
    private CamPhoneStateListener mPhoneListener = null;
    private TelephonyManager mTelephonyManager = null;
    /**
     * True between a registerMgr and the matching unregisterMgr. It is flipped before the work is
     * done, so a second register or unregister in a row returns at once.
     */
    private boolean mbRegistered = false;
    
    public class CamPhoneStateListener extends PhoneStateListener 
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) 
        {
            switch (state)
            {
                default:break;
                
                case TelephonyManager.CALL_STATE_IDLE:
                {

                }
                break;
                
                case TelephonyManager.CALL_STATE_OFFHOOK:
                {

                }
                break;
                
                case TelephonyManager.CALL_STATE_RINGING:
                {

                }
                break;
            }
        }
    };
    
    public TelephonyMgr(IBase base)
    {
        mIBase = base;
    }
    
    /**
     * Returns TelephonyManager.getCallState() autoboxed as an Integer, one of the CALL_STATE_
     * values. It relies on mTelephonyManager having been set by registerMgr.
     */
    public Object getCallState()
    {
        Object retObj = null;
        retObj = mTelephonyManager.getCallState();
        return retObj;
    }
    
    public void registerMgr(Context context)
    {
        if (mbRegistered)
        {
            return;
        }
        else
        {
            mbRegistered = true;
        }
        
        if (null == mTelephonyManager)
        {
            // "phone" is the string value of Context.TELEPHONY_SERVICE.
            mTelephonyManager = (TelephonyManager)context.getSystemService("phone");
        }
        
        if (null == mPhoneListener)
        {
            mPhoneListener = new CamPhoneStateListener();
        }
        
        if (null != mTelephonyManager && null != mPhoneListener)
        {
            mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
    
    public void unregisterMgr(Context context)
    {
        if (!mbRegistered)
        {
            return;
        }
        else
        {
            mbRegistered = false;
        }
        
        // LISTEN_NONE ends this listener's subscription. The manager and listener objects are
        // kept, so the next registerMgr reuses them.
        if (null != mTelephonyManager && mPhoneListener != null)
        {
            mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
    }
}
