/*
 * Robolectric shadow keeping one MPlayerStatus that bind, play, pause, stop and seek update. Each
 * change goes through report, which hands the listener a fresh copy from nativeGetStatus. Current
 * time is clamped to 0..duration, so seeking to 9000 in a 5000 ms storyboard gives 5000. Unbinding
 * clears the status without telling the listener.
 */
package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MColorSpace;
import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MPlayerStatus;
import evmetia.veenginev4.session.ISessionStatusListener;
import evmetia.veenginev4.session.MContext;
import evmetia.veenginev4.session.MPlayerSession;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veenginev4.stream.MStream;

/**
 * Stand-in for the native video engine's player. It shows nothing, but keeps a player's state as the engine
 * reports it to the session's listener: binding a stream makes it ready (1) with the storyboard's duration, play
 * makes it running (2), pause paused (3), stop stopped (4) at 0, seeking moves the current time. The current frame
 * is a blank picture of the display's size.
 */
@Implements(MPlayerSession.class)
public class ShadowPlayerSession {
    private ISessionStatusListener mListener;
    private MDisplayContext mDisplay;
    private final MPlayerStatus mStatus = new MPlayerStatus();
    private final Natives.Props mProps = new Natives.Props();

    @Implementation
    protected int nativeCreate(MContext ctx, MDisplayContext display, ISessionStatusListener listener) {
        mListener = listener;
        mDisplay = display;
        return Natives.handle();
    }

    @Implementation
    protected int nativeDestroy(int h) {
        mListener = null;
        return 0;
    }

    @Implementation
    protected int nativeBindStream(int h, MStream stream, int pos, boolean autoPlay) {
        Object target = ShadowVeStream.targetOf(stream);
        mStatus.mDuration = target instanceof MStoryboardSession ? ((MStoryboardSession) target).getDuration() : 0;
        mStatus.mCurTime = Math.max(0, Math.min(pos, mStatus.mDuration));
        report(1);
        if (autoPlay) {
            report(2);
        }
        return 0;
    }

    @Implementation
    protected int nativeUnbindStream(int h) {
        mStatus.mDuration = 0;
        mStatus.mCurTime = 0;
        mStatus.mStatus = 0;
        return 0;
    }

    @Implementation
    protected int nativePlay(int h) {
        report(2);
        return 0;
    }

    @Implementation
    protected int nativePause(int h) {
        report(3);
        return 0;
    }

    @Implementation
    protected int nativeStop(int h) {
        mStatus.mCurTime = 0;
        report(4);
        return 0;
    }

    @Implementation
    protected int nativeSeekTo(int h, int ms, boolean keyFrameOnly) {
        mStatus.mCurTime = Math.max(0, Math.min(ms, mStatus.mDuration));
        report(mStatus.mStatus);
        return 0;
    }

    @Implementation
    protected boolean nativeIsSeekable(int h, int dir) {
        return true;
    }

    @Implementation
    protected MPlayerStatus nativeGetStatus(int h) {
        MPlayerStatus s = new MPlayerStatus();
        s.mStatus = mStatus.mStatus;
        s.mCurTime = mStatus.mCurTime;
        s.mDuration = mStatus.mDuration;
        s.mErrorCode = mStatus.mErrorCode;
        return s;
    }

    @Implementation
    protected int nativeSetProp(int h, int prop, Object value) {
        return mProps.set(prop, value);
    }

    @Implementation
    protected Object nativeGetProp(int h, int prop) {
        return mProps.get(prop);
    }

    @Implementation
    protected MBitmap nativeGetCurFrame(int h, int skipMode) {
        int w = mDisplay == null ? 0 : mDisplay.getWidth(), ht = mDisplay == null ? 0 : mDisplay.getHeight();
        return MBitmapFactory.createMBitmapBlank(w, ht, MColorSpace.MPAF_RGB32_B8G8R8A8);
    }

    private void report(int status) {
        mStatus.mStatus = status;
        if (mListener != null) {
            mListener.onSessionStatus(nativeGetStatus(0));
        }
    }
}
