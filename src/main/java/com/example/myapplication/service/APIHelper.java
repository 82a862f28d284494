/*
 * Wraps a Volley StringRequest so a caller can build a request, attach a success and an error
 * callback, optionally change its retry policy, and then call send. Each constructor builds the
 * request at once. Its Volley callbacks read the listener fields only when a response arrives, so
 * listeners set before send() are the ones used. The setters return the wrapped StringRequest
 * rather than the helper, so they cannot be chained on APIHelper.
 */
package com.example.myapplication.service;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;

public class APIHelper {
    private OnResponseCompleteListener mOnResponseCompleteListener;
    private OnResponseErrorListener mOnResponseErrorListener;
    /**
     * Built by each constructor and never replaced, so each helper stands for a single request.
     */
    private StringRequest mRequest;

    public interface OnResponseCompleteListener {
        void onResponseComplete(String response);
    }

    public interface OnResponseErrorListener {
        void onResponseError(VolleyError error);
    }

    /**
     * Used for form-style calls; both callbacks log the body or error under the tags "response"
     * and "error-response" before forwarding it.
     */
    public APIHelper(int method, String url, final HashMap<String, String> params) {
        mRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response", response);
                if (mOnResponseCompleteListener != null)
                    mOnResponseCompleteListener.onResponseComplete(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error-response", error.toString());
                if (mOnResponseErrorListener != null)
                    mOnResponseErrorListener.onResponseError(error);
            }
        }) {
            // Volley asks for this map when it builds the body of a POST or PUT, where it is
            // form-encoded. For a GET it is not used.
            @Override
            public HashMap<String, String> getParams() {
                return params;
            }
        };
    }

    /**
     * Same as the params constructor, but getHeaders also returns the caller's map, so the caller
     * must supply every header the server needs.
     */
    public APIHelper(int method, String url, final HashMap<String, String> params, final HashMap<String, String> headers) {
        mRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response", response);
                if (mOnResponseCompleteListener != null)
                    mOnResponseCompleteListener.onResponseComplete(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error-response", error.toString());
                if (mOnResponseErrorListener != null)
                    mOnResponseErrorListener.onResponseError(error);
            }
        }) {
            @Override
            public HashMap<String, String> getParams() {
                return params;
            }

            @Override
            public HashMap<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }
        };
    }

    /**
     * A plain GET with no parameters, headers or logging; only the listeners see the outcome.
     */
    public APIHelper(String url) {
        mRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (mOnResponseCompleteListener != null)
                    mOnResponseCompleteListener.onResponseComplete(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mOnResponseErrorListener != null)
                    mOnResponseErrorListener.onResponseError(error);
            }
        });
    }

    /**
     * Stored rather than called at once, so it only takes effect for a response that arrives after
     * this assignment.
     */
    public StringRequest setOnResponseCompleteListener(OnResponseCompleteListener listener) {
        mOnResponseCompleteListener = listener;
        return mRequest;

    }

    public StringRequest setOnResponseErrorListener(OnResponseErrorListener listener) {
        mOnResponseErrorListener = listener;

        return mRequest;
    }


    /**
     * Arguments map in order onto DefaultRetryPolicy: timeout in milliseconds, maximum retries and
     * backoff multiplier. Because the int multiplier is widened to float, only whole multipliers
     * such as 1 or 2 can be given.
     */
    public StringRequest setTimeOut(int defaultTimeout, int defaultRetry, int defaultBackoffMultiplier) {
        if (mRequest != null) {
            mRequest.setRetryPolicy(
                    new DefaultRetryPolicy(defaultTimeout, defaultRetry, defaultBackoffMultiplier)
            );
        }
        return mRequest;
    }

    /**
     * Replaces the retry policy with a timeout of 0 ms, 1 retry and a multiplier of 1.
     */
    public StringRequest removeTimeout() {
        if (mRequest != null) {
            mRequest.setRetryPolicy(
                    new DefaultRetryPolicy(0, 1, 1f)
            );
        }
        return mRequest;
    }



    /**
     * Hands the request to the application-wide queue kept by App, which runs it off the main
     * thread and delivers the callbacks later.
     */
    public void send() {
        if (mRequest != null) {
            App.getInstance().addToReqQueue(mRequest);
        }
    }
}
