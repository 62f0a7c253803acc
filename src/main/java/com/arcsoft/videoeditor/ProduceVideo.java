/*
 * Exports a storyboard to a video file through the engine's producer session. ShowDialog creates
 * the output directory and posts a create request to a SaveEventHandler bound to the caller's
 * looper. That handler calls StartProducer, which checks free space, builds the source stream and
 * the producer, and starts encoding into a fixed temporary file. The engine reports progress
 * through onSessionStatus, which turns each status into a handler message; the handler later
 * renames the temporary file to the final name or deletes it. The handler reads and writes this
 * object's package fields directly, and destory releases the engine objects, the temporary file
 * and the input lock.
 */
package com.arcsoft.videoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.arcsoft.videoeditor.systemevent.SystemEventManager;
import com.arcsoft.videoeditor.util.AppContext;
import com.arcsoft.videoeditor.util.ArcKeyDef;
import com.arcsoft.videoeditor.util.ArcNotifyParam;
import com.arcsoft.videoeditor.util.ArcOutputSettings;
import com.arcsoft.videoeditor.util.Constants;
import com.arcsoft.videoeditor.util.RuntimeConfig;
import com.arcsoft.videoeditor.util.UtilFunc;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MProcessData;
import evmetia.veenginev4.basicstruct.MProducerParam;
import evmetia.veenginev4.basicstruct.MStreamParam;
import evmetia.veenginev4.session.ISessionStatusListener;
import evmetia.veenginev4.session.MContext;
import evmetia.veenginev4.session.MProducerSession;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veenginev4.stream.MStream;
import evmetia.utils.MRect;

public class ProduceVideo implements ISessionStatusListener
{
    private final String LOG_TAG = "ProduceVideo";

    /**
     * Scale for progress percentages: mCurTime 4500 of mDuration 9000 gives 4500 * 100 / 9000 =
     * 50.
     */
    private final static int MAX_PROGRESS = 100;

    /**
     * Message codes sent to SaveEventHandler, which compares msg.what against the same literal
     * numbers, so the two must change together.
     */
    private final static int MSG_PRODUCER_CREATE = 1;
    private final static int MSG_PRODUCER_READY = 2;
    private final static int MSG_PRODUCER_STOPPED = 3;
    private final static int MSG_PRODUCER_RUNNING = 4;
    private final static int MSG_PRODUCER_PAUSE = 5;
    private final static int MSG_PRODUCER_RESUME = 6;

    // Temporary output file names
    private static final String MVE_TMP_SAVEFILENAME = "mve_tmp_file_arcsoft_mgl_888.mp4";
    /**
     * Fixed final name used in trim mode, so every trim export targets the same path in the output
     * directory.
     */
    private static final String MVE_TRIM_TMP_SAVEFILENAME = "mve_trim_tmp_file_arcsoft_mgl_888.mp4";

    /**
     * Cast to BaseActivity throughout this class and the handler, so it must be a BaseActivity
     * instance.
     */
    Context m_Context = null;

    /**
     * Null until StartProducer succeeds and again after destory; SaveEventHandler only starts a
     * producer while this is null.
     */
    MProducerSession m_Producer = null;
    private MStoryboardSession m_Storyboard = null;
    private MStream m_Stream = null;

    /**
     * Built once by CreateSourceStream and reused on later calls until destory clears it.
     */
    private MStreamParam mStreamParam = null;
    private int m_iOutputWidth;
    private int m_iOutputHeight;

    DialogInterface.OnCancelListener m_CancelListener = null;
    DialogInterface.OnDismissListener m_DismissListener = null;

    private SaveEventHandler m_SaveEventHandler = null;

    private String m_strOutputPath = null;
    /**
     * The encoder writes here. SaveEventHandler renames it to m_strFullFileName when production
     * stops normally, and destory deletes it if it is still present.
     */
    String m_strFullTempFileName = null;

    /**
     * Final output path: either a free media name chosen in the constructor, or the fixed trim
     * name.
     */
    String m_strFullFileName = null;
    /**
     * Set only after a successful rename, and only when the file is added to the media database;
     * otherwise it stays null.
     */
    Uri m_UriName = null;

    private final int m_iResolution = 0;

    /**
     * Set to 524791 by exitProduce; SaveEventHandler treats that value, when the stop message
     * arrives, as a user cancel.
     */
    int m_CallbackReturn = 0;
    private final int m_iOldProducerStatus = 0;
    /**
     * Last percentage forwarded by onSessionStatus.
     */
    private int m_iOldProducerPercent = 0;

    /**
     * Set in StartProducer when free space minus the reserve exceeds the configured size limit; in
     * that case a max-size error from the engine does not mark the export as exceeded.
     */
    boolean m_bEnoughSpaceForLimitedSize = false;
    /**
     * Set by SaveEventHandler on a max-size error when there is not enough space; it makes the
     * stop path discard the file with result code 14.
     */
    boolean m_bSizeExceeded = false;

    private boolean m_bIsPaused = false;

    /**
     * Obtained from the activity in the constructor and cleared by destory, so every use checks it
     * for null.
     */
    protected SystemEventManager m_SysEventManager = null;

    // if save trimed result, we no need to add it to dataBase.
    boolean m_bNeedAddToDataBase;

    /**
     * Requires a BaseActivity context. Output goes into the application's target path. With trim
     * set, the fixed trim name is used and the result is kept out of the media database; otherwise
     * UtilFunc picks a free .mp4 name in that path.
     */
    @SuppressLint("NewApi")
    public ProduceVideo(Context context, MStoryboardSession storyboard, boolean trim)
    {
        m_SysEventManager = ((BaseActivity)context).getSystemEventManager();

        m_Storyboard = storyboard;
        m_Context = context;

        m_strOutputPath = AppContext.GetInstance().mArcPathDef.APP_TARGET_PATH;
        
        if (trim) {
            m_strFullFileName = m_strOutputPath +MVE_TRIM_TMP_SAVEFILENAME;
            m_bNeedAddToDataBase = false;
        } else{
            m_strFullFileName = UtilFunc.getFreeMediaFileName(m_strOutputPath, ".mp4");
            m_bNeedAddToDataBase = true;
        }
    }

    /**
     * Wraps the storyboard in a new MStream. Returns 0 on success, and 524289 when there is no
     * storyboard or init throws. The codec type is 1 when RuntimeConfig.HW_SOLUTION is set and 2
     * otherwise, and it is chosen only when the parameter object is first created.
     */
    @SuppressLint("NewApi")
    private int CreateSourceStream()
    {
        int iRet = 524289;

        if (null != m_Storyboard)
        {
            if (null == mStreamParam) { 
                mStreamParam = new MStreamParam();
                if (RuntimeConfig.HW_SOLUTION) {
                    mStreamParam.mCodecType = 1;
                } else {
                    mStreamParam.mCodecType = 2;
                }
            }
            m_Stream = new MStream();
            try {
                m_Stream.init(m_Storyboard, mStreamParam);
                iRet = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return iRet;
    }

    /**
     * Sends the activity the negated flag: passing false makes it ignore user input, and true
     * makes it accept input again. Does nothing without a context.
     */
    final void EnableUserInput(boolean bEnbale)
    {
        if (null != m_Context)
        {
            ((BaseActivity)m_Context).onNotify(ArcKeyDef.NOTIFY_ALL_IGNORE_USER_INPUT, new ArcNotifyParam(Boolean.valueOf(!bEnbale)));
        }
    }

    /**
     * Returns 0 when the output directory exists or was created. Otherwise it sets intent result
     * code 12 and returns 1, and ShowDialog then posts no export request.
     */
    private int PreSave()
    {
        int iRet = 0;

        // create target path.
        if (!UtilFunc.CreateMultilevelDirectory(m_strOutputPath)) {
            ((BaseActivity)m_Context).SetIntentResultCode(12);
            iRet = 1;
        }
        else
        {
            iRet = 0;
        }

        return iRet;
    }

    /**
     * Runs when SaveEventHandler handles a create message. Returns 0 once the producer has started
     * and 524289 on any failure; on the storage and stream failures it also sets an intent result
     * code and shows a toast.
     */
    final int StartProducer()
    {
        int iRet = 524289;
        if (m_Storyboard == null)
        {
            return 524289;
        }

        AppContext appContext =  AppContext.GetInstance();
        MContext context = appContext.GetVEEngine();
        ArcOutputSettings outputSettings = appContext.GetOutputSettings();
        m_iOutputWidth = outputSettings.GetResolWidth();
        m_iOutputHeight = outputSettings.GetResolHeight();
        long limitedSize = outputSettings.GetFileSizeLimit();
        long freeSpace = UtilFunc.GetFreeSpace(m_strOutputPath);
        // Bitrate is derived from the output resolution; the same value is later given to the
        // producer.
        long bitrates = UtilFunc.GetOutputBitrate(m_iOutputWidth, m_iOutputHeight);
        long freeSpaceLeft;
        // Estimated output bytes are seconds times bitrate divided by 8. When the activity was
        // launched from trim, seconds is RANGE_LEN in milliseconds rounded up; otherwise it is the
        // storyboard duration rounded to the nearest second. For example, 12400 ms gives (12400 +
        // 500) / 1000 = 12 s, and at 4000000 bits per second that is 12 * 4000000 / 8 = 6000000
        // bytes. A missing RANGE_LEN of -1 rounds up to 0 seconds.
        if (UtilFunc.checkSDCardFull((((BaseActivity) m_Context)
                .getIntent()
                .getBooleanExtra("TRIM_SWITH_TO_VE", false) ? ((long) Math
                .ceil(((BaseActivity) m_Context)
                        .getIntent()
                        .getIntExtra("RANGE_LEN",
                                -1) 
                        / 1000.0))
                : ((long) (m_Storyboard
                        .getDuration() + 500)) / 1000)
                        * bitrates / 8, m_strOutputPath))
        {
            ((BaseActivity)m_Context).SetIntentResultCode(14);
            Toast.makeText(m_Context, UtilFunc.getResId(m_Context, "VE_IDS_MSG_STORAGE_LOW", "string"), Toast.LENGTH_SHORT).show();

            return 524289;
        }
        else
        {
            // The reserve RuntimeConfig.PRESERVERED_SPACE * 1024 is taken off the free space
            // before it is compared with the size limit; a limit of 0 skips that comparison and
            // leaves m_bEnoughSpaceForLimitedSize false.
            if (0 == limitedSize)
            {
                // Not limited size
                freeSpaceLeft = freeSpace - RuntimeConfig.PRESERVERED_SPACE*1024L;
            }
            else if (freeSpace - RuntimeConfig.PRESERVERED_SPACE*1024L > limitedSize)
            {
                // Enough space for limited size
                m_bEnoughSpaceForLimitedSize = true;
            }
            else
            {
                // Free space left after the reserved space.
                freeSpaceLeft = freeSpace - RuntimeConfig.PRESERVERED_SPACE*1024L;
            }
        }

        // The stream must exist before the producer, because bindStream below attaches it.
        iRet = CreateSourceStream();
        if (iRet != 0)
        {
            ((BaseActivity)m_Context).SetIntentResultCode(4);
            Toast.makeText(m_Context, UtilFunc.getResId(m_Context, "VE_IDS_MSG_UNEXPECTED_APP_EXCEPTION", "string"), Toast.LENGTH_SHORT).show();
            return 524289;
        }

        // The producer always encodes into this fixed temporary name; the file is renamed or
        // deleted when production stops.
        m_strFullTempFileName = m_strOutputPath + MVE_TMP_SAVEFILENAME;

        // Set Profile
        int fileFormat = outputSettings.GetFileFormat();
        int videoFormat = outputSettings.GetVideoFormat();
        int audioFormat = outputSettings.GetAudioFormat();
        int frameRate = (int)outputSettings.GetFrameRate();
        int videoBitrate = (int)outputSettings.GetVideoBitrate();
        int resolWidth  = m_iOutputWidth;
        int resolHeight = m_iOutputHeight;

        // The bitrate and frame rate read from the settings are replaced by values derived from
        // the output resolution.
        videoBitrate = (int)UtilFunc.GetOutputBitrate(resolWidth, resolHeight);
        frameRate = (int)UtilFunc.GetOutputFrameRate(resolWidth, resolHeight);

        MProducerParam producerParam = new MProducerParam();
        producerParam.mFileFormat = fileFormat;
        producerParam.mVideoFormat = videoFormat;
        producerParam.mAudioFormat = audioFormat;
        producerParam.mVideoFrameRate = frameRate;
        producerParam.mVideoBitrate = videoBitrate;
        producerParam.mMaxFileSize = 0;
        producerParam.mDstFile = m_strFullTempFileName;

        producerParam.quanlity = 0;

        // Buffer type is 1 only when Constants.CPUINFO is 12 and the SDK level is below 18, and 0
        // in every other case.
        if (Constants.CPUINFO==12)
        {
            if (Constants.ANDROID_SDK_LEVEL < 18){
                producerParam.bufferType = 1;
            } else {
                producerParam.bufferType = 0;
            }
        } else {
            producerParam.bufferType = 0;
        }

        // The display area covers the full output resolution on the activity's current surface
        // holder; resumeContext later hands the producer a fresh holder.
        MDisplayContext dc = MDisplayContext.newInstance(new MRect(0, 0, resolWidth, resolHeight), ((BaseActivity)m_Context).getSurfaceHolder());
        // The Producer Options
        m_Producer = new MProducerSession();
        // Order matters: init registers this object as the status listener, then the stream is
        // bound and encoding starts. On any exception the half-built producer is uninitialised,
        // errors from that step are ignored, and m_Producer is nulled so a later create request
        // can try again.
        try {
            m_Producer.init(context, producerParam, dc, this);
            m_Producer.bindStream(m_Stream);
            m_Producer.start();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                m_Producer.unInit();
            } catch (Exception e1) {
            }
            m_Producer = null;
            Toast.makeText(m_Context, UtilFunc.getResId(m_Context, "VE_IDS_MSG_UNEXPECTED_APP_EXCEPTION", "string"), Toast.LENGTH_SHORT).show();
            return 524289;
        }

        // Watches the temporary file once it is being written; exitProduce or the stop message
        // handler removes the observer.
        if (null != m_SysEventManager) {
            m_SysEventManager.addMediaFileObserver(m_strFullTempFileName);
        }

        iRet = 0;
        return iRet;
    }

    /**
     * Tears down one export and runs on every stop path in SaveEventHandler. Pending create
     * requests are removed first so no new producer starts, and m_SysEventManager is nulled so
     * later callbacks skip backlight and observer work. The stream is unbound and the producer
     * released before the stream itself. Finally any leftover temporary file is deleted and user
     * input is enabled again.
     */
    final void destory() {

        if (null != m_SaveEventHandler) {
            m_SaveEventHandler.removeMessages(MSG_PRODUCER_CREATE);
        }

        if (null != m_SysEventManager) {
            m_SysEventManager.controlBackLight(false);

        }

        m_SysEventManager = null;

        try {
            if (m_Producer != null) {
                m_Producer.unbindStream();
                m_Producer.unInit();
                m_Producer = null;
            }
            if (m_Stream != null) {
                m_Stream.unInit();
                m_Stream = null;
            }
            this.mStreamParam = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        m_Storyboard = null;

        if (UtilFunc.IsFileExisted(m_strFullTempFileName)) {
            UtilFunc.DeleteFile(m_strFullTempFileName);
        }

        EnableUserInput(true);
        UtilFunc.Log(LOG_TAG, "destory");
    }

    /**
     * Entry point for an export. It must run on a thread with a Looper, because the handler is
     * bound to Looper.myLooper() and onSessionStatus posts to it without a null check. Returns
     * PreSave's result, and only on 0 is the create request posted.
     */
    public int ShowDialog()
    {
        m_SaveEventHandler = new SaveEventHandler(this, Looper.myLooper());

        int iRet = 0;

        iRet = PreSave();
        if (0 == iRet)
        {
            sendExportMsg();
        }

        return iRet;
    }

    /**
     * Asks the running producer to cancel, printing any exception instead of rethrowing it.
     * Nothing happens before StartProducer has created a producer.
     */
    public void cancelProduced()
    {
        if (m_Producer != null)
        {
            try {
                m_Producer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * m_CallbackReturn is set before cancelling so that the stop message caused by the cancel
     * takes the discard path in SaveEventHandler, which deletes the temporary file and calls the
     * cancel listener.
     */
    public void exitProduce()
    {
        m_CallbackReturn = 524791;

        if (null != m_SysEventManager) {
            m_SysEventManager.removeMediaFileObserverPath(m_strFullTempFileName);
        }
        cancelProduced();
    }

    public String getProduceFileName()
    {
        return m_strFullFileName;
    }

    public Uri getProduceUriName()
    {
        return m_UriName;
    }

    public int getResolution()
    {
        return m_iResolution;
    }

    /**
     * Engine callback that forwards each status as a handler message, so the work runs on the
     * handler's looper. Status 1 sends the ready code with the duration, 4 sends the stopped code
     * with the final percentage, 2 sends the running code, and 3 sends the pause code.
     */
    @Override
    public void onSessionStatus(MProcessData processData)
    {
        if (processData.mStatus == 1)
        {
            Message msg = m_SaveEventHandler.obtainMessage(MSG_PRODUCER_READY, processData.mDuration, 0);
            m_SaveEventHandler.sendMessage(msg);
        }
        else if (processData.mStatus == 4)
        {
            int percent = processData.mCurTime * MAX_PROGRESS / processData.mDuration;
            m_iOldProducerPercent = percent;
            Message msg = m_SaveEventHandler.obtainMessage(MSG_PRODUCER_STOPPED, percent, 0);
            m_SaveEventHandler.sendMessage(msg);
        }
        else if (processData.mStatus == 2)
        {
            int percent = processData.mCurTime * MAX_PROGRESS / processData.mDuration;
            // Error code 524689 is forwarded in arg2 so the handler can flag the size limit; other
            // running updates send 0 in arg2.
            boolean reachMaxSize = 524689 == processData.mErrorCode;
            if (reachMaxSize)
            {
                m_iOldProducerPercent = percent;
                Message msg = m_SaveEventHandler.obtainMessage(MSG_PRODUCER_RUNNING, percent, processData.mErrorCode);
                m_SaveEventHandler.sendMessage(msg);
            }
            else if (processData.mStatus == 0 && percent <= m_iOldProducerPercent)
            {
                // do nothing.
            }
            else
            {
                m_iOldProducerPercent = percent;
                Message msg = m_SaveEventHandler.obtainMessage(MSG_PRODUCER_RUNNING, percent, 0);
                m_SaveEventHandler.sendMessage(msg);
            }
        }
        else if (processData.mStatus == 3)
        {
            // Removing any queued pause message first keeps at most one of them in the queue.
            m_SaveEventHandler.removeMessages(MSG_PRODUCER_PAUSE);
            m_SaveEventHandler.sendEmptyMessage(MSG_PRODUCER_PAUSE);
        }
    }

    /**
     * Drops a pending create request so a queued export does not start while paused. It then
     * records the pause and asks the producer to pause, printing any exception.
     */
    public void pauseProducer() {
        if(null != m_SaveEventHandler) {
            m_SaveEventHandler.removeMessages(MSG_PRODUCER_CREATE);
        }

        if (null != m_Producer || !m_bIsPaused) {
            m_bIsPaused = true;
            try {
                UtilFunc.Log(LOG_TAG, "pauseProducer");
                m_Producer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Hands the producer the activity's current surface holder; nothing happens without a
     * producer, and exceptions are printed.
     */
    public void resumeContext() {
        if(null != m_Producer) {
            try {
                UtilFunc.Log(LOG_TAG, "resumeContext");
                m_Producer.resumeContext(((BaseActivity) m_Context).getSurfaceHolder());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the pause flag and asks the producer to resume, printing any exception.
     */
    public void resumeProducer() {
        if(null != m_Producer || m_bIsPaused) {
            m_bIsPaused = false;
            try {
                UtilFunc.Log(LOG_TAG, "resumeProducer");
                m_Producer.resume();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Locks user input and announces the export start, then posts the create request with the
     * final file name in obj. SaveEventHandler unlocks input when it handles that request.
     * ShowDialog must have created the handler first, or nothing is sent.
     */
    public void sendExportMsg() {
        if (null != m_Context && null != m_SaveEventHandler) {

            EnableUserInput(false);

            ((BaseActivity) m_Context).onNotify(
                    ArcKeyDef.NOTIFY_EXPORT_START, null);

            Message msg = m_SaveEventHandler.obtainMessage(MSG_PRODUCER_CREATE,
                    0, 0);
            msg.obj = m_strFullFileName;
            m_SaveEventHandler.sendMessage(msg);
        }
    }

    /**
     * SaveEventHandler calls this listener with a null dialog on every failure or discard path.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        m_CancelListener = cancelListener;
    }

    /**
     * SaveEventHandler calls this listener with a null dialog after a successful export.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        m_DismissListener = dismissListener;
    }

    /**
     * Asks the producer to suspend its display context; nothing happens without a producer, and
     * exceptions are printed.
     */
    @SuppressLint("NewApi")
    public void suspendContext() {
        if(null != m_Producer) {
            try {
                UtilFunc.Log(LOG_TAG, "suspendContext");
                m_Producer.suspendContext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
