/*
 * Bottom-sheet dialog of subject options: a show-on-profile toggle, removing oneself from the
 * subject's tags, and a finish button. The toggle only changes its selected state locally. Finish
 * sends PointApis.modifyShowOnProfileFlag when the state differs from the subject's. Removal first
 * asks for confirmation through XGAlertDialog, then calls PointApis.removeMeFromTags. Both
 * requests notify the same OnRemoveSelfListener on success.
 */
package com.bravero.xigua.uiwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bravero.xigua.R;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.PointApis;

public class SubjectOptionDialog extends Dialog implements View.OnClickListener {

    private XGSubject mSubject;
    /**
     * May be null; both callbacks check it before use.
     */
    OnRemoveSelfListener mListener;
    
    private View mShowOnProfile;
    private View mRemoveSelf;
	private View mFinish;

    /**
     * Fired after a successful tag removal and also after a successful show-on-profile change.
     */
    public interface OnRemoveSelfListener {
        void onRemoveSelf();
    }

    public SubjectOptionDialog(Context context, XGSubject subject) {
        super(context, R.style.CommonAlertDialog);
        this.mSubject = subject;
        setContentView(R.layout.dialog_sheet_subject_option);
        mShowOnProfile = findViewById(R.id.show_on_profile);
        mRemoveSelf = findViewById(R.id.remove_self_from_tags);
        mFinish = findViewById(R.id.finish);
        mShowOnProfile.setOnClickListener(this);
        mRemoveSelf.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        // Full width and bottom gravity pin the dialog as a sheet along the bottom edge.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setGravity(Gravity.BOTTOM);
        // Outside taps do not close the dialog, so a toggle change is applied only through finish.
        setCanceledOnTouchOutside(false);
        mShowOnProfile.setSelected(subject.isShowOnProfile());
    }

    private void changeShowOnProfileFlag() {
        // A request is sent only after an odd number of toggles. For example, a subject showing
        // true toggled twice is selected again, so no request is made. The subject itself is what
        // gets passed to the API.
        if (mSubject.isShowOnProfile() != mShowOnProfile.isSelected()) {
            PointApis.modifyShowOnProfileFlag(mSubject, new HttpApiBase.ApiBaseDelegate() {
                @Override
                public void onRequestComplete(BaseDTO dto) {
                    super.onRequestComplete(dto);
                    if (mListener != null && dto.isSucceeded()) {
                        mListener.onRemoveSelf();
                    }
                }
            });
        }
    }
    
    final void removeSelfFromTags() {
        PointApis.removeMeFromTags(mSubject, new HttpApiBase.ApiBaseDelegate() {
            @Override
            public void onRequestComplete(BaseDTO dto) {
                super.onRequestComplete(dto);
                if (mListener != null && dto.isSucceeded()) {
                    mListener.onRemoveSelf();
                }
            }
        });
        
    }

    private void showRemoveSelfAlert() {
        XGAlertDialog alertDialog = new XGAlertDialog(getContext(), R.string.remove_from_bucket_title);
        alertDialog.setMessage(R.string.remove_from_bucket_message);
        // The confirm and cancel labels are literal strings rather than resources.
        alertDialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeSelfFromTags();
            }
        });
        alertDialog.setNegativeButton("取消", null).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_on_profile:
                mShowOnProfile.setSelected(!mShowOnProfile.isSelected());
                break;
            case R.id.remove_self_from_tags:
                // This dialog is dismissed at once while the confirmation alert, built on the same
                // context, stays open.
                showRemoveSelfAlert();
                dismiss();
                break;
            case R.id.finish:
                // The request is started before dismiss, so its callback can arrive after the
                // dialog has closed.
                changeShowOnProfileFlag();
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnRemoveSelfListener(OnRemoveSelfListener listener) {
        this.mListener = listener;
    }
}
