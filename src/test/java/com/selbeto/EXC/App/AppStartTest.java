/*
 * Checks application start and log in. The running application must be the AppController singleton
 * with an Arabic default locale. A correct password leads to MainActivity and stores the session,
 * account name, number, source and branch in preferences. A wrong password starts nothing, shows
 * an alert and leaves no active user.
 */
package com.selbeto.EXC.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.selbeto.EXC.UI.activities.MainActivity;

import org.junit.Test;

import java.util.Locale;

import testing.AppTest;

public class AppStartTest extends AppTest {

    @Test
    public void theApplicationStartsInArabic() {
        assertSame(app, AppController.getInstance());
        assertEquals("ar", Locale.getDefault().getLanguage());
    }

    @Test
    public void logInStoresTheUserAndTheSession() throws Exception {
        registerAccount("agent", "secret");
        // logIn gives back the intent it started next; the refused case below expects null there.
        Intent next = logIn("agent", "secret");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(UserSession.getActiveUser());
        assertEquals(1000, UserSession.getActiveUser().getSessionId());
        assertEquals("وكيل agent", storage.prefs.helper.PrefsHelper.getInstance(app).getString("AccountName"));
        assertEquals("1001", storage.prefs.helper.PrefsHelper.getInstance(app).getString("AccountNumber"));
        assertEquals("صنعاء", storage.prefs.helper.PrefsHelper.getInstance(app).getString("SourceName"));
        assertEquals(2, storage.prefs.helper.PrefsHelper.getInstance(app).getInt("BranchId", 0));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        registerAccount("agent", "secret");
        Intent next = logIn("agent", "wrong");

        assertEquals(null, next);
        assertEquals("اسم المستخدم أو كلمة المرور غير صحيحة", alertMessage());
        assertEquals(null, UserSession.getActiveUser());
    }
}
