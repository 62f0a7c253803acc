/*
 * Contract that the publish queue and PublishCallback use to run one task: its id, request params,
 * parse class, blocking flag, and result and error handlers.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.http.ApiRequestParams;
import com.bravero.xigua.http.dto.BaseDTO;

public interface Task {

    public String getTaskId();

    public void onResult(BaseDTO result);

    public void onError(Throwable error);

    public boolean isBlocked();

    public ApiRequestParams getParams();

    public Class<? extends BaseDTO> getParseClazz();

}
