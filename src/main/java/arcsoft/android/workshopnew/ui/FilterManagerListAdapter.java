/*
 * Binds each FilterInfo to a list row with a thumbnail, a name and a tick or cross toggle, reusing
 * inflated rows through an ItemHolder. Resource ids are looked up by name once in the constructor
 * and stored in static fields, so every instance shares the ids from the most recent construction.
 * Each row it binds asks the listener for a thumbnail, so setListener must be called before the
 * list first draws. Tapping the toggle flips the item's mChecked flag and redraws the list.
 */
package arcsoft.android.workshopnew.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import arcsoft.android.workshopnew.BitmapCallback;
import arcsoft.android.workshopnew.FilterInfo;
import arcsoft.android.workshopnew.Utils;
import arcsoft.android.workshopnew.utils.ScaleUtils;

import java.util.List;

public class FilterManagerListAdapter extends ArrayAdapter<FilterInfo> implements View.OnClickListener {
	
	private LayoutInflater mInflater;
	private int mResourceId;
	private IFilterManagerListAdapterListener mListener;
	
	/**
	 * All these ids are static and overwritten by each constructor call; onClick also depends on
	 * sResIdEnableLayout to recognise the toggle.
	 */
	public static int sResIdDragLayout = 0;
	public static int sResIdMainLayout = 0;
	public static int sResIdFilterThumbnail = 0;
	public static int sResIdFilterTitle = 0;
	public static int sResIdEnableLayout = 0;
	public static int sResIdEnableImage = 0;
	public static int sResIdDrawableTick = 0;
	public static int sResIdDrawableCross = 0;
	public static int sResIdDragShadow = 0;
	
	public interface IFilterManagerListAdapterListener {
		public void onRequestFilterThumbnail(int fid, FilterImageView filterImageView, BitmapCallback callback);
	}
	
	/**
	 * Caches a row's child views in the row's tag, so findViewById runs only when a new row is
	 * inflated.
	 */
	private class ItemHolder {
		public View mLayoutDrag;
		public View mLayoutMain;
		public FilterImageView mIvThumbnail;
		public TextView mTvTitle;
		public View mLayoutEnable;
		public ImageView mIvEnable;
		public RelativeLayout mIvDragShadow;
	}
	
	public FilterManagerListAdapter(Context context, int textViewResourceId, List<FilterInfo> dataList) {
		super(context, textViewResourceId, dataList);
		mResourceId = textViewResourceId;
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sResIdDragLayout = Utils.getResId(getContext(), "uinew_filter_manager_list_item_drag_layout", "id");
		sResIdMainLayout = Utils.getResId(getContext(), "uinew_filter_manager_list_item_main_layout", "id");
		sResIdFilterThumbnail = Utils.getResId(getContext(), "uinew_filter_manager_list_item_thumbnail", "id");
		sResIdFilterTitle = Utils.getResId(getContext(), "uinew_filter_manager_list_item_name", "id");
		sResIdEnableLayout = Utils.getResId(getContext(), "uinew_filter_manager_list_item_enable_layout", "id");
		sResIdEnableImage = Utils.getResId(getContext(), "uinew_filter_manager_list_item_enable_mark", "id");
		sResIdDrawableTick = Utils.getResId(getContext(), "camera04_c06_selected", "drawable");
		sResIdDrawableCross = Utils.getResId(getContext(), "camera04_c06_inactive", "drawable");
		sResIdDragShadow = Utils.getResId(getContext(), "uinew_filter_manager_list_item_drag_shadow", "id");
	}
	
	/**
	 * The position comes from the tag set in getView, so it always matches the row as last bound,
	 * even after the view has been recycled.
	 */
	private void onClickEnableLayout(View v) {
		int position = (Integer) v.getTag();
		FilterInfo filterInfo = getItem(position);
		filterInfo.mChecked = !filterInfo.mChecked;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ItemHolder holder = null;
		if (convertView == null) {
			holder = new ItemHolder();
			view = mInflater.inflate(mResourceId, parent, false);
			holder.mLayoutDrag = view.findViewById(sResIdDragLayout);
			holder.mLayoutMain = view.findViewById(sResIdMainLayout);
			holder.mIvThumbnail = (FilterImageView) view.findViewById(sResIdFilterThumbnail);
			holder.mIvThumbnail.setRoundType(FilterImageView.ROUND_TYPE_2);
			holder.mTvTitle = (TextView) view.findViewById(sResIdFilterTitle);
			holder.mLayoutEnable = view.findViewById(sResIdEnableLayout);
			holder.mIvEnable = (ImageView) view.findViewById(sResIdEnableImage);
			holder.mIvDragShadow = (RelativeLayout) view.findViewById(sResIdDragShadow);
			
			// Row sizes are fixed in scaled units when a row is inflated: height 124 for the row
			// parts, a 60 by 60 thumbnail and a 42 left margin for the title. A recycled row keeps
			// these values.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mLayoutDrag.getLayoutParams();
			params.height = ScaleUtils.scale(124);
			holder.mLayoutDrag.setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams) holder.mLayoutMain.getLayoutParams();
			params.height = ScaleUtils.scale(124);
			holder.mLayoutMain.setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams) holder.mLayoutEnable.getLayoutParams();
			params.height = ScaleUtils.scale(124);
			holder.mLayoutEnable.setLayoutParams(params);
			
			RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) holder.mIvThumbnail.getLayoutParams();
			rlParams.width = ScaleUtils.scale(60);
			rlParams.height = ScaleUtils.scale(60);
			holder.mIvThumbnail.setLayoutParams(rlParams);
			
			rlParams = (RelativeLayout.LayoutParams) holder.mTvTitle.getLayoutParams();
			rlParams.leftMargin = ScaleUtils.scale(42);
			holder.mTvTitle.setLayoutParams(rlParams);
			
			rlParams = (RelativeLayout.LayoutParams) holder.mIvDragShadow.getLayoutParams();
			rlParams.height = ScaleUtils.scale(124);
			holder.mIvDragShadow.setLayoutParams(rlParams);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ItemHolder) convertView.getTag();
		}
		
		FilterInfo item = getItem(position);
		// Runs on every bind, including recycled rows, so the thumbnail view is always refilled
		// for the current item.
		mListener.onRequestFilterThumbnail(item.mFid, holder.mIvThumbnail, holder.mIvThumbnail.mBitmapCallback);
		
		holder.mTvTitle.setText(item.mName);
		
		// The drag layout holds the row position and the main layout holds the drag layout view,
		// so code that has only the main layout can reach the position.
		holder.mLayoutDrag.setTag(position);
		holder.mLayoutMain.setTag(holder.mLayoutDrag);
		
		// Disabled filters are drawn at 40% opacity and enabled ones at full opacity.
		holder.mLayoutEnable.setOnClickListener(this);
		holder.mLayoutEnable.setTag(position);
		if (item.mChecked) {
			holder.mIvEnable.setImageResource(sResIdDrawableTick);
			view.setAlpha(1.0f);
		} else {
			holder.mIvEnable.setImageResource(sResIdDrawableCross);
			view.setAlpha(0.4f);
		}
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == sResIdEnableLayout) {
			onClickEnableLayout(v);
		}
	}

	public void setListener(IFilterManagerListAdapterListener listener) {
		mListener = listener;
	}
}
