/*
 * Shows short messages as toasts built from one custom view, a background layout holding a
 * centered white label, and longer messages by writing into a TextView supplied by the caller. The
 * view is built once in the constructor and reused by every quick toast. Only a cancelable toast
 * is remembered, so only that one can be dismissed by cancelQuickMessage.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastMgr 
{
	private Toast mQuickToast = null;
	private Context mContext = null;
	private LinearLayout mMainlayout = null;
	private TextView mTextView = null;

	public ToastMgr(Context context)
	{
		mContext = context;
		mMainlayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mMainlayout.setOrientation(LinearLayout.VERTICAL);
		
        // Looks the background drawable up by name at run time. If it is missing, getIdentifier
        // returns 0 and setBackgroundResource(0) leaves no background.
        int resid = mContext.getResources().getIdentifier("arccam_common_toast_bg","drawable", mContext.getPackageName());
		mMainlayout.setBackgroundResource(resid);
		
		mMainlayout.setLayoutParams(params);

		mTextView = new TextView(mContext);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTextView.setLayoutParams(params);
		mTextView.setShadowLayer(1.0f, 1.0f, 1.0f, 0xFF000000);
		mTextView.setTextColor(0xFFFFFFFF);
		// setTextSize with a single number uses scaled pixels (sp).
		mTextView.setTextSize(12);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setPadding(ScaleUtils.scaleX(20), 0, ScaleUtils.scaleX(20), 0);
		mMainlayout.addView(mTextView, params);
	}

	public void cancelLongMessage(TextView view)
	{
		if (view != null)
		{
			view.setText(null);
			// INVISIBLE keeps the label's space in the layout, so surrounding views do not shift.
			view.setVisibility(TextView.INVISIBLE);
		}
	}

	public void cancelQuickMessage()
	{
		if (mQuickToast != null)
		{
			mQuickToast.cancel();
			mQuickToast = null;
		}
	}

	public void showLongMessage(TextView view, int msgid)
	{
		if (view != null)
		{
			view.setVisibility(TextView.VISIBLE);
			view.setText(msgid);
		}
	}

	public void showLongMessage(TextView view, String message)
	{
		if (view != null)
		{
			view.setVisibility(TextView.VISIBLE);
			view.setText(message);
		}
	}

	public void showQuickMessage(int msgid, int duration, boolean cancelable)
	{
		// The text goes into the shared label that every toast built here displays.
		mTextView.setText(msgid);
		if (true == cancelable)
		{
			mQuickToast = new Toast(mContext);
			mQuickToast.setDuration(duration);
			mQuickToast.setView(mMainlayout);
			mQuickToast.show();
		}
		else
		{
			// This toast is not stored, so cancelQuickMessage cannot dismiss it. A cancelable
			// toast instead replaces any earlier reference held in mQuickToast.
			Toast toast = new Toast(mContext);
			toast.setDuration(duration);
			toast.setView(mMainlayout);
			toast.show();
		}
	}
}
