/*
 * Shared static helpers for the screens: alert and toast messages, a progress dialog, a choice
 * dialog, and a password check that runs a DialogCallback only on a match. Logout clears the
 * session user and restarts at the login screen with the task cleared. Other helpers apply a
 * locale, store the context for ServerConfig, strip one layer of quotes from server replies, and
 * fill, clear or select spinners and text fields.
 */
package com.selbeto.EXC.Utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeto.EXC.Api.ServerConfig;
import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Entities.TwoValues;
import com.selbeto.EXC.Entities.User;
import com.selbeto.EXC.UI.activities.LoginActivity;
import com.selbeto.EXC.UI.activities.LoginActivityCustom;
import com.selbeto.EXC.akwa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui.adapters.TwoValuesAdapter;

/**
 * Messages, dialogs, form and spinner helpers, reply cleaning and the session's end, shared by
 * every screen.
 */
public class AppUtils {

    /**
     * Runs once the user has confirmed, for example with the right password.
     */
    public interface DialogCallback {
        /**
         * showPasswordDialog calls this from its confirm button, so it runs on the main thread and
         * never after a wrong password.
         */
        void onConfirmed();
    }

    /**
     * The single OK button has a null listener, so it only dismisses the dialog. A null title, as
     * showMessage passes, gives a dialog without a title.
     */
    private static void alert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("موافق", null)
                .show();
    }

    public static void showMessage(Context context, String message) {
        alert(context, null, message);
    }

    public static void showDialog(Context context, String title, String message) {
        alert(context, title, message);
    }

    public static void showSuccess(Context context, String message) {
        alert(context, "نجاح", message);
    }

    public static void showError(Context context, String message) {
        alert(context, "خطأ", message);
    }

    /**
     * The details (the server's reply) follow the message when there are any.
     */
    public static void showDetailedError(Context context, String message, String details) {
        // TextUtils.isEmpty treats null and "" alike, so a null details string shows only the
        // message.
        alert(context, "خطأ", TextUtils.isEmpty(details) ? message : message + "\n" + details);
    }

    public static void showWarning(Context context, String message) {
        alert(context, "تنبيه", message);
    }

    public static void showInfo(Context context, String message) {
        alert(context, "معلومات", message);
    }

    /**
     * The server's reply as it came.
     */
    public static void showResponse(Context context, String response) {
        alert(context, "رد الخادم", response);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void log(String message) {
        Log.d("SR_TEST", message);
    }

    /**
     * The dialog is returned unshown and cannot be cancelled with back or an outside touch, so the
     * caller must both show and dismiss it.
     */
    public static Dialog createProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A dialog with a title and two options, each with its own click listener.
     */
    public static AlertDialog.Builder buildChoiceDialog(Context context, String title, String firstOption,
                                                        String secondOption, View.OnClickListener onFirst,
                                                        View.OnClickListener onSecond) {
        // It is inflated without a parent because the view becomes the dialog's content. The
        // buttons run only the given listeners, so any dismissing is up to them or the caller of
        // the returned builder.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choice, null);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(title);
        Button first = view.findViewById(R.id.btnFirst);
        first.setText(firstOption);
        first.setOnClickListener(onFirst);
        Button second = view.findViewById(R.id.btnSecond);
        second.setText(secondOption);
        second.setOnClickListener(onSecond);
        return new AlertDialog.Builder(context).setView(view);
    }

    /**
     * Asks for the user's password and runs the callback only when it matches the one the user
     * logged in with.
     */
    public static void showPasswordDialog(final Context context, final DialogCallback callback) {
        final EditText password = new EditText(context);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(context)
                .setTitle("تأكيد كلمة المرور")
                .setView(password)
                .setPositiveButton("تأكيد", (dialog, which) -> {
                    User user = UserSession.getActiveUser();
                    boolean right = false;
                    try {
                        // The typed text is passed through Security.encrypt and compared with the
                        // stored getUserPassword string. With no active user, or if encrypt
                        // throws, right stays false and only the toast appears.
                        right = user != null && Security.encrypt(password.getText().toString()).equals(user.getUserPassword());
                    } catch (Exception e) {
                        log(e.getMessage());
                    }
                    if (right) {
                        callback.onConfirmed();
                    } else {
                        showToast(context, "كلمة المرور غير صحيحة");
                    }
                })
                .setNegativeButton("إلغاء", null)
                .show();
    }

    /**
     * Ends the session and opens the log-in screen.
     */
    public static void logout(Context context) {
        // The active user is cleared before the login screen starts, so nothing else can use the
        // old session.
        UserSession.setActiveUser(null);
        // On API 23 (M) and later LoginActivity opens, and on older releases LoginActivityCustom
        // does.
        Intent intent = new Intent(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? LoginActivity.class : LoginActivityCustom.class);
        intent.putExtra("InvaildSession", true);
        // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK removes the
        // earlier screens so back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Brings the screen back to the session's language.
     */
    public static void refreshSession(Activity activity) {
        UserSession.applyLanguage(activity);
    }

    public static void setLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // This changes the context's existing Resources configuration in place, so later lookups
        // through those resources use the new locale.
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static Resources getLocalizedResources(Context context, Locale locale) {
        // The configuration is copied first, so the context's own resources keep their locale and
        // only the returned Resources use the new one.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getResources();
    }

    /**
     * The string in the app's language.
     */
    public static String getString(Context context, int resId) {
        // Locale.getDefault is the JVM's default locale, which the string is looked up in.
        return getLocalizedResources(context, Locale.getDefault()).getString(resId);
    }

    /**
     * Requests made after this go to the context's server settings.
     */
    public static void initialize(Context context) {
        // The context is kept in a static field of ServerConfig, so it must be set before any
        // request that reads it.
        ServerConfig.appContext = context;
    }

    public static void openWhatsApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://wa.me/" + context.getString(R.string.company_whatsapp)));
        context.startActivity(intent);
    }

    /**
     * The server answers a JSON string that wraps the data: this peels one layer of quotes.
     */
    public static String cleanResponse(String response) {
        // The reply is trimmed first, then one surrounding pair of quotes is removed: "\"abc\""
        // becomes abc. A lone quote is left as it is, and inner escapes are not undone.
        String text = response.trim();
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length() - 1);
        }
        return text;
    }

    /**
     * The digits of the text, in order.
     */
    public static String extractNumbers(String text) {
        // Every non-digit is removed: "A1-b2 3" gives "123", and text without digits gives "".
        return text.replaceAll("[^0-9]", "");
    }

    public static boolean isEmpty(EditText field) {
        // The text is trimmed first, so a field holding only spaces counts as empty.
        return TextUtils.isEmpty(field.getText().toString().trim());
    }

    public static void clearFields(EditText... fields) {
        for (EditText field : fields) {
            field.setText("");
        }
    }

    public static void clearSpinners(Spinner... spinners) {
        for (Spinner spinner : spinners) {
            // This goes back to the first item rather than clearing the selection.
            spinner.setSelection(0);
        }
    }

    public static void fillSpinner(Context context, Spinner spinner, List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public static void fillClassSpinner(Context context, Spinner spinner, ArrayList<TwoValues> items) {
        spinner.setAdapter(new TwoValuesAdapter(context, items));
    }

    public static void selectSpinnerItem(Context context, Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Each item's toString is compared exactly. The first match is selected, and if none
            // matches the current selection stays.
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
    }
}
