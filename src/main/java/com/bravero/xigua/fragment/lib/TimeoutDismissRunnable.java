/*
 * Posted 25 seconds after each showProgressLoading call; hides the page's progress dialog only if
 * it is still on screen, and leaves mShowDialogFlag unchanged.
 */
package com.bravero.xigua.fragment.lib;

/**
 * 超时后自动隐藏
 */
class TimeoutDismissRunnable implements Runnable {
    final FragmentBase fragment;

    TimeoutDismissRunnable(FragmentBase fb) {
        this.fragment = fb;
    }

    @Override
    public void run() {
        if (fragment.mDialogFragment != null && fragment.mDialogFragment.getDialog() != null && fragment.mDialogFragment.getDialog().isShowing()) {
            try {
                fragment.mDialogFragment.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
