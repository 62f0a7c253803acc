/*
 * Shows the current user's liked subjects in one wrapped adapter, whose item delegate the header
 * toggle switches between a SubjectAdapter and a MixedFeedAdapter, while LikeSubjectsDataCallback
 * supplies the data. onCreateView binds views; onActivityCreated then builds the data source and
 * both delegates and starts loading, so list helpers work only after that. Scroll events pass
 * through ListViewOnScrollHelper to request further pages, and delayed runnables on the
 * application handler adjust the helper after resume and data changes. Comment taps open a dialog,
 * and the list scrolls to keep the item above it.
 */
package com.bravero.xigua.fragment;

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
import com.bravero.xigua.uiwidget.CommentDialog;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.NetworkErrorView;
import com.bravero.xigua.uiwidget.SubjectBodyView;

import java.util.Iterator;

public class LikeSubjectsContentFragment
        extends FragmentBase
        implements AbsListView.OnScrollListener, DataChangeListener,
        CommentDialog.CommentDialogLocationChangeListener,
        CommentDialog.CommentSendListener, ListViewOnScrollHelper.OnScrollUpDownListener,
        NetworkErrorView.OnRefreshExListener, SubjectBodyView.OnCommentClickedListener {

    ListView listView;
    private TextView emptyText;
    ImageView toTopButton;
    private View headerView;
    private NetworkErrorView errorView;

    private MixedFeedAdapter bodyAdapter;
    private SubjectAdapter likeAdapter;

    boolean firstShow = true;
    /**
     * Load-more thresholds in rows: mediaSpan when the list's adapter is a SubjectGridAdapter,
     * defaultSpan otherwise.
     */
    private int defaultSpan = 3, mediaSpan = 8;
    private final String defaultTypeId = "15";

    int currentPage = 0;
    ListViewOnScrollHelper scrollHelper;
    /**
     * Adapter actually set on the list; created with no data manager or delegate, which
     * onActivityCreated and bindImagePauseListener supply.
     */
    BaseListAdapter wrappedAdapter = new LikeSubjectsPagerAdapter(this, null, null);
    private LikeSubjectsDataCallback subjectDataSource;
    /**
     * Set once in onActivityCreated from currentSpan and compared in checkLoadMore.
     */
    private int scrollThreshold;
    private CommentDialog commentDialog;

    public static LikeSubjectsContentFragment newInstance() {
        return new LikeSubjectsContentFragment();
    }

    /**
     * The header is added before setAdapter, so the list wraps the adapter in a
     * HeaderViewListAdapter, which getListAdapter relies on. The list starts hidden until
     * updateEmptyState shows it.
     */
    private void bindViews(View contentView) {
        listView = (ListView) contentView.findViewById(R.id.list_view);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.subject_list_header, null, false);
        listView.addHeaderView(headerView);
        toTopButton = (ImageView) headerView.findViewById(R.id.picmode_button);
        toTopButton.setImageResource(R.drawable.subject_btn_image);
        toTopButton.setOnClickListener(new LikeSubjectsToggleListener(this));
        emptyText = (TextView) contentView.findViewById(R.id.tab_empty_text);
        emptyText.setVisibility(View.GONE);
        emptyText.setText(R.string.like_subject_has_none);

        listView.setOnScrollListener(this);
        listView.setVisibility(View.GONE);
        errorView = (NetworkErrorView) contentView.findViewById(R.id.tab_error_view);
        errorView.setOnRefreshExListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.subject_list_fragment_layout, container, false);
        bindViews(contentView);

        return contentView;
    }



    /**
     * Called from onResume: if a scroll helper exists, gives it a 400 px height and the notify
     * flag, then posts LikeSubjectsScrollRunnable after 400 ms.
     */
    private void scheduleRefresh() {
        if (scrollHelper != null) {
            scrollHelper.setScollHeight(400);
            scrollHelper.setNofifyFlag();
        }
        XGApplication.getHandler().postDelayed(new LikeSubjectsScrollRunnable(this), 400);
    }

    /**
     * On the current tab the pause goes to the application handler through
     * LikeSubjectsPauseVideoRunnable; otherwise the helper pauses video directly, if a scroll
     * event has created it.
     */
    private void pauseVisibleVideo() {
        if (isCurrentTab()) {
            XGApplication.getHandler().postAtTime(new LikeSubjectsPauseVideoRunnable(this), 300);
        } else if (scrollHelper != null) {
            scrollHelper.pauseVideo();
        }
    }

    /**
     * Runs after each data change: pauses video, sets the helper height and posts
     * LikeSubjectsScrollStateRunnable after 800 ms.
     */
    private void scheduleReload() {
        if (scrollHelper != null) {
            scrollHelper.pauseVideo();
            scrollHelper.setScollHeight(400);
        }
        XGApplication.getHandler().postDelayed(new LikeSubjectsScrollStateRunnable(this), 800);
    }

    /**
     * Switches rows to likeAdapter and replaces this fragment as scroll listener with an
     * image-loader PauseOnScrollListener. That listener pauses neither on scroll nor on fling and
     * forwards events back here, so onScroll and onScrollStateChanged still run.
     */
    final void bindImagePauseListener() {
        wrappedAdapter.setItemDelegate(likeAdapter);
        wrappedAdapter.notifyDataSetChanged();
        PauseOnScrollListener listener = new PauseOnScrollListener(
                ImageLoader.getInstance(),
                false,
                false,
                LikeSubjectsContentFragment.this);
        listView.setOnScrollListener(listener);
        if (scrollHelper != null) {
            scrollHelper.pauseVideo();
        }
    }

    /**
     * Reverse of bindImagePauseListener: deselects the toggle, switches rows to bodyAdapter,
     * listens to scrolls directly and posts LikeSubjectsScrollHeightRunnable after 500 ms.
     */
    final void resetFeed() {
        toTopButton.setSelected(false);
        wrappedAdapter.setItemDelegate(bodyAdapter);
        wrappedAdapter.notifyDataSetChanged();

        listView.setOnScrollListener(this);
        LikeSubjectsScrollHeightRunnable scrollHeightRunnable = new LikeSubjectsScrollHeightRunnable(this);
        XGApplication.getHandler().postDelayed(scrollHeightRunnable, 500);
    }

    /**
     * Ends the error view's refresh with false, then shows the empty text instead of the list when
     * the data array is null or has no items.
     */
    final void updateEmptyState() {
        errorView.refreshDone(false);
        if (subjectDataSource.getArray() == null ||
                (subjectDataSource.getArray() != null && subjectDataSource.getArray().size() == 0)) {
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A visible error view first ends its refresh with true; the error view is then shown exactly
     * when the unwrapped adapter has no rows.
     */
    final void updateErrorState() {
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.refreshDone(true);
        }

        if (getListAdapter().isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    final void notifyListChanged() {
        getListAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        subjectDataSource = new LikeSubjectsDataCallback(this);
        wrappedAdapter.setDataManager(subjectDataSource);
        listView.setAdapter(wrappedAdapter);

        likeAdapter = new SubjectAdapter(
                (FragmentBase) getParentFragment(),
                wrappedAdapter
        );
        bodyAdapter = new MixedFeedAdapter((FragmentBase) getParentFragment(), wrappedAdapter);
        bodyAdapter.setCommentClickListener(this);
        bodyAdapter.setChangeListener(this);
        bindImagePauseListener();

        wrappedAdapter.loadData();
        scrollThreshold = currentSpan();

    }

    @Override public void onDataChanged() {
        wrappedAdapter.notifyDataSetChanged();
        updateEmptyState();
        scheduleReload();
    }

    /**
     * ListView returns the HeaderViewListAdapter it wrapped around wrappedAdapter; this unwraps
     * it.
     */
    private BaseListAdapter getListAdapter() {
        return (BaseListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    private int currentSpan() {
        return getListAdapter() instanceof SubjectGridAdapter ? mediaSpan : defaultSpan;
    }

    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                   int totalItemCount) {
        if (scrollHelper == null) {
            scrollHelper = new ListViewOnScrollHelper(this);
        }
        scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollHelper == null) {
            scrollHelper = new ListViewOnScrollHelper(this);
        }
        scrollHelper.onScrollStateChanged(view, scrollState);
    }

    @Override public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
        checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                       int totalItemCount) {

    }

    private boolean firstScroll = true;

    /**
     * firstScroll changes only on the first check made while the toggle is selected; both branches
     * ask for more under the same test. Example: 30 rows, first 24, 5 visible gives 30 - 28 = 2,
     * and 2 - 1 = 1 is at most scrollThreshold 3, so more rows are loaded.
     */
    private void checkLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastVisibleItem = totalItemCount - (firstVisibleItem + visibleItemCount - 1);
        if (toTopButton.isSelected() && firstScroll) {
            firstScroll = false;
            if ((lastVisibleItem - 1) <= scrollThreshold) {
                getListAdapter().loadMore(true);
            }
        } else {
            if ((lastVisibleItem - 1) <= scrollThreshold) {
                getListAdapter().loadMore(true);
            }
        }
    }

    boolean hasPendingRefresh = false;

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    @Override public void onPause() {
        super.onPause();
        pauseVisibleVideo();

    }

    @Override public void onResume() {
        super.onResume();
        // Marks the like page as the current source in the application before the delayed refresh.
        XGApplication.getInstance().forwardStatistics = EnumForwardStatistics.myLikePage;
        scheduleRefresh();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dialog is shown again before it gets the result, so a result reopens an existing
        // dialog; without a dialog the result is ignored.
        if (commentDialog != null) {
            commentDialog.show();
            commentDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Drops every XGSubject whose isLikedByMe is null or false. Removal goes through the iterator
     * to avoid ConcurrentModificationException. Items of other XGData types stay. The list is
     * refreshed only when something was removed, and getArray must be non-null here.
     */
    public void removeUnliked() {
        Iterator<XGData> iter = subjectDataSource.getArray().iterator();
        boolean modified = false;
        while (iter.hasNext()) {
            XGData item = iter.next();
            XGSubject subj = item instanceof XGSubject ? (XGSubject)item : null;
            if (subj != null && (subj.isLikedByMe == null || !subj.isLikedByMe)) {
                iter.remove();
                modified = true;
            }
        }

        if (modified) {
            notifyListChanged();
            updateEmptyState();
        }
    }

    @Override public void onCommentClick(
            SubjectBodyView subjectBodyView,
            View view,
            XGSubject subject,
            XGComment comment,
            int position, int offset, int itemBottom) {
        // clear focus of the currently focused view
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }

        // The dialog and its listeners are created once, so the dismiss listener keeps the
        // SubjectBodyView from the first click.
        if (commentDialog == null) {
            commentDialog = new CommentDialog(getActivity());
            commentDialog.setLocationChangeListener(this);
            commentDialog.setCommentSendListener(this);
            commentDialog.setOnDismissListener(new LikeSubjectsDismissListener(this, subjectBodyView));
        }
        commentDialog.show(getParentFragment(), subject, comment, position, offset, itemBottom);
    }

    @Override public void onCommentDialogLocationChange(int position, int itemBottom, int offset, int dialogTop) {
        // Scrolls the list by the overlap plus 20 px. Example: itemBottom 900, dialogTop 600 scrolls 320 px.
        if (itemBottom > dialogTop) {
            int distance = (itemBottom - dialogTop) + 20;
            listView.smoothScrollBy(distance, 0);
        }

    }

    @Override public void onCommentedSended(boolean refresh) {
        // Rows are redrawn only when the dialog reports that a refresh is needed.
        if (refresh) {
            getListAdapter().notifyDataSetChanged();
        }
    }

    @Override public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // For request 10011, a positive "page" extra replaces currentPage, while 0 or a missing
        // extra keeps it; data must be non-null here.
        if (requestCode == 10011) {
            int retPage = data.getIntExtra("page", 0);
            if (retPage > 0) {
                currentPage = retPage;
            }
            getDetailResult(data, listView);
        }
    }

    @Override
    public void scrollToTop() {
        // Skipped when the list has no rows.
        if (!getListAdapter().isEmpty())
            listView.setSelection(0);
    }


    @Override public void onRefreshEx() {
        // Retry from the error view reloads everything through wrappedAdapter.
        wrappedAdapter.loadData();
    }
}
