/*
 * Lets the queue cancel a matching queued task, build a result, and tag a subject.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.http.dto.BaseDTO;

public interface PendingRequest {

	boolean removeQueued();

	BaseDTO newResult();

	String getSubjectId();

}
