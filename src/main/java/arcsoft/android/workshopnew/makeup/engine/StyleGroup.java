package arcsoft.android.workshopnew.makeup.engine;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public class StyleGroup {
    private List<Style> mStyles; // styles list
    private String mName; // style category name
    private int mIconResId; // cover icon displayed on screen
    private static long sLastId; // last clock value handed out as a style id

    private static synchronized int nextStyleId() {
        long now = System.currentTimeMillis();
        if (now <= sLastId) {
            now = sLastId + 1;
        }
        sLastId = now;
        return (int) now;
    }

    /**
     * constructor 构造函数
     * 
     * @param name
     *            模板组名称
     * @param iconResId
     *            模板组的图标
     */
    public StyleGroup(String name, int iconResId) {
        mName = name;
        mIconResId = iconResId;
    }

    /**
     * 获取模板组的图标
     * 
     * @return icon resource id
     */
    public int getIconResId() {
        return mIconResId;
    }

    /**
     * 获取模板组的名称
     * 
     * @return 模板组名称
     */
    public String getName() {
        return mName;
    }

    /**
     * 获取当前模板组内的与索引index相对应的模板
     * 
     * @param index
     *            模板索引
     * @return 模板
     */
    public Style getStyle(int index) {
        // Returns null before loadStyles has run or when index is past the end.
        return (mStyles == null || mStyles.size() <= index) ? null : mStyles.get(index);
    }

    /**
     * 获取模板组中的模板个数
     * 
     * @return 模板个数
     */
    public int getStyleCount() {
        return (mStyles == null) ? 0 : mStyles.size();
    }

    /**
     * 获取模板组中包含的所有模板
     * 
     * @return 模板列表
     */
    public List<Style> getStyles() {
        return mStyles;
    }

    /**
     * 使组内模板的缓存无效
     */
    public void invalidCache() {
        if (mStyles != null) {
            for (int i = 0; i < mStyles.size(); i++) {
                mStyles.get(i).invalidCache();
            }
        }
    }

    /**
     * 装载模板组中包含的所有模板
     * 
     * @param context
     *            需要使用到的上下文
     * @param nameArrayResId
     *            存放模板描述字符串raw资源名的string-array的resource id
     * @param iconsArrayResId
     *            未使用
     * @param paramArrayResId
     *            未使用
     */
    void loadStyles(Context context, int nameArrayResId, int iconsArrayResId, int paramArrayResId) {
        // Each call replaces the whole list. Styles from an earlier load are dropped.
        mStyles = new ArrayList<Style>();
        Resources res = context.getResources();
        // Raw resources are looked up in the same package that defines the name array.
        String packageName = res.getResourcePackageName(nameArrayResId);
        int nameResId = 0;
        int paramResId = 0;

        String[] array = res.getStringArray(nameArrayResId);
        for (int i = 0; i < array.length; i++) {
            nameResId = 0; // 不使用名字资源
            // getIdentifier returns 0 when no raw resource has that name. load then catches
            // NotFoundException and leaves mParam null.
            paramResId = res.getIdentifier(array[i], "raw", packageName);
            // The id comes from the clock, made unique per style and cast to int, which can be negative. This value is what
            // getId, the cache filename and StyleMgr.getStyle(int) match on.
            int v = nextStyleId();
            Style style = new Style(nameResId, v, paramResId, true);
            style.load(context);
            mStyles.add(style);
        }
    }
}
