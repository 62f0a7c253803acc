package com.arcsoft.camera.engine;

/**
 * Empty outer class; the definition groups sit beside it as EngineGlobalDefine$ types.
 */
public class EngineGlobalDefine {
}
