/*
 * Drives the publish screen. It restores the tag, location, share-target and save-switch choices,
 * then posts the subject handed to onSubjectReady. After initPublishData runs, scheduleImageLookup
 * polls until the media store has the image. initLoader then makes onCreateLoader and
 * onLoadFinished read the photo's latitude and longitude, which the location row passes to the
 * place search. Results from the tag and place screens land in selectedSubject and
 * selectedLocation. onSubjectReady copies them onto the subject, posts it with the Weibo and QQ
 * flags, and finishes the activity a second later.
 */
package com.bravero.xigua.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.BaseActivity;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.models.XGPoint;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.PostApis;
import com.bravero.xigua.models.api.ShareApis;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.PreferenceUtils;

@SuppressWarnings("rawtypes")
public class PublishFragment extends PublishFragmentBase implements LoaderManager.LoaderCallbacks, TextWatcher,
		View.OnClickListener, ShareApis.SinaWeiboBindingStatusChangeListener {

	private View weixinButton;
	private View weiboButton;
	private View qqButton;

	private ImageView coverImage;

	private View subjectButton;
	private TextView tagsText;
	private View locationButton;
	private TextView addressText;

	private View pointsRow;
	private View locationRow;

	private View bottomBar;
	private TextView saveButton;
	private CheckBox saveCheck;
	private CheckBox commentCheck;

	/**
	 * Tags, paster and activity tag chosen in the tag editor, or restored from the application in
	 * draft mode. They are copied onto the subject at publish time.
	 */
	private XGSubject selectedSubject;
	/**
	 * The place chosen in the place search. It is set to null when the user picks not to show an
	 * address.
	 */
	private XGLocation selectedLocation;
	private XGLocation nearbyLocation;

	/**
	 * Passed to the place search. It is marked as not shown when the user hides the address.
	 */
	private XGLocation defaultLocation;

	/**
	 * Set when a Weibo toggle starts a login. onActivityResult forwards results to it.
	 */
	private SsoHandler ssoHandler;

	/**
	 * True when either the Tencent Weibo flag or the QQ flag is set. A null flag counts as false.
	 */
	private boolean isTencentBound() {
		XGUser user = CurrentUserApis.getCurrentUser();
		return user.isSigninTencentWeibo != null && user.isSigninTencentWeibo
				|| user.isSigninTencentQq != null && user.isSigninTencentQq;
	}

	/**
	 * Records that the screen has been used, and stores each button's selection as "1" or "0". On
	 * the next visit, setupShareButtons reads these keys instead of the binding flags.
	 */
	private void saveShareChoices() {
		PreferenceUtils.putString("is_fisrt_enter_publish", "1");
		PreferenceUtils.putString("weixin", weixinButton.isSelected() ? "1" : "0");
		PreferenceUtils.putString("weibo", weiboButton.isSelected() ? "1" : "0");
		PreferenceUtils.putString("qq", qqButton.isSelected() ? "1" : "0");
	}

	/**
	 * Static bridge that lets SubjectPublishDelegate reach the private per-subject save.
	 */
	static void saveSubjectShareChoicesFor(PublishFragment fragment, String subjectId) {
		fragment.saveSubjectShareChoices(subjectId);
	}

	/**
	 * Marks the first point whose user id equals the current user id as shown on profile and
	 * returns true. Later matches are left untouched. A null subject, null points or no match
	 * returns false.
	 */
	private boolean markSelfPoint(XGSubject aSubject) {
		if (aSubject != null && aSubject.points != null) {
			for (XGPoint point : aSubject.points) {
				if (point.user != null && point.user.id != null && point.user.id.equals(CurrentUserApis.getCurrentUserId())) {
					point.show_on_profile = true;
					return true;
				}
			}
		}
		return false;
	}

	private void showTagNames(XGSubject aSubject) {
		// With no points, the tag row shows the prompt text instead of an empty list.
		if (aSubject == null || aSubject.points == null || aSubject.points.size() == 0) {
			tagsText.setText(getActivity().getResources().getString(R.string.xigua_select_tag));
		} else {
			StringBuilder sb = new StringBuilder();
			for (XGPoint point : aSubject.points) {
				sb.append(point.getTagName()).append(",");
			}
			// Drops the trailing comma: tags a and b build "a,b," and are shown as "a,b".
			tagsText.setText(sb.toString().substring(0, sb.toString().length() - 1));
		}
	}

	/**
	 * Keys are derived from the id. For id 123, the forward text goes under "123" and the choices
	 * under "weixin123" and "qq123". The Weibo choice is not stored per subject.
	 */
	private void saveSubjectShareChoices(final String subjectId) {
		// store the forwarded text and share choices under the new subject id
		PreferenceUtils.putString(subjectId, XGApplication.getInstance().getForwardText());
		PreferenceUtils.putString("weixin" + subjectId, weixinButton.isSelected() ? "1" : "0");
		PreferenceUtils.putString("qq" + subjectId, qqButton.isSelected() ? "1" : "0");
	}

	/**
	 * Finds the image in the external media store by file name and returns its content uri. It
	 * returns null when the name is empty, nothing matches, or the query throws.
	 */
	final Uri findImageUri(String name) {

		Uri uri = null;
		Cursor cursor = null;

		if (TextUtils.isEmpty(name)) {
			return null;
		}
		// Keeps only the text after the last slash, so "/sdcard/DCIM/a.jpg" gives "a.jpg". A name
		// with no slash gets lastIndexOf -1, so the whole name is used.
		String imageName = name.substring(name.lastIndexOf("/") + 1);

		Uri orig = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		try {
			ContentResolver cr = getActivity().getContentResolver();
			cursor = cr.query(orig, null, MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[] { imageName }, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Only the first match is used. Column 0 is read as the row id and appended to the
				// base uri.
				uri = ContentUris.withAppendedId(orig, cursor.getLong(0));
			}
		} catch (Exception e) {
			// no matching image: the uri stays null
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return uri;
	}

	/**
	 * For publishType 0 the share bar is hidden and nothing else runs, so the buttons keep their
	 * layout state.
	 */
	void setupShareButtons() {

		if (publishType == 0) {
			bottomBar.setVisibility(View.INVISIBLE);
			return;
		}
		bottomBar.setVisibility(View.VISIBLE);

		String isFirst = PreferenceUtils.getString("is_fisrt_enter_publish");
		//判断是否是第一次进入分享
		boolean isFirstEnter = isFirst.equals("1") ? false : true;
		// First visit: the stored value is anything but "1", so the selections follow the
		// account's binding flags.
		if (isFirstEnter) {
			//如果是第一次进入
			//判断用户是否绑定新浪微博或腾讯微博
			if (XGApplication.getWxApi().isWXAppInstalled() || XGApplication.getWxApi().isWXAppSupportAPI()) {
				// Reached when either WeChat API check passes. The button then mirrors the Weixin
				// binding flag.
				weixinButton.setSelected(isWeixinBound());
			} else {
				// Neither check passes, so Weixin is deselected and disabled, and taps can no
				// longer toggle it.
				weixinButton.setSelected(false);
				weixinButton.setEnabled(false);
			}
			weiboButton.setSelected(isSinaWeiboBound());
			qqButton.setSelected(isTencentBound());
		} else {
			//如果不是第一次进入
			//通过上次用户保存的分享信息对选中状态进行显示
			boolean weixinSelected = PreferenceUtils.getString("weixin").equals("1") ? true : false;
			boolean weiboSelected = PreferenceUtils.getString("weibo").equals("1") ? true : false;
			boolean qqSelected = PreferenceUtils.getString("qq").equals("1") ? true : false;
			// Same WeChat check as on the first visit. When it fails, the stored choice is also
			// reset to "0", so it does not come back later.
			if (XGApplication.getWxApi().isWXAppInstalled() || XGApplication.getWxApi().isWXAppSupportAPI()) {
				weixinButton.setSelected(weixinSelected);
			} else {
				PreferenceUtils.putString("weixin", "0");
				weixinButton.setSelected(false);
				weixinButton.setEnabled(false);
			}

			weiboButton.setSelected(weiboSelected);
			qqButton.setSelected(qqSelected);

		}

	}

	private boolean isWeixinBound() {
		XGUser user = CurrentUserApis.getCurrentUser();
		return user.isSigninTencentWeixin != null && user.isSigninTencentWeixin;
	}

	private boolean isSinaWeiboBound() {
		XGUser user = CurrentUserApis.getCurrentUser();
		return user.isSigninSinaWeibo != null && user.isSigninSinaWeibo;
	}

	/**
	 * Photo coordinates as strings, filled by readLocationFromCursor from the loader and passed to
	 * the place search. Both are null until the loader delivers.
	 */
	private String latitude;
	private String longitude;

	/**
	 * Reads latitude and longitude from the first row. A null or empty cursor leaves both fields
	 * as they were. The cursor is closed in finally whatever the outcome.
	 */
	public void readLocationFromCursor(Loader<Cursor> loader, Cursor data) {
		Cursor cursor = data;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					int latitudeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.LATITUDE);
					int longitudeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.LONGITUDE);

					latitude = cursor.getString(latitudeColumn);
					longitude = cursor.getString(longitudeColumn);

					if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
						Log.i(PublishFragment.class.getSimpleName(), "未从图片中获取到经纬度信息");
					} else {
						Log.i(PublishFragment.class.getSimpleName(), "经度:" + latitude + ",纬度:" + longitude);
					}
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Looks up the views. This must run before bindListeners and initPublishData, which
	 * dereference these fields.
	 */
	@Override
	protected void initViews(View view) {

		super.initViews(view);

		weixinButton = view.findViewById(R.id.weixin_publish_btn);//微信分享按钮
		weiboButton = view.findViewById(R.id.sinaweibo_publish_btn);//新浪微博分享按钮
		qqButton = view.findViewById(R.id.qq_publish_btn);//QQ分享按钮

		coverImage = (ImageView) view.findViewById(R.id.cover_image);//分享的图片

		subjectButton = view.findViewById(R.id.subject_row);
		subjectButton.setOnClickListener(this);
		locationButton = view.findViewById(R.id.location_row);//地址选择按钮
		locationButton.setOnClickListener(this);

		pointsRow = view.findViewById(R.id.points_row);
		pointsRow.setOnClickListener(this);
		locationRow = view.findViewById(2131362336);
		pointsRow.setOnClickListener(this);

		tagsText = (TextView) view.findViewById(R.id.tags_text);
		addressText = (TextView) view.findViewById(R.id.address_text);

		bottomBar = view.findViewById(R.id.bottom_bar);
		saveButton = (TextView) view.findViewById(R.id.saved_text);//保存图片还是视频
		saveCheck = (CheckBox) view.findViewById(R.id.save_image);//是否保存到本地按钮
		commentCheck = (CheckBox) view.findViewById(R.id.original_image_switcher);//是否发布原图

	}

	/**
	 * Share choices are saved before the request is sent, so they persist even if the post later
	 * fails.
	 */
	@Override
	protected void onSubjectReady(XGSubject subject) {

		// check subject location and points
		saveShareChoices();
		// A hidden-address choice leaves whatever lbs the subject already had.
		if (selectedLocation != null && !selectedLocation.isNotShowAddress) {
			subject.lbs = selectedLocation;
		}

		// Copies the tag-editor choices onto the subject. pointing_me is then recomputed from the
		// copied points.
		if (selectedSubject != null) {
			subject.paster_id = selectedSubject.paster_id;
			subject.activity_tag = selectedSubject.activity_tag;

			subject.points = selectedSubject.points;

			subject.pointing_me = markSelfPoint(subject);
		}

		// Only the Weibo and QQ choices go into the request. The Weixin choice is stored per
		// subject by the delegate when the post succeeds.
		PostApis.postSubject(
				new PostParams(subject, weiboButton.isSelected(), qqButton.isSelected(), buildFilterConfig()),
				new SubjectPublishDelegate(PublishFragment.this));

		// Finishes the activity one second after posting, regardless of when the request
		// completes.
		XGApplication.getHandler().postDelayed(new FinishActivityTask(PublishFragment.this), 1000);
	}

	/**
	 * Persists 1 or 0. SaveModeCheckListener calls this, and saveVideoSetting for the other
	 * publish type.
	 */
	public void saveImageSetting(boolean checked) {
		PreferenceUtils.putInt("publish_save_image_key", checked ? 1 : 0);
	}

	public void saveVideoSetting(boolean checked) {
		PreferenceUtils.putInt("publish_save_vedio_key", checked ? 1 : 0);
	}

	/**
	 * Adds the three share toggles to the base listeners. This relies on initViews having already
	 * run.
	 */
	@Override
	protected void bindListeners() {
		super.bindListeners();
		weixinButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
	}

	@Override
	protected void initPublishData() {

		super.initPublishData();

		// Out-share mode hides the location and tag rows and leaves the stored subject untouched.
		if (isFromOutShare()) {
			locationRow.setVisibility(View.GONE);
			pointsRow.setVisibility(View.GONE);
		}
		else {
			// A fresh post clears any tags left in the application. A draft restores them into
			// selectedSubject and the tag text.
			if (!isDraftMode()) {
				// clear point data
				XGApplication.getInstance().setSubject(null);
			} else {
				// reload point data
				selectedSubject = XGApplication.getInstance().getSubject();
				showTagNames(XGApplication.getInstance().getSubject());
			}
		}

		if (publishType != 0) {
			subjectButton.setVisibility(View.GONE);
			saveButton.setText("保存视频");
		}

		// Each save switch shows its own setting, chosen by publishType.
		if (publishType == 0) {
			saveCheck.setChecked(XGApplication.getInstance().isSaveImage());
		} else {
			saveCheck.setChecked(XGApplication.getInstance().isSaveVideo());
		}
		// The listener is attached after setChecked, so the initial state does not write back into
		// the settings. The original-image switch below follows the same order.
		saveCheck.setOnCheckedChangeListener(new SaveModeCheckListener(PublishFragment.this));

		commentCheck.setChecked(XGApplication.getInstance().isPublishOriginalImage());
		commentCheck.setOnCheckedChangeListener(new PreferenceCheckListener(PublishFragment.this));

		setupShareButtons();

		scheduleImageLookup();
	}

	@Override
	public void refreshWordCount() {

		super.refreshWordCount();

		// Only runs when the base created a submit button: it shows the image and sets the publish
		// label.
		if (submitButton != null) {
			ImageLoaderHelper.displayImage(imageUri, imageView, ImageLoaderHelper.plainOptions);
			submitButton.setText(R.string.xigua_publish);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs the data setup once the activity exists. onCreateView has already built and bound
		// the views by then.
		initPublishData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// A result carrying a "subject" extra: keep it, store it in the application so the tag
			// row and draft mode can read it back, and show its tags.
			case 10007:
				if (data != null) {
					selectedSubject = (XGSubject) data.getSerializableExtra("subject");
					XGApplication.getInstance().setSubject(selectedSubject);
					showTagNames(selectedSubject);
				}
				break;
			case 10008:
				if (data != null) {
					selectedLocation = (XGLocation) data.getSerializableExtra("location");
					// A null location or a hidden-address choice clears the selection, marks
					// defaultLocation as hidden and shows the no-address text. The break leaves
					// the switch, but the SSO forwarding below still runs.
					if (selectedLocation == null || selectedLocation.isNotShowAddress) {
						if (defaultLocation != null) {
							defaultLocation.isNotShowAddress = true;
						}
						addressText.setText(getActivity().getResources().getString(R.string.xigua_no_show_address));
						selectedLocation = null;
						break;
					}

					// Shows the title, or the position when the title is empty.
					addressText
							.setText(TextUtils.isEmpty(selectedLocation.title) ? selectedLocation.position : selectedLocation.title);
				}
				break;
			default:
				break;
			}// end switch

			//ssoHandler的初始化见onClick
			if (ssoHandler != null) {
				// Forwarded for every OK result, whatever the request code, so a pending Weibo
				// login can complete.
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}

		}
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

		switch (v.getId()) {
		case R.id.subject_row:
			// Builds a fresh subject and attaches any points stored in the application, so the tag
			// editor opens with the current tags.
			XGSubject subject = buildSubject();
			selectedSubject = XGApplication.getInstance().getSubject();
			if (selectedSubject != null) {
				subject.points = selectedSubject.points;
			}
			IntentRouter.openEditTag(getActivity(), subject);
			break;
		case R.id.location_row://地址选择按钮
			// The coordinates are still null if the image loader has not delivered yet.
			IntentRouter.openPoiSearch(getActivity(), defaultLocation, nearbyLocation, selectedLocation, latitude, longitude);
			break;
		case R.id.weixin_publish_btn:
			if (v.isSelected()) {
				v.setSelected(false);
			} else {
				v.setSelected(true);
			}
			break;
		case R.id.sinaweibo_publish_btn:
		    //主要功能是检测新浪微博的绑定状态，并进行相应处理
			if (v.isSelected()) {
				v.setSelected(false);
			} else {
				// If Weibo is bound, just select the button. If not, start the login and keep its
				// handler; the button is not selected here, and updateBindingStatus sets it from
				// the binding flag when notified.
				if (isSinaWeiboBound()) {
					v.setSelected(true);
				} else {
					ssoHandler = ShareApis.doSinaWeiboLoginAction((BaseActivity) getActivity(), this);
				}
			}
			break;
		case R.id.qq_publish_btn:
			if (v.isSelected()) {
				v.setSelected(false);
			} else {
				v.setSelected(true);
			}
			break;
		}
	}

    /**
     * Static, so one value is shared by all instances. The latest scheduleImageLookup replaces any
     * earlier task, and LoaderInitTask clears it when it stops.
     */
    static Runnable loaderRetryTask;

    /**
     * Polling counter read and written by LoaderInitTask. It is the first delay, then grows by 200
     * per retry until it passes 5000.
     */
    public long retryDelayMs = 200;

    @Override
    public android.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
      Uri uri = findImageUri(imageUri);
      if (uri != null) {
          // Now create and return a CursorLoader that will take care of
          // creating a Cursor for the data being displayed.
          String[] projection = {MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE };
          return new CursorLoader(getActivity(), uri, projection, null, null, null);
      } else {
          return null;
      }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_publish, container, false);
        initViews(rootView);
        bindListeners();
        return rootView;
    }

    @Override
    public void onLoadFinished(android.content.Loader loader, Object data) {
      readLocationFromCursor(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(android.content.Loader loader) {
      // This is called when the last Cursor provided to onLoadFinished()
      // above is about to be closed.
    }

	@Override
	public void updateBindingStatus() {
		weiboButton.setSelected(isSinaWeiboBound());
	}

  /**
   * Polls only when the image name is non-empty. The first run waits retryDelayMs, which is 200 on
   * a new fragment.
   */
  public void scheduleImageLookup() {
    if (!TextUtils.isEmpty(imageUri)) {
      loaderRetryTask = new LoaderInitTask(PublishFragment.this);
      XGApplication.getHandler().postDelayed(loaderRetryTask, retryDelayMs);
    }
  }

}
