package evmetia.sleekui;

/**
 * Base for animations driven through a native handle. Each operation passes mhAnimation to a
 * native call, and a returned code of 0 means success.
 */
public abstract class MAnimationBase{

    /*
     ***************************************************************************
     *                            Constants
     ***************************************************************************
     */
    public static final int AMUI_EVENTTYPE_FRAME                =0x00000000;
    public static final int AMUI_EVENTTYPE_TIME                 =0x00000001;
    public static final int AMUI_LOOP_MODE_ONCE                 =0x00000000;          // single loop
    public static final int AMUI_LOOP_MODE_REPEAT               =0x00000001;          // loop repeatedly
    
    /**
     * Type codes carry 0x00FE in the high bits. The specific types OR a 0x10xx code into it, so
     * AMUI_ANIM_TYPE_UVSLIEDE (0x00FE100B) follows the same pattern as MOVEMENT and MOVE.
     */
    public static final int AMUI_ANIM_TYPE_NORMAL               =0x00FE0000;      //normal				
    public static final int AMUI_UVSLIDE_UP                   	=0x00000001;    
    public static final int AMUI_UVSLIDE_DOWN     		    	=0x00000002;
    public static final int AMUI_UVSLIDE_LEFT                 	=0x00000003; 
    public static final int AMUI_UVSLIDE_RIGHT                 	=0x00000004; 
    public static final int AMUI_ANIM_TYPE_UVSLIEDE             =0x00FE100B; 
    /**
     * These public states use different numbers from the protected AMUI_ANIMATION_* codes. For
     * example PAUSED is 2 but AMUI_ANIMATION_PAUSE is 3, so values from the two sets must not be
     * compared with each other.
     */
    public static final int PLAYING                            	=1;//播放状态 
    public static final int PAUSED                             	=2;//暂停状态 
    public static final int STOP                                =3;//停止状态 
    public static final int CANCEL                              =0;//取消状态
    
	/**
	 * NORMAL | 0x1009 gives 0x00FE1009.
	 */
	public static final int AMUI_ANIM_TYPE_MOVEMENT             =(AMUI_ANIM_TYPE_NORMAL | 0x1009);    // Movement 

	/**
	 * NORMAL | 0x100C gives 0x00FE100C.
	 */
	public static final int AMUI_ANIM_TYPE_MOVE                 =(AMUI_ANIM_TYPE_NORMAL | 0x100C);   



    /***************************************************************************
     *                   Animation state for ANIM_STATUS
     ***************************************************************************
     */
    protected static final int AMUI_ANIMATION_START            			=1;
    protected static final int AMUI_ANIMATION_PAUSE           			=3;
    protected static final int AMUI_ANIMATION_STOP              		=4;
    protected static final int AMUI_ANIMATION_RESUME           			=5;
    protected static final int AMUI_ANIMATION_CANCEL            		=6;
    protected static final int AMUI_ANIMATION_SEEK     			 		=7;
    protected static final int AMUI_ANIMATION_REVERSE   	            =8;
    /*
     ***************************************************************************
     *                      Notify ID for ANIMATIONs
     ***************************************************************************
     */
    public static final int AMUI_NOTIFY_USER    =0x00020000;

    /**
     * Notification IDs use the 0x00010000 range, which keeps them apart from AMUI_NOTIFY_USER at
     * 0x00020000.
     */
    static final int AMUI_ANIMATION_NTF_END     =0x00010001;
    static final int AMUI_ANIMATION_NTF_CANCEL  =0x00010004;
    static final int AMUI_ANIMATION_NTF_PAUSE   =0x00010005;
    static final int AMUI_ANIMATION_NTF_RESUME  =0x00010007;
    static final int AMUI_ANIMATION_NTF_START   =0x00010009;
    /*
     ***************************************************************************
     *                         ANIMATION attribute IDs
     ***************************************************************************
     */
    protected static final int ANIM_LOOPSTATE        =(0x02000000 | 0x0001);
    /**
     * Attribute IDs all share the 0x02000000 prefix. For example, ANIM_DURATION is 0x02000002.
     */
    protected static final int ANIM_DURATION         =(0x02000000 | 0x0002);
    protected static final int ANIM_TOTALFRAME       =(0x02000000 | 0x0003);
    protected static final int ANIM_PLAYTIME         =(0x02000000 | 0x0004);
    protected static final int ANIM_STATUS           =(0x02000000 | 0x0005);
    protected static final int ANIM_PLAYRATIO        =(0x02000000 | 0x0006);
    protected static final int ANIM_EVENTTIME        =(0x02000000 | 0x0007);  
    
    
    protected int m_AnimType=0;
    /**
     * Handle passed as the first argument to every native call in this class. This class never
     * assigns it.
     */
    int    mhAnimation;
    protected MWidget mOwner;
    
    /**
     * Code from the last native call that records one. setLoopState and the getters leave it
     * untouched.
     */
    protected int m_nErrorCode = 0;

    protected native int    native_Bind(int handle, int flag, int widgetHandle);
    protected native int    native_Cancel(int handle);
    protected native Object native_GetProp(int handle, int property, int subProperty);
    protected native int    native_Pause(int handle);
    protected native int    native_Play(int handle, int playReverse);
    protected native int    native_Resume(int handle);
    protected native int    native_Seek(int handle, int time);
    protected native int    native_SetProp(int handle, int property, Object data);
    protected native int    native_Start(int handle, int begin, int end);
    protected native int    native_Stop(int handle);
    protected native int    native_Unbind(int handle, int flag, int widgetHandle);

    /*
     ***************************************************************************
     *
     *                         ANIMATION interface
     *
     ***************************************************************************
     */

    /*
     * Bind(): Binds the animation with a specified widget.
     *
     * PARAMETERS: - widget: [in] The widget to bind to
     * RETURN:     - TRUE if success; FALSE if widget is null or binding failed.
     */
    public boolean bind(MUIObject widget)
    {
        if (widget != null)
        {
            // Flag 0 is always passed. When widget is null, no native call is made and
            // m_nErrorCode keeps its previous value.
            m_nErrorCode = native_Bind(mhAnimation, 0, widget.getHandle());
            if (m_nErrorCode == 0) return true;
        }
        return false;
    }

    /**
     * 停止当前播放，并释放资源(播放的帧位置恢复为初始状态).
     * 当播放完成或播放停止的情况下，再调用该函数不起作用.
     *
     * @return     返回false表示函数调用不成功.
     */
    public final boolean cancel()
    {
        m_nErrorCode = native_Cancel(mhAnimation);
        return (m_nErrorCode == 0);
    }

    /**
     * 取得动画总时间长度
     */
    public final int getDuration()
    {
        Object objResult = native_GetProp(mhAnimation,ANIM_DURATION, 0);
        // Returns 0 when the property is missing or not an Integer, so a zero result cannot tell a
        // zero-length animation from a failed lookup.
        return ((objResult !=null && objResult instanceof Integer)?((Integer)objResult).intValue():0);
    }
    
    /**
     * Reports the result of the most recent bind, cancel, pause, playingRatio, resume, seek,
     * start, stop or unbind call.
     */
    public int getError()
    {
        return m_nErrorCode;
    }

    /**
     * 取得当前的循环状态
     * @return 一个整型数
     */
    public final int getLoopState()
    {
        return ((Integer)native_GetProp(mhAnimation,ANIM_LOOPSTATE, 0)).intValue();
    }

    /**
     * Gets the owner object of this animation.
     */
    public final MWidget getOwner()
    {
        return mOwner;
    }

    /**
     * 暂停动画播放.
     * @return     返回false表示函数调用不成功.
     */
    public final boolean pause()
    {
        m_nErrorCode = native_Pause(mhAnimation);
        return (m_nErrorCode == 0);
    }

    /**
     * Plays a specified ratio of this animation.
     * Only works when the owner widget has a valid handle.
     *
     * @param ratio the playing ratio to set
     * @return      false if there is no valid owner or the call failed.
     */
    public boolean playingRatio(float ratio)
    {
        // With no owner, or an owner whose handle is 0, this returns false without a native call
        // and without updating m_nErrorCode.
        if ((mOwner != null) && (mOwner.getHandle() != 0))
        {
            // The ratio is boxed as a Float because native_SetProp takes an Object.
            m_nErrorCode = native_SetProp(mhAnimation, ANIM_PLAYRATIO, new Float(ratio));
            if ( m_nErrorCode == 0) 
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 恢复当前的播放.
     * @return     返回false表示函数调用不成功.
     */
    public final boolean resume()
    {
        m_nErrorCode = native_Resume(mhAnimation);
        return (m_nErrorCode == 0);
    }

    /**
     * 改变当前的播放进度
     * @param time 希望改变到的进度值(ms)
     * @return     返回false表示函数调用不成功.
     */
    public final boolean seek(int time)
    {
        // Time is in milliseconds.
        m_nErrorCode = native_Seek(mhAnimation, time);
        return (m_nErrorCode == 0);
    }

    // 设置循环状态，AMUI_LOOP_MODE_REPEAT或AMUI_LOOP_MODE_ONCE;
	/**
	 * 设置当前的循环状态
	 * @param state 表示循环状态的对象常量
	 * @return 设置结果的错误码
	*/
    public final int setLoopState(int state)
    {
        // The raw native code is returned to the caller and is not stored in m_nErrorCode.
        return native_SetProp(mhAnimation, ANIM_LOOPSTATE, new Integer(state));
    }

    /*
     * Start(): start playing the binded animation
     * RETURN: return TRUE if success; otherwise, return FALSE;
     */
    public final boolean start()
    {
        // Playback flag 0 means forward, so this is equivalent to start(false).
        m_nErrorCode = native_Play(mhAnimation, 0);
        return (m_nErrorCode == 0);
    }

    /*
    * Start(): plays the part of the animation between beginFrame and endFrame.
    *
    *  PARAMETERS:
    *             - beginFrame: The begin frame you want to play
    *             - endFrame  : The end frame you want to play
    * RETURN:     - TRUE:  success
    *             - FALSE: failed
    */
    public final boolean start(int  beginFrame, int  endFrame)
    {
        // Frames are counted, not milliseconds.
        m_nErrorCode = native_Start(mhAnimation, beginFrame, endFrame);
        return (m_nErrorCode == 0);
    }

    /*
    * Start(): Plays the activated animation.
    *
    * PARAMETERS: -false: normal play
    *             -true: backward play.
    * RETURN:     - TRUE if success; otherwise, return FALSE
    */
    public final boolean start(boolean bIsPlayReverse)
    {
        // The boolean maps to the native flag: true gives 1 (reverse), false gives 0 (forward).
        m_nErrorCode = native_Play(mhAnimation, (bIsPlayReverse?1:0));
        return (m_nErrorCode == 0);
    }
    
    /*
     * Stop(): stop playing the binded animation
     *
     * RETURN: return TRUE if success; otherwise, return FALSE;
     */
    public final boolean stop()
    {
        m_nErrorCode = native_Stop(mhAnimation);
        return (m_nErrorCode == 0);
    }
    /**
     * Unbinds the animation from a specified widget.
     *
     * RETURN:     - TRUE if success; otherwise, return FALSE
     */
    public boolean unbind(MUIObject widget)
    {
        // A null widget sends handle 0, which is the same call unbindAll makes.
        m_nErrorCode = native_Unbind(mhAnimation, 0, (widget == null ? 0: widget.getHandle()));
        return m_nErrorCode==0;
    }
    
    
    
    
    /**
     * Unbinds the animation from all widgets to which it is bound.
     */
    public boolean unbindAll()
    {
        m_nErrorCode = native_Unbind(mhAnimation, 0, 0);
        return m_nErrorCode== 0;
    }
 


}
