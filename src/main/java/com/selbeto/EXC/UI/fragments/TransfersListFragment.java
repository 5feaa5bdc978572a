/*
 * Shows a list of delivered transfers fetched from the server, filtered by period, dates and
 * optional amount, receiver and notes filters. setupViews binds the views, builds the date pickers
 * and fills the period spinner. setupListeners then sets the initial dates, creates the adapter
 * and wires the spinner, swipe refresh and filter dialog. Every reload goes through loadTransfers,
 * which reads the shared date and filter fields, posts them as JSON and passes a matching reply to
 * parseTransfers to fill the adapter. showLoading and hideLoading bracket each request.
 */
package com.selbeto.EXC.UI.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.shared.core.callbacks.FilterCallback;
import app.ui.base.BaseDataFragment;
import app.shared.core.listeners.ClickListener;
import app.ui.network.JsonRequest;
import app.shared.core.ui.adapters.TransfersDeliveringAdapter;
import app.reports.balancesheet.FilterDialogFragment;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Api.ServerConfig;
import com.selbeto.EXC.Entities.TransfersDelivering;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.DateUtils;
import com.selbeto.EXC.akwa.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import storage.prefs.helper.PrefsHelper;

public class TransfersListFragment extends BaseDataFragment implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private Dialog progressDialog;
    private TransfersDeliveringAdapter adapter;
    private RecyclerView recyclerView;
    private DatePickerDialog toDatePicker;
    private TextView emptyView;

    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView dateImage;
    private ImageView filterButton;

    /**
     * Starts as "-", but setupListeners replaces it with the current date before any load.
     */
    private String fromDate = "-";
    /**
     * Has no initial value; only the to-date picker and spinner positions 2 and 3 assign it, so
     * every other path sends whatever it last held.
     */
    private String toDate;
    private TextView toDateText;
    private TextView fromDateText;
    private int sessionId;
    private DatePickerDialog fromDatePicker;
    private DatePickerDialog dayDatePicker;
    private Spinner periodSpinner;
    private SimpleDateFormat dateFormat;
    private LinearLayout dateLayout;
    /**
     * "-" marks a filter as unset. The filter dialog overwrites one of these at a time, and
     * onReset puts all three back to "-".
     */
    private String amountFilter = "-";
    private String receiverFilter = "-";
    private String notesFilter = "-";


    @Override
    public void onClick(View v) {

        // Maps the tapped view to its picker: the date icon opens the single-day picker and the
        // two date texts open the range pickers. Any other view returns before show is reached, so
        // toClick is never null at that call.
        DatePickerDialog toClick = null;

        if (v == dateImage)
            toClick = dayDatePicker;
        else if (v == fromDateText)
            toClick = fromDatePicker;
        else if (v == toDateText)
            toClick = toDatePicker;
        else
            return;

        toClick.show();

    }

    /**
     * The list is emptied before the request is built, so old rows disappear even when the request
     * fails.
     */
    private void loadTransfers() {

        adapter.clearItems();


        showLoading();
        try {
            // The session id comes from the active user. If anything in this block throws, the
            // catch hides the loading UI and no request is queued.
            sessionId = UserSession.getActiveUser().getSessionId();
            String url;
            Map<Object, String> payloadMap = new HashMap<>();
            payloadMap.put("SessionID", String.valueOf(sessionId));
            payloadMap.put("DeviceID", PrefsHelper.getInstance(getActivity()).getString("DeviceID"));
            payloadMap.put("AccountName", PrefsHelper.getInstance(getActivity()).getString("AccountName"));
            payloadMap.put("TheStartDate", fromDate);
            payloadMap.put("TheEndDate", toDate);
            // The period is sent as the selected spinner label text, not as its index.
            payloadMap.put("PeriodType", periodSpinner.getSelectedItem().toString());
            payloadMap.put("Amount", amountFilter);
            payloadMap.put("ReceiverName", receiverFilter);
            payloadMap.put("Notes", notesFilter);

            Gson gson = new Gson();

            final String requestBody = gson.toJson(payloadMap);
            url = new ServerConfig(getActivity()).exchangerUrl + "GetListTransfersDelivering";

            JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, url, requestBody, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    hideLoading();
                    // Rows are parsed only when the body contains "ID", after backslashes are
                    // removed and cleanResponse is applied. An empty result is matched against the
                    // quoted text "[]", and any other body is shown in a dialog.
                    if (response.contains("ID"))
                        parseTransfers(AppUtils.cleanResponse(response.replace("\\", "")));
                    else if (response.equals("\"[]\""))
                        AppUtils.showMessage(getActivity(), "لا توجد بيانات");
                    else
                        AppUtils.showDialog(getActivity(), "الحوالات", response);

                    // Runs after each of the three response branches, so the empty text appears
                    // whenever the adapter ends up with no items.
                    updateEmptyView();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                    // Only dismisses the loading UI and toasts the Volley message; the empty view
                    // is not refreshed on this path.
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

            // Uses a long retry policy and no caching, and the request is queued under the tag
            // "regions".
            jsonRequest.setRetryPolicy(AppController.createLongRetryPolicy());
            jsonRequest.setShouldCache(false);

            AppController.getInstance().addToRequestQueue(jsonRequest, "regions");

        } catch (Exception e) {
            Log.i(TransfersListFragment.class.getName(), "error >> " + e.getMessage());
            hideLoading();
        }
    }

    /**
     * Shows either the empty text or the list depending on the item count; a missing adapter
     * counts as empty.
     */
    private void updateEmptyView() {

        if (adapter != null && adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The spinner listener in setupListeners branches on positions 0 to 3 in this order, and only
     * position 3 shows the date range layout.
     */
    private void setupPeriodSpinner() {
        List<String> list = new ArrayList<>();
        list.add("خلال يوم");
        list.add("خلال شهر");
        list.add("حتى يوم");
        list.add("خلال الفترة من");

        AppUtils.fillSpinner(getActivity(), periodSpinner, list);
    }

    public static TransfersListFragment newInstance() {
        return new TransfersListFragment();
    }

    @Override
    public void onRefresh() {
        loadTransfers();
    }

    /**
     * Builds one TransfersDelivering per array element from the Arabic-keyed fields, then hands
     * the whole list to the adapter at once. The getX calls throw JSONException on a missing key,
     * which abandons the whole batch and shows the message as a toast.
     */
    private boolean parseTransfers(String json) {
        ArrayList<TransfersDelivering> transfersList = new ArrayList<>();
        TransfersDelivering transfersDelivering;
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int count = 0; count < jsonArray.length(); count++) {
                JSONObject object = jsonArray.getJSONObject(count);
                transfersDelivering = new TransfersDelivering();
                // Uses optInt, so a missing ID becomes 0 instead of failing the row.
                transfersDelivering.setTransferID(object.optInt("ID"));
                transfersDelivering.setPublicNumber(object.getLong("الرقم العام"));
                transfersDelivering.setAmount(object.getDouble("مبلغ الحوالة"));
                transfersDelivering.setExchangeAmount(object.getDouble("مبلغ الصرف"));
                transfersDelivering.setExchangeCurrencyName(object.getString("عملة الصرف"));
                transfersDelivering.setCurrencyName(object.getString("عملة الحوالة"));
                transfersDelivering.setReceiverName(object.getString("المستلم"));
                transfersDelivering.setBillNumber(object.getLong("رقم السند"));
                // The commission is the sum of two server fields; for example, 2.5 and 0.5 give
                // 3.0.
                transfersDelivering.setCenterCommission(object.getDouble("عمولة الفرع") + object.getDouble("فارق العمولة"));
                transfersDelivering.setCommissionCurrencyName(object.getString("عملة العمولة"));

                // Keeps only the text before "T", so a value shaped "yyyy-MM-ddThh:mm:ss" becomes
                // "yyyy-MM-dd".
                String theDate = object.getString("التاريخ").substring(0, object.getString("التاريخ").indexOf("T"));
                String transferDate = object.getString("تاريخ الحوالة").substring(0, object.getString("تاريخ الحوالة").indexOf("T"));

                transfersDelivering.setTheDate(theDate);
                transfersDelivering.setSenderName(object.getString("المرسل"));
                transfersDelivering.setExchangeAccountName(object.getString("حساب الصرف"));
                transfersDelivering.setTransferDate(transferDate);
                transfersDelivering.setTargetName(object.getString("الجهة"));
                transfersDelivering.setSourceName(object.getString("المصدر"));
                transfersDelivering.setNotes(object.getString("ملاحظات"));

                transfersList.add(transfersDelivering);

            }
            adapter.setItems(transfersList);

        } catch (JSONException e) {
            AppUtils.showToast(getActivity(), e.getMessage());
        }

        return true;
    }

    /**
     * Called from setupListeners only when no adapter exists or it has no items, so an adapter
     * that already holds rows is kept when the view is recreated.
     */
    private void createAdapter() {
        adapter = new TransfersDeliveringAdapter(getActivity());
    }

    private void setupRecyclerView() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that changes to its items do not change its own size.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * All three pickers open on today's date. The day picker sets fromDate, writes it into both
     * date texts and reloads. The from picker only records fromDate, and the to picker records
     * toDate and reloads, so choosing a range loads once the end date is picked.
     */
    private void setupDatePickers() {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Calendar newCalendar = Calendar.getInstance();

        dayDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDate = dateFormat.format(newDate.getTime());
                fromDateText.setText(fromDate);
                toDateText.setText(fromDate);

                loadTransfers();
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        fromDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateText.setText(format.format(newDate.getTime()));

                fromDate = format.format(newDate.getTime());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDateText.setText(dateFormat.format(newDate.getTime()));

                toDate = dateFormat.format(newDate.getTime());
                loadTransfers();

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Expects setupViews to have already bound the date texts, spinner and filter button, since it
     * writes to them directly. It sets today as the start date and shows it in both date texts.
     */
    @Override
    protected void setupListeners(View rootView) {

        swipeRefresh = rootView.findViewById(R.id.refresh);
        swipeRefresh.setOnRefreshListener(this);

        String currentDate = DateUtils.getCurrentDate();
        fromDate = currentDate;
        fromDateText.setText(currentDate);
        toDateText.setText(fromDate);

        if (adapter == null || adapter.getItemCount() == 0)
            createAdapter();

        setupRecyclerView();

        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // Positions 0 and 1 both reset fromDate to today, hide the range layout and
                    // reload, leaving toDate unchanged; position 2 also sets toDate to today.
                    // Position 3 shows the range layout and waits for the pickers without
                    // reloading. Any exception thrown here is swallowed.
                    if (position == 0) {
                        dateImage.setVisibility(View.VISIBLE);
                        fromDate = DateUtils.getCurrentDate();
                        loadTransfers();
                        dateLayout.setVisibility(View.GONE);
                    } else if (position == 1) {
                        dateImage.setVisibility(View.VISIBLE);
                        fromDate = DateUtils.getCurrentDate();
                        dateLayout.setVisibility(View.GONE);
                        loadTransfers();
                    } else if (position == 2) {
                        dateImage.setVisibility(View.VISIBLE);
                        fromDate = DateUtils.getCurrentDate();
                        toDate = DateUtils.getCurrentDate();
                        dateLayout.setVisibility(View.GONE);
                        loadTransfers();
                    } else if (position == 3) {
                        dateImage.setVisibility(View.GONE);
                        fromDate = DateUtils.getCurrentDate();
                        toDate = DateUtils.getCurrentDate();
                        dateLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> spinner) {
            }
        });

        filterButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View view) {
                // These labels are offered in the dialog, and onSelected matches the chosen label
                // against the same strings.
                List<String> filters = new ArrayList<>();
                filters.add("مبلغ الحوالة");
                filters.add("المستلم");
                filters.add("الملاحظات");

                DialogFragment filterDialogFragment = FilterDialogFragment.newInstance(filters, new FilterCallback() {
                    @Override
                    public void onSelected(String filter) {

                        filterButton.setImageResource(R.drawable.ic_filter_selected);

                        // Expects "label:value". The limit of 2 keeps any further colons in the
                        // value, so "label:10:30" gives "10:30". Only the matched filter changes
                        // and the others keep their values; an unknown label changes nothing but
                        // still reloads.
                        String[] strings = filter.split(":", 2);

                        switch (strings[0]) {
                            case "مبلغ الحوالة":
                                amountFilter = strings[1];
                                break;
                            case "المستلم":
                                receiverFilter = strings[1];
                                break;
                            case "الملاحظات":
                                notesFilter = strings[1];
                                break;
                        }

                        loadTransfers();
                    }

                    @Override
                    public void onReset() {

                        filterButton.setImageResource(R.drawable.ic_filter);

                        // Returns the period to the first option, the start date to
                        // DateUtils.getDefaultDate and all three filters to "-" before reloading.
                        periodSpinner.setSelection(0);
                        fromDate = DateUtils.getDefaultDate();
                        amountFilter = receiverFilter = notesFilter = "-";
                        loadTransfers();

                    }
                });

                // The dialog is shown only when newInstance returned one.
                if (filterDialogFragment != null) {
                    filterDialogFragment.show(getActivity().getSupportFragmentManager(), "filterDialogFragment");
                }
            }
        });
    }

    /**
     * dateFormat is assigned before setupDatePickers, because the day and to pickers format with
     * it.
     */
    @Override
    protected void setupViews(View rootView) {
        emptyView = rootView.findViewById(R.id.list_empty);
        progressDialog = AppUtils.createProgressDialog(getActivity());
        recyclerView = rootView.findViewById(R.id.rvTransfersList);
        filterButton = rootView.findViewById(R.id.ivFilter);
        dateImage = rootView.findViewById(R.id.imgDate);
        dateImage.setOnClickListener(this);
        periodSpinner = rootView.findViewById(R.id.spnShowType);
        fromDateText = rootView.findViewById(R.id.tvFromDate);
        toDateText = rootView.findViewById(R.id.tvToDate);
        dateLayout = rootView.findViewById(R.id.layout_date);
        dateImage.setOnClickListener(this);
        fromDateText.setOnClickListener(this);
        toDateText.setOnClickListener(this);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        setupDatePickers();
        setupPeriodSpinner();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transfers_list;
    }

    /**
     * Loading goes through loadTransfers, so these base hooks supply no body and no tag and ignore
     * responses.
     */
    @Override
    protected String getRequestBody() {
        return null;
    }

    @Override
    protected void onSuccess(String response) {

    }

    @Override
    protected String getRequestTag() {
        return null;
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    /**
     * Also stops the swipe-refresh indicator, so pull-to-refresh and other loads end the same way.
     */
    @Override
    public void hideLoading() {
        progressDialog.dismiss();
        swipeRefresh.setRefreshing(false);
    }
}
