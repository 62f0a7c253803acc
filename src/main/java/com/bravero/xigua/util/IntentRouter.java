/*
 * Builds and launches the app's screen transitions as static helpers, so callers pass typed
 * arguments instead of assembling intents themselves. Each helper puts arguments into an Intent
 * under fixed string keys that the target screen must read back with the same key and type.
 * Screens from the activity package are started through an Activity or Context, some with
 * startActivityForResult and a fixed request code. Classes from the fragment package are instead
 * handed to FragmentBase.startFragment. The camera helpers pass their state through fields on the
 * XGApplication instance rather than through the intent, and two parsers turn scheme URIs into
 * intents with the "xigua.push" action.
 */
package com.bravero.xigua.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.EditTagActivity;
import com.bravero.xigua.activity.EditUserInfoActivity;
import com.bravero.xigua.activity.FillRegisterInfoActivity;
import com.bravero.xigua.activity.InstagramBackUpActivity;
import com.bravero.xigua.activity.LabelAndUserSearchActivity;
import com.bravero.xigua.activity.LabelInsertActivity;
import com.bravero.xigua.activity.LabelSearchActivity;
import com.bravero.xigua.activity.LoginActivity;
import com.bravero.xigua.activity.MainActivity;
import com.bravero.xigua.activity.PasswordResetActivity;
import com.bravero.xigua.activity.PoiAroundSearchActivity;
import com.bravero.xigua.activity.PublishActivity;
import com.bravero.xigua.activity.PublishModifyFrameActivity;
import com.bravero.xigua.activity.RegisterChangeNicknameActivity;
import com.bravero.xigua.activity.SelectFriendActivity;
import com.bravero.xigua.activity.SettingBindMobileActivity;
import com.bravero.xigua.activity.SettingChangePwdActivity;
import com.bravero.xigua.activity.SettingImageShowQuality;
import com.bravero.xigua.activity.SettingPrivacyActivity;
import com.bravero.xigua.activity.SettingProtocolActivity;
import com.bravero.xigua.activity.SettingVedioActivity;
import com.bravero.xigua.activity.SettingVerifyCodeActivity;
import com.bravero.xigua.activity.UserProfileAvatarViewer;
import com.bravero.xigua.activity.UserSearchActivity;
import com.bravero.xigua.activity.XiGuaRecommendActivity;
import com.bravero.xigua.activity.PublishSource;
import com.bravero.xigua.activity.ShareTarget;
import com.bravero.xigua.album.CameraActivity;
import com.bravero.xigua.fragment.CommentList;
import com.bravero.xigua.fragment.Detail;
import com.bravero.xigua.fragment.DirectDetail;
import com.bravero.xigua.fragment.DirectList;
import com.bravero.xigua.fragment.DiscoverHtmlContent;
import com.bravero.xigua.fragment.DiscoverPopularTagContent;
import com.bravero.xigua.fragment.DiscoverTag;
import com.bravero.xigua.fragment.DiscoverTalentPeopleContent;
import com.bravero.xigua.fragment.DiscoverUserContent;
import com.bravero.xigua.fragment.Event;
import com.bravero.xigua.fragment.FavoriteFragment;
import com.bravero.xigua.fragment.FindFriendList;
import com.bravero.xigua.fragment.FindNewFriend;
import com.bravero.xigua.fragment.Friend;
import com.bravero.xigua.fragment.InviteFriend;
import com.bravero.xigua.fragment.LikeList;
import com.bravero.xigua.fragment.SendSmsToFriend;
import com.bravero.xigua.fragment.Setting;
import com.bravero.xigua.fragment.ShareEdit;
import com.bravero.xigua.fragment.UserMapFragment;
import com.bravero.xigua.fragment.UserProfile;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.http.dto.BindMobileResult;
import com.bravero.xigua.http.dto.InstagramBackupInfo;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGEnumFrom;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.models.XGReplyDirect;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.XGWardsShare;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.InviteApis;
import com.bravero.xigua.models.api.ShareApis;

import java.util.ArrayList;

public class IntentRouter {

    /**
     * Opens the protocol page from any Context by passing its address under "url";
     * openProtocolRegister and openHelp use the same screen with other extras.
     */
    public static void openProtocol(Context context) {
        Intent intent = new Intent(context, SettingProtocolActivity.class);
        intent.putExtra("url", "http://www.app.example/protocol");
        context.startActivity(intent);
    }

    /**
     * The enum is stored as a Serializable extra under "enter_register_from", whereas
     * openVerifyCode stores the same key as a String, so each receiver must read the form its
     * sender wrote.
     */
    public static void openBindMobile(XGEnumFrom from, Activity activity) {
        Intent intent = new Intent(activity, SettingBindMobileActivity.class);
        intent.putExtra("enter_register_from", from);
        activity.startActivity(intent);
        // overridePendingTransition only affects a transition that has just been started, so it
        // has to follow startActivity; only the find-password flow gets the top slide animation.
        if(from == XGEnumFrom.FROM_FIND_PASSWORD) {
            activity.overridePendingTransition(R.anim.anim_top_in, R.anim.anim_top_out);
        }
    }

    /**
     * Delegates with the fragment's host activity, so the fragment must be attached or
     * getActivity() is null.
     */
    public static void openBindMobile(XGEnumFrom from, FragmentBase fragment) {
        openBindMobile(from, fragment.getActivity());
    }

    /**
     * Both this and the verify-code helpers use the key "bindMoileResult" with that spelling,
     * which the receiving screens must match exactly.
     */
    public static void openPasswordReset(Activity activity, BindMobileResult result) {
        Intent intent = new Intent(activity, PasswordResetActivity.class);
        intent.putExtra("bindMoileResult", result);
        activity.startActivity(intent);
    }

    /**
     * from.toString() makes a null from throw NullPointerException before anything starts; the
     * receiver gets the enum's string form, not the enum.
     */
    public static void openVerifyCode(Activity activity, BindMobileResult result, XGEnumFrom from) {
        Intent intent = new Intent(activity, SettingVerifyCodeActivity.class);
        intent.putExtra("bindMoileResult", result);
        intent.putExtra("enter_register_from", from.toString());
        activity.startActivity(intent);
    }

    /**
     * Same as openVerifyCode, with the nickname and avatar strings added for a profile filled in
     * before verification.
     */
    public static void openVerifyCodeWithProfile(Activity activity, BindMobileResult result, String nickname, String avatar, XGEnumFrom from) {
        Intent intent = new Intent(activity, SettingVerifyCodeActivity.class);
        intent.putExtra("bindMoileResult", result);
        intent.putExtra("nickname", nickname);
        intent.putExtra("avatar", avatar);
        intent.putExtra("enter_register_from", from.toString());
        activity.startActivity(intent);
    }

    /**
     * Passes the backup info as the single "data" extra.
     */
    public static void openInstagramBackup(Activity activity, InstagramBackupInfo info) {
        Intent intent = new Intent(activity, InstagramBackUpActivity.class);
        intent.putExtra("data", info);
        activity.startActivity(intent);
    }

    /**
     * Started for a result with request code 10008, so the chosen place comes back to the caller's
     * onActivityResult under that code.
     */
    public static void openPoiSearch(Activity activity, XGLocation location, XGLocation cameraLocationInDB, XGLocation userSelectLocation,
                                     String deviceLocationStr, String cameraLocationStr) {
        Intent intent = new Intent(activity, PoiAroundSearchActivity.class);
        intent.putExtra("location", location);
        intent.putExtra("locationCamara", cameraLocationInDB);
        intent.putExtra("locationChecked", userSelectLocation);
        // The two string arguments are stored under "lat" and "lon" in parameter order; the
        // receiving screen reads them by those keys.
        intent.putExtra("lat", deviceLocationStr);
        intent.putExtra("lon", cameraLocationStr);
        activity.startActivityForResult(intent, 10008);
    }

    /**
     * The media Uri goes in the intent data, not an extra, so the receiver reads it with
     * getData().
     */
    public static void openPublish(Activity activity, Uri uri, PublishSource fromWhere) {
        Intent intent = new Intent(activity, PublishActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Shorthand for a camera launch with no pending count, type or tag.
     */
    public static void openCameraDefault(Activity activity) {
        openCamera(activity, 0);
    }
    public static void openCamera(Activity activity, int pendingCount) {
        openCameraFull(activity, pendingCount, null, null);
    }
    public static void openCameraWithType(Activity activity, int pendingCount, String publishType) {
        openCameraFull(activity, pendingCount, publishType, null);
    }
    public static void openCameraWithTag(Activity activity, String tag) {
        openCameraFull(activity, 0, null, tag);
    }
    /**
     * Shared setup for the camera helpers: the pending count and tag are written onto the
     * application instance before launch, so the camera screen finds them there rather than in the
     * intent. Calling setToken with null, as most helpers do, overwrites any earlier tag.
     */
    private static void openCameraFull(Activity activity, int pendingCount, String publishType, String tag) {
        com.bravero.xigua.XGApplication.getInstance().pendingCount = pendingCount;
        com.bravero.xigua.XGApplication.getInstance().setToken(tag);
        // The publish type is passed as the replyTo argument and so ends up in the application's
        // pendingUrl field, alongside a null direct reply.
        openCameraForReplyTo(activity, (XGReplyDirect)null, publishType);
    }


    /**
     * Launches the camera to answer a direct message, with no replyTo value.
     */
    public static void openCameraForReply(Activity activity, XGReplyDirect directReply) {
        openCameraForReplyTo(activity, directReply, null);
    }
    public static void openCameraForReplyTo(Activity activity, XGReplyDirect directReply, String replyTo) {
        // These two fields are overwritten on every camera launch, including with null, so a
        // launch never carries over the reply target of an earlier one.
        XGApplication.getInstance().directReply = directReply;
        XGApplication.getInstance().pendingUrl = replyTo;
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("package_name_key", activity.getPackageName());
        // The nickname extra is added only when a user is logged in and has a non-empty nickname;
        // otherwise the key is simply absent.
        if (CurrentUserApis.getCurrentUser() != null && !TextUtils.isEmpty(CurrentUserApis.getCurrentUser().nickname)) {
            intent.putExtra("nick_name_key", CurrentUserApis.getCurrentUser().nickname);
        }
        activity.startActivity(intent);
        // Camera opens with a bottom slide, set right after startActivity so it applies to this
        // launch.
        activity.overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
    }

    /**
     * The boolean goes under "login_default" as given; the other login helpers fix it to true.
     */
    public static void openLoginWithDefault(Activity activity, boolean defaultTaobao) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("login_default", defaultTaobao);
        activity.startActivity(intent);
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the current task, so the login screen becomes its
     * only activity and Back does not return to the earlier screens.
     */
    public static void openLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("login_default", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Prefills the login screen with a phone number without clearing the back stack.
     */
    public static void openLoginWithPhone(Activity activity, String phoneNumber) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("login_default", true);
        intent.putExtra("login_default_phone", phoneNumber);
        activity.startActivity(intent);
    }

    public static void openUserProfileAvatarViewer(Activity activity, String avatarUrl, String originalAvatarUrl) {
        Intent intent = new Intent(activity, UserProfileAvatarViewer.class);
        intent.putExtra("avatar_path", avatarUrl);
        intent.putExtra("original_avatar_path", originalAvatarUrl);
        activity.startActivity(intent);
        // constant_activity for the entering screen and scale_activity_out for the leaving one
        // give the viewer its open transition.
        activity.overridePendingTransition(R.anim.constant_activity, R.anim.scale_activity_out);
    }

    public static void openChangePassword(Context context) {
        Intent intent = new Intent(context, SettingChangePwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the main screen and states explicitly that it was not reached through a system share.
     */
    public static void openMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isFromSystemShare", false);
        context.startActivity(intent);
    }

    /**
     * The Uri goes in the intent data and the share flag is passed through, so the main screen can
     * tell a shared item from a normal launch.
     */
    public static void openMainWithUri(Context context, Uri uri, boolean isFromSystemShare) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isFromSystemShare", isFromSystemShare);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static Intent parseDeepLink(Uri uri) {
        Intent intent = null;
        try {
            intent = new Intent("xigua.push");
            String schemeString = uri.getScheme();
            if ("xigua".equals(schemeString) || "yunshang".equals(schemeString)) {
                // Read once before branching; it is null when the URI has no id parameter, and
                // then the extra is stored as null.
                String targetId = uri.getQueryParameter("id");
                if ("user".equals(uri.getHost())) {
                    intent.putExtra("target_type", "user");
                    intent.putExtra("target_id", targetId);
                } else if ("detail".equals(uri.getHost())) {
                    intent.putExtra("target_type", "detail");
                    intent.putExtra("target_id", targetId);
                } else if ("tag".equals(uri.getHost())) {
                    // Unlike parseXiguaIntent, the tag host here becomes "discover_tag" and also
                    // copies the "type" and "name" query parameters.
                    intent.putExtra("target_type", "discover_tag");
                    intent.putExtra("target_id", targetId);
                    intent.putExtra("discover_tag_type", uri.getQueryParameter("type"));
                    intent.putExtra("name", uri.getQueryParameter("name"));
                } else if ("message".equals(uri.getHost())) {
                    // The message target carries no id, only a notification flag.
                    intent.putExtra("target_type", "message");
                    intent.putExtra("notification", true);
                } else if ("direct_session".equals(uri.getHost())) {
                    intent.putExtra("target_type", "direct_session");
                    intent.putExtra("target_id", targetId);
                }
            }
        }catch (Exception e){
            intent = null;
        }

        return intent;
    }

    public static Intent parseXiguaIntent(Context context, String linkUrl) {
        Intent intent = null;
        try {
            Uri uri = Uri.parse(linkUrl);
            intent = new Intent("xigua.push");
            if ("xigua".equals(uri.getScheme())) {
                String targetId = uri.getQueryParameter("id");
                if ("user".equals(uri.getHost())) {
                    intent.putExtra("target_type", "user");
                    intent.putExtra("target_id", targetId);
                } else if ("detail".equals(uri.getHost())) {
                    intent.putExtra("target_type", "detail");
                    intent.putExtra("target_id", targetId);
                } else if ("tag".equals(uri.getHost())) {
                    intent.putExtra("target_type", "tag");
                    // The tag target is identified by its "title" query parameter rather than
                    // "id".
                    intent.putExtra("target_id", uri.getQueryParameter("title"));
                } else if ("message".equals(uri.getHost())) {
                    intent.putExtra("target_type", "message");
                    intent.putExtra("notification", true);
                } else if ("direct_session".equals(uri.getHost())) {
                    intent.putExtra("target_type", "direct_session");
                    intent.putExtra("target_id", targetId);
                }
            } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                intent.putExtra("target_type", "event");
                intent.putExtra("event_url", linkUrl);
            }
        } catch (Exception e) {
            intent = null;
        }

        return intent;
    }

    /**
     * Starts whatever parseXiguaIntent returns and skips only a null result, so an unrecognised
     * link still launches the bare "xigua.push" action.
     */
    public static void openPushUrl(Context context, String linkUrl) {
        Intent intent = parseXiguaIntent(context, linkUrl);
        if (intent != null && intent.getClass() != null) {
            context.startActivity(intent);
        }
    }

    /**
     * The target is named by a class-name string, so the compiler does not check it; if no such
     * activity is installed, startActivityForResult throws ActivityNotFoundException. The result
     * returns under request code 2.
     */
    public static void openVideoCover(Activity activity, String localFilePath, String coverFileName, int defaultCoverIndex) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.arcsoft.videoeditor.VideoCoverActivity");
        intent.putExtra("FILE_PATH", localFilePath);
        intent.putExtra("COVER_FILE_NAME", coverFileName);
        intent.putExtra("COVER_POSITION", defaultCoverIndex);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Started from the fragment, so the result with code 10001 is delivered to that fragment's
     * onActivityResult rather than the activity's.
     */
    public static void openLabelInsert(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), LabelInsertActivity.class);
        fragment.startActivityForResult(intent, 10001);
    }

    /**
     * Passes an empty nickname rather than null.
     */
    public static void openSelectFriendFromPublish(Fragment fragment, boolean isTaobao) {
        openSelectFriend(fragment, null, isTaobao, "");
    }
    public static void openSelectFriendWithNickname(Fragment fragment, boolean isTaobao, String currentTaobaoNickname) {
        openSelectFriend(fragment, null, isTaobao, currentTaobaoNickname);
    }

    /**
     * Starts through the fragment when one is given, so the 10002 result reaches the fragment;
     * otherwise the activity is used. The public wrappers always pass a null activity, so a null
     * fragment there leads to a NullPointerException.
     */
    private static void openSelectFriend(Fragment fragment, Activity activity, boolean isTaobao, String currentTaobaoNickname) {
        Context context = fragment != null ? fragment.getActivity() : activity;
        Intent intent = new Intent(context, SelectFriendActivity.class);
        // The boolean argument is stored under "from_publish", and the receiver reads it by that
        // key.
        intent.putExtra("from_publish", isTaobao);
        intent.putExtra("nickname", currentTaobaoNickname);
        if (fragment != null)
            fragment.startActivityForResult(intent, 10002);
        else
            activity.startActivityForResult(intent, 10002);
    }

    public static void openFindFriend(FragmentBase fragment) {
        // An intent naming a fragment class is handed to the fragment's own startFragment instead
        // of being started as an activity.
        fragment.startFragment(new Intent(fragment.getActivity(), FindFriendList.class));
    }

    /**
     * Edit-tag flow for an existing post: only the subject id is passed and no result is
     * requested. openEditTag below passes the whole subject and asks for a result.
     */
    public static void openEditTagForSubject(FragmentBase fragment, String subjectID) {
        Activity activity = fragment.getActivity();
        Intent intent = new Intent(activity, EditTagActivity.class);
        intent.putExtra("subject_id", subjectID);
        intent.putExtra("isFromPublish", false);
        activity.startActivity(intent);
        activity.overridePendingTransition(com.bravero.xigua.R.anim.anim_top_in,
                com.bravero.xigua.R.anim.anim_top_out);
    }
    public static void openEditTag(Activity activity, XGSubject subject) {
        Intent intent = new Intent(activity, EditTagActivity.class);
        intent.putExtra("subject", subject);
        intent.putExtra("isFromPublish", true);
        // Result comes back under request code 10007, and isFromPublish is true so the screen
        // knows it was opened while publishing.
        activity.startActivityForResult(intent, 10007);

    }

    /**
     * selectPointIndex is stored under "colorIndex", and the edited frame returns under request
     * code 10009.
     */
    public static void openPublishModify(Activity activity, String imageUri, double scale, int selectPointIndex) {
        Intent intent = new Intent(activity, PublishModifyFrameActivity.class);
        intent.putExtra("imageUri", imageUri);
        intent.putExtra("scale", scale);
        intent.putExtra("colorIndex", selectPointIndex);
        activity.startActivityForResult(intent, 10009);
    }

     /*
     * Discover module intents
     * */

    public static void openDiscoverTag(FragmentBase fragment, String title, String tagId, XGTag.TagType tagType) {
        // Same as the full version with no rich-media images.
        openDiscoverTagWithImages(fragment, title, tagId, tagType, null);
    }

    public static void openDiscoverTagWithImages(FragmentBase fragment, String title, String tagId, XGTag.TagType tagType, String richMedia) {
        // Opens unless the title is empty and there is also no usable id and type pair. A title
        // "cats" always opens. An empty title with tagId "42" and a type opens. An empty title
        // with tagId "42" but a null type does nothing.
        if (!(TextUtils.isEmpty(title) && (TextUtils.isEmpty(tagId) || tagType == null))) {
            Intent intent = new Intent(fragment.getActivity(), DiscoverTag.class);
            intent.putExtra("tag", title);
            intent.putExtra("tagId", tagId);
            // The type is sent as a string, or null when absent, so the receiver parses it back
            // from its name.
            intent.putExtra("type", tagType != null ? tagType.toString() : null);
            // popularImgs is only added when given, so its absence means there are no images to
            // show.
            if (richMedia != null) {
                intent.putExtra("popularImgs", richMedia);
            }
            fragment.startFragment(intent);
        }
    }

    /**
     * Unlike openDiscoverTagWithImages, this has no empty check and opens even for an empty or
     * null title.
     */
    public static void openDiscoverTagOnly(FragmentBase fragment, String title) {
        Intent intent = new Intent(fragment.getActivity(), DiscoverTag.class);
        intent.putExtra("tag", title);
        fragment.startFragment(intent);
    }

    /**
     * An empty or null title does nothing; searchTag marks the screen as opened from search.
     */
    public static void openSearchTag(FragmentBase fragment, String title) {
        if (!TextUtils.isEmpty(title)) {
            Intent intent = new Intent(fragment.getActivity(), DiscoverTag.class);
            intent.putExtra("tag", title);
            intent.putExtra("searchTag", true);
            fragment.startFragment(intent);
        }
    }

    /**
     * Opens tag content with the animation on.
     */
    public static void openTagContent(FragmentBase fragment, XGTag tag) {
        openTagContentAnimated(fragment, tag, true);
    }

    public static void openTagContentAnimated(FragmentBase fragment, XGTag tag, boolean hasAnimation) {
        // A null tag is ignored, so callers need no check of their own.
        if (tag != null) {
            Intent intent = new Intent(fragment.getActivity(), DiscoverHtmlContent.class);
            intent.putExtra("tag", tag);
            intent.putExtra("url", tag.targetUrl);
            // has_animation is written only when false, so the key's absence stands for the
            // animated case.
            if(!hasAnimation) {
                intent.putExtra("has_animation", false);
            }
            fragment.startFragment(intent);
        }
    }

    public static void openTalentPeople(FragmentBase fragment, XGUser.XGTalentType talentType) {
        Intent intent = new Intent(fragment.getActivity(), DiscoverTalentPeopleContent.class);
        intent.putExtra("talent_people_type", talentType);
        fragment.startFragment(intent);
    }

    public static void openShareEventEdit(FragmentBase fragment, XGWardsShare eventItem) {
        Intent intent = new Intent(fragment.getActivity(), ShareEdit.class);
        intent.putExtra("extra_event", eventItem);
        // Event edits always use the QQ share destination; the subject path below lets the caller
        // choose.
        intent.putExtra("extra_share_destination", ShareApis.Destination.SHARE_TO_QQ);
        fragment.startFragment(intent);
    }

    /**
     * Discover user content
     */
    public static void openDiscoverUsers(FragmentBase fragment, String id, String title, int rule, boolean isDefaultUser) {
        Intent intent = new Intent(fragment.getActivity(), DiscoverUserContent.class);
        if (!isDefaultUser) {
            intent.putExtra("id", id);
            intent.putExtra("rule", rule);
        }
        intent.putExtra("title", title);
        intent.putExtra("isDefaultUser", isDefaultUser);
        fragment.startFragment(intent);
    }

    public static void openPopularTag(FragmentBase fragment, boolean isRecommendTag, String id, String title, int rule) {
        Intent intent = new Intent(fragment.getActivity(), DiscoverPopularTagContent.class);
        // This is the reverse of openDiscoverUsers: id, rule and title are sent only for
        // recommended tags, and the default case carries just the flag.
        if (isRecommendTag) {
            intent.putExtra("id", id);
            intent.putExtra("rule", rule);
            intent.putExtra("title", title);
        }
        intent.putExtra("isRecommendTag", isRecommendTag);
        fragment.startFragment(intent);
    }

    /**
     * The type string "follows" under the key "find_frineds_type" (spelled as the receiver
     * expects) selects the follow list; openFansList sends "fans" to the same screen.
     */
    public static void openFollowsList(FragmentBase fragment, String userId) {
        Intent intent = new Intent(fragment.getActivity(), FindNewFriend.class);
        intent.putExtra("find_frineds_type", "follows");
        intent.putExtra("id", userId);
        fragment.startFragment(intent);
    }

    public static void openFansList(FragmentBase fragment, String id) {
        Intent intent = new Intent(fragment.getActivity(), FindNewFriend.class);
        intent.putExtra("find_frineds_type", "fans");
        intent.putExtra("id", id);
        fragment.startFragment(intent);
    }

    /**
     * The values are gathered in a Bundle and merged with putExtras, so the receiver reads them as
     * ordinary extras; unread_count is an int.
     */
    public static void openDirectDetail(FragmentBase fragment, String groupId, String groupType, String ownerId, String titleName, int unreadCount) {
        Intent intent = new Intent(fragment.getActivity(), DirectDetail.class);
        final Bundle args = new Bundle();
        args.putString("group_id", groupId);
        args.putString("group_type", groupType);
        args.putString("owner_id", ownerId);
        args.putString("title_name", titleName);
        args.putInt("unread_count",unreadCount);
        intent.putExtras(args);
        fragment.startFragment(intent);
    }

    public static void openDirectList(FragmentBase direct) {
        Intent intent = new Intent(direct.getActivity(), DirectList.class);
        direct.startFragment(intent);
    }

    /**
     * Despite its name, this opens the direct-message detail with only the session id as group id,
     * null type, owner and title, and -1 as the unread count.
     */
    public static void openDiscoverTagDefault(FragmentBase discoverTagDefault, String sessionId) {
        openDirectDetail(discoverTagDefault, sessionId, null, null, null, -1);
    }

    public static void openDetail(FragmentBase fragment, String subjectId, boolean isDirectGroup) {
        Intent intent = new Intent(fragment.getActivity(), Detail.class);
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("isDirect", isDirectGroup);
        // Records the simple class name of the calling fragment so the detail screen can tell
        // where it was opened from.
        intent.putExtra("fragment", fragment.getClass().getSimpleName());
        fragment.startFragment(intent);
    }
    /**
     * Opens the detail screen, not the comment list, as a non-direct post.
     */
    public static void openCommentListDefault(FragmentBase detail, String id) {
        openDetail(detail, id, false);
    }
    public static void openCommentList(FragmentBase fragment, String subjectId, XGComment comment) {
        Intent intent = new Intent(fragment.getActivity(), CommentList.class);
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("comment", comment);
        fragment.startFragment(intent);
    }
    /**
     * Opens comments with the soft keyboard requested.
     */
    public static void openCommentListWithKeyboard(FragmentBase fragment, String subjectId) {
        openCommentListSoftKey(fragment, subjectId, true);
    }
    public static void openCommentListSoftKey(FragmentBase fragment, String subjectId, boolean showSoftKey) {
        Intent intent = new Intent(fragment.getActivity(), CommentList.class);
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("isShowSoftKey", showSoftKey);
        fragment.startFragment(intent);
    }
    public static void openLikeList(FragmentBase fragment, String subjectId) {
        Intent intent = new Intent(fragment.getActivity(), LikeList.class);
        intent.putExtra("subject_id", subjectId);
        fragment.startFragment(intent);
    }

    /**
     * Shares a subject with the activity-canvass flag off.
     */
    public static void openShareEdit(FragmentBase fragment, String subjectId, ShareApis.Destination destination) {
        openShareEditCanvass(fragment, subjectId, destination, false);
    }

    public static void openShareEditCanvass(FragmentBase fragment, String subjectId, ShareApis.Destination destination, boolean canvass) {
        Intent intent = new Intent(fragment.getActivity(), ShareEdit.class);
        intent.putExtra("extra_subject_id", subjectId);
        intent.putExtra("extra_share_destination", destination);
        intent.putExtra("extra_is_activitycanvass", canvass);
        fragment.startFragment(intent);
    }

    public static void openSendSms(FragmentBase fragment, ArrayList<?> contacts) {
        Intent intent = new Intent(fragment.getActivity(), SendSmsToFriend.class);
        // ArrayList resolves to the Serializable overload of putExtra, so every element must be
        // serializable for the intent to be delivered; the result returns under request code
        // 10010.
        intent.putExtra("contact_list", contacts);
        fragment.startFragmentForResult(intent, 10010);
    }

    public static void openRecommend(Activity activity, ShareTarget target) {
        Intent intent = new Intent(activity, XiGuaRecommendActivity.class);
        intent.putExtra("enter_recommend_from", target);
        activity.startActivity(intent);
    }

    /**
     * Same as openRecommend with the target fixed to ShareTarget.OTHER.
     */
    public static void openRecommendOther(Activity activity) {
        Intent intent = new Intent(activity, XiGuaRecommendActivity.class);
        intent.putExtra("enter_recommend_from", ShareTarget.OTHER);
        activity.startActivity(intent);
    }

    public static void openInviteFriend(FragmentBase fragment, InviteApis.InvitationPlatform type) {
        Intent intent = new Intent(fragment.getActivity(), InviteFriend.class);
        intent.putExtra("platform", type);
        fragment.startFragment(intent);
    }

    public static void openSettings(FragmentBase fragment) {
        fragment.startFragment(new Intent(fragment.getActivity(), Setting.class));
    }

    public static void openPrivacySettings(Activity activity) {
        activity.startActivity(new Intent(activity, SettingPrivacyActivity.class));
    }

    public static void openVideoSettings(Activity activity) {
        activity.startActivity(new Intent(activity, SettingVedioActivity.class));
    }

    public static void openImageQuality(Activity activity) {
        activity.startActivity(new Intent(activity, SettingImageShowQuality.class));
    }

    /**
     * The register variant of the protocol page adds isFromRegister and opens with the top slide
     * used elsewhere for registration steps.
     */
    public static void openProtocolRegister(Activity activity) {
        Intent intent = new Intent(activity, SettingProtocolActivity.class);
        intent.putExtra("url", "http://www.app.example/protocol");
        intent.putExtra("isFromRegister", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_top_in, R.anim.anim_top_out);
    }
    public static void openHelp(Context context) {
        Intent intent = new Intent(context, SettingProtocolActivity.class);
        intent.putExtra("url", "http://www.app.example/mobile/help");
        context.startActivity(intent);
    }

    /**
     * The phone number is sent under "account".
     */
    public static void openFillRegisterInfo(Activity activity, String phoneNumber) {
        Intent intent = new Intent(activity, FillRegisterInfoActivity.class);
        intent.putExtra("account", phoneNumber);
        activity.startActivity(intent);
    }

    public static void openChangeNickname(Activity activity, String defaultNickname) {
        Intent intent = new Intent(activity, RegisterChangeNicknameActivity.class);
        // The nickname is stored under the key "third_party_platform", which the receiver must
        // read to get it.
        intent.putExtra("third_party_platform", defaultNickname);
        activity.startActivity(intent);
    }

    /**
     * Opens the main screen with a page name for it to show; unlike openMain, no share flag is
     * set.
     */
    public static void openMainTarget(Context context, String targetPage) {
        Intent intent =  new Intent(context, MainActivity.class);
        intent.putExtra("target_page", targetPage);
        context.startActivity(intent);
    }

    public static void openFriendTab(FragmentBase fragment, String tabStr) {
        Intent intent = new Intent(fragment.getActivity(), Friend.class);
        intent.putExtra("friend_tab", tabStr);
        // single_top is always true here, so the receiver can reuse an existing friend screen
        // rather than stack another.
        intent.putExtra("single_top", true);
        fragment.startFragment(intent);
    }
    public static void openFavorites(FragmentBase fragment) {
        fragment.startFragment(new Intent(fragment.getActivity(), FavoriteFragment.class));
    }
    public static void openFavoritesByType(FragmentBase fragment) {
        Intent intent = new Intent(fragment.getActivity(), FavoriteFragment.class);
        // The only difference from openFavorites is the "type" extra set to true.
        intent.putExtra("type", true);
        fragment.startFragment(intent);
    }

    public static void openUserProfileByNickname(FragmentBase fragment, String nickname) {
        Intent intent = new Intent(fragment.getActivity(), UserProfile.class);
        intent.putExtra("nickname", nickname);
        fragment.startFragment(intent);
    }

    /**
     * Does nothing for a null fragment; the nickname variant above has no such check.
     */
    public static void openUserProfile(FragmentBase fragment, String userId) {
        if (fragment != null) {
            Intent intent = new Intent(fragment.getActivity(), UserProfile.class);
            intent.putExtra("id", userId);
            fragment.startFragment(intent);
        }
    }

    public static void openUserSearch(Activity activity) {
        Intent intent = new Intent(activity, UserSearchActivity.class);
        activity.startActivityForResult(intent, 10005);
        // An exit animation of 0 leaves the current screen without animation while the search
        // slides in; the result returns under code 10005.
        activity.overridePendingTransition(R.anim.anim_bottom, 0);
    }

    public static void openEditUserInfo(Context context) {
        Intent intent =  new Intent(context, EditUserInfoActivity.class);
        context.startActivity(intent);
    }

    public static void openEvent(FragmentBase fragment, String url) {
        Intent intent =  new Intent(fragment.getActivity(), Event.class);
        intent.putExtra("url", url);
        fragment.startFragment(intent);
    }

    /**
     * Same pattern as openUserSearch, with request code 10006.
     */
    public static void openLabelSearch(Activity activity) {
        Intent intent = new Intent(activity, LabelSearchActivity.class);
        activity.startActivityForResult(intent, 10006);
        activity.overridePendingTransition(R.anim.anim_bottom, 0);
    }

    /**
     * The caller chooses the request code and must match it in its own onActivityResult.
     */
    public static void openLabelAndUserSearch(Activity activity, int requestcode) {
        Intent intent = new Intent(activity, LabelAndUserSearchActivity.class);
        activity.startActivityForResult(intent, requestcode);
    }

    /**
     * Unlike the other helpers, the fragment comes last in the parameters; the id is sent as
     * "user_id", not "id".
     */
    public static void openUserMap(String userId, FragmentBase fragment) {
        Intent intent =  new Intent(fragment.getActivity(), UserMapFragment.class);
        intent.putExtra("user_id", userId);
        fragment.startFragment(intent);
    }

}
