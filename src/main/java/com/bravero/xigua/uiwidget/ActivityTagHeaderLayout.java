/*
 * Builds the header of an activity tag page. The constructor inflates the layout and passes the
 * fragment to the post strip. show(tag) fills the banner, counts, expiry text and description,
 * then builds the strip of the user's works. After the description's next layout it toggles the
 * description to its collapsed form. isDescShort is shared between that one-shot layout callback
 * and the more button, which both call setMoreButtonVisable, so show resets it each time.
 */
package com.bravero.xigua.uiwidget;

import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.util.FontTextHelper;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.StatsTracker;
import com.bravero.xigua.pool.EntityPool;

public class ActivityTagHeaderLayout extends LinearLayout implements View.OnClickListener {
    private TextView mActivityNumTextView;
    private TextView mActivityRemainningTimeTv;
    TextView mActivityDescriptionTextView;
    private TextView mActivityDescMoreTv;
    private TextView mScoreDescTextView;
    private ImageView mBannerImageView;
    private LinearLayout mActivityPostByMeView;
    private ActivityPostScrollView mPostScrollView;

    private boolean isDescShort = false;
    /**
     * The number of lines the description shows while collapsed.
     */
    private int shortLineNumber = 7;
    private XGTag mTag;
    private FragmentBase mFragmentBase;

    public ActivityTagHeaderLayout(FragmentBase fragment) {
        this(fragment, null);
    }

    public ActivityTagHeaderLayout(FragmentBase fragment, AttributeSet attrs) {
        super(fragment.getActivity(), attrs);
        mFragmentBase = fragment;
        init();
    }

    /**
     * Scales the banner's height to the screen width while keeping the image's aspect ratio. For
     * example, a 1080 px wide screen and a 750x300 image give 1080 / 750 * 300 = 432 px. A null
     * image leaves the height unchanged.
     */
    private void adjustImageViewHeight(XGImage image) {
        if (image != null) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            int realWidth = dm.widthPixels;
            int realHeight = (int) (1.f * realWidth / image.width * image.height);
            ViewGroup.LayoutParams params = mBannerImageView.getLayoutParams();
            params.height = realHeight;
            mBannerImageView.setLayoutParams(params);
        }
    }

    private void init() {
        if (getContext() == null) {
            return;
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.activity_tag_header_layout, this);
            mBannerImageView = (ImageView) findViewById(R.id.iv_activity_tag_header_banner);
            mActivityNumTextView = (TextView) findViewById(R.id.tv_activity_tag_header_number);
            mActivityRemainningTimeTv = (TextView) findViewById(R.id.tv_remaining_time);
            mActivityDescriptionTextView = (TextView) findViewById(R.id.tv_activity_tag_header_desct);
            mActivityPostByMeView = (LinearLayout) findViewById(R.id.activity_tag_header_postview);
            mPostScrollView = (ActivityPostScrollView) findViewById(R.id.activit_tag_post_scrollview);
            mScoreDescTextView = (TextView) findViewById(R.id.tv_activity_tag_header_score_desc);
            mActivityDescMoreTv = (TextView) findViewById(R.id.tv_activity_tag_header_desct_more_view);
            // Must run before the strip's setData, because the strip's items read the fragment
            // when they are built.
            mPostScrollView.setBaseFragment(mFragmentBase);
            setListener();
        }
    }

    private void setListener() {
        mActivityDescMoreTv.setOnClickListener(this);
    }

    /**
     * Each call flips between collapsed and expanded: collapsed limits the text to shortLineNumber
     * lines, expanded uses the line count read at the start of the call. The arrow reflects the
     * new state. The button is hidden whenever that count is 7 or fewer, so short descriptions
     * never offer expansion.
     */
    final void setMoreButtonVisable() {
        int lineCount = mActivityDescriptionTextView.getLineCount();
        isDescShort = !isDescShort;
        mActivityDescriptionTextView.setMaxLines(isDescShort ? shortLineNumber : lineCount);
        mActivityDescMoreTv.setBackgroundResource((isDescShort ? R.drawable.shop_detail_arrow_down
                : R.drawable.shop_detail_arrow_up));
        mActivityDescMoreTv.setVisibility(((lineCount <= shortLineNumber) ? View.GONE : View.VISIBLE));
        StatsTracker.trackEvent(getContext(), "A10", "比赛标签聚合页-规则详情");
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activity_tag_header_desct_more_view:
                setMoreButtonVisable();
                break;
        }
    }

    /**
     * Hides the works section when the list is null or empty, or when every subject in it is
     * deleted. Otherwise the section keeps its current visibility. It does nothing until show has
     * set mTag.
     */
    public void setMyPostViewVisable() {
        if (mTag == null) {
            return;
        }
        if (mTag.activity.myWorks == null || mTag.activity.myWorks.isEmpty()) {
            mActivityPostByMeView.setVisibility(GONE);
            return;
        }
        mPostScrollView.setData(mTag.activity.myWorks);
        if (mPostScrollView.getSubViewCount() == 0) {
            mActivityPostByMeView.setVisibility(GONE);
        }
    }

    public void show(XGTag tag) {
        // A tag without activity data leaves the header unchanged.
        if (tag.activity == null) {
            return;
        }
        // Reset so that the first toggle after layout collapses the description instead of
        // expanding it.
        isDescShort = false;
        mTag = tag;
        adjustImageViewHeight(mTag.activity.image);
        ImageLoaderHelper.displayImage(mTag.activity.image, mBannerImageView,
                ImageLoaderHelper.stretchedFillOptions);
        FontTextHelper.setHtmlWithFontSpan(mTag.activity.countText, mActivityNumTextView);
        FontTextHelper.setHtmlWithFontSpan(mTag.activity.expireText, mActivityRemainningTimeTv);
        mActivityDescriptionTextView.setText(mTag.activity.desc);
        // Shown before measuring; the toggle after layout hides it again if the text fits in the
        // collapsed lines.
        mActivityDescMoreTv.setVisibility(View.VISIBLE);
        // The tag's works list is replaced by the pool's returned list before the strip is built
        // from it.
        mTag.activity.myWorks = EntityPool.internSubjects(mTag.activity.myWorks);
        setMyPostViewVisable();
        mScoreDescTextView.setText(mTag.activity.sortDesc != null ? mTag.activity.sortDesc : "");
        final ViewTreeObserver observer = mActivityDescriptionTextView.getViewTreeObserver();
        // Waits for a layout so that getLineCount reflects the new text. The listener removes
        // itself first, so the toggle runs once for each show call.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MethodInHighSdk.removeGlobalOnLayoutListener(mActivityDescriptionTextView, this);
                setMoreButtonVisable();
            }
        });
    }

    static class MethodInHighSdk {
        private MethodInHighSdk() {}

        public static void removeGlobalOnLayoutListener(View view,
                ViewTreeObserver.OnGlobalLayoutListener victim) {
            // removeOnGlobalLayoutListener is the ViewTreeObserver method added in API level 16.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(victim);
        }
    }
}
