/*
 * Base fragment that, in onCreateView, applies the user language and redirects to login when no
 * user is active. It records login_time, inflates the layout, builds a progress dialog, runs the
 * setup hooks, binds views, and then calls createPresenter and attachPresenter. It also hides the
 * keyboard on pause, cancels the dialog on stop and unbinds views on destroy.
 */
package app.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selbeto.EXC.UI.activities.LoginActivity;
import com.selbeto.EXC.UI.activities.LoginActivityCustom;
import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.DateUtils;

import app.ui.contract.MvpPresenter;

import javax.inject.Inject;
import storage.prefs.helper.PrefsHelper;

public abstract class BaseFragment extends Fragment {


    /**
     * Injected, or assigned by a subclass in createPresenter during onCreateView.
     */
    @Inject
    protected MvpPresenter presenter;
    private Unbinder unbinder;
    /**
     * Built in onCreateView, so it is null before the view exists.
     */
    protected Dialog dialog;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // hide keyboard
        if (getActivity().getCurrentFocus() != null) {
            ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        // The keyboard is hidden first, while the focused view's window token is still available.
        super.onPause();
    }

    protected void setupListeners(View rootView) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public abstract void attachPresenter();

    public abstract void createPresenter();

    protected void setupViews(View rootView) {

    }


    @Override
    public void onStop() {
        if (dialog != null)
            dialog.cancel();
        super.onStop();
    }

    /**
     * Picks LoginActivity on API 23 (M) and above, and LoginActivityCustom below that. In both
     * cases it marks the intent with the InvaildSession flag.
     */
    public void redirectToLogin() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(getActivity(), LoginActivity.class);
        } else {
            intent = new Intent(getActivity(), LoginActivityCustom.class);
        }

        intent.putExtra("InvaildSession", true);
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        if (context instanceof BaseActivity) {
            IOnBackPressed backPressedHandler = (IOnBackPressed) context;
        }
    }


    /**
     * Subclasses override this to supply the layout that onCreateView inflates.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        UserSession.applyLanguage(getActivity());
        if (UserSession.getActiveUser() == null) {
            // Redirecting does not stop the rest of onCreateView, so the layout is still inflated.
            redirectToLogin();
        }

        PrefsHelper.getInstance(getActivity()).putString("login_time", DateUtils.getCurrentTime());
        View rootView = inflater.inflate(getLayoutId(), container, false);


        dialog = AppUtils.createProgressDialog(getActivity());

        // The setup hooks run before binding and before the presenter exists, so they must not
        // rely on either.
        setupViews(rootView);
        setupListeners(rootView);
        unbinder = ButterKnife.bind(this, rootView);
        // Creation must come before attaching, because attachPresenter uses the presenter that
        // createPresenter assigns.
        createPresenter();
        attachPresenter();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The unbinder is null when onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }


        super.onDestroy();
    }

}
