package arcsoft.android.workshopnew;

class WorkshopActivity$CollectionItem
{

    final WorkshopActivity activity;
    public int mFilterId;
    public int mFilterType;

    /**
     * Arguments are taken in the order type, then ID.
     */
    public WorkshopActivity$CollectionItem(WorkshopActivity workshopactivity, int i, int j)
    {
        activity = workshopactivity;
        mFilterType = i;
        mFilterId = j;
    }
}
