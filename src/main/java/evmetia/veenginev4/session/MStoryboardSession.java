package evmetia.veenginev4.session;

import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;

/**
 * 故事板会话对象, 管理故事板中的片段、主题及工程文件
 *
 * @see evmetia.veenginev4.session.MContext
 */
public class MStoryboardSession 
{
    /**
     * 0 means no native session. Mutating methods throw MNotInitException while it is 0, but
     * getters return null or 0 instead. So a clip count or duration of 0 may also mean
     * uninitialized.
     */
    private int mHandle                        = 0;
    private int mJNIGlobalRef_ApplyThemeListener      = 0;
    private int mJNIGlobalRef_LoadProjectListener     = 0;
    private int mJNIGlobalRef_SaveProjectListener     = 0;
    /**
     * 设置故事板主题
     *
     * @param strThemeID 主题ID
     * @throws MNotInitException      模块未初始，请先执行相关的初始化操作再次尝试
     * @throws MProcessException      处理异常
     */
    public void applyTheme(String strThemeID)throws MNotInitException, MProcessException
    {
         if(mHandle == 0)
         {
             throw new MNotInitException();
         }
         int nRet = nativeApplyTheme(mHandle, strThemeID);
         // 0 is the only success value. Any other native result is wrapped with its code in
         // MProcessException.
         if (0 != nRet)
         {
             throw new MProcessException(nRet);
         }
    }


    /**
     * 复制模块，并传入监听事件
     *
     * @param listener 状态监听器，处理各种异步事件的驱动函数
     * @return 新故事板资源句柄
     * @throws MNotInitException 模块未初始，请先执行相关的初始化操作再次尝试
     */
    public MStoryboardSession duplicate(ISessionStatusListener listener)throws MNotInitException
    {
        if (mHandle == 0)
        {
            throw new MNotInitException();
        }
        // The new session object comes from native code and receives the listener passed here.
        return nativeDuplicate(mHandle, listener);
    }



    /**
     * 获取封底片段
     *
     * @return MClip 类实例成功, 失败返回null
     */
    public MClip getBackCover()
    {
        if (mHandle == 0)
        {
            return null;
        }
        return nativeGetBackCover(mHandle);
    }

    /**
     * 获取故事板片段
     *
     * @param nClipIndex 故事板片段索引,从0开始, 取值[0,getClipCount()-1]
     * @return 获取成功-对应故事板中的片段;获取失败-null
     */
    public MClip getClip(int nClipIndex)
    {
        // The upper bound comes from a fresh native count. With 0 clips the bound is -1, so every
        // index returns null.
        if ((mHandle == 0) || (nClipIndex < 0) || (nClipIndex > getClipCount() - 1))
        {
            return null;
        }
        return nativeGetClip(mHandle, nClipIndex);
    }

    /**
     * 获取故事板片段数
     *
     * @return 获取成功:返回数字;获取失败:为0
     */
    public int getClipCount()
    {
        if (mHandle == 0)
        {
            return 0;
        }
        return nativeGetClipCount(mHandle);
    }

    /**
     * 获取片段的开始位置
     *
     * @param clip 被查询片段
     * @return 片段开始位置, 类型3的片段返回0
     * @throws MNotInitException 模块未初始，请先执行相关的初始化操作再次尝试
     * @throws MParamInvalidException 片段为null或类型不受支持
     */
    public int getClipStartPos(MClip clip)throws MNotInitException, MParamInvalidException
    {
        if(mHandle == 0)
        {
            throw new MNotInitException();
        }
        if(clip == null)
        {
            throw new MParamInvalidException();
        }
        int clipType = clip.getClipType();
        // Storyboard data clips report position 0 without a native call. Only scene, cover and
        // back cover clips are looked up, the same set that insertClip and removeClip accept.
        if(MClip.CLIP_TYPE_STORYBOARD_DATA == clipType)
        {
            return 0;
        }
        else if((MClip.CLIP_TYPE_SCENE == clipType) || (MClip.CLIP_TYPE_COVER == clipType) || (MClip.CLIP_TYPE_BACKCOVER == clipType))
        {
            return nativeGetClipStartPos(mHandle, clip);
        }
        // Any other clip type is rejected here rather than returning 0.
        throw new MParamInvalidException();
    }

    /**
     * 获取封面片段
     *
     * @return MClip 类实例成功,失败返回null
     */
    public MClip getCover()
    {
        if(mHandle == 0)
        {
            return null;
        }
        return nativeGetCover(mHandle);
    }

   
    /**
     * 获取当前故事板使用的主题ID
     *
     * @return 主题ID; 未初始化时返回null
     */
    public String getCurThemeID()
    {
        if(mHandle == 0)
        {
            return null;
        }
        return nativeGetCurTheme(mHandle);
    }

    /**
     * 获取数据片段
     *
     * @return MClip 类实例成功,未初始化时返回null
     */
    public MClip getDataClip()
    {
        if(mHandle == 0)
        {
            return null;
        }
        return nativeGetDataClip(mHandle);
    }

    /**
     * 获取故事板时长
     *
     * @return 0:获取时长失败;其他:返回故事板时长
     */
    public int getDuration()
    {
        if(mHandle == 0)
        {
            return 0;
        }
        return nativeGetDuration(mHandle);
    }
    

    /**
     * 获取模版
     *
     * @param nTemplateIndex 模版索引
     * @return 获取成功:返回模版;未初始化时返回null
     */
    public String getTemplate(int nTemplateIndex)
    {
        if (mHandle == 0)
        {
            return null;
        }
        return nativeGetTemplate(mHandle, nTemplateIndex);
    }


   
    /**
     * 初始化会话资源
     *
     * @param context  上下文资源句柄
     * @param listener 状态监听器，处理各种异步事件的驱动函数
     *                 以及汇报故事板的进度.
     * @throws MInitException 初始化失败
     * @throws MParamInvalidException
     * @throws MRepeatInitException
     */
    public void init(MContext context, ISessionStatusListener listener)throws MInitException, MParamInvalidException, MRepeatInitException
    {
        if(mHandle != 0)
        {
            throw new MRepeatInitException();
        }
        if(context == null)
        {
            throw new MParamInvalidException();
        }
        // A 0 handle from native means creation failed. mHandle stays 0, so init may be called
        // again. The listener is passed on without a null check.
        mHandle = nativeCreate(context, listener);
        if (mHandle == 0)
        {
            throw new MInitException();
        }
    }
   
    /**
     * 插入片段. 仅支持类型为1, 4, 5的片段, 其余类型返回参数非法异常
     *
     * @param clip     需要插入的片段
     * @param startPos 在此故事板时间线的插入位置
     * @param block    true阻塞,false非阻塞模式
     * @throws MNotInitException
     * @throws MParamInvalidException 参数非法异常
     * @throws MProcessException 处理异常
     */
    public void insertClip(MClip clip, int startPos, boolean block)throws MNotInitException, MParamInvalidException, MProcessException
    {
        if(mHandle == 0)
        {
            throw new MNotInitException();
        }
        if(clip == null)
        {
            throw new MParamInvalidException();
        }
        int clipType = clip.getClipType();
        // Types other than scene, cover and back cover are refused before native code is reached.
        // startPos is not range-checked here.
        if( (MClip.CLIP_TYPE_SCENE != clipType) && (MClip.CLIP_TYPE_COVER != clipType) && (MClip.CLIP_TYPE_BACKCOVER != clipType) )
        {
            throw new MParamInvalidException();
        }
        
        int nRet = nativeInsertClip(mHandle, clip, startPos, block);
        if(0 != nRet)
        {
            throw new MProcessException(nRet);
        }
    }


    /**
     * 载入工程文件
     *
     * @param strProjectPath 工程文件路径
     * @param listener       状态监听器，处理各种异步事件的驱动函数
     * @throws MParamInvalidException 参数非法异常
     * @throws MNotInitException      模块未初始，请先执行相关的初始化操作再次尝试
     * @throws MProcessException      处理异常
     */
    public void loadProject(String strProjectPath, ISessionStatusListener listener)throws MNotInitException, MParamInvalidException, MProcessException
    {
        if(mHandle == 0)
        {
            throw new MNotInitException();
        }
        // A path of only whitespace is rejected, but a non-blank path is passed on untrimmed.
        if((strProjectPath == null) || "".equals(strProjectPath.trim()))
        {
            throw new MParamInvalidException();
        }
        int nRet = nativeLoadProject(mHandle, strProjectPath, listener);
        if(0 != nRet)
        {
            throw new MProcessException(nRet);
        }
    }

    /**
     * 移动故事板上的元素的位置. <br>
     *
     * @param nSrcIndex    元素所在位置的索引
     * @param nDestIndex   目的位置的索引
     * @throws MNotInitException 模块未初始，请先执行相关的初始化操作再次尝试
     * @throws MProcessException 处理异常
     */
    public void moveClip(int nSrcIndex, int nDestIndex)throws MNotInitException, MProcessException
    {
        if(mHandle == 0)
        {
            throw new MNotInitException();
        }
        // Indexes are not range-checked here. Any nonzero native result becomes MProcessException.
        int nRet = nativeMoveClip(mHandle, nSrcIndex, nDestIndex);
        if(0 != nRet)
        {
            throw new MProcessException(nRet);
        }
    }
    
    /**
     * 删除故事板中的片段. 仅支持类型为1, 4, 5的片段
     *
     * @param clip 需要移除的片段
     * @throws MParamInvalidException 参数非法异常
     * @throws MNotInitException      模块未初始，请先执行相关的初始化操作再次尝试
     * @throws MProcessException      处理异常
     */
    public void removeClip(MClip clip)throws MNotInitException, MParamInvalidException, MProcessException
    {
        if(mHandle == 0)
        {
            throw new MNotInitException();
        }
        if(clip == null)
        {
            throw new MParamInvalidException();
        }
        int clipType = clip.getClipType();
        if( (MClip.CLIP_TYPE_SCENE != clipType) && (MClip.CLIP_TYPE_COVER != clipType) && (MClip.CLIP_TYPE_BACKCOVER != clipType) )
        {
            throw new MParamInvalidException();
        }
        int nRet = nativeRemoveClip(mHandle, clip);
        if(0 != nRet)
        {
            throw new MProcessException(nRet);
        }
    }

    /**
     * 保存剧本工程文件
     *
     * @param strProjectPath 工程文件路径
     * @param listener       状态监听器，处理各种异步事件的驱动函数
     * @throws MParamInvalidException 参数非法异常
     * @throws MNotInitException      模块未初始，请先执行相关的初始化操作再次尝试
     * @throws MProcessException      处理异常
     */
    public void saveProject(String strProjectPath, ISessionStatusListener listener)throws MNotInitException, MParamInvalidException, MProcessException
    {
        if(mHandle == 0)
        {
            throw new MNotInitException();
        }
        if((strProjectPath == null) || "".equals(strProjectPath.trim()))
        {
            throw new MParamInvalidException();
        }
        int nRet = nativeSaveProject(mHandle, strProjectPath, listener);
        if(0 != nRet)
        {
            throw new MProcessException(nRet);
        }
    }
   
    /**
     * 释放会话资源, 先移除并释放所有片段
     */
    public void unInit()
    {
        try
        {
            // Clips are always taken from index 0, because each removal shifts the rest down. Each
            // clip is detached from the storyboard before its own unInit. The loop ends only when
            // the count reaches 0 or a call throws.
            while(getClipCount()>0)
            {
                MClip clip = getClip(0);
                removeClip(clip);
                clip.unInit();
            }
        }catch (Exception e)
        {
            // Any failure while releasing clips only prints and stops the loop, so the native
            // session below is still destroyed. This includes a clip type that removeClip rejects.
            e.printStackTrace();
        }
        if(mHandle != 0)
        {
            nativeDestroy(mHandle);
            // Resetting to 0 makes later calls behave as uninitialized and lets init run again. A
            // second unInit skips nativeDestroy.
            mHandle = 0;
        }
    }


    private native int nativeApplyTheme(int nHandle, String strThemeID);

    private native MStoryboardSession nativeDuplicate(int nHandle, ISessionStatusListener listener);

    private native MClip nativeGetBackCover(int nHandle);

    private native MClip nativeGetClip(int nHandle, int nClipIndex);

    private native int nativeGetClipCount(int nHandle);

    private native int nativeGetClipStartPos(int nHandle, MClip clip);

    private native MClip nativeGetCover(int nHandle);

    private native String nativeGetCurTheme(int nHandle);

    private native MClip nativeGetDataClip(int nHandle);

    private native int nativeGetDuration(int nHandle);

    private native String nativeGetTemplate(int nHandle, int nTemplateIndex);

    private native int nativeCreate(MContext context, ISessionStatusListener listener);

    private native int nativeDestroy(int nHandle);

    private native int nativeInsertClip(int nHandle, MClip clip, int startPos, boolean block);
    
    private native int nativeLoadProject(int nHandle, String strProjectPath, ISessionStatusListener listener);

    private native int nativeMoveClip(int nHandle, int nSrcIndex, int nDestIndex);

    private native int nativeRemoveClip(int nHandle, MClip clip);

    private native int nativeSaveProject(int nHandle, String strProjectPath, ISessionStatusListener listener);

    private native int nativeCancelProjectSaving(int nHandle);

    private native int nativeCancelProjectLoading(int nHandle);
}
