/*
 * Drives BaseDataFragment's request path through a small ProbeFragment hosted in MainActivity:
 * each case sets a body, calls requestData, then checks the stub's rows, the alert text and
 * onSuccess. A reply with data reaches onSuccess, and an empty list reply shows the no-data alert.
 * Replacing the active user logs out to LoginActivity without sending anything. A DeviceID changed
 * after registration is refused.
 */
package app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Entities.User;
import com.selbeto.EXC.UI.activities.LoginActivity;
import com.selbeto.EXC.UI.activities.MainActivity;
import com.selbeto.EXC.akwa.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import app.core.common.network.RequestBuilder;
import exchange.ExchangeStub;
import testing.AppTest;

public class RequestPathTest extends AppTest {

    /**
     * Minimal concrete subclass: a stock layout, a body the test assigns, and the response kept so
     * tests can poll for it.
     */
    public static class ProbeFragment extends BaseDataFragment {
        String body;
        String received;

        @Override
        protected int getLayoutId() {
            return R.layout.spinner_two_values;
        }

        @Override
        protected String getRequestBody() {
            return body;
        }

        @Override
        protected void onSuccess(String response) {
            received = response;
        }

        @Override
        protected String getRequestTag() {
            return "probe";
        }
    }

    /**
     * commitNow attaches the fragment synchronously, so it is in place before the body is set and
     * requestData runs.
     */
    private ProbeFragment probe(String body) {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProbeFragment fragment = new ProbeFragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "probe").commitNow();
        fragment.body = body;
        fragment.requestData();
        return fragment;
    }

    @Test
    public void aRowReachesTheStandInAndItsAnswerReachesOnSuccess() throws Exception {
        loggedIn();
        ProbeFragment fragment = probe(RequestBuilder.buildRequest(app, 0, "{\"Amount\":500}", "EBS.Tests.frmProbe", "").toString());
        // The answer arrives asynchronously, so the test polls until onSuccess has stored it.
        waitFor(() -> fragment.received != null);

        assertEquals(1, stub.rows("Tests.frmProbe").size());
        // The reply carries its fields with escaped quotes, so the check matches the escaped form
        // of ID 1.
        assertTrue(fragment.received, fragment.received.contains("\\\"ID\\\":1"));
    }

    @Test
    public void anEmptyListShowsNoData() throws Exception {
        loggedIn();
        // The List operation is replaced by one returning no rows; the fragment must turn this
        // into the no-data alert instead of calling onSuccess.
        stub.addOperation("Tests.frmProbe/List", (account, opInfo) -> ExchangeStub.rowsReply(new ArrayList<>()));
        ProbeFragment fragment = probe(RequestBuilder.buildMethodRequest(app, 4, "", "Tests.frmProbe", "",
                new com.selbeto.EXC.Entities.MethodInfo("List", new Object[0])).toString());

        assertEquals("لم يتم العثور على بيانات", alertMessage());
        assertNull(fragment.received);
    }

    @Test
    public void anUnknownSessionLogsOut() throws Exception {
        loggedIn();
        UserSession.setActiveUser(new User(999, "x"));
        ProbeFragment fragment = probe(RequestBuilder.buildRequest(app, 0, "{}", "Tests.frmProbe", "").toString());
        waitFor(() -> UserSession.getActiveUser() == null);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(fragment.received);
        assertTrue(stub.rows("Tests.frmProbe").isEmpty());
    }

    @Test
    public void anUnlicensedDeviceIsRefused() throws Exception {
        registerAccount("agent", "secret");
        // DeviceID is changed between registering the account and logging in, which must end in
        // the unlicensed-device alert.
        storage.prefs.helper.PrefsHelper.getInstance(app).putString("DeviceID", "another-device");
        logIn("agent", "secret");
        ProbeFragment fragment = probe(RequestBuilder.buildRequest(app, 0, "{}", "Tests.frmProbe", "").toString());

        assertEquals("هذا الجهاز غير مرخص", alertMessage());
        assertNull(fragment.received);
    }
}
