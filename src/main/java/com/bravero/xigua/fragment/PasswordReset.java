/*
 * Collects a new password for the phone number and token passed in through the arguments, then
 * sends all three through RegisterApis.findPassword. newInstance packs phone and token into the
 * arguments bundle, onCreate reads them back, and onCreateView inflates the layout and wires the
 * views. onClick routes taps to either the visibility toggle or the submission.
 * PasswordResetTextWatcher and PasswordResetCallback each receive this fragment, so text changes
 * and the request result are handled outside this class.
 */
package com.bravero.xigua.fragment;

import android.os.Bundle;
import android.text.InputType;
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

public class PasswordReset extends FragmentBase implements View.OnClickListener {

    private ClearEditText passwordInput;
    Button submitButton;
    private TextView passwordToggle;
    private String phone;
    private String token;

    public static PasswordReset newInstance(String phone, String token) {
        PasswordReset f = new PasswordReset();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("token", token);
        f.setArguments(args);

        return f;
    }

    private void togglePasswordVisibility() {
        // The label itself holds the toggle state: it is compared against two string resources,
        // and a label matching neither leaves both the label and the input type unchanged.
        String toggleText = (String) passwordToggle.getText();
        if (toggleText.equals(getString(2131231168))) {
            passwordToggle.setText(getString(2131231169));
            // Combining the visible-password variation with the text class shows the characters;
            // the branch below swaps back to the masked password variation.
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else if (toggleText.equals(getString(2131231169))) {
            passwordToggle.setText(getString(2131231168));
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    private void initViews(View view) {
        passwordInput = (ClearEditText) view.findViewById(R.id.input_password);
        passwordInput.setHint(getString(2131231189));

        passwordToggle = (TextView) view.findViewById(R.id.toggle_password_visibility);
        passwordToggle.setOnClickListener(this);
        passwordInput.addTextChangedListener(new PasswordResetTextWatcher(this));

        submitButton = (Button) view.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
    }


    private void submitPasswordReset() {
        String password = passwordInput.getText().toString();
        ((BaseActivity) getActivity()).showLoading(null);
        RegisterApis.MobileAccountBaseParam param = new RegisterApis.MobileAccountBaseParam();
        // Phone and token come from onCreate, so they are null if the fragment was created without
        // arguments.
        param.mobileNumber = phone;
        param.token = token;
        param.password = password;
        RegisterApis.findPassword(param, new PasswordResetCallback(this));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.toggle_password_visibility:
                togglePasswordVisibility();
                break;
            case R.id.submit_button:
                submitPasswordReset();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from newInstance; without a bundle both fields keep their null
        // defaults.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            token = bundle.getString("token");
            phone = bundle.getString("phone");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached to the container by the
        // fragment framework, not here.
        View view = inflater.inflate(2130903155, container, false);
        initViews(view);
        return view;
    }


}
