package app.ui.base;

import android.app.Dialog;
import android.text.TextUtils;

import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.DateUtils;

import app.ui.contract.LoadingView;

/**
 * Fragment that sends to the default operations URL and routes results through LoadingView.
 */
public abstract class BaseDataFragment extends BaseFragment implements LoadingView {


    @Override
    public void attachPresenter() {
        presenter.attachView(this);
    }

    @Override
    public void createPresenter() {
        presenter = new ApiPresenter(D());
    }

    @Override
    public void Q0() {
        Dialog dialog = this.dialog;
        if (dialog != null)
            dialog.cancel();
        super.Q0();
    }




    protected abstract String getRequestBody();


    /**
     * With no active user, it shows a message and logs out instead of sending.
     */
    protected void requestData() {
        if (UserSession.getActiveUser() == null) {
            AppUtils.showMessage(w(), "تم انتهاء الجلسة ,,, الرجاء اعادة تسجيل الدخول");
            AppUtils.logout(w());
            return;
        }
        f.a.a.a.g(w()).h("login_time", DateUtils.getCurrentTime());


        // An empty url makes ApiServiceImpl use the operations URL from ServerConfig.
        presenter.sendRequest("", getRequestBody(), getRequestTag());

    }

    protected abstract void onSuccess(String resopnse);

    protected abstract String getRequestTag();


    @Override
    public void showLoading() {
        // dialog is created in BaseFragment.onCreateView, so calling showLoading earlier throws
        // NullPointerException.
        dialog.show();
    }

    @Override
    public void handleResponse(String response) {

        // Same empty and "[]" rule as the other bases. onSuccess receives the raw, uncleaned
        // response.
        if (!TextUtils.isEmpty(response) && !AppUtils.cleanResponse(response).equals("[]")) {

            if(AppUtils.cleanResponse(response).equals("Invalid Session")){
                AppUtils.logout(w());
                return;
            }
            else if(response.equals("PC Is Not Licenced")){
                AppUtils.showDialog(w(),"وكلاء الصرافين", "هذا الجهاز غير مرخص");
                return;
            }
            else {
                onSuccess(response);
            }

        } else {
            AppUtils.showMessage(w(), "لم يتم العثور على بيانات");
        }
    }

    @Override
    public void showError(String errorMsg) {

        AppUtils.showMessage(w(), errorMsg);
    }

    @Override
    public void hideLoading() {

        dialog.hide();
    }


}
