/*
 * Tag for location rows without an address, which keeps no views.
 */
package com.bravero.xigua.adapter;

import android.view.View;

class EmptyItemHolder {

    EmptyItemHolder(View convertView) {

    }
}
