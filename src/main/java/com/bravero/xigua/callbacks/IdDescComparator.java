/*
 * Orders PublishTask values by their numeric task id, largest first.
 */
package com.bravero.xigua.callbacks;

import java.util.Comparator;

class IdDescComparator implements Comparator<PublishTask> {
    final RequestQueue store;

    IdDescComparator(RequestQueue store) {
        this.store = store;
    }

    public final int compareIds(PublishTask o1, PublishTask o2) {
        int id1 = Integer.parseInt(o1.taskId);
        int id2 = Integer.parseInt(o2.taskId);
        // Task ids must parse as decimal ints or parseInt throws. Example: ids "5" and "9" give 9
        // - 5 = 4, so "9" sorts first.
        return id2 - id1;
    }

    @Override
    public int compare(PublishTask lhs, PublishTask rhs) {
        return compareIds(lhs, rhs);
    }
}
