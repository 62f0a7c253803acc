/*
 * Wraps one native stream object, named by the int handle that init gets from nativeCreate using a
 * render target and stream parameters. Every public call checks that handle before reaching native
 * code, so nothing works until init succeeds. Rectangles cross the native boundary as four-float
 * arrays in left, right, top, bottom order: the getters read them into a caller's MRectF, and the
 * setters build them with rectToArray. Audio calls act on one clip track or one audio track id,
 * and unInit releases the handle so init can run again.
 */
package evmetia.veenginev4.stream;

import evmetia.veenginev4.basicstruct.MFade;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.basicstruct.MStreamParam;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.utils.MRectF;

/**
 * 流对象.
 *
 * @see evmetia.veenginev4.session.MStoryboardSession
 */
public class MStream 
{
    /**
     * Native stream handle, where 0 means not created or already released. Only init sets it
     * non-zero, and only a successful unInit resets it.
     */
    private int mHandle					= 0;


    /**
     * 禁用/启用影片中原声的播放
     *
     * @param clip 视频片段
     * @param nTrackIdx 音轨索引号
     * @param bDisable 是否禁用
     * @throws MNotInitException      资源没有初始化，请先执行相关的初始化操作再次尝试
     */
    public void disableAudio(MClip clip, int nTrackIdx, boolean bDisable)throws MNotInitException
    {
        if(mHandle == 0)
        {
            throw new MNotInitException();
        }
        // clip and nTrackIdx are passed on as given, so checking null and the track range is left
        // to native code.
        nativeDisableAudio(mHandle, clip, nTrackIdx, bDisable);
    }



    /**
     * 获取容器的有效显示区域
     *
     * @param rect 此参数用于接收获取到的容器有效显示区域坐标
     * @throws MNotInitException      模块未初始或rect为null
     * @throws MProcessException     获取失败
     */
    public void getMORect(MRectF rect)throws MNotInitException, MProcessException
    {
        // A null rect raises MNotInitException, not MParamInvalidException, so callers that catch
        // only parameter errors will not see this case.
        if((mHandle == 0)||(null == rect))
        {
            throw new MNotInitException();
        }
        // The native call fills four floats in left, right, top, bottom order, the same order
        // rectToArray writes.
        float[] fArray = new float[4];
        int nRet = nativeGetElementRect(mHandle, fArray);
        if(0 != nRet)
        {
            throw new MProcessException(nRet);
        }
        
        // rect is written only after a zero status, so a failed call leaves the caller's rect
        // unchanged. For example, {0.1, 0.9, 0.2, 0.8} gives left 0.1, right 0.9, top 0.2, bottom
        // 0.8.
        rect.left = fArray[0];
        rect.right = fArray[1];
        rect.top = fArray[2];
        rect.bottom = fArray[3];
    }

    /**
     * 获取该容器与纹理绑定区域
     *
     * @param rect  接收获取到的纹理贴图区域坐标
     * @throws MNotInitException      模块未初始或rect为null
     * @throws MProcessException     获取失败
     */
    public void getTextureBindRect(MRectF rect)throws MNotInitException, MProcessException
    {
        if((mHandle == 0)||(null == rect))
        {
            throw new MNotInitException();
        }
        // Works like getMORect, with the same array order and no-write-on-failure rule, but reads
        // the texture bind region instead of the display region.
        float[] fArray = new float[4];
        int nRet = nativeGetTextureBindRect(mHandle, fArray);
        if(0 != nRet)
        {
            throw new MProcessException(nRet);
        }
        rect.left = fArray[0];
        rect.right = fArray[1];
        rect.top = fArray[2];
        rect.bottom = fArray[3];
    }


   

    /**
     * 根据屏幕坐标命中文字
     *
     * @param x 横坐标
     * @param y 纵坐标
     * @return 命中结果; 未初始化时返回-1
     */
    public int hitText(int x, int y)
    {
        if(mHandle == 0)
        {
            // -1 is reserved for the uninitialised case; otherwise the native hit result is
            // returned unchanged.
            return -1;
        }
        else
        {
            return nativeHitText(mHandle, x, y);
        }
    }

    /**
     * 初始化流对象.
     *
     * @param renderTarget 渲染目标
     * @param param    流视频参数
     * @throws MParamInvalidException 参数非法异常
     * @throws MInitException        初始化失败
     * @throws MRepeatInitException  重复初始化
     */
    public void init(Object renderTarget, MStreamParam param)throws MInitException, MParamInvalidException, MRepeatInitException
    {
        // The repeat-init check runs before the argument check, so a second init with null
        // arguments still reports MRepeatInitException.
        if(mHandle != 0)
        {
            throw new MRepeatInitException();
        }
        if(renderTarget == null || param == null)
        {
            throw new MParamInvalidException();
        }
        // A result of 0 means creation failed. mHandle then stays 0, so init may be called again.
        mHandle = nativeCreate(renderTarget, param);
        if (mHandle == 0) 
        {
            throw new MInitException();
        }
    }

    /**
     * 获取当前原声是否被禁用
     *
     * @param clip 视频片段
     * @param nTrackIdx 音轨索引号
     * @return false：没有被禁用, true：被禁用
     * @throws MNotInitException      资源没有初始化，请先执行相关的初始化操作再次尝试
     */
    public boolean isAudioDisabled(MClip clip, int nTrackIdx)throws MNotInitException
    {
        if(mHandle == 0)
        {
            throw new MNotInitException();
        }
        return nativeIsAudioDisabled(mHandle, clip, nTrackIdx);
    }

    /**
     * 删除片段的声音部分淡入淡出
     *
     * @param nTrackID 声音轨道ID
     * @return 0-成功;!0-失败
     * @throws MNotInitException      模块未初始，请先执行相关的初始化操作再次尝试
     */
    public int removeAudioTrackFade(int nTrackID)throws MNotInitException
    {
        if(mHandle == 0)
        {
            throw new MNotInitException();
        }
        // The native status comes back as the return value instead of being turned into
        // MProcessException, so callers must test for non-zero themselves.
        return nativeRemoveAudioTrackFade(mHandle, nTrackID);
    }

    /**
     * 设置片段的声音部分淡入淡出
     *
     * @param nTrackID 声音轨道ID
     * @param range 淡入淡出发生的始末位置
     * @param fade 淡入淡出的参数
     * @return 0-成功;!0-失败
     * @throws MNotInitException      模块未初始，请先执行相关的初始化操作再次尝试
     */
    public int setAudioTrackFade(int nTrackID, MPositionRange range, MFade fade)throws MNotInitException
    {
        if(mHandle == 0)
        {
            throw new MNotInitException();
        }
        // As with removeAudioTrackFade, a failure shows only as a non-zero return; range and fade
        // go to native code unchecked.
        return nativeSetAudioTrackFade(mHandle, nTrackID, range, fade);
    }
    
    /**
     * 设置容器的有效显示区域
     *
     * @param rect 容器有效显示区域坐标, 宽和高都须不小于0.001
     * @throws MParamInvalidException 参数非法
     * @throws MProcessException 设置失败
     * @throws MNotInitException 资源未初始化
     */
    public void setMORect(MRectF rect)throws MNotInitException, MParamInvalidException, MProcessException
    {
        if(mHandle == 0)
        {
            throw new MNotInitException();
        }
        if(null == rect)
        {
            throw new MParamInvalidException();
        }
        // Width and height must each be at least 0.001. For example, left 0.2 and right 0.2005
        // give a width of 0.0005 and are rejected, and a flipped rect with right below left gives
        // a negative width and is rejected too.
        if ((rect.right - rect.left < 0.001) || (rect.bottom - rect.top < 0.001)) 
        {
            throw new MParamInvalidException();
        }
        int nRet = nativeSetElementRect(mHandle, rectToArray(rect));
        if(0 != nRet)
        {
            throw new MProcessException(nRet);
        }
    }
    
    /**
     * 设置绑定纹理与容器的边界
     *
     * @param rect 纹理绑定区域坐标
     * @throws MProcessException 设置失败
     * @throws MNotInitException      模块未初始，请先执行相关的初始化操作再次尝试
     */
    public void setTextureBindRect(MRectF rect)throws MNotInitException, MProcessException
    {
        if(mHandle == 0)
        {
            throw new MNotInitException();
        }
        // This setter has no null or size check. A null rect becomes a null array through
        // rectToArray and reaches native code that way.
        int nRet = nativeSetTextureBindRect(mHandle, rectToArray(rect));
        if(0 != nRet)
        {
            throw new MProcessException(nRet);
        }
    }
    
     
    /**
     * 反初始化函数
     * @throws MProcessException 
     *
     */
    public void unInit()throws MProcessException
    {
        // A second call does nothing once the handle is 0. If nativeDestroy returns non-zero, the
        // exception is thrown before the reset, so mHandle stays set and unInit can be tried
        // again.
        if(mHandle != 0)
        {
            int nRet = nativeDestroy(mHandle);
            if(0 != nRet)
            {
                throw new MProcessException(nRet);
            }
            mHandle = 0;
        }
    }
    
    
    // 按 left, right, top, bottom 的顺序转换为数组
    private float[] rectToArray(MRectF rect)
    {
        // Returns null rather than throwing, and leaves it to each caller to decide whether null
        // can reach native code.
        if(rect == null)
        {
            return null;
        }
        // The index order must match what nativeGetElementRect and nativeGetTextureBindRect write,
        // because the getters read the array back by the same positions.
        float[] fArray = new float[4];
        fArray[0] = rect.left;
        fArray[1] = rect.right;
        fArray[2] = rect.top;
        fArray[3] = rect.bottom;
        return fArray;
    }


        
    private native int nativeDisableAudio(int nHandle, MClip clip, int nTrackIdx, boolean bDisable);
    
    private native int nativeGetElementRect(int nHandle, float[] fRect);

    private native int nativeGetTextureBindRect(int nHandle, float[] fRect);
    
    private native int nativeHitText(int nHandle, int x, int y);

    private native boolean nativeIsAudioDisabled(int nHandle, MClip clip, int nTrackIdx);

    private native int nativeRemoveAudioTrackFade(int nHandle, int nTrackID);

    private native int nativeSetAudioTrackFade(int nHandle, int nTrackID, MPositionRange range, MFade fade);
    
    private native int nativeSetElementRect(int nHandle, float[] fRect);

    private native int nativeSetProp(int nHandle, int nPid, Object value);
    
    private native int nativeSetTextureBindRect(int nHandle, float[] fRect);


    /**
     * Returns the new native handle, or 0 on failure. init relies on that 0 to throw
     * MInitException.
     */
    private native int nativeCreate(Object renderTarget, MStreamParam param);

    private native int nativeDestroy(int nHandle);
}
