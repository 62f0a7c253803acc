/*
 * Handler for remove_comment tasks that keeps BaseTask's behaviour.
 */
package com.bravero.xigua.callbacks;

public class RemoveCommentTask extends BaseTask {

    public RemoveCommentTask(PublishTask publishTask) {
        super(publishTask);
    }

}
