/*
 * Asks the server whether an app update exists, caches a successful VersionResult on a lazily
 * created singleton, and later turns that cached result into either a toast or an update dialog.
 * checkVersion has to complete successfully before the public showUpdateMessage has anything to
 * show; with no cached result it returns silently. The dialog and the Context it was built with
 * are kept on the singleton and reused while the same Context asks again. Either dialog button
 * clears the cached result, so later showUpdateMessage calls do nothing until another check
 * succeeds; a forced update also broadcasts "force_exit".
 */
package com.bravero.xigua.models.api;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.c.a.a.k;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.VersionResult;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.util.CommonUtils;

public class VersionApis extends HttpApiBase {

    /**
     * Where the check is called from; only about causes the extra "scene" value to be passed to
     * the request builder.
     */
    public enum EnumScene {
        index,
        about
    }

    private static VersionApis singleton = null;

    XGAlertDialog mUpdateDialog;
    Context mUpdateDialogContext;

    VersionResult mVersionResult;

    private VersionApis() {

    }

    /**
     * 检查App更新
     * @param version 版本号
     * @param delegate 请求回调
     */
    public static void checkVersion(String version, RequestDelegate delegate) {
        // Defaults to the index scene, so no scene value is sent.
        checkVersion(version, delegate, EnumScene.index);
    }

    /**
     * 检查App更新
     * @param version 版本号
     * @param delegate 请求回调
     * @param scene 调用场景，about 时附带 scene 参数
     */
    public static void checkVersion(final String version, RequestDelegate delegate, final EnumScene scene) {
        sendRequest("check_version", new ApiParamBuilder() {
            @Override
            public void addParams(k p) {
                p.a("version", version);
                if (scene == EnumScene.about)
                    p.a("scene", "about");
            }
            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                // VersionResult is the class handed over for parsing, and the success branch below
                // casts the dto to it.
                return VersionResult.class;
            }
        }, new ApiDelegateDecorator(delegate) {
            @Override
            public void onRequestComplete(BaseDTO dto) {
                // Only a successful result is cached, so a failed check leaves any earlier result
                // in place; the cache is written before super.onRequestComplete runs.
                if (dto.isSucceeded()) {
                    VersionApis.getInstance().mVersionResult = (VersionResult) dto;
                }
                super.onRequestComplete(dto);
            }
        });
    }

    /**
     * Created on first use; later calls return the same instance, so checkVersion and
     * showUpdateMessage share the cached result and the dialog.
     */
    static VersionApis getInstance() {
        if (singleton == null)
            singleton = new VersionApis();
        return singleton;
    }

    /**
     * Drops the cached result so later showUpdateMessage calls return without showing anything;
     * does nothing when it is already null.
     */
    final void resetVersionResult() {
        if (mVersionResult != null) {
            synchronized (mVersionResult) {
                mVersionResult = null;
            }
        }
    }

    private void showUpdateMessage(Context fromContext, String msg) {
        showUpdateMessage(fromContext, msg, false);
    }

    private void showUpdateMessage(final Context fromContext, String msg, final boolean isForceUpdate) {
        if (msg == null) {
            assert(false);
            return;
        }

        // A new dialog is built on first use, after a button cleared it, or when a different
        // Context asks; otherwise the existing one is reused with its message and buttons
        // replaced.
        if (mUpdateDialog == null || fromContext != mUpdateDialogContext) {
            // 第二个参数是字符串资源 id
            mUpdateDialog = new XGAlertDialog(fromContext, 2131230958) {
                // Back presses are swallowed and outside touches are disabled below, so the user
                // leaves through one of the two buttons.
                @Override
                public void onBackPressed() {
                }
            };
            mUpdateDialogContext = fromContext;

            mUpdateDialog.setCanceledOnTouchOutside(false);
        }
        mUpdateDialog.setMessage(msg);

        mUpdateDialog.setPositiveButton(
                fromContext.getText(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String url = mVersionResult.url;
                        if (url == null) {
                            assert (false);
                            return;
                        }
                        if (!url.startsWith("http://")
                                && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }

                        Intent intent = new Intent(
                                "android.intent.action.VIEW",
                                Uri.parse(url));
                        // NEW_TASK is required because the activity is started from the
                        // application context rather than from an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        XGApplication.getInstance().startActivity(intent);
                        resetVersionResult();

                        // For a forced update the exit broadcast is sent through the dialog's
                        // Context after the download page is opened.
                        if (isForceUpdate)
                            mUpdateDialogContext.sendBroadcast(new Intent("force_exit"));

                        // Clearing the field makes the next call build a fresh dialog.
                        mUpdateDialog = null;
                    }
                });

        // Forced updates label the negative button as quit, since it also triggers the exit
        // broadcast.
        int negativeBtnTextId = isForceUpdate ? R.string.btn_quit : R.string.dialog_cancel;

        mUpdateDialog.setNegativeButton(
                fromContext.getText(negativeBtnTextId),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetVersionResult();

                        if (isForceUpdate)
                            mUpdateDialogContext.sendBroadcast(new Intent("force_exit"));

                        mUpdateDialog = null;
                    }
                });
        mUpdateDialog.show();
    }

    public static void showUpdateMessage(Context fromContext, boolean showsMsgIfHasNoUpdate) {
        VersionApis instance = getInstance();
        if (instance.mVersionResult == null)
            return;

        VersionResult result = instance.mVersionResult;

        // isNeedUpdate 1 shows an optional update and 2 a forced one; any other value shows a
        // toast only when showsMsgIfHasNoUpdate is true, and in that case the cached result is
        // kept.
        if (result.isNeedUpdate == 1) {
            instance.showUpdateMessage(fromContext, result.msg);
        } else if (result.isNeedUpdate == 2) {
            instance.showUpdateMessage(fromContext, result.msg, true);
        } else if (showsMsgIfHasNoUpdate) {
            CommonUtils.showToast(XGApplication.getInstance().getString(R.string.update_message_no_new_version));
        }
    }
}
