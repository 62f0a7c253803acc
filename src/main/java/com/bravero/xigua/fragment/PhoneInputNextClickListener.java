/*
 * Click listener for the phone step's next button; all the work is done in
 * RegisterPhoneInput.submitPhone.
 */
package com.bravero.xigua.fragment;

import android.view.View;

class PhoneInputNextClickListener implements View.OnClickListener {
    final RegisterPhoneInput fragment;

    PhoneInputNextClickListener(RegisterPhoneInput fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitPhone();
    }
}
