/*
 * Holder for pinned header rows in SelectFriendAdapter2; unlike TagTextViewHolder, it sets only
 * the text and leaves the tag unchanged.
 */
package com.bravero.xigua.adapter;

import android.view.View;
import android.widget.TextView;

import com.bravero.xigua.R;

class TextViewHolder {

    TextView textView;

    TextViewHolder(View convertView) {
        textView = (TextView) convertView.findViewById(R.id.sf_sign_text);
    }

    void bindText(String text) {
        textView.setText(text);
    }
}
