package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.veenginev4.session.MContext;

/**
 * Stand-in for the native video engine's context (evmetia.veenginev4.session.MContext): a non-zero handle and
 * its properties, read back as set; the paths given to init, and false / 0 for the switches and numbers nobody
 * set yet.
 */
@Implements(MContext.class)
public class ShadowVeContext {
    private final Natives.Props mProps = new Natives.Props();

    @Implementation
    protected int nativeCreate(String themePath, String spkPath, String tempPath, String thumbnailPath) {
        Class<?> c = MContext.class;
        mProps.put(c, "PROP_THEME_PATH", themePath).put(c, "PROP_SPK_PATH", spkPath)
                .put(c, "PROP_TEMP_PATH", tempPath).put(c, "PROP_THUMBNAIL_PATH", thumbnailPath)
                .put(c, "PROP_READER_HW_PP_MULTITHREAD", Boolean.FALSE).put(c, "PROP_PP_PROCESS_TYPE", 0)
                .put(c, "PROP_DEFAULT_TRIM_TYPE", 0).put(c, "PROP_LOG_FLAG_TYPE", 0)
                .put(c, "PROP_KEEP_ORIENTATION_ANGLE", Boolean.FALSE)
                .put(c, "PROP_LANGUAGECODE", MContext.LANGUAGE_ENGLISH)
                .put(c, "PROP_ENABLE_BENCHMARK", Boolean.FALSE);
        return Natives.handle();
    }

    @Implementation
    protected int nativeDestroy(int handle) {
        return 0;
    }

    @Implementation
    protected int nativeSetProp(int handle, int prop, Object value) {
        return mProps.set(prop, value);
    }

    @Implementation
    protected Object nativeGetProp(int handle, int prop) {
        return mProps.get(prop);
    }
}
