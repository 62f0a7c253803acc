package com.bravero.xigua.callbacks;

/**
 * The queue of posts being published, addressed by task id (RequestQueue.getSubjectFactory()).
 */
public interface SubjectRepository extends DirectStore {
}
