/*
 * Holds the attached view and an ApiServiceImpl requester that subclasses use to send requests.
 * detachView leaves the view reference as it was.
 */
package app.ui.base;

import app.ui.contract.ApiService;
import app.ui.contract.MvpPresenter;

public class BasePresenter<Tview> implements MvpPresenter<Tview> {


    /**
     * Package-private, so ApiPresenter reads it directly.
     */
    Tview view;
    protected ApiService requester;

    public BasePresenter() {
        requester = new ApiServiceImpl();
    }

    @Override
    public void attachView(Tview view) {
        this.view = view;
    }

    @Override
    public void detachView() {

    }
}
