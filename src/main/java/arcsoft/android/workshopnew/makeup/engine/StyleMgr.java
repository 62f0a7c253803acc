/*
 * Holds the original and empty styles plus a list of style groups, and looks styles up by id, by
 * group and style index, or at random. loadStyles builds the two fixed styles from raw resources
 * and must run before getDefaultStyle, getEmptyStyle or getStyle(int) can return them. Group
 * lookups and the random pick return null while mStyleGroups is null.
 */
package arcsoft.android.workshopnew.makeup.engine;

import android.content.Context;

import arcsoft.android.workshopnew.Utils;

import java.util.List;
import java.util.Random;

public class StyleMgr {
    private Style mDefaultStyle; // original style
    private Style mEmptyStyle; // empty style
    private List<StyleGroup> mStyleGroups; // 模板的所有特效组

    /**
     * 获取原图模板
     * 
     * @return original style
     */
    public Style getDefaultStyle() {
        return mDefaultStyle;
    }
    
    /**
     * 获取空模板
     * 
     * @return 空模板
     */
    public Style getEmptyStyle() {
        return mEmptyStyle;
    }

    /**
     * 根据模板id获取指定模板
     * 
     * @param id 模板对应的id
     * @return 带有指定id的模板，如果不存在此模板，则返回null
     */
    public Style getStyle(int id) {
        // Id 1 and EMPTY_STYLE_ID resolve without searching the groups.
        if (id == Style.DEFAULT_STYLE_ID) {
            return mDefaultStyle;
        }
        if (id == Style.EMPTY_STYLE_ID) {
            return mEmptyStyle;
        }
        
        // Scans every style of every group in order, and the first one whose getId equals id is
        // returned.
        if (mStyleGroups != null) {
            for (int i = 0; i < mStyleGroups.size(); i++) {
                StyleGroup group = mStyleGroups.get(i);
                List<Style> styles = group.getStyles();
                for (int j = 0; j < styles.size(); j++) {
                    Style style = styles.get(j);
                    if (style.getId() == id) {
                        return style;
                    }
                }
            }
        }
        
        return null;
    }

    /**
     * 获取指定模板组内的模板
     * 
     * @param groupIndex
     *            模板组索引
     * @param styleIndex
     *            模板索引
     * @return 处于指定索引 groupIndex 的模板组中的模板
     */
    public Style getStyle(int groupIndex, int styleIndex) {
        // A groupIndex that is too large gives null, and a styleIndex that is too large gives null
        // from StyleGroup.getStyle.
        return (mStyleGroups == null || mStyleGroups.size() <= groupIndex) ? null : mStyleGroups
                .get(groupIndex).getStyle(styleIndex);
    }

    /**
     * 获取所有模板组
     * 
     * @return 模板组列表
     */
    public List<StyleGroup> getStyleGroups() {
        return mStyleGroups;
    }

    /**
     * 随机获取一个模板
     * 
     * @return 随机模板
     */
    public Style getStyleRandom() {
        Style style = null;
        if(mStyleGroups == null){
        	return style;
        }
        else{
            // nextInt(n) yields 0 to n-1, so with 3 groups the index is 0, 1 or 2. n must be
            // positive, so neither the group list nor the chosen group may be empty.
            int groupIndex = new Random(System.currentTimeMillis()).nextInt(mStyleGroups.size());
        	if(groupIndex >= 0 ){
        		StyleGroup styleGroup = mStyleGroups.get(groupIndex);
        		if(styleGroup == null){
        			return style;
        		}
        		else{
        			int styleIndex = new Random(System.currentTimeMillis()).nextInt(styleGroup.getStyleCount());
        			if(styleIndex >=0 )
        				style = styleGroup.getStyle(styleIndex);
        		}
        	}
        	
        }
        return style;
    }

    /**
     * 使所有模板的缓存无效
     */
    public void invalidCache() {
        if (mStyleGroups != null) {
            for (int i = 0; i < mStyleGroups.size(); i++) {
                mStyleGroups.get(i).invalidCache();
            }
        }
    }

    public void loadStyles(Context context) {
      //load original style
        mDefaultStyle = new Style(0, 0, Utils.getResId(context, "makeup_default", "raw"), false);
        mDefaultStyle.load(context);
        // The constructor got 0, so the id is set here. load reads only the param resource, so
        // this can follow it. getStyle(int) finds this style by id 1, and since it is not
        // standard, getCache returns null for it.
        mDefaultStyle.setId(Style.DEFAULT_STYLE_ID);
        
        //loading empty style
        mEmptyStyle = new Style(0, 0, Utils.getResId(context, "makeup_nothing", "raw"), false);
        mEmptyStyle.load(context);
        mEmptyStyle.setId(Style.EMPTY_STYLE_ID);
    }
}
