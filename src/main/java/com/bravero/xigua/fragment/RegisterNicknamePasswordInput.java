/*
 * Final registration step: collects a nickname, a password and an optional avatar, then submits
 * them with the phone and token from the arguments through RegisterApis.confirmMobileRegistry.
 * Tapping the avatar image or its hint text asks the hosting RegisterActivity to show its avatar
 * picker. The public setAvatar stores the chosen file and displays it, and submitRegistration
 * later sends that file's absolute path as the avatar URL. setAvatar uses avatarView, so it only
 * works after onCreateView has run initViews. NicknamePasswordWatcher, NicknameWatcher and
 * ConfirmRegistryCallback each get this fragment and handle text changes and the request result.
 */
package com.bravero.xigua.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.activity.BaseActivity;
import com.bravero.xigua.activity.RegisterActivity;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.api.RegisterApis;
import com.bravero.xigua.uiwidget.ClearEditText;
import com.bravero.xigua.uiwidget.RoundedImageView;

import java.io.File;
import java.io.FileInputStream;

public class RegisterNicknamePasswordInput extends FragmentBase implements View.OnClickListener {

    ClearEditText nicknameInput;
    ClearEditText passwordInput;
    Button submitButton;
    private TextView passwordToggle;
    private RoundedImageView avatarView;
    private String phone;
    private TextView avatarHintText;
    private String token;
    private File avatarFile;

    public static RegisterNicknamePasswordInput newInstance(String phone, String token) {
        RegisterNicknamePasswordInput f = new RegisterNicknamePasswordInput();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("token", token);
        f.setArguments(args);

        return f;
    }

    private void submitRegistration() {
        String nickname = nicknameInput.getText().toString();
        String password = passwordInput.getText().toString();
        ((BaseActivity) getActivity()).showProgressDialog(null);
        RegisterApis.MobileAccountParam param = new RegisterApis.MobileAccountParam();
        param.mobileNumber = phone;
        param.nickname = nickname;
        param.password = password;
        param.token = token;
        // The avatar is optional: with no file chosen, param.avatar is left unset.
        if (avatarFile != null) {
            XGImage image = new XGImage();
            // The image URL carries a local file path, not a remote address.
            image.url = avatarFile.getAbsolutePath();
            param.avatar = image;
        }
        RegisterApis.confirmMobileRegistry(param, new ConfirmRegistryCallback(this));
    }

    private void initViews(View view) {
        nicknameInput = (ClearEditText) view.findViewById(R.id.input_nickname);
        // The hint joins two strings with a space. The span below colours characters 0 to 2 black,
        // so the combined hint must be at least two characters long, or setSpan throws.
        String nicknameHint = getString(2131231167) + " " + getString(2131231155);
        SpannableStringBuilder nickNameString = new SpannableStringBuilder(nicknameHint);
        nickNameString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nicknameInput.setHint(nickNameString);
        // HideReturnsTransformationMethod shows the nickname in plain text with no masking.
        nicknameInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        passwordInput = (ClearEditText) view.findViewById(R.id.input_password);
        // Built the same way as the nickname hint: the first two characters are black and the rest
        // keep the default hint colour.
        String passwordHint = getString(2131231154) + " " + getString(2131231156);
        SpannableStringBuilder passwordString = new SpannableStringBuilder(passwordHint);
        passwordString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        passwordInput.setHint(passwordString);

        passwordToggle = (TextView) view.findViewById(R.id.toggle_password_visibility);
        avatarHintText = (TextView) view.findViewById(R.id.avatar_hint_modify_text);
        passwordToggle.setOnClickListener(this);
        avatarHintText.setOnClickListener(this);
        passwordInput.addTextChangedListener(new NicknamePasswordWatcher(this));
        nicknameInput.addTextChangedListener(new NicknameWatcher(this));
        submitButton = (Button) view.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        avatarView = (RoundedImageView) view.findViewById(R.id.xg_avatar_image_view);
        avatarView.setOnClickListener(this);
    }

    private void togglePasswordVisibility() {
        String toggleText = (String) passwordToggle.getText();
        // The label text is the toggle state. A match on the first resource reveals the password;
        // a match on the second masks it again.
        if (toggleText.equals(getString(2131231168))) {
            passwordToggle.setText(getString(2131231169));
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else if (toggleText.equals(getString(2131231169))) {
            passwordToggle.setText(getString(2131231168));
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method can move the caret, so it is put back at the end of
        // the text.
        passwordInput.setSelection(passwordInput.getText().length());
    }

    private void proceedInRegisterActivity() {
        ((RegisterActivity) getActivity()).showAvatarPicker();
    }

    public void setAvatar(File avatar) {
        try {
            // The file is stored before decoding, so it is still submitted even if decoding fails.
            // For example, a missing file throws FileNotFoundException, which is caught and
            // printed, and avatarFile stays set.
            avatarFile = avatar;
            // decodeStream returns null for data it cannot decode, and setImageBitmap(null) then
            // clears the image.
            Bitmap image = BitmapFactory.decodeStream(new FileInputStream(avatarFile));
            avatarView.setImageBitmap(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.toggle_password_visibility:
                togglePasswordVisibility();
                break;
            // Both the image and its hint text open the same picker.
            case R.id.xg_avatar_image_view:
                proceedInRegisterActivity();
                break;
            case R.id.avatar_hint_modify_text:
                proceedInRegisterActivity();
                break;
            case R.id.submit_button:
                submitRegistration();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
            token = bundle.getString("token");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903189, container, false);
        initViews(view);
        return view;
    }


}
