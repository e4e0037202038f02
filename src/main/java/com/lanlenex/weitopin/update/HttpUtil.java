/*
 * Sends POST requests with the Apache HttpClient and shares one static cookie map across all
 * requests. applyCookies writes the stored cookies into a request header, and saveCookies records
 * the Set-Cookie values from a response. postRequest ties these together, creating a new client
 * for each call and turning failures into "PostErr". It also lifts the StrictMode thread limits on
 * the calling thread so that network I/O can run there.
 */
package com.lanlenex.weitopin.update;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP helper that keeps cookies between requests.
 */
public class HttpUtil {

	/**
	 * Keyed by cookie name, so a later value for the same name replaces the earlier one. Being
	 * static, it is shared by all callers for the life of the process.
	 */
	private static HashMap<String, String> cookies = new HashMap<String, String>();

	/*
	 * Sends a POST request and returns the response body, or "PostErr" when
	 * the request fails or the status reason is not "OK".
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String postRequest(String url) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			// permitAll removes the thread policy checks, so the blocking execute below does not
			// raise the network-on-main-thread violation.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		HttpPost httpRequest = new HttpPost(url);
		String strResult = "";
		httpRequest.addHeader("User-Agent", "tezqin");
		// Send the stored cookies along with the request
		applyCookies(httpRequest);
		try {
			// A fresh client is built for each call; cookies persist only through the static map.
			HttpResponse httpResponse = createHttpClient().execute(httpRequest);

			// Remember the cookies set by the server
			saveCookies(httpResponse);
			// The body is read before the status check, so it is consumed even when the result is
			// then replaced.
			strResult = EntityUtils.toString(httpResponse.getEntity());
			// Compares the reason phrase, not the status code: a 200 response with any other
			// phrase gives "PostErr".
			if (!httpResponse.getStatusLine().getReasonPhrase().equals("OK"))
				strResult = "PostErr";

		} catch (Exception e) {
			return "PostErr";
		}
		return strResult;

	}

	/* Creates an HttpClient with 18 second timeouts */
	public static HttpClient createHttpClient() {
		BasicHttpParams params = new BasicHttpParams();
		// 18000 ms, used for both the connect timeout and the socket read timeout.
		int timeOut = 18 * 1000;
		HttpConnectionParams.setConnectionTimeout(params, timeOut);
		HttpConnectionParams.setSoTimeout(params, timeOut);
		return new DefaultHttpClient(params);
	}

	/**
	 * Stores the name/value pairs of all "Set-Cookie" headers.
	 *
	 * @param response
	 *            the response to read
	 */
	public static void saveCookies(HttpResponse response) {
		Header[] headerArr = response.getHeaders("Set-Cookie");
		if (headerArr != null) {
			for (int i = 0; i < headerArr.length; i++) {
				// Each header holds several "name=value" parts split by ';'
				String[] cookieNVArr = headerArr[i].getValue().split(";");
				for (int j = 0; j < cookieNVArr.length; j++) {
					String cookieNV = cookieNVArr[j];
					// A limit of 2 keeps any later '=' inside the value: "t=a=b" gives name t and
					// value "a=b"; a part without '=' gets an empty value.
					String[] temp = cookieNV.split("=", 2);
					String cookieName = temp[0].trim();
					String cookieValue = "";
					if (temp.length > 1) {
						cookieValue = temp[1].trim();
					}

					cookies.put(cookieName, cookieValue);
				}
			}
		}

	}

	/**
	 * Adds a "cookie" header with all stored cookies to the request.
	 *
	 * @param request
	 *            the request to fill
	 */
	public static void applyCookies(HttpPost request) {
		StringBuilder sb = new StringBuilder();

		for (Map.Entry<String, String> cookie : cookies.entrySet()) {
			String name = cookie.getKey();
			String value = cookie.getValue();

			sb.append(name);
			sb.append("=");
			sb.append(value);
			sb.append(";");
		}

		// The header is added even when the map is empty, with an empty value; the map {sid=abc}
		// gives "sid=abc;".
		request.addHeader("cookie", sb.toString());
	}
}
