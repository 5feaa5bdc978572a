/*
 * Lists subscriber top-ups fetched from the server for a chosen period and optional filters, with
 * pull-to-refresh. setupViews binds the widgets and builds the date pickers and period spinner;
 * setupListeners reads those widgets, so they must be bound first, then wires the swipe layout,
 * spinner and filter icon. Each trigger (period choice, date pick, filter choice or reset,
 * refresh) writes the shared fields startDate, endDate and the three filters, then calls
 * loadTopups. loadTopups posts them as JSON and hands a data reply to parseTopups, which refills
 * the TransfersAdapter; updateEmptyView then shows either the list or the empty message.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.ui.base.BaseDataFragment;
import app.shared.core.callbacks.FilterCallback;
import app.shared.core.listeners.ClickListener;
import app.ui.network.JsonRequest;
import app.ui.adapters.TransfersAdapter;
import app.reports.balancesheet.FilterDialogFragment;
import com.selbeto.EXC.Api.ServerConfig;
import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Entities.Topup;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.DateUtils;
import com.selbeto.EXC.akwa.R;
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

public class SubscriberTopupFragment extends BaseDataFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener  {

    private TextView emptyView;
    private Dialog loadingDialog;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TransfersAdapter adapter;
    /**
     * Re-read from the active user on each load, so a changed session is picked up on the next
     * request.
     */
    private int sessionId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView filterIcon,dateIcon;
    private DatePickerDialog defaultDatePicker, fromDatePicker, toDatePicker;
    private SimpleDateFormat dateFormat;
    private TextView fromDateView, toDateView;
    private Spinner periodSpinner;
    private LinearLayout dateLayout;
    /**
     * startDate holds "-" only until setupListeners sets it to today; endDate has no value until a
     * spinner choice or the end-date picker sets it.
     */
    private String startDate = "-", endDate;
    /**
     * "-" means no filter and is sent to the server as is; onReset puts all three back to "-".
     */
    private String amountFilter = "-", subscriberFilter = "-", notesFilter = "-";

    /**
     * Clears the rows and shows the progress dialog before the request, so a slow or failed call
     * leaves an empty list rather than stale rows. Every exception thrown while the request is
     * being built, such as a spinner that has no selected item yet, is caught at the end and only
     * logged.
     */
    private void loadTopups() {
        adapter.clear();
        showLoading();
        try {
            sessionId = UserSession.getActiveUser().getSessionId();
            Map<String, String> params = new HashMap();
            params.put("SessionID", String.valueOf(sessionId));
            params.put("DeviceID", PrefsHelper.getInstance(getActivity()).getString("DeviceID"));
            params.put("AccountName", PrefsHelper.getInstance(getActivity()).getString("AccountName"));
            params.put("TheStartDate", startDate);
            params.put("TheEndDate", endDate);
            // The visible text of the chosen spinner row is sent, not its position, so the labels
            // in setupPeriodSpinner are part of the request format.
            params.put("PeriodType", periodSpinner.getSelectedItem().toString());
            params.put("Amount", amountFilter);
            params.put("SubscriberNumber", subscriberFilter);
            params.put("Notes", notesFilter);

            // Gson turns the map into one flat JSON object of string fields, which becomes the
            // POST body.
            final String jsonRequest = new Gson().toJson(params);

            final ServerConfig config= new ServerConfig(getActivity());
            String reqUrl = config.exchangerUrl + "GetListSubscriberTopup";

            Log.d("SR_TEST", "GetListSubscriberTopup: url "+ reqUrl);
            Request<String> topupsRequest = new JsonRequest(Request.Method.POST, reqUrl, jsonRequest,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("SR_TEST", "onResponse: response:-"+ response);

                            hideLoading();

                            // A reply holding "ID" is treated as data; the exact text "\"[]\"", an
                            // empty array wrapped as a JSON string, means no rows; any other text
                            // is shown in a dialog.
                            if (response.contains("ID")) {
                                // Backslashes are stripped before AppUtils.cleanResponse, so
                                // escaped quotes in a string-wrapped array become plain JSON for
                                // parseTopups.
                                parseTopups(AppUtils.cleanResponse(response.replace("\\", "")));
                            } else if(response.equals("\"[]\"")) {
                                AppUtils.showMessage(getActivity(), "لا توجد بيانات");
                            }
                            else
                            {
                                AppUtils.showDialog(getActivity(), "السندات", response);
                            }
                            updateEmptyView();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                    // On a network error the loading UI is hidden but updateEmptyView is not
                    // called, so the views keep whatever visibility they had.
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

            // A long retry policy and no caching mean each load reaches the server and may wait
            // longer than the default.
            topupsRequest.setRetryPolicy(AppController.createLongRetryPolicy());
            topupsRequest.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(topupsRequest, "regions");
        } catch (Exception e) {
            Log.i(SubscriberTopupFragment.class.getName(), "error >> " + e.getMessage());
        }
    }

    /**
     * The list counts as empty when the adapter is null or has no rows; INVISIBLE keeps each
     * view's space in the layout.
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
     * The order of these labels sets the positions the switch in setupListeners handles (0 to 3);
     * reordering them changes both the branch taken and the PeriodType text sent.
     */
    private void setupPeriodSpinner()
    {
        List<String> periodList = new ArrayList<>();
        periodList.add("خلال يوم");
        periodList.add("خلال شهر");
        periodList.add("حتى يوم");
        periodList.add("خلال الفترة من");

        AppUtils.fillSpinner(getActivity(), periodSpinner, periodList);
    }

    public static SubscriberTopupFragment newInstance() {
        SubscriberTopupFragment topupFragment = new SubscriberTopupFragment();

        return topupFragment;
    }

    /**
     * Builds one Topup per array element. The number is read with optInt, giving 0 when missing,
     * while the amount, subscriber, service and date fields are required and throw JSONException
     * when absent. The return value is always true.
     */
    private boolean parseTopups(String jsonResponse) {
        ArrayList<Topup> topups = new ArrayList<Topup>();
        Log.d("SR_TEST", "parseResponse: " + jsonResponse);
        try {
            JSONArray jsonArray = new JSONArray(jsonResponse);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonTopupObj = jsonArray.getJSONObject(i);

                Topup topup = new Topup();
                topup.setTheNumber(jsonTopupObj.optInt("الرقم"));
                topup.setAmount(jsonTopupObj.getDouble("المبلغ"));
                topup.setSubscriberNumber(jsonTopupObj.getString("موبايل المشترك"));
                topup.setServiceName(jsonTopupObj.getString("نوع الخدمة"));
                // Keeps only the part before "T", e.g. "yyyy-MM-ddThh:mm:ss" becomes "yyyy-MM-dd";
                // the value must contain a "T", since indexOf returns -1 otherwise and
                // substring(0, -1) throws.
                String dateStr = jsonTopupObj.getString("التاريخ").substring(0, jsonTopupObj.getString("التاريخ").indexOf("T"));
                Log.d("SR_TEST", "parseResponse: " + dateStr);
                topup.setDateAsString(dateStr);
                Log.d("SR_TEST", "parseResponse: " + "Done");

                Log.d("SR_TEST", "♂: Transfer " + topup.toString());
                topups.add(topup);
            }
            // The rows are replaced only after every element has parsed; a JSONException skips
            // this, so the list stays as loadTopups cleared it and the error text is shown.
            adapter.clear();
            adapter.addItems(topups);
        } catch (JSONException e) {
            AppUtils.showError(getActivity(), e.getMessage());
        }
        return true;
    }

    private void createAdapter() {
        adapter = new TransfersAdapter(getActivity());
    }

    /**
     * Needs createAdapter to have run, since the adapter field is attached here.
     */
    private void setupRecyclerView() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds three pickers that all open on today's date and share one yyyy-MM-dd formatter with a
     * US locale, so the digits are ASCII whatever the device locale.
     */
    private void setupDatePickers() {

        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Calendar calendarL = Calendar.getInstance();
        // Single-day picker: sets startDate, copies it into both date labels and reloads at once.
        defaultDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                startDate = dateFormat.format(newDate.getTime());
                fromDateView.setText(startDate);
                toDateView.setText(startDate);

                loadTopups();
            }
        }, calendarL.get(Calendar.YEAR), calendarL.get(Calendar.MONTH), calendarL.get(Calendar.DAY_OF_MONTH));

        Calendar calendarR = Calendar.getInstance();
        // Start-of-range picker: only stores startDate and updates its label, without reloading;
        // the reload waits for the end date.
        fromDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                fromDateView.setText(dateFormat.format(newDate.getTime()));
                startDate = dateFormat.format(newDate.getTime());
            }
        }, calendarR.get(Calendar.YEAR), calendarR.get(Calendar.MONTH), calendarR.get(Calendar.DAY_OF_MONTH));

        Calendar calendarT = Calendar.getInstance();
        // End-of-range picker: stores endDate and reloads, so a range query runs with whatever
        // startDate is current.
        toDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                
                toDateView.setText(dateFormat.format(newDate.getTime()));
                endDate = dateFormat.format(newDate.getTime());

                loadTopups();
            }
        }, calendarT.get(Calendar.YEAR), calendarT.get(Calendar.MONTH), calendarT.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void setupListeners(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Starts the queries at today's date and shows it in both labels.
        String currentDate = DateUtils.getCurrentDate();
        startDate = currentDate;
        fromDateView.setText(currentDate);
        toDateView.setText(startDate);
        // An adapter that still holds rows is kept, so rebuilt views show the old list; otherwise
        // a new empty adapter is made.
        if (adapter == null || adapter.getItemCount() == 0)
            createAdapter();
        setupRecyclerView();

        // Each period choice resets the dates to today before loading; positions 0 to 2 reload at
        // once and hide the range layout, while position 3 shows the range layout and waits for
        // the user to pick dates. Any exception in a branch is swallowed.
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                try{
                switch (i) {
                    // Only startDate is reset here; endDate keeps its last value.
                    case 0: // خلال يوم - For This Day
                        dateIcon.setVisibility(View.VISIBLE);
                        startDate = DateUtils.getCurrentDate();
                        loadTopups();
                        dateLayout.setVisibility(View.GONE);
                        break;
                    case 1: // خلال شهر - For This Month
                        dateIcon.setVisibility(View.VISIBLE);
                        startDate = DateUtils.getCurrentDate();
                        dateLayout.setVisibility(View.GONE);
                        loadTopups();
                        break;
                    case 2: //  حتى يوم - Until This Day
                        dateIcon.setVisibility(View.VISIBLE);
                        startDate = DateUtils.getCurrentDate();
                        endDate = DateUtils.getCurrentDate();
                        dateLayout.setVisibility(View.GONE);
                        loadTopups();
                        break;
                    case 3: //  خلال الفترة من - For Period From
                        // Hides the single-date icon because the range labels take over date
                        // picking.
                        dateIcon.setVisibility(View.GONE);
                        startDate = DateUtils.getCurrentDate();
                        endDate = DateUtils.getCurrentDate();
                        dateLayout.setVisibility(View.VISIBLE);
                        break;
                }
                }
                catch (Exception e)
                {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Opens a dialog whose callback either applies one filter or clears all of them; both
        // paths reload.
        filterIcon.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View view) {
                List<String> items = new ArrayList<String>();
                items.add("المبلغ");
                items.add("رقم المشترك");
                items.add("الملاحظات");
                DialogFragment filterDialog = FilterDialogFragment.newInstance(items, new FilterCallback() {
                    @Override
                    public void onSelected(String item) {
                        filterIcon.setImageResource(R.drawable.ic_filter_selected);
                        // The selected filter arrives as "title:value"
                        String[] filter = item.split(":", 2);
                        // The split is limited to two parts, so a value holding colons stays
                        // whole: "title:12:30" yields "12:30". A matching title needs a value
                        // after the colon, since filter[1] is read.
                        String titleName = filter[0];

                        // A title matching no case changes no filter, but the list still reloads.
                        switch (titleName) {
                            case "المبلغ":
                                amountFilter = filter[1];
                                break;
                            case "رقم المشترك":
                                subscriberFilter = filter[1];
                                break;
                            case "الملاحظات":
                                notesFilter = filter[1];
                                break;
                        }
                        loadTopups();
                    }

                    @Override
                    public void onReset() {
                        filterIcon.setImageResource(R.drawable.ic_filter);
                        // If the spinner was not already at 0, its listener also runs and starts a
                        // load of its own; each reply replaces the rows, so none are doubled.
                        periodSpinner.setSelection(0);
                        // startDate is set after setSelection, so any date written by the spinner
                        // branch is then replaced by the default date for this reload.
                        startDate = DateUtils.getDefaultDate();
                        amountFilter = subscriberFilter = notesFilter = "-";
                        loadTopups();
                    }
                });

                // Shown through the activity's fragment manager, so getActivity must be a
                // FragmentActivity that is still attached.
                if (filterDialog != null)
                    filterDialog.show(getActivity().getSupportFragmentManager(), "filterDialogFragment");
            }
        });
    }

    @Override
    protected void setupViews(View rootView) {
        emptyView = (TextView) rootView.findViewById(R.id.list_empty);
        // The dialog is created once here and reused by showLoading and hideLoading on every load.
        loadingDialog = AppUtils.createProgressDialog(getActivity());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvTransfersList);
        filterIcon = (ImageView) rootView.findViewById(R.id.ivFilter);
        dateIcon = (ImageView) rootView.findViewById(R.id.imgDate);
        fromDateView = (TextView) rootView.findViewById(R.id.tvFromDate);
        toDateView = (TextView) rootView.findViewById(R.id.tvToDate);
        dateLayout = (LinearLayout) rootView.findViewById(R.id.layout_date);

        dateIcon.setOnClickListener(this);
        fromDateView.setOnClickListener(this);
        toDateView.setOnClickListener(this);
        periodSpinner = (Spinner) rootView.findViewById(R.id.spnShowType);

        // This field is set here, but the pickers format dates with their own local formatter from
        // setupDatePickers.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // The pickers and spinner are built after their views are bound, because their listeners
        // write into fromDateView and toDateView.
        setupDatePickers();
        setupPeriodSpinner();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transfers_list;
    }

    /**
     * Returns null; this fragment builds and sends its request itself in loadTopups.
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
        loadingDialog.show();
    }

    /**
     * Also stops the swipe indicator, which the pull gesture started before onRefresh, so it stops
     * whether the load succeeds or fails.
     */
    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {

        // Views are matched by identity: the single-date icon opens the default picker, and each
        // range label opens its own picker.
        if (v == dateIcon)
            defaultDatePicker.show();
        else if (v == fromDateView)
            fromDatePicker.show();
        else if (v == toDateView)
            toDatePicker.show();
    }

    /**
     * Reloads with the current period, dates and filters unchanged.
     */
    @Override
    public void onRefresh() {

        loadTopups();
    }
}
