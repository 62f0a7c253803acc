/*
 * Sets the decoder's mFrameReady when the SurfaceTexture gets a frame, which ends the wait in
 * render() that comes before updateTexImage.
 */
package evmetia.vemediacodec.decoder;

import android.graphics.SurfaceTexture;

class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {

        final VEMediaDecoder decoder;

        FrameAvailableListener(VEMediaDecoder decoder) {
            this.decoder = decoder;
        }


        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            decoder.mFrameReady = true;
        }
    }
