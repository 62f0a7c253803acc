/*
 * Sets AppContext up in the order the comment names: path definitions first, then Init, which must
 * return 0. It then checks that the default recording name is the target path followed by
 * ShowBiz_AudioRecord(1).m4a.
 */
package com.arcsoft.videoeditor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordAudioFileNameTest {

    @Test
    public void recordedAudioIsNamedInTheTargetFolder() {
        // as BaseActivity sets the editor up
        AppContext app = AppContext.GetInstance();
        app.initArcPathDef(RuntimeEnvironment.getApplication());
        assertEquals(0, app.Init(RuntimeEnvironment.getApplication(), false));

        // The expected name is built from the same APP_TARGET_PATH the code reads, so the check
        // holds wherever that path points.
        assertEquals(app.mArcPathDef.APP_TARGET_PATH + "ShowBiz_AudioRecord(1).m4a",
                UtilFunc.getDefaultRecordAudioFileName());
    }
}
