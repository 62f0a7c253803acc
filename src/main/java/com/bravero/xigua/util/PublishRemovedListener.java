/*
 * Told the subject id of a friend post after its deletion is confirmed.
 */
package com.bravero.xigua.util;

public interface PublishRemovedListener {
    public void onPublishRemoved(String subjectId);
}
