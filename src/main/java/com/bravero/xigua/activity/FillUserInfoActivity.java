/*
 * Collects a nickname and an optional avatar to finish a mobile-number registration started on an
 * earlier screen. onCreate reads the bind result from the intent and wires up the views. Tapping
 * the avatar opens a photo source dialog, and onActivityResult handles the returned images:
 * request codes 2 (camera) and 3 (gallery) lead to a crop with code 4, and the crop is shown only
 * if it is at least 320x320. Submitting sends the bind result's mobile, password and token, plus
 * the nickname and any avatar path, to the registry API. Back and the header's left button both
 * ask for confirmation before leaving.
 */
package com.bravero.xigua.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BindMobileResult;
import com.bravero.xigua.models.XGBaiduPushInit;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.CurrentUserApis.UserLoginType;
import com.bravero.xigua.models.api.RegisterApis;
import com.bravero.xigua.models.api.RegisterApis.MobileAccountParam;
import com.bravero.xigua.uiwidget.ClearEditText;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.RoundedImageView;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.util.AvatarImageHelper;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;

import java.io.File;
import java.io.FileInputStream;

public class FillUserInfoActivity extends BaseLoginAndRegActivity implements View.OnClickListener
{
    
    private RoundedImageView avatarView;
    ClearEditText nicknameInput;
    Button submitButton;
    private TextView errorText;
    /**
     * Holds the image that submitRegistration will upload. showAvatar sets it, and the camera case
     * in onActivityResult reads it, so it must already point at the photo file when that result
     * arrives.
     */
    File avatarFile;
    /**
     * The crop target. It stays null until prepareAvatarCrop runs, and the crop-finished case
     * checks it before use.
     */
    private File cropFile;
    private BindMobileResult bindResult; // 绑定接口返回数据
    
    private void prepareAvatarCrop(Uri data)
    {
        // The crop output goes to cropFile; avatarFile takes it only once the crop is accepted.
        cropFile = AvatarImageHelper.getAppPhotoDir();
        // Request code 4 must match the "crop完成" case in onActivityResult, where the crop result
        // is checked and shown.
        AvatarImageHelper.cropImage(this, data, 4, cropFile);
    }
    
    final void showError(String msg)
    {
        // A null or empty message changes nothing, so the error text keeps whatever state it
        // already had.
        if (!TextUtils.isEmpty(msg))
        {
            errorText.setText(msg);
            errorText.setVisibility(View.VISIBLE);
        }
    }
    
    private void initViews()
    {
        initHeader();
        errorText = (TextView)findViewById(R.id.error);
        // The error line starts hidden and only appears once showError receives a non-empty
        // message.
        errorText.setVisibility(View.GONE);
        nicknameInput = (ClearEditText)findViewById(R.id.nickname);
        nicknameInput.addTextChangedListener(new NicknameWatcher(this));
        submitButton = (Button)findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
        avatarView = (RoundedImageView)findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
    }

    private void initHeader()
    {
        CommonHeader header = (CommonHeader)findViewById(R.id.header);
        header.getLeftButton().setOnClickListener(this);
        header.getRightButton().setVisibility(View.GONE);
        header.getTitleTextView().setText(R.string.title_userinfo);
    }
    
    /**
     * 提交信息进行注册
     */
    private void submitRegistration()
    {
        String nicknameString = nicknameInput.getText().toString();
        showLoading(null);
        MobileAccountParam param = new MobileAccountParam();
        // A missing mobile or password is sent as an empty string. The token is passed on as it
        // is, even if null. bindResult itself must be non-null, because it is read here without a
        // check.
        param.mobileNumber = bindResult.mobile == null ? "" : bindResult.mobile;
        param.nickname = nicknameString;
        param.password = bindResult.password == null ? "" : bindResult.password;
        param.token = bindResult.verifyToken;
        // An avatar is attached only after showAvatar has accepted a crop. Otherwise no image is
        // sent and registration goes ahead without one.
        if (avatarFile != null)
        {
            XGImage image = new XGImage();
            // The local absolute path goes into the url field of the image that is handed to the
            // registry call.
            image.url = avatarFile.getAbsolutePath();
            param.avatar = image;
        }
        RegisterApis.confirmMobileRegistry(param, new UserInfoDelegate(this));
    }
    
    private void showAvatarPicker()
    {
        // 显示头像选择对话框
        AvatarImageHelper.showPhotoSourceDialog(this, getString(R.string.select_avatar),
                new UserInfoAvatarDialogClickListener(this));
    }
    
    public void showAvatar(File avatarFile)
    {
        try
        {
            // The field is set before decoding. If decoding throws, the file is still kept and
            // will still be submitted, even though the view shows nothing new.
            this.avatarFile = avatarFile;
            Bitmap bmp = BitmapFactory.decodeStream(new FileInputStream(avatarFile));
            avatarView.setImageBitmap(bmp);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void onRegisterSuccess()
    {
        // Push is registered and the login type is set before routing to the next screen.
        // finishAllActivities comes last, so no earlier screen is left on the back stack.
        XGApplication.registerPush((XGBaiduPushInit)null);
        CurrentUserApis.setUserLoginType(UserLoginType.XIGUA);
        IntentRouter.openRecommendOther(this);
        finishAllActivities();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. A cancelled crop therefore leaves any earlier avatar in
        // place.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode)
        {
            case 2: // 拍照
                // 保存到相册
                if (avatarFile != null)
                {
                    // The camera photo is first scanned into the media store, then cropped from
                    // its own file.
                    AvatarImageHelper.scanMediaFile(avatarFile);
                    // 开始crop
                    prepareAvatarCrop(Uri.fromFile(avatarFile));
                }
                break;
            case 3: // 选取照片
                Uri data1 = data.getData();
                // The picked image must be at least 320 by 320. For example, a 300x400 image fails
                // the width check, so only a toast appears and no crop starts.
                if (!ImageLoaderHelper.isSizeAtLeast(data1, 320, 320))
                {
                    CommonUtils.showToast(getString(R.string.avatar_too_small));
                }
                else
                {
                    // 开始crop
                    prepareAvatarCrop(data1);
                }
                break;
            case 4: // crop完成
                if (cropFile != null)
                {
                    // The cropped result is checked again. A crop smaller than 320x320 is rejected
                    // with its own message, and the previous avatar stays.
                    if (!ImageLoaderHelper.isSizeAtLeast(cropFile.getAbsolutePath(), 320, 320))
                    {
                        CommonUtils.showToast(getString(R.string.avatar_crop_too_small));
                    }
                    else
                    {
                        // showAvatar also makes the crop file the one that will be uploaded.
                        showAvatar(cropFile);
                    }
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is never called, so this screen can only be left through the
        // dialog's buttons.
        XGAlertDialog dialog = new XGAlertDialog(this, getString(R.string.alert_title));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(getString(R.string.alert_content));
        // The confirm button uses OpenLoginDialogClickListener, and the cancel button uses a
        // listener named for doing nothing.
        dialog.setPositiveButton(getString(R.string.alert_ok), new OpenLoginDialogClickListener(this));
        dialog.setNegativeButton(getString(R.string.alert_cancel), new NoopDialogClickListener(this));
        dialog.show();
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.submitButton:
                submitRegistration();
                break;
            case R.id.avatar:
                showAvatarPicker();
                break;
            // The header's left button goes through the same confirmation dialog as the system
            // back key.
            case R.id.common_btn_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_user_info);
        // 获取传递进来的参数
        bindResult = (BindMobileResult)getIntent().getSerializableExtra("bindMoileResult");
        initViews();
    }
}
