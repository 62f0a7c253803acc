/*
 * Builds, sends and dispatches every request of the app. buildParams puts together the command,
 * the current token and a builder's own params. send picks a fragment-bound or default request
 * through HttpRequestManager, secure or not, and wraps the delegate in a DelegateResponseHandler
 * that names the parse class and turns the parsed reply into delegate calls. Queued commands skip
 * the network path here and report RequestQueue's immediate result at once. The delegate classes
 * supply defaults (ApiBaseDelegate), silence (ApiSilentDelegate) and wrapping
 * (ApiDelegateDecorator).
 */
package com.bravero.xigua.models.api;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.c.a.a.k;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.callbacks.RequestQueue;
import com.bravero.xigua.http.ApiRequestParams;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.http.JsonResponseHandler;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.util.CommonUtils;

import java.util.ArrayList;

/**
 * The class every request goes through. A command and the params its ApiParamBuilder adds go out
 * with the session token; the reply is parsed into the builder's DTO class and handed to the
 * RequestDelegate: onDataParsed on the parse thread, then onRequestComplete (or onRequestFailure)
 * and onFinish on the main thread.
 */
public class HttpApiBase {

    /**
     * Only static members are used; the protected constructor allows instances only in subclasses
     * and the package.
     */
    protected HttpApiBase() {
    }

    /** Receives the outcome of one request. */
    public interface RequestDelegate {
        /** On the parse thread, before onRequestComplete; an exception here fails the request. */
        void onDataParsed(BaseDTO data);

        /** The reply arrived and was parsed; check isSucceeded() for the server's error code. */
        void onRequestComplete(BaseDTO data);

        /** The request failed: network, HTTP status or parse error. */
        void onRequestFailure(Throwable error);

        /** Called last, after onRequestComplete or onRequestFailure. */
        void onFinish();

        /** Whether a failure or an error code is shown to the user as a toast. */
        boolean isShowError();

        /** The fragment whose requests are cancelled with it; null for none. */
        Fragment getFragment();
    }

    /** A delegate that does nothing unless overridden, and shows errors. */
    public static abstract class ApiBaseDelegate implements RequestDelegate {
        @Override
        public void onDataParsed(BaseDTO data) {
        }

        @Override
        public void onRequestComplete(BaseDTO data) {
        }

        @Override
        public void onRequestFailure(Throwable error) {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public boolean isShowError() {
            return true;
        }

        @Override
        public Fragment getFragment() {
            return null;
        }
    }

    /** A delegate that ignores the outcome and shows no error. */
    public static class ApiSilentDelegate extends ApiBaseDelegate {
        @Override
        public boolean isShowError() {
            return false;
        }
    }

    /**
     * Forwards every call to the wrapped delegate (which may be null); subclasses add their work
     * around the super call.
     */
    public static class ApiDelegateDecorator implements RequestDelegate {
        protected final RequestDelegate delegate;

        public ApiDelegateDecorator(RequestDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onDataParsed(BaseDTO data) {
            if (delegate != null) {
                delegate.onDataParsed(data);
            }
        }

        @Override
        public void onRequestComplete(BaseDTO data) {
            if (delegate != null) {
                delegate.onRequestComplete(data);
            }
        }

        @Override
        public void onRequestFailure(Throwable error) {
            if (delegate != null) {
                delegate.onRequestFailure(error);
            }
        }

        @Override
        public void onFinish() {
            if (delegate != null) {
                delegate.onFinish();
            }
        }

        @Override
        public boolean isShowError() {
            // With no wrapped delegate, errors stay silent; otherwise the wrapped delegate
            // decides.
            return delegate != null && delegate.isShowError();
        }

        @Override
        public Fragment getFragment() {
            return delegate != null ? delegate.getFragment() : null;
        }
    }

    /** Adds a command's params and names the DTO class its reply is parsed into. */
    public static class ApiParamBuilder {
        /**
         * Adds nothing by default, so a plain builder sends only the command and the token.
         */
        public void addParams(k params) {
        }

        public Class<? extends BaseDTO> getParseClazz() {
            // Replies parse into BaseDTO unless a subclass names a richer class.
            return BaseDTO.class;
        }

        /** An object that travels with the request but is not sent (the queue reads it). */
        public Object getExtra() {
            return null;
        }
    }

    /** Paging of a list request: items before an id, after an id, and how many. */
    public interface ApiCountParam {
        String getAfterId();

        String getBeforeId();

        String getCount();
    }

    public static class ApiCountParamImpl implements ApiCountParam {
        private final String beforeId;
        private final String afterId;
        private final String count;

        public ApiCountParamImpl(String beforeId, String afterId, String count) {
            this.beforeId = beforeId;
            this.afterId = afterId;
            this.count = count;
        }

        @Override
        public String getAfterId() {
            return afterId;
        }

        @Override
        public String getBeforeId() {
            return beforeId;
        }

        @Override
        public String getCount() {
            return count;
        }
    }

    /** A builder for list commands: sends count, before_id and after_id of its ApiCountParam. */
    public static abstract class ApiCountListRequestBuilder extends ApiParamBuilder {
        public abstract ApiCountParam getCountParams();

        @Override
        public void addParams(k params) {
            ApiCountParam countParam = getCountParams();
            // A null ApiCountParam sends no paging fields at all.
            if (countParam != null) {
                params.a("count", countParam.getCount());
                params.a("before_id", countParam.getBeforeId());
                params.a("after_id", countParam.getAfterId());
            }
        }
    }

    /** A list sent as one JSON parameter. */
    public interface ApiArrayParam {
        ArrayList<?> getArrayParam();
    }

    /** The params of a command: the command itself, the session token and the builder's. */
    static ApiRequestParams buildParams(String command, ApiParamBuilder builder) {
        ApiRequestParams params = new ApiRequestParams();
        params.a("command", command);
        // The token is read when the params are built. Without one, empty or null, for example
        // before login, the request goes out with no token parameter.
        String token = CurrentUserApis.getUserToken();
        if (!TextUtils.isEmpty(token)) {
            params.a("token", token);
        }
        if (builder != null) {
            builder.addParams(params);
            // The extra is copied onto the params after the builder's own fields are added.
            params.setExtra(builder.getExtra());
        }
        return params;
    }

    public static void sendRequest(String command, ApiParamBuilder builder, RequestDelegate delegate) {
        send(false, command, builder, delegate);
    }

    /** Sent over the secure channel: logins, registration, passwords and addresses. */
    public static void sendSecureRequest(String command, ApiParamBuilder builder, RequestDelegate delegate) {
        send(true, command, builder, delegate);
    }

    /** A GET of a full address (another service), its reply parsed as the builder says. */
    public static void sendRequestUrl(String url, ApiParamBuilder builder, RequestDelegate delegate) {
        // Unlike send, no params are built here: no command and no token are added, and the
        // handler's command is the url itself.
        ApiParamBuilder paramBuilder = builder != null ? builder : new ApiParamBuilder();
        HttpRequestManager.requestByUrl(url, new DelegateResponseHandler(url, paramBuilder, delegate));
    }

    /**
     * Queued commands (publish, like, favourite, remove) are persisted by RequestQueue and sent in
     * order, retried on failure; the delegate gets the queue's immediate result at once.
     */
    public static void sendToQueue(String command, ApiParamBuilder builder, RequestDelegate delegate) {
        ApiRequestParams params = buildParams(command, builder);
        // Both a missing builder and a builder naming null fall back to BaseDTO.
        Class<? extends BaseDTO> parseClass = builder != null ? builder.getParseClazz() : BaseDTO.class;
        BaseDTO result = RequestQueue.enqueue(false, params, parseClass != null ? parseClass : BaseDTO.class);
        // The three calls happen synchronously on the caller's thread, in the order a network
        // request would make them; no error toast is shown, and onRequestFailure is never called
        // here.
        if (delegate != null) {
            delegate.onDataParsed(result);
            delegate.onRequestComplete(result);
            delegate.onFinish();
        }
    }

    private static void send(boolean secure, final String command, ApiParamBuilder builder,
                             final RequestDelegate delegate) {
        // A missing builder is replaced by a default one, so buildParams and the handler never get
        // null.
        final ApiParamBuilder paramBuilder = builder != null ? builder : new ApiParamBuilder();
        ApiRequestParams params = buildParams(command, paramBuilder);
        DelegateResponseHandler handler = new DelegateResponseHandler(command, paramBuilder, delegate);
        // A delegate tied to a fragment sends the request through requestForFragment with that
        // fragment.
        Fragment fragment = delegate != null ? delegate.getFragment() : null;
        if (fragment != null) {
            HttpRequestManager.requestForFragment(fragment, secure, params, handler);
        } else {
            HttpRequestManager.requestDefault(secure, params, handler);
        }
    }

    /** Turns the parsed reply into the delegate's calls. */
    static class DelegateResponseHandler extends JsonResponseHandler {
        private final String command;
        private final ApiParamBuilder builder;
        private final RequestDelegate delegate;

        DelegateResponseHandler(String command, ApiParamBuilder builder, RequestDelegate delegate) {
            this.command = command;
            this.builder = builder;
            this.delegate = delegate;
        }

        @Override
        public String getRequestCommand() {
            return command;
        }

        @Override
        public Class<? extends BaseDTO> getParseClazz() {
            // A builder returning null falls back to BaseDTO, as in sendToQueue.
            Class<? extends BaseDTO> clazz = builder.getParseClazz();
            return clazz != null ? clazz : BaseDTO.class;
        }

        @Override
        public void onDataParsed(BaseDTO data) {
            if (data == null) {
                // A null parse result throws, with the command in the message, instead of reaching
                // the delegate.
                throw new IllegalStateException("empty reply to " + command);
            }
            // updateData runs only for succeeded replies and before the delegate's onDataParsed,
            // so the delegate sees the data after that update.
            if (data.isSucceeded()) {
                data.updateData();
            }
            if (delegate != null) {
                delegate.onDataParsed(data);
            }
        }

        @Override
        public void onSuccess(BaseDTO data) {
            // Without a delegate the reply is dropped, and no error toast is shown either.
            if (delegate == null) {
                return;
            }
            // A toast needs all three: a failed reply, a delegate that shows errors and a
            // non-empty message. For example, an error code with an empty msg reaches
            // onRequestComplete silently.
            if (!data.isSucceeded() && delegate.isShowError() && !TextUtils.isEmpty(data.msg)) {
                CommonUtils.showToast(data.msg);
            }
            // Failed replies reach onRequestComplete too, and onFinish always follows it.
            delegate.onRequestComplete(data);
            delegate.onFinish();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            if (delegate == null) {
                return;
            }
            // Every failure shows the same network-error string; only the Throwable reaches the
            // delegate, and content is not passed on.
            if (delegate.isShowError()) {
                CommonUtils.showToast(XGApplication.getInstance().getString(R.string.str_network_error));
            }
            delegate.onRequestFailure(error);
            delegate.onFinish();
        }
    }
}
