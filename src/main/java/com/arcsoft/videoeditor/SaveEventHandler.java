/*
 * Runs the export steps on the looper given by ProduceVideo.ShowDialog, reading and writing
 * ProduceVideo's package fields directly. A create message starts the producer. Running messages
 * keep the backlight on and record when the size limit is hit, and a pause message turns the
 * backlight off. The stop message either discards the temporary file or renames it to the final
 * name and registers it. Every stop path ends with ProduceVideo.destory followed by one of the two
 * listeners.
 */
package com.arcsoft.videoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.arcsoft.videoeditor.util.AppContext;
import com.arcsoft.videoeditor.util.UtilFunc;

import evmetia.veenginev4.basicstruct.MFileInfo;
import evmetia.veenginev4.veutils.MUtils;

/**
 * Holds a strong reference to its ProduceVideo. The what values 1, 3, 4 and 5 must match the
 * private MSG_PRODUCER_* constants there.
 */
@SuppressLint("HandlerLeak")
class SaveEventHandler extends Handler {
    final ProduceVideo produceVideo;

    public SaveEventHandler(ProduceVideo produceVideoTemp, Looper looper) {
        super(looper);
        produceVideo = produceVideoTemp;
    }

    @Override
    public void handleMessage(Message msg) {
        // 3: producer stopped
        if (msg.what == 3) {
            if (null != produceVideo.m_SysEventManager) {
                produceVideo.m_SysEventManager.controlBackLight(false);
            }

            // The discard path removes the file observer before calling destory, because destory
            // clears m_SysEventManager.
            if (524791 == produceVideo.m_CallbackReturn || produceVideo.m_bSizeExceeded) {
                // canceled, or file size reach limited.
                if (null != produceVideo.m_SysEventManager) {
                    produceVideo.m_SysEventManager.removeMediaFileObserverPath(produceVideo.m_strFullTempFileName);
                }
                if (produceVideo.m_bSizeExceeded) {
                    ((BaseActivity) produceVideo.m_Context).SetIntentResultCode(14);
                    Toast.makeText(produceVideo.m_Context, UtilFunc.getResId(produceVideo.m_Context, "VE_IDS_MSG_FILE_SIZE_EXCEEDED", "string"), Toast.LENGTH_SHORT).show();
                }

                // delete temp file.
                produceVideo.destory();

                if (null != produceVideo.m_CancelListener) {
                    produceVideo.m_CancelListener.onCancel(null);
                }
            }
            else
            {
                // remove the first one which need be replace.
                UtilFunc.deleteInDataBase(produceVideo.m_Context, produceVideo.m_strFullFileName);

                // The observer is removed here, before destory clears the manager.
                if (null != produceVideo.m_SysEventManager) {
                    produceVideo.m_SysEventManager.removeMediaFileObserverPath(produceVideo.m_strFullTempFileName);
                }

                // The temporary file becomes the final output. A false result sets result code 15
                // and ends through the cancel listener.
                boolean moveSuccess = UtilFunc.RenameFile(
                        produceVideo.m_strFullTempFileName,
                        produceVideo.m_strFullFileName);

                if (moveSuccess) {
                    // This flag is false for trim exports, which are not registered.
                    if (produceVideo.m_bNeedAddToDataBase)
                    {
                        // Add video to the MediaStore
                        MFileInfo fileInfo = MUtils.getFileInfo(AppContext
                                .GetInstance().GetVEEngine(),
                                produceVideo.m_strFullFileName);
                        // If the engine returns no file info, the file stays unregistered and
                        // m_UriName stays null, but the export still reports RESULT_OK.
                        if (null != fileInfo) {
                            produceVideo.m_UriName = UtilFunc.insertFileToDataBase(
                                    produceVideo.m_Context,
                                    produceVideo.m_strFullFileName, fileInfo);
                            UtilFunc.Log("ProduceVideo", "Produce video Uri: "
                                    + produceVideo.m_UriName);
                        }
                    }

                    ((BaseActivity) produceVideo.m_Context).SetIntentResultCode(
                            Activity.RESULT_OK);
                    UtilFunc.Log("ProduceVideo", "Produce video name: "
                            + produceVideo.m_strFullFileName);

                    // destory runs before onDismiss, so the listener sees the producer released
                    // and input enabled again.
                    produceVideo.destory();

                    if (produceVideo.m_DismissListener != null) {
                        produceVideo.m_DismissListener.onDismiss(null);
                    }
                } else {
                    ((BaseActivity) produceVideo.m_Context).SetIntentResultCode(15);
                    Toast.makeText(produceVideo.m_Context, UtilFunc.getResId(produceVideo.m_Context, "VE_IDS_MSG_UNKNOWN_IO_ERROR", "string"), Toast.LENGTH_SHORT).show();

                    produceVideo.destory();

                    if (null != produceVideo.m_CancelListener) {
                        produceVideo.m_CancelListener.onCancel(null);
                    }
                }
            }
        // 4: producer running
        } else if (msg.what == 4) {
            if (null != produceVideo.m_SysEventManager) {
                produceVideo.m_SysEventManager.controlBackLight(true);
            }
            // arg2 carries the engine error code from onSessionStatus. The flag is set only when
            // StartProducer did not find enough room for the size limit, and the stop message then
            // discards the file.
            int errorCode = msg.arg2;
            boolean reachMaxSize = (524689 == errorCode);
            if (reachMaxSize && !produceVideo.m_bEnoughSpaceForLimitedSize) {
                produceVideo.m_bSizeExceeded = true;
            }

        // 1: create producer
        } else if (msg.what == 1) {

            UtilFunc.Log("ProduceVideo", "MSG_PRODUCER_CREATE");

            // sendExportMsg locked input, and it is unlocked here. Removing other queued create
            // messages, together with the null check below, starts at most one producer.
            produceVideo.EnableUserInput(true);
            removeMessages(1);

            if (null == produceVideo.m_Producer) {
                int result;
                // A non-zero result ends the export through the cancel listener.
                if ((result = produceVideo.StartProducer()) != 0) {
                    // start produce failed
                    if (null != produceVideo.m_CancelListener) {
                        produceVideo.m_CancelListener.onCancel(null);
                    }
                }
            }

        // 5: producer paused
        } else if (msg.what == 5
                && null != produceVideo.m_SysEventManager) {
            produceVideo.m_SysEventManager.controlBackLight(false);
        }
    }

}
