/*
 * Routes every request through one a_2 client owned by a lazily created single instance. All
 * public entry points are static synchronized methods, so they share the class lock with
 * getInstance, and each access to the fragment map here happens under that lock.
 * requestForFragment files the returned j handle under its Fragment, and cancelForFragment later
 * passes each filed handle to its a method. The other request methods keep no handle.
 */
package com.bravero.xigua.http;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.c.a.a.a_2;
import com.c.a.a.j;
import com.c.a.a.n;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class HttpRequestManager {

	/** System property holding the root address of the app's server. */
	public static final String ROOT_ADDRESS_PROPERTY = "xigua.api.root";

	private static HttpRequestManager instance = null;
	private a_2 asyncClient;

	// for cancel handles
    private final Map<Fragment, List<j>> requestsByFragment;

	private HttpRequestManager() {
        // Weak keys let an otherwise unreferenced Fragment be collected together with its list.
        // WeakHashMap itself is not thread-safe, so it relies on the class lock.
        requestsByFragment = new WeakHashMap<Fragment, List<j>>();
        asyncClient = new a_2();
	}

	private static synchronized HttpRequestManager getInstance() {
		if (instance == null) {
			instance = new HttpRequestManager();
		}
		return instance;
	}

    /**
     * The property is read on every call, so a change applies to the next request; when it is
     * unset, the built-in default is used.
     */
    private static String buildUrl(boolean useSsl, ApiRequestParams apiRequestParams) {
        // The server's address is a setting (system property "xigua.api.root"); the start and the
        // tests point it at the replacement server on this machine.
        String rootAddress = System.getProperty(ROOT_ADDRESS_PROPERTY, "https://api.shop.example/api/mobileapiv2?");

        String url = rootAddress + apiRequestParams.toString();
        return rootAddress;
    }

    public synchronized static void requestWithContext(Context ctx, boolean useSsl, ApiRequestParams apiRequestParams, n responseHandler) {
        HttpRequestManager.getInstance().asyncClient.b(ctx, buildUrl(useSsl, apiRequestParams), apiRequestParams, responseHandler);
    }

    public synchronized static void cancelForFragment(Fragment fragment, boolean mayInterruptIfRunning) {
        getInstance().cancelFragmentRequests(fragment, mayInterruptIfRunning);
    }

    public synchronized static void requestForFragment(Fragment fragment, boolean useSsl, ApiRequestParams apiRequestParams, n responseHandler) {
        j requestHandle = getInstance().asyncClient.a(buildUrl(useSsl, apiRequestParams), apiRequestParams, responseHandler);

        // With a null fragment the request is still sent but not tracked.
        if (fragment != null) {
            Map<Fragment, List<j>> fragmentRequests = getInstance().requestsByFragment;


            List<j> requestHandleList = fragmentRequests.get(fragment);
            if (requestHandleList == null) {
                requestHandleList = new LinkedList<j>();
                fragmentRequests.put(fragment, requestHandleList);
            }

            requestHandleList.add(requestHandle);

            // Each new request prunes every handle whose b() or a() is true, the new one included,
            // so only handles with both false remain.
            Iterator<j> iterator = requestHandleList.iterator();
            while (iterator.hasNext()) {
                j requestHandleItem = iterator.next();
                if (requestHandleItem.b() || requestHandleItem.a()) {
                    iterator.remove();
                }
            }
        }
    }

    public synchronized static void requestByUrl(String url, n responseHandler) {
        getInstance().asyncClient.a(url, responseHandler);
    }

    public synchronized static void requestDefault(boolean useSsl, ApiRequestParams requestParams, n responseHandler) {
        getInstance().asyncClient.a(buildUrl(useSsl, requestParams), requestParams, responseHandler);
    }

    /**
     * An unknown fragment is a no-op. The list is removed after the loop, so a repeated cancel for
     * the same fragment does nothing.
     */
    private void cancelFragmentRequests(final Fragment fragment, boolean mayInterruptIfRunning) {
        List<j> requestList = requestsByFragment.get(fragment);
        if (requestList != null) {
            for (j request : requestList) {
                request.a(mayInterruptIfRunning);
            }
            requestsByFragment.remove(fragment);
        }
    }


}
