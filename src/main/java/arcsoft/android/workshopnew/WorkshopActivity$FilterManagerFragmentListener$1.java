package arcsoft.android.workshopnew;

class WorkshopActivity$FilterManagerFragmentListener$1 implements Runnable {
    final WorkshopActivity.FilterManagerFragmentListener listener;

    WorkshopActivity$FilterManagerFragmentListener$1(WorkshopActivity.FilterManagerFragmentListener filtermanagerfragmentlistener)
    {
        super();
        this.listener = filtermanagerfragmentlistener;
    }

    /**
     * Scrolls exposureScrollView to its right end; 66 is View.FOCUS_RIGHT.
     */
    public void run()
    {
        listener.activity.exposureScrollView.fullScroll(66);
    }
}
