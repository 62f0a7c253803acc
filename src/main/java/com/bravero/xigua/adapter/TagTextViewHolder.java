/*
 * Holder for divider rows in SelectFriendAdapter2; bindText also stores the text as the TextView's
 * tag, which the adapter's onClick uses to recognise a divider click.
 */
package com.bravero.xigua.adapter;

import android.view.View;
import android.widget.TextView;

import com.bravero.xigua.R;

class TagTextViewHolder {

    TextView textView;

    TagTextViewHolder(View convertView) {
        textView = (TextView) convertView.findViewById(R.id.sf_divider_text);
    }

    void bindText(String text) {
        textView.setTag(text);
        textView.setText(text);
    }

}
