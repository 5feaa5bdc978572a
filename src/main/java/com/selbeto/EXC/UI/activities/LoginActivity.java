/*
 * Checks that both fields are filled and encrypts the password with Security. It then posts the
 * user name, the encrypted password and the stored DeviceID as JSON to the exchanger's "Login"
 * endpoint. A reply that is a JSON object saves the account fields to PrefsHelper and a User with
 * the session id to UserSession, then opens MainActivity. Any other reply, or one that fails to
 * parse, shows the wrong-credentials message, and a transport failure shows the no-connection
 * message. The same encrypted string is sent and kept in the User.
 */
package com.selbeto.EXC.UI.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selbeto.EXC.Api.ServerConfig;
import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Entities.User;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.Security;
import com.selbeto.EXC.akwa.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import app.ui.base.ApiServiceImpl;
import app.ui.contract.ApiService;
import storage.prefs.helper.PrefsHelper;

/**
 * Logs the user in against the exchange service, keeps the session and the user's account
 * details that every screen reads, and opens the main screen.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Each key is copied from the reply into prefs under the same name. getString throws
     * JSONException on a missing key, which onSuccess turns into the wrong-credentials message.
     */
    private static final String[] USER_KEYS = {"UserID", "UserName", "FullName", "AccountName", "AccountNumber",
            "BranchName", "SourceName"};

    private EditText userName;
    private EditText password;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before setContentView, so the chosen language is in place when the layout is
        // inflated.
        UserSession.applyLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userName = findViewById(R.id.et_username);
        password = findViewById(R.id.et_password);
        progressDialog = AppUtils.createProgressDialog(this);
        // The "InvaildSession" extra, spelled as it stands, only adds the session-expired toast.
        if (getIntent().getBooleanExtra("InvaildSession", false)) {
            AppUtils.showToast(this, "تم انتهاء الجلسة ,,, الرجاء اعادة تسجيل الدخول");
        }
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // An empty field stops here, before any encryption or network call.
        if (AppUtils.isEmpty(userName) || AppUtils.isEmpty(password)) {
            AppUtils.showMessage(this, "الرجاء ادخال اسم المستخدم وكلمة المرور");
            return;
        }
        final String encryptedPassword;
        try {
            // If encryption fails, the error is shown and no request is sent.
            encryptedPassword = Security.encrypt(password.getText().toString());
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            AppUtils.showError(this, e.getMessage());
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("UserName", userName.getText().toString().trim());
        params.put("UserPassword", encryptedPassword);
        params.put("DeviceID", PrefsHelper.getInstance(this).getString("DeviceID"));

        // The static context is set before a ServerConfig is built and its exchangerUrl is read.
        ServerConfig.appContext = this;
        String url = new ServerConfig(this).exchangerUrl + "Login";
        progressDialog.show();
        new ApiServiceImpl().send(this, url, new Gson().toJson(params), "login", new ApiService.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                // Backslashes are stripped first, so an escaped reply such as {\"UserID\":1}
                // becomes {"UserID":1}. Only a cleaned reply that starts with "{" counts as
                // success.
                String reply = AppUtils.cleanResponse(result.replace("\\", ""));
                try {
                    if (reply.startsWith("{")) {
                        // The session is saved before MainActivity starts, and finish removes the
                        // log-in screen from the back stack.
                        saveSession(new JSONObject(reply), encryptedPassword);
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    AppUtils.log(e.getMessage());
                }
                AppUtils.showMessage(LoginActivity.this, "اسم المستخدم أو كلمة المرور غير صحيحة");
            }

            @Override
            public void onFailure(String error) {
                progressDialog.dismiss();
                AppUtils.showMessage(LoginActivity.this, "لا يوجد اتصال بالهوست ");
            }
        });
    }

    /**
     * Throws on the first missing key, after the earlier keys are already stored. The User is set
     * only after all keys, BranchId and SessionID have been read.
     */
    private void saveSession(JSONObject reply, String encryptedPassword) throws JSONException {
        PrefsHelper prefs = PrefsHelper.getInstance(this);
        for (String key : USER_KEYS) {
            prefs.putString(key, reply.getString(key));
        }
        prefs.putInt("BranchId", reply.getInt("BranchId"));
        UserSession.setActiveUser(new User(reply.getInt("SessionID"), encryptedPassword));
    }
}
