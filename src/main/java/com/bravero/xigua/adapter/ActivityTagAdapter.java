/*
 * Lays out subjects in rows of two or three cells and can put a pinned tab header row first for
 * PinnedSectionListView. With the header enabled, position 0 is the header and each later position
 * p shows data row p - 1. That row uses a two-column holder or the inherited three-column view,
 * depending on ColumnMode. With the header disabled, counting, view types and views use the
 * inherited ThreeColumnPhotoAdapter logic, though row contents still come from the overridden
 * getRowSubjects. TabState holds the tab labels and selection; setTabState must create it before
 * any header is built.
 */
package com.bravero.xigua.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.holder.ActivityTagTwoColumnViewHolder;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGSubjectWrapper;

public class ActivityTagAdapter extends ThreeColumnPhotoAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Null until setColumnMode is called.
     */
    private ColumnMode columnMode;
    public final int twoColumnCount = 2;
    public final int threeColumnCount = 3;
    /**
     * ActivityTabClickListener reads this field in the same package. While it is null, tab clicks
     * change nothing.
     */
    View.OnClickListener tabClickListener;
    public boolean headerEnabled = false;
    /**
     * Shared with ActivityTabClickListener, which writes selected on each click.
     * createTabHeaderView dereferences it, so setTabState must run first.
     */
    TabState tabState;

    public ActivityTagAdapter(FragmentBase fragment, ListDataManager dataManager) {
        super(fragment, dataManager);
    }

    /**
     * Takes a data row index, with the header offset already removed by getView. A recycled view
     * is reused only if its tag is this holder type, because view type 3 also covers rows built by
     * the three-column holder.
     */
    public View getTagRowView(int position, View convertView, ViewGroup parent) {
        ActivityTagTwoColumnViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof ActivityTagTwoColumnViewHolder)) {
            holder = new ActivityTagTwoColumnViewHolder(fragment);
            convertView = holder.getItemRootView();
            convertView.setTag(holder);
        } else {
            holder = (ActivityTagTwoColumnViewHolder) convertView.getTag();
        }

        holder.show(getRowSubjects(position));
        return convertView;
    }

    public ColumnMode getColumnMode() {
        return columnMode;
    }

    public void setTabClickListener(View.OnClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setColumnMode(ColumnMode mode) {
        this.columnMode = mode;
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
        // Redraws because the count, the view types and every row's position all shift by one when
        // the header is toggled.
        notifyDataSetChanged();
    }

    /**
     * Replaces the object. Headers already built keep working, since their click listener reads
     * adapter.tabState at click time.
     */
    public void setTabState(boolean selected, String firstTabName, String secondTabName) {
        tabState = new TabState(this, selected, firstTabName, secondTabName);
    }

    @Override
    public XGSubject[] getRowSubjects(int pos) {
        // Example: row 2 covers data indices 4 and 5 in two-column mode, or 6, 7 and 8 in
        // three-column mode.
        int columnCount = columnMode == ColumnMode.ACTIVITY_TWO_CLOUMN ? 2 : 3;
        XGSubject[] result = new XGSubject[columnCount];
        int len = dataManager.getArray().size();
        for (int i = 0; i < columnCount; i++) {
            int idx = pos * columnCount + i;
            // Cells past the end of the data stay null, and the loop stops because later indices
            // are only larger. Items that are neither XGSubject nor XGSubjectWrapper also leave
            // their cell null.
            if (idx < len) {
                XGData data = (XGData) dataManager.getArray().get(idx);
                if (data instanceof XGSubject) {
                    result[i] = (XGSubject) data;
                } else if (data instanceof XGSubjectWrapper) {
                    result[i] = ((XGSubjectWrapper) data).subject;
                }
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * Inflates a fresh header on every call, since getView does not recycle it. One listener
     * serves both tabs and tells them apart by view id. The initial styling mirrors what
     * ActivityTabClickListener applies after a click.
     */
    public View createTabHeaderView() {
        View headerView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.activity_tab_header, null);
        TextView labelLeft = (TextView) headerView.findViewById(R.id.text_activity_tab_left);
        TextView labelRight = (TextView) headerView.findViewById(R.id.text_activity_tab_right);
        View tabLeft = headerView.findViewById(R.id.activity_tab_left);
        View tabRight = headerView.findViewById(R.id.activity_tab_right);
        View tabLeftIndicator = headerView.findViewById(R.id.view_activity_tab_left_indicator);
        View tabRightIndicator = headerView.findViewById(R.id.view_activity_tab_right_indicator);

        ActivityTabClickListener listener = new ActivityTabClickListener(this, labelLeft, labelRight,
                tabLeftIndicator, tabRightIndicator);
        tabLeft.setOnClickListener(listener);
        tabRight.setOnClickListener(listener);

        labelLeft.setText(tabState.firstLabel);
        labelRight.setText(tabState.secondLabel);
        labelLeft.setSelected(tabState.selected);
        labelRight.setSelected(!tabState.selected);
        tabLeftIndicator.setVisibility(tabState.selected ? View.VISIBLE : View.GONE);
        tabRightIndicator.setVisibility(!tabState.selected ? View.VISIBLE : View.GONE);

        // The view is inflated without a parent, so AbsListView.LayoutParams are set here to give
        // the list row a fixed height of dimen44 pixels.
        int height = fragment.getResources().getDimensionPixelSize(R.dimen.dimen44);
        headerView.setLayoutParams(new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, height));
        return headerView;
    }

    @Override
    public int getCount() {
        // Example: 7 items give ceil(7 / 2 + 1) = 5 rows in two-column mode, and ceil(7 / 3 + 1) =
        // 4 rows in three-column mode. 0 items leave just the header.
        int datas = dataManager.getArray().size();
        // one extra row for the pinned tab header
        return headerEnabled ? (int) Math.ceil(datas / (columnMode == ColumnMode.ACTIVITY_THREE_CLOUMN ? 3f : 2f) + 1) : super.getCount();
    }

    @Override
    public int getViewTypeCount() {
        // Types 2 and 3 are used with the header, so the count must be at least the highest type
        // plus one.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // 2: tab header at position 0, 3: subject row
        return headerEnabled ? (position == 0 ? 2 : 3) : super.getItemViewType(position);
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only the header row pins.
        return viewType == 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The header never reuses convertView. Subject rows shift their position down by one
        // before looking up data.
        return headerEnabled ? (getItemViewType(position) == 2 ? createTabHeaderView() :
                (columnMode == ColumnMode.ACTIVITY_TWO_CLOUMN ? getTagRowView(position - 1, convertView, parent) : super.getView(position - 1, convertView, parent))) : super.getView(position, convertView, parent);
    }

}
