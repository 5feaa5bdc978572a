/*
 * Base screen that inflates the subclass layout, checks for an active session, and wires an
 * ApiPresenter and a progress dialog to itself as the LoadingView. Subclasses supply URL, body and
 * tag and call requestData. Server text then comes back through handleResponse, which filters
 * session and licence replies before calling onSuccess. Pending requests under the screen's tag
 * are cancelled in onStop.
 */
package app.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.DateUtils;

import app.ui.contract.LoadingView;
import app.ui.contract.MvpPresenter;
import storage.prefs.helper.PrefsHelper;

public abstract class BaseActivity extends AppCompatActivity implements LoadingView {


    /**
     * Created as an ApiPresenter in onCreate, so it is null before that.
     */
    protected MvpPresenter presenter;
    private Unbinder unbinder;

    protected Dialog progressDialog;

    private void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
    protected abstract void initListeners();



    protected abstract String getRequestBody();

    /**
     * Stamps login_time and refreshes the session before sending, so each request counts as
     * activity.
     */
    protected void requestData(){
        PrefsHelper.getInstance(this).putString("login_time", DateUtils.getCurrentTime());
        AppUtils.refreshSession(this);
        presenter.sendRequest(getUrl(), getRequestBody(), getTag());

    }

    protected  abstract  void onSuccess(String resopnse);

    protected abstract String getUrl();


    protected abstract String getTag();


    @Override
    public void showLoading() {

        progressDialog.show();
    }

    @Override
    public void handleResponse(String response) {

        // An empty response, or one that cleans to "[]", shows the fixed no-data message instead
        // of calling onSuccess.
        if (!TextUtils.isEmpty(response)&&!AppUtils.cleanResponse(response).equals("[]")) {

            if(AppUtils.cleanResponse(response).equals("Invalid Session")){
                AppUtils.logout(getApplicationContext());
                return;
            }
            else if(response.equals("PC Is Not Licenced")){
                // The licence check compares the raw response, while the session check above
                // compares the cleaned one.
                AppUtils.showMessage(this, "هذا الجهاز غير مرخص");
                return;
            }
            else {
                // Only this base class strips backslashes and cleans the text before onSuccess.
                // The fragment bases pass the raw response.
                onSuccess(AppUtils.cleanResponse(response.replace("\\","")));
            }

        } else {
            AppUtils.showMessage(this, "لم يتم العثور على بيانات");
        }
    }

    @Override
    public void showError(String errorMsg) {


        // Volley error messages can be null, so a generic text is shown instead.
        if (errorMsg == null)
            errorMsg = "Error...";


        AppUtils.showMessage(this, errorMsg);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView, so the layout is inflated after the
        // language is set.
        UserSession.applyLanguage(this);
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        // Setup continues after logout is requested, so the hooks below still run.
        if (UserSession.getActiveUser() == null) {
            AppUtils.logout(getApplicationContext());
        }
        PrefsHelper.getInstance(this).putString("login_time", DateUtils.getCurrentTime());


        // The dialog and presenter exist before initListeners and initViews, which may therefore
        // call requestData.
        progressDialog = AppUtils.createProgressDialog(this);
        presenter = new ApiPresenter(getBaseContext());
        presenter.attachView(this);

        // Binding happens before the init hooks, so bound view fields are ready when they run.
        setUnbinder(ButterKnife.bind(this));

        initListeners();
        initViews();
        AppUtils.refreshSession(this);


    }



    @Override
    protected void onDestroy() {

        presenter.detachView();

        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    @Override
    public void hideLoading() {
        progressDialog.hide();
    }

    @Override
    public void onPause() {
        // hide keyboard
        if (this.getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {

        if (progressDialog != null)
            progressDialog.cancel();


        // Cancelled Volley requests do not deliver their listeners, so no callback reaches this
        // stopped activity.
        AppController.getInstance().cancelPendingRequests(getTag());
        super.onStop();
    }
}
