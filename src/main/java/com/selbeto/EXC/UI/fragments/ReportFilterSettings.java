package com.selbeto.EXC.UI.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.exchanger.db.ExchangerDao;
import app.reports.balancesheet.AccountSheetFragment;

import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.DateUtils;
import com.selbeto.EXC.akwa.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import storage.prefs.helper.PrefsHelper;

/**
 * The account statement's filter: the report type (0..3), the currency, the period and its dates.
 * It keeps them in the static fields that AccountSheetFragment prints in the statement's header,
 * and opens the statement with the arguments of the service's One_Account.
 */
public class ReportFilterSettings extends Fragment {

    public static String currencyType;
    public static String periodType;
    public static String fromDate;
    public static String toDate;

    private Spinner reportTypeSpinner;
    private Spinner currencySpinner;
    private Spinner periodSpinner;
    private TextView fromDateText;
    private TextView toDateText;
    private CheckBox classificationCheck;

    public static ReportFilterSettings newInstance() {
        return new ReportFilterSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_filter, container, false);
        reportTypeSpinner = view.findViewById(R.id.spnReportType);
        currencySpinner = view.findViewById(R.id.spnCurrency);
        periodSpinner = view.findViewById(R.id.spnPeriod);
        fromDateText = view.findViewById(R.id.tvFromDate);
        toDateText = view.findViewById(R.id.tvToDate);
        classificationCheck = view.findViewById(R.id.cbClassification);

        // The position is the report type.
        AppUtils.fillSpinner(getActivity(), reportTypeSpinner,
                Arrays.asList("أرصدة العملات", "كشف تفصيلي", "كشف بأعمدة العملات", "كشف تفصيلي بالرصيد"));
        AppUtils.fillSpinner(getActivity(), currencySpinner, new ExchangerDao(getActivity()).open().getCurrencyNames());
        AppUtils.fillSpinner(getActivity(), periodSpinner,
                Arrays.asList("خلال يوم", "خلال شهر", "حتى يوم", "خلال الفترة من"));

        fromDate = DateUtils.getCurrentDate();
        toDate = fromDate;
        fromDateText.setText(fromDate);
        toDateText.setText(toDate);
        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(fromDateText);
            }
        });
        toDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(toDateText);
            }
        });
        // Only a period "from ... to" has an end date of its own.
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                toDateText.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view.findViewById(R.id.btnShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatement();
            }
        });
        return view;
    }

    private void pickDate(final TextView dateText) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar date = Calendar.getInstance();
                date.set(year, month, dayOfMonth);
                dateText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The arguments of One_Account: 0 the account number, 1 the account name, 2 the currency,
     * 3 the period type, 4 its start date, 5 its end date (yyyy-MM-dd; the start date unless the
     * period is "from ... to"), 6 the report type, 7 the branch id, 8 the branch name, 9 the user
     * id, 10 the user name, 11 whether the classification column is shown.
     */
    private void showStatement() {
        int reportType = reportTypeSpinner.getSelectedItemPosition();
        currencyType = String.valueOf(currencySpinner.getSelectedItem());
        periodType = periodSpinner.getSelectedItem().toString();
        fromDate = fromDateText.getText().toString();
        toDate = periodSpinner.getSelectedItemPosition() == 3 ? toDateText.getText().toString() : fromDate;
        PrefsHelper prefs = PrefsHelper.getInstance(getActivity());
        Object[] args = {prefs.getString("AccountNumber"), prefs.getString("AccountName"), currencyType, periodType,
                fromDate, toDate, reportType, prefs.getInt("BranchId", 0), prefs.getString("BranchName"),
                prefs.getString("UserID"), prefs.getString("UserName"), classificationCheck.isChecked()};
        AccountSheetFragment.newInstance(reportType, args)
                .show(getActivity().getSupportFragmentManager(), "AccountSheetFragment");
    }
}
