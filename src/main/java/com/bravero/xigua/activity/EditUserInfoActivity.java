/*
 * Lets a user edit their profile (avatar, name, nickname, gender, province, city and description)
 * and save only the fields that differ from the loaded user. The user comes from the "user" intent
 * extra, or else the current user, and fills the views once in onCreate. The avatar goes through a
 * source dialog, a gallery (3) or camera (2) result, then a crop whose request code is
 * avatarTarget, so the crop returns as case 0. Back navigation and saving compare the same fields
 * against the user. The first finishes or asks for confirmation; the second builds an
 * UpdateInfoApis.UserParam holding only the changed values.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.Areas;
import com.bravero.xigua.models.XGArea;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.AreaApis;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.UpdateInfoApis;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.SelectCityDialog;
import com.bravero.xigua.uiwidget.SelectCityDialog.OnCitySelectedListener;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.util.AvatarImageHelper;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.KeyboardUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * Implements both listener types: the DialogInterface one handles the photo-source dialog, and the
 * View one handles header buttons, avatar and region taps.
 */
public class EditUserInfoActivity extends BaseActivity implements OnClickListener, android.view.View.OnClickListener {

	private CommonHeader header;
	private ImageView avatarView;
	private EditText nameEdit;
	private EditText nicknameEdit;
	TextView genderText;
	private TextView provinceText;
	TextView cityText;
	EditText descriptionEdit;
	/**
	 * "-1" marks a city cleared by a province change, and null means the user never had a city;
	 * both are handled differently when saving.
	 */
	String cityId;
	/**
	 * Empty or null means no gender was picked here; that counts as unchanged when comparing and
	 * saving.
	 */
	String gender;
	private File cameraFile, avatarFile, cropFile;
	/**
	 * Also used as the crop request code, so 0 makes the crop result arrive as case 0 in
	 * onActivityResult.
	 */
	private int avatarTarget; // 0 :头像
	private XGUser user;
	private String provinceId;
	/**
	 * Applies to the trimmed description; a longer one blocks saving.
	 */
	final int maxDescriptionLength = 500;
	Areas areas;

	/**
	 * Each crop gets a fresh file from getAppPhotoDir. Target 0 writes to avatarFile, which is
	 * what case 0 decodes and what saving treats as a new avatar; any other target writes to
	 * cropFile.
	 */
	private void cropAvatar(Uri cameraFile) {
		if (avatarTarget == 0) {
			avatarFile = AvatarImageHelper.getAppPhotoDir();
			AvatarImageHelper.cropImage(this, cameraFile, avatarTarget, avatarFile);
		} else {
			cropFile = AvatarImageHelper.getAppPhotoDir();
			AvatarImageHelper.cropImage(this, cameraFile, avatarTarget, cropFile);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks, photos or crops are ignored, so the avatar view keeps its previous
		// image.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Gallery pick: the chosen image's Uri comes from the result intent and goes straight
			// to cropping.
			case 3:
				cropAvatar(data.getData());
				break;
			case 2: // 拍照
				if (cameraFile != null) {
					cropAvatar(Uri.fromFile(cameraFile));
				}
				break;
			case 0:
				// Crop result for target 0; shows the cropped file that saving will upload as the
				// avatar path.
				avatarView.setImageBitmap(BitmapFactory.decodeFile(avatarFile.getAbsolutePath()));
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		confirmExitIfChanged();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Choice 0 is the camera; if no output file can be made, the method returns before the
		// selection reaches the helper.
		if (which == 0) {
			// 拍照
			cameraFile = AvatarImageHelper.getAppPhotoDir();
			cameraFile = AvatarImageHelper.getCameraOutputFile();
			if (cameraFile == null) {
				return;
			}
		}
		AvatarImageHelper.handleSourceSelection(this, dialog, which, cameraFile);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_btn_left:
			confirmExitIfChanged();
			break;
		case R.id.imgAvatar:
			// Must be set before the dialog opens so the later crop writes to avatarFile.
			avatarTarget = 0;
			AvatarImageHelper.showPhotoSourceDialog(this, "设置头像", this);
			break;
		case R.id.common_btn_right:
			saveUserInfo();
			break;

		// This id is bound to genderText, so this tap opens the gender picker.
		case R.id.text_description:
			showGenderDialog();
			break;

		case R.id.text_region1:
			SelectCityDialog regionDialog = new SelectCityDialog(this, "选择省份", AreaApis.getProvinces(), provinceId);
			regionDialog.setOnCitySelectedListener(new EditUserInfoCityListener(this));
			regionDialog.show();
			break;

		case R.id.text_region2:
			// Cities are offered only for a real province: null, empty or "-1" (cleared) opens
			// nothing.
			if (!TextUtils.isEmpty(provinceId) && !"-1".equals(provinceId)) {
				SelectCityDialog cityDialog = new SelectCityDialog(this, "选择城市", getCitiesOf(provinceId),
						cityId);
				cityDialog.setOnCitySelectedListener(new EditUserInfoRegionListener(this));
				cityDialog.show();
			}
			break;

		}
	}

	/**
	 * Choosing a different province resets the city to "-1" and blanks its text. For example,
	 * going from "11" to "12" drops the old city. A value of "-1" means no province and clears
	 * both labels.
	 */
	final void setProvince(String value, String showText) {
		if (!value.equals(provinceId)) {
			cityId = "-1";
			cityText.setText("");
		}
		provinceId = value;
		provinceText.setText("-1".equals(value) ? "" : showText);
		if ("-1".equals(value)) {
			cityId = "-1";
			cityText.setText("");
		}
	}

	/**
	 * Returns null when parentId or areas is missing. The TreeMap orders ids as strings, so "110"
	 * sorts before "12".
	 */
	private Map<String, String> getCitiesOf(String parentId) {
		Map<String, String> cities = null;
		if (parentId != null && areas != null && areas.areas != null) {
			cities = new TreeMap<String, String>();// 按 key（地区 id）排序
			for (XGArea area : areas.areas) {
				if (parentId.equals(area.parentId)) {
					cities.put(area.id, area.name);
				}
			}
		}
		return cities;
	}

	private void loadAreas(String param) {
		AreaApis.requestArea(param, new EditUserInfoAreaDelegate(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView();
		bindViews();
		setListeners();
		initData();
		registerExitReceiver();
	}

	@Override
	protected void onDestroy() {
		// Removes the temporary crop outputs when the screen goes away.
		AvatarImageHelper.deleteFile(avatarFile);
		AvatarImageHelper.deleteFile(cropFile);
		super.onDestroy();
		unregisterExitReceiver();
	}

	private void initContentView() {
		setContentView(R.layout.activity_edit_userinfo);
	}

	private void bindViews() {
		header = (CommonHeader) findViewById(R.id.header);
		avatarView = (ImageView) findViewById(R.id.imgAvatar);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		nicknameEdit = (EditText) findViewById(R.id.edit_nickname);
		provinceText = (TextView) findViewById(R.id.text_region1);
		genderText = (TextView) findViewById(R.id.text_description);
		cityText = (TextView) findViewById(R.id.text_region2);
		descriptionEdit = (EditText) findViewById(R.id.edit_desc);
	}

	private void setListeners() {
		header.getLeftButton().setOnClickListener(this);
		header.getRightButton().setOnClickListener(this);

		genderText.setOnClickListener(this);
		provinceText.setOnClickListener(this);
		cityText.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		// Watchers attach one second later, after initData has written the initial texts, so those
		// writes reach no watcher.
		XGApplication.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				addTextWatchers();

			}
		}, 1000);
	}

	final void addTextWatchers() {
		descriptionEdit.addTextChangedListener(new DescriptionTextWatcher(this));
		descriptionEdit.setOnFocusChangeListener(new EditUserInfoFocusListener(this));
		nameEdit.addTextChangedListener(new NameTextWatcher(this));
		nicknameEdit.addTextChangedListener(new NicknameTextWatcher2(this));
	}

	private void initData() {
		// Starts the asynchronous area request first; until it arrives, getCitiesOf returns null.
		loadAreas("0");
		header.getTitleTextView().setText("个人信息");
		header.getRightButton().setText(R.string.save);
		user = (XGUser) getIntent().getSerializableExtra("user");
		if (user == null) {
			user = CurrentUserApis.getCurrentUser();
		}
		fillUserInfo();
	}

	private void fillUserInfo() {
		ImageLoaderHelper.displayImage(user.avatarImage, avatarView, ImageLoaderHelper.rgbSampleOptions);
		nameEdit.setText(user.name);
		nicknameEdit.getText().append(TextUtils.isEmpty(user.nickname) ? "" : user.nickname);
		descriptionEdit.setText(TextUtils.isEmpty(user.description) ? "" : user.description);
		genderText.setText(TextUtils.isEmpty(user.gender) ? "" : user.isMale() ? "男士" : "女士");
		provinceText.setText(user.province != null ? user.province.name : "");
		cityText.setText(user.city != null ? user.city.name : "");
		// Null ids stay null when the user has no region; the comparisons treat null as unchanged.
		provinceId = user.province != null ? ((XGArea) user.province).id : null;
		cityId = user.city != null ? ((XGArea) user.city).id : null;
	}

	private void showGenderDialog() {
		// Reuses the city picker with an insertion-ordered two-entry map. The current gender label
		// preselects an entry.
		Map<String, String> cities = new LinkedHashMap<String, String>();
		cities.put("男士", "男士");
		cities.put("女士", "女士");
		SelectCityDialog genderDialog = new SelectCityDialog(this, "选择性别", cities, genderText.getText()
				.toString());
		genderDialog.setOnCitySelectedListener(new EditUserInfoGenderListener(this));
		genderDialog.show();
	}

	/**
	 * Counts changes using the same tests as saveUserInfo. Zero changes finish at once; anything
	 * else asks for confirmation first.
	 */
	private void confirmExitIfChanged() {
		int setCount = 0;
		if (!nicknameEdit.getText().toString().trim().equals(user.nickname)) {
			setCount++;
		}
		if (!nameEdit.getText().toString().trim().equals(user.name)) {
			setCount++;
		}
		if (!descriptionEdit.getText().toString().trim().equals(user.description)) {
			setCount++;
		}
		if (!TextUtils.isEmpty(gender)
				&& (TextUtils.isEmpty(user.gender) || !gender.equals(user.gender))) {
			setCount++;
		}
		if (provinceId != null
				&& (user.province == null || !provinceId.equals(((XGArea) user.province).id))) {
			setCount++;
		}
		if (cityId != null && (user.city == null || !cityId.equals(((XGArea) user.city).id))) {
			setCount++;
		}
		// A new avatar is detected only by the crop output file existing.
		if (avatarFile != null && avatarFile.exists()) {
			setCount++;
		}

		if (setCount < 1) {
			finish();
		} else {
			XGAlertDialog dialog = new XGAlertDialog(this, "您有未保存的修改，确定返回么？");
			EditUserInfoExitListener listener = new EditUserInfoExitListener(this);
			dialog.setPositiveButton(getString(R.string.alert_confirm), listener);
			dialog.setNegativeButton(getString(R.string.cancel), listener);
			dialog.show();
		}
	}

	/**
	 * Validates the input, then fills param with only the changed fields. Any failed check shows a
	 * toast and returns without sending.
	 */
	private void saveUserInfo() {
		UpdateInfoApis.UserParam param = new UpdateInfoApis.UserParam();

		int setCount = 0;
		String nickname = nicknameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(nickname)) {
			CommonUtils.showToast("昵称不能为空");
			return;
		}
		// The trimmed nickname is limited to 20 characters.
		if (nickname.length() > 20) {
			CommonUtils.showToast(getString(R.string.tip_text_length_limit, 20));
			return;
		}
		if (!nickname.equals(user.nickname)) {
			setCount++;
			param.nickname = nickname;
			Log.i("update info", nickname);
		}

		String nameString = nameEdit.getText().toString().trim();
		if (!nameString.equals(user.name)) {
			setCount++;
			param.name = nameString;
			Log.i("update info", nameString);
		}
		// The length check uses the untrimmed text. A name of only spaces (trimmed empty, raw
		// length greater than 0) is rejected, while a fully empty name is allowed.
		if (nameEdit.length() > 20) {
			CommonUtils.showToast(getString(R.string.tip_text_length_limit, 20));
			return;
		} else if (TextUtils.isEmpty(nameString) && nameEdit.getText().toString().length() > 0) {
			CommonUtils.showToast("该姓名无法使用，请换一个");
			return;
		}

		if (!TextUtils.isEmpty(gender)
				&& (TextUtils.isEmpty(user.gender) || !gender.equals(user.gender))) {
			setCount++;
			param.gender = gender;
			Log.i("update info", gender);
		}
		String description = descriptionEdit.getText().toString().trim();
		if (!description.equals(user.description)) {
			setCount++;
			param.description = description;
			Log.i("update info", description);
		}
		// The description is added to param before this check, but returning here sends nothing.
		if (description.length() > maxDescriptionLength) {
			CommonUtils.showToast(getString(R.string.tip_text_length_limit, maxDescriptionLength));
			return;
		}
		if (provinceId != null && (user.province == null || !provinceId.equals(((XGArea) user.province).id))) {
			setCount++;
			// A changed province sets areaId, and "-1" is sent as "unknown".
			param.areaId = "-1".equals(provinceId) ? "unknown" : provinceId;
		}
		if (cityId != null && (user.city == null || !cityId.equals(((XGArea) user.city).id))) {
			setCount++;
			// A changed city overrides the province's areaId. A cleared city ("-1") falls back to
			// the province, or to "unknown" if the province is null or "-1". For example, cityId
			// "-1" with provinceId "12" sends "12".
			param.areaId = "-1".equals(cityId) ? (provinceId == null || "-1".equals(provinceId)) ? "unknown"
					: provinceId : cityId;
			Log.i("update info", cityId);
		}
		if (avatarFile != null && avatarFile.exists()) {
			setCount++;
			param.avatar = new XGImage();
			// The avatar is passed as a local file path in the image url.
			param.avatar.url = avatarFile.getAbsolutePath();
		}
		// Nothing changed: shows a toast and closes without a request.
		if (setCount < 1) {
			Log.e("update user info", "信息未改动");
			CommonUtils.showToast("资料无变更");
			finish();
		} else {
			// getCurrentFocus() may be null here.
			View focus = getCurrentFocus();
			// Hides the keyboard only when some view holds focus.
			if (focus != null) {
				KeyboardUtil.hideKeyboard(this, focus.getWindowToken());
			}
			showLoading("正在保存用户信息");
			UpdateInfoApis.updateUserInfo(param, new EditUserInfoApiDelegate(this));
		}
	}
}
