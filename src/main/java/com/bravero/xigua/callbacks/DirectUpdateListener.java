/*
 * Callback receiving a task id, its Direct result and whether it succeeded.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.http.dto.Direct;

public interface DirectUpdateListener {
    public void onDirectChanged(String taskId, Direct dtoDirect, boolean isSuccess);
}
