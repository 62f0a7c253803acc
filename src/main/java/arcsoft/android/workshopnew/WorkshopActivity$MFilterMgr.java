package arcsoft.android.workshopnew;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores an intensity and a display name per filter ID, with fallbacks for IDs that were never
 * set.
 */
class WorkshopActivity$MFilterMgr
{
  final WorkshopActivity activity;
  private Map<Integer, Integer> mFilterIntensityMap = null;
  private Map<Integer, String> mFilterIDNameMap = null;

  public WorkshopActivity$MFilterMgr(WorkshopActivity activity)
  {
    this.activity = activity;
    mFilterIntensityMap = new HashMap();
    mFilterIDNameMap = new HashMap();
  }

  /**
   * Returns 100 for an ID with no stored intensity.
   */
  public int getFilterIntensityByID(int filterID)
  {
    int intensity = 100;
    if (mFilterIntensityMap.containsKey(Integer.valueOf(filterID)))
      intensity = ((Integer)mFilterIntensityMap.get(Integer.valueOf(filterID))).intValue();
    return intensity;
  }

  /**
   * Returns "DEFAULT" for an ID with no stored name. A stored null comes back as null.
   */
  public String getFilterNameByID(int filterID)
  {
    String filterName = "DEFAULT";
    if (mFilterIDNameMap.containsKey(Integer.valueOf(filterID)))
      filterName = (String)mFilterIDNameMap.get(Integer.valueOf(filterID));
    return filterName;
  }

  /**
   * Both maps are null afterwards, so any later get or set call throws NullPointerException.
   */
  public void release()
  {
    if (mFilterIntensityMap != null)
    {
      mFilterIntensityMap.clear();
      mFilterIntensityMap = null;
    }
    if (mFilterIDNameMap != null)
    {
      mFilterIDNameMap.clear();
      mFilterIDNameMap = null;
    }
  }

  /**
   * Runs create, move and end in that order to apply one intensity change.
   */
  public void setFilterImageDisplay(int intensity)
  {
    activity.adjustFilterIntensityCreate();
    activity.adjustFilterIntensityMove(intensity);
    activity.adjustFilterIntensityEnd();
  }

  /**
   * Replaces any value already stored for the ID.
   */
  public void setFilterIntensity(int filterID, int intensity)
  {
    if (mFilterIntensityMap.containsKey(Integer.valueOf(filterID)))
      mFilterIntensityMap.remove(Integer.valueOf(filterID));
    mFilterIntensityMap.put(Integer.valueOf(filterID), Integer.valueOf(intensity));
  }

  public void setFilterName(int filterID, String filterName)
  {
    if (mFilterIDNameMap.containsKey(Integer.valueOf(filterID)))
      mFilterIDNameMap.remove(Integer.valueOf(filterID));
    mFilterIDNameMap.put(Integer.valueOf(filterID), filterName);
  }
}
