/*
 * Checks that an MEffect on a 320x240 MContext keeps a fisheye parameter within range and refuses
 * one outside it with -1, keeping the last accepted value. It also checks that a parameter object
 * of another effect leaves the fisheye value unchanged.
 */
package evmetia.sleekui.effect;

import static org.junit.Assert.assertEquals;

import evmetia.sleekui.MContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MEffectTest {

    @Test
    public void effectParametersInRangeAreKeptAndOthersRefused() {
        MContext ctx = new MContext(null);
        // The context is created at its size before any effect is built on it.
        ctx.create(320, 240, 0, 0);
        MEffect fisheye = new MEffect(ctx, MEffect.AMUI_EFFECT_FISHEYE);
        MEffectParam.MFishEyeParam p = new MEffectParam.MFishEyeParam();
        p.mFishEye = 120;
        assertEquals(0, fisheye.setParameter(p));
        assertEquals(120, ((MEffectParam.MFishEyeParam) fisheye.getParameter()).mFishEye);

        MEffectParam.MFishEyeParam tooMuch = new MEffectParam.MFishEyeParam();
        tooMuch.mFishEye = 151;
        // The refused 151 leaves the stored value at 120.
        assertEquals(-1, fisheye.setParameter(tooMuch));
        assertEquals(120, ((MEffectParam.MFishEyeParam) fisheye.getParameter()).mFishEye);

        // a parameter object of another effect is not applied
        MEffectParam.MVividParam vivid = new MEffectParam.MVividParam();
        vivid.mVividGrade = 40;
        fisheye.setParameter(vivid);
        assertEquals(120, ((MEffectParam.MFishEyeParam) fisheye.getParameter()).mFishEye);
    }
}
