package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import evmetia.sleekui.MContext;
import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MRect;

/**
 * Stand-in for the native sleekui (OpenGL UI) engine's context, which can't be had here: creating it gives the
 * context a non-zero handle, as the engine sets it; the engine's bitmaps are blank MBitmaps of the asked size, and
 * a snapshot or render leaves them as they are (nothing is drawn).
 */
@Implements(MContext.class)
public class ShadowSleekContext {
    @RealObject
    private MContext mReal;

    private int created() {
        Natives.setField(mReal, "mHandle", Natives.handle());
        return 0;
    }

    @Implementation
    protected int _createviaCompounent(int width, int height, int[] compounent) {
        return created();
    }

    @Implementation
    protected int _createExternal(int width, int height, Object display, Object surface, Object context,
            Object config) {
        return created();
    }

    @Implementation
    protected int _createInternal(int width, int height, int threadID, int displayID) {
        return created();
    }

    @Implementation
    protected static int _createNativeBitmap(int width, int height, int colorSpace) {
        MBitmap b = MBitmapFactory.createMBitmapBlank(width, height, colorSpace);
        return b == null ? 0 : b.ni();
    }

    @Implementation
    protected int _getSnapshot(MBitmap dest, MRect rect, boolean reserved) {
        return dest == null ? 2 : 0;
    }
}
