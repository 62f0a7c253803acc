/*
 * Adds nothing to Application; initFrontiaApplication has an empty body.
 */
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

/** Stand-in for the Baidu Frontia (push) SDK's application set-up: nothing to prepare here. */
public class FrontiaApplication extends Application {
    public static void initFrontiaApplication(Context context) {
    }
}
