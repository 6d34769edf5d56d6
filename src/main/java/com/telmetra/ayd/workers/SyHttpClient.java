/*
 * Sends every HTTP request of the app through one shared AsyncHttpClient, whose connect and socket
 * timeouts are set once in the static block before any request. get builds the full URL for each
 * call; cancel drops the requests that were started with a given context.
 */
package com.telmetra.ayd.workers;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmetra.ayd.support.Params;

import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * One AsyncHttpClient for the app; paths are relative to Params.URLStrings.BASE, or to the
 * ayd.base.url system property when it is set.
 */
public class SyHttpClient {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	static {
		HttpParams httpParams = client.getHttpClient().getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, Params.ConnectionSettings.CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, Params.ConnectionSettings.CONNECTION_SOCKET_TIMEOUT);
	}

	public static void get(Context context, String path, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// The ayd.base.url property is read on every call rather than cached, so a new value takes
		// effect on the next request; the path is appended to the base as it is, with no separator
		// added.
		client.get(context, System.getProperty("ayd.base.url", Params.URLStrings.BASE) + path,
				params, responseHandler);
	}

	public static void cancel(Context context) {
		// The second argument lets requests that are already running be interrupted, not only
		// those still queued.
		client.cancelRequests(context, true);
	}
}
