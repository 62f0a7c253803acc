package com.bravero.xigua.callbacks;

import java.util.Comparator;

/**
 * Orders tasks by numeric task id, highest first. It returns rhs minus lhs, so ids 3 and 7 compare
 * as 4 and 7 sorts before 3.
 */
class TaskIdComparator implements Comparator<PublishTask> {
    final PublishQueue queue;

    TaskIdComparator(PublishQueue publishQueue) {
        this.queue = publishQueue;
    }

    public final int compareById(PublishTask task1, PublishTask task2) {
        int taskIdGen = Integer.parseInt(task1.taskId);
        int taskId = Integer.parseInt(task2.taskId);
        return taskId - taskIdGen;
    }

    @Override
    public int compare(PublishTask lhs, PublishTask rhs) {
        return this.compareById(lhs, rhs);
    }
}
