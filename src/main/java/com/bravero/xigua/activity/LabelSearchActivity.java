/*
 * Lets the user search tags by typed text and hands the chosen XGTag back to the caller as the
 * "label" extra. Each text change from the SearchView bumps a static sequence counter and then
 * takes one of three paths: it clears the list, shows a single tag built from the keyword when
 * offline, or installs a new LabelSearchRefreshController in the shared adapter and refreshes it.
 * Scrolling upward near the end of the list asks the adapter for more rows. Text longer than 15
 * characters is not searched; a dialog is shown instead.
 */
package com.bravero.xigua.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.uiwidget.InterceptTouchView;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.SearchView;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.util.NetworkUtil;

public class LabelSearchActivity extends BaseActivity implements AbsListView.OnScrollListener,
												AdapterView.OnItemClickListener, ListViewOnScrollHelper.OnScrollUpDownListener,
												SearchView.SearchViewActionListener{
	private SearchView searchView;
	private ListView listView;
	private ListViewOnScrollHelper scrollHelper;
	/**
	 * Number of rows left below the last visible one at or under which onScrollUp asks the adapter
	 * to load the next page.
	 */
	private final int preloadThreshold = 4;
	private InterceptTouchView interceptView;
	BaseListAdapter adapter;
	LabelSearchRefreshController pageLoader;
	/**
	 * Static, so the count is kept across instances of this activity in the same process. Each
	 * accepted text change increments it, and the new loader is created with that value.
	 */
	static int searchSequence = 0;
	String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label_search);
		initSearchView();
		listView = (ListView) findViewById(R.id.search_listview);
		listView.setOnItemClickListener(this);
		interceptView = (InterceptTouchView) findViewById(R.id.intercept_touch_view);
		interceptView.setOnInterceptTouchListener(new LabelSearchTouchListener(this));
		initAdapter();

	}

	private void initSearchView() {
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setRealTimeSearch(false);
		searchView.setActionListener(this);
		searchView.getSearchEditText().setHint("输入标签");
		searchView.setCancelButtonVisibility(View.VISIBLE);
	}

	private void initAdapter() {
		LabelSearchTagAdapter rawAdapter = new LabelSearchTagAdapter(this);
		// The first loader carries sequence 0. onSearchContentChanged later replaces it with a
		// loader that carries the current sequence number.
		pageLoader = new LabelSearchRefreshController(this, true, 0);
		adapter = new LabelSearchResultAdapter(this, pageLoader, rawAdapter);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		hideKeyboard();
		// The click position indexes the data manager's array directly, so list positions must
		// line up one-to-one with that array.
		XGData item = (XGData) adapter.getDataManager().getArray().get(position);
		// LabelInsertData and LabelSearchData rows are ignored apart from the keyboard being
		// hidden above.
		if (item instanceof LabelInsertData || item instanceof LabelSearchData) {
			return;
		}
		XGTag tag = null;
		if (item instanceof XGTag) {
			tag = (XGTag) item;
		}
		// Any other row that is not an XGTag finishes the screen with a null label.
		finishWithLabel(tag);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Created lazily on the first scroll, with this activity as its up/down listener.
		if (scrollHelper == null) {
			scrollHelper = new ListViewOnScrollHelper(this);
		}
		scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: if firstVisibleItem is 10 and visibleItemCount is 6, the last visible row is
		// 15. With 19 rows in total, 19 - 15 = 4 is not above the threshold, so the next page is
		// requested.
		int lastItemPosition = firstVisibleItem + visibleItemCount - 1;
		if (totalItemCount - lastItemPosition <= preloadThreshold) {
			adapter.loadMore(true);
		}
	}

	private void finishWithLabel(XGTag tag) {
		// The result travels in the launching intent itself under "label", together with
		// RESULT_OK.
		setResult(RESULT_OK, getIntent().putExtra("label", tag));
		finish();
	}

	@Override
	public void onSearchContentChanged(String s) {
//		if search content is too long
		if (isTooLong(s)) {
			return;
		}
		// The counter is bumped before any branch, so even an empty or offline change consumes a
		// sequence number.
		searchSequence++;
		keyword = s;
		int currentSearchSequence = searchSequence;
		// Empty text clears the list instead of querying.
		if (currentSearchSequence == searchSequence && TextUtils.isEmpty(s)) {
			adapter.clearItems();
			adapter.notifyDataSetChanged();
			return;
		}
		XGTag tag = buildLabelTag();
		// While offline, the list shows only the keyword tag built above, followed by a no-network
		// toast.
		if (currentSearchSequence == searchSequence && !NetworkUtil.isNetworkConnected()) {
			adapter.clearItems();
			adapter.addItem(0, tag);
			adapter.notifyDataSetChanged();
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
			return;
		}
		// Online, a fresh loader tied to this sequence becomes the adapter's data manager, and
		// refresh then loads from it.
		LabelSearchRefreshController loader = new LabelSearchRefreshController(this, true, currentSearchSequence);
		adapter.setDataManager(loader);
		adapter.refresh();
	}
//	when search text is longer than 15 characters, an alert dialog tips that the text is too long
	private boolean isTooLong(String s) {
		if (s.length() > 15) {
			// Outside taps are blocked. When the dialog is dismissed, LabelSearchDismissListener
			// receives the over-long text, and returning true makes the caller skip the search.
			XGAlertDialog dialog = new LabelSearchDialog(this, this, 2131231541);
			dialog.setOnDismissListener(new LabelSearchDismissListener(this, s));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setSingleButton(XGApplication.getInstance().getString(R.string.i_know), new LabelSearchDialogClickListener(this));
			dialog.show();
			return true;
		}
		return false;
	}

	final void truncateSearchContent(String s) {
		if (s.length() > 15) {
			// Keeps the first 15 characters and writes them back into the box; for example, a
			// 20-character entry keeps characters 0 through 14.
			String content = s.substring(0, 15);
			searchView.setSearchContent(content);
		}
	}

	@Override
	public void onStartSearch(String s) {

	}

	@Override
	public void onSearchViewClick() {

	}

	@Override
	public void onCancelSearch() {
		// Cancelling finishes the screen without calling setResult.
		finish();
	}

	@Override
	public boolean isHideKeyboardOnTouch() {
		return false;
	}

	final XGTag buildLabelTag() {
		// A new tag whose title is the latest accepted keyword, used as the only row while
		// offline.
		XGTag tag = new XGTag();
		tag.title = keyword;
		return tag;
	}
}
