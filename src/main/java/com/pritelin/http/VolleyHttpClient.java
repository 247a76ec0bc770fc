/*
 * Sends form-encoded POST requests through one lazily created Volley queue per client and shows a
 * loading dialog for the duration. The raw body is decoded with the project encoding, parsed into
 * a BaseResponse and then routed. A success code goes to onRequestSuccess. Any other code, an
 * unparseable body or a network error goes to onRequestFail. onRequestError is not called anywhere
 * in this class.
 */
package com.pritelin.http;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.pritelin.sys.Constant;
import com.pritelin.view.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 以Volley发送表单POST，应答解析为BaseResponse
 */
public class VolleyHttpClient {

	private Context context;
	private RequestQueue queue;

	public VolleyHttpClient(Context context) {
		this.context = context;
	}

	public void post(String url, final Map<String, String> params, int loadingText,
			final RequestListener l) {
		if (queue == null) {
			// The queue is created with the application context, while the dialog below uses the
			// given context, which must be an activity for a dialog to show.
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		final LoadingDialog dialog = new LoadingDialog(context);
		dialog.setMessage(loadingText);
		dialog.show();
		// Runs synchronously on the caller's thread, before the request is queued.
		l.onPreRequest();
		queue.add(new Request<String>(Request.Method.POST, url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				l.onRequestFail("", VolleyErrorHelper.getMessage(context, error));
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					// The body is decoded with Constant.ENCODING regardless of any charset in the
					// response headers.
					return Response.success(new String(response.data, Constant.ENCODING),
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new VolleyError(e));
				}
			}

			@Override
			protected void deliverResponse(String text) {
				dialog.dismiss();
				BaseResponse response = null;
				try {
					// A malformed body is logged and leaves response null, which routes it to the
					// failure callback below.
					response = new Gson().fromJson(text, BaseResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (response == null) {
					l.onRequestFail("", VolleyErrorHelper.getMessage(context, new VolleyError(text)));
				} else if (Constant.RESULTSUCCESS.equals(response.getCode())) {
					l.onRequestSuccess(response);
				} else {
					// Parse and network failures pass an empty code, while server rejections pass
					// the server's own code and info.
					l.onRequestFail(response.getCode(), response.getInfo());
				}
			}
		});
	}
}
