/*
 * Adds nothing to NicknamePasswordWatcher; attaching either class gives the same check.
 */
package com.bravero.xigua.fragment;

/**
 * The nickname field counts toward the same rule as the password: submitting needs both.
 */
class NicknameWatcher extends NicknamePasswordWatcher {

    NicknameWatcher(RegisterNicknamePasswordInput fragment) {
        super(fragment);
    }
}
