/*
 * Saves and restores, in SharedPreferences, the order of a filter list and each filter's checked
 * and new flags. Each manager id gets its own preferences file, and each filter's values are
 * stored under keys suffixed with its mFid. Loading updates the flags in place and reorders the
 * caller's list by the saved positions.
 */
package arcsoft.android.workshopnew.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import arcsoft.android.workshopnew.FilterInfo;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class FilterManagerUtils {
	private static final String SHARED_PREFERENCE_NAME = "FILTER_CUSTOM_MANAGER_";
	private static final String KEY_FILTER_INDEX = "FILTER_INDEX_";
	private static final String KEY_FILTER_ENABLE = "FILTER_ENABLE_";
	private static final String KEY_FILTER_NEW = "FILTER_NEW_";

	public static void saveCustomFilterInfo(Context context, int nManagerId,
			ArrayList<FilterInfo> filterInfoList) {
		SharedPreferences sp = context.getSharedPreferences(
				(SHARED_PREFERENCE_NAME + nManagerId), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Clearing first drops entries for filters that are no longer in the list, so the file
		// holds only the list passed in.
		editor.clear();

		for (int index = 0; index < filterInfoList.size(); index++) {
			FilterInfo info = filterInfoList.get(index);
			editor.putInt(KEY_FILTER_INDEX + info.mFid, index);
			editor.putBoolean(KEY_FILTER_ENABLE + info.mFid, info.mChecked);
			editor.putBoolean(KEY_FILTER_NEW + info.mFid, info.mIsNew);
		}
		editor.apply();
	}

	public static void loadCustomFilterInfo(Context context, int nManagerId,
			ArrayList<FilterInfo> filterInfoList) {
		ArrayList<FilterInfo> temp = new ArrayList<FilterInfo>();
		HashMap<Integer, Integer> maps = new HashMap<Integer, Integer>();

		SharedPreferences sp = context.getSharedPreferences(
				(SHARED_PREFERENCE_NAME + nManagerId), Context.MODE_PRIVATE);

		for (int index = 0; index < filterInfoList.size(); index++) {
			FilterInfo info = filterInfoList.get(index);
			// mIsNew keeps its current value when nothing was saved for it, while checked defaults
			// to true.
			if (sp.contains(KEY_FILTER_NEW + info.mFid))
				info.mIsNew = sp.getBoolean(KEY_FILTER_NEW + info.mFid, false);
			// A filter with no saved index falls back to its current position.
			int i = sp.getInt(KEY_FILTER_INDEX + info.mFid, index);
			boolean enable = sp.getBoolean(KEY_FILTER_ENABLE + info.mFid, true);
			// The saved index is recorded per fid so that later iterations can look up where
			// already-placed filters belong.
			maps.put(info.mFid, i);
			info.mChecked = enable;

			// insert sorted by saved index
			if (temp.size() != 0) {
				boolean bPlaced = false;
				for (int tmpIndex = 0; tmpIndex < temp.size(); tmpIndex++) {
					// This is an insertion sort: info goes before the first placed filter with a
					// larger saved index, and ties go after. For saved indices A=2, B=0, C=1 the
					// steps are [A], [B,A], [B,C,A].
					int i2 = maps.get(temp.get(tmpIndex).mFid);
					if (i < i2) {
						temp.add(tmpIndex, info);
						bPlaced = true;
						break;
					}
				}
				if (!bPlaced)
					temp.add(info);
			} else
				temp.add(info);
		}

		// The caller's list object is refilled rather than replaced, so existing references to it
		// see the new order.
		filterInfoList.clear();
		filterInfoList.addAll(temp);
	}
}
