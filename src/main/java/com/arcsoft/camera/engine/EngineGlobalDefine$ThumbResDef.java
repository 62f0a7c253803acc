package com.arcsoft.camera.engine;

import com.arcsoft.camera.engine.def.MSize;

public class EngineGlobalDefine$ThumbResDef {
   /**
    * Normal is 4:3 (240 x 180) and wide is 16:9 (320 x 180); both have height 180.
    */
   static public final MSize VALUE_NORMAL_SIZE = 
           new MSize(240, 180);
   static public final MSize VALUE_WIDE_SIZE = 
           new MSize(320, 180);
}
