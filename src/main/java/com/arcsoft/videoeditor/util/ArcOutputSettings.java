package com.arcsoft.videoeditor.util;

/**
 * Holds the output and project settings for saving. Fields added here must also be added to
 * clone() and copy(), or they will be lost when settings are duplicated.
 */
public class ArcOutputSettings implements Cloneable
{
    /**
     * Every bitrate default is a multiple of 1024000: 360P is 1.5x, 720P 7x and 1080P 15x.
     */
    public static final long DEFAULT_OUTPUT_BITRATE_180P = 1024000;
    public static final long DEFAULT_OUTPUT_BITRATE_360P = 1536000;
    public static final long DEFAULT_OUTPUT_BITRATE_720P = 7168000;
    public static final long DEFAULT_OUTPUT_BITRATE_1080P = 15360000;
    public static final long DEFAULT_OUTPUT_FRAME_RATE_20 = 20000;
    public static final long DEFAULT_OUTPUT_FRAME_RATE_24 = 24000;
    public static final long DEFAULT_OUTPUT_FRAME_RATE_30 = 25000;

    /**
     * The project file suffixes start with "/". A caller that appends them to a directory with its
     * own separator gets a doubled slash.
     */
    private static final String DEFAULT_PROJECT_CFG_EXT = "/project_cfg.xml";
    private static final String DEFAULT_PROJECT_NAME_INFO_EXT = "/project_info.xml";
    private static final String DEFAULT_PROJECT_THUMBNAIL_EXT = "/project_thumbnail.data";
    private static final String DEFAULT_PROJECT_FILE_PREFIX = "VS";
    private static final String DEFAULT_PROJECT_FILE_EXT = "/project.xml";
    private static final String DEFAULT_PROJECT_TITLE_PREFIX = "Story_";
    /**
     * This is read once, when the class loads, from the shared path definitions. Later changes to
     * APP_TARGET_PATH, such as from ArcPathDef.init, are not seen here. A settings object takes
     * this path only if the class loaded after the paths were set up.
     */
    private static final String DEFAULT_TARGET_PATH_SDCARD = AppContext.GetInstance().mArcPathDef.APP_TARGET_PATH;
    private static final String DEFAULT_TARGET_FILE_PREFIX = "VE";
    private static final int DEFAULT_SAVENAME_MAXLEN = 30;
    public static final String DEFAULT_THEME_FILE_EXT = ".pkg";
    private static final String DEFAULT_RECORD_AUDIO_PATH = DEFAULT_TARGET_PATH_SDCARD;
    private static final String DEFAULT_RECORD_AUDIO_PREFIX = "ShowBiz_AudioRecord(%d)";
    public static final String DEFAULT_RECORD_AUDIO_EXT = ".m4a";

    // save target
    public static final int SAVE_TARGET_DEVICE = 0;
    public static final int SAVE_TARGET_SDCARD = 1;

    private String m_strProjectFilePath;                  // project file path
    private String m_strProjectResFilePath;               // project resource file path
    private String m_strProjectFilePrefix = DEFAULT_PROJECT_FILE_PREFIX;         // project file prefix
    private String m_strProjectFileExt = DEFAULT_PROJECT_FILE_EXT;                // project file extension name
    private String m_strProjectTitlePrefix = DEFAULT_PROJECT_TITLE_PREFIX;        // project title prefix
    private String m_strDstFilePath = DEFAULT_TARGET_PATH_SDCARD;                 // target file path
    private String m_strFilePrefix = DEFAULT_TARGET_FILE_PREFIX;                  // target prefix name
    /**
     * Width, height and video codec start from the runtime configuration, not from constants in
     * this class.
     */
    private int m_iResolWidth = RuntimeConfig.OUTPUT_RESOLUTION_WIDTH;
    private int m_iResolHeight = RuntimeConfig.OUTPUT_RESOLUTION_HEIGHT;
    /**
     * m_iSaveTarget holds SAVE_TARGET_DEVICE or SAVE_TARGET_SDCARD.
     */
    private int m_iSaveTarget = SAVE_TARGET_SDCARD;                               // save target
    private long m_lVideoBitrate = DEFAULT_OUTPUT_BITRATE_720P;                   // target video bit-rate
    private long m_lFrameRate = DEFAULT_OUTPUT_FRAME_RATE_24;                     // target frame rate
    private long m_lFileSizeLimit = 0;                                            // the limited output file size
    private int m_iFileFormat = 1;
    private int m_iVideoFormat = RuntimeConfig.SUPPORT_VIDEO_CODEC;               // output video codec
    private int m_iAudioFormat = 4;                                               // output audio codec
    private int m_iMaxDstFileLength = DEFAULT_SAVENAME_MAXLEN;                    // max target file length
    private int m_iSaveMode = 0;                                                  // save mode
    private int m_iAudioMixingPercent = 50;                                       // mixing percent
    private int m_iSaveModeDescID;

    /**
     * Get audio format
     * @return format type
     */
    public int GetAudioFormat()
    {
        return m_iAudioFormat;
    }

    /**
     * Get the mixing percent of original & voice music.
     *
     * @return (original/voice(0~100))
     */
    public int GetAudioMixingPercent()
    {
        return m_iAudioMixingPercent;
    }

    /**
     * Get the destination file path
     *
     * @return destination file path
     */
    public String GetDstFilePath()
    {
        return m_strDstFilePath;
    }

    /**
     * Get the destination file prefix name
     *
     * @return prefix name of destination file
     */
    public String GetDstFilePrefix()
    {
        return m_strFilePrefix;
    }

    /**
     * Get output file format.
     *
     * @return file format.
     */
    public int GetFileFormat()
    {
        return m_iFileFormat;
    }

    /**
     * Get the limited output file size
     *
     * @return limited output file size
     */
    public long GetFileSizeLimit()
    {
        return m_lFileSizeLimit;
    }

    /**
     * Get project configuration file extension name
     *
     * @return file name extension
     */
    public String GetProjectCfgExt()
    {
        return DEFAULT_PROJECT_CFG_EXT;
    }

    /**
     * Get project file extension name
     *
     * @return project file extension name
     */
    public String GetProjectFileExt()
    {
        return m_strProjectFileExt;
    }

    /**
     * Get project file path
     *
     * @return project file path
     */
    public String GetProjectFilePath()
    {
        return m_strProjectFilePath;
    }

    /**
     * Get project file prefix
     *
     * @return project file prefix
     */
    public String GetProjectFilePrefix()
    {
        return m_strProjectFilePrefix;
    }

    /**
     * Get project name information extension name
     *
     * @return file name extension
     */
    public String GetProjectInfoExt()
    {
        return DEFAULT_PROJECT_NAME_INFO_EXT;
    }

    /**
     * Get project resource file path.
     *
     * @return project resource file path.
     */
    public String GetProjectResFilePath()
    {
        return m_strProjectResFilePath;
    }

    /**
     * Get project thumbnail extension name
     *
     * @return file name extension
     */
    public String GetProjectThumbnailExt()
    {
        return DEFAULT_PROJECT_THUMBNAIL_EXT;
    }

    /**
     * Get project title prefix
     *
     * @return project title prefix
     */
    public String GetProjectTitlePrefix()
    {
        return m_strProjectTitlePrefix;
    }

    /**
     * Get resolution height.
     *
     * @return Get resolution height.
     */
    public int GetResolHeight()
    {
        return m_iResolHeight;
    }

    /**
     * Get resolution width.
     *
     * @return Get resolution width.
     */
    public int GetResolWidth()
    {
        return m_iResolWidth;
    }

    public int GetSaveMode()
    {
        return m_iSaveMode;
    }

    public int GetSaveModeDesc()
    {
        return m_iSaveModeDescID;
    }

    /**
     * Get the frame rate of video
     *
     * @return frame rate of video
     */
    public long GetFrameRate()
    {
        return m_lFrameRate;
    }

    /**
     * Get max target file length
     *
     * @return length of max target file
     */
    public int GetMaxDstFileLength()
    {
        return m_iMaxDstFileLength;
    }

    /**
     * Get the bit-rate of video.
     *
     * @return bit-rate of video
     */
    public long GetVideoBitrate()
    {
        return m_lVideoBitrate;
    }

    /**
     * Get output video codec.
     *
     * @return video codec.
     */
    public int GetVideoFormat()
    {
        return m_iVideoFormat;
    }

    /**
     * set audio format
     * @param _format  format type
     */
    public void SetAudioFormat(int _format)
    {
        m_iAudioFormat = _format;
    }

    /**
     * Set the mixing percent of original & voice music.
     *
     * @param _percent (original/voice(0~100))
     */
    public void SetAudioMixingPercent(int _percent)
    {
        m_iAudioMixingPercent = _percent;
    }

    /**
     * Set the destination file prefix name
     *
     * @param DstPrefix destination prefix name
     */
    public void SetDstFilePrefix(String DstPrefix)
    {
        m_strFilePrefix = DstPrefix;
    }

    /**
     * Set output file format.
     *
     * @param _fileFormat file format.
     */
    public void SetFileFormat(int _fileFormat)
    {
        m_iFileFormat = _fileFormat;
    }

    /**
     * Set the limited output file size.
     *
     * @param _limit max output file size
     */
    public void SetFileSizeLimit(long _limit)
    {
        m_lFileSizeLimit = _limit;
    }

    /**
     * Set max length of destination file
     *
     * @param maxLength max target file length
     */
    public void SetMaxDstFileLength(int maxLength)
    {
        m_iMaxDstFileLength = maxLength;
    }

    /**
     * Set project title prefix
     *
     * @param titlePrefix project title prefix
     */
    public void SetProjectTitlePrefix(String titlePrefix)
    {
        m_strProjectTitlePrefix = titlePrefix;
    }

    /**
     * Set resolution height.
     *
     * @param height resolution height.
     */
    public void SetResolHeight(int height)
    {
        m_iResolHeight = height;
    }

    /**
     * Set resolution width.
     *
     * @param width resolution width.
     */
    public void SetResolWidth(int width)
    {
        m_iResolWidth = width;
    }

    public void SetSaveMode(int _mode)
    {
    }

    /**
     * Set the bit-rate of video.
     *
     * @param rate bit-rate of video
     */
    public void SetVideoBitrate(long rate)
    {
        m_lVideoBitrate = rate;
    }

    /**
     * Set output video codec.
     *
     * @param _videoformat  video codec.
     */
    public void SetVideoFormat(int _videoformat)
    {
        m_iVideoFormat = _videoformat;
    }

    /**
     * clone myself
     *
     * @return new object of ArcOutputSettings
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        ArcOutputSettings iRef;

        iRef = (ArcOutputSettings) super.clone();
        iRef.m_strProjectFilePath = this.m_strProjectFilePath;
        iRef.m_strProjectResFilePath = this.m_strProjectResFilePath;
        iRef.m_strProjectFilePrefix = this.m_strProjectFilePrefix;
        iRef.m_strProjectFileExt = this.m_strProjectFileExt;
        iRef.m_strProjectTitlePrefix = this.m_strProjectTitlePrefix;
        iRef.m_strDstFilePath = this.m_strDstFilePath;
        iRef.m_strFilePrefix = this.m_strFilePrefix;
        iRef.m_iResolWidth = this.m_iResolWidth;
        iRef.m_iResolHeight = this.m_iResolHeight;
        iRef.m_iSaveTarget = this.m_iSaveTarget;
        iRef.m_lVideoBitrate = this.m_lVideoBitrate;
        iRef.m_lFrameRate = this.m_lFrameRate;
        iRef.m_lFileSizeLimit = this.m_lFileSizeLimit;
        iRef.m_iFileFormat = this.m_iFileFormat;
        iRef.m_iVideoFormat = this.m_iVideoFormat;
        iRef.m_iAudioFormat = this.m_iAudioFormat;
        iRef.m_iMaxDstFileLength = this.m_iMaxDstFileLength;
        iRef.m_iSaveMode = this.m_iSaveMode;
        iRef.m_iAudioMixingPercent = this.m_iAudioMixingPercent;
        iRef.m_iSaveModeDescID = this.m_iSaveModeDescID;
        return iRef;
    }

    /**
     * copy myself
     *
     * @param _settings the source object of ArcOutputSettings
     */
    public void copy(ArcOutputSettings _settings)
    {
        if (_settings != null)
        {
            m_strProjectFilePath = _settings.m_strProjectFilePath;
            m_strProjectResFilePath = _settings.m_strProjectResFilePath;
            m_strProjectFilePrefix = _settings.m_strProjectFilePrefix;
            m_strProjectFileExt = _settings.m_strProjectFileExt;
            m_strProjectTitlePrefix = _settings.m_strProjectTitlePrefix;
            m_strDstFilePath = _settings.m_strDstFilePath;
            m_strFilePrefix = _settings.m_strFilePrefix;
            m_iResolWidth = _settings.m_iResolWidth;
            m_iResolHeight = _settings.m_iResolHeight;
            m_iSaveTarget = _settings.m_iSaveTarget;
            m_lVideoBitrate = _settings.m_lVideoBitrate;
            m_lFrameRate = _settings.m_lFrameRate;
            m_lFileSizeLimit = _settings.m_lFileSizeLimit;
            m_iFileFormat = _settings.m_iFileFormat;
            m_iVideoFormat = _settings.m_iVideoFormat;
            m_iAudioFormat = _settings.m_iAudioFormat;
            m_iMaxDstFileLength = _settings.m_iMaxDstFileLength;
            m_iSaveMode = _settings.m_iSaveMode;
            m_iAudioMixingPercent = _settings.m_iAudioMixingPercent;
            m_iSaveModeDescID = _settings.m_iSaveModeDescID;
        }
    }

    public String getRecordAudioFileName()
    {
        return DEFAULT_RECORD_AUDIO_PATH + DEFAULT_RECORD_AUDIO_PREFIX + DEFAULT_RECORD_AUDIO_EXT;
    }
}
