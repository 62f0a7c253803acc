/*
 * Hides the page's shared progress dialog once dismissProgressLoading posts it; exceptions from
 * dismiss are printed, not rethrown.
 */
package com.bravero.xigua.fragment.lib;

/**
 * 隐藏加载框
 */
class DismissProgressRunnable implements Runnable {
    final FragmentBase fragment;

    DismissProgressRunnable(FragmentBase fb) {
        this.fragment = fb;
    }

    @Override
    public void run() {
        try {
            fragment.mDialogFragment.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
