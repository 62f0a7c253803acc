package arcsoft.android.workshopnew;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import arcsoft.android.workshopnew.ui.FilterImageView;

import java.util.ArrayList;

/**
 * Lists the filters of group mGroup. Call setGroup before the list reads the count or the items.
 */
public class WorkshopActivity$FilterAdapter extends BaseAdapter {
    final WorkshopActivity activity;
    int mGroup;

    public WorkshopActivity$FilterAdapter(WorkshopActivity workshopactivity)
    {
        super();
        this.activity = workshopactivity;
    }

    public int getCount()
    {
        return ((ArrayList)activity.mFilterInfos.get(mGroup)).size();
    }

    public Object getItem(int i)
    {
        return ((ArrayList)activity.mFilterInfos.get(mGroup)).get(i);
    }

    public long getItemId(int i)
    {
        // Every item id is 0, so ids cannot tell rows apart.
        return 0L;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        WorkshopActivity$FilterAdapter$ItemHolder holder;
        // A reused row takes its holder from the tag; a new row is inflated and tagged once.
        if(view == null)
        {
            holder = new WorkshopActivity$FilterAdapter$ItemHolder(this);
            view = LayoutInflater.from(activity.mEditView.getContext()).inflate(Utils.getResId(activity, "filter_item", "layout"), null);
            holder.iv = (FilterImageView)view.findViewById(Utils.getResId(activity, "filter_thumb", "id"));
            holder.tv = (TextView)view.findViewById(Utils.getResId(activity, "filter_name", "id"));
            view.setTag(holder);
        } else
        {
            holder = (WorkshopActivity$FilterAdapter$ItemHolder)view.getTag();
        }
        // The placeholder is set first, so a reused row never shows the previous filter's
        // thumbnail while the new one loads.
        holder.iv.setImageResource(R$drawable.icon_chuangyi_n);
        String s = activity.getThumbKey(((FilterInfo)((ArrayList)activity.mFilterInfos.get(mGroup)).get(i)).mFid);
        activity.getBitmap(s, holder.iv, holder.iv.getBitmapCallback());
        holder.tv.setText(((FilterInfo)((ArrayList)activity.mFilterInfos.get(mGroup)).get(i)).mName);
        return view;
    }

    public void setGroup(int i)
    {
        mGroup = i;
    }

    /**
     * Moves item i to position j rather than swapping them. j counts positions after the removal:
     * in [A,B,C], swapItem(0,2) gives [B,C,A].
     */
    public void swapItem(int i, int j)
    {
        FilterInfo filterinfo = (FilterInfo)((ArrayList)activity.mFilterInfos.get(mGroup)).get(i);
        ((ArrayList)activity.mFilterInfos.get(mGroup)).remove(i);
        ((ArrayList)activity.mFilterInfos.get(mGroup)).add(j, filterinfo);
    }
}
