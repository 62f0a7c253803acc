/*
 * Shows a full-screen dimmed dialog of subject thumbnails, built either from one subject or from a
 * map cluster. init inflates the layout and draws up to nine thumbnails. For each one,
 * getItemViewType picks a size from the index and subjectNum, addViewToContainer places it
 * straight into the content container or into a horizontal row, and setImageView sizes it. When
 * subjectNum is above nine, a "more" label appears; tapping it hides the grid and fills the list
 * from the cluster. Tapping a thumbnail dismisses the dialog and opens that subject's detail
 * through the fragment or its parent.
 */
package com.bravero.xigua.uiwidget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gaode.maps.android.a.a_2;
import com.bravero.xigua.R;
import com.bravero.xigua.adapter.SubjectAdapter;
import com.bravero.xigua.map.SubjectClusterItem;
import com.bravero.xigua.fragment.DiscoverTagContent;
import com.bravero.xigua.fragment.UserMapFragment;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.util.IntentRouter;

import java.util.ArrayList;

public class ClusterDialog extends Dialog implements View.OnClickListener, XGImageView.OnClickListener {

	FragmentBase mFragment;
	Activity mContext;
	private View root;
	private LinearLayout mLayoutContainer;
	private LinearLayout mContentContainer;
	private ListView mListview;
	private TextView mMoreTextView;

	private int margin;
	/**
	 * Drives the size choice and the "more" label. It is 1 for a single subject, otherwise it
	 * comes from mCluster.c(), and it can exceed the nine thumbnails actually drawn.
	 */
	private int subjectNum;

	/**
	 * Holds the subjects drawn in the grid, in drawing order.
	 */
	private ArrayList<XGSubject> mSubjects = new ArrayList<XGSubject>();
	/**
	 * Big thumbnails go straight into the container; middle ones fill rows of two, small ones rows
	 * of three.
	 */
	private final int TYPE_BIG = 0;
	private final int TYPE_MIDDLE = 1;
	private final int TYPE_SMALL = 2;

	private XGSubject mSubject;
	a_2<SubjectClusterItem> mCluster;

	/**
	 * Each constructor sets exactly one of mSubject or mCluster, leaving the other null, and calls
	 * init last because init branches on mSubject.
	 */
	public ClusterDialog(FragmentBase fragmentBase, int theme, XGSubject subject) {
		super(fragmentBase.getActivity(), theme);
		mContext = fragmentBase.getActivity();

		this.mFragment = fragmentBase;
		this.mSubject = subject;
		init();

	}

	public ClusterDialog(FragmentBase fragmentBase, int theme, a_2<SubjectClusterItem> cluster) {
		super(fragmentBase.getActivity(), theme);
		mContext = fragmentBase.getActivity();
		this.mFragment = fragmentBase;
		this.mCluster = cluster;
		init();

	}

	private void init() {
		root = LayoutInflater.from(mContext).inflate(R.layout.dialog_clustermarker, null);
		setContentView(root);

		/*
		 * 对话框窗口铺满屏幕
		 */
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框的窗口当前属性
		p.width = WindowManager.LayoutParams.MATCH_PARENT; // 屏幕宽度
		p.height = WindowManager.LayoutParams.MATCH_PARENT; // 屏幕高度
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 对话框后面的背景变暗
		p.dimAmount = 0.6f; // 设置对话框背景变暗程度
		getWindow().setAttributes(p);

		// Used both as each row's top margin and as the gap between images within a row.
		margin = mContext.getResources().getDimensionPixelSize(R.dimen.mapview_ad_margin);
		mMoreTextView = (TextView) root.findViewById(R.id.tv_clustermarker_more);
		mContentContainer = (LinearLayout) root.findViewById(R.id.lv_clustermarker);
		mLayoutContainer = (LinearLayout) root.findViewById(R.id.llyt_clustermarker);
		mListview = (ListView) root.findViewById(R.id.listview_clustermarker);
		root.findViewById(R.id.btn_clustermarker_close).setOnClickListener(this);
		setListViewInvisable();// 父容器这里显示，listview那里隐藏。

		// A null mSubject means the cluster constructor was used.
		if (mSubject == null) {
			subjectNum = mCluster.c();

			int index = 0;

			for (SubjectClusterItem item : mCluster.b()) {
				addView(index, item.getSubject());
				mSubjects.add(item.getSubject());

				index++;
				// Stops at nine thumbnails; any remaining subjects appear only in the "more" list.
				if (index == 9) {
					break;
				}
			}
		} else {
			subjectNum = 1;
			mSubjects.add(mSubject);
			// The index does not matter here, since subjectNum 1 always yields TYPE_BIG.
			addView(1, mSubject);
		}

		// The single-subject path sets subjectNum to 1, so the label can appear only on the
		// cluster path, and setListViewVisable relies on this because it reads mCluster.
		if (subjectNum > 9) {
			mMoreTextView.setText(R.string.clustermarker_more);
			mMoreTextView.setVisibility(View.VISIBLE);
			mMoreTextView.setOnClickListener(this);
		} else {
			mMoreTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * 向内容容器添加一个横向的行
	 * 
	 * @return 新添加的行
	 */
	private LinearLayout addRowToContainer() {

		LinearLayout llRow = new LinearLayout(mContext);

		llRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpRow.topMargin = margin;
		// The new row has no tag yet; addViewToContainer tags it right after this returns.
		mContentContainer.addView(llRow, lpRow);
		return llRow;
	}

	private LinearLayout.LayoutParams getImageLayoutParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Applied to every image except the first in its row, so the margin falls only between
		// images.
		params.leftMargin = margin;
		return params;
	}

	private XGImageView setImageView(int type, XGImageView xgImageView) {
		// The 75 dimension stays as the size for TYPE_SMALL and unknown types.
		int width = R.dimen.dimens_75;
		XGImageView.Mode mode = XGImageView.Mode.ThreeColumn;
		xgImageView.setFragment(mFragment);

		switch (type) {
		case TYPE_BIG:
			mode = XGImageView.Mode.MapBigColumn;
			width = R.dimen.dimens_200;
			break;
		case TYPE_MIDDLE:
			mode = XGImageView.Mode.ThreeColumn;
			width = R.dimen.dimens_150;
			break;
		case TYPE_SMALL:
			mode = XGImageView.Mode.FourColumn;
			break;
		default:
			mode = XGImageView.Mode.FourColumn;
			break;
		}
		xgImageView.setDisplayMode(mode);

		// Needs the view to already have a parent, which gives it layout params; that is why
		// addView calls addViewToContainer before this. Width and height use the same dimension,
		// so the thumbnail is square.
		ViewGroup.LayoutParams layoutParams = xgImageView.getLayoutParams();
		layoutParams.width = mContext.getResources().getDimensionPixelSize(width);
		layoutParams.height = mContext.getResources().getDimensionPixelSize(width);
		return xgImageView;
	}

	private void setListViewInvisable() {
		mLayoutContainer.setVisibility(View.VISIBLE);
		mListview.setVisibility(View.GONE);
	}

	/**
	 * Reached only from the "more" label.
	 */
	private void setListViewVisable() {
		mLayoutContainer.setVisibility(View.GONE);
		mListview.setVisibility(View.VISIBLE);

		final int count = mCluster.c();
		ArrayList<XGSubject> subjectList = new ArrayList<XGSubject>();

		for (SubjectClusterItem item : mCluster.b()) {
			subjectList.add(item.getSubject());
		}
		final SubjectAdapter adapter = new SubjectAdapter(mFragment, subjectList);
		adapter.setClickListener(imageOnClickListener);

		BaseAdapter baseAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				if (count <= 0) {
					return 0;
				}
				// Counts rows of three subjects: a count of 10 gives 9/3+1 = 4 rows, and 9 gives
				// 3.
				return (count - 1) / 3 + 1;
			}

			@Override
			public Object getItem(int i) {
				return null;
			}

			@Override
			public long getItemId(int i) {
				return 0;
			}

			@Override
			public View getView(int i, View view, ViewGroup viewGroup) {
				// Passes the row index i straight to SubjectAdapter.
				return adapter.getView(i, view, viewGroup);
			}
		};

		mListview.setAdapter(baseAdapter);
	}

	private void addView(int index, XGSubject subject) {
		// The type depends on subjectNum, so subjectNum must be set before the first call, as init
		// does.
		int type = getItemViewType(index);
		XGImageView xgImageView = new XGImageView(mContext);
		xgImageView.setBackgroundColor(mContext.getResources().getColor(R.color.ui_poi_gray_bg));
		int padding = mContext.getResources().getDimensionPixelSize(R.dimen.dimens_1);
		xgImageView.setPadding(padding, padding, padding, padding);
		xgImageView.setCropToPadding(true);

		xgImageView.setImageViewClickListener(imageOnClickListener);
		addViewToContainer(type, xgImageView);
		setImageView(type, xgImageView).show(subject);
		xgImageView.setImageViewClickListener(this);
	}

	/**
	 * Example for subjectNum 5: indices 0 and 1 are middle and share one row. At index 2 (small),
	 * the last row is tagged middle and already holds 2, so a new row starts, and indices 2 to 4
	 * fill it with three.
	 */
	private void addViewToContainer(int type, XGImageView xgImageView) {
		switch (type) {
		case TYPE_BIG:
			mContentContainer.addView(xgImageView);
			break;
		case TYPE_MIDDLE:
		case TYPE_SMALL:
			int childCount = mContentContainer.getChildCount();
			LinearLayout row;
			if (childCount == 0) {
				row = addRowToContainer();
			} else {
				View lastChild = mContentContainer.getChildAt(childCount - 1);
				if (lastChild instanceof ViewGroup) {
					row = (LinearLayout) lastChild;
					// Every row made here is tagged further down before this call returns, so
					// later calls find a tag.
					int lastType = (Integer) row.getTag();
					int lastTypeChildCount = lastType == TYPE_MIDDLE ? 2 : 3;
					if (row.getChildCount() == lastTypeChildCount) {
						row = addRowToContainer();
					}
				} else {
					row = addRowToContainer();
				}
			}

			// Records the latest type so the next call knows this row's capacity.
			row.setTag(type);

			if (row.getChildCount() == 0) {
				row.addView(xgImageView);
			} else {
				row.addView(xgImageView, getImageLayoutParams());
			}
			break;
		}
	}

	/**
	 * Examples: 3 gives one big, then two middles in one row; 7 gives four middles in two rows,
	 * then three smalls; 9 or more gives all small, in three rows.
	 */
	public int getItemViewType(int index) {
		int type = TYPE_BIG;
		switch (subjectNum) {
		case 1:
			type = TYPE_BIG;
			break;
		case 2:
			type = TYPE_MIDDLE;
			break;
		case 3:
			type = index == 0 ? TYPE_BIG : TYPE_MIDDLE;
			break;
		case 4:
			type = TYPE_MIDDLE;
			break;
		case 5:
			type = index <= 1 ? TYPE_MIDDLE : TYPE_SMALL;
			break;
		case 6:
			type = TYPE_SMALL;
			break;
		case 7:
			type = index <= 3 ? TYPE_MIDDLE : TYPE_SMALL;
			break;
		case 8:
			type = index <= 1 ? TYPE_MIDDLE : TYPE_SMALL;
			break;
		default:
			type = TYPE_SMALL;
			break;
		}
		return type;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clustermarker_close:
			dismiss();
			break;

		case R.id.tv_clustermarker_more:
			setListViewVisable();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onClick(View v, XGSubject xgSubject) {
		int position = 0;
		for (XGSubject subject : mSubjects) {
			if (xgSubject == subject) {
				break;
			}
			position++;
		}
		dismiss();

		if (mFragment.getParentFragment() == null || mFragment instanceof UserMapFragment) {
			// topic detail
			IntentRouter.openDetail(this.mFragment, xgSubject.id, false);
			return true;
		} else if (mFragment instanceof DiscoverTagContent) {
			IntentRouter.openDetail(((FragmentBase) mFragment.getParentFragment()), xgSubject.id, false);
			return true;

		}

		return false;
	}

	/**
	 * Given to SubjectAdapter for the list rows and set on grid images; it only dismisses the
	 * dialog and returns false.
	 */
	private XGImageView.OnClickListener imageOnClickListener = new XGImageView.OnClickListener() {
		@Override
		public boolean onClick(View view, XGSubject xgSubject) {
			dismiss();
			return false;
		}
	};
}
