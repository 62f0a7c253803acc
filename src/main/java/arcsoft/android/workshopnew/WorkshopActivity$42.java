package arcsoft.android.workshopnew;

import android.widget.HorizontalScrollView;

class WorkshopActivity$42
    implements Runnable
{

    final WorkshopActivity activity;

    final HorizontalScrollView val$filterScroll;

    public void run()
    {
        val$filterScroll.scrollTo(activity.mSavedFilterScrollPosition, 0);
    }

    WorkshopActivity$42(WorkshopActivity workshopactivity, HorizontalScrollView horizontalscrollview)
    {
        activity = workshopactivity;
        val$filterScroll = horizontalscrollview;
    }
}
