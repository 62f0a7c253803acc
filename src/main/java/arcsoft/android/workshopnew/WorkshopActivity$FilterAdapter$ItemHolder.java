package arcsoft.android.workshopnew;

import android.widget.TextView;

import arcsoft.android.workshopnew.ui.FilterImageView;

/**
 * Holds one row's thumbnail and name views, stored as the row's tag.
 */
class WorkshopActivity$FilterAdapter$ItemHolder {
    final WorkshopActivity$FilterAdapter adapter;
    FilterImageView iv;
    TextView tv;

    WorkshopActivity$FilterAdapter$ItemHolder(WorkshopActivity$FilterAdapter filteradapter)
    {
        super();
        this.adapter = filteradapter;
    }
}
