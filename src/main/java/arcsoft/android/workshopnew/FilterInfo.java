/*
 * Plain holder of a name, an integer filter ID and two flags, with no behavior.
 */
package arcsoft.android.workshopnew;

public class FilterInfo {
    public String mName;
    public boolean mChecked;
    public boolean mIsNew;
    public int mFid;
}
