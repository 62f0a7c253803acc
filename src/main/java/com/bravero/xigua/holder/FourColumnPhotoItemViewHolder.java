/*
 * Binds up to four XGImageView tiles to an array of subjects and routes a tile tap to that
 * subject's comment list. The tiles come either from this holder's own inflated row, where each
 * tile sits inside a wrapper, or from a caller's layout whose children are the tiles.
 * setPhotoClickable takes effect only on the next setXGImageView, so it must be called before it.
 */
package com.bravero.xigua.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.FindFriendList;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.uiwidget.XGImageView;
import com.bravero.xigua.uiwidget.XGImageView.OnClickListener;
import com.bravero.xigua.util.IntentRouter;

public class FourColumnPhotoItemViewHolder implements OnClickListener {

    /**
     * Fixed at four slots, so a bound layout may have at most four children. eablePressedEffect
     * touches all four slots and needs each one filled.
     */
    private XGImageView[] mImgs = new XGImageView[4];
    private LinearLayout mItemView;
    private FragmentBase mFragment;
    private XGSubject mSubjects[];
    private boolean mPhotoClickable = true;


    @SuppressLint("InflateParams")
	public FourColumnPhotoItemViewHolder(Context context, FragmentBase fragment) {
        mFragment = fragment;
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup layoutScroller = (ViewGroup) inflater.inflate(R.layout.four_column_photo_item_view, null);
        for (int i = 0; i < layoutScroller.getChildCount(); i++) {
            // Each child of the inflated row is a LinearLayout whose first child is the tile.
            mImgs[i] = (XGImageView) ((LinearLayout) layoutScroller.getChildAt(i)).getChildAt(0);
            mImgs[i].setDisplayMode(XGImageView.Mode.FourColumn);
            mImgs[i].setFragment(mFragment);
            mImgs[i].setImageViewClickListener(this);
        }
        mItemView = (LinearLayout) layoutScroller;
    }

    public FourColumnPhotoItemViewHolder(Context context, FragmentBase fragment, ViewGroup layout) {
        mFragment = fragment;
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Here the layout's children are the tiles themselves, with no wrapper.
            mImgs[i] = (XGImageView) layout.getChildAt(i);
            mImgs[i].setDisplayMode(XGImageView.Mode.FourColumn);
            mImgs[i].setFragment(mFragment);
            mImgs[i].setImageViewClickListener(this);
        }
        mItemView = (LinearLayout) layout;
    }

    public void eablePressedEffect(boolean enablePressedEffect){
        for (int i=0; i<mImgs.length; i++){
            mImgs[i].eablePressedEffect(enablePressedEffect);
        }
    }

    public LinearLayout getItemView() {
        return mItemView;
    }

    @Override
    public boolean onClick(View v, XGSubject subject) {
        boolean isEnable = false;
        if (v == mImgs[0] || v == mImgs[1]) {
            isEnable = true;
        } else if (v == mImgs[2]) {
            isEnable = true;
        } else if (v == mImgs[3]) {
            isEnable = true;
        }
        // Navigates and returns true only when a fragment is set and it is either top-level (no
        // parent fragment) or a FindFriendList. Otherwise it returns false without navigating.
        if (mFragment != null && (mFragment.getParentFragment() == null || mFragment instanceof FindFriendList)) {
            IntentRouter.openCommentListDefault(mFragment, subject.id);
            isEnable = true;
        } else {
            isEnable = false;
        }
        return isEnable;
    }

    public void setPhotoClickable(boolean canClickable) {
        mPhotoClickable = canClickable;
    }

    /**
     * Subject i is shown on tile i, so the array may hold at most four entries; null entries are
     * passed to show as they are. When photos are unclickable, each tile is marked unclickable;
     * otherwise the tile's clickable state is left as it was.
     */
    public void setXGImageView(XGSubject[] mSubject) {
        mSubjects = mSubject;
        for (int i = 0; i < mSubject.length; i++) {
            mImgs[i].show(mSubject[i]);
            if (mSubject == null || !mPhotoClickable) {
                mImgs[i].setClickable(false);
            }
        }
    }

}
