package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import evmetia.sleekui.MWidget;

/**
 * Stand-in for the native sleekui engine's widget: creating one gives it a non-zero handle (as the engine sets it),
 * its id path and global id are the ones it was created with, and it has no sub-widgets (the layouts are in the
 * engine's own UI files, which can't be read without it).
 */
@Implements(MWidget.class)
public class ShadowMWidget {
    @RealObject
    private MWidget mReal;
    private int[] mGuid = new int[4];
    private int[] mIdPath = new int[0];

    @Implementation
    protected int nativeCreate(int contextHandle, int parentHandle, int d1, int d2, int d3, int d4, int[] idPath) {
        mGuid = new int[] { d1, d2, d3, d4 };
        mIdPath = idPath.clone();
        Natives.setField(mReal, "mHandle", Natives.handle());
        return 0;
    }

    @Implementation
    protected int[] _getAllSubWidget(int handle) {
        return new int[0];
    }

    @Implementation
    protected int[] _getGUID(int handle) {
        return mGuid.clone();
    }

    @Implementation
    protected int[] nativeGetIDPath(int handle) {
        return mIdPath.clone();
    }
}
