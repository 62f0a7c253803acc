/*
 * Overlays a subject image with clickable tag views placed at each point's coordinates, plus a tag
 * icon aligned to the bottom. showLayer hides the current tags, then reuses cached TagView
 * instances by index and inflates new ones only when the subject has more named points than the
 * cache holds. Each tag view carries its XGPoint as its view tag, and onClick later reads it to
 * open a user profile or a discover-tag page through the fragment from the last showLayer call.
 * resetViewWidthHeight sizes the layer to the image's aspect ratio relative to the screen width.
 */
package com.bravero.xigua.uiwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGPoint;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.IntentRouter;

import java.util.ArrayList;

public class XGSubjectTagsLayer extends RelativeLayout implements View.OnClickListener {

	public static interface OnClickTagIconListener {
		public void onClickTagIcon();
	}

	ImageView mTagImageView;

	private boolean mIsShowing;
	private FragmentBase mFragment;
	private XGSubject mSubject;

	/**
	 * Cache of inflated tag views. It only grows, and views beyond the current subject's count
	 * stay hidden after hideLayer.
	 */
	private ArrayList<TagView> mTagViews = new ArrayList<TagView>();
	private OnClickTagIconListener mOnClickTagIconListener;

	Runnable hidePointRunnable = new Runnable() {

		@Override
		public void run() {
			hideLayer();
		}
	};

	/**
	 * Hides the tag icon when run; showLayer removes any pending post of it from the application
	 * handler.
	 */
	Runnable hideImageRunnable = new Runnable() {

		@Override
		public void run() {
			mTagImageView.setVisibility(View.GONE);
		}
	};

	private final float scale34Min = (float) (3.0 / 4 - 0.01);
	private final float scale34Max = (float) (3.0 / 4 + 0.01);

	/**
	 * Portrait images up to about 3:4 get a height of 4/3 screen width, near-square ones up to
	 * 1.02 use the screen width as height, and wider ones use it as width. On a 1080 px screen,
	 * 600x800 gives 1080x1440, 1000x1000 gives 1080x1080 and 1600x900 gives 1080x607.
	 */
	public void resetViewWidthHeight(XGImage image) {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int width = 0;
		int height = 0;

		float imageX = (float) image.width / image.height;
		if (imageX <= scale34Max) {
			height = (int) (1.0 * screenWidth / 3 * 4);
			width = (int) ((float) image.width / image.height * height);
		} else if (imageX > scale34Max && imageX <= 1.02f) {
			width = (int) (screenWidth * ((float) image.width / image.height));
			height = screenWidth;
		} else {
			width = screenWidth;
			height = (int) (width / ((float) image.width / image.height));
		}
		getLayoutParams().height = height;
		getLayoutParams().width = width;
		((FrameLayout.LayoutParams) getLayoutParams()).gravity = Gravity.CENTER;
		requestLayout();
	}

	public XGSubjectTagsLayer(Context context) {
		super(context);
		init();
	}

	public XGSubjectTagsLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XGSubjectTagsLayer(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mTagImageView = new ImageView(getContext());
		mTagImageView.setImageResource(R.drawable.ic_tag);
		mTagImageView.setScaleType(ScaleType.CENTER_INSIDE);
		mTagImageView.setId(R.id.XGSubjectTagsLayer_ImageView_tag);
		mTagImageView.setOnClickListener(this);

		LayoutParams params = new LayoutParams(getResources()
				.getDimensionPixelSize(R.dimen.XGSubjectTagsLayer_textView_width),
				getResources().getDimensionPixelSize(
						R.dimen.XGSubjectTagsLayer_textView_width));
		params.addRule(ALIGN_PARENT_BOTTOM);
		addView(mTagImageView, params);
	}

	public XGSubject getSubject() {
		return mSubject;
	}

	public void hideImageIcon() {
		mTagImageView.setVisibility(View.GONE);
	}

	public void hideLayer() {
		if (isShowing()) {
		}
		mIsShowing = false;
		// Views are only hidden, not removed, so showLayer can reuse them.
		if (!mTagViews.isEmpty()) {
			for (TagView view : mTagViews) {
				view.hide();
			}
		}
	}

	public boolean isShowing() {
		return mIsShowing;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.XGSubjectTagsLayer_ImageView_tag) {
			if (mOnClickTagIconListener != null) {
				mOnClickTagIconListener.onClickTagIcon();
			}
		} else {
			// Any other clicked view is a tag view whose tag showLayer set to its XGPoint; a user
			// link wins over a tag link.
			XGPoint tag = (XGPoint) v.getTag();
			if (tag != null) {
				if (tag.user != null) {
					IntentRouter.openUserProfile(mFragment,
							((XGUser) tag.user).id);
				} else if (tag.tag != null) {
					IntentRouter.openDiscoverTag(mFragment, tag.getTagName(),
							((XGTag) tag.tag).id, tag.tag.type);
				}
			}
		}
	}

	public void resetShowingStatus() {
		mIsShowing = false;

	}

	public void setOnClickTagIconListener(OnClickTagIconListener listener) {
		this.mOnClickTagIconListener = listener;
	}

	@SuppressLint("InflateParams")
	public void showLayer(final XGSubject subject, FragmentBase fragment) {
		this.mFragment = fragment;
		if (subject.points != null) {
			hideLayer();
			mIsShowing = true;
			TagView tagView;
			int index = 0;
			for (XGPoint point : subject.points) {
				// Points without a tag name get no view and do not advance the index, so the views
				// in use stay packed at the front of the cache.
				if (TextUtils.isEmpty(point.getTagName())) {
					continue;
				}
				if (mTagViews.size() < index + 1) {
					tagView = (TagView) LayoutInflater.from(getContext())
							.inflate(R.layout.tag_view, null);
					mTagViews.add(tagView);
					tagView.setContent(point.getTagName());
					tagView.show(point.x_axis.floatValue(), point.y_axis.floatValue(),
							TagView.TAG_VIEW_MODE.FEED, this, false);
					// Only newly inflated views need the click listener; reused ones keep the
					// listener set when they were created.
					tagView.setOnClickListener(this);
				} else {
					tagView = mTagViews.get(index);
					tagView.setVisibility(View.VISIBLE);
					tagView.setContent(point.getTagName());
					tagView.show(point.x_axis.floatValue(), point.y_axis.floatValue(),
							TagView.TAG_VIEW_MODE.FEED, this, true);
				}
				tagView.setTag(point);
				index++;
			}
			showTagIcon(subject);

			XGApplication.getHandler().removeCallbacks(hideImageRunnable);
		} else {
			hideLayer();
			showTagIcon(subject);
		}
	}

	public void showTagIcon(XGSubject subject) {
		this.mSubject = subject;

		// The icon counts every point, including those skipped above for an empty tag name.
		if (subject.points != null && !subject.points.isEmpty()) {
			mTagImageView.setVisibility(View.VISIBLE);
		} else {
			mTagImageView.setVisibility(View.GONE);
		}
	}

}
