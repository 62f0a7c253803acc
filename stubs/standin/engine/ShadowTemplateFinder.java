package standin.engine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.veenginev4.template.MTemplateFinder;

/**
 * Stand-in for the native video engine's template finder: the template files are the files in the folder given to
 * init (or that one file), by name. The template kind (mode) can't be read from the files without the engine, so
 * it selects nothing.
 */
@Implements(MTemplateFinder.class)
public class ShadowTemplateFinder {
    private final List<String> mFiles = new ArrayList<String>();

    @Implementation
    protected int nativeCreate(String path, int mode, long flag, Object obj, int reserved) {
        File f = new File(path);
        mFiles.clear();
        if (f.isFile()) {
            mFiles.add(f.getPath());
        } else if (f.isDirectory()) {
            File[] list = f.listFiles();
            if (list != null) {
                Arrays.sort(list);
                for (File file : list) {
                    if (file.isFile()) {
                        mFiles.add(file.getPath());
                    }
                }
            }
        } else {
            return 0;
        }
        return Natives.handle();
    }

    @Implementation
    protected int nativeDestory(int h) {
        mFiles.clear();
        return 0;
    }

    @Implementation
    protected int nativeGetCount(int h) {
        return mFiles.size();
    }

    @Implementation
    protected String nativeGetFileName(int h, int index) {
        return index >= 0 && index < mFiles.size() ? mFiles.get(index) : null;
    }
}
