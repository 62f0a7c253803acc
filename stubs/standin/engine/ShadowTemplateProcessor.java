package standin.engine;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.veenginev4.template.MTemplateProcessor;

/**
 * Stand-in for the native video engine's template reader: a template file opens when it exists; its title is its
 * file name without extension. Descriptions and thumbnails are inside the file's engine format and are not read
 * (null).
 */
@Implements(MTemplateProcessor.class)
public class ShadowTemplateProcessor {
    private String mTitle;

    @Implementation
    protected int nativeCreate(String path, String options) {
        File f = new File(path);
        if (!f.exists()) {
            return 0;
        }
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        mTitle = dot > 0 ? name.substring(0, dot) : name;
        return Natives.handle();
    }

    @Implementation
    protected int nativeDestory(int h) {
        return 0;
    }

    @Implementation
    protected String nativeGetTitle(int h, int index) {
        return mTitle;
    }
}
