/*
 * Calls SettingFeedbackActivity's static isValidPhone and isValidEmail directly, without building
 * the activity, and checks length, number range, the parts of a mail address and null input.
 */
package com.bravero.xigua.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The contact the feedback form accepts: an 11-digit mobile number of the listed ranges, or a mail
 * address.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRulesTest {

    @Test
    public void phoneNumbers() {
        assertTrue(SettingFeedbackActivity.isValidPhone("13812345678"));
        assertTrue(SettingFeedbackActivity.isValidPhone("18512345678"));
        assertFalse(SettingFeedbackActivity.isValidPhone("1381234567"));
        assertFalse(SettingFeedbackActivity.isValidPhone("138123456789"));
        // 154… and 181… are 11 digits yet refused, so the number range decides as well as the
        // length.
        assertFalse(SettingFeedbackActivity.isValidPhone("15412345678"));
        assertFalse(SettingFeedbackActivity.isValidPhone("18112345678"));
        // Null is refused rather than throwing.
        assertFalse(SettingFeedbackActivity.isValidPhone(null));
    }

    @Test
    public void mailAddresses() {
        assertTrue(SettingFeedbackActivity.isValidEmail("melon@example.com"));
        assertTrue(SettingFeedbackActivity.isValidEmail("a.b-c@mail.example.cn"));
        // A domain without a dot is refused, and so is an empty local part below.
        assertFalse(SettingFeedbackActivity.isValidEmail("melon@example"));
        assertFalse(SettingFeedbackActivity.isValidEmail("@example.com"));
        assertFalse(SettingFeedbackActivity.isValidEmail(null));
    }
}
