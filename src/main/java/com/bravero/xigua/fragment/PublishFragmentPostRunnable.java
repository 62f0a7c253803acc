/*
 * Main-thread half of the shared-image preparation. Once the compressed copy exists, it shows the
 * image from the new imageUri and then calls the activity's finishPublish.
 */
package com.bravero.xigua.fragment;

class PublishFragmentPostRunnable implements Runnable {
    final PublishFragmentCopyRunnable copyTask;

    PublishFragmentPostRunnable(PublishFragmentCopyRunnable copyTask) {
        this.copyTask = copyTask;
    }

    @Override
    public void run() {
        this.copyTask.publishFragment.loadImage();
        this.copyTask.publishFragment.finishPublishActivity();
    }
}
