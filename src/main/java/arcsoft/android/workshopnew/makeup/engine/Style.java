package arcsoft.android.workshopnew.makeup.engine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import arcsoft.android.workshopnew.makeup.Common;

import com.dorrirel.FlawlessFace.FlawlessFaceLib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * A makeup template holds its raw parameter text and the Features parsed from it. Its id is the
 * sample resource id.
 */
public class Style {
    public static final int INVALID_STYLE_ID = 0; // 非法的模板ID
    public static final int DEFAULT_STYLE_ID = 1; // 原图的ID(1)
    /**
     * Ids 0, 1 and 2 are reserved. Styles built by parse or clone keep id 0.
     */
    public static final int EMPTY_STYLE_ID = 2;   // 空模板的id

    private static final String TAG = Style.class.getSimpleName();
    
    private Features mFeatures;
    private int mNameResId; // name string resid

    private int mSampleResId; // sample res id
    String mParam; // param content string
    private int mParamResId; // param raw res id

    boolean mIsStandard; // standard style

    /**
     * standard style construct 标准模板构造函数
     * 
     * @param nameResId
     *            模板名字資源ID
     * @param sampleResId
     *            模板图片资源ID
     * @param paramResId
     *            模板描述字符串资源ID
     */
    public Style(int nameResId, int sampleResId, int paramResId, boolean isStandard) {
        mNameResId = nameResId;
        mSampleResId = sampleResId;
        mParamResId = paramResId;
        mParam = null;
        mIsStandard = isStandard;
    }

    /**
     * Name resource Id
     * 模板名字資源ID
     * 
     * @return
     */
    public int getNameResId() {
        return mNameResId;
    }

    /**
     * the sample resource Id, also used as the style id
     * 模板图片资源ID
     * 
     * @return
     */
    public int getSampleResId() {
        return mSampleResId;
    }

    /**
     * 获取该模板的缓存文件名，在缓存目录下
     * 
     * @return 文件名称
     */
    private String getCacheFilename() {
        // The cache file is named by the id alone, so styles with the same id share one file.
        return new File(Common.STYLE_CACHE_DIR, Integer.toString(mSampleResId)).getPath();
    }

    public static boolean isOrginal(int id) {
        return DEFAULT_STYLE_ID == id;
    }
    
    /**
     * 判断指定模板是否为标准模板
     * 
     * @param id
     *            模板id
     * @return 是标准模板则返回 true,否则返回 false
     */
    public static boolean isStandard(int id) {
        // True for any positive id, including DEFAULT_STYLE_ID and EMPTY_STYLE_ID. This differs
        // from isStandard(), which reads the instance flag.
        return id > INVALID_STYLE_ID;
    }

    /**
     * 从参数字符串解析并创建一个模板
     * 
     * @param paramstring
     *            模板描述字符串
     * @return 返回从参数字符串创建的模板
     */
    public static Style parse(String paramstring) {
        if (paramstring == null) {
            return null;
        }

        // A parsed style has id 0 and is not standard, so isCloned() is true and it never reads or
        // writes the cache.
        Style style = new Style(0, 0, 0, false);
        style.mParam = paramstring;
        style.mFeatures = new Features();
        style.mFeatures.parse(paramstring);

        return style;
    }

    /**
     * 保存位图到缓存
     * 
     * @param bitmap
     *            待保存的位图
     */
    final void saveCache(Bitmap bitmap) {
        String cacheFilename = getCacheFilename();
        File file = new File(cacheFilename);

        if (file.exists()) {
            file.delete();
        }

        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            // JPEG keeps no alpha channel. Quality 100 is the least lossy setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Style clone() {
        // Only the parameter text is carried over. The clone gets id 0, is not standard, and gets
        // its own freshly parsed Features.
        Style style = new Style(0, 0, 0, false);
        style.mParam = this.mParam;
        if (style.mParam != null) {
            style.mFeatures = new Features();
            style.mFeatures.parse(this.mParam);
        }
        return style;
    }

    /**
     * 获取模板的特效缓存
     * 
     * @return 返回缓存位图，缓存不存在则返回 null
     */
    public Bitmap getCache() {
        // Only standard styles use the cache. process and syncProcess write it only for them too.
        if (!mIsStandard) {
            return null;
        }

        String cacheFilename = getCacheFilename();
        if (!(new File(cacheFilename).exists())) {
            //file not exist, cache is invalid
            return null;
        }

        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        try {
            bitmap = BitmapFactory.decodeFile(cacheFilename,
                    options);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 通过名称获取模板的对应部位的特效
     * 
     * @param name
     *            特效名称，取值范围参见 Features 类
     * @return 模板特效
     */
    public Features.FeatureBase getFeature(String name) {
        return (mFeatures == null) ? null : mFeatures.getFeature(name);
    }

    /**
     * 
     * 获取该模板的唯一标识符id
     * 
     * @return 模板id
     */
    public int getId() {
        return mSampleResId;
    }

    /**
     * 
     * 获取模板的描述字符串
     * 
     * @return 模板参数字符串
     */
    public String getParam() {
        return mParam;
    }

    /**
     * 
     * 使模板的缓存无效化
     */
    public void invalidCache() {
        String cacheFilename = getCacheFilename();
        File file = new File(cacheFilename);

        if (file.exists()) {
            file.delete();
        }
    }

    public boolean isCloned() {
        // Id 0 marks a style made by parse or clone. Ids set later through setId change this.
        return (mSampleResId == 0);
    }

    /**
     * 判断模板是否包含特效
     * 
     * @return 存在任意单项特效则返回 true, 否则返回 false
     */
    public boolean isHasEnable() {
        return mFeatures == null ? false : mFeatures.isHasEnable();
    }

    public boolean isOrginal() {
        return DEFAULT_STYLE_ID == mSampleResId;
    }

    /**
     * 判断当前模板是否为标准模板
     * 
     * @return 是标准模板返回 true, 否则返回 false
     */
    public boolean isStandard() {
        return mIsStandard;
    }

    /**
     * 从raw资源装载当前模板字符串
     * 
     * @param context
     *            需要使用到的Context
     */
    public void load(Context context) {
        Resources res = context.getResources();
        // 模板描述
        InputStream is = null;
        try {
            is = res.openRawResource(mParamResId);
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = bufferReader.readLine()) != null) {
                // Every line ends in \r\n whatever the resource uses. refreshParamStr relies on
                // this layout when it splices sections.
                sb.append(line + "\r\n");
            }

            mParam = sb.toString();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        // mParam stays null when the raw resource is missing or unreadable, and mFeatures is then
        // left unchanged.
        if (mParam != null) {
            mFeatures = new Features();
            mFeatures.parse(mParam);
        }
    }

    /**
     * @param resRoot
     *            模板资源目录
     * @param loadAll
     *            传给 FlawlessFaceLib.LoadModel 的标志
     * @param flag
     *            传给 FlawlessFaceLib.LoadModel 的人脸索引参数
     */
    void loadModel(String resRoot, boolean loadAll, int flag) {
        FlawlessFaceLib.LoadModel(mParam, resRoot, loadAll, flag);
    }

    /**
     * 记录特效log
     */
    public void logEvent() {
        if (mFeatures != null) {
            mFeatures.logEvent();
        }
    }

    /**
     * 异步执行特效算法，返回结果为原始图片, 但是特效已被添加
     * 
     * @param bitmap
     *            源位图
     * @param faceNum
     *            人脸总数
     * @param faceIndex
     *            当前处理的人脸索引
     * @param point
     *            人脸关键点坐标
     * @param orientation
     *            每张人脸所对应的旋转角度
     * @param rect
     *            每张人脸的矩形
     * @param resRoot
     *            模板资源目录
     * @param loadAll
     *            传给 FlawlessFaceLib.LoadModel 的标志
     * @param listener
     *            异步算法执行完毕时的回调
     */
    void process(final Bitmap bitmap, final int faceNum, final int faceIndex, final int[] point,
            final int[] orientation, final int[] rect, final String resRoot, 
            final boolean loadAll, final Engine.OnProcessListener listener) {
        // Each call starts a new thread. The listener runs on that worker thread with the same
        // bitmap, which Process changes in place.
        new Thread() {
            @Override
            public void run() {
                // faceIndex is passed as LoadModel's last argument, the same slot loadModel uses
                // for flag.
                FlawlessFaceLib.LoadModel(mParam, resRoot, loadAll, faceIndex);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                FlawlessFaceLib.Process(bitmap, faceNum, faceIndex, null, point, orientation, rect, false, null, null, 0);
                if (mIsStandard) {
                    saveCache(bitmap);
                }
                if (listener != null) {
                    listener.onProcessComplete(bitmap);
                }
            }
        }.start();
    }
    
    /**
     * 用新内容替换参数字符串中从指定标签开始到下一个标签之前的段落，参数传递的newcontent最后不需要加\r\n符号
     * 
     * @param tagName
     *            标签名称
     * @param newContent
     *            替换后的新内容
     */
    public void refreshParamStr(String tagName, String newContent) {
        if (tagName == null) {
            return;
        }
        if (newContent == null) {
            return;
        }

        int start = 0;
        int end = 0;
        String tempStr = null;

        try {
            // The section from "[tag]" up to the next "[" is replaced, header included, so
            // newContent must carry its own "[tag]" line. For example, with "[A]\r\nx=1\r\n[B]..."
            // and "[A]\r\nx=2", the result is "[A]\r\nx=2\r\n[B]...". If the tag is absent, mParam
            // stays as it was. If it is the last section, the section runs to the end of the text.
            // mFeatures is not reparsed here.
            start = mParam.indexOf("[" + tagName + "]");
            if (start < 0) {
                return;
            }
            tempStr = mParam.substring(start + 1);
            end = tempStr.indexOf("[");
            mParam = mParam.substring(0, start) + newContent + "\r\n"
                    + (end < 0 ? "" : tempStr.substring(end));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 通过名称设置并获取模板的对应部位的特效
     * 
     * @param name
     *            特效名称，取值范围参见 Features 类
     * @return 模板特效
     */
    public Features.FeatureBase setFeature(String name) {
        return (mFeatures == null) ? null : mFeatures.setFeature(name);
    }
    
    void setId(int id) {
        // The new id changes getId, isOrginal, isCloned and the cache filename.
        mSampleResId = id;
    }
    
    /**
     * 同步执行特效算法，返回结果为原始图片, 但是特效已被添加
     * 
     * @param bitmap
     *            源位图
     * @param faceNum
     *            人脸总数
     * @param faceIndex
     *            当前处理的人脸索引
     * @param point
     *            人脸关键点坐标
     * @param orientation
     *            每张人脸所对应的旋转角度
     * @param rect
     *            每张人脸的矩形
     * @param resRoot
     *            模板资源目录
     * @param loadAll
     *            传给 FlawlessFaceLib.LoadModel 的标志
     */
    void syncProcess(final Bitmap bitmap, final int faceNum, final int faceIndex, 
            final int[] point, final int[] orientation, final int[] rect,
            final String resRoot, final boolean loadAll) {
        FlawlessFaceLib.LoadModel(mParam, resRoot, loadAll, faceIndex);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FlawlessFaceLib.Process(bitmap, faceNum, faceIndex, null, point, orientation, rect, false, null, null, 0);
        if (mIsStandard) {
            saveCache(bitmap);
        }
    }
}
