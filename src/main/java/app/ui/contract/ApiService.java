package app.ui.contract;

import android.content.Context;

/**
 * Sends one request body to a URL and hands the raw answer, or the error message, to the callback.
 */
public interface ApiService {

    void send(Context context, String url, String requestBody, String tag, ResultCallback callback);

    interface ResultCallback {
        void onSuccess(String result);

        void onFailure(String error);
    }
}
