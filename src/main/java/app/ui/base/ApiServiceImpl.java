/*
 * Builds a POST request that delivers its string response to a ResultCallback and queues it on the
 * app-wide Volley queue under a tag. The tag lets callers cancel the request later by that same
 * tag.
 */
package app.ui.base;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selbeto.EXC.Api.ServerConfig;
import com.selbeto.EXC.App.AppController;

import app.ui.contract.ApiService;
import app.ui.contract.ApiService.ResultCallback;
import app.ui.network.JsonRequest;

public class ApiServiceImpl implements ApiService {


    @Override
    public void send(Context context, String url, String requestBody, String tag, ResultCallback callback) {

        ServerConfig.appContext = context;
        // A null or empty url falls back to the configured operations URL. BaseDataFragment always
        // passes an empty string, so its requests go there.
        String requestUrl = url == null || url.isEmpty() ? new ServerConfig(context).operationsUrl : url;

        Request<String> jsonRequest = new JsonRequest(Request.Method.POST, requestUrl, requestBody,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The Volley message may be null. BaseActivity.showError replaces null
                        // with a generic text.
                        callback.onFailure(error.getMessage());
                    }
                });
        // With no retries and no caching, each call reaches the server at most once and is never
        // answered from cache.
        jsonRequest.setRetryPolicy(AppController.createNoRetryPolicy());
        jsonRequest.setShouldCache(false);

        AppController.getInstance().addToRequestQueue(jsonRequest, tag);
    }
}
