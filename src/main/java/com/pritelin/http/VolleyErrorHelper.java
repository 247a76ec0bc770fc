/*
 * Turns a Volley error into a user-facing message from the app's string resources. getMessage
 * tests the error's class in a fixed order: timeouts first, then server and authorization
 * failures, which handleServerError refines by HTTP status, then network failures, with a generic
 * network message for anything else.
 */
package com.pritelin.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.pritelin.shopeasy.R;

public class VolleyErrorHelper {

	public static String getMessage(Context context, VolleyError error) {
		String str = "";

		if (error instanceof TimeoutError) {
			// A timeout gets the same server_error text that handleServerError uses for status
			// codes it does not list.
			str = context.getResources().getString(R.string.server_error);
		} else if (isServerProblem(error)) {
			str = handleServerError(context, error);
		} else {
			if (isNetworkProblem(error)) {
				str = context.getResources().getString(R.string.no_internet);
			} else {
				str = context.getResources().getString(R.string.network_error);
			}
		}
		return str;
	}

	/**
	 * Determines whether the error is related to network
	 */
	private static boolean isNetworkProblem(VolleyError error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	/**
	 * Determines whether the error is related to server
	 */
	private static boolean isServerProblem(VolleyError error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

	/**
	 * Maps the server error to a stock message based on the response status
	 * code.
	 */
	private static String handleServerError(Context context, VolleyError error) {

		NetworkResponse response = error.networkResponse;
		String str = "";

		if (response != null) {
			// For example, a 401, 404 or 422 reply yields resourse_error, while a 500 falls to the
			// default and yields server_error.
			switch (response.statusCode) {
			case 404:
			case 422:
			case 401:
				str = context.getResources().getString(R.string.resourse_error);
				break;
			default:
				// Server Down Error
				str = context.getResources().getString(R.string.server_error);
				break;
			}

		} else {
			// A server or auth error with no response attached is reported as network_error.
			str = context.getResources().getString(R.string.network_error);
		}

		return str;
	}

}
