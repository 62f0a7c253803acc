/*
 * Wraps the server calls for a user's subjects: deleting one, fetching one subject's detail, and
 * fetching pages of subjects by user and category or by topic. Deletion goes through sendToQueue
 * with a decorator. On success it updates the cached current user's counters and the pooled
 * subject, then passes the response to the caller's delegate. The paged calls share
 * SubjectParamBuilder, which holds the page index and count for its subclasses and parses replies
 * into Subjects. The single-subject call parses into SubjectDetail.
 */
package com.bravero.xigua.models.api;

import com.c.a.a.k;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.SubjectDetail;
import com.bravero.xigua.http.dto.Subjects;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;

/**
 * 用户文章数据接口
 *
 */
public class SubjectApis extends HttpApiBase {

    private SubjectApis() {
    }

    public static void removeSubjectById(String subjectId, HttpApiBase.RequestDelegate delegate) {
        // With isFriend false, a successful delete lowers subjectCount rather than directCount.
        removeSubjectById(subjectId, delegate, false);
    }

    /**
     * 删除接口
     */
    public static void removeSubjectById(final String subjectId, final HttpApiBase.RequestDelegate delegate , final boolean isFriend) {

        HttpApiBase.sendToQueue("remove_subject",
                new HttpApiBase.ApiParamBuilder() {
                    @Override
                    public void addParams(k p) {
                        p.a("subject_id", subjectId);
                    }
                },
                new HttpApiBase.ApiDelegateDecorator(delegate) {
                    @Override
                    public void onRequestComplete(BaseDTO response) {
                        // Counters and the pool change only on success; a failed response still
                        // reaches the caller's delegate unchanged.
                        if (response.isSucceeded()) {
                            // The current user is used without a null check, so a current user
                            // must exist when a delete succeeds.
                            XGUser me = CurrentUserApis.getCurrentUser();
                            if (isFriend) {
                                // The counter is lowered but never goes below zero: 3 becomes 2,
                                // while null or 0 becomes 0.
                                if (me.directCount == null || me.directCount < 1) {
                                    me.directCount = 0;
                                } else {
                                    me.directCount--;
                                }
                            } else {
                                if (me.subjectCount == null || me.subjectCount < 1) {
                                    me.subjectCount = 0;
                                } else {
                                    me.subjectCount--;
                                }
                            }
                            // Only a subject already in EntityPool is marked deleted; if it isn't
                            // there, nothing happens.
                            XGSubject sub = EntityPool.getSubject(subjectId);
                            if (sub != null) {
                                sub.setDeleted(true);
                            }
                        }
                        // This is called after the local updates, so the caller's delegate already
                        // sees the new counts.
                        super.onRequestComplete(response);
                    }
                });
    }

    public static void requestSubjectById(final String subjectId, HttpApiBase.RequestDelegate delegate) {
        HttpApiBase.sendRequest("subject_information",
                new HttpApiBase.ApiParamBuilder() {
                    @Override
                    public void addParams(k p) {
                        p.a("subject_id", subjectId);
                    }

                    @Override
                    public Class<? extends BaseDTO> getParseClazz() {
                        return SubjectDetail.class;
                    }
                },
                delegate
        );
    }

    /**
     * Base parameter builder for paged subject lists; mIndex and mCount are protected so anonymous
     * subclasses can send them under other keys.
     */
    static class SubjectParamBuilder extends HttpApiBase.ApiParamBuilder {

        protected String mIndex;

        protected int mCount;

        SubjectParamBuilder(String index, int count) {
            mIndex = index;
            mCount = count;
        }

        @Override
        public void addParams(k p) {
            p.a("page_index", mIndex);
            // The count goes out as a decimal string, for example 20 becomes "20".
            p.a("count", Integer.valueOf(mCount).toString());
        }

        @Override
        public Class<? extends BaseDTO> getParseClazz() {
            return Subjects.class;
        }

    }

    public static void requestSubjectsByUser(final String userId, final String categoryId, final String index, final int count, final RequestDelegate delegate) {
        // addParams is overridden without calling super, so the count goes under "page_count"
        // instead of "count". "category_id" is always sent, and "user_id" only when userId is not
        // null.
        sendRequest("all_post_subjects_of_category", new SubjectParamBuilder(index, count) {
            @Override
            public void addParams(k p) {
                p.a("page_index", mIndex);
                p.a("page_count", Integer.valueOf(mCount).toString());
                p.a("category_id", categoryId);
                if (userId != null ) {
                    p.a("user_id", userId);
                }
            }

        }, delegate);
    }

    public static void requestSubjectsByTopic(final String topic, final String index,
            final int count, final RequestDelegate delegate) {
        sendRequest("topic_subjects", new SubjectParamBuilder(index, count) {
            @Override
            public void addParams(k p) {
                // Calling super first sends "page_index" and "count" as well as "topic".
                super.addParams(p);
                p.a("topic", topic);
            }
        }, delegate);
    }
}
