package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.UI.activities.LoginActivity;
import com.selbeto.EXC.UI.activities.TestKotlinActivity;
import com.selbeto.EXC.Utilities.Security;
import com.selbeto.EXC.akwa.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.common.network.RequestBuilder;
import app.ui.base.ApiServiceImpl;
import app.ui.contract.ApiService;
import exchange.ExchangeStub;
import storage.prefs.helper.PrefsHelper;

/**
 * Runs each test against the server stand-in, with the app's settings pointed at it and no user
 * logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String DEVICE = "device-1";
    protected ExchangeStub stub;
    protected AppController app;

    @Before
    public void pointAppAtStub() throws Exception {
        stub = ExchangeStub.start();
        app = (AppController) RuntimeEnvironment.getApplication();
        PrefsHelper prefs = PrefsHelper.getInstance(app);
        prefs.putString("EndPoint", "http://127.0.0.1:");
        prefs.putString("Port", String.valueOf(ExchangeStub.PORT));
        prefs.putString("DeviceID", DEVICE);
        UserSession.setActiveUser(null);
    }

    /** Runs the main looper until the condition holds: answers arrive on Volley's threads first. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The message of the newest alert dialog, once one is shown. */
    public static String alertMessage() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    /** Opens the filter dialog of a list screen and returns its view. */
    public static View openFilter(FragmentActivity host, View list) {
        list.findViewById(R.id.ivFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("filterDialogFragment")).getView();
    }

    /**
     * Applies an empty value, which the dialog refuses, then a value no row has, which empties the
     * list, then resets the filters, which shows the rows again.
     */
    public static void filterAndReset(FragmentActivity host, View list, RecyclerView rows) {
        View filter = openFilter(host, list);
        filter.findViewById(R.id.btnApply).performClick();
        assertEquals("الرجاء إدخال القيمة", ((EditText) filter.findViewById(R.id.edFilterValue)).getError().toString());
        ((EditText) filter.findViewById(R.id.edFilterValue)).setText("1");
        filter.findViewById(R.id.btnApply).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        openFilter(host, list).findViewById(R.id.btnReset).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
    }

    /** Starts the app from its launcher, lets the splash run out and returns the screen it opened. */
    public static Intent launch() {
        Activity launcher = Robolectric.buildActivity(TestKotlinActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** An account registered with the stand-in from this device, as a registration leaves it. */
    protected JsonObject registerAccount(String userName, String password) throws Exception {
        JsonObject account = new JsonObject();
        account.addProperty("CustomerName", "وكيل " + userName);
        account.addProperty("UserName", userName);
        account.addProperty("UserPassword", Security.encrypt(password));
        account.addProperty("PhoneNumber", "967771234567");
        account.addProperty("TheDefaultBranchId", "2");
        account.addProperty("DeviceID", DEVICE);
        return stub.addAccount(account);
    }

    /** Logs in through the log-in screen and returns the screen it opened. */
    protected Intent logIn(String userName, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(login).peekNextStartedActivity();
    }

    /** Adds a row to a form through the app's request path, as the agent's session, and waits for the answer. */
    protected void post(Object row, String form) {
        String body = RequestBuilder.buildRequest(app, 0, new GsonBuilder().serializeNulls().create().toJson(row), form, "").toString();
        String[] answer = new String[1];
        new ApiServiceImpl().send(app, "", body, "test", new ApiService.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(String result) {
                answer[0] = result;
            }
        });
        waitFor(() -> answer[0] != null);
    }

    /** A registered agent, logged in. */
    protected JsonObject loggedIn() throws Exception {
        JsonObject account = registerAccount("agent", "secret");
        logIn("agent", "secret");
        return account;
    }
}
