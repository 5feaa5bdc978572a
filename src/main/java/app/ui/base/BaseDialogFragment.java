/*
 * Full-screen dialog fragment that runs its own request cycle. onCreateView inflates the layout,
 * creates an ApiPresenter attached to this LoadingView and a progress dialog, then runs the
 * subclass init hooks. requestData sends through the presenter. handleResponse logs the text and
 * filters empty, session and licence replies before onSuccess. onStop cancels the progress dialog
 * and any pending requests under the subclass tag.
 */
package app.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.DateUtils;
import com.selbeto.EXC.akwa.R;

import app.ui.contract.LoadingView;
import storage.prefs.helper.PrefsHelper;

public abstract class BaseDialogFragment extends DialogFragment implements LoadingView {

    /**
     * Captured in onCreateView and used to build the progress dialog.
     */
    protected Activity activity;

    /**
     * A new presenter is created each time onCreateView runs.
     */
    private ApiPresenter presenter;
    private Dialog dialog;

    View rootView;


    @Override
    public void onStart() {

        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {

            Window window = dialog.getWindow();
            // Stretches the dialog window to fill the screen in both directions.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setWindowAnimations(R.style.dialogFragmentAnimation);

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning false leaves every key, including back, to default handling.
                    return false; // pass on to be processed as normal
                }
            });

        }
    }

    @Override
    public void onStop() {
        // This field is the progress dialog from onCreateView. onStart uses a local variable with
        // the same name.
        if (dialog != null)
            dialog.cancel();
        // Requests still queued under this tag are dropped so no callback arrives after stop.
        AppController.getInstance().cancelPendingRequests(getRequestTag());
        super.onStop();
    }


    protected abstract void initViews(View rootView);

    protected abstract void initListeners(View rootView);

    protected abstract int getLayoutId();


    protected abstract String getRequestBody();

    /**
     * No active-user check here, unlike BaseDataFragment. It only stamps login_time before
     * sending.
     */
    protected void requestData() {

        PrefsHelper.getInstance(getActivity()).putString("login_time", DateUtils.getCurrentTime());
        presenter.sendRequest(getUrl(), getRequestBody(), getRequestTag());

    }

    protected abstract void onSuccess(String resopnse);

    protected abstract String getUrl();


    protected abstract String getRequestTag();

    @Override
    public void showLoading() {

        dialog.show();
    }

    @Override
    public void handleResponse(String response) {

        // The full raw response is logged before any filtering.
        AppUtils.log(response);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogFullscreen);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);

        PrefsHelper.getInstance(getActivity()).putString("login_time", DateUtils.getCurrentTime());
        activity = getActivity();
        presenter = new ApiPresenter(getContext());
        presenter.attachView(this);

        // The progress dialog depends on activity, assigned two lines above.
        dialog = AppUtils.createProgressDialog(activity);

        // Subclass hooks get rootView because they run before ButterKnife.bind fills annotated
        // fields.
        initViews(rootView);
        initListeners(rootView);
        ButterKnife.bind(this, rootView);

        return rootView;
    }


}
