/*
 * Shows the attached view's loading state, hands the request to the inherited requester with
 * itself as the callback, then hides loading and passes the server text or error message back to
 * the view.
 */
package app.ui.base;

import android.content.Context;

import javax.inject.Inject;

import app.ui.contract.ApiService;
import app.ui.contract.LoadingView;

public class ApiPresenter extends BasePresenter<LoadingView>

        implements ApiService.ResultCallback {

    private Context context;


    @Inject
    public ApiPresenter(Context context) {

        this.context = context;
    }

    @Override
    public void sendRequest(String url, String requestBody, String tag) {

        if (view != null) {
            view.showLoading();
        }

        // Passing this as the callback routes the outcome to onSuccess or onFailure below.
        requester.send(context, url, requestBody, tag, this);
    }

    @Override
    public void onSuccess(String result) {

        view.hideLoading();
        view.handleResponse(result);
    }

    @Override
    public void onFailure(String error) {

        view.hideLoading();
        view.showError(error);
    }
}
