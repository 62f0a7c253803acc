/*
 * Shows the user's favorite or praised items in a ListView with a header edit toggle, backed by
 * one FavoriteGridAdapter fed by a FavoriteDataSource. The adapter's item delegate is swapped
 * between a SubjectAdapter (favorites) and a MixedFeedAdapter (praise), and the matching scroll
 * listener is set with it. Scroll events reach a lazily created ListViewOnScrollHelper, whose
 * scroll-up callback triggers paging once few items remain. Views must be built in onCreateView
 * before onActivityCreated wires the adapter, because the adapter lookup reads it back from the
 * ListView. Delayed handler runnables adjust scroll height and pause video around resume, pause
 * and data changes.
 */
package com.bravero.xigua.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.adapter.DataChangeListener;
import com.bravero.xigua.adapter.MixedFeedAdapter;
import com.bravero.xigua.adapter.SubjectAdapter;
import com.bravero.xigua.adapter.SubjectGridAdapter;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.EnumForwardStatistics;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGSubjectWrapper;
import com.bravero.xigua.uiwidget.CommentDialog;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.NetworkErrorView;
import com.bravero.xigua.uiwidget.SubjectBodyView;

import java.util.Iterator;

public class FavoriteContentFragment extends FragmentBase implements AbsListView.OnScrollListener,
        DataChangeListener,
        CommentDialog.CommentDialogLocationChangeListener,
        CommentDialog.CommentSendListener,
        ListViewOnScrollHelper.OnScrollUpDownListener,
        NetworkErrorView.OnRefreshExListener,
        SubjectBodyView.OnCommentClickedListener {

    private final String categoryId = "15";

	ListView listView;
    ImageView editToggle;

	private FavoriteDataSource dataHolder;

	ListViewOnScrollHelper scrollHelper;
	
	private View headerView;

	boolean pendingRefresh = true;

    /**
     * Only read through getPageSize, which becomes the load-more threshold: the grid size applies
     * when the wrapped adapter is a SubjectGridAdapter, the list size otherwise.
     */
    private int listPageSize = 3;
    private int gridPageSize = 8;
	
	private int scrollThreshold;
	/**
	 * Cleared by the first checkLoadMore call made while the edit toggle is selected and not set
	 * back to true anywhere in this class.
	 */
	private boolean firstScroll = true;
	boolean loadingFlag = false;

	private SubjectAdapter favoriteAdapter;
	private MixedFeedAdapter praiseAdapter;

    private CommentDialog commentDialog;

    /**
     * A single adapter instance serves both modes: setupListAdapter and showPraise only swap its
     * item delegate, so its data manager and position in the ListView stay the same.
     */
    BaseListAdapter contentAdapter = new FavoriteGridAdapter(this, null, null);
    int page = 0;

	private TextView emptyTextView;

	private NetworkErrorView networkErrorView;

	/**
	 * Counts the items below the last visible row and asks for more data when that count is at or
	 * under scrollThreshold. Example: firstVisibleItem 5, visibleItemCount 4, totalItemCount 12
	 * gives lastVisibleItem 8 and remain 3, which with a threshold of 3 calls loadMore(true). Both
	 * branches load under the same condition; the first one also clears firstScroll.
	 */
	private void checkLoadMore(int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		int remain = totalItemCount - lastVisibleItem - 1;
		if (editToggle.isSelected() && firstScroll) {
			firstScroll = false;
			if (remain <= scrollThreshold) {
				getContentAdapter().loadMore(true);
			}
		} else {
			if (remain <= scrollThreshold) {
				getContentAdapter().loadMore(true);
			}
		}
	}

	/**
	 * The header is added before any adapter is set, so the ListView wraps the adapter in a
	 * HeaderViewListAdapter, and getContentAdapter depends on that wrapper. The list and empty
	 * text start hidden until updateDataView decides which one to show.
	 */
	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.listView);
		
		headerView = LayoutInflater.from(getActivity())
				.inflate(R.layout.header_view_park, null, false);
        listView.addHeaderView(headerView);

        editToggle = (ImageView) headerView.findViewById(R.id.edit_toggle);
        editToggle.setImageResource(R.drawable.feed_edit_selector);
        editToggle.setOnClickListener(new FavoriteToggleClickListener(this));

		emptyTextView = (TextView) view.findViewById(R.id.empty_textView);
		emptyTextView.setVisibility(View.GONE);
		emptyTextView.setText(R.string.text_had_no_content);

		listView.setOnScrollListener(this);
		listView.setVisibility(View.GONE);
		networkErrorView = (NetworkErrorView)view.findViewById(R.id.i_network_error);
		networkErrorView.setOnRefreshExListener(this);
	}

    public static FavoriteContentFragment newInstance() {
        return new FavoriteContentFragment();
    }

	/**
	 * Sets the helper's scroll height to 400 and its notify flag when the helper already exists,
	 * then posts FavoriteScrollRunnable 400 ms later whether or not it exists.
	 */
	private void prepareScrollHelper() {
		if (null != scrollHelper) {
			scrollHelper.setScollHeight(400);
			scrollHelper.setNofifyFlag();
		}
		XGApplication.getHandler().postDelayed(new FavoriteScrollRunnable(this),
				400);
	}

	/**
	 * On the current tab the pause is handed to the application handler as a runnable; otherwise
	 * the helper, if one has been created, pauses video at once.
	 */
	private void onPauseVideo() {
		if (this.isCurrentTab()) {
			XGApplication.getHandler().postAtTime(
					new FavoritePauseVideoRunnable(this), 300);			
		} else {
			if (null != scrollHelper) {
				scrollHelper.pauseVideo();
			}
		}
	}

	/**
	 * Pauses video and sets the scroll height back to 400 right away, then posts
	 * FavoriteScrollResetRunnable after 800 ms so it runs once the list has redrawn the changed
	 * data.
	 */
	private void resetScrollHeight() {
		if (null != scrollHelper) {
			scrollHelper.pauseVideo();
			scrollHelper.setScollHeight(400);
		}
		XGApplication.getHandler().postDelayed(
				new FavoriteScrollResetRunnable(this), 800);		
	}

	/**
	 * Switches to favorites mode. The image loader's PauseOnScrollListener is built with both
	 * pause flags false, so it does not pause image loading and only forwards scroll events to
	 * this fragment, which keeps the scroll helper working.
	 */
	final void setupListAdapter() {
        contentAdapter.setItemDelegate(favoriteAdapter);
        contentAdapter.notifyDataSetChanged();
		PauseOnScrollListener l = new PauseOnScrollListener(ImageLoader.getInstance(),
				false, false, this);
		listView.setOnScrollListener(l);
		if (null != scrollHelper) {
			scrollHelper.pauseVideo();			
		}		
	}
	
	/**
	 * Switches to praise mode: the toggle is deselected, the praise delegate is installed, this
	 * fragment becomes the direct scroll listener again in place of the image-loader wrapper, and
	 * a height runnable is posted after 500 ms.
	 */
	final void showPraise() {
		editToggle.setSelected(false);

        contentAdapter.setItemDelegate(praiseAdapter);
        contentAdapter.notifyDataSetChanged();
		listView.setOnScrollListener(this);

		XGApplication.getHandler().postDelayed(new FavoriteScrollHeightRunnable(this),
				500);
	}

	/**
	 * Ends the error view's refresh with false, then shows the empty text in place of the list
	 * when the data source has no array or an empty one.
	 */
	final void updateDataView() {
		networkErrorView.refreshDone(false);
		
		if (dataHolder.getArray() == null ||
                (dataHolder.getArray() != null && dataHolder.getArray().size() == 0)) {
			emptyTextView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyTextView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

    /**
     * The error view is shown only while the wrapped adapter has no items; if it was already
     * visible, its refresh is first ended with true.
     */
    final void updateErrorView() {
        if (networkErrorView.getVisibility() ==  View.VISIBLE) {
            networkErrorView.refreshDone(true);
        }

        if (getContentAdapter().isEmpty()) {
            networkErrorView.setVisibility(View.VISIBLE);
        } else {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    final void notifyAdapterChanged() {
        getContentAdapter().notifyDataSetChanged();
    }

    /**
     * Returns the adapter unwrapped from the header wrapper, so it must only be called after
     * onActivityCreated has set the adapter; before that the ListView has no adapter to unwrap.
     */
    private BaseListAdapter getContentAdapter() {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter)listView.getAdapter();
        return (BaseListAdapter)adapter.getWrappedAdapter();
    }

    private int getPageSize() {
        if (getContentAdapter() instanceof SubjectGridAdapter) {
            return gridPageSize;
        }else {
            return listPageSize;
        }
    }
	
	@Override
	public void onDataChanged() {
        contentAdapter.notifyDataSetChanged();
        // Empty and list visibility are only updated when the adapter became empty; a non-empty
        // result leaves the current views as they are.
        if (contentAdapter.isEmpty()) {
            updateDataView();
        }
		resetScrollHeight();
	}

    /**
     * Works only in edit mode, that is while the toggle is selected. Entries that are subjects, or
     * wrappers holding one, are dropped when marked deleted; removal goes through the iterator so
     * the loop can continue over the same list. The adapter is notified once, and only if
     * something was removed.
     */
    public void removeDeletedSubjects() {
        if (editToggle.isSelected() == false) {
            return;
        }
        boolean needUpdateUI = false;
        Iterator<XGData> iterator = dataHolder.getArray().iterator();
        while (iterator.hasNext()) {
            XGData xgData = iterator.next();
            XGSubject subject = null;
            if (xgData instanceof XGSubject) {
                subject = (XGSubject)xgData;
            }else if (xgData instanceof XGSubjectWrapper) {
                subject = ((XGSubjectWrapper)xgData).subject;
            }
            if (subject != null && subject.isDeleted()) {
                iterator.remove();
                needUpdateUI = true;
            }
        }
        if (needUpdateUI) {
            notifyAdapterChanged();
        }
    }

    public void refreshPraiseList() {
        contentAdapter.refresh();
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The order matters: the data source must exist before it is given to the adapter, the
		// adapter must be in the ListView before the delegates and setupListAdapter use it, and
		// the threshold is read last because getPageSize unwraps the ListView's adapter.
		dataHolder = new FavoriteDataSource(this);
        contentAdapter.setDataManager(dataHolder);
        listView.setAdapter(contentAdapter);

		favoriteAdapter = new SubjectAdapter((FragmentBase)getParentFragment(),
                contentAdapter);
		praiseAdapter = new MixedFeedAdapter((FragmentBase)(getParentFragment()),
                contentAdapter);
		praiseAdapter.setCommentClickListener(this);
		praiseAdapter.setChangeListener(this);
		
		setupListAdapter();

        contentAdapter.loadData();

        scrollThreshold = getPageSize();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing happens until a comment dialog has been created; the dialog is shown again
		// before it gets the result.
		if (null != commentDialog) {
			commentDialog.show();
			commentDialog.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCommentClick(SubjectBodyView view, View clickedView, XGSubject subject,
			final XGComment comment, int position, int offset,
			final int itemBottom) {
		
		final Activity activity = getActivity();
		View currentFocus = activity.getCurrentFocus();
		if (currentFocus != null) {
			currentFocus.clearFocus();
		}

		// The dialog and its listeners are created once and reused, so its dismiss listener keeps
		// the SubjectBodyView passed on that first call.
		if (null == commentDialog) {
			commentDialog = new CommentDialog(getActivity());
			commentDialog.setLocationChangeListener(this);
			commentDialog.setCommentSendListener(this);
			commentDialog.setOnDismissListener(new FavoriteDismissListener(this,
					view));
		}

        commentDialog.show(getParentFragment(), subject, comment, position, offset, itemBottom);

	}

	@Override
	public void onCommentDialogLocationChange(int position, int itemBottom, int offset, int dialogTop) {
		// Scrolls by the overlap plus 20 with zero duration. For example, itemBottom 900 and dialogTop 700
		// scroll 220.
		if (itemBottom>dialogTop) {
			listView.smoothScrollBy(itemBottom -dialogTop+20, 0);
		}
	}

	@Override
	public void onCommentedSended(boolean succ) {
		if (succ) {
			getContentAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_favorite_content_layout, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		super.onFragmentResult(requestCode, resultCode, data);
		if (requestCode == 10011) {
            // The page from the detail screen replaces the current page only when it is positive;
            // a missing extra reads as 0 and keeps the old value.
            int pageFromDetail = data.getIntExtra("page", 0);
            if (pageFromDetail > 0){
                page = pageFromDetail;
            }
			getDetailResult(data, listView);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseVideo();
	}

	@Override
	public void onRefreshEx() {
        contentAdapter.loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		XGApplication.getInstance().forwardStatistics = EnumForwardStatistics.myFavoritePage;
		prepareScrollHelper();
	}

	@Override
	public void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The helper is created by whichever scroll callback arrives first; the other methods that
		// use it check for null because no scroll may have happened yet.
		if (null == scrollHelper) {
			scrollHelper = new ListViewOnScrollHelper(this);
		}
		scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (null == scrollHelper) {
			scrollHelper = new ListViewOnScrollHelper(this);
		}
		scrollHelper.onScrollStateChanged(view, scrollState);		
	}

	@Override
	public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

    @Override
    public void scrollToTop() {
        // Position 0 is the header row, so this jumps to the very top of the list, and only when
        // the adapter holds items.
        if (!getContentAdapter().isEmpty()) {
            listView.setSelection(0);
        }
    }
}
