/*
 * Builds and queues subject posts. AddSubjectParamBuilder turns an AddSubjectParam (subject plus
 * location) into the add_subject request fields and asks for the reply as SubjectDetail.
 * postSubject extends that builder with share destinations, an extra parameter and filter
 * settings, and passes it to sendToQueue rather than sending directly. On a successful reply the
 * current user's subject count is raised by one. The remaining static methods find the queued
 * request by tracking id in RequestQueue's subject factory to post, retry or delete it, or to read
 * its status.
 */
package com.bravero.xigua.models.api;

import android.text.TextUtils;

import com.c.a.a.k;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.bravero.xigua.callbacks.PublishListener;
import com.bravero.xigua.callbacks.RequestQueue;
import com.bravero.xigua.fragment.FilterParam2;
import com.bravero.xigua.http.ApiRequestParams;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.SubjectDetail;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.CommonUtils;

import java.util.HashMap;

@SuppressWarnings("unused")
public class PostApis extends HttpApiBase {

    private PostApis() {

    }

    /**
     * Source of the data a new subject is built from; it is read during addParams, not when the
     * builder is made.
     */
    public interface AddSubjectParam {
        XGSubject getSubject();

        XGLocation getLocation();
    }

    /**
     * Adds share targets and extra post options on top of the subject and location.
     */
    public interface PostParam extends AddSubjectParam {
        boolean isPostToSinaWeibo();

        boolean isPostToTencentWeibo();

        String getExtParam();

        FilterParam2 getFilterParam();
    }

    public static class AddSubjectParamBuilder extends ApiParamBuilder {

        private AddSubjectParam mParam;

        public AddSubjectParamBuilder(AddSubjectParam param) {
            mParam = param;
        }

        @Override
        public void addParams(k requestParams) {
            XGSubject subject = mParam.getSubject();
            String coverId = subject.coverId;
            Integer imageIndex = 0;

            // 1. upload images
            if (TextUtils.isEmpty(subject.subjectRealId)) {
                // Images are uploaded only for a subject with no subjectRealId yet; one that
                // already has it sends that id instead and no files.
                for (XGImage image : subject.images) {
                    String type = "jpg";
                    // The index counts every image, cover included: with three images and the
                    // second as cover, the names are image0.jpg, cover.jpg and image2.jpg.
                    String fileName = image.id != null && image.id.equals(coverId) ? "cover."
                            + type : "image" + imageIndex.toString() + "." + type;
                    CommonUtils.uploadImage(image, "images[]", fileName, (ApiRequestParams)requestParams);
                    imageIndex += 1;
                }
            } else {
                requestParams.a("subject_id", subject.subjectRealId);
            }

            // 2. add title, text and category
            requestParams.a("title", subject.title == null ? "xigua" : subject.title);
            if (subject.text != null) {
                requestParams.a("text", subject.text);
            }

            requestParams.a("category_id", "0");

            XGLocation location = mParam.getLocation();
            if (location != null) {
                HashMap<String, XGLocation> params = new HashMap<String, XGLocation>();
                params.put("poi", location);
                // The location goes out as JSON of the form {"poi": location}, leaving out the
                // four display flags named below.
                requestParams.a("poi", CommonUtils.createGson(new ExclusionStrategy() {

                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return (f.getName().equals("isChecked")
                                || f.getName().equals("isCamaraAddress")
                                || f.getName().equals("isNotShowAddress") || f.getName().equals(
                                "isGeoAddress"));
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                }).toJson(params));
            }

            // 3. add points
            if (subject.points != null && subject.points.size() > 0) {
                requestParams.a("points", CommonUtils.toJsonList(subject.points));
            }

            if (subject.paster_id != null) {
                requestParams.a("paster_id", subject.paster_id);
            }

            // 5. video
            if (subject.isVideo()) {
                // Video subjects upload the file from video.videoUrl; the border color and filter
                // name below are sent only for non-video subjects.
                CommonUtils.uploadVideo(subject.video.videoUrl, (ApiRequestParams)requestParams);
            }

            // 6. imageIcon's borderColor
            if (!subject.isVideo() && !TextUtils.isEmpty(subject.imageIcon.borderColor)) {
                requestParams.a("border_color", subject.imageIcon.borderColor);

            }

            // 7. publish_time
            requestParams.a("publish_time", subject.publishTime);
            //8. filter_name
            if(!subject.isVideo() && !TextUtils.isEmpty(subject.filterName))
            {
               requestParams.a("filter_name", subject.filterName);
            }
        }

        @Override
        public Class<? extends BaseDTO> getParseClazz() {
            return SubjectDetail.class;
        }

        /**
         * Reads the subject at call time, so it reflects changes made after the builder was
         * created.
         */
        @Override
        public Object getExtra() {
            return mParam.getSubject();
        }
    }

    public static void postSubject(final PostApis.PostParam param, RequestDelegate delegate) {
        // A missing param or subject queues nothing.
        if (param == null || param.getSubject() == null) {
            assert false;
            return;
        }
        sendToQueue("add_subject", new AddSubjectParamBuilder(param) {
            @Override
            public void addParams(k requestParams) {
                XGSubject subject = param.getSubject();
                // Subjects posted here are expected to carry images; the check only fires with
                // assertions enabled.
                assert (subject.images != null && subject.images.size() > 0);
                // Base fields first, then the post-only ones.
                super.addParams(requestParams);

                // destination is a comma list: both targets give tencent_weibo,sina_weibo, one
                // gives just that name, and none gives an empty string that is still sent.
                StringBuffer sb = new StringBuffer();

                if (param.isPostToTencentWeibo()) {
                    sb.append("tencent_weibo");
                }

                if (param.isPostToSinaWeibo()) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append("sina_weibo");
                }

                requestParams.a("destination", sb.toString());

                if (param.getExtParam() != null) {
                    requestParams.a("ext_param", param.getExtParam());
                }

                if (param.getFilterParam() != null) {
                    // Filter settings use a plain Gson, unlike the field-skipping one used for the
                    // location.
                    requestParams.a("filter", new Gson().toJson(param.getFilterParam()));
                }
            }
        }, new ApiDelegateDecorator(delegate) {
            @Override
            public void onRequestComplete(BaseDTO response) {
                if (response != null && response.isSucceeded()) {
                    XGUser currentUser = CurrentUserApis.getCurrentUser();
                    // A null count is treated as 0, so the first post makes it 1.
                    if (currentUser.subjectCount == null) {
                        currentUser.subjectCount = 0;
                    }
                    currentUser.subjectCount += 1;
                }

                super.onRequestComplete(response);
            }
        });
    }

    /**
     * This and the following methods act on a queued post by its tracking id, all through
     * RequestQueue's subject factory.
     */
    public static void postSubject(String trackingId) {
        RequestQueue.getSubjectFactory().postRequest(trackingId);
    }

    public static void setPostSubjectDelegate(PublishListener requestDelegate) {
        RequestQueue.getSubjectFactory().setPublishListener(requestDelegate);
    }

    public static boolean retryPostSubject(String trackingId) {
        return RequestQueue.getSubjectFactory().retryRequest(trackingId);
    }

    public static void deletePostSubjectRequestById(String trackingId) {
        RequestQueue.getSubjectFactory().deleteRequest(trackingId);
    }

    public static int getRequestStatusById(String trackingId) {
        return RequestQueue.getSubjectFactory().getRequestStatus(trackingId);
    }

}
