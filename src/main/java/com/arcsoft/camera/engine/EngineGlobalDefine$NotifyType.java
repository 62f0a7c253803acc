package com.arcsoft.camera.engine;

public class EngineGlobalDefine$NotifyType {
   /**
    * Engine status/data listener message ids.
    */
  static public final int NOTIFY_MSG_BASE = 0x07060000;
  /**
   * Every id is NOTIFY_MSG_BASE plus a small offset, e.g. MSG_CAMERA_READY is 0x07060001.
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
   * 0x0053 sits between JPG_DATA_READY and RECORDING_VIDEO_READY; keep offsets unique when adding
   * ids.
   */
  static public final int MSG_CAPTURE_DATA_ARRIVE =
           NOTIFY_MSG_BASE + 0x0053;

  /**
   * 0x0202 follows the recorder ids 0x0200 and 0x0201.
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
