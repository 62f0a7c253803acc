package com.arcsoft.camera.engine;

import com.arcsoft.camera.engine.def.MSize;

/**
 * Fixed sizes given as width then height. The 12M entry is 4000 x 3000 = 12,000,000 pixels.
 */
public class EngineGlobalDefine$CamResDef {
   static public final MSize VALUE_12M_SIZE = new MSize(4000, 3000);
   static public final MSize VALUE_8M_SIZE = new MSize(3264, 2448);
   static public final MSize VALUE_5M_SIZE = new MSize(2592, 1944);
   static public final MSize VALUE_3M_SIZE = new MSize(2048, 1536);
   /**
    * 1080P is 1920 x 1080 = 2,073,600 pixels, which is more than 2M's 1600 x 1200 = 1,920,000.
    */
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
