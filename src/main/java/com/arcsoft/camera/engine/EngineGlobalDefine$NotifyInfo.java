package com.arcsoft.camera.engine;

public class EngineGlobalDefine$NotifyInfo {
   /**
    * MediaRecorder info and warning.
    *
    * (e.g., video recording is to time/size limit)
    */
   static public final int MEDIA_INFO_BASE = 0x07080000;

   /**
    * Equals 0x07080201. The info base is separate from NotifyType's 0x07060000, though both use
    * 0x0201 offsets.
    */
   static public final int MEDIA_INFO_MEDIA_RECORDER_MAX_DURATION =
           MEDIA_INFO_BASE+ 0x0201;

   static public final int MEDIA_INFO_MEDIA_RECORDER_MAX_FILESIZE =
           MEDIA_INFO_BASE+ 0x0202;


}
