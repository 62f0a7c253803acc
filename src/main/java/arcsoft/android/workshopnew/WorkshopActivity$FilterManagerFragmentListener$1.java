/*
 * Runnable that keeps the listener it was built with and, when run, reaches through it to the
 * activity's exposure scroll view.
 */
package arcsoft.android.workshopnew;

import android.view.View;

class WorkshopActivity$FilterManagerFragmentListener$1 implements Runnable {
    final WorkshopActivity.FilterManagerFragmentListener listener;

    WorkshopActivity$FilterManagerFragmentListener$1(WorkshopActivity.FilterManagerFragmentListener filtermanagerfragmentlistener)
    {
        super();
        // run dereferences this without a check, so a null listener fails only when run executes.
        this.listener = filtermanagerfragmentlistener;
    }

    /**
     * Scrolls exposureScrollView to its right end.
     */
    public void run()
    {
        listener.activity.exposureScrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
