package com.bravero.xigua.callbacks;

import java.util.Comparator;

/**
 * Orders tasks by info.timestamp, oldest first.
 */
class TaskTimeComparator implements Comparator<PublishTask> {
    final PublishQueue queue;

    TaskTimeComparator(PublishQueue publishQueue) {
        this.queue = publishQueue;
    }

    public final int compareByTime(PublishTask task1, PublishTask task2) {
        long time1 = task1.info.timestamp;
        long time2 = task2.info.timestamp;

        // Only the sign of rhs minus lhs is used. With lhs 200 and rhs 100 the difference is -100,
        // so 1 is returned and the newer lhs sorts after. Returning a fixed sign avoids casting a
        // long difference to int.
        long time = time2 - time1;
        if (time < 0) {
            return 1;
        } else if (time > 0) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(PublishTask lhs, PublishTask rhs) {
        return this.compareByTime(lhs, rhs);
    }
}
