/*
 * Forwards upload events for friend posts to the shared manager, turning counts into a percentage
 * and mapping start, finish and failure to row states.
 */
package com.bravero.xigua.util;

import com.bravero.xigua.callbacks.PublishListener;

class FriendPublishCallback extends PublishListener {
    final FriendPublishManager owner;
    /**
     * Total from the first progress event of an upload; zero means unset, and start, finish and
     * failure reset it.
     */
    private int lastTotal;

    FriendPublishCallback(FriendPublishManager owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(String subjectId, int progress, int total) {
        // Later events with a different total are dropped; the float cast makes the division
        // exact, so 30 of 120 gives 25.0.
        if (lastTotal == 0) {
            lastTotal = total;
        } else if (lastTotal != total) {
            return;
        }
        FriendPublishManager.getInstance().updateProgress(subjectId, (float) progress / total * 100);
        super.onProgress(subjectId, progress, total);
    }

    @Override
    public void onFinished(String subjectId, boolean isSuccess) {
        if (isSuccess) {
            FriendPublishManager.getInstance().onPublishSuccess(subjectId);
        } else {
            FriendPublishManager.getInstance().onPublishFailure(subjectId);
        }
        lastTotal = 0;
        super.onFinished(subjectId, isSuccess);
    }

    @Override
    public void onFailure(String subjectId) {
        FriendPublishManager.getInstance().onPublishFailure(subjectId);
        lastTotal = 0;
        super.onFailure(subjectId);
    }

    @Override
    public void onStart(String subjectId) {
        FriendPublishManager.getInstance().onPublishReset(subjectId);
        lastTotal = 0;
        super.onStart(subjectId);
    }
}
