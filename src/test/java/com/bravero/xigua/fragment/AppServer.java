/*
 * Wraps a ReplacementServer for tests. The constructor starts the server and points
 * HttpRequestManager at its root address through a system property; stop undoes both, at most
 * once. The helper methods build the same command maps the app posts and hand them straight to
 * ServerState.handle in this process, so seeding data never goes over HTTP. Any reply with a
 * nonzero error_code throws. An account must be created with user before userId, signIn or any
 * command naming it, because those methods look the account up in state.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.testserver.ReplacementServer;
import com.bravero.xigua.testserver.ServerState;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app core's replacement server on this machine, filled through the same commands the app
 * sends, and the app signed in as one of its users.
 */
final class AppServer {
    final ReplacementServer server;
    final ServerState state;

    AppServer() throws IOException {
        server = ReplacementServer.start();
        state = server.state();
        // Set only after the server has started, so the app's requests go to it. stop clears the
        // property again so it does not point at a stopped server afterwards.
        System.setProperty(HttpRequestManager.ROOT_ADDRESS_PROPERTY, server.rootAddress());
    }

    /**
     * Makes repeated stop calls harmless; only the first one stops the server and clears the
     * property.
     */
    private boolean stopped;

    void stop() {
        if (!stopped) {
            stopped = true;
            server.stop();
            System.clearProperty(HttpRequestManager.ROOT_ADDRESS_PROPERTY);
        }
    }

    /** Creates an account and returns its token. */
    String user(String account, String nickname) {
        // Every account gets the same password, so the log_in call below can use it right away.
        state.addUser(account, "secret", nickname);
        JsonObject reply = call(null, "log_in", "account", account, "password", "secret");
        return reply.get("token").getAsString();
    }

    String userId(String account) {
        return state.userByAccount(account).id;
    }

    /** Signs the app in as this account, as a finished login leaves it. */
    void signIn(String account, String token) {
        // Only id and nickname are filled in; every other XGUser field keeps its default.
        XGUser me = new XGUser();
        me.id = userId(account);
        me.nickname = state.userByAccount(account).nickname;
        CurrentUserApis.setCurrentUser(me);
        CurrentUserApis.setUserToken(token);
    }

    /** A photo post; more holds further fields the app sends, such as its place ("poi", json). */
    String post(String token, String text, String... more) {
        List<ServerState.Upload> image = Collections.singletonList(
                new ServerState.Upload("image", "photo.jpg", "image/jpeg", new byte[]{1, 2, 3}));
        // The fields are alternating key and value strings. more is appended unchanged, so it must
        // also hold whole pairs.
        List<String> fields = new ArrayList<String>(Arrays.asList("token", token, "text", text));
        fields.addAll(Arrays.asList(more));
        JsonObject reply = call(image, "add_subject", fields.toArray(new String[0]));
        return reply.getAsJsonObject("subject").get("id").getAsString();
    }

    void comment(String token, String postId, String text) {
        call(null, "add_comment", "token", token, "subject_id", postId, "text", text);
    }

    void like(String token, String postId) {
        call(null, "like_subject", "token", token, "subject_id", postId);
    }

    void favourite(String token, String postId) {
        call(null, "add_fancy", "token", token, "subject_id", postId);
    }

    /** A direct message with a photo and a text from token's user to the other account. */
    void direct(String token, String otherAccount, String text) {
        List<ServerState.Upload> image = Collections.singletonList(
                new ServerState.Upload("image", "photo.jpg", "image/jpeg", new byte[]{1, 2, 3}));
        // friend_ids is a JSON object string holding an array with the other account's id.
        call(image, "add_direct", "token", token, "text", text,
                "friend_ids", "{\"friend_ids\":[\"" + userId(otherAccount) + "\"]}");
    }

    void follow(String token, String otherAccount) {
        // As in direct, the followed id goes inside a JSON object string, here under the key
        // friends.
        call(null, "add_following", "token", token, "friends", "{\"friends\":[\"" + userId(otherAccount) + "\"]}");
    }

    JsonObject call(List<ServerState.Upload> files, String command, String... keyValues) {
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("command", command);
        // Steps two strings at a time; the test i + 1 < length drops a trailing key that has no
        // value. Example: 5 strings give two pairs and the fifth is ignored. A repeated key keeps
        // its last value, while LinkedHashMap keeps the first-seen order.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            p.put(keyValues[i], keyValues[i + 1]);
        }
        // handle always receives a list: an empty one when files is null.
        JsonObject reply = state.handle(p, files == null ? new ArrayList<ServerState.Upload>() : files);
        if (reply.get("error_code").getAsInt() != 0) {
            throw new IllegalStateException(command + ": " + reply);
        }
        return reply;
    }
}
