/*
 * Lookup tables from enum ordinals to small case numbers: SoftState HIDE maps to 1 and SHOW to 2,
 * and LoginMode Register maps to 1 and Login to 2. Each array has one slot per enum constant, and
 * slots not set here stay 0.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.uiwidget.SoftListenerView;

class SoftStateSwitchMap {

    static final int[] $SwitchMap$com$bravero$xigua$uiwidget$SoftListenerView$SoftState = new int[SoftListenerView.SoftState.values().length];

    static final int[] $SwitchMap$com$bravero$xigua$activity$LoginMode;

    // 枚举常量缺失时忽略
    static {
        // Guarding each entry on its own means one failing constant does not stop the remaining
        // entries from being set.
        try {
            $SwitchMap$com$bravero$xigua$uiwidget$SoftListenerView$SoftState[SoftListenerView.SoftState.HIDE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$bravero$xigua$uiwidget$SoftListenerView$SoftState[SoftListenerView.SoftState.SHOW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$bravero$xigua$activity$LoginMode = new int[LoginMode.values().length];
        try {
            $SwitchMap$com$bravero$xigua$activity$LoginMode[LoginMode.Register.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$bravero$xigua$activity$LoginMode[LoginMode.Login.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
