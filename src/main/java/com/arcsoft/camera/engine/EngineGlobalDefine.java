/*
 * Groups shared engine constants into nested static classes: capture and thumbnail sizes as MSize
 * objects, notify message ids, and media recorder info codes. Message and info ids are built as a
 * base plus an offset, so each group keeps its own numeric block. Each size field is a static
 * final reference created once when its nested class loads.
 */
package com.arcsoft.camera.engine;

import com.arcsoft.camera.engine.def.MSize;

/**
 * Holds the definition groups as nested classes.
 */
public class EngineGlobalDefine {

    /**
     * Sizes are width by height in landscape order. For example, 8M is 3264 × 2448 = 7,990,272
     * pixels.
     */
    public static class CamResDef {
       static public final MSize VALUE_12M_SIZE = new MSize(4000, 3000);
       static public final MSize VALUE_8M_SIZE = new MSize(3264, 2448);
       static public final MSize VALUE_5M_SIZE = new MSize(2592, 1944);
       static public final MSize VALUE_3M_SIZE = new MSize(2048, 1536);
       static public final MSize VALUE_1080P_SIZE = new MSize(1920, 1080);
       static public final MSize VALUE_2M_SIZE = new MSize(1600, 1200);
       static public final MSize VALUE_720P_SIZE = new MSize(1280, 720);
       static public final MSize VALUE_1M_SIZE = new MSize(1024, 768);
       static public final MSize VALUE_FWVGA_SIZE = new MSize(854, 480);
       static public final MSize VALUE_SVGA_SIZE = new MSize(800, 600);
       static public final MSize VALUE_WVGA_SIZE = new MSize(800, 480);
       static public final MSize VALUE_D1_SIZE = new MSize(720, 480);
       static public final MSize VALUE_VGA_SIZE = new MSize(640, 480);
       static public final MSize VALUE_HVGA_SIZE = new MSize(480, 320);
       static public final MSize VALUE_CIF_SIZE = new MSize(352, 288);
       static public final MSize VALUE_QVGA_SIZE = new MSize(320, 240);
       static public final MSize VALUE_QCIF_SIZE = new MSize(176, 144);

    }

    /**
     * MEDIA_INFO_BASE sits in a block apart from NOTIFY_MSG_BASE (0x07060000), so info codes never
     * collide with message ids.
     */
    public static class NotifyInfo {
       /**
        * MediaRecorder info and warning.
        *
        * (e.g., video recording is to time/size limit)
        */
       static public final int MEDIA_INFO_BASE = 0x07080000;

       /**
        * 0x07080000 + 0x0201 gives 0x07080201; MAX_FILESIZE follows at 0x07080202.
        */
       static public final int MEDIA_INFO_MEDIA_RECORDER_MAX_DURATION =
               MEDIA_INFO_BASE+ 0x0201;

       static public final int MEDIA_INFO_MEDIA_RECORDER_MAX_FILESIZE =
               MEDIA_INFO_BASE+ 0x0202;


    }

    public static class NotifyType {
       /**
        * Engine status/data listener message ids.
        */
      static public final int NOTIFY_MSG_BASE = 0x07060000;
      /**
       * Each id is NOTIFY_MSG_BASE plus an offset; MSG_CAMERA_READY is 0x07060001.
       */
      static public final int MSG_CAMERA_READY = NOTIFY_MSG_BASE + 0x0001;

      static public final int MSG_CAPTURE_RAW_DATA_READY =
              NOTIFY_MSG_BASE + 0x0051;
      static public final int MSG_CAPTURE_JPG_DATA_READY =
              NOTIFY_MSG_BASE + 0x0052;
      static public final int MSG_RECORDING_VIDEO_READY =
              NOTIFY_MSG_BASE + 0x0054;

      static public final int MSG_POSTVIEW_FRAME_READY =
              NOTIFY_MSG_BASE + 0x0055;


      /**
       * Offset 0x0053 falls between JPG (0x0052) and RECORDING (0x0054), although it is declared
       * after them.
       */
      static public final int MSG_CAPTURE_DATA_ARRIVE =
               NOTIFY_MSG_BASE + 0x0053;

      /**
       * Same offset as MAX_FILESIZE, but on a different base, so the values differ: 0x07060202
       * against 0x07080202.
       */
      static public final int MSG_BENCHMARK_INFO =
              NOTIFY_MSG_BASE + 0x0202;

      /**
        * MediaRecorder event and info listener
        *
        */
       static public final int MSG_MEDIA_RECORDER_EVENT_ERROR =
               NOTIFY_MSG_BASE + 0x0200;

       static public final int MSG_MEDIA_RECORDER_EVENT_INFO =
               NOTIFY_MSG_BASE + 0x0201;
    }

    /**
     * 240 × 180 is 4:3 and 320 × 180 is 16:9, so both share a height of 180.
     */
    public static class ThumbResDef {
       static public final MSize VALUE_NORMAL_SIZE = 
               new MSize(240, 180);
       static public final MSize VALUE_WIDE_SIZE = 
               new MSize(320, 180);
    }
}
