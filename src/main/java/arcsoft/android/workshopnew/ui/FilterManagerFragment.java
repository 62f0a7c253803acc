/*
 * Shows a reorderable list of filters in which each row can be switched on or off, and closes on a
 * button tap or the back key. The caller must pass the list through initFilterArray and set a
 * listener before the view is created, because onCreateView builds the adapter straight from
 * mDataList. The adapter sends thumbnail requests back through this fragment to the outer
 * listener. Drag-and-drop reorders that same list in place, so the caller's list reflects the new
 * order and the new on/off flags.
 */
package arcsoft.android.workshopnew.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import arcsoft.android.workshopnew.BitmapCallback;
import arcsoft.android.workshopnew.FilterInfo;
import arcsoft.android.workshopnew.Utils;
import arcsoft.android.workshopnew.utils.ScaleUtils;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public class FilterManagerFragment extends Fragment implements View.OnClickListener, FilterManagerListAdapter.IFilterManagerListAdapterListener, DragSortListView.DropListener {
	private int mResIdBtnClose;
	private DragSortListView mListView;
	private FilterManagerListAdapter mAdapter;
	private ArrayList<FilterInfo> mDataList;
	private DragSortController mListController;
	private IFilterManagerFragmentListener mListener;
	
	public interface IFilterManagerFragmentListener {
		public void onFragmentClose();
		public void onRequestFilterThumbnail(int fid, FilterImageView filterImageView, BitmapCallback callback);
	}
	
	/**
	 * Removes the fragment with no enter animation and the close animation as the exit animation.
	 * The listener is told right after commit, but the removal itself runs later on the main
	 * thread.
	 */
	final void closeFiliterManagerFragment() {
		FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
		ft.setCustomAnimations(0, Utils.getResId(getActivity(), "ui_filter_manager_close", "anim"));
		ft.remove(this);
		ft.commit();
		
		mListener.onFragmentClose();
	}
	
	/**
	 * Moves the dragged item within the list the adapter was built on, so the rows redraw in the
	 * new order. For example, drop(0, 2) on [A, B, C] removes A to give [B, C] and then inserts it
	 * at index 2, giving [B, C, A].
	 */
	@Override
	public void drop(int from, int to) {
        if (from != to) {
            FilterInfo item = mAdapter.getItem(from);
            mDataList.remove(from);
            mDataList.add(to, item);
        	mAdapter.notifyDataSetChanged();
        }
    }
	
	/**
	 * Must be called before onCreateView; the list is shared with the adapter rather than copied.
	 */
	public void initFilterArray(ArrayList<FilterInfo> dataList) {
		mDataList = dataList;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == mResIdBtnClose) {
			closeFiliterManagerFragment();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int resId;
		resId = Utils.getResId(getActivity(), "filter_manager_fragment", "layout");
		
		View view = inflater.inflate(resId, container, false);
		// The root view only gets key events while it has focus, so it is made focusable and given
		// focus here.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on the key release, so one back press closes the fragment once, and
				// returning true stops the event from reaching the activity.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						closeFiliterManagerFragment();
						return true;
					}
				}
				return false;
			}
		});
		
		mResIdBtnClose = Utils.getResId(getActivity(), "uinew_btn_close_filter_manager", "id");
		View btnClose = view.findViewById(mResIdBtnClose);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnClose.getLayoutParams();
		// The close button is a square of 88 units, converted for the screen by ScaleUtils.
		layoutParams.width = ScaleUtils.scale(88);
		layoutParams.height = ScaleUtils.scale(88);
		btnClose.setLayoutParams(layoutParams);
		btnClose.setOnClickListener(this);
		
		resId = Utils.getResId(getActivity(), "filter_manager_list_item", "layout");
		mAdapter = new FilterManagerListAdapter(getActivity(), resId, mDataList);
		mAdapter.setListener(this);
		resId = Utils.getResId(getActivity(), "filter_manager_list", "id");
		mListView = (DragSortListView) view.findViewById(resId);
		mListView.setAdapter(mAdapter);
		
		// The controller has to be both the float-view manager and the touch listener for dragging
		// to work; a drag starts on a long press of the row's drag-shadow view.
		mListController = new DragSortController(mListView);
		mListController.setDragHandleId(Utils.getResId(getActivity(), "uinew_filter_manager_list_item_drag_shadow", "id"));
		mListController.setDragInitMode(DragSortController.ON_LONG_PRESS);
		mListController.setSortEnabled(true);
		mListView.setFloatViewManager(mListController);
		mListView.setOnTouchListener(mListController);
		mListView.setDragEnabled(true);
		mListView.setDropListener(this);
		
		return view;
	}
	
	/**
	 * Passes the adapter's thumbnail request on to the outer listener unchanged.
	 */
	@Override
	public void onRequestFilterThumbnail(int fid, FilterImageView filterImageView, BitmapCallback callback) {
		mListener.onRequestFilterThumbnail(fid, filterImageView, callback);
	}
	
	public void setListener(IFilterManagerFragmentListener listner) {
		mListener = listner;
	}

}
