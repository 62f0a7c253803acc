/*
 * Closes the fragment's publish activity; onSubjectReady posts it with a one-second delay.
 */
package com.bravero.xigua.fragment;

class FinishRunnable implements Runnable {
    final ForwardSubjectFragment owner;

    FinishRunnable(ForwardSubjectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.publishActivity.finish();
    }
}
