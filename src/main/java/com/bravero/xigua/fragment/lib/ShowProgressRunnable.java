/*
 * Posted by showProgressLoading; shows the page's progress dialog on its fragment manager under
 * the page tag plus "progress", once until dismissProgressLoading clears mShowDialogFlag.
 */
package com.bravero.xigua.fragment.lib;

/**
 * 显示加载框
 */
class ShowProgressRunnable implements Runnable {
    final FragmentBase fragment;

    ShowProgressRunnable(FragmentBase fb) {
        this.fragment = fb;
    }

    @Override
    public void run() {
        if (!fragment.mDismissDialogFlag&&!fragment.mShowDialogFlag){
            fragment.mShowDialogFlag = true;
            try {
                fragment.mDialogFragment.show(fragment.getFragmentManager(), fragment.getTag() + "progress");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
