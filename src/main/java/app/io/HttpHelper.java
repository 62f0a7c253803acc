/*
 * Runs HTTP requests through Apache HttpClient and turns each failure it catches into an
 * HttpException with a numeric code. execute builds a fresh client for every call, applies the two
 * timeouts and returns the raw response. createPost builds a POST whose body is the given
 * name/value pairs, form-encoded in UTF-8, ready to pass to execute.
 */
package app.io;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpHelper {
    private static int bufferSize = 8096;

	public static HttpResponse execute(HttpUriRequest request,
			int connectionTimeOut, int soTimeOut) throws HttpException {
		// Because a new DefaultHttpClient is made for each call, no connections or cookies are
		// shared between requests.
		HttpClient httpClient = new DefaultHttpClient();
		// These are the HttpClient keys for the connect timeout and the socket read timeout, both
		// in milliseconds. A value of 0 means waiting without limit.
		httpClient.getParams().setParameter("http.connection.timeout",
				Integer.valueOf(connectionTimeOut));
		httpClient.getParams().setParameter("http.socket.timeout",
				Integer.valueOf(soTimeOut));
		try {
			Utils2.logMessage("HttpConnection", "execute before");
			HttpResponse response = httpClient.execute(request);
			Utils2.logMessage("HttpConnection", "execute after");
			// A null response is reported with the same code as a protocol error, 30002.
			if (response == null)
				throw new HttpException(30002, "The connection was aborted or other problems.");
			return response;
		} catch (NullPointerException e) {
			throw new HttpException(30003, "no point error");
		} catch (ClientProtocolException e) {
			throw new HttpException(30002, "http protocol error");
		} catch (IOException e) {
			e.printStackTrace();
			// Messages ending in "aborted" or "Socket closed" get 30010, and any other I/O error
			// gets 30002.
			if (Utils2.isAbortedError(e.getMessage()))
				throw new HttpException(30010, e.getMessage());
			throw new HttpException(30002, e.getMessage());
		} catch (AssertionError e) {
			throw new HttpException(30002, e.getMessage());
		}
	}

	public static HttpPost createPost(String url, List<BasicNameValuePair> args) throws HttpException {
		Utils2.logMessage("HttpConnection", "creating HttpPost for: " + url);
		HttpPost httppost = new HttpPost(url);
		try {
			// The pairs are encoded as application/x-www-form-urlencoded text in UTF-8.
			httppost.setEntity(new UrlEncodedFormEntity(args, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new HttpException(30002, "Unable to encode http parameters.");
		} catch (ConcurrentModificationException cme) {
			throw new HttpException(30002, "Unable to encode http parameters.");
		}
		return httppost;
	}
}
