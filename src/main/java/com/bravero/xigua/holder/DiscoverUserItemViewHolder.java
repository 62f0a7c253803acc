/*
 * Builds a discover-user row with a header handled by DiscoverUserHeaderViewHolder and two rows of
 * three photos, each handled by a ThreeColumnPhotoItemViewHolder. showContent sends the
 * recommendation's user to the header's show method and spreads up to six of its subjects over the
 * two rows in order. Any empty slot then gets a placeholder image. A single dimension value sets
 * both the bottom padding of the first photo row and the gap between images in both rows.
 */
package com.bravero.xigua.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGRecommendation;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;

import java.util.List;

public class DiscoverUserItemViewHolder {
    private Context mContext;
    private FragmentBase mFragmentBase;

    private View mWholeView;

    private DiscoverUserHeaderViewHolder mDiscoverUserHeaderViewHolder;
    private ThreeColumnPhotoItemViewHolder mThreeColumnPhotoItemViewHolder;
    /**
     * Second photo row, which shows the fourth to sixth subjects.
     */
    private ThreeColumnPhotoItemViewHolder mThreeColumnPhotoItemViewHolder2;

    @SuppressLint("InflateParams")
    public DiscoverUserItemViewHolder(Context context, FragmentBase fragmentBase) {
        super();
        this.mContext = context;
        this.mFragmentBase = fragmentBase;

        this.mWholeView = LayoutInflater.from(context).inflate(R.layout.discoveruser_content_layout, null);

        View userInfoView = this.mWholeView.findViewById(R.id.discoveruse_header_layout);
        // Built with the two-argument constructor, so the header uses the DiscoverUser type and
        // its follow clicks are not tracked.
        mDiscoverUserHeaderViewHolder = new DiscoverUserHeaderViewHolder(mFragmentBase, userInfoView);

        View firstThreePhotoView = this.mWholeView.findViewById(R.id.discovery_user_first_three_photo);
        int pad = (int) XGApplication.getInstance().getResources()
                .getDimension(R.dimen.common_divide_line_container_padding);
        mThreeColumnPhotoItemViewHolder = new ThreeColumnPhotoItemViewHolder(mFragmentBase, firstThreePhotoView);
        View linear_layout = mThreeColumnPhotoItemViewHolder.getItemView();
        // Only the first row gets bottom padding, which separates it from the second row; the
        // second row's padding is zeroed below.
        linear_layout.setPadding(0, 0, 0, pad);
        mThreeColumnPhotoItemViewHolder.setImgGapDimen(pad);

        View secondThreePhotoView = this.mWholeView.findViewById(R.id.discovery_user_second_three_photo);
        mThreeColumnPhotoItemViewHolder2 = new ThreeColumnPhotoItemViewHolder(mFragmentBase, secondThreePhotoView);
        View linear_layout2 = mThreeColumnPhotoItemViewHolder2.getItemView();
        linear_layout2.setPadding(0, 0, 0, 0);
        mThreeColumnPhotoItemViewHolder2.setImgGapDimen(pad);
    }

    /**
     * Expects an array of at least three entries whose indexes map to the left, middle and right
     * images. Only null slots are touched: each one is made visible and given the placeholder
     * drawable, and filled slots are left as setXGImageView set them.
     */
    private void setDefaultImg(XGSubject[] subjects, View weholeView) {
        if (subjects[0] == null) {
            ImageView imageView = (ImageView) weholeView.findViewById(R.id.left_img);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.xiguatu);
        }
        if (subjects[1] == null) {
            ImageView imageView = (ImageView) weholeView.findViewById(R.id.middle_img);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.xiguatu);
        }
        if (subjects[2] == null) {
            ImageView imageView = (ImageView) weholeView.findViewById(R.id.right_img);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.xiguatu);
        }
    }

    public View getWholeView() {
        return this.mWholeView;
    }

    public void setAddFollowListener(DiscoverUserHeaderViewHolder.AddFollowListener addFollowListener) {
        // The header holder is always created in the constructor, so this check only matters if
        // the construction order changes.
        if (mDiscoverUserHeaderViewHolder != null) {
            mDiscoverUserHeaderViewHolder.setAddFollowListener(addFollowListener);
        }
    }

    public void showContent(XGRecommendation recommendation) {
        // The recommendation itself must not be null. A null user is passed on, and the header
        // shows empty fields for it.
        XGUser user = recommendation.user;
        mDiscoverUserHeaderViewHolder.show(user);

        List<XGSubject> subjects = recommendation.subjects;

        // Example: with four subjects the first row gets [s0, s1, s2] and the second row gets [s3,
        // null, null], so the second row's middle and right images show the placeholder. Subjects
        // after the sixth are ignored.
        if (subjects != null && !subjects.isEmpty()) {
            int size = subjects.size();
            XGSubject[] subjectArr = new XGSubject[3];
            if (size > 0) {
                subjectArr[0] = subjects.get(0);
            }
            if (size > 1) {
                subjectArr[1] = subjects.get(1);
            }
            if (size > 2) {
                subjectArr[2] = subjects.get(2);
            }
            this.mThreeColumnPhotoItemViewHolder.setXGImageView(subjectArr);
            // The placeholder pass runs after setXGImageView, so it wins over whatever that call
            // did for the null slots.
            setDefaultImg(subjectArr, this.mThreeColumnPhotoItemViewHolder.getItemView());

            XGSubject[] subjectArr2 = new XGSubject[3];
            if (size > 3) {
                subjectArr2[0] = subjects.get(3);
            }
            if (size > 4) {
                subjectArr2[1] = subjects.get(4);
            }
            if (size > 5) {
                subjectArr2[2] = subjects.get(5);
            }
            this.mThreeColumnPhotoItemViewHolder2.setXGImageView(subjectArr2);
            setDefaultImg(subjectArr2, this.mThreeColumnPhotoItemViewHolder2.getItemView());

        } else {
            // One all-null array serves both rows, so all six images show the placeholder.
            XGSubject[] subjectArr = new XGSubject[3];
            this.mThreeColumnPhotoItemViewHolder.setXGImageView(subjectArr);
            this.mThreeColumnPhotoItemViewHolder2.setXGImageView(subjectArr);
            setDefaultImg(subjectArr, this.mThreeColumnPhotoItemViewHolder.getItemView());
            setDefaultImg(subjectArr, this.mThreeColumnPhotoItemViewHolder2.getItemView());
        }

    }
}
