package com.amap.api.maps;

/** Stand-in for AMap's map controls settings. */
public final class UiSettings {
    private boolean zoomControlsEnabled = true;

    /**
     * Only records the flag here; in AMap this shows or hides the map's zoom buttons.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
