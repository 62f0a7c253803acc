/*
 * Changes how the current user appears in a subject's points and mirrors each successful server
 * change onto the pooled XGSubject from EntityPool. cancelPoint serves two cases chosen by
 * isShowOnProfile: null removes the point, while true or false only changes whether it shows on
 * the profile. modifyShowOnProfileFlag and removeMeFromTags pick the case from the user's own
 * point, and modifyPoint replaces the whole point list. Each call needs a logged-in user and sends
 * nothing without one. The local update runs before the base onRequestComplete.
 */
package com.bravero.xigua.models.api;

import android.text.TextUtils;

import com.c.a.a.k;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.PointList;
import com.bravero.xigua.models.XGPoint;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class PointApis extends HttpApiBase {

    public static void cancelPoint(final XGPoint point, final String subjectId, final Boolean isShowOnProfile,
            RequestDelegate delegate) {
    	// point must be non-null, since its id is read before the checks below.
    	final String pointId = point.id;
        if (TextUtils.isEmpty(subjectId) || TextUtils.isEmpty(pointId)) {
            return;
        }

        final String currentUserId = CurrentUserApis.getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            return;
        }

        sendRequest("cancel_point", new ApiParamBuilder() {

            @Override
            public void addParams(k params) {
                params.a("user_id", currentUserId);
                params.a("subject_id", subjectId);
                params.a("point_id", pointId);
                if (isShowOnProfile != null) {
                    // Only sent when a flag is given; a null flag means the point is being
                    // removed.
                    params.a("show_on_profile", isShowOnProfile.toString());
                }
            }
        }, new ApiDelegateDecorator(delegate) {

            @Override
            public void onRequestComplete(BaseDTO response) {
                if (response != null && response.isSucceeded()) {
                    XGSubject subject = EntityPool.getSubject(subjectId);
                    if (subject != null) {
                        // Removal path: the point is dropped from the subject, and when it has a
                        // user the list below is created on first use.
                        if (isShowOnProfile == null) {
                            subject.deletePoint(pointId);
                            if (point.user != null) {
                            	if(subject.forbidden_point_user == null){
                            		subject.forbidden_point_user = new ArrayList<String>();
                            	}
                                subject.forbidden_point_user.add(point.user.id); // 向禁止名单中添加
                            }
                        }
                        // Runs for both paths, after any deletion.
                        subject.updatePointMeStatus();

                        if (isShowOnProfile != null) {
                            subject.updateShowOnProfileStatus(isShowOnProfile);
                        }
                    }
                }
                // Handled last so the subject is already updated when the base completion runs.
                super.onRequestComplete(response);
            }

        });
    }

    public static void modifyPoint(final String subjectId, final ArrayList<XGPoint> points,
            RequestDelegate delegate) {
        if (TextUtils.isEmpty(subjectId)) {
            return;
        }

        final String currentUserId = CurrentUserApis.getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            return;
        }

        sendRequest("edit_points", new ApiParamBuilder() {

            @Override
            public void addParams(k params) {
                params.a("user_id", currentUserId);
                params.a("subject_id", subjectId);
                // An empty or null list sends no points key at all.
                if (points != null && points.size() > 0) {
                    params.a("points", CommonUtils.toJsonList(points));
                }
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return PointList.class;
            }

        }, new ApiDelegateDecorator(delegate) {

            @Override
            public void onRequestComplete(BaseDTO response) {
                if (response != null && response.isSucceeded()) {
                    PointList pointList = (PointList)response;
                    XGSubject subject = EntityPool.getSubject(subjectId);
                    if (subject != null) {
                        // The server's returned list replaces the local one wholesale rather than
                        // being merged.
                        subject.points = pointList.points;
                        subject.updatePointMeStatus();
                    }
                }

                super.onRequestComplete(response);
            }

        });
    }

    public static void modifyShowOnProfileFlag(XGSubject subject, RequestDelegate delegate) {
        XGPoint point = subject.findMePoint();
        if (point != null) {
            // Sends the opposite of the current flag: a point now shown (true) is sent as false,
            // so the request hides it.
            cancelPoint(point, subject.id, !point.isShowOnProfile(), delegate);
        }
    }

    public static void removeMeFromTags(XGSubject subject, RequestDelegate delegate) {
        XGPoint point = subject.findMePoint();
        if (point != null) {
            // A null flag selects the removal path in cancelPoint.
            cancelPoint(point, subject.id, null, delegate);
        }
    }

}
