/*
 * Lays out tag titles as clickable text chips in one horizontal LinearLayout and reports taps
 * through BrandListViewHolderListener. setBrand stores the list and rebuilds the chips.
 * availableOn1Line is static and estimates whether a list would fit across the screen, using the
 * same padding, gap and text size that the chip builder uses.
 */
package com.bravero.xigua.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.util.ScreenUtils;

import java.util.ArrayList;

public class BrandListViewHolder {
	private LinearLayout mView = null;
	private int mTopMargin = 0;
	private int mBottomMargin = 24;
	private static int mLeftMargin = 20;
	private static int mRightMargin = 20;

	private ArrayList<XGTag> mBrands;
	private Context mContext;
	BrandListViewHolderListener mListener;

	/**
	 * Padding and gap are pixel values and the text size is in sp. Measurement and chip creation
	 * both read these fields, so the fit estimate matches the views that are built.
	 */
	private static int mTextViewPadding = 20;
	private static int mTextViweInterval = 24;
	private static int mTextSize = 15;

	public BrandListViewHolder(Context context) {
		mContext = context;
		mView = new LinearLayout(mContext);
		mView.setOrientation(LinearLayout.HORIZONTAL);
		mView.layout(mLeftMargin, mTopMargin, mRightMargin, mBottomMargin);
	}

	/**
	 * A null or empty list, or a single tag, counts as fitting. Otherwise each tag's width is
	 * taken from the space left. For example, on a 720 px screen, left starts at 680, and tags
	 * measuring 100 px of text cost 164 each, so four fit (656) and a fifth returns false.
	 */
	public static boolean availableOn1Line(ArrayList<XGTag> tags) {
		if (tags != null && tags.size() > 0) {
			if (tags.size() == 1) {
				return true;
			}

			int left = ScreenUtils.getScreenW(XGApplication.getInstance())
					- mLeftMargin - mRightMargin;

			for (final XGTag tag : tags) {
				int lengthOfThisViewWithGap = getBrandTextViewLength(tag);
				if (left < 0 || left < lengthOfThisViewWithGap) {
					return false;
				}

				left -= lengthOfThisViewWithGap;
			}
		}

		return true;
	}

	// measured text width plus both paddings and the gap to the next tag
	private static int getBrandTextViewLength(final XGTag tag) {
		int lengthOfThisViewWithGap = 0;
		// A tag with an empty title adds no width, which matches createBrandTextview building no
		// chip for it.
		if (!TextUtils.isEmpty(tag.title)) {
			TextView tag_textview = new TextView(XGApplication.getInstance());
			tag_textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
			lengthOfThisViewWithGap = (int) (tag_textview.getPaint()
					.measureText(tag.title)
					+ mTextViewPadding * 2 + mTextViweInterval);
		}
		return lengthOfThisViewWithGap;
	}

	private TextView createBrandTextview(final XGTag brand,
			boolean doesTagNeedBreakingContent) {
		TextView tv = null;
		// Returns null for an empty title; addBrand skips such entries.
		if (!TextUtils.isEmpty(brand.title)) {
			tv = new TextView(XGApplication.getInstance());
			tv.setText(brand.title);
			tv.setTextColor(buildColorState());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
			tv.setBackgroundResource(R.drawable.xg_brand_text_view);
			tv.setPadding(mTextViewPadding, mTextViewPadding, mTextViewPadding,
					mTextViewPadding);

			// Set only when the list holds a single tag, so one long title is cut with an ellipsis
			// on one line.
			if (doesTagNeedBreakingContent) {
				tv.setSingleLine(true);
				tv.setEllipsize(TextUtils.TruncateAt.END);
			}

			tv.layout(0, 0, mTextViweInterval, 0);
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onTagClicked(brand);
					}
				}
			});
		}
		return tv;
	}

	public void addBrand(boolean removeLastButton) {
		mView.removeAllViews();
		if (mBrands != null && !mBrands.isEmpty()) {
			boolean singleBrand = mBrands.size() <= 1;
			for (int i = 0; i < mBrands.size(); i++) {
				TextView tv = createBrandTextview(mBrands.get(i), singleBrand);
				if (tv == null) {
					continue;
				}

				// addView must come before getLayoutParams, because LinearLayout assigns default
				// LinearLayout.LayoutParams when a child without params is added, and the cast
				// below relies on that.
				mView.addView(tv);
				int interval = mTextViweInterval;
				// The last index of mBrands gets no right gap. The check uses the list index, so
				// if the last entry is skipped for an empty title, the chip before it keeps its
				// gap.
				if (i == mBrands.size() - 1) {
					interval = 0;
				}

				int bottomInterval = mTextViweInterval;
				// removeLastButton true gives every chip a bottom margin equal to the gap; false
				// gives none.
				if (!removeLastButton) {
					bottomInterval = 0;
				}

				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tv
						.getLayoutParams();
				param.setMargins(0, 0, interval, bottomInterval);
				tv.setLayoutParams(param);
			}
		}
	}

	public void setBrand(ArrayList<XGTag> brands, boolean removeLastButton) {
		mBrands = brands;
		addBrand(removeLastButton);
	}

	public View getView() {
		return mView;
	}

	public void setBrandListViewHolderListener(
			BrandListViewHolderListener listener) {
		mListener = listener;
	}

	/**
	 * The pressed state is listed first because the first matching state set wins, and the empty
	 * set matches any state, so it must come last.
	 */
	private ColorStateList buildColorState() {
		int[][] states = new int[][] { new int[] { android.R.attr.state_pressed },
				new int[] {} };

		int[] colors = new int[] {
				mContext.getResources().getColor(R.color.brandNameTextColorFocus),
				mContext.getResources().getColor(R.color.brandNameTextColor), };

		return new ColorStateList(states, colors);
	}

	public interface BrandListViewHolderListener {
		public void onTagClicked(final XGTag brand);
	}
}
