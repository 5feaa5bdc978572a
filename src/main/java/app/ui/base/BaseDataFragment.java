/*
 * Fragment base for screens that load server data. It creates and attaches an ApiPresenter through
 * the hooks BaseFragment.onCreateView calls, and acts as the LoadingView using the inherited
 * progress dialog. requestData refuses to send without an active user, and handleResponse filters
 * empty, session and licence replies before onSuccess.
 */
package app.ui.base;

import android.text.TextUtils;

import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.DateUtils;

import app.ui.contract.LoadingView;
import storage.prefs.helper.PrefsHelper;

public abstract class BaseDataFragment extends BaseFragment implements LoadingView {


    @Override
    public void attachPresenter() {
        presenter.attachView(this);
    }

    @Override
    public void createPresenter() {
        // BaseFragment.onCreateView calls this before attachPresenter, so presenter is set when it
        // is attached.
        presenter = new ApiPresenter(getContext());
    }

    @Override
    public void onStop() {
        if (dialog != null)
            dialog.cancel();
        super.onStop();
    }




    protected abstract String getRequestBody();


    protected void requestData() {
        // With no active user it shows a message and logs out, and no request is sent.
        if (UserSession.getActiveUser() == null) {
            AppUtils.showMessage(getActivity(), "تم انتهاء الجلسة ,,, الرجاء اعادة تسجيل الدخول");
            AppUtils.logout(getActivity());
            return;
        }
        PrefsHelper.getInstance(getActivity()).putString("login_time", DateUtils.getCurrentTime());


        // The empty URL makes ApiServiceImpl use the operations URL, and the body and tag come
        // from the subclass.
        presenter.sendRequest("", getRequestBody(), getRequestTag());

    }

    protected abstract void onSuccess(String resopnse);

    protected abstract String getRequestTag();


    @Override
    public void showLoading() {
        // The dialog is created in BaseFragment.onCreateView, so this works only after the view is
        // created.
        dialog.show();
    }

    @Override
    public void handleResponse(String response) {

        if (!TextUtils.isEmpty(response) && !AppUtils.cleanResponse(response).equals("[]")) {

            if(AppUtils.cleanResponse(response).equals("Invalid Session")){
                AppUtils.logout(getActivity());
                return;
            }
            else if(response.equals("PC Is Not Licenced")){
                AppUtils.showDialog(getActivity(),"وكلاء الصرافين", "هذا الجهاز غير مرخص");
                return;
            }
            else {
                // The raw response is passed through, unlike BaseActivity, which strips and cleans
                // it first.
                onSuccess(response);
            }

        } else {
            AppUtils.showMessage(getActivity(), "لم يتم العثور على بيانات");
        }
    }

    @Override
    public void showError(String errorMsg) {

        AppUtils.showMessage(getActivity(), errorMsg);
    }

    @Override
    public void hideLoading() {

        dialog.hide();
    }


}
