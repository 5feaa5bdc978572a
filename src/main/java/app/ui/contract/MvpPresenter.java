package app.ui.contract;

/**
 * A presenter bound to one view. Presenters that talk to the server override sendRequest.
 */
public interface MvpPresenter<V> {

    void attachView(V view);

    void detachView();

    default void sendRequest(String url, String requestBody, String tag) {
    }
}
