/*
 * Builds a horizontal LinearLayout of tag chips from a list of XGTag, inflating each chip with a
 * title TextView and a delete icon. setFriends stores the list and rebuilds the chips through
 * addFriend; when not square, it also appends a search-tag view if that view fits in the width
 * left on screen. The static isShowDel flag is shared by every instance and switches delete mode:
 * a long press turns it on and notifies the listener, and while it is on, a tap removes the chip
 * and reports its tag. The width checks subtract the fixed side margins from the screen width.
 */
package com.bravero.xigua.uiwidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.ScreenUtils;

import java.util.ArrayList;

public class LabelsContainerView {
	private static int mTextViewPaddingLeft = 16;
	private static int mTextViewPadding = 8;
	private static int mTextViweInterval = 16;
	private static int mTextViewIntervalBottom = 4;
	private static int mTextSize = 15; // size/sp
	private View mSearchTag;
	/**
	 * Static, so the pixel value set by the constructor is shared by all instances and by the
	 * static width check; before any construction it holds the raw 71.
	 */
	private static int mMaxRemainLength = 71;
	private static final int MAX_REMAIN_LENGTH = 71;
	private static final int IMAGEVIEW_MARGIN = 0;
	private static int mIvDelMargin = IMAGEVIEW_MARGIN;
	private static int mLeftMargin = 14;
	private static int mRightMargin = 24;
	private ArrayList<XGTag> mListLabels;
	private boolean isAddSearchView;
	LinearLayout mView;
	Context mContext;
	public static boolean isShowDel = false;
	OnUserItemClickListener mListener;

	public void setOnUserItemClickListener(OnUserItemClickListener listener) {
		mListener = listener;
	}

	public interface OnUserItemClickListener {
		public void onUserItemClicked(XGTag boxUser);
		public void onUserItemLongClicked();
	}

	public LabelsContainerView(Context ctx) {
		mContext = ctx;
		mMaxRemainLength = ScreenUtils.dpToPx(MAX_REMAIN_LENGTH, mContext);
		mIvDelMargin = ScreenUtils.dpToPx(IMAGEVIEW_MARGIN, mContext);
		mView = new LinearLayout(ctx);
		mView.setOrientation(LinearLayout.HORIZONTAL);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private View createBrandTextview(final XGTag user, boolean isSingle) {
		View view = null;
		if (!TextUtils.isEmpty(user.title)) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_label, null);

			TextView textView = (TextView) view.findViewById(R.id.item_balbe_tv);
			final ImageView ivDel = (ImageView) view.findViewById(R.id.iv_del);
			if (isShowDel) {
				ivDel.setVisibility(View.VISIBLE);
			} else {
				ivDel.setVisibility(View.INVISIBLE);
			}
			final View itemView = view;
			textView.setText(user.getTitle().trim());
			textView.setTextColor(buildColorState());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
			textView.setBackgroundResource(R.drawable.labels_textview_selector);
			textView.setPadding(mTextViewPaddingLeft, mTextViewPadding, mTextViewPaddingLeft, mTextViewPadding);
			textView.setSingleLine(true);
			textView.setEllipsize(TruncateAt.END);
			textView.layout(0, 0, mTextViweInterval, 0);

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps do nothing until a long press has switched on delete mode.
					if (isShowDel) {
						mView.removeView(itemView);
						if (mListener != null) {
							mListener.onUserItemClicked(user);
						}
					}
				}
			});
			view.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (!isShowDel) {
						isShowDel = true;
						if (mListener != null) {
							mListener.onUserItemLongClicked();
						}
					}
					// Returning true consumes the long press, so no click fires after it.
					return true;
				}
			});
		}
		return view;
	}

	/**
	 * Estimates whether all tags fit on one row without inflating views; an empty or single-tag
	 * list always fits.
	 */
	public static boolean availableOn1Line(ArrayList<XGTag> list) {
		if (list == null || list.size() <= 0) {
			return true;
		}
		if (list.size() == 1) {
			return true;
		}
		int remainWidth = ScreenUtils.getScreenWidth(XGApplication.getInstance()) - mLeftMargin - mRightMargin;
		for (XGTag boxuser : list) {
			int width = getUserTextViewLength(boxuser);
			// A tag wider than the remaining space is still accepted while the remainder is at
			// least mMaxRemainLength plus both paddings. The remainder then goes negative, so any
			// following tag fails. Example: a 360 px screen leaves 322; tags of 200 and 150 leave
			// 122, then 122 >= 103 accepts the second tag (at 71 px) and ends at -28.
			if (remainWidth < width && remainWidth >= mMaxRemainLength + mTextViewPaddingLeft * 2) {
				remainWidth = remainWidth - width;
			} else if (remainWidth >= 0 && remainWidth >= width) {
				remainWidth = remainWidth - width;
			} else {
				return false;
			}
		}

		return true;
	}

	public void addFriend(boolean isSquare) {
		// Clearing first keeps repeated calls from duplicating chips.
		mView.removeAllViews();
		if (mListLabels == null || mListLabels.isEmpty()) {
			return;
		} else {
			boolean isSingleLine = mListLabels.size() <= 1;
			for (int i = 0; i < mListLabels.size(); i++) {
				XGTag boxuser = mListLabels.get(i);
				View view = createBrandTextview(boxuser, isSingleLine);
				if (view != null) {
					mView.addView(view);
					int marginRight = i == mListLabels.size() - 1 ? 0 : mTextViweInterval;
					int marginBottom = isSquare ? mTextViewIntervalBottom : mTextViewIntervalBottom;
					// isAddSearchView is set by setFriends only after this method returns, so this
					// reflects the search view added on an earlier call.
					if (!isSquare && isAddSearchView) {
						marginBottom = mTextViewPaddingLeft;
					}
					// After addView without params, the parent has generated
					// LinearLayout.LayoutParams, so this cast holds.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
					params.setMargins(0, 0, marginRight, marginBottom);// 设置属性
					view.setLayoutParams(params);
				}
			}
		}
	}

	/**
	 * Compares the view's natural width with the screen width minus the margins and the chips
	 * already in the container.
	 */
	public boolean availableOn1Line(View view) {
		int remainWidth = ScreenUtils.getScreenWidth(XGApplication.getInstance()) - mLeftMargin - mRightMargin
				- measureViewWidth(mView);
		int width = measureViewWidth(view);
		return remainWidth >= 0 && remainWidth >= width;

	}

	private static int getUserTextViewLength(XGTag user) {
		int len = 0;
		if (!TextUtils.isEmpty(user.title)) {
			// A throwaway TextView at the chip text size supplies the Paint. The text width plus
			// both paddings, the delete-icon margin and the interval approximates one chip.
			TextView textView = new TextView(XGApplication.getInstance());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
			len = (int) (textView.getPaint().measureText(user.getTitle().trim()) + mTextViewPaddingLeft * 2
					+ mIvDelMargin + mTextViweInterval);
		}
		return len;
	}

	public View getView() {
		return mView;
	}

	@SuppressLint("InflateParams")
	public void setFriends(ArrayList<XGTag> listLabels, boolean isSquare) {
		mListLabels = listLabels;
		addFriend(isSquare);
		if (!isSquare) {
			mSearchTag = LayoutInflater.from(mContext).inflate(R.layout.item_search_tag_view, null);
			if (availableOn1Line(mSearchTag)) {
				TextView searchTextview = (TextView) mSearchTag.findViewById(R.id.search_tv);
				Drawable add = mContext.getResources().getDrawable(R.drawable.tag_add);
				searchTextview.setCompoundDrawablesWithIntrinsicBounds(add, null, null, null);
				// The search view is sized to exactly the width left after the chips, filling the
				// rest of the row.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getRemainWidth(),
						LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.CENTER_VERTICAL;

				mView.addView(mSearchTag, params);
				isAddSearchView = true;
				mSearchTag.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The cast requires the construction Context to be an Activity.
						IntentRouter.openLabelSearch((Activity) mContext);
					}
				});
			}
		}
	}

	private ColorStateList buildColorState() {
		ColorStateList colorStateList;
		int[][] states = new int[2][];
		int[] colors = new int[2];
		// Pressed and default states map to the same theme colour; the empty state array matches
		// any state, so it goes last.
		states[0] = new int[] { android.R.attr.state_pressed };
		colors[0] = mContext.getResources().getColor(R.color.app_theme_color);
		states[1] = new int[] {};
		colors[1] = mContext.getResources().getColor(R.color.app_theme_color);

		colorStateList = new ColorStateList(states, colors);
		return colorStateList;
	}

	public int measureViewWidth(View view) {
		// UNSPECIFIED specs let the view report its natural width, ignoring any parent limits.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = view.getMeasuredWidth();

		return width;
	}

	private int getRemainWidth() {
		int remainWidth = ScreenUtils.getScreenWidth(XGApplication.getInstance()) - mLeftMargin - mRightMargin
				- measureViewWidth(mView);
		return remainWidth;
	}

	public static void setIsShowDel(boolean isShow) {
		isShowDel = isShow;
	}

	public boolean isAddSearchView() {
		return isAddSearchView;
	}

}
