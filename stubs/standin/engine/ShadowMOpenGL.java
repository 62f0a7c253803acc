package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.platform.opengl.MGPUInfo;
import evmetia.platform.opengl.MOpenGL;

/**
 * Stand-in for the engines' OpenGL probe: EGL can't run on this host, so a surface tells of no GPU (the engine
 * then keeps its default GPU type).
 */
@Implements(MOpenGL.class)
public class ShadowMOpenGL {
    @Implementation
    protected static MGPUInfo getGPU(Object surface) {
        return null;
    }
}
