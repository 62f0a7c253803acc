/*
 * Tests ConfigMgr through numeric setting ids. The flash value is kept separately per mode across
 * a video-mode switch and survives a serialize and reload. Flash support drops for camera id 1.
 * Supported-value lists are set from outside, and the listener hears only real changes. The last
 * test checks that every public static int in ConfigGlobalDefine has its own value. Tests that
 * read loaded values call loadSerializedConfig first.
 */
package com.arcsoft.camera.configmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The camera's settings: one value per camera and mode slot, flags outside the slots, and what
 * serialize keeps for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigMgrTest {
    /**
     * Raw setting ids passed to getConfig and setConfig.
     */
    private static final int FLASH = 16781321;
    private static final int MODE = 16777221;
    private static final int CAMERA_ID = 16777224;

    @Test
    public void flashIsKeptPerModeAndSurvivesARestart() {
        ConfigMgr config = new ConfigMgr(RuntimeEnvironment.getApplication());
        config.loadSerializedConfig();
        // In a fresh application with nothing serialized, flash loads as 1 and is supported.
        assertEquals(1, config.getConfig(FLASH).value);
        assertTrue(config.getConfig(FLASH).bSupported);

        config.setConfig(FLASH, 2);
        // Switching to video mode sets MODE to 0x20001 and gives flash a separate slot, which
        // still holds the default 1. Switching back brings back the 2 set before.
        config.switchCameraVideoMode();
        assertEquals(0x20001, config.getConfig(MODE).value);
        assertTrue(config.isVideoMode());
        assertEquals(1, config.getConfig(FLASH).value);
        config.switchCameraVideoMode();
        assertEquals(2, config.getConfig(FLASH).value);
        // serialize keeps the values, so a second ConfigMgr on the same application loads flash as
        // 2.
        config.serialize();

        ConfigMgr next = new ConfigMgr(RuntimeEnvironment.getApplication());
        next.loadSerializedConfig();
        assertEquals(2, next.getConfig(FLASH).value);
    }

    @Test
    public void frontCameraHasNoFlash() {
        ConfigMgr config = new ConfigMgr(RuntimeEnvironment.getApplication());
        config.loadSerializedConfig();
        // Camera id 1 makes isMain false and flash unsupported; setting the id back to 0 makes
        // flash supported again.
        config.setConfig(CAMERA_ID, 1);
        assertFalse(config.isMain());
        assertFalse(config.getConfig(FLASH).bSupported);
        config.setConfig(CAMERA_ID, 0);
        assertTrue(config.getConfig(FLASH).bSupported);
    }

    @Test
    public void supportedValuesComeFromTheCamera() {
        ConfigMgr config = new ConfigMgr(RuntimeEnvironment.getApplication());
        // With no list set, no value counts as supported, not even 0. Passing a null list clears
        // it again.
        assertFalse(config.isSupportedValue(FLASH, 0));
        config.setSupportedValues(FLASH, new int[] { 0, 1 });
        assertTrue(config.isSupportedValue(FLASH, 1));
        assertFalse(config.isSupportedValue(FLASH, 2));
        config.setSupportedValues(FLASH, null);
        assertNull(config.getSupportedValues(FLASH));
    }

    @Test
    public void listenerHearsOnlyChanges() {
        ConfigMgr config = new ConfigMgr(RuntimeEnvironment.getApplication());
        config.loadSerializedConfig();
        final int[] heard = { 0 };
        // The counter sits in a one-element array so that the lambda can change it.
        config.setListener((id, value) -> {
            heard[0]++;
            return 0;
        });
        // Setting the same value twice must notify once; the first call counts as a change because
        // it moves flash away from the loaded default of 1.
        config.setConfig(FLASH, 0);
        config.setConfig(FLASH, 0);
        assertEquals(1, heard[0]);
    }

    @Test
    public void settingNotificationIdsAreDistinct() throws Exception {
        Map<Integer, String> seen = new HashMap<>();
        // Collects every public static int field of ConfigGlobalDefine. Map.put returns the name
        // already stored for a repeated value, which fails the assert and names both fields.
        for (Field f : ConfigGlobalDefine.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) {
                String other = seen.put(f.getInt(null), f.getName());
                assertNull(f.getName() + " has the value of " + other, other);
            }
        }
    }
}
