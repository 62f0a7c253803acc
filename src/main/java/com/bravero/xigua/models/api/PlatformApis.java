/*
 * Wraps four platform endpoints (push-id registration, content reports, talent recommendations and
 * suggestions) as static calls that each pass an endpoint name, an anonymous ApiParamBuilder and
 * the caller's delegate to sendRequest. Builders that supply fields override addParams. The talent
 * call instead overrides getParseClazz so its reply is parsed as Subjects. Calls whose required
 * input is missing send nothing and reach assert false instead.
 */
package com.bravero.xigua.models.api;

import android.text.TextUtils;

import com.c.a.a.k;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Subjects;
import com.bravero.xigua.models.XGSubject;

@SuppressWarnings("unused")
public class PlatformApis extends HttpApiBase {

	/**
	 * Private so the class is only used through its static methods.
	 */
	private PlatformApis() {

	}

	public static void registerPushId(final String pushChannelId, final String pushUserId,final String firstPushFlag,
			RequestDelegate delegate) {
		// Only the two ids are checked; firstPushFlag is sent as given.
		if(TextUtils.isEmpty(pushChannelId) || TextUtils.isEmpty(pushUserId)){
			assert false;
		}else {
			sendRequest("register_push_id", new ApiParamBuilder() {
	
				@Override
				public void addParams(k requestParams) {
					requestParams.a("push_channel_id", pushChannelId);
					requestParams.a("push_user_id", pushUserId);
					requestParams.a("first_time", firstPushFlag);
				}
	
			}, delegate);
		}
	}

	public static void reportSubject(final XGSubject subject, final String typeId,
            final String content, RequestDelegate delegate) {
		// Both the subject id and its author's id go into the request, so a subject without a user
		// is rejected before any request is built.
		if (subject == null || TextUtils.isEmpty(subject.id) || subject.user == null || TextUtils.isEmpty(subject.user.id) ||
                typeId == null) {
			assert false;
			return;
		}
		sendRequest("report_bad_information", new ApiParamBuilder() {
			@Override
			public void addParams(k requestParams) {
				requestParams.a("subject_id", subject.id);
				requestParams.a("report_user_id", subject.user.id);
				requestParams.a("report_type_id", typeId);
				requestParams.a("report_information", content == null ? "" : content);
			}
		}, delegate);
	}

	public static void requestTalentSubjects(RequestDelegate delegate)
    {
        sendRequest("recommendation_talents", new ApiParamBuilder() {

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return Subjects.class;
            }

        }, delegate);
    }

	public static void sendSuggestion(final String content, final String contact,
			RequestDelegate delegate) {
		// Only content is required; a null contact is left out of the request entirely.
		if(TextUtils.isEmpty(content)){
			assert false;
		}else{
			sendRequest("send_suggestion", new ApiParamBuilder() {
				@Override
				public void addParams(k requestParams) {
					requestParams.a("type", "0");
					requestParams.a("content", content);
					if (null != contact)
						requestParams.a("contact", contact);
				}
			}, delegate);
		}
	}
}
