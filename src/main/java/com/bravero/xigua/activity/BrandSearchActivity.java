/*
 * Lets the user pick a brand by tapping a history or brand-list row, or through a real-time search
 * box, and returns the chosen XGTag to the caller under the "Brand" extra. onCreate first builds
 * the views, then loads the saved history into the list header, then fills the brand list from the
 * cache or the tag API, and finally requests associate brands. Brands are packed greedily into
 * rows that fit on one line, both for the list (brandRows) and for the history header. Picking a
 * brand moves it to the front of a history of at most MAX_HISTORY_SIZE entries, stored as JSON in
 * the activity's private preferences.
 */
package com.bravero.xigua.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.R;
import com.bravero.xigua.holder.BrandListViewHolder;
import com.bravero.xigua.holder.BrandListViewHolder.BrandListViewHolderListener;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.models.api.TagApis;
import com.bravero.xigua.uiwidget.SearchView;
import com.bravero.xigua.uiwidget.SearchView.SearchViewActionListener;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class BrandSearchActivity extends BaseActivity implements
		BrandListViewHolderListener, SearchViewActionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_brand);

		// onMoreClicked must run before loadHistory, because showHistory writes into the header
		// layouts that initHeader creates. It must also run before loadBrands, since brand data is
		// shown through brandAdapter.
		onMoreClicked();
		loadHistory();
		loadBrands();
		loadAssociateBrands();
	}

	private void selectBrand(XGTag tag) {
		// On an empty history every key in the activity's preferences is cleared, and the history
		// restarts with just this tag.
		if (history == null || history.isEmpty()) {
			clearHistory();
			history = new ArrayList<XGTag>();
			history.add(tag);
		} else {
			// move the selected brand to the front of the history
			boolean contained = false;
			// Entries whose title equals the selected tag's title are removed and the tag is put
			// at index 0. A title not found is inserted at the front below.
			for (int i = 0; i < history.size(); i++) {
				if (history.get(i).title.equals(tag.title)) {
					history.remove(i);
					history.add(0, tag);
					contained = true;
				}
			}
			if (!contained) {
				history.add(0, tag);
			}
			
			// Trims from the end until the size is at most MAX_HISTORY_SIZE: with 5 stored and a
			// new title added, size 6 removes index 5, leaving 5.
			for (int i = history.size(); i > MAX_HISTORY_SIZE; i--) {
				history.remove(i - 1);
			}
		}
		// The history is committed before the result is set, so the next opening shows this brand
		// first.
		saveHistory(history);
		setResult(RESULT_OK, this.getIntent().putExtra("Brand", tag));
		finish();
	}
	
	
	/**
	 * commit writes synchronously, so the data is stored by the time selectBrand calls finish.
	 */
	private void saveHistory(ArrayList<XGTag> history) {
		SharedPreferences preferences = this.getPreferences(Context.MODE_PRIVATE);

		Gson gson = CommonUtils.createGson(null);
		String brandTags = gson.toJson(history);
		preferences.edit().putString(SEARCH_BRAND_HISTORY, brandTags).commit();
	}

	private final int MAX_HISTORY_SIZE = 5;
	private PullToRefreshListView brandListView;
	private LinearLayout historyLayout;
	private LinearLayout historyRowsLayout;
	/**
	 * Maps a row index, starting at 0, to the brands on that row; filled by buildBrandRows.
	 */
	HashMap<Integer, ArrayList<XGTag>> brandRows;
	private BrandListAdapter brandAdapter;
	/**
	 * Reused list, cleared and refilled on every search text change.
	 */
	ArrayList<XGTag> searchResults;
	ArrayList<XGTag> allBrands;
	private BrandTagAdapter searchAdapter;
	private SearchView searchView;
	private ListView searchResultList;
	private ArrayList<XGTag> history;
	
	// splits the brands into rows that each fit on one line
	final void buildBrandRows(ArrayList<? extends XGData> brands1) {

		// Each brand is appended to the current row. When a row of two or more no longer fits on
		// one line, the brand moves to a new row, so a single brand always forms a row even if it
		// is too wide. For A, B, C where A+B fit but A+B+C do not, row 0 is [A, B] and row 1 is
		// [C]. Existing keys are overwritten, not cleared, and an empty input stores nothing.
		ArrayList<XGTag> brands = new ArrayList<XGTag>();
		Integer line = 0;

		for (int width = 0; width < brands1.size(); width++) {

			XGTag tag;
			// Items must be XGTag instances, otherwise the cast throws ClassCastException.
			tag = (XGTag) brands1.get(width);
			brands.add(tag);
			if (brands.size() > 1 ? !BrandListViewHolder.availableOn1Line(brands)
					: false) {
				brands.remove(tag);
				brandRows.put(line, brands);
				brands = new ArrayList<XGTag>();
				brands.add(tag);
				line++;
			}
			// The final row is stored only after the last brand, since rows are otherwise stored
			// only when they overflow.
			if (width == brands1.size() - 1 && brands.size() > 0) {
				brandRows.put(line, brands);
			}
		}

		brandAdapter.notifyDataSetChanged();
	}

	@Override
	public void onTagClicked(XGTag tag) {
		selectBrand(tag);
	}

	private void onMoreClicked() {

		initSearchView();

		brandListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		brandListView.setMode(Mode.DISABLED);
		initHeader();
		brandAdapter = new BrandListAdapter(this);
		brandListView.getRefreshableView().setAdapter(brandAdapter);

		searchResultList = (ListView) findViewById(R.id.search_result_listview);
		searchResultList.setVisibility(View.INVISIBLE);
		searchAdapter = new BrandTagAdapter(this);
		searchResultList.setAdapter(searchAdapter);
		searchResultList.setOnItemClickListener(new BrandSearchItemClickListener(this));
	}
	
	private void initSearchView() {
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setCancelButtonVisibility(View.VISIBLE);
		searchView.getSearchEditText().setHint(R.string.search_brand);
		searchView.setRealTimeSearch(true);
		searchView.setActionListener(this);
	}

	private void initHeader() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.brand_list_header, null);
		this.historyLayout = (LinearLayout) view.findViewById(R.id.history_layout);
		this.historyRowsLayout = (LinearLayout) view.findViewById(R.id.history_rows_layout);
		brandListView.getRefreshableView().addHeaderView(view);
	}
	
	@SuppressWarnings("unchecked")
	private void loadHistory() {
		// Every value in the activity's preferences is first parsed as an XGTag; parse failures
		// are only printed.
		history = new ArrayList<XGTag>();
		Map<String, String> keyValues = (Map<String, String>) getPreferences(Context.MODE_PRIVATE).getAll();
		for (String tagString : keyValues.values()) {
			Gson gson = CommonUtils.createGson(null);
			XGTag tag;
			try {
				tag = gson.fromJson(tagString, XGTag.class);
				history.add(tag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// the stored history list replaces the tags read above
		SharedPreferences preferences = this.getPreferences(Context.MODE_PRIVATE);
		String history = preferences.getString(SEARCH_BRAND_HISTORY, null);
		Gson gson = CommonUtils.createGson(null);
		// Gson returns null for a missing key, which leaves history null so showHistory hides the
		// history section.
		this.history = gson.fromJson(history, new BrandTagListToken(this).getType());
		showHistory();
	}
	
	private void showHistory() {
		// Row splitting matches buildBrandRows, but each row becomes a BrandListViewHolder view
		// appended to historyRowsLayout. Rows closed by overflow are built with true and the final
		// row with false. Views already in the layout are not removed.
		if (this.history == null || this.history.size() == 0) {
			historyLayout.setVisibility(View.GONE);
		} else {
			ArrayList<XGTag> tags = new ArrayList<XGTag>();
			for (int i = 0; i < this.history.size(); i++) {
				XGTag tag = this.history.get(i);
				tags.add(tag);
				if (tags.size() > 1 ? !(BrandListViewHolder.availableOn1Line(tags)) : false) {
					tags.remove(tag);
					BrandListViewHolder holder = new BrandListViewHolder(this);
					holder.setBrand(tags, true);
					holder.setBrandListViewHolderListener(this);
					View view = holder.getView();
					historyRowsLayout.addView(view);
					tags = new ArrayList<XGTag>();
					tags.add(tag);
				}
				
				if (i == this.history.size() - 1 && tags.size() > 0) {
					BrandListViewHolder holder = new BrandListViewHolder(this);
					holder.setBrand(tags, false);
					holder.setBrandListViewHolderListener(this);
					View view = holder.getView();
					historyRowsLayout.addView(view);
				}
			}
		}
	}

	private void clearHistory() {
		// Clears every key in the activity's preferences, not only SEARCH_BRAND_HISTORY.
		getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
	}

	private void loadAssociateBrands() {
		TagApis.getBrandList(TagApis.AssociateType, new BrandSearchDelegate(
				this));
	}

	private static final String SEARCH_BRAND_HISTORY = "search_brand_history";

	private void loadBrands() {
		// brandRows is created here, before any brand data arrives, because buildBrandRows writes
		// into it without a null check.
		brandRows = new HashMap<Integer, ArrayList<XGTag>>();
		// On a cache hit no loading indicator is shown; otherwise the indicator is shown before
		// the network request.
		if (CacheApis.getBrandCache().hasCache()) {
			CacheApis.getBrandCache().read(
					new BrandSearchLoadCallback(this));
		} else {
			this.showLoading(null);
			TagApis.getBrandList(TagApis.BrandType,
					new BrandSearchApiDelegate(this));
		}
	}

	@Override
	@SuppressLint("DefaultLocale")
	public void onSearchContentChanged(String text) {
		if (searchResults == null) {
			searchResults = new ArrayList<XGTag>();
		} else {
			searchResults.clear();
		}
		boolean containSearchWord = false;
		// Text that is empty after trimming hides the results and shows the brand list again.
		// Matching itself uses the untrimmed text.
		if (!TextUtils.isEmpty(text.trim())) {
			if (allBrands != null) {
				ArrayList<XGTag> brands = allBrands;
				for (XGTag brand : brands) {
					// Matching is a case-insensitive substring test using Locale.US. An exact
					// title match discards earlier matches, keeps only that brand and stops
					// scanning. For "nik" over Nike and Nikon both match; for "nike" only Nike
					// remains.
					if (!TextUtils.isEmpty(brand.title) && brand.title.toLowerCase(Locale.US).contains(text.toLowerCase(Locale.US))) {
						searchResults.add(brand);
						if (brand.title.toLowerCase(Locale.US).equals(text.toLowerCase(Locale.US))) {
							containSearchWord = true;
							searchResults.clear();
							searchResults.add(brand);
							break;
						}
					}
				}
			}

			// Unless an exact match was found, a suggestion tag is placed first, titled with the
			// add_brand_suggest string, ": " and the typed text. So "nik" yields the suggestion
			// followed by Nike and Nikon. If allBrands is still null, only the suggestion appears.
			if (searchResults.size() <= 0 || containSearchWord == false ) {
				XGTag brand = new XGTag();
				brand.title = this.getString(R.string.add_brand_suggest) + ": " + text;
				searchResults.add(0, brand);
			}

			searchAdapter.notifyDataSetChanged();
			searchResultList.setVisibility(View.VISIBLE);
			brandListView.setVisibility(View.INVISIBLE);
		} else {
			searchResultList.setVisibility(View.INVISIBLE);
			brandListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStartSearch(String text) {

	}

	@Override
	public void onSearchViewClick() {
		
	}

	@Override
	public void onCancelSearch() {
		// Cancel ends the activity without setting a result.
		finish();
	}

	final void showErrorDialog() {
		XGAlertDialog dialog = new XGAlertDialog(this, R.string.tip);
		dialog.setMessage(R.string.groove_loading_failed);
		dialog.setSingleButton(R.string.done, null);
		dialog.show();
	}
}
