/*
 * Runs AddDirectTask.saveDirectSession off the main thread. When it finishes, it notifies
 * RequestQueue with the same task id, direct and success flag, so the notification always follows
 * the cache merge.
 */
package com.bravero.xigua.callbacks;

import android.os.AsyncTask;

import com.bravero.xigua.http.dto.Direct;

class DirectMergeTask extends AsyncTask<Void, Void, Void> {
    final AddDirectTask addDirectTask;
    final String taskId;
    final Direct direct;
    final String mainText;
    final boolean success;

    DirectMergeTask(AddDirectTask addDirectTask, String mainMessage, String taskId, Direct direct, boolean success) {
        this.addDirectTask = addDirectTask;
        this.mainText = mainMessage;
        this.taskId = taskId;
        this.direct = direct;
        this.success = success;
    }

    protected Void mergeInBackground(Void... voidArr) {
        this.addDirectTask.saveDirectSession(this.mainText, this.taskId, this.direct, this.success);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        RequestQueue.notifyDirect(this.taskId, this.direct, success);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return mergeInBackground(params);
    }
}
