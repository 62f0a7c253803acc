/*
 * Holds process-wide video editor state in one lazily created instance: the engine context,
 * temp-file manager, output settings, theme, cover position and a random source. Callers get it
 * through GetInstance and call initArcPathDef before Init, because the engine is created with
 * paths from mArcPathDef. Init loads native libraries, builds the helpers and configures the
 * engine, choosing a hardware codec setup from the SDK level and Constants.CPUINFO. addReference
 * and subReference keep a static count. DestroyInstance checks that count before calling UnInit
 * and dropping the instance, so a later GetInstance starts from a fresh object.
 */
package com.arcsoft.videoeditor.util;

import android.content.Context;

import java.util.Random;

import evmetia.veenginev4.session.MContext;
import evmetia.vemediacodec.common.VEChipInfo;
import evmetia.vemediacodec.decoder.VEMediaDecoder;
import evmetia.vemediacodec.encoder.VEMediaEncoder;
import evmetia.utils.MPoint;

public class AppContext 
{
	private static final String LOG_TAG = "AppContext";
	
	private static AppContext s_AppContext = null;
	/**
	 * Set only by a successful Init and cleared by UnInit; GetOutputSettings and SetOutputSettings
	 * check it.
	 */
	public boolean m_bInited = false;
	private String m_DevideId;
	private String m_DateFormat = null;
	private String m_CoverFileName = null;
	private int m_ThemeLangId;
	/**
	 * Handed out by getHwCodecSyncObject. UnInit sets it to null and nothing on this instance
	 * re-creates it, so callers get null until GetInstance builds a new instance.
	 */
	private Object m_ObjHwcodecSync = new Object();

	public static final int RANDOM_MOTION_DIRECTION_SEED = 0x08;
	/**
	 * Public, mutable statics that start at the RuntimeConfig maximum resolution.
	 */
	public static int SCREEN_WIDTH = RuntimeConfig.MAX_RESOLUTION_WIDTH;
	public static int SCREEN_HEIGHT = RuntimeConfig.MAX_RESOLUTION_HEIGHT;
	
	/**
	 * Static reference count checked by DestroyInstance; the constructor resets it to zero.
	 */
	public  static int mReferenceValue = 0;
	private final Random mRandom = new Random();
	
	public ArcPathDef mArcPathDef = null;
	
	private MContext m_veContext;
	private TempFileMgr m_TempFileMgr;
	private ArcOutputSettings m_OutputSettings;
	
	private  String m_strTheme;
	
	private int m_iCoverPosition;
	
	/**
	 * Tears down the singleton only when the count is zero or below. For example, after two
	 * addReference calls and one subReference the count is 1 and nothing happens. Always returns
	 * 0.
	 */
	public static int  DestroyInstance()
	{
		int iRet = 0;
		
		UtilFunc.Log(LOG_TAG, "UnInit  mReferenceValue = "+ mReferenceValue );
		if(mReferenceValue <= 0 && s_AppContext != null)
		{
			s_AppContext.UnInit();
		    s_AppContext = null;
		}

		return iRet;
	}
	
	/**
	 * Creates the instance on first use. Its constructor zeroes mReferenceValue, so counts taken
	 * before a DestroyInstance do not carry over.
	 */
	public static AppContext GetInstance()
	{
		if(s_AppContext == null)
    	{
			s_AppContext = new AppContext();
			UtilFunc.Log(LOG_TAG, "new AppContext  mReferenceValue = "+ mReferenceValue );
    	}
		return s_AppContext;
	}
	
	private AppContext()
	{
		m_bInited 		= false;
		m_veContext 	= null;
		m_TempFileMgr 	= null;
		m_OutputSettings = null;
		m_strTheme = null;
		m_iCoverPosition = 0;
		
		mReferenceValue = 0;
		mArcPathDef = null;
		m_CoverFileName = null;
	}

	public String GetDeviceId()
	{
		return m_DevideId;
	}
	
	public void addReference()
	{
		mReferenceValue++;
	}

	public String GetDateFormat()
	{
		return m_DateFormat;
	}

	public void SetDateFormat(String dateFormat)
	{
		m_DateFormat = dateFormat;
	}
	
	public void SetDeviceId(String deviceId)
	{
		m_DevideId = deviceId;
	}
	
	public void SetThumbFileName(String fileName)
	{
		m_CoverFileName = fileName;
	}
	
	public String GetThumbFileName()
	{
		return m_CoverFileName;
	}

	/**
	 * Returns 0 when an engine already exists or setup finished. Returns 1 when any step threw,
	 * such as a NullPointerException if initArcPathDef was not called first. On 1 the partly
	 * configured context stays in m_veContext for the caller to destroy.
	 */
	protected int CreateAMVEEngine(boolean bAllowHW)
    {
    	 int ret = 0;
    	 if(m_veContext != null)
    	 {
    		 ret = 0;
    	 }
    	 else
    	 {
	    	 m_veContext = new MContext();
	     	 
	    	 if( m_veContext == null )
	    	 { 
		    	 ret = 3;
	    	 }
	    	 else
	    	 {
		    	 try {
					m_veContext.init(null, mArcPathDef.APP_TEMPLATE_DATA_PATH, mArcPathDef.APP_TEMPLATE_DATA_PATH, mArcPathDef.APP_TEMPLATE_DATA_PATH, mArcPathDef.APP_VE_TEMP_PATH);
				    
	    	       // Hardware codecs are considered only when both the global flag and the caller
	    	       // allow them.
	    	       if (RuntimeConfig.HW_SOLUTION && bAllowHW)
	    	       {
	    	           // pick a hardware codec chip type from the detected CPU
	    	           if (Constants.ANDROID_SDK_LEVEL >= 16)
				       {
	    	        	   // Above SDK 17, MediaCodec is enabled without a chip type. On SDK 16
	    	        	   // and 17 the chip type comes from the Constants.CPUINFO code, and an
	    	        	   // unlisted code turns hardware off.
	    	        	   if (Constants.ANDROID_SDK_LEVEL > 17) 
	    	        	   {
			    	            m_veContext.useMediaCodec(true);
			    	          UtilFunc.Log(LOG_TAG, " HW_SOLUTION  true" + "  sdk>17");
	    	        	   }
	    	        	   else if (Constants.CPUINFO == 5) {
			    	            m_veContext.useMediaCodec(true);
			    	            m_veContext.setChipType(VEChipInfo.QCOM_8974.type);
								  UtilFunc.Log(LOG_TAG, " useMediaCodec  QCOM_8974");
			    	        }
	    	        	   else if(Constants.CPUINFO == 13)
	    	        	   {
			    	            m_veContext.useMediaCodec(true);
			    	            m_veContext.setChipType(VEChipInfo.QCOM_8974_64.type);
								  UtilFunc.Log(LOG_TAG, " useMediaCodec  QCOM_8974AA");
	    	        	   }
	    	        	   else if(Constants.CPUINFO == 3)
	    	        	   {
			    	            m_veContext.useMediaCodec(true);
			    	            m_veContext.setChipType(VEChipInfo.QCOM_8960.type);
								UtilFunc.Log(LOG_TAG, " useMediaCodec  QCOM_8960");
	    	        	   }
	    	        	   else if(Constants.CPUINFO == 2)  
	    	        	   {
			    	            m_veContext.useMediaCodec(true);
			    	            m_veContext.setChipType(VEChipInfo.QCOM_8064.type);
								UtilFunc.Log(LOG_TAG, " useMediaCodec  QCOM_8064");
			    	        }
	    	        	   else if(Constants.CPUINFO == 4)  
	    	        	   {
			    	            m_veContext.useMediaCodec(true);
			    	            m_veContext.setChipType(VEChipInfo.NVIDIA_TEGRA3.type);
								UtilFunc.Log(LOG_TAG, " useMediaCodec  NVIDIA_TEGRA3");
			    	        }
	    	        	   else if(Constants.CPUINFO == 6)  
	    	        	   {
			    	            m_veContext.useMediaCodec(true);
			    	            m_veContext.setChipType(VEChipInfo.NVIDIA_TEGRA4.type);
								UtilFunc.Log(LOG_TAG, " useMediaCodec  NVIDIA_TEGRA4");
			    	        }
	    	        	   else if(Constants.CPUINFO == 8)  
	    	        	   {
			    	            m_veContext.useMediaCodec(true);
			    	            m_veContext.setChipType(VEChipInfo.EXYNOS_5410.type);
								UtilFunc.Log(LOG_TAG, " useMediaCodec  EXYNOS_5410");
			    	        }
	    	        	   else if(Constants.CPUINFO == 1)  
	    	        	   {
			    	            m_veContext.useMediaCodec(true);
			    	            m_veContext.setChipType(VEChipInfo.EXYNOS_4X12.type);
								UtilFunc.Log(LOG_TAG, " useMediaCodec  EXYNOS_4X12");
			    	        }
	    	        	   else if(Constants.CPUINFO == 11)  
	    	        	   {
	    	        		   m_veContext.useMediaCodec(true);
			    	           m_veContext.setChipType(VEChipInfo.MT_6592.type);
							   UtilFunc.Log(LOG_TAG, " useMediaCodec  CORTEX_A7");
			    	        }
	    	        	   else if(Constants.CPUINFO == 12)  
	    	        	   {
	    	                    m_veContext.useMediaCodec(true);
	    	                    m_veContext.setChipType(VEChipInfo.HS_K3V2E.type);
							    UtilFunc.Log(LOG_TAG, " useMediaCodec  HAISI_K3V2");
			    	        }
	    	        	   else if(Constants.CPUINFO == 10)  
	    	        	   {
			    	            m_veContext.useMediaCodec(true);
			    	            m_veContext.setChipType(VEChipInfo.MT_6589T.type);
								UtilFunc.Log(LOG_TAG, " useMediaCodec  MT6589");
			    	        }
	    	        	   else if(Constants.CPUINFO == 9)  
	    	        	   {
			    	            m_veContext.useMediaCodec(true);
			    	            m_veContext.setChipType(VEChipInfo.MT_6592.type);
								UtilFunc.Log(LOG_TAG, " useMediaCodec  MT_6592");
			    	        }
	    	        	   else
	    	        	   {
								// Clearing the static flag turns hardware off for every later
								// engine creation in the process, even when bAllowHW is true.
								RuntimeConfig.HW_SOLUTION = false;
			    	        	UtilFunc.Log(LOG_TAG, " HW_SOLUTION  false");
	    	        	   }

					   }
	    	           else
	    	           {
							RuntimeConfig.HW_SOLUTION = false;
			    	        	UtilFunc.Log(LOG_TAG, " HW_SOLUTION  false");
	    	           }
	    	        }
					
					// Set whether or not the hardware branch ran: reader reuse is off for CPUINFO
					// 2, 3 and 5 and on for every other code.
					if (Constants.CPUINFO != 2 && Constants.CPUINFO != 3 && Constants.CPUINFO != 5) {
	    	        	m_veContext.setHWReaderReuse(true);
	    	        }
	    	        else
	    	        {
	    	        	m_veContext.setHWReaderReuse(false);
	    	        }
				
					if (RuntimeConfig.DEBUG)
					{
						m_veContext.setLogFlag(RuntimeConfig.ADK_LOG_LEVEL);
						
						// With a negative log level the codec DEBUG flags are left as they were.
						if (RuntimeConfig.ADK_LOG_LEVEL >= 0)
						{
							VEMediaDecoder.DEBUG = false;
							VEMediaEncoder.DEBUG = false;
						}
					}
					else
					{
						VEMediaDecoder.DEBUG = false;
						VEMediaEncoder.DEBUG = false;
						m_veContext.setLogFlag(0);
					}
				
					m_veContext.setEnableBenchmark(RuntimeConfig.ADK_LOG_BENCHMARK);
					// The language id is read at creation time, so setThemeLangId must run before
					// Init for the engine to see it.
					m_veContext.setLanguage(m_ThemeLangId);

				    m_veContext.setAudioMixPercentChangeDB(false);
				    
				    if (RuntimeConfig.SUPPORT_SMART_RENDER)
				    {
				    	m_veContext.enableSmartRendering(true);
				    }
				    else
				    {
				    	m_veContext.enableSmartRendering(false);
				    }

					m_veContext.autoImageMotion( true );

					// A fixed maximum that does not come from SCREEN_WIDTH or SCREEN_HEIGHT.
					MPoint mpp = new MPoint(1920, 1088);
				    m_veContext.setMaxSupportResolution(mpp);
				} catch (Exception e) 
		    	 {
					e.printStackTrace();
					ret = 1;
		    	 }
	    	 }
    	 }
    	 return ret;
    }

    protected void DestroyAMVEEngine()
    {
    	// m_veContext is cleared only after unInit returns normally.
    	if(m_veContext!=null)
    	{
    		try 
    		{
				m_veContext.unInit();
				m_veContext = null;
			} 
    		catch (Exception e)
			{
				e.printStackTrace();
			}
    	}
    }
    
	/**
	 * Runs once. After success, later calls return 0 at once and ignore bAllowHW. On failure the
	 * engine is destroyed and m_bInited stays false, but the new temp-file manager and output
	 * settings are kept until the next attempt replaces them. Returns the code from
	 * CreateAMVEEngine.
	 */
	public int Init(Context ctxApp, boolean bAllowHW)
	{
		int ret = 0;

		if(m_bInited)
			return ret;
		
		UtilFunc.loadLib(ctxApp);
		m_TempFileMgr = new TempFileMgr();
		m_OutputSettings = new ArcOutputSettings();
		ret = CreateAMVEEngine(bAllowHW);
		
		if(ret != 0)
			DestroyAMVEEngine();
		else
			m_bInited = true;
		return ret;
	}

	public boolean isInited()
	{
		return m_bInited;
	}

	/**
	 * Does nothing unless Init succeeded.
	 */
	protected void UnInit()
	{
		if(m_bInited)
		{
			DestroyAMVEEngine();
			if(m_TempFileMgr != null)
			{
				m_TempFileMgr.Destroy();
				m_TempFileMgr = null;
			}
			
			m_OutputSettings = null;
			m_bInited = false;
			m_ObjHwcodecSync = null;
		}
	}

	public MContext GetVEEngine()
	{
		return m_veContext;
	}

	public Object getHwCodecSyncObject()
	{
		return m_ObjHwcodecSync;
	}

    /**
     * Returns null before Init succeeds and after UnInit.
     */
    public ArcOutputSettings GetOutputSettings()
    {
    	return m_bInited ? m_OutputSettings : null;
    }
    
    /**
     * Copies the values into the existing settings object instead of keeping the argument; ignored
     * before Init.
     */
    public void SetOutputSettings(ArcOutputSettings setting)
    {
    	if(m_bInited)
    	{
    		this.m_OutputSettings.copy(setting);
    	}
    }
    
    /**
     * Needs Init first, because it writes to m_OutputSettings without checking it. A non-empty
     * theme's title in the current language becomes the file prefix, and with an underscore the
     * project title prefix: a title "Trip" gives "Trip" and "Trip_". A null or empty theme clears
     * m_strTheme but leaves both prefixes unchanged.
     */
    public void SetTheme(String strTheme)
    {
    	if((strTheme != null)&&(!strTheme.isEmpty()))
    	{
    		m_strTheme = strTheme;
    		final String strTitle = UtilFunc.getThemeTitle(m_strTheme, m_ThemeLangId);
			m_OutputSettings.SetDstFilePrefix(strTitle);
			m_OutputSettings.SetProjectTitlePrefix(strTitle + "_");
    	}
    	else
    	{
    		m_strTheme = null;
    	}
    }
    
    public void SetCoverPosition(int iPostion)
    {
    	m_iCoverPosition = iPostion;
    }
    
    public int GetCoverPosition()
    {
    	return m_iCoverPosition;
    }
    
	/**
	 * Builds the path definitions only once; later calls keep the paths from the first Context.
	 */
	public void initArcPathDef(Context ctxApp)
	{
		if(mArcPathDef == null)
		{
			mArcPathDef = new ArcPathDef();
			mArcPathDef.init(ctxApp);
		}
	}

	/**
	 * Returns a value in [0, range) from the shared generator. range must be positive, or nextInt
	 * throws IllegalArgumentException.
	 */
	public int getNextRandomInt(int range)
	{
		return mRandom != null ? mRandom.nextInt(range) : 0;
	}

	public void subReference()
	{
		mReferenceValue--;
	}
	
	/**
	 * Seeding makes the following getNextRandomInt sequence repeatable.
	 */
	public void setRandomSeed(long seed)
	{
		if(mRandom != null)
		{
			mRandom.setSeed(seed);
		}
	}
	
	public void setThemeLangId(int iLangId)
	{
		m_ThemeLangId = iLangId;
	}
	
	public int getThemeLangId()
	{
		return m_ThemeLangId;
	}
}
