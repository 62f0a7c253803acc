/*
 * Builds the list of feature entries (icon resource id, name, key) from three parallel
 * string-array resources. A static helper turns colour strings into opaque ARGB ints.
 */
package arcsoft.android.workshopnew.makeup.engine;

import android.content.Context;
import android.content.res.Resources;

import arcsoft.android.workshopnew.R;

import java.util.ArrayList;
import java.util.List;

public class FeatureStore {

	private static final int FEATURE_NUM = 5;

	/**
	 * Integer.decode accepts decimal, 0x, 0X or # hex, and OR-ing with 0xff000000 forces full
	 * alpha, so "#FF8800" becomes 0xFFFF8800. A value above Integer.MAX_VALUE, such as
	 * "#80FF0000", throws NumberFormatException instead of wrapping.
	 */
	public static int getColor(String colorStr) {
		int color = Integer.decode(colorStr);
		color = color | 0xff000000;
		return color;
	}

	private List<FeatureItem> mFeatureItemList;

	/**
	 * Null until load has run.
	 */
	public List<FeatureItem> getFeatureItems() {
		return mFeatureItemList;
	}

	public void load(Context context) {
		Resources res = context.getResources();
		String packageName = res.getResourcePackageName(R.array.feature_icons);
		String[] strIcons;
		String[] strNames = res.getStringArray(R.array.feature_names);
		strIcons = res.getStringArray(R.array.feature_icons);
		String[] strKeys = res.getStringArray(R.array.feature_keys);
		int len = strNames.length;
		// The fallback only sets the list's initial capacity; the loop still runs strNames.length
		// times, so empty names give an empty list.
		if (len == 0) {
			len = FEATURE_NUM;
		}
		mFeatureItemList = new ArrayList<FeatureItem>(len);
		FeatureItem item;
		// feature_icons and feature_keys need at least as many entries as feature_names, or
		// indexing throws ArrayIndexOutOfBoundsException. getIdentifier returns 0 for an icon name
		// that has no matching drawable.
		for (int i = 0; i < strNames.length; ++i) {
			item = new FeatureItem();
			item.iconResId = res.getIdentifier(strIcons[i], "drawable", packageName);
			item.name = strNames[i];
			item.key = strKeys[i];
			mFeatureItemList.add(item);
		}
	}

	public static class FeatureItem {
		public int iconResId;
		public String name;
		public String key;
	}

}
