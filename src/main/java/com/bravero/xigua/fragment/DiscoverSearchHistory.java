/*
 * A search-history panel that reads saved keywords from shared preferences and lists them under a
 * header with a clear button. The searchmode argument, stored by newInstance and read in onCreate,
 * picks which preference file and key are used, so the two modes keep separate histories.
 * initViews runs in onCreateView and setupList runs in onActivityCreated, so the list view exists
 * before data is attached. notifyListener forwards a chosen keyword to the registered callback.
 */
package com.bravero.xigua.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bravero.xigua.R;
import com.bravero.xigua.adapter.StringListAdapter;
import com.bravero.xigua.fragment.lib.FragmentBase;

import java.util.ArrayList;

public class DiscoverSearchHistory extends FragmentBase {
    private StringListAdapter historyAdapter;
    private ListView historyList;

    private ImageView clearButton;
    private SearchKeywordCallback listener;
    private boolean isSearchMode;

    public static DiscoverSearchHistory newInstance(boolean isSearchMode) {
        DiscoverSearchHistory specialContent = new DiscoverSearchHistory();
        Bundle args = new Bundle();
        args.putBoolean("searchmode", isSearchMode);
        specialContent.setArguments(args);

        return specialContent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_search_history_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isSearchMode = bundle.getBoolean("searchmode");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    /**
     * An empty history hides the whole list. That includes the header and the clear button,
     * because the header belongs to the list.
     */
    private void setupList() {
        loadHistory();
        historyAdapter = new StringListAdapter(history, getActivity());
        historyList.setAdapter(historyAdapter);

        historyList.setOnItemClickListener(new DiscoverSearchHistoryItemClickListener(this));

        if (history.size() == 0) {
            historyList.setVisibility(View.GONE);
        } else {
            historyList.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(View view) {
        historyList = (ListView) view.findViewById(R.id.lv_search_empty_history);

        RelativeLayout header = (RelativeLayout) LayoutInflater.from(
                getActivity()).inflate(
                R.layout.search_history_header_view, null, false);
        historyList.addHeaderView(header);

        clearButton = (ImageView) header.findViewById(R.id.iv_search_empty_history_clear);
        clearButton.setOnClickListener(new DiscoverSearchHistoryClearListener(this));
    }

    ArrayList<String> history;
    /**
     * Does nothing when no callback has been registered.
     */
    void notifyListener(String value) {
        if (listener != null) {
            listener.onKeywordSelected(value);
        }
    }

    /**
     * setupList must have run first, since it creates history and historyAdapter. The whole
     * preference file for the current mode is wiped, and commit writes the change synchronously.
     */
    final void clearHistory() {
        history.clear();
        historyAdapter.notifyDataSetChanged();
        historyList.setVisibility(View.GONE);
        getActivity().getSharedPreferences(historyKey(), Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * History is stored as one comma-joined string, so a stored value of cat,dog yields two
     * entries. A keyword containing a comma comes back split into pieces. A missing value leaves
     * the list empty.
     */
    private void loadHistory() {
        history = new ArrayList<String>();
        SharedPreferences sp = getActivity().getSharedPreferences(historyKey(), Context.MODE_PRIVATE);
        String valueStr = sp.getString(historyKey(), null);
        if (valueStr == null) {
        } else {
            String[] values = valueStr.split(",");
            if (values != null && values.length > 0) {
                for (int i = 0; i < values.length; ++i) {
                    history.add(values[i]);
                }
            }
        }
    }

    /**
     * The same string serves as both the preference file name and the key inside that file.
     */
    private String historyKey() {
        if (isSearchMode) {
            return "discover_photo_search_history";
        } else {
            return "discover_people_search_history";
        }
    }

    public void setListener(SearchKeywordCallback listener) {
        this.listener = listener;
    }
}
