/*
 * Wraps one engine player session and the stream bound to it, giving the editor play, pause, stop,
 * seek, volume, range, frame-capture and texture-rect controls. init stores the contexts, handler
 * and system event manager; setStream then lazily creates the session with those contexts,
 * registers this object as its status listener, builds a fresh stream from a clip or storyboard
 * and binds it at a clamped start time. Engine status callbacks reach onSessionStatus and are
 * reposted as MSG_PLAYER_* messages on the handler, with running updates throttled. The binded and
 * isResume flags gate most playback calls, and unInit releases everything but leaves binded as it
 * was, so init must run again before the next setStream.
 */
package com.arcsoft.videoeditor.util;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.arcsoft.videoeditor.systemevent.SystemEventManager;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MPlayerStatus;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.basicstruct.MProcessData;
import evmetia.veenginev4.basicstruct.MStreamParam;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.exception.MException;
import evmetia.veenginev4.session.ISessionStatusListener;
import evmetia.veenginev4.session.MContext;
import evmetia.veenginev4.session.MPlayerSession;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veenginev4.stream.MStream;
import evmetia.utils.MBitmap;
import evmetia.utils.MRectF;

/**
 * Registered with the session in setStream, so engine status changes arrive in onSessionStatus on
 * whatever thread the engine uses; they are passed to the UI only through the handler.
 */
public class PlaybackModule implements ISessionStatusListener{

    /**
     * Volume bounds for callers; setPlayerVolume forwards its argument without clamping to them.
     */
    public static final int MAX_VOLUME = 100;
    public static final int ZERO_VOLUME = 0;

    /**
     * Message ids run from 0x1000 (4096) to PAUSED at 4100; unInit removes that whole inclusive
     * range, five ids counting the unused base.
     */
    private static final int MSG_PLAYER_BASE = 0x1000;
    public static final int MSG_PLAYER_READY = MSG_PLAYER_BASE + 1;
    public static final int MSG_PLAYER_STOPPED = MSG_PLAYER_BASE + 2;
    public static final int MSG_PLAYER_RUNNING = MSG_PLAYER_BASE + 3;
    public static final int MSG_PLAYER_PAUSED = MSG_PLAYER_BASE + 4;

    private static final String LOG_TAG = "PlaybackModule";
    /**
     * Minimum change in mCurTime, in the engine's time units, before another running message is
     * sent.
     */
    private static final int MIN_PLAYER_INTERVAL = 100;

    /**
     * Rect coordinates in the three-argument setTextureBindRect use a 0 to 10000 scale, where a
     * span of 10000 maps to the full display width or height.
     */
    private final float TEN_THOUSAND = 10000;

    /**
     * Created on the first setStream and reused afterwards, so its codec type is fixed from then
     * on; only the audio flag is rewritten per call.
     */
    private MStreamParam mStreamParam = null;
    private MPlayerSession mPlayerSession = null;

    private MContext mContext;
    private MDisplayContext mDisplayContext;

    /**
     * Replaced on every successful setStream and released by unbindStream or unInit; texture-rect
     * calls and hitTextIndex act on it.
     */
    private MStream mPlayStream = null;

    private Handler mHandler = null;
    private SystemEventManager mSysEventManager = null;
    private PlayerStateListener mPlayerStateListener = null;

    /**
     * Last mCurTime that was actually sent as a running message; reset to 0 on ready and in
     * unInit.
     */
    private int oldPlayerTime;

    /**
     * True from just before bindStream until unbindStream or init clears it; setStream ignores
     * calls while it is set.
     */
    private boolean binded = false;

    /**
     * False between suspendContext and resumeContext; while false, play, stop, seekTo and
     * syncSeekTo do nothing and hitTextIndex returns -1, but pause still works.
     */
    private boolean isResume = true;

    /**
     * Status code from the previous session callback, used to spot entry into the running state
     * and sent as arg2 of running messages.
     */
    private int oldPlayerState = 0;

    /**
     * getCurFrame maps these to skip flags: ORIGINAL 0, SKIP_TEXT 8, SKIP_DRAWING 2,
     * SKIP_VIDEOFRAME 4.
     */
    public static enum CURFRAME_TYPE {
        ORIGINAL,
        SKIP_TEXT,
        SKIP_DRAWING,
        SKIP_VIDEOFRAME,
    }

    /**
     * Notified from play, pause, stop and OnStopped right after the call succeeds, not from
     * onSessionStatus, so engine-driven state changes do not reach it.
     */
    public interface PlayerStateListener {

        int STATE_PLAY = 0;
        int STATE_STOP = 1;
        int STATE_PAUSE = 2;

        void onPlayerStateChange(int state);
    }

    /**
     * init PlaybackModule with parameters passed.
     * Nothing is changed if context or displayContext is null.
     * @param context instance of {@link MContext}
     * @param displayContext instance of {@link MDisplayContext}
     * @param handler instance of {@link Handler}
     * @param event instance of {@link SystemEventManager}
     *
     */
    public void init(MContext context, MDisplayContext displayContext, Handler handler, SystemEventManager event){
        // With a null context or display context the call is ignored entirely, including the
        // handler and event manager.
        if ((context != null) && (displayContext != null)) {
            mContext = context;
            mDisplayContext = displayContext;
            mHandler = handler;
            mSysEventManager = event;

            // Resetting here is what lets a module bind again after unInit, which does not clear
            // these flags.
            binded = false;
            isResume = true;
        }
    }

    /**
     * called when the player is paused; turns the back light control off.
     * @return 1 if there is no player session, else 0
     */
    public int OnPaused(){
        if( mPlayerSession == null )
            return 1;

        // Turns the backlight control off while paused; it is skipped without an event manager but
        // still returns 0.
        if (mSysEventManager != null) {
            mSysEventManager.controlBackLight(false);
        }
        return 0;
    }

    /**
     * called when the player is playing; turns the back light control on while in playing status.
     * @return 1 if there is no player session, else 0
     */
    public int OnPlaying(int backLightStatus){
        if( mPlayerSession == null )
            return 1;

        // Only the value 2 turns the backlight control on; any other value leaves it unchanged.
        if (2 == backLightStatus) {
            if (mSysEventManager != null) {
                mSysEventManager.controlBackLight(true);
            }
        }

        return 0;
    }

    /**
     * called when the player is ready.
     * @return 1 if there is no player session, else 0
     */
    public int OnReady(boolean effectRetrieve)
    {
        if (mPlayerSession == null)
            return 1;

        return 0;
    }

    /**
     * called when the player is stopped.
     * @return 1 if there is no player session, else 0
     */
    public int OnStopped(boolean seekToStart){
        if( mPlayerSession == null )
            return 1;
        // Goes through seekTo's guards, so it has no effect unless a stream is bound and the
        // context is resumed.
        if (seekToStart) {
            seekTo(0);
        }

        if (mPlayerStateListener != null) {
            mPlayerStateListener.onPlayerStateChange(PlayerStateListener.STATE_STOP);
        }

        if (mSysEventManager != null) {
            mSysEventManager.controlBackLight(false);
        }

        return 0;
    }

    /**
     * disable or enable render of MPlayerSession
     * @param isDisable
     */
    public void disableDisplay(boolean isDisable){
        // Any exception from the session is printed and swallowed, so callers get no failure
        // signal.
        if( null != mPlayerSession ){
            try {
                mPlayerSession.disableDisplay(isDisable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * disable or enable audio of MPlayerSession
     * @param isDisable
     */
    public void enableSrcTrackAudio(boolean isDisable){
        if( null != mPlayerSession ){
            try {
                // isDisable is forwarded unchanged as the property value.
                mPlayerSession.setProp(32772, isDisable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * disable or enable audio of a track.
     * @param clip   referenced clip.
     * @param trackID   audio track ID.
     * @param isDisable
     */
    public void enableTrackAudio(MClip clip, int trackID, boolean isDisable){
        // Works on the bound stream rather than the session, so it does nothing before setStream
        // or after unbindStream.
        if( null != mPlayStream){
            try {
                mPlayStream.disableAudio(clip, trackID, isDisable);
            } catch (MException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * get current frame of MPlayerSession
     * @param type
     * @return the frame, or null if there is no player session or type is null
     */
    public MBitmap getCurFrame(CURFRAME_TYPE type) {
        MBitmap curFrame = null;
        int skipFlags = 0;

        // A null type or missing session returns null without querying the engine.
        if (null != mPlayerSession && null != type) {
            switch (type) {
                case ORIGINAL:
                    skipFlags = 0;
                    break;
                case SKIP_TEXT:
                    skipFlags = 8;
                    break;
                case SKIP_DRAWING:
                    skipFlags = 2;
                    break;
                case SKIP_VIDEOFRAME:
                    skipFlags = 4;
                    break;
                default:
                    break;
            }

            curFrame = mPlayerSession.getCurFrame(skipFlags);
        }

        return curFrame;
    }


    /**
     * get the status of MPlayerSession.
     * @return the status code of the session, 0 if there is no session
     */
    public int getCurStatus(){
        // Casts the session status to MPlayerStatus; code 2 is what isPlaying treats as playing.
        return (null == mPlayerSession) ? 0 : ((MPlayerStatus)mPlayerSession.getStatus()).mStatus;
    }

    /**
     * get current playing time of MPlayerSession.
     * @return 0 or other positive value .
     */
    public int getCurTime() {
        return (null == mPlayerSession) ? 0 : ((MPlayerStatus) mPlayerSession.getStatus()).mCurTime;
    }

    /**
     * get play range of MPlayerSession.
     * @return
     */
    public MPositionRange getPlayerRange(){
        MPositionRange range = null;
        try {
            // Returns null when nothing is bound; the same property id is written by
            // setPlayerRange, and an engine failure is printed and also yields null.
            range = (null == mPlayerSession || false == binded)
                    ? null
                    : (MPositionRange)mPlayerSession.getProp(32769);
        }catch (Exception e){
            e.printStackTrace();
        }

        return range;
    }

    /**
     * get player volume of MPlayerSession.
     * @return
     */
    public int getPlayerVolume(){
        try {
            // The same property id is written by setPlayerVolume; because a missing session or a
            // failure also yields 0, a result of 0 does not tell silence from error.
            return (null == mPlayerSession)
                    ? 0
                    : (Integer)mPlayerSession.getProp(32771);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * get the bind rect of current MStream binded to MPlayerSession.
     * @return
     */
    public MRectF getTextureBindRect() {
        MRectF rect = null;

        if (null == mPlayStream || null == mPlayerSession)
            return rect;

        // The stream fills a fresh rect; an MException turns the result into null instead of a
        // half-filled rect.
        rect = new MRectF();
        try {
            mPlayStream.getTextureBindRect(rect);
        } catch (MException e) {
            rect = null;
        }

        return rect;
    }

    /**
     * get the element rect of current MStream.
     * @return
     */
    public MRectF getTextureElementRect() {
        MRectF rect = null;

        if (null == mPlayStream || null == mPlayerSession)
            return rect;

        rect = new MRectF();
        try {
            // Reads the rect last stored by setMORect, as set by setTextureElementRect or the
            // three-argument setTextureBindRect.
            mPlayStream.getMORect(rect);
        } catch (MException e) {
            rect = null;
        }

        return rect;
    }

    /**
     * hit test the text element index of MStream.
     * @param x
     * @param y
     * @return error if < 0
     */
    public int hitTextIndex(int x,int y) {
        // Returns -1 when unbound or suspended; any other value comes straight from the stream's
        // hit test.
        return (null == mPlayStream || false == binded || false == isResume)
                ? -1
                : mPlayStream.hitText(x, y);
    }

    /**
     * unbind stream to playerSession.
     *
     */
    public void unbindStream(){
        try {
            // binded is cleared before unbinding, so even if unbindStream throws, a later
            // setStream is no longer blocked; the session itself stays alive for reuse.
            if (null != mPlayerSession && binded) {
                this.binded = false;
                mPlayerSession.unbindStream();

                if (null != mPlayStream) {
                    mPlayStream.unInit();
                    mPlayStream = null;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * uninit playerSession and stream
     */
    public void unInit()
    {
        UtilFunc.Log(LOG_TAG, "unInit  <====");
        if (null != mPlayerSession) {
            try {
                // Unbinds regardless of binded; errors here are printed so cleanup continues.
                mPlayerSession.unbindStream();
                UtilFunc.Log(LOG_TAG, "unbindStream  end");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so an exception from the session's unInit escapes and skips the
            // remaining cleanup.
            mPlayerSession.unInit();
            mPlayerSession = null;
        }

        UtilFunc.Log(LOG_TAG, "Unbind stream success.");

        if( null != mPlayStream ) {
            try {
                mPlayStream.unInit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mPlayStream = null;
        }
        UtilFunc.Log(LOG_TAG, "Uninit stream success.");

        if(null != mStreamParam) {
            mStreamParam = null;
        }

        if( null != mContext ){
            mContext = null;
        }

        if( null != mDisplayContext ){
            mDisplayContext = null;
        }

        if( null != mHandler ){
            // Removes ids 0x1000 through 0x1004 so no queued status message reaches the UI after
            // teardown.
            for( int each = MSG_PLAYER_BASE; each <= MSG_PLAYER_PAUSED; ++each )
                mHandler.removeMessages(each);

            mHandler = null;
        }

        if( null != mSysEventManager ){
            // The backlight control is switched off before the manager reference is dropped.
            mSysEventManager.controlBackLight(false);
            mSysEventManager = null;
        }

        // binded and isResume keep their values here; init resets them.
        oldPlayerState = 0;
        oldPlayerTime = 0;

        UtilFunc.Log(LOG_TAG, "unInit  ====>");
    }

    /**
     * binds a stream made from the clip to the player session, starting at position.
     * @param clip
     * @param position the position want to set
     * @param disableSrcTrackAudio
     */
    public void setStream(MClip clip, int position, boolean disableSrcTrackAudio) {
        // Does nothing for a null clip.
        if (clip == null) {
            return ;
        }

        // A second call while bound is ignored; unbindStream must run first to switch streams.
        if (binded) {
            return;
        }

        // The param is created once and reused by later streams. Its codec type follows
        // RuntimeConfig.HW_SOLUTION at that moment: 1 when set, 2 otherwise. The audio flag
        // follows each call.
        if( null == mStreamParam ){
            mStreamParam = new MStreamParam();
          if (RuntimeConfig.HW_SOLUTION) {
            mStreamParam.mCodecType = 1;
          } else {
            mStreamParam.mCodecType = 2;
          }
        }
        // Rewritten on every call, so each new stream follows this call's audio flag even though
        // the param object is shared.
        mStreamParam.mDisableAudio = disableSrcTrackAudio;

        try {
            // The session is created once and reused, passing the contexts stored by init and this
            // object as listener.
            if (null == mPlayerSession) {
                mPlayerSession = new MPlayerSession();
                mPlayerSession.init(mContext, mDisplayContext, this);
            }

            if (null != mPlayStream) {
                mPlayStream.unInit();
                mPlayStream = null;
            }

            mPlayStream = new MStream();
            mPlayStream.init(clip, mStreamParam);


            int startTime = 0;
            int duration = clip.getDuration();

            // Clamps the start into [0, duration - 1]: with duration 5000, position 7000 gives
            // 4999, position -20 gives 0 after the next step, and duration 0 gives -1 and then 0.
            startTime = (position < duration) ? position : (duration - 1);

            startTime = (startTime >= 0) ? startTime : 0;

            // Set before bindStream runs.
            binded = true;

            mPlayerSession.bindStream(mPlayStream, startTime, false);

            UtilFunc.Log(LOG_TAG, "setStream success   startPos = " + startTime);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds only the clip at index, clamped against that clip's duration; if getClip returns null
     * nothing happens.
     */
    public void setStream(MStoryboardSession storyboardSession, int index, int position, boolean disableSrcTrackAudio) {

        if (storyboardSession == null) {
            return;
        }

        MClip clip = storyboardSession.getClip(index);
        setStream(clip, position, disableSrcTrackAudio);
    }

    /**
     * seekto the position of using storyboardSession.
     * @param storyboardSession
     * @param position the position want to set
     */
    public void setStream(MStoryboardSession storyboardSession, int position) {

        // Delegates with source audio left enabled.
        setStream(storyboardSession,position,false);
    }


    /**
     * seekto the position of using storyboardSession.
     * @param storyboardSession
     * @param position the position want to set, disableSrcTrackAudio
     */
    public void setStream(MStoryboardSession storyboardSession, int position, boolean disableSrcTrackAudio) {
        // Same flow as the clip variant, but the stream covers the whole storyboard.
        if (storyboardSession == null) {
            return;
        }

        if (binded) {
            return;
        }

        if( null == mStreamParam ){
            mStreamParam = new MStreamParam();
          if (RuntimeConfig.HW_SOLUTION) {
            mStreamParam.mCodecType = 1;
          } else {
            mStreamParam.mCodecType = 2;
          }
        }
        mStreamParam.mDisableAudio = disableSrcTrackAudio;

        try {
            if (null == mPlayerSession) {
                mPlayerSession = new MPlayerSession();
                mPlayerSession.init(mContext, mDisplayContext, this);
            }

            if (null != mPlayStream) {
                mPlayStream.unInit();
                mPlayStream = null;
            }

            mPlayStream = new MStream();
            mPlayStream.init(storyboardSession, mStreamParam);


            int startTime = 0;
            int duration = storyboardSession.getDuration();

            // Clamped against the storyboard's total duration, e.g. duration 12000 and position
            // 12000 gives 11999.
            startTime = (position < duration) ? position : (duration - 1);

            startTime = (startTime >= 0) ? startTime : 0;

            binded = true;

            mPlayerSession.bindStream(mPlayStream, startTime, false);

            UtilFunc.Log(LOG_TAG, "setStream success   startPos = " + startTime);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * refresh dispaly
     */
    public void refreshDisplay()
    {
        if (null != mPlayerSession)
        {
            try {
                mPlayerSession.refreshDisplay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * set the bind rect of MStream .
     * @param rectF
     */
    public void setTextureBindRect(final MRectF rectF) {

        if( null == mPlayStream || null == mPlayerSession) {
            return;
        }

        try {

            // Unlike the three-argument overload, this one applies the rect as given and refreshes
            // with refreshDisplay rather than refreshStream.
            mPlayStream.setTextureBindRect(rectF);
            mPlayerSession.refreshDisplay();

        }catch (MException e){
            e.printStackTrace();
        }

    }

    /**
     * set the bind rect of MStream .
     * @param rectF
     */
    public void setTextureBindRect(final MRectF rectF, float rectWidth, float rectHeght) {

        if (null == mPlayStream || null == mPlayerSession) {
            return;
        }

        // Both sizes come from the display context stored by init; width is kept as float and
        // height as int.
        float width = mDisplayContext.getWidth();
        int height = mDisplayContext.getHeight();

        try
        {
            // A null rect clears the stream's bind rect and refreshes at once.
            if (null == rectF) {
                mPlayStream.setTextureBindRect(null);
                mPlayerSession.refreshStream();
                return;
            } else if (rectF.right == rectF.left || rectF.top == rectF.bottom) {
                return;
            }

            // Example: display width 1080 with left -2500 and right 12500 gives a span of 15000,
            // so viewWidth is 1080 * 10000 / 15000 = 720; any span under 10000 is capped to the
            // full width.
            float viewWidth = width * TEN_THOUSAND / (float)(rectF.right - rectF.left);
            if (viewWidth > (float)width) {
                viewWidth = (float)width;
            }

            float viewHeight = height * TEN_THOUSAND / (float)(rectF.bottom - rectF.top);
            if (viewHeight > (float)height) {
                viewHeight = (float)height;
            }

            // Capped at 10000, the largest span the bind rect can hold.
            float bindWidth = rectF.right - rectF.left;
            if (bindWidth > TEN_THOUSAND) {
                bindWidth = TEN_THOUSAND;
            }

            float bindHeight = rectF.bottom - rectF.top;
            if (bindHeight > TEN_THOUSAND) {
                bindHeight = TEN_THOUSAND;
            }

            MRectF bindRect = new MRectF(rectF.left, rectF.top, rectF.right, rectF.bottom);
            MRectF elment = new MRectF(0, 0, viewWidth, viewHeight);

            // Only axes with an edge outside 0 to 10000 are cropped; on an in-range axis bindRect
            // keeps the given values and the element runs from 0 to the view size. The left edge
            // takes precedence over the right, and the top over the bottom, when both overflow.
            if ((rectF.left < 0) || (rectF.top < 0) || (rectF.right > TEN_THOUSAND) || (rectF.bottom > TEN_THOUSAND)) {

                if (rectF.left < 0) {
                    bindRect.left = 0;
                    bindRect.right = (bindWidth <= TEN_THOUSAND) ? bindWidth : TEN_THOUSAND;
                    // Continuing the example, the element starts at 2500 * 1080 / 15000 = 180 and
                    // ends at 900, with bindRect 0 to 10000.
                    elment.left = (-rectF.left) * (float)width / (rectF.right - rectF.left);
                    elment.right = elment.left + viewWidth;
                } else if (rectF.right > TEN_THOUSAND) {
                    bindRect.right = TEN_THOUSAND;
                    bindRect.left = (bindWidth <= TEN_THOUSAND) ? bindRect.right - bindWidth : 0;
                    // Example: width 1080, left 5000 and right 15000 give a span of 10000, so
                    // element right is 1080 - 5000 * 1080 / 10000 = 540 and element left is 540 -
                    // 1080 = -540, extending past the display.
                    elment.right = width - (rectF.right - TEN_THOUSAND) * (float)width / (rectF.right - rectF.left);
                    elment.left = elment.right - viewWidth;
                }

                if (rectF.top < 0) {
                    bindRect.top = 0;
                    bindRect.bottom = (bindHeight <= TEN_THOUSAND) ? bindHeight : TEN_THOUSAND;
                    elment.top = (-rectF.top) * (float)height / (rectF.bottom - rectF.top);
                    elment.bottom = elment.top + viewHeight;
                } else if (rectF.bottom > TEN_THOUSAND) {
                    bindRect.bottom = TEN_THOUSAND;
                    bindRect.top = (bindHeight <= TEN_THOUSAND) ? bindRect.bottom - bindHeight : 0;
                    elment.bottom = (float)height - (rectF.bottom - TEN_THOUSAND) * (float)height / (rectF.bottom - rectF.top);
                    elment.top = elment.bottom - viewHeight;
                }
            } else {
                // A rect fully inside the 0 to 10000 range shows across the whole display.
                elment.left = 0;
                elment.top = 0;
                elment.right = (float)width;
                elment.bottom = (float)height;
            }

            // The element rect is set before the bind rect; if either throws, the exception is
            // printed and refreshStream still runs.
            mPlayStream.setMORect(elment);
            mPlayStream.setTextureBindRect(bindRect);
        }catch (MException e){
            e.printStackTrace();
        }

        mPlayerSession.refreshStream();
    }
    /**
     * set the element rect of MStream .
     * @param rectF
     */
    public void setTextureElementRect(final MRectF rectF) {

        if( null == mPlayStream || null == mPlayerSession ) {
            return;
        }
        try {
            mPlayStream.setMORect(rectF);
        } catch (MException e) {
            e.printStackTrace();
        }
        // Refreshes even when setMORect failed.
        mPlayerSession.refreshStream();

    }

    /**
     * plays the bound stream.
     */
    public void play() {
        // Does nothing until a stream is bound and while suspended.
        if( mPlayerSession == null || false == binded || false == isResume) {
            return;
        }

        // Skipping an already playing session avoids a second play call and a duplicate STATE_PLAY
        // notification.
        if( true == isPlaying() ) {
            return;
        }

        try {
            mPlayerSession.play();

            if (null != mPlayerStateListener) {
                mPlayerStateListener.onPlayerStateChange(PlayerStateListener.STATE_PLAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * pause the bound stream.
     * @return false if pausing failed, else true
     */
    public boolean pause() {
        // No binded or isResume check here; when nothing is playing it does nothing and still
        // returns true.
        if( true == isPlaying() ) {
            try {
                mPlayerSession.pause();

                if (null != mPlayerStateListener) {
                    mPlayerStateListener.onPlayerStateChange(PlayerStateListener.STATE_PAUSE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /**
     * stop the bound stream.
     */
    public void stop() {
        // Same guards as play, but unlike play it does not check the current status first.
        if( mPlayerSession == null || false == binded || false == isResume ) {
            return ;
        }

        try {

            mPlayerSession.stop();

            if (null != mPlayerStateListener) {
                mPlayerStateListener.onPlayerStateChange(PlayerStateListener.STATE_STOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * seeks the bound stream to startTime; negative values seek to 0.
     * @param startTime
     */
    public void seekTo(final int startTime) {
        UtilFunc.Log(LOG_TAG, "seekTo " + startTime);

        if( mPlayerSession == null || false == binded || false == isResume ) {
            return;
        }

        try {
            // Negative times become 0; there is no upper clamp here, so out-of-range values go to
            // the engine as they are.
            int playStartTime = startTime < 0 ? 0 : startTime;

            // Differs from syncSeekTo only in passing false as the second argument.
            mPlayerSession.seekTo(playStartTime, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sync seeks the bound stream to startTime; negative values seek to 0.
     * @param startTime
     */
    public void syncSeekTo(final int startTime) {
        UtilFunc.Log(LOG_TAG, "syncSeekTo " + startTime);

        if( mPlayerSession == null || false == binded || false == isResume ) {
            return;
        }

        try {
            int playStartTime = startTime < 0 ? 0 : startTime;
            mPlayerSession.seekTo(playStartTime, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * judging if the session is in playing.
     * @return true or false.
     */
    public boolean isPlaying() {
        if( null == mPlayerSession ) {
            return false;
        }

        MPlayerStatus status = (MPlayerStatus)mPlayerSession.getStatus();
        // Only status code 2 counts as playing; the same code is handled as running in
        // onSessionStatus.
        if( status == null || status.mStatus != 2) {
            return false;
        }

        return true;
    }

    /**
     * judging whether a stream is bound.
     * @return true or false.
     */
    public boolean isStreamBinded() {
        return binded;
    }

    /**
     * set player volume
     * @param vol the volum of player
     */
    public void setPlayerVolume(int vol){
        try {
            if (null != mPlayerSession)
            {
                mPlayerSession.setProp(32771, vol);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPlayerRange(MPositionRange range){
        try {
            // Ignored unless a stream is bound, matching getPlayerRange.
            if (null != mPlayerSession && binded) {
                mPlayerSession.setProp(32769,range);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void setPlayerSeekDirection(boolean forward){
        try
        {
            if (null != mPlayerSession)
            {
                // Sends 1 for forward and 0 otherwise, under the same property id in both cases.
                if (forward) {
                    mPlayerSession.setProp(32770, 1);
                } else {
                    mPlayerSession.setProp(32770, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setPlayerStateListener(final PlayerStateListener playerStateListener) {
        mPlayerStateListener = playerStateListener;
    }

    /**
     * Handles status updates of the player session and forwards them to the handler.
     * @param status the current status data of the session
     */
    @Override
    public void onSessionStatus(MProcessData status) {

        // Ready, stopped and paused messages carry duration in arg1 and current time in arg2;
        // running messages carry current time and the previous status instead. init must have
        // supplied a handler before the session reports status.
        switch( status.mStatus )
        {
            case 1:
            {
                UtilFunc.Log(LOG_TAG, "STATUS_READY status.mDuration:" + status.mDuration + " status.mCurTime" + status.mCurTime );

                // Resetting to 0 means progress after ready is measured from the start of the
                // stream.
                oldPlayerTime = 0;

                Message msg = mHandler.obtainMessage(MSG_PLAYER_READY, status.mDuration, status.mCurTime) ;
                // The message is only built by obtainMessage, so removing queued READY messages
                // first does not drop it; only the newest ready state stays queued.
                mHandler.removeMessages(MSG_PLAYER_READY);
                mHandler.sendMessage(msg);
            }
            break;
            case 4:
            {
                UtilFunc.Log(LOG_TAG, "STATUS_STOPPED status.mDuration:" + status.mDuration + " status.mCurTime" + status.mCurTime );

                Message msg = mHandler.obtainMessage(MSG_PLAYER_STOPPED, status.mDuration, status.mCurTime) ;
                // Pending running messages are dropped so no stale progress arrives after the stop
                // message.
                mHandler.removeMessages(MSG_PLAYER_RUNNING);
                mHandler.removeMessages(MSG_PLAYER_STOPPED);
                mHandler.sendMessage(msg);
            }
            break;
            case 3:
            {
                UtilFunc.Log(LOG_TAG, "STATUS_PAUSED status.mDuration:" + status.mDuration + " status.mCurTime" + status.mCurTime );

                Message msg = mHandler.obtainMessage(MSG_PLAYER_PAUSED, status.mDuration, status.mCurTime) ;
                mHandler.removeMessages(MSG_PLAYER_RUNNING);
                mHandler.removeMessages(MSG_PLAYER_PAUSED);
                mHandler.sendMessage(msg);
            }
            break;
            case 2:
            {
                // only report progress after a minimum time step or a status change
                int delta = status.mCurTime < oldPlayerTime ? oldPlayerTime - status.mCurTime : status.mCurTime - oldPlayerTime;
                if( delta >= MIN_PLAYER_INTERVAL || status.mStatus != oldPlayerState ) {

                    // Passing the previous status lets the receiver tell the first running update
                    // after ready or paused from ordinary progress.
                    Message msg = mHandler.obtainMessage(MSG_PLAYER_RUNNING, status.mCurTime, oldPlayerState) ;
                    mHandler.removeMessages(MSG_PLAYER_RUNNING);
                    mHandler.sendMessage(msg);

                    // Updated only when a message is sent, so small steps add up: 1000, then 1060
                    // skipped, then 1120 sent with delta 120.
                    oldPlayerTime = status.mCurTime;
                }
            }
            break;
            case 0:
            {
                UtilFunc.Log(LOG_TAG, "STATUS_NONE status.mDuration:" + status.mDuration + " status.mCurTime" + status.mCurTime );

            }
            break;
            default:
                break;
        }

        // Updated after every callback, including status 0 and unknown codes, so transition checks
        // always compare against the last reported code.
        oldPlayerState = status.mStatus;
    }

    /**
     * resumes the context of the player session with the given surface.
     * @param holder the surface holder to render to.
     */
    public void resumeContext(SurfaceHolder holder){
        if( null != mPlayerSession ){
            try {
                // The holder is passed to the engine; a failure is printed, yet isResume is still
                // set to true.
                mPlayerSession.resumeContext(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }

            isResume = true;
        }
    }

    /**
     * suspends the context of the player session.
     */
    public void suspendContext() {

        if( null != mPlayerSession ){
            // Cleared before suspending, so guarded calls stop even if suspendContext throws;
            // without a session the flag stays as it was.
            isResume = false;

            try {
                mPlayerSession.suspendContext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
