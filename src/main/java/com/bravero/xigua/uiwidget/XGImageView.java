/*
 * Displays a subject's image in one of several layouts chosen by Mode. OneColumn is a full-width
 * view with a tag layer, a video controller, a double-tap like and a single-tap big-image dialog.
 * The other modes are grid cells that open the detail screen on click, tint while pressed, and
 * draw a video icon and an activity badge. setDisplayMode sizes the view and show(subject) picks
 * and loads the image. The tag layer and the like overlay live in the parent view, so the view
 * must be attached before those run. Every touch goes to the GestureDetector first, then through a
 * 300 ms filter on repeated ACTION_DOWN.
 */
package com.bravero.xigua.uiwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.fragment.DiscoverTag;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.fragment.lib.FragmentStackFragment;
import com.bravero.xigua.models.XGActivityTag;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.ScreenUtils;

public class XGImageView extends XGProgressImageView implements View.OnClickListener {

    /**
     * When set, it sees a grid click first; returning true stops the default detail navigation.
     */
    private OnClickListener mClickListener;
    private ImageViewDoubleTapListener mDoubleTapListener;
    private OnLikeClickListener mOnLikeClickListener;
    /**
     * Created lazily by show in OneColumn mode and also stored as this view's tag.
     */
    private VideoController mMediaController;
    private FragmentBase mFragment;
    /**
     * A cached sibling found by id in the parent; see getTagsLayer.
     */
    private XGSubjectTagsLayer mTagsLayer;

    public XGImageView(Context context) {
        this(context, null);
    }

    public XGImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XGImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setScaleType(ScaleType.CENTER_CROP);
        setOnClickListener(this);
        mPressedColor = context.getResources().getColor(R.color.python_selected_color);
        // Fed from onTouchEvent; MyGustureListener holds this view and reads its mode and subject.
        mGestureDetector = new GestureDetector(mContext, new MyGustureListener(this));
        mVideoIconPadding = getResources().getDimensionPixelSize(R.dimen.padding_5);
    }

    public void setVideoIconPadding(int videoIconPadding) {
        this.mVideoIconPadding = videoIconPadding;
    }

    /**
     * Refreshes the drawable state only when the flag actually changes, so the pressed tint is
     * applied or cleared right away.
     */
    public void eablePressedEffect(boolean enablePressedEffect) {
        if (enablePressedEffect != mEablePressedEffect) {
            mEablePressedEffect = enablePressedEffect;
            drawableStateChanged();
        }
    }

    /**
     * The view's height becomes the column width, so grid cells are square. In ThreeColumn, a 1080
     * px screen with 2 dp = 4 px gives (1080 − 8) / 3 = 357. OneColumn uses the full screen width.
     * SMALL and MapBigColumn skip the resize. Resizing needs layout params, so the view must
     * already have them.
     */
    public void setDisplayMode(Mode mode) {
        this.mode = mode;
        int columnWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        if (mode != Mode.OneColumn) {
            if (mode == Mode.TwoColumn) {
                columnWidth /= 2;
            } else if (mode == Mode.ThreeColumn) {
                columnWidth = (columnWidth - ScreenUtils.dipToPx(2.0F, mContext) * 2) / 3;
            } else if (mode == Mode.FourColumn) {
                columnWidth = (columnWidth - ScreenUtils.dipToPx(2.0F, mContext) * 3) / 4;
            } else {
                columnWidth = 0;
            }
        }
        if (mode != Mode.SMALL && mode != Mode.MapBigColumn) {
            adjustImageViewHeight(columnWidth);
        }
    }

    public void setSubject(XGSubject subject) {
        this.mSubject = subject;
    }

    @Override
    public void onClick(View v) {
        // OneColumn taps are handled by the gesture listener instead. In the grid modes the detail
        // screen opens unless a listener returns true, which needs mSubject and mFragment to be
        // set.
        if (mode != Mode.OneColumn) {
            if (mClickListener != null) {
                boolean inspected = mClickListener.onClick(this, mSubject);
                if (!inspected) {
                    IntentRouter.openDetail(getJumpFragment(), ((XGSubject)mSubject).id, mSubject.groupId != null);
                }
            } else {
                IntentRouter.openDetail(getJumpFragment(), ((XGSubject)mSubject).id, mSubject.groupId != null);
            }
        }
    }

    Context mContext;
    Mode mode = Mode.OneColumn;
    XGSubject mSubject;
    private boolean mEablePressedEffect = true;
    private int mPressedColor;
    private int mVideoIconPadding;
    private Bitmap mVideoIcon;
    Bitmap mBadgeIcon;
    private GestureDetector mGestureDetector;
    /**
     * Static, so it is shared by every instance: a down on one image within 300 ms of a down on
     * another image is also swallowed.
     */
    private static long mLastActionDownTime = 0;
    private Animation mDoubleTapAnimation;
    ImageView mDoubleTapAnimationView;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees every event, including a swallowed second down, so double taps are
        // still detected even though super never receives that down.
        mGestureDetector.onTouchEvent(ev);
        // Swallow a second ACTION_DOWN that follows the previous one within 300 ms
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            long timeSpan = System.currentTimeMillis() - mLastActionDownTime;
            mLastActionDownTime = System.currentTimeMillis();
            // Downs at 0 ms and 250 ms make the second one return true; a down 400 ms later passes
            // through.
            if (timeSpan < 300) {
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The tint applies only in the grid modes; SRC_ATOP lays the colour over the image's own
        // pixels.
        if (mode != Mode.OneColumn && mEablePressedEffect) {
            if (isPressed()) {
                setColorFilter(mPressedColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                clearColorFilter();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode != Mode.OneColumn && mSubject != null && mSubject.isVideo()) {
            // The icon is decoded on the first draw and reused afterwards.
            if (mVideoIcon == null) {
                mVideoIcon = BitmapFactory.decodeResource(getResources(), R.drawable.list_icon_play);
            }
            // Places the icon in the top-right corner, inset by mVideoIconPadding on both sides.
            int left = getMeasuredWidth() - mVideoIcon.getWidth() - mVideoIconPadding;
            int top = mVideoIconPadding;
            canvas.drawBitmap(mVideoIcon, left, top, null);
        }
        if (mode != Mode.OneColumn && mSubject != null && mSubject.activityTag != null &&
                !TextUtils.isEmpty(mSubject.activityTag.listBadgeUrl)) {
            // The badge is skipped only when the host is DiscoverTag and the activity is in
            // PUBLICITY status.
            if(!(mFragment instanceof DiscoverTag) || mSubject.activityTag.activityStatus != XGActivityTag.ActivityStatus.PUBLICITY) {
                // Stays null until loadBadgeIcon's asynchronous load completes; drawing never
                // starts that load.
                if (mBadgeIcon != null) {
                    int left = getResources().getDimensionPixelSize(R.dimen.padding20);
                    int top = getResources().getDimensionPixelSize(R.dimen.padding20);
                    canvas.drawBitmap(mBadgeIcon, left, top, null);
                }
            }
        }
    }


    public void setFragment(FragmentBase fragment) {
        this.mFragment = fragment;
    }

    /**
     * Navigation starts from mFragment when it sits directly in a FragmentStackFragment, and from
     * its parent fragment otherwise; mFragment must be set.
     */
    private FragmentBase getJumpFragment() {
        if (this.mFragment.getParentFragment() instanceof FragmentStackFragment) {
            return mFragment;
        }
        return (FragmentBase) this.mFragment.getParentFragment();
    }

    /**
     * Sets both the layout height and the measured size at once; the width is always the screen
     * width.
     */
    private void adjustImageViewHeight(int height) {
        getLayoutParams().height = height;
        setMeasuredDimension(mContext.getResources().getDisplayMetrics().widthPixels, height);
    }

    /**
     * Loads asynchronously; on completion it stores the bitmap and invalidates, so onDraw draws
     * the badge.
     */
    private void loadBadgeIcon() {
        if(mode != Mode.OneColumn) {
            if (mSubject != null && mSubject.activityTag != null &&
                    !TextUtils.isEmpty(mSubject.activityTag.listBadgeUrl)) {
                ImageLoader.getInstance().loadImage(mSubject.activityTag.listBadgeUrl, ImageLoaderHelper.defaultOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        mBadgeIcon = loadedImage;
                        invalidate();
                    }
                });
            }
        }
    }

    /**
     * The background comes from borderColor, given without "#". A bad value falls back to
     * main_background, and an empty one uses image_background. The height equals the screen width
     * unless width/height ≤ 0.76, which gives 4/3 of the width. For example, a 1080 px screen and
     * a 600x900 image give a ratio of 0.667 and a height of 1440. A zero height gives an infinite
     * or NaN ratio, which takes the square case.
     */
    private int calcImageViewHeight(XGImage icon) {
        if (!TextUtils.isEmpty(icon.borderColor)) {
            try {
                setBackgroundColor(Color.parseColor("#" + icon.borderColor));
            } catch (Exception e) {
                setBackgroundColor(mContext.getResources().getColor(R.color.main_background));
            }
        } else {
            setBackgroundColor(mContext.getResources().getColor(R.color.image_background));
        }
        int width = XGApplication.getInstance().screenWidth;
        int height = width;
        float nature = (float) icon.width / icon.height;
        if (nature <= 0.76f) {
            setScaleType(ScaleType.FIT_CENTER);
            height = (int) (4 * (width * 1.0 / 3));
        } else {
            setScaleType(ScaleType.FIT_CENTER);
        }
        return height;
    }

    /**
     * The controller is anchored to the parent and stored as this view's tag; reset starts it from
     * a clean state.
     */
    private void setVideoController() {
        mMediaController = new VideoController(getContext());
        mMediaController.setAnchorView((ViewGroup) getParent());
        mMediaController.setKeepScreenOn(true);
        this.setTag(mMediaController);
        mMediaController.reset();
    }

    public void show(XGSubject subject) {
        this.mSubject = subject;
        // In OneColumn the controller is created once, reset on later calls, and tagged with the
        // current subject.
        if (mode == Mode.OneColumn) {
            if (mMediaController == null) {
                setVideoController();
            } else {
                mMediaController.reset();
            }
            mMediaController.setTag(subject);
        }
        if (mSubject == null) {
            // INVISIBLE keeps the view's layout space while it shows nothing.
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            XGImage xgImage;
            // OneColumn and MapBigColumn refresh and use the cover. TwoColumn and ThreeColumn use
            // imageIcon. SMALL and FourColumn prefer listIcon and fall back to imageIcon.
            if (mode == Mode.OneColumn || mode == Mode.MapBigColumn) {
                mSubject.updateCoverImage();
                xgImage = mSubject.cover;
            } else if (mode == Mode.TwoColumn || mode == Mode.ThreeColumn) {
                xgImage = mSubject.imageIcon;
            } else {
                xgImage = mSubject.listIcon != null ? mSubject.listIcon : mSubject.imageIcon;
            }
            if (xgImage != null) {
                if (mode == Mode.OneColumn) {
                    boolean shouldReloadTags = false;
                    int height = calcImageViewHeight(xgImage);
                    adjustImageViewHeight(height);
                    XGSubjectTagsLayer differentLayer = getTagsLayer();
                    // Re-show the tag layer only if it was already showing for this same non-video subject
                    if ((differentLayer != null) && (!mSubject.isVideo()) && (mSubject == differentLayer.getSubject()) && differentLayer.isShowing()) {
                        shouldReloadTags = true;
                    }
                    // Order matters: hide the layer, reset its icon for the new subject, size it
                    // to the image, and only then re-show it.
                    hideTagView();
                    setTagView();
                    differentLayer.resetViewWidthHeight(xgImage);
                    if (shouldReloadTags) {
                        showTagView();
                    }
                    // A video resets progress and shows the controller with a plain display. A
                    // still image hides the controller and loads with a preview first.
                    if (mSubject.isVideo()) {
                        mMediaController.setProgress(0);
                        mMediaController.show();
                        ImageLoaderHelper.displayImage(xgImage, this, ImageLoaderHelper.stretchedOptions);
                    } else {
                        mMediaController.hide();
                        ImageLoaderHelper.displayImageWithPreview(xgImage, this, ImageLoaderHelper.stretchedOptions);
                    }
                } else {
                    ImageLoaderHelper.displayImage(xgImage, this, ImageLoaderHelper.inSampleCachedOptions);
                }
            } else {
                // With no image, OneColumn shows an error drawable and the other modes show a
                // placeholder.
                int resId = (mode == Mode.OneColumn) ? R.drawable.default_error : R.drawable.sharedetail_placeholder;
                setImageResource(resId);
            }
            // Runs for every non-null subject; loadBadgeIcon itself does nothing in OneColumn.
            loadBadgeIcon();
        }
    }

    /**
     * Looks the layer up in the parent only once a parent exists, then caches it. While detached
     * it returns null and retries on the next call. The view with this id must be an
     * XGSubjectTagsLayer. Tapping its tag icon toggles the layer.
     */
    final XGSubjectTagsLayer getTagsLayer() {
        if (mTagsLayer == null) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                mTagsLayer = (XGSubjectTagsLayer) parent.findViewById(R.id.subject_tags_layer);
                mTagsLayer.setOnClickTagIconListener(new XGSubjectTagsLayer.OnClickTagIconListener() {
                    @Override
                    public void onClickTagIcon() {
                        XGSubjectTagsLayer tagsLayer = getTagsLayer();
                        if (tagsLayer.isShowing()) {
                            tagsLayer.hideLayer();
                        } else {
                            showTagView();
                        }
                    }
                });
            }
        }
        return mTagsLayer;
    }

    public void hideTagView() {
        XGSubjectTagsLayer tagsLayer = getTagsLayer();
        if (tagsLayer != null) {
            tagsLayer.hideLayer();
        }
    }

    public void setTagView() {
        XGSubjectTagsLayer tagsLayer = getTagsLayer();
        if (tagsLayer != null) {
            // The showing status is cleared before the icon is shown for the current subject.
            tagsLayer.resetShowingStatus();
            tagsLayer.showTagIcon(mSubject);
        }
    }

    public void showTagView() {
        XGSubjectTagsLayer tagsLayer = getTagsLayer();
        if (tagsLayer != null) {
            tagsLayer.showLayer(mSubject, mFragment);
        }
    }

    public void setDoubleTapListener(ImageViewDoubleTapListener listener) {
        this.mDoubleTapListener = listener;
    }


    public void setImageViewClickListener(OnClickListener listener) {
        this.mClickListener = listener;
    }

    public void setOnLikeClickListener(OnLikeClickListener listener) {
        mOnLikeClickListener = listener;
    }

    public void onLike() {
        // The animation starts before the listener is told, so it runs even without a listener.
        startLikeAnimation();
        if (mOnLikeClickListener != null) {
            mOnLikeClickListener.onLikeClick();
        }
    }

    public void startLikeAnimation() {
        // The overlay ImageView is added to the parent once, centred with FrameLayout params, and
        // the animation is loaded once. Later calls cancel a running animation and restart it. The
        // overlay is visible while the animation runs and GONE when it ends.
        ViewGroup layout = (ViewGroup) getParent();
        if (mDoubleTapAnimationView == null) {
            mDoubleTapAnimationView = new ImageView(mContext);
            mDoubleTapAnimationView.setImageResource(R.drawable.comment_like_bc);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            layout.addView(mDoubleTapAnimationView, lp);
            mDoubleTapAnimation = AnimationUtils.loadAnimation(mContext, R.anim.shake_and_scale);
        } else {
            mDoubleTapAnimation.cancel();
        }
        mDoubleTapAnimationView.startAnimation(mDoubleTapAnimation);
        mDoubleTapAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mDoubleTapAnimationView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDoubleTapAnimationView.setVisibility(View.GONE);
            }
        });
    }

    public interface ImageViewDoubleTapListener {
        public void onDoubleTap(XGSubject subject);
    }

    /**
     * OneColumn enables the detail-style features; every other value is a grid or compact layout.
     */
    public enum Mode {
        OneColumn, TwoColumn, ThreeColumn, SMALL, FourColumn, MapBigColumn
    }

    public interface OnClickListener {
        public boolean onClick(View v, XGSubject subject);
    }

    public interface OnLikeClickListener {
        public void onLikeClick();
    }

    /**
     * A static nested class given the view explicitly; it reads the view's package-private mode
     * and mSubject.
     */
    static class MyGustureListener extends GestureDetector.SimpleOnGestureListener {
        final XGImageView imageView;

        MyGustureListener(XGImageView imageView) {
            super();
            this.imageView = imageView;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Likes only in OneColumn, for a non-video subject whose cover has a URL; mSubject
            // must be non-null. Returning false leaves the event unconsumed.
            if (imageView.mode == Mode.OneColumn && imageView.mSubject.cover != null &&
                    imageView.mSubject.cover.url != null && !imageView.mSubject.isVideo()) {
                imageView.onLike();
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Clicks are briefly disabled so that one tap cannot open the dialog twice. Only a
            // non-video subject with a cover opens the dialog.
            CommonUtils.disableClickTemporarily(imageView);
            if (imageView.mode == Mode.OneColumn && !imageView.mSubject.isVideo() &&
                    imageView.mSubject.cover != null) {
                BigImageDialog dialog = new BigImageDialog(imageView.mContext);
                dialog.showBigImage(imageView, imageView.mSubject.cover.url);
            }
            return super.onSingleTapConfirmed(e);
        }
    }
}
