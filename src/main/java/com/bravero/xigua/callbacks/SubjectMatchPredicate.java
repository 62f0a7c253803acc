package com.bravero.xigua.callbacks;

/**
 * Filter that accepts a task only when its subject id equals the given one and the owning action's
 * matchesTask accepts it. A null task, subject id, given id or type rejects it.
 */
class SubjectMatchPredicate implements ItemFilter {

    final SubjectActionTask subjectActionTask;
    final String subjectId;

    SubjectMatchPredicate(SubjectActionTask subjectActionTask, String subjectId) {
        this.subjectActionTask = subjectActionTask;
        this.subjectId = subjectId;
    }

    @Override
    public boolean matches(PublishTask task) {
        return task != null && task.subjectId != null && subjectId != null && task.type != null &&
                task.subjectId.equals(subjectId) && subjectActionTask.matchesTask(task);
    }
}
