/*
 * Second step of registration or password recovery: shows the phone number, collects the
 * verification code, and submits it through RegisterApis.verifyMobileWithCode with a type chosen
 * by findPassword. The code can also be re-requested through applyMobileRegistry. onCreateView
 * runs initViews and then starts a 60-second countdown. startCountdown resets remainingSeconds,
 * creates a Handler and posts a CountdownRunnable at once. countdownText, resendText,
 * remainingSeconds, timerHandler and countdownRunnable are package-visible state shared with the
 * helper classes (CountdownRunnable, ResendCodeCallback, VerifyCodeCallback,
 * VerifyCodeTextWatcher), which receive this fragment. onDestroyView cancels any pending tick.
 */
package com.bravero.xigua.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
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

public class RegisterVerifyCodeInput extends FragmentBase implements View.OnClickListener {

    /**
     * Loaded into remainingSeconds every time the countdown starts, so each start counts from 60.
     */
    private final int countdownSeconds = 60;

    private TextView phoneText;
    private ClearEditText codeInput;
    TextView countdownText;
    TextView resendText;
    Button verifyButton;
    Handler timerHandler;
    int remainingSeconds;
    Runnable countdownRunnable;

    boolean findPassword; // for find password action
    String phone;

    public static RegisterVerifyCodeInput newInstance(String phone, boolean findPassword) {
        RegisterVerifyCodeInput f = new RegisterVerifyCodeInput();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putBoolean("findPassword", findPassword);
        f.setArguments(args);

        return f;
    }


    private void submitVerifyCode() {
        String code = codeInput.getText().toString();
        ((BaseActivity) getActivity()).showProgressDialog(null);
        // Only the phone, the code and the type are filled in; the other three arguments are null.
        RegisterApis.verifyMobileWithCode(phone, null, code, null, null, findPassword
                ? RegisterApis.MobileRegisterType.FIND_PASSWORD : RegisterApis.MobileRegisterType.REGISTER,
                new VerifyCodeCallback(this));
    }

    private void initViews(View view) {
        phoneText = (TextView) view.findViewById(R.id.phone_text);
        phoneText.setText(phone);
        codeInput = (ClearEditText) view.findViewById(R.id.input_code);
        resendText = (TextView) view.findViewById(R.id.resend_text);
        countdownText = (TextView) view.findViewById(R.id.countdown_text);
        verifyButton = (Button) view.findViewById(R.id.verify_button);
        resendText.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        // The resend option starts hidden while the countdown, started right after initViews, is
        // running.
        resendText.setVisibility(View.GONE);
        codeInput.addTextChangedListener(new VerifyCodeTextWatcher(this));
    }

    private void resendCode() {
        ((BaseActivity) getActivity()).showProgressDialog(null);
        // Uses the same request and type choice as the phone step, with the phone taken from the
        // arguments.
        RegisterApis.MobileRegisterType type = RegisterApis.MobileRegisterType.REGISTER;
        if (findPassword) {
            type = RegisterApis.MobileRegisterType.FIND_PASSWORD;
        }
        RegisterApis.applyMobileRegistry(phone, null, null, type, new ResendCodeCallback(this));
    }

    @SuppressLint("HandlerLeak")
    final void startCountdown() {
        remainingSeconds = countdownSeconds;
        // new Handler() binds to the calling thread's looper, here the one running onCreateView.
        // Each call overwrites the handler and runnable fields, so onDestroyView can only cancel
        // the most recent pair.
        timerHandler = new Handler();
        countdownRunnable = new CountdownRunnable(this);
        // post rather than postDelayed, so the first tick runs as soon as the looper gets to it.
        timerHandler.post(countdownRunnable);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.verify_button:
                submitVerifyCode();
                break;
            case R.id.resend_text:
                resendCode();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
            findPassword = bundle.getBoolean("findPassword");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903192, container, false);
        initViews(view);
        startCountdown();
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The handler exists only once onCreateView has run. Removing the runnable stops ticks
        // that would touch destroyed views, and clearing the field makes a repeated call skip this
        // block.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(countdownRunnable);
            timerHandler = null;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
