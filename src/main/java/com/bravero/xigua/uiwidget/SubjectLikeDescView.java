/*
 * Wraps a SubjectDescriptionView inflated from a layout. show() makes this view visible, hands the
 * subject to the description view, then sets the top padding from the visibility of the siblings
 * before it. setFragment passes straight through to the description view.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.util.ScreenUtils;

public class SubjectLikeDescView extends LinearLayout {

    private SubjectDescriptionView mDescriptionView;

    public SubjectLikeDescView(Context context) {
        this(context, null);
    }

    public SubjectLikeDescView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectLikeDescView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_bucket_detail_like_desc, this, true);

        mDescriptionView = (SubjectDescriptionView) findViewById(R.id.bucket_title);
    }
    
    /**
     * 调整padding的上边距，前面存在可见的子View时上边距为ScreenUtils.dpToPx(1)，否则为0
     */
    private void adjustPadding(){
    	int left = getPaddingLeft();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        int top = 0;
        // Requires this view to be attached to a ViewGroup parent, so show() must run after it has
        // been added.
        ViewGroup parent = (ViewGroup)getParent();
        // Scans siblings backwards from the one just before this view. For example, at index 2
        // with sibling 1 GONE and sibling 0 VISIBLE, top becomes 1dp. As the first child, index is
        // -1, so top stays 0.
        int index = parent.indexOfChild(this) - 1;
		while (index >= 0) {
			if(parent.getChildAt(index).getVisibility() == VISIBLE) {
				top = ScreenUtils.dpToPx(1, getContext());
				break;
			}
        	index--;
        }
		setPadding(left, top, right, bottom);
    }

    public void show(XGSubject subject) {
        setVisibility(VISIBLE);
        mDescriptionView.setDescription(subject);
        adjustPadding();
    }

    public void setFragment(FragmentBase fragment) {
        mDescriptionView.setFragment(fragment);
    }
    
}
