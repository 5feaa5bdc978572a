package app.ui.contract;

/**
 * A screen that shows a request's progress and receives its answer.
 */
public interface LoadingView {

    void showLoading();

    void hideLoading();

    void handleResponse(String response);

    void showError(String errorMsg);
}
