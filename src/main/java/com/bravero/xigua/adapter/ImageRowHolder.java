/*
 * Holds the three XGImageView cells of one grid row and fills them from a flat list, where row p
 * covers items 3p to 3p+2. Items may be subjects, favorites, directs or subject wrappers, and each
 * is reduced to its XGSubject before it is shown. A favorite item installs a
 * FavoriteImageClickListener on its cell and also stores it in the owning SubjectAdapter's shared
 * clickListener field.
 */
package com.bravero.xigua.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.fragment.UserProfile;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGFavorite;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGSubjectWrapper;
import com.bravero.xigua.uiwidget.XGImageView;

import java.util.ArrayList;

class ImageRowHolder {
    final SubjectAdapter owner;
    private XGImageView[] images;

    ImageRowHolder(SubjectAdapter owner, View view) {
        this.owner = owner;
        this.images = new XGImageView[3];
        images[0] = (XGImageView) view
                .findViewById(R.id.view_01);
        images[1] = (XGImageView) view.findViewById(R.id.view_02);
        images[2] = (XGImageView) view
                .findViewById(R.id.view_03);
        for (int position = 0; position < 3; position++) {
            images[position]
                    .setDisplayMode(XGImageView.Mode.ThreeColumn);
            images[position].setFragment(owner.fragment);
        }
        // On profile pages the second and third cells get a small left gap, and the row gets the
        // same gap as bottom padding.
        if(owner.fragment instanceof UserProfile){
            int gap_width = XGApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.small_gap_width);
            ((LinearLayout.LayoutParams)images[1].getLayoutParams()).leftMargin=gap_width;
            ((LinearLayout.LayoutParams)images[2].getLayoutParams()).leftMargin=gap_width;
            view.setPadding(0,0,0,gap_width);
        }
    }

    public void bind(ArrayList<? extends XGData> array, int position) {
        for (int i = 0; i < 3; ++i) {
            // Each cell starts hidden so that cells past the end of the list stay blank on a
            // recycled row; for example, with 7 items, row 2 asks for indices 6, 7 and 8 and shows
            // only index 6.
            images[i].setVisibility(View.INVISIBLE);
            int index = position * 3 + i;
            if (array.size() > index) {
                XGData data = array.get(index);
                XGSubject subject;
                if (data instanceof XGSubject) {
                    subject = (XGSubject)data;
                    // A plain subject gets the owner's listener only when one is set; otherwise
                    // the cell keeps whatever listener it already had.
                    if(owner.clickListener!=null){
                        images[i].setImageViewClickListener(owner.clickListener);
                    }
                } else if (data instanceof XGFavorite) {
                    owner.clickListener = new FavoriteImageClickListener(this);
                    images[i].setImageViewClickListener(owner.clickListener);
                    XGFavorite favorite = (XGFavorite) data;
                    subject = favorite.subject;
                } else if (data instanceof XGDirect){
                    subject = ((XGDirect)data).subject;
                } else {
                    subject = ((XGSubjectWrapper) data).subject;
                }
                images[i].setVisibility(View.VISIBLE);
                images[i].show(subject);
            }
        }
    }
}
