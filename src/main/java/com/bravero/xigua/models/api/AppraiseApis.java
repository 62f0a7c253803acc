/*
 * Two user-scoped requests about app appraisal, check_app_appraise and report_app_appraise_action,
 * each sending the current user's id. Both parse replies as Appraise and hand them straight to the
 * caller's delegate.
 */
package com.bravero.xigua.models.api;

import com.c.a.a.k;
import com.bravero.xigua.http.dto.Appraise;
import com.bravero.xigua.http.dto.BaseDTO;

public class AppraiseApis {
    public static void checkAppraise(final HttpApiBase.RequestDelegate requestDelegate) {
        HttpApiBase.sendRequest("check_app_appraise", new HttpApiBase.ApiParamBuilder() {

            @Override
            public void addParams(k params) {
                params.b("user_id",
                        CurrentUserApis.getCurrentUserId());
                // The user id is added first, then the base builder appends its own parameters.
                super.addParams(params);
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return Appraise.class;
            }

        }, requestDelegate);
    }

    public static void reportAppraise(final HttpApiBase.RequestDelegate requestDelegate, final String action) {
        HttpApiBase.sendRequest("report_app_appraise_action", new HttpApiBase.ApiParamBuilder() {

            @Override
            public void addParams(k params) {
                params.b("user_id",
                        CurrentUserApis.getCurrentUserId());
                // action is passed through as given, with no check on its value.
                params.b("action", action);
                super.addParams(params);
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return Appraise.class;
            }
        }, requestDelegate);
    }
}
