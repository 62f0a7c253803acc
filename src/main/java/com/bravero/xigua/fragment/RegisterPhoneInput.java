/*
 * First step of both registration and password recovery: validates a phone number and requests a
 * verification code through RegisterApis.applyMobileRegistry. The findPassword flag, read from the
 * arguments, picks the request type, REGISTER or FIND_PASSWORD. It also picks which link text is
 * shown: in recovery mode a FindPasswordSpan link appears and the agreement text is hidden,
 * otherwise the agreement text gets an AgreementSpan. The next button and text changes are handed
 * to PhoneInputNextClickListener and PhoneInputTextWatcher. submitPhone is final and
 * package-visible, so those helper classes can reach it.
 */
package com.bravero.xigua.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.activity.BaseActivity;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.api.RegisterApis;
import com.bravero.xigua.uiwidget.ClearEditText;
import com.bravero.xigua.util.CommonUtils;

public class RegisterPhoneInput extends FragmentBase {

    private ClearEditText phoneInput;
    Button nextButton;
    private TextView agreementText;
    private TextView findPasswordLinkText;
    boolean findPassword; // for find password action
    final String resetPasswordUrl = "http://www.shop.example/auth/resetpassword";
    final int requestCode = 5000002;

    public static RegisterPhoneInput newInstance(boolean findPassword) {
        RegisterPhoneInput f = new RegisterPhoneInput();
        Bundle args = new Bundle();
        args.putBoolean("findPassword", findPassword);
        f.setArguments(args);

        return f;
    }

    final void submitPhone() {
        String phone = phoneInput.getText().toString();
        // An invalid number only shows a toast: no progress dialog and no request.
        if (!CommonUtils.isPhoneNumber(phone)) {
            CommonUtils.showToast(getString(2131231170));
        } else {
            ((BaseActivity) getActivity()).showProgressDialog(null);
            RegisterApis.MobileRegisterType type = RegisterApis.MobileRegisterType.REGISTER;
            if (findPassword) {
                type = RegisterApis.MobileRegisterType.FIND_PASSWORD;
            }
            // The phone is given to the callback along with the fragment, and the two middle
            // arguments are passed as null.
            RegisterApis.applyMobileRegistry(phone, null, null, type, new ApplyRegistryCallback(this, phone));

        }

    }


    private void initViews(View view) {
        phoneInput = (ClearEditText) view.findViewById(R.id.input_phone);
        nextButton = (Button) view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(new PhoneInputNextClickListener(this));
        phoneInput.addTextChangedListener(new PhoneInputTextWatcher(this));
        findPasswordLinkText = (TextView) view.findViewById(R.id.link_find_password);
        agreementText = (TextView) view.findViewById(R.id.agreement_text);
        if (findPassword) {
            FindPasswordSpan charStyle = new FindPasswordSpan(this);
            Spannable spannable = new SpannableString(getString(2131231192));
            // The span runs from index 11 to two characters before the end, so the string must be
            // at least 13 characters long. For a 20-character string it covers indices 11 to 17
            // and leaves the last two characters unlinked.
            spannable.setSpan(charStyle, 11, spannable.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            findPasswordLinkText.setText(spannable);
            // LinkMovementMethod is what lets the clickable span receive taps.
            findPasswordLinkText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementText.setVisibility(View.GONE);
        } else {
            AgreementSpan charStyle = new AgreementSpan(this);
            Spannable spannable = new SpannableString(getString(2131231162));
            // Unlike the recovery link, this span runs from index 11 to the very end of the
            // string.
            spannable.setSpan(charStyle, 11, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.setText(spannable);
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // getBoolean returns false when the key is absent, which means ordinary registration.
            findPassword = bundle.getBoolean("findPassword");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903190, container, false);
        initViews(view);
        return view;

    }


}
