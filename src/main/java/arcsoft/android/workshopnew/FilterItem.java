/*
 * Plain holder pairing a name with an integer filter ID; it has no behavior.
 */
package arcsoft.android.workshopnew;

public class FilterItem {
    public String mName;
    public int mFid;
}
