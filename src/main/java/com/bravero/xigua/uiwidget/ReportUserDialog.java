package com.bravero.xigua.uiwidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bravero.xigua.R;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.util.CommonUtils;

/**
 * Asks to confirm reporting a user; on confirm the report is sent and its result shown as a
 * toast.
 */
public class ReportUserDialog implements DialogInterface.OnClickListener {
    private final AlertDialog dialog;
    private final String userId;

    public ReportUserDialog(Context context, String userId) {
        this.userId = userId;
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.report_user_title)
                .setMessage(R.string.report_user_message)
                .setPositiveButton(R.string.report_user_confirm, this)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        UserApis.reportUser(userId, new HttpApiBase.ApiBaseDelegate() {
            @Override
            public void onRequestComplete(BaseDTO dto) {
                super.onRequestComplete(dto);
                if (dto != null && dto.isSucceeded()) {
                    CommonUtils.showToastResId(R.string.report_user_done);
                }
            }
        });
    }
}
