/*
 * Shows a discovery header with an auto-advancing banner pager above a row of recommended tags.
 * requestBanner fetches banners into mBannerData and then signals the registered listener, and the
 * caller passes the tags to setData. setData rebuilds the tag row, builds a new BannerListAdapter
 * from the stored banners and starts a 5-second advance cycle driven by a handler that holds the
 * view weakly. Dragging the pager pauses the cycle and returning to idle restarts it. Taps on tags
 * and banners go through IntentRouter with the fragment from getJumpFragment, so setFragment must
 * be called before setData adds any tag.
 */
package com.bravero.xigua.uiwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.fragment.Discover;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.http.dto.BannerList;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGBanner;
import com.bravero.xigua.models.XGHotTag;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.XGTag.TagType;
import com.bravero.xigua.models.api.DiscoveryApis;
import com.bravero.xigua.models.api.HttpApiBase.ApiSilentDelegate;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DiscoverPhotoHeaderView extends LinearLayout implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Removes any pending switch first, so repeated calls leave at most one queued message.
	 * Nothing is queued when the adapter has one page or none, as with a single banner.
	 */
	public void startLooper() {
		stopLooper();
		if (mAdapter != null && mAdapter.getCount() > 1)
			mLoopHandler.sendEmptyMessageDelayed(MSG_AUTO_SWITCH, 5000);
	}

	public void stopLooper() {
		mLoopHandler.removeMessages(MSG_AUTO_SWITCH);
	}

	/**
	 * Run by MyHandler for each switch message. It advances one page unless the user is dragging,
	 * then queues the next message, so the cycle continues until stopLooper removes it.
	 */
	public void sendHandleMessage() {
		if (!isDragging)
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		mLoopHandler.sendEmptyMessageDelayed(MSG_AUTO_SWITCH, 5000);
	}

	private static final int MSG_AUTO_SWITCH = 0;

	/**
	 * Loop mode is enabled only when the banner count is above this, so a single banner stays as a
	 * static page.
	 */
	private static final int LOOP_LIMIT = 1;
	private View mRecommendTagHolder;
	private LinearLayout mTagContainer;
	FragmentBase mFragment;
	private BannerListAdapter mAdapter;
	/**
	 * Set by requestBanner and cleared only at the end of setData, so a new request is ignored
	 * until the caller has applied the previous result.
	 */
	private boolean mIsInProgress;
	private Handler mLoopHandler;
	/**
	 * Updated from pager scroll states. While it is true, queued switches skip the page change but
	 * still queue the next one.
	 */
	private boolean isDragging;
	/**
	 * Filled by a successful requestBanner and read by setData. BannerListAdapter.setData may grow
	 * this same list by duplicating its entries.
	 */
	List<XGBanner> mBannerData;
	private LoopViewPager mViewPager;

	public interface BannerRequestListener {
		public void onBannerRequestFinish();
	}

	BannerRequestListener mBannerRequestListener;

	public void setBannerRequestListener(
			BannerRequestListener mBannerRequestListener) {
		this.mBannerRequestListener = mBannerRequestListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tag_more:
			IntentRouter.openPopularTag(getJumpFragment(), false, "", "", 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Picks the fragment used to open new screens. It is the host fragment itself when that
	 * fragment has no parent or is a Discover, and otherwise the host's parent fragment. mFragment
	 * must already be set.
	 */
	final FragmentBase getJumpFragment() {
		if (mFragment.getParentFragment() == null
				|| mFragment instanceof Discover) {
			return mFragment;
		} else {
			return (FragmentBase) mFragment.getParentFragment();
		}
	}

	public DiscoverPhotoHeaderView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DiscoverPhotoHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DiscoverPhotoHeaderView(Context context) {
		super(context);
		init();
	}

	public void setFragment(FragmentBase fragment) {
		this.mFragment = fragment;
	}

	/**
	 * Both success and failure notify the listener. A failed or unsucceeded response leaves
	 * mBannerData unchanged, so the next setData reuses the earlier banners.
	 */
	public void requestBanner() {
		if (mIsInProgress)
			return;
		mIsInProgress = true;
		DiscoveryApis.requestBanner(new ApiSilentDelegate() {

			@Override
			public void onRequestComplete(BaseDTO dto) {
				super.onRequestComplete(dto);
				Log.d("friend", "onRequestComplete");
				if (dto != null && dto.isSucceeded()) {
					BannerList list = (BannerList) dto;
					mBannerData = list.banner;
				}
				if (mBannerRequestListener != null)
					mBannerRequestListener.onBannerRequestFinish();
			}

			@Override
			public void onRequestFailure(Throwable throwable) {
				super.onRequestFailure(throwable);
				Log.d("friend", "onRequestFailure");
				if (mBannerRequestListener != null)
					mBannerRequestListener.onBannerRequestFinish();
			}

		});
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_photo_header,
				this, true);
		// Stays hidden until setData decides from showYozoTag whether to show it.
		findViewById(R.id.flag_recommend_tag).setVisibility(INVISIBLE);
		mTagContainer = (LinearLayout) findViewById(R.id.ll_tag_container);
		findViewById(R.id.tv_tag_more).setOnClickListener(this);

		mViewPager = (LoopViewPager) findViewById(R.id.vp_viewpage);
		LinearLayout.LayoutParams pageViewParams = (LinearLayout.LayoutParams) mViewPager
				.getLayoutParams();
		// Keeps the banner height proportional to screen width: a 1080 px wide screen gives a 432
		// px tall pager.
		pageViewParams.height = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.4);
		
		mRecommendTagHolder = findViewById(R.id.recommend_tag_holder);
		// The no-argument Handler constructor binds to the looper of the thread that constructs
		// this view.
		mLoopHandler = new MyHandler(this);

	}

	/**
	 * Holds only a weak reference, so a queued switch message does not keep a detached header
	 * alive. Once the view is collected, messages are dropped and no new one is queued.
	 */
	static class MyHandler extends Handler {

		private WeakReference<DiscoverPhotoHeaderView> headerViewRef;

		public MyHandler(DiscoverPhotoHeaderView headerView) {
			super();
			headerViewRef = new WeakReference<DiscoverPhotoHeaderView>(headerView);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (headerViewRef.get() != null) {
				headerViewRef.get().sendHandleMessage();
			}
		}

	};

	/**
	 * Rebuilds the tag row from data and hides it when data is null or empty. Then rebuilds the
	 * banner pager from mBannerData, hiding the pager and stopping the cycle when there are no
	 * banners. Clearing mIsInProgress at the end allows the next requestBanner.
	 */
	public void setData(List<XGHotTag> data, boolean showYozoTag) {
		if (data == null || data.isEmpty()) {
			mRecommendTagHolder.setVisibility(GONE);
			mTagContainer.removeAllViews();
		} else {

			mTagContainer.removeAllViews();
			RecommendTagViewHolder viewHolder;
			for (int index = 0; index < data.size(); index++) {
				// One holder per tag. Holders are not stored in a field; each one stays reachable
				// through the click listeners it sets on its own views.
				viewHolder = new RecommendTagViewHolder(this);
				mTagContainer.addView(viewHolder.mWholeView);
				viewHolder.show(data.get(index));
			}
			mRecommendTagHolder.setVisibility(VISIBLE); // 有数据，让它显示
		}

		if (mBannerData == null || mBannerData.isEmpty()) {
			mViewPager.setVisibility(View.GONE);
			stopLooper();
		} else {
			// A fresh adapter is built on each call, so the pages reflect the current mBannerData.
			mAdapter = new BannerListAdapter(this);
			mAdapter.setData(mBannerData);
			mViewPager.enableLoop(mBannerData.size() > LOOP_LIMIT);
			mViewPager.setAdapter(mAdapter);
			mViewPager.setOnPageChangeListener(this);
			mViewPager.setVisibility(View.VISIBLE);
			this.startLooper();
		}

		findViewById(R.id.flag_recommend_tag).setVisibility(
				showYozoTag ? VISIBLE : GONE);
		mIsInProgress = false;

	}

	/**
	 * Binds one XGHotTag to an inflated tag tile and opens the matching tag screen when the tile's
	 * image or bottom area is tapped.
	 */
	class RecommendTagViewHolder implements View.OnClickListener {

		public View mWholeView;
		public ImageView mTagIconView;
		public XGImageView mTagImgView;
		public TextView mTagNameView;
		private XGHotTag mTag;

		/**
		 * Comma-joined ids of the tag's subjects, or empty when there are none. When it is
		 * non-empty, a tap opens the tag screen together with those images.
		 */
		private String mRecommendSubjectIds;

		@SuppressLint("InflateParams")
		public RecommendTagViewHolder(DiscoverPhotoHeaderView view) {
			super();
			mWholeView = LayoutInflater.from(view.getContext()).inflate(
					R.layout.reccommend_tag_layout, null);
			mWholeView.setClickable(false);
			mTagIconView = (ImageView) mWholeView
					.findViewById(R.id.map_icon_view);
			mTagImgView = (XGImageView) mWholeView
					.findViewById(R.id.recommend_tag_image_view);
			mTagImgView.setDisplayMode(XGImageView.Mode.ThreeColumn);
			mTagImgView.setFragment(getJumpFragment());
			mTagImgView.eablePressedEffect(false);
			RelativeLayout.LayoutParams imgViewParams = (RelativeLayout.LayoutParams) mTagImgView
					.getLayoutParams();
			imgViewParams.width = imgViewParams.height = XGApplication
					.getInstance().getResources()
					.getDimensionPixelSize(R.dimen.recommend_tag_image_size);
			mTagNameView = (TextView) mWholeView
					.findViewById(R.id.recommend_tag_name_view);
			mTagImgView.setOnClickListener(this);
			mWholeView.findViewById(R.id.recommend_bottom_view)
					.setOnClickListener(this);
		}

		private FragmentBase getJumpFragment() {
			if (DiscoverPhotoHeaderView.this.mFragment.getParentFragment() == null
					|| DiscoverPhotoHeaderView.this.mFragment instanceof Discover) {
				return DiscoverPhotoHeaderView.this.mFragment;
			} else {
				return (FragmentBase) DiscoverPhotoHeaderView.this.mFragment.getParentFragment();
			}
		}

		/**
		 * Builds mRecommendSubjectIds. Subjects with ids 7 and 9 give "7,9", and a null or empty
		 * list gives "".
		 */
		private void getRecommendSubjectIds(ArrayList<XGSubject> subjects) {
			if (subjects == null || subjects.isEmpty()) {
				mRecommendSubjectIds = "";
				return;
			}
			int size = subjects.size();
			StringBuffer buffer = new StringBuffer();
			for (int index = 0; index < size; index++) {
				if (index != 0) {
					buffer.append(",");
				}
				buffer.append(subjects.get(index).id);
			}

			mRecommendSubjectIds = buffer.toString();
		}

		@Override
		public void onClick(View v) {
			// 活动标签且带链接时打开标签内容，其余按标签id跳转
			if (mTag == null || mTag.tag == null) {
				return;
			}
			XGTag xgTag = mTag.tag;
			// An activity tag with a target URL opens its content directly. Every other tag is
			// opened by id.
			if (xgTag.type == TagType.ACTIVITY
					&& !TextUtils.isEmpty(xgTag.targetUrl)) {
				IntentRouter.openTagContent(getJumpFragment(), xgTag);
			} else {
				String tagId = null;
				// LBS tags are identified by their location's id rather than the tag id. Without a
				// poi the id stays null and the tap does nothing.
				if (xgTag.type == TagType.LBS_TAG) {
					if (xgTag.poi != null) {
						tagId = ((XGLocation) xgTag.poi).id;
					}
				} else {
					tagId = xgTag.id;
				}
				if (!TextUtils.isEmpty(tagId)) {
					if (TextUtils.isEmpty(mRecommendSubjectIds)) {
						IntentRouter.openDiscoverTag(getJumpFragment(),
								xgTag.title, tagId, xgTag.type);
					} else {
						IntentRouter.openDiscoverTagWithImages(
								getJumpFragment(), xgTag.title, tagId,
								xgTag.type, mRecommendSubjectIds);
					}
				}
			}
		}

		public void show(XGHotTag tag) {

			// LBS tags get the map icon and their raw title, while other tags use getTitle().
			boolean isLbsTag = tag != null && tag.tag != null && tag.tag.type != null
					&& tag.tag.type == TagType.LBS_TAG;
			if (isLbsTag) {
				mTagIconView.setVisibility(VISIBLE);
				mTagIconView.setImageResource(R.drawable.img_xigua_icon);
			} else {
				mTagIconView.setVisibility(GONE);
			}
			String text = "";
			if (tag != null && tag.tag != null
					&& !TextUtils.isEmpty(tag.tag.title)) {
				if (isLbsTag) {
					text = tag.tag.title;
				} else {
					text = tag.tag.getTitle();
				}
			}
			mTagNameView.setText(text);

			// The first subject's image stands for the tag when that subject has an icon.
			// Otherwise a default drawable is shown.
			if (tag != null && tag.subjects != null
					&& tag.subjects.size() >= 1
					&& tag.subjects.get(0).imageIcon != null) {
				mTagImgView.show(tag.subjects.get(0));
			} else {
				mTagImgView
						.setImageResource(R.drawable.icon_recommend_tag_default);
			}
			mTag = tag;
			getRecommendSubjectIds(tag.subjects);
		}
	}

	/**
	 * Holds one ViewHolder per page, built once in setData and kept for the adapter's lifetime.
	 * destroyItem removes nothing, and instantiateItem returns the same holder view each time its
	 * position is requested.
	 */
	class BannerListAdapter extends PagerAdapter {

		private ArrayList<BannerListAdapter.ViewHolder> mBannerViews = new ArrayList<BannerListAdapter.ViewHolder>();

		BannerListAdapter(DiscoverPhotoHeaderView view) {
			super();
		}

		/**
		 * Displays one banner. Its title, subtitle and tap handling stay blank and disabled until
		 * its image has loaded once.
		 */
		class ViewHolder implements ImageLoadingListener {

			private boolean mImgHasLoaded;
			private XGBanner mBanner;
			private View mWholeView;
			private ImageView mImageView;
			private TextView mTitle;
			private TextView mSubTitle;
			private View mBannerView;

			public ViewHolder(XGBanner banner) {
				super();
				mBanner = banner;
				mWholeView = LayoutInflater.from(
						DiscoverPhotoHeaderView.this.getContext()).inflate(
						R.layout.view_discover_loop_item, null);
				mTitle = (TextView) mWholeView
						.findViewById(R.id.tv_img_loop_title);
				mTitle.setText("");
				mSubTitle = (TextView) mWholeView
						.findViewById(R.id.tv_img_loop_subtitle);
				mSubTitle.setText("");
				mImageView = (ImageView) mWholeView
						.findViewById(R.id.iv_img_loop);
				View layout = mWholeView
						.findViewById(R.id.image_loop_layout);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout
						.getLayoutParams();
				// The text area takes half the screen width, for example 540 px on a 1080 px
				// screen.
				lp.width = ScreenUtils.getScreenWidth(mWholeView.getContext()) / 2;
				mBannerView = mWholeView.findViewById(R.id.tx_img_loop);
				mBannerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Checked in this order: the default users list, recommended users, an H5
						// tag (only when constructTag yields one), an activity tag, and popular
						// tags for anything else.
						if (mBanner.isDefaultUser()) {
							IntentRouter.openDiscoverUsers(
									getJumpFragment(),
									"",
									mBanner.title,
									0,
									true);
						} else if (mBanner.isRecommendUser()) {
							IntentRouter.openDiscoverUsers(getJumpFragment(),
									((XGBanner) mBanner).id, mBanner.title,
									mBanner.randRule, false);
						} else if (mBanner.isH5Tag()) {
							if (mBanner.constructTag() != null) {
								IntentRouter.openTagContent(getJumpFragment(),
										mBanner.constructTag());
							}
						} else if (mBanner.isActivityTag()) {
							IntentRouter.openDiscoverTagOnly(getJumpFragment(),
									mBanner.h5LinkOrTitle);
						} else {
							IntentRouter.openPopularTag(getJumpFragment(),
									true, ((XGBanner) mBanner).id, mBanner.title,
									mBanner.randRule);
						}
					}
				});
				mBannerView.setClickable(false);
			}

			public View getWholeView() {
				return mWholeView;
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// Only the first completed load fills the text and enables tapping. Later
				// completions change nothing.
				if (!mImgHasLoaded) {

					if (TextUtils.isEmpty(mBanner.title)) {
						mTitle.setText("");
					} else {
						mTitle.setText(mBanner.title);
					}
					if (TextUtils.isEmpty(mBanner.subTitle)) {
						mSubTitle.setText("");
					} else {
						mSubTitle.setText(mBanner.subTitle);
					}
					mBannerView.setClickable(true);
				}
				mImgHasLoaded = true;
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			/**
			 * Skips the request once an image has loaded, so a page that is instantiated again
			 * does not reload its image.
			 */
			public void showImg() {
				if (!mImgHasLoaded) {
					ImageLoaderHelper.displayImage(mBanner.imageUrl,
							mImageView, ImageLoaderHelper.inSampleCachedOptions,
							this);
				}
			}
		}

		@Override
		public int getCount() {
			// Counts holders, which after padding can exceed the banner count: 2 banners give 8
			// pages.
			return mBannerViews != null ? mBannerViews.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// Pages are keyed by their root view, which is the object instantiateItem returns.
			return view == (View) o;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewHolder holder = mBannerViews.get(position);
			holder.showImg();
			try {
				((ViewPager) container).addView(holder.getWholeView());
			} catch (Exception e) {
			}
			return holder.getWholeView();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Ignores null or empty input. Two banners are doubled twice (2 to 4 to 8) and three are
		 * doubled once (3 to 6), inside the given list itself. Other counts are used as they are.
		 */
		public void setData(List<XGBanner> banners) {
			if (banners == null || banners.isEmpty()) {
				return;
			}

			// 轮播图为2张或3张时复制补足
			switch (banners.size()) {
			case 2:
				banners.addAll(banners);
				banners.addAll(banners);
				break;
			case 3:
				banners.addAll(banners);
				break;
			}
			for (int i = 0; i < banners.size(); i++) {
				XGBanner banner = banners.get(i);
				BannerListAdapter.ViewHolder holder = new BannerListAdapter.ViewHolder(
						banner);
				mBannerViews.add(holder);
			}
		}
	}

	/**
	 * ViewPager states: idle restarts the timer, dragging stops it. Settling changes nothing.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			// Also lets sendHandleMessage advance pages again.
			isDragging = false;
			this.startLooper();
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			isDragging = true;
			this.stopLooper();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}
}
