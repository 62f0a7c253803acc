package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.sleekui.MElement;

/**
 * Stand-in for the native sleekui engine's element: creating a rectangle (operation 0) gives the element a
 * non-zero handle; updating or destroying it (operation 1) succeeds (0).
 */
@Implements(MElement.class)
public class ShadowMElement {
    @Implementation
    protected int nativeRectangleOperation(int handle, int[] coords, int op) {
        return op == 0 ? Natives.handle() : 0;
    }
}
