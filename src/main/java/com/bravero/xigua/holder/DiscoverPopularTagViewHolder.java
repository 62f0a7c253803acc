/*
 * Builds a popular-tag block: a header row and two rows of three photos taken from the tag's
 * subjects. showContent hands the tag to the nested header holder. It then puts subjects 0–2 in
 * the first row and 3–5 in the second, and gives any empty slot a default square image. It also
 * joins those subjects' ids with commas into mPopularImgIds. The header's click handler reads that
 * field when it opens the tag page, so the ids come from the last showContent call.
 */
package com.bravero.xigua.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGHotTag;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.uiwidget.XGImageView;
import com.bravero.xigua.util.IntentRouter;

import java.util.List;

/**
 * 热门标签的布局
 */
public class DiscoverPopularTagViewHolder {
    private View mWholeView;
    private FragmentBase mFragmentBase;
    private DiscoverPopularTagHeaderViewHolder mPopularTagHeaderViewHolder;
    private ThreeColumnPhotoItemViewHolder mThreeColumnPhotoItemViewHolder;
    private ThreeColumnPhotoItemViewHolder mThreeColumnPhotoItemViewHolder2;
    Context mContext;
    /**
     * Package-private so the nested header class can pass it on navigation. It is written only
     * when the subject list is non-empty.
     */
    String mPopularImgIds;
    private int mImgGap;

    @SuppressLint("InflateParams")
    public DiscoverPopularTagViewHolder(Context context, FragmentBase fragmentBase) {
        this.mContext = context;
        this.mFragmentBase = fragmentBase;
        // Pixel gap applied between images in both rows and as the first row's bottom padding.
        mImgGap = XGApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.discover_tags_item_img_gap);
        mWholeView = LayoutInflater.from(mContext).inflate(R.layout.popular_tags_contents_layout, null);
        //group的头
        View headerView = mWholeView.findViewById(R.id.tag_header_view);
        mPopularTagHeaderViewHolder = new DiscoverPopularTagHeaderViewHolder(this, headerView);
        //第一行的三个条目
        View itemviewOne = mWholeView.findViewById(R.id.three_photo_item_view);
        mThreeColumnPhotoItemViewHolder = new ThreeColumnPhotoItemViewHolder(mFragmentBase, itemviewOne);
        mThreeColumnPhotoItemViewHolder.setImgGapDimen(mImgGap);
        View titleLayoutView = mThreeColumnPhotoItemViewHolder.getItemView();
        // Only the first row gets bottom padding, which spaces it from the second row. The second
        // row's padding is zeroed.
        titleLayoutView.setPadding(0, 0, 0, mImgGap);
        //groups 二行的三个条目
        View itemviewTwo = mWholeView.findViewById(R.id.three_photo_item_view2);
        mThreeColumnPhotoItemViewHolder2 = new ThreeColumnPhotoItemViewHolder(mFragmentBase, itemviewTwo);
        mThreeColumnPhotoItemViewHolder2.setImgGapDimen(mImgGap);
        View titleLayoutView2 = mThreeColumnPhotoItemViewHolder2.getItemView();
        titleLayoutView2.setPadding(0, 0, 0, 0);
        //分隔视图，隐藏
        XGImageView squareSplitView = (XGImageView) mWholeView.findViewById(R.id.tag_square_split_view);
        squareSplitView.setVisibility(View.GONE);
    }

    /**
     * The header holder routes all of its navigation through this fragment.
     */
    final FragmentBase getJumpFragment() {
        return mFragmentBase;
    }

    /**
     * 设置默认图
     */
    private void setDefaultImg(XGSubject[] datas, View titleLayoutView) {
        if (datas[0] == null) {
            ImageView img1 = (ImageView) titleLayoutView.findViewById(R.id.item_view_img_left);
            img1.setVisibility(View.VISIBLE);
            img1.setImageResource(R.drawable.default_square);
        }
        if (datas[1] == null) {
            ImageView img2 = (ImageView) titleLayoutView.findViewById(R.id.item_view_img_middle);
            img2.setVisibility(View.VISIBLE);
            img2.setImageResource(R.drawable.default_square);
        }
        if (datas[2] == null) {
            ImageView img3 = (ImageView) titleLayoutView.findViewById(R.id.item_view_img_right);
            img3.setVisibility(View.VISIBLE);
            img3.setImageResource(R.drawable.default_square);
        }
    }

    public View getWholeView() {
        return mWholeView;
    }

    public void showContent(XGHotTag data) {
        List<XGSubject> list = data.subjects;
        mPopularTagHeaderViewHolder.setData(data.tag);
        mPopularTagHeaderViewHolder.show();
        //分别取出来前3和后面的3的
        mThreeColumnPhotoItemViewHolder.getItemView().setVisibility(View.VISIBLE);
        mThreeColumnPhotoItemViewHolder2.getItemView().setVisibility(View.VISIBLE);
        // A new array starts with every entry null, so unfilled slots show the default image.
        XGSubject[] infoDatas = new XGSubject[3];
        // With no subjects, both rows get all-null arrays and all six images show the default
        // square. mPopularImgIds is not written in this branch.
        if (list == null || list.isEmpty()) {
            //没数据时显示默认图
            mThreeColumnPhotoItemViewHolder.setXGImageView(infoDatas);
            mThreeColumnPhotoItemViewHolder2.setXGImageView(infoDatas);
            setDefaultImg(infoDatas, mThreeColumnPhotoItemViewHolder.getItemView());
            setDefaultImg(infoDatas, mThreeColumnPhotoItemViewHolder2.getItemView());
        } else {    //有数据
            int length = list.size();
            // For 4 subjects with ids a, b, c and d, this builds "a,b,c,d". The first id is
            // appended without a comma, and subjects past the sixth are ignored.
            StringBuffer imgIds = new StringBuffer();
            if (length > 0) {
                infoDatas[0] = list.get(0);
                imgIds.append(infoDatas[0].id);
            }
            if (length > 1) {
                infoDatas[1] = list.get(1);
                imgIds.append(",").append(infoDatas[1].id);
            }
            if (length > 2) {
                infoDatas[2] = list.get(2);
                imgIds.append(",").append(infoDatas[2].id);
            }
            mThreeColumnPhotoItemViewHolder.setXGImageView(infoDatas);
            setDefaultImg(infoDatas, mThreeColumnPhotoItemViewHolder.getItemView());
            // A separate array feeds the second row, so the first row's data is not overwritten.
            XGSubject[] imgDatas = new XGSubject[3];
            if (length > 3) {
                imgDatas[0] = list.get(3);
                imgIds.append(",").append(imgDatas[0].id);
            }
            if (length > 4) {
                imgDatas[1] = list.get(4);
                imgIds.append(",").append(imgDatas[1].id);
            }
            if (length > 5) {
                imgDatas[2] = list.get(5);
                imgIds.append(",").append(imgDatas[2].id);
            }
            mThreeColumnPhotoItemViewHolder2.setXGImageView(imgDatas);
            setDefaultImg(imgDatas, mThreeColumnPhotoItemViewHolder2.getItemView());
            mPopularImgIds = imgIds.toString();
        }
    }

    /** 热门标签的头部视图 */
    static class DiscoverPopularTagHeaderViewHolder implements View.OnClickListener {

        final DiscoverPopularTagViewHolder owner;
        private TextView mDiscoverPopularTagName;
        private TextView mDiscoverPopularPhotoNum;
        private TextView mActivityTagStatus;    //活动文字
        private ImageView mTagLocationIcon;     //位置图标
        private View mRightViewHolder;          //右侧的热门照片视图（点击对象）
        /**
         * Format string that takes the tag's subject count as its only argument.
         */
        private String mPopularTagPhotoNum;     //热门照片数量的格式串

        private XGTag mTag;

        public DiscoverPopularTagHeaderViewHolder(DiscoverPopularTagViewHolder owner, View wholeView) {
            this.owner = owner;
            // The whole header is made clickable, so any tap on it opens the tag.
            wholeView.setClickable(true);
            wholeView.setOnClickListener(this);

            mDiscoverPopularTagName = (TextView) wholeView.findViewById(R.id.discover_popular_tag_name);
            mDiscoverPopularPhotoNum = (TextView) wholeView.findViewById(R.id.discover_popular_tag_photo_num);
            mActivityTagStatus = (TextView) wholeView.findViewById(R.id.discover_activity_tag_status);
            mTagLocationIcon = (ImageView) wholeView.findViewById(R.id.discover_tag_location_icon);
            mRightViewHolder = wholeView.findViewById(R.id.discover_tag_right);

            mPopularTagPhotoNum = owner.mContext.getResources().getString(R.string.popular_tag_photo_num);
            mRightViewHolder.setOnClickListener(this);
        }


        /**
         * 整个头部和右侧视图的点击
         */
        @Override
        public void onClick(View v) {
            if (mTag == null) {
                return;
            }
            // An activity tag with a target URL opens its own content page and skips the
            // image-list route below.
            if (mTag.type == XGTag.TagType.ACTIVITY && !TextUtils.isEmpty(mTag.targetUrl)) {
                //打开活动页面
                IntentRouter.openTagContent(owner.getJumpFragment(), mTag);
                return;
            }

            String userId = null;
            // Location tags are opened by their POI id, and all other tags by their own id. If the
            // id is empty, for example an LBS tag with no poi, nothing opens.
            if (mTag.type == XGTag.TagType.LBS_TAG) {
                if (mTag.poi != null) {
                    userId = mTag.poi.id;
                }
            } else {
                userId = mTag.id;
            }
            if (!TextUtils.isEmpty(userId)) {
                IntentRouter.openDiscoverTagWithImages(owner.getJumpFragment(), mTag.title, userId, mTag.type, owner.mPopularImgIds);
            }
        }

        public void setData(XGTag data) {
            mTag = data;
        }

        /**
         * Hides the activity status, lifts the name width limit, shows the right-side area and
         * fills in the photo count.
         */
        public void show() {
            if (mTag == null) return;
            // 这里隐藏掉活动状态
            mActivityTagStatus.setVisibility(View.GONE);
            mDiscoverPopularTagName.setMaxWidth(Integer.MAX_VALUE);

            mRightViewHolder.setVisibility(View.VISIBLE);
            mDiscoverPopularPhotoNum.setText(String.format(mPopularTagPhotoNum, mTag.subjectCount));

            //位置标签显示位置图标
            boolean isNewTag = mTag.type == XGTag.TagType.LBS_TAG;
            // Only location tags show the icon. Within this branch isNewTag is true, so the icon
            // set is feed_location_tag.
            if (isNewTag) {
                mTagLocationIcon.setVisibility(View.VISIBLE);
                mTagLocationIcon.setImageResource(isNewTag ? R.drawable.feed_location_tag : R.drawable.live_broadcast);
            } else {
                mTagLocationIcon.setVisibility(View.GONE);
            }

            // Location tags use the raw title field and other tags use getTitle(). An empty result
            // writes "" so that no earlier title remains.
            String title = isNewTag ? mTag.title : mTag.getTitle();
            if (!TextUtils.isEmpty(title)) {
                mDiscoverPopularTagName.setText(title);
            } else {
                mDiscoverPopularTagName.setText("");
            }
        }

    }
}
