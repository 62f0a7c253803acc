/*
 * Shows up to three subjects side by side in one row and sends a tap on any of them to the comment
 * list. The row view is either passed in or inflated. Each image gets ThreeColumn display mode,
 * the fragment, and this holder as its click listener. setXGImageView binds the subject array. An
 * image is clickable only when its subject is non-null and mPhotoClickable is true, so
 * setPhotoClickable must be called before binding to take effect. onClick picks which fragment
 * opens the comment list based on the fragment's type and whether it is nested.
 */
package com.bravero.xigua.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.Discover;
import com.bravero.xigua.fragment.DiscoverPhotoContent;
import com.bravero.xigua.fragment.DiscoverPopularTagContent;
import com.bravero.xigua.fragment.DiscoverTagContent;
import com.bravero.xigua.fragment.DiscoverUserContent;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.uiwidget.XGImageView;
import com.bravero.xigua.util.IntentRouter;

public class ThreeColumnPhotoItemViewHolder implements XGImageView.OnClickListener {

    private FragmentBase mFragment;
    private LinearLayout mItemView;
    private XGImageView mLeftImage;
    private XGImageView mMiddelImage;
    private XGImageView mRightImage;

    private XGSubject[] mSubjects;

    private boolean mPhotoClickable = true;

    public ThreeColumnPhotoItemViewHolder(FragmentBase fragment){
    	// Passing no view makes the other constructor inflate the default three-column layout.
    	this(fragment, null);
    }
    
    public ThreeColumnPhotoItemViewHolder(FragmentBase fragment, View view) {
        mFragment = fragment;

        if (view == null) {
            view = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.photo_three_column_item_view, null);
        }

        mLeftImage = (XGImageView) view.findViewById(R.id.left_image);
        mMiddelImage = (XGImageView) view.findViewById(R.id.middle_image);
        mRightImage = (XGImageView) view.findViewById(R.id.right_image);
        mLeftImage.setDisplayMode(XGImageView.Mode.ThreeColumn);
        mMiddelImage.setDisplayMode(XGImageView.Mode.ThreeColumn);
        mRightImage.setDisplayMode(XGImageView.Mode.ThreeColumn);
        mLeftImage.setFragment(mFragment);
        mMiddelImage.setFragment(mFragment);
        mRightImage.setFragment(mFragment);

        // The supplied or inflated root must be a LinearLayout for this cast.
        mItemView = (LinearLayout) view;

        mLeftImage.setImageViewClickListener(this);
        mMiddelImage.setImageViewClickListener(this);
        mRightImage.setImageViewClickListener(this);
    }

    /**
     * The array needs at least three entries, and a null entry leaves its cell unclickable. For
     * example, {a, b, null} shows a and b as clickable and leaves the right cell unclickable.
     */
    public void setXGImageView(XGSubject[] subjects) {
        mSubjects = subjects;
        setLeftImageView(subjects[0]);
        setMiddleImageView(subjects[1]);
        setRightImageView(subjects[2]);
    }

    private void setLeftImageView(XGSubject subject) {
        mLeftImage.show(subject);
        if (subject != null && mPhotoClickable) {
            mLeftImage.setClickable(true);
        } else {
            mLeftImage.setClickable(false);
        }
    }

    private void setMiddleImageView(XGSubject subject) {
        mMiddelImage.show(subject);
        if (subject != null && mPhotoClickable) {
            mMiddelImage.setClickable(true);
        } else {
            mMiddelImage.setClickable(false);
        }
    }

    private void setRightImageView(XGSubject subject) {
        mRightImage.show(subject);
        if (subject != null && mPhotoClickable) {
            mRightImage.setClickable(true);
        } else {
            mRightImage.setClickable(false);
        }
    }

    public LinearLayout getItemView() {
        return mItemView;
    }

    @Override
    public boolean onClick(View view, XGSubject subject) {
        if (view == mLeftImage) {

        }
        else if (view == mMiddelImage) {

        }
        else if (view == mRightImage) {

        }
        // A nested fragment that is not Discover opens the list from its parent for photo and tag
        // content, and from itself for user and popular-tag content. Other nested types open
        // nothing. A top-level fragment or Discover opens from mFragment. The click is always
        // reported as handled.
        if (mFragment.getParentFragment() != null && !(mFragment instanceof Discover)) {
        	
        	if (mFragment instanceof DiscoverPhotoContent || mFragment instanceof DiscoverTagContent) {
                IntentRouter.openCommentListDefault((FragmentBase) (mFragment.getParentFragment()), subject.id);
			}else if (mFragment instanceof DiscoverUserContent || mFragment instanceof DiscoverPopularTagContent) {
				IntentRouter.openCommentListDefault(mFragment, subject.id);
			}
		}else {
		    IntentRouter.openCommentListDefault(mFragment, subject.id);
		}
        return true;
    }

    /**
     * Takes a pixel size and sets it as the left margin of the middle and right images only, so
     * the gap falls between cells and not before the first.
     */
    public void setImgGapDimen(int dimenPixelSize) {
        ((LinearLayout.LayoutParams) mMiddelImage.getLayoutParams()).leftMargin = dimenPixelSize;
        ((LinearLayout.LayoutParams) mRightImage.getLayoutParams()).leftMargin = dimenPixelSize;
    }

    /**
     * Read only when subjects are bound, so it affects the next setXGImageView call.
     */
    public void setPhotoClickable(boolean clickable) {
        mPhotoClickable = clickable;
    }
}
