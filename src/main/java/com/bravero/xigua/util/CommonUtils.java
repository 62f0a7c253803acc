/*
 * Static helpers that resolve shared content URIs to file paths, build Gson instances and JSON
 * strings, read manifest meta-data, show toasts, send SMS, debounce clicks, and search and sort
 * users and followings by pinyin. The sorting helpers use this package's comparator classes.
 * Searching uses the per-user spelling array, which matchesSearch and PinyinComparator both fill
 * lazily and reuse. Many helpers reach the app through XGApplication.getInstance() or its handler
 * instead of a passed Context, so the application must already exist. sortFollowingList is the
 * composite path: mutual followings first, then each group ordered by pinyin.
 */
package com.bravero.xigua.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.ApiRequestParams;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGFollowing;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGUnregisteredFriend;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	
	public static Uri getSharedFileUri(Context context, Intent intent) {
		final Bundle extras = intent.getExtras();
		if (extras.containsKey(Intent.EXTRA_STREAM)) {
			try {
				final Uri uri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
				final String path = getFilePathFromUri(context, uri);
				if (TextUtils.isEmpty(path)) {
					return null;
				}
				final File file = new File(path);
				return Uri.fromFile(file);
			}
			catch (Exception ex)
			{
				Log.e(context.getClass().getName(), ex.toString());
			}
		}
		return null;
	}
	
	/**
	 * Serializes only fields that are non-private, non-transient and non-static, and the optional
	 * strategy adds further exclusions. A model field must therefore be public, protected or
	 * package-visible to appear in the JSON.
	 */
	public static Gson createGson(ExclusionStrategy strategy) {
		GsonBuilder gsonBuilder = new GsonBuilder().excludeFieldsWithModifiers(
				Modifier.PRIVATE | Modifier.TRANSIENT | Modifier.STATIC);
		if (strategy == null) {
			return gsonBuilder.create();
		}
		return gsonBuilder.setExclusionStrategies(strategy).create();
	}
	
	/**
	 * Queries the MediaStore DATA column and returns the first row's value, or null when the
	 * cursor has no rows; the cursor is closed in both cases.
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(uri, projection,
				null, null, null);
		String filePath = null;
		if (cursor.moveToFirst()) {
			filePath = cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		}
		cursor.close();
		return filePath;
	}
	
	/**
	 * Reads an application meta-data entry from the manifest and returns it through toString, so
	 * numeric or boolean values come back as text. Returns null for a null context or key, a
	 * missing entry, or an unknown package name.
	 */
	public static String getMetaData(Context context, String key) {
		if (context == null || key == null) {
			return null;
		}
		Object value = null;
		try {
			ApplicationInfo packageInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = null;
			if (null != packageInfo) {
				metaData = packageInfo.metaData;
			}
			if (null != metaData) {
				value = metaData.get(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		return value == null ? null : value.toString();
	}
	
	public static String getAppMetaData(String key) {
		return getMetaData(XGApplication.getInstance(), key);
	}
	
	/**
	 * Wraps the list in a one-entry map so the output is a JSON object; for example, key "tags"
	 * with ["a","b"] gives {"tags":["a","b"]}.
	 */
	public static String toJsonMap(String key, ArrayList<?> data) {
		Gson gson = createGson(null);
		HashMap<String, ArrayList<?>> map = new HashMap<String, ArrayList<?>>();
		map.put(key, data);
		return gson.toJson(map);
	}

	public static String toJsonList(ArrayList<?> asList) {
		Gson gson = createGson(null);
		return gson.toJson(asList);
	}

	public static void showToastResId(int resId) {
		String toastMsg = XGApplication.getInstance().getString(resId);
		showToast(toastMsg);
	}
	
	/**
	 * Splits the content into SMS-sized parts with divideMessage and sends each part to the same
	 * number. All parts share one sent PendingIntent and one delivered PendingIntent, and the sent
	 * intent carries the number in the "phone_number" extra.
	 */
	public static void sendSms(Context context, String phone, String content) {
		Intent sentIntent = new Intent("SENT_SMS_ACTION");
		sentIntent.putExtra("phone_number", phone);
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent("DELIVERED_SMS_ACTION"), 0);
		SmsManager sms = SmsManager.getDefault();
		ArrayList<String> msgs = sms.divideMessage(content);
		for (String msg : msgs) {
			sms.sendTextMessage(phone, null, msg, sentPI, deliveredPI);
		}
	}
	
	/**
	 * Debounces a view: it becomes unclickable at once, and a ClickReenableTask restores it 500 ms
	 * later on the application handler. A null view or a view that is already unclickable is left
	 * alone, so repeated taps inside the window do not stack tasks.
	 */
	public static void disableClickTemporarily(final View view) {
		if (view != null && view.isClickable()) {
			view.setClickable(false);
			XGApplication.getHandler().postDelayed(new ClickReenableTask(view),
					500);
		}
	}
	
	/**
	 * Passes folder, the image url, paramName and "image/jpg" to addFile in the same argument
	 * order that uploadVideo uses for field, path, file name and MIME type.
	 */
	public static void uploadImage(XGImage image, String folder, 
			String paramName, ApiRequestParams params) {
		params.addFile(folder, image.url, paramName, "image/jpg");
	}
	
	/**
	 * Serializes the list as {key: list} and hands the key and the JSON to client.a; the call is
	 * skipped when the JSON is empty.
	 */
	public static void uploadJsonList(String key, com.c.a.a.k client, ArrayList<?> data) {
		String json = CommonUtils.toJsonMap(key, data);
		if (!TextUtils.isEmpty(json)) {
			client.a(key, json);
		}
	}
	
	public static void uploadVideo(String videoUrl, ApiRequestParams params) {
		String mimeType = "video/mp4";
		String fileName = "video.mp4";
		params.addFile("video", videoUrl, fileName, mimeType);
	}
	
	/**
	 * Sorts in place and clears isChecked on every user. Users whose pinyin is empty or starts
	 * with a non-letter are pulled out, the rest are sorted with UserPinyinComparator, and the
	 * pulled-out users are appended at the end in their original order. For example, pinyin
	 * [zhang, 1abc, li] becomes [li, zhang, 1abc].
	 */
	public static void sortUsersByPinyin(List<XGUser> users) {
		if (users==null || users.isEmpty()) {
			return;
		}
		List<XGUser> others = new ArrayList<XGUser>();
		for (XGUser u : users) {
			u.isChecked = false;
			if (TextUtils.isEmpty(u.pinyin)
					|| !Character.isLetter(u.pinyin.charAt(0))) {
				others.add(u);
			}
		}
		// Because these entries are removed first, the comparator only sees pinyin that is
		// non-empty and starts with a letter, and the unsortable entries cannot interleave with
		// the sorted ones.
		users.removeAll(others);
		Collections.sort(users, userPinyinComparator());
		users.addAll(others);
	}
	
	/**
	 * When external storage is not mounted, this also shows a toast, so callers need not report
	 * the failure themselves.
	 */
	public static boolean isSdCardAvailable() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			showToast("SD卡不可用");
			return false;
		}
		return true;
	}

	/**
	 * Scans every installed package, including those returned by GET_UNINSTALLED_PACKAGES, for the
	 * exact package name com.tencent.mm.
	 */
	public static boolean isWeChatInstalled(Activity activity) {
		PackageManager pManager = activity.getPackageManager();
		List<PackageInfo> packageInfo = pManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo pinfo : packageInfo) {
			if (pinfo.packageName.equals("com.tencent.mm")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tries three stages in turn: a case-insensitive substring of the nickname, then the cached
	 * spelling array, and, only when nothing is cached, a spelling built from the nickname (or the
	 * alias if the nickname is empty) with one pinyin4j syllable per character, tone digit
	 * included. Example: for nickname 张三 the built spelling is [zhang1, san1]; input "zhang"
	 * matches the joined syllables and "zs" matches the initials.
	 */
	public static boolean matchesSearch(XGUser user, String input) {
		// Locale.US keeps lowercasing independent of the device locale, so letters such as 'I' do
		// not turn into locale-specific forms.
		input = input.toLowerCase(Locale.US);
		boolean matches = user.nickname.toLowerCase(Locale.US).contains(input);
		if (!matches) {
			if (user.spelling != null && user.spelling.length > 0) {
				matches = matchesSpelling(user.spelling, input);
			}
			else {
				String name = user.nickname;
				if (TextUtils.isEmpty(name))
					name = user.alias;
				if (!TextUtils.isEmpty(name)) {
					for (int i=0; i<name.length(); i++) {
						String first = PinyinComparator.pinyinInitial(name.charAt(i));
						// The array is sized from whichever name was chosen, alias included, and
						// stays on the user for later searches and PinyinComparator calls.
						if (user.spelling == null) {
							user.spelling = new String[name.length()];
						}
						user.spelling[i] = first;
					}
					matches = matchesSpelling(user.spelling, input);
				}
			}
		}
		return matches;
	}

	/**
	 * First tests the input as a prefix of the full joined spelling, then as a prefix of the
	 * initials.
	 */
	private static boolean matchesSpelling(String[] spelling, String input) {
		boolean matches = spellingStartsWith(spelling, input);
		if (!matches) {
			matches = matchesInitials(spelling, input);
		}
		return matches;
	}
	
	public static Comparator<Object> userPinyinComparator() {
		return new UserPinyinComparator();
	}
	
	public static void copyToClipboard(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager)
		        context.getSystemService(Context.CLIPBOARD_SERVICE); 
		ClipData clip = ClipData.newPlainText("simple text", text);
		clipboard.setPrimaryClip(clip);
	}

	public static void showToast(String toastMsg) {
		if (!TextUtils.isEmpty(toastMsg)) {
			Toast toast = Toast.makeText(XGApplication.getInstance(),
					toastMsg, Toast.LENGTH_SHORT);
			if (!toastMsg.equals(XGApplication.getInstance().getString(R.string.no_network_connection))) {
				toast.setGravity(Gravity.CENTER, 0, 0);
			}
			toast.show();
		}
	}

	/**
	 * Orders followings so that mutual follows come first and each group is sorted by pinyin. A
	 * stable sort first moves the mutual follows to the front. The leading mutual run is then
	 * split off and sorted by pinyin, the rest is sorted by pinyin, and the mutual block is
	 * reinserted at index 0. The unchecked casts assume every element is an XGFollowing.
	 */
	public static void sortFollowingList(ArrayList<? extends XGData> items) {
		sortMutualFirstList((ArrayList<XGFollowing>) items);
		ArrayList<XGFollowing> mutualFollowings = filterMutualFollowings((ArrayList<XGFollowing>) items);
		sortListByPinyin(mutualFollowings);
		if (mutualFollowings!=null && !mutualFollowings.isEmpty()) {
			items.removeAll(mutualFollowings);
		}
		sortRestByPinyin((ArrayList<XGFollowing>) items);
		((ArrayList<XGFollowing>) items).addAll(0, mutualFollowings);
	}

	/**
	 * Uses the same partition, sort and append scheme as sortUsersByPinyin, keyed on each
	 * following's user pinyin, and leaves isChecked untouched.
	 */
	public static void sortFollowingsByPinyin(List<XGFollowing> items) {
		if (items==null || items.isEmpty()) {
			return;
		}
		List<XGFollowing> others = new ArrayList<XGFollowing>();
		for (XGFollowing f : items) {
			if (TextUtils.isEmpty(f.user.pinyin)
					|| !Character.isLetter(f.user.pinyin.charAt(0))) {
				others.add(f);
			}
		}
		items.removeAll(others);
		Collections.sort(items, followingPinyinComparator());
		items.addAll(others);
	}
	
	/**
	 * Joins the non-empty syllables and checks whether the result starts with the input, ignoring
	 * case; an empty input always matches.
	 */
	private static boolean spellingStartsWith(String[] spelling, String input) {
		// concat a contagious string
		String concat = "";
		int len = spelling.length;
		StringBuilder bld = new StringBuilder();
		for (int i=0; i<len; i++) {
			if (!TextUtils.isEmpty(spelling[i]))
				bld.append(spelling[i]);
		}
		concat = bld.toString();
		return concat.toLowerCase(Locale.US).startsWith(input.toLowerCase(Locale.US));
	}

	public static Comparator<Object> followingPinyinComparator() {
		return new FollowingPinyinComparator();
	}

	private static void sortMutualFirstList(ArrayList<XGFollowing> items) {
		CommonUtils.sortMutualFirst(items);
	}

	public static void sortMutualFirst(List<XGFollowing> items) {
		if (items!=null && !items.isEmpty()) {
			Collections.sort(items, mutualFirstComparator());
		}
	}

	/**
	 * True only for exactly eleven ASCII digits; the pattern is compiled again on each call.
	 */
	public static boolean isPhoneNumber(String account) {
		Pattern p = Pattern.compile("^[0-9]{11}$");
		Matcher m = p.matcher(account);
		return m.matches();
	}

	/**
	 * Takes the first character of each non-empty syllable and tests the input as a prefix of that
	 * string; with spelling [zhang1, null, san1] the initials are "zs".
	 */
	private static boolean matchesInitials(String[] spelling, String input) {
		boolean matches = true;
		int len = spelling.length;
		StringBuilder bld = new StringBuilder();
		// concat an initial string
		for (int i=0; i<len; i++) {
			if (!TextUtils.isEmpty(spelling[i])) {
				if (spelling[i].length() > 0)
					bld.append(spelling[i].substring(0, 1));
			}
		}
		String initials = bld.toString();
		if (!initials.toLowerCase(Locale.US).startsWith(input.toLowerCase(Locale.US))) {
			matches = false;
		}
		return matches;
	}

	/**
	 * Adds a trailing space to a tag that contains '#' anywhere and does not already end in a
	 * space; for example, "#fun" becomes "#fun " and "fun" is returned unchanged.
	 */
	public static String appendSpaceAfterHash(String tag) {
		if (tag.contains("#") && !tag.endsWith(" ")) {
			return tag + " ";
		}
		else {
			return tag;
		}
	}

	/**
	 * The comparator ranks mutual follows first and treats every other pair as equal, so
	 * Collections.sort, which is stable, keeps the earlier order within each group.
	 */
	public static Comparator<Object> mutualFirstComparator() {
		return new MutualFirstComparator();
	}

	private static void sortRestByPinyin(ArrayList<XGFollowing> others) {
		sortFollowingsByPinyin(others);
	}

	/**
	 * Produces the same "#tag " form, with a trailing space, that appendSpaceAfterHash yields for
	 * a bare hash tag.
	 */
	public static String toHashTag(String tag) {
		return "#" + tag + " ";
	}

	public static Comparator<Object> unregisteredPinyinComparator() {
		return new UnregisteredPinyinComparator();
	}

	private static void sortListByPinyin(ArrayList<XGFollowing> items) {
		sortFollowingsByPinyin(items);
	}

	public static String toAtTag(String nickname) {
		return "@" + nickname + " ";
	}

	/**
	 * Collects only the leading run of mutual follows and stops at the first non-mutual one, so it
	 * relies on items already being sorted mutual-first; elements that are not XGFollowing are
	 * skipped.
	 */
	private static ArrayList<XGFollowing> filterMutualFollowings(
			ArrayList<XGFollowing> items) {
		ArrayList<XGFollowing> mutualFollowings = new ArrayList<XGFollowing>();
		for (XGData item : items) {
			if (!(item instanceof XGFollowing)) {
				continue;
			}
			XGFollowing f = (XGFollowing) item;
			if (f.user.isFollowedEachOther()) {
				mutualFollowings.add(f);
			} else {
				break;
			}
		}
		return mutualFollowings;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the market page for this app's own package is
	 * started from the application context, not from an activity.
	 */
	public static void openAppMarket() {
		Uri uri = Uri.parse("market://details?id=" + XGApplication.getInstance().getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		XGApplication.getInstance().startActivity(intent);
	}

	public static String removeFirstChar(String str) {
		return TextUtils.isEmpty(str) ? str : str.substring(1, str.length());
	}

	public static boolean isSpecialUser() {
		return NetworkUtil.isWifiConnected() || XGApplication.getInstance().isVideoUploadEnabled();
	}

	/**
	 * Behaves the same as removeFirstChar.
	 */
	public static String removeLeadingChar(String str) {
		return TextUtils.isEmpty(str) ? str : str.substring(1, str.length());
	}

	public static boolean shouldMuteNotification() {
		// 晚23:00到次8:00期间为免打扰时段
		boolean muteTime = false;
		Calendar cal = Calendar.getInstance();
		// Time is counted in minutes since midnight: 0 to 480 covers 00:00 to 08:00 inclusive, and
		// 1380 to 1440 covers 23:00 onward, so 23:30 gives 1410.
		int time = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
		if (time >= 0 && time <= 8 * 60) {
			muteTime = true;
		} else if (time >= 1440 - 60 && time <= 1440) {
			muteTime = true;
		}

		// True when the current user's notification remind setting is off or the time falls
		// outside both windows; false only when the setting is on and the time is inside one of
		// them.
		return !CurrentUserApis.getCurrentUserNotificationRemindOn() || !muteTime;
	}
	
	/**
	 * Matches when Build.BRAND or Build.MANUFACTURER, lowercased, contains the checked substring;
	 * an empty value never matches.
	 */
	public static boolean isMeizuDevice() {
		String brand = Build.BRAND;
		String manufacture = Build.MANUFACTURER;
		return (!TextUtils.isEmpty(brand)
				&& brand.toLowerCase().contains("meizu")) ||
				(!TextUtils.isEmpty(manufacture)
						&& manufacture.toLowerCase().contains("meizu"));
	}

	/**
	 * An empty string returns true, and Character.isDigit also accepts non-ASCII digits, unlike
	 * the [0-9] pattern in isPhoneNumber.
	 */
	public static boolean isAllDigits(String account) {
		char[] chars = account.toCharArray();
		for (int i=0; i<chars.length; i++) {
			if (!Character.isDigit(chars[i])) {
				return false;
			}
		}
		return true;
	}
}
