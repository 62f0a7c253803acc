/*
 * Wraps a native deform object of a widget: getDeform fetches its handle, and setMatrix sends a
 * matrix's nine scale, rotation and translation values to native code through that handle.
 */
package evmetia.sleekui;

import evmetia.sleekui.utils.MMatrix;

public class MDeform {
    int mHandle;

    /**
     * Private, so instances come only from getDeform, which sets mHandle to a nonzero value.
     */
    private MDeform() {
    }

    private static native int _getDeform(int widgetHandle);
    private static native int _setMatrix(int widgetHandle, float scaleX,
            float scaleY, float scaleZ, float rotateX, float rotateY,
            float rotateZ, float translateX, float translateY, float translateZ);

    public static MDeform getDeform(MWidget widget) {
        int deformHandle;
        MDeform deform;

        deformHandle = _getDeform(widget.getHandle());
        if (deformHandle == 0) {
            return null;
        }

        deform = new MDeform();
        deform.mHandle = deformHandle;

        return deform;

    }

    public boolean setMatrix(MMatrix matrix) {

        int ret = _setMatrix(mHandle, matrix.fScaleX, matrix.fScaleY,
                matrix.fScaleZ, matrix.fRotateX, matrix.fRotateY,
                matrix.fRotateZ, matrix.fTranslateX, matrix.fTranslateY,
                matrix.fTranslateZ);

        // A native result of 0 means success.
        return ret == 0;

    }
}
