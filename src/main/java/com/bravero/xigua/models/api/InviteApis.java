/*
 * Builds the friend-finding requests and hands each one to sendRequest from HttpApiBase, together
 * with a builder and a delegate. upLoadContacts reads the phone's contacts and sends them all in
 * one request. The registered-friend and invitation queries send a platform value plus the paging
 * carried by ApiCountParam, and name the DTO class the answer is parsed into. The anonymous
 * builders hold the caller's arguments in final captures until the request asks for its params.
 * The only state kept between calls is the upload time, written after a successful contact upload.
 */
package com.bravero.xigua.models.api;

import android.content.Context;

import com.c.a.a.k;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.RegisteredFriends;
import com.bravero.xigua.http.dto.UnregisteredFriends;
import com.bravero.xigua.models.XGContact;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ContactsHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * Finding and inviting friends from the phone's contacts or the Sina Weibo account: uploading the
 * contacts, asking which of them already use the app (registered) and which do not (invitations),
 * and sending invitations.
 */
public class InviteApis extends HttpApiBase {

    /**
     * Every member is static, so the class is never instantiated.
     */
    private InviteApis() {
    }

    /** Where the friends come from; the description is the value sent as "platform". */
    public enum InvitationPlatform {
        MOBILE("mobile"),
        SINA("sina_weibo");

        /**
         * The fixed value sent for the platform, for example SINA gives "sina_weibo".
         */
        private final String description;

        InvitationPlatform(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /** The phone's contacts, keyed by contact id. */
    public static Map<String, XGContact> getContacts() {
        return ContactsHelper.getPhoneContacts();
    }

    /**
     * Sends all contacts (names and phone numbers, as XGContact serializes them), so the server can
     * tell which are registered and name the others. On success the upload time is recorded, which
     * MainActivity checks before uploading again.
     */
    public static void upLoadContacts() {
        // A null map means there are no contacts to read, so nothing is sent and no upload time is
        // recorded.
        Map<String, XGContact> contacts = getContacts();
        if (contacts == null) {
            return;
        }
        // Only the contact objects are copied into the list; the id keys of the map are not sent.
        // The list is final so the anonymous builder can read it later.
        final ArrayList<XGContact> list = new ArrayList<XGContact>(contacts.values());
        sendRequest(CommandName.UPLOAD_CONTACTS_COMMAND, new ApiParamBuilder() {
            @Override
            public void addParams(k params) {
                CommonUtils.uploadJsonList("contacts", params, list);
            }
        }, new ApiSilentDelegate() {
            @Override
            public void onRequestComplete(BaseDTO dto) {
                // The time is stored only on success, so after a failed upload the stored time
                // stays as it was.
                if (dto.isSucceeded()) {
                    // The preference file and its key share the name "contact_upload_time", and
                    // the value is the current time in milliseconds.
                    XGApplication.getInstance().getSharedPreferences("contact_upload_time", Context.MODE_PRIVATE)
                            .edit().putLong("contact_upload_time", System.currentTimeMillis()).commit();
                }
            }
        });
    }

    /** Friends from the platform who already use the app. */
    public static void requestRegisteredFriends(final InvitationPlatform platform, final ApiCountParam param,
                                                RequestDelegate delegate) {
        sendRequest(CommandName.REQUEST_REGISTERED_FRIENDS_COMMAND, new ApiCountListRequestBuilder() {
            @Override
            public void addParams(k params) {
                // The superclass params go in first so the paging the count-list builder adds is
                // kept, and the platform is added after them.
                super.addParams(params);
                params.a("platform", platform.getDescription());
            }

            @Override
            public ApiCountParam getCountParams() {
                // The caller's count and page object is passed on unchanged.
                return param;
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                // The answer is parsed as RegisteredFriends, which tells this request apart from
                // requestInvitations.
                return RegisteredFriends.class;
            }
        }, delegate);
    }

    /** Friends from the platform who can be invited, and those of them who already joined. */
    public static void requestInvitations(final InvitationPlatform platform, final ApiCountParam param,
                                          RequestDelegate delegate) {
        // This builds the same request as requestRegisteredFriends, with another command, and the
        // answer is parsed as UnregisteredFriends.
        sendRequest(CommandName.REQUEST_UNREGISTERED_FRIENDS_COMMAND, new ApiCountListRequestBuilder() {
            @Override
            public void addParams(k params) {
                super.addParams(params);
                params.a("platform", platform.getDescription());
            }

            @Override
            public ApiCountParam getCountParams() {
                return param;
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return UnregisteredFriends.class;
            }
        }, delegate);
    }

    /** Invites the given friends (phone numbers or Weibo ids). A missing list sends nothing. */
    public static void inviteUsers(final InvitationPlatform platform, final ApiArrayParam invitees,
                                   RequestDelegate delegate) {
        // A null wrapper or a null inner list stops here before any request is built, so the
        // delegate is never called.
        if (invitees == null || invitees.getArrayParam() == null) {
            assert false;
            return;
        }
        sendRequest(CommandName.INVITE_USER_COMMAND, new ApiParamBuilder() {
            @Override
            public void addParams(k params) {
                params.a("platform", platform.getDescription());
                // The invitee list goes under "friends" after the platform value, in the order the
                // caller gave it.
                CommonUtils.uploadJsonList("friends", params, invitees.getArrayParam());
            }
        }, delegate);
    }
}
