package com.bravero.xigua.callbacks;

class SubjectIdMatcher implements ItemFilter {

	final QueuedRequest owner;

	SubjectIdMatcher(QueuedRequest owner) {
		this.owner = owner;
	}

	@Override
	public boolean matches(PublishTask task) {
		// This compares the queued task's id, not its subjectId. A null from getTargetTaskId() never
		// matches.
		return task.taskId.equals(owner.getTargetTaskId());
	}

}
