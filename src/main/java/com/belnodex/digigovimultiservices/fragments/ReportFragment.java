/*
 * Subclasses supply the Retrofit call in report and the adapter built from the answer in rows.
 * They may also switch to lookup by id through searchById. onCreateView sets up the list, shows
 * both dates and loads a range tab at once; the search tab waits for Search. A date field opens
 * the picker, and the shared listener writes the picked day into fromDate or toDate through
 * pickedDate. loadReport builds the call from the saved credentials each time, then shows the rows
 * or the server's error message.
 */
package com.belnodex.digigovimultiservices.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.ConvertData;
import com.belnodex.digigovimultiservices.utils.ServiceCallApi;
import com.belnodex.digigovimultiservices.utils.SimpleDividerItemDecoration;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A tab of the history screen: asks the server for one report (over a From/To range of days, or
 * for one transaction id) and lists its rows. Each tab names its report and the adapter of its rows.
 */
public abstract class ReportFragment extends Fragment implements View.OnClickListener {

    Context mContext;
    /**
     * Both dates start at the current moment, so the first load covers only today.
     */
    Calendar fromDate = Calendar.getInstance();
    Calendar toDate = Calendar.getInstance();
    /**
     * Points to fromDate or toDate, whichever field was tapped last. The picker listener writes
     * through it, so it must be set before the picker opens.
     */
    Calendar pickedDate;
    EditText mEdFromDate, mEdToDate, mEdSearch;
    RecyclerView mRecyclerView;
    TextView mTxtEmpty;

    protected abstract Call<ResponseBody> report(ServiceCallApi apiService, String userName, String password);

    /** The adapter showing the rows of the server's JSON answer. */
    protected abstract RecyclerView.Adapter rows(String json);

    /** True for the search tab, which asks for a transaction id instead of a range of days. */
    protected boolean searchById() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        mContext = getActivity();
        mEdFromDate = (EditText) view.findViewById(R.id.edFromDate);
        mEdToDate = (EditText) view.findViewById(R.id.edToDate);
        mEdSearch = (EditText) view.findViewById(R.id.edSearch);
        mTxtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(mContext));
        // The search tab hides the date range and shows the id field; range tabs do the opposite.
        view.findViewById(R.id.layoutDates).setVisibility(searchById() ? View.GONE : View.VISIBLE);
        mEdSearch.setVisibility(searchById() ? View.VISIBLE : View.GONE);
        mEdFromDate.setOnClickListener(this);
        mEdToDate.setOnClickListener(this);
        view.findViewById(R.id.btnSearch).setOnClickListener(this);
        // Both fields show today before any date is picked.
        showDates();
        // Range tabs load at once; the search tab has no id yet.
        if (!searchById()) {
            loadReport();
        }
        return view;
    }

    private void showDates() {
        // This is only the display format; the server gets the dates from from() and to().
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        mEdFromDate.setText(sdf.format(fromDate.getTime()));
        mEdToDate.setText(sdf.format(toDate.getTime()));
    }

    /** The first second of the From day, as the server writes dates. */
    protected String from() {
        // Digits and colons are not pattern letters in SimpleDateFormat, so swapping "HH:mm:ss"
        // for "00:00:00" pins the time while the date fields still format. This works only if
        // SERVER_FORMAT contains "HH:mm:ss" exactly.
        return new SimpleDateFormat(ConvertData.SERVER_FORMAT.replace("HH:mm:ss", "00:00:00"), Locale.US).format(fromDate.getTime());
    }

    /** The last second of the To day. */
    protected String to() {
        // The fixed 23:59:59 makes the To day inclusive, so picking the same day for From and To
        // covers that whole day.
        return new SimpleDateFormat(ConvertData.SERVER_FORMAT.replace("HH:mm:ss", "23:59:59"), Locale.US).format(toDate.getTime());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edFromDate:
            case R.id.edToDate:
                pickedDate = view.getId() == R.id.edFromDate ? fromDate : toDate;
                // The picker opens on the date held now. Calendar.MONTH is zero-based, and the
                // picker takes and returns months the same way.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(pickedDateListener, pickedDate.get(Calendar.YEAR), pickedDate.get(Calendar.MONTH), pickedDate.get(Calendar.DAY_OF_MONTH));
                // The picker is shown through the activity's platform FragmentManager, not the
                // support one, because this DatePickerDialog is shown that way here.
                datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
                datePickerDialog.setAccentColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                break;
            case R.id.btnSearch:
                // The id is only required on the search tab; on range tabs Search reloads with the
                // dates shown.
                if (searchById() && TextUtils.isEmpty(mEdSearch.getText().toString().trim())) {
                    mEdSearch.setError("Enter Transaction ID");
                } else {
                    ApplicationConstant.hideKeypad(getActivity());
                    loadReport();
                }
                break;
        }
    }

    DatePickerDialog.OnDateSetListener pickedDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // A picked date is only stored and shown; the report reloads when Search is pressed.
            pickedDate.set(year, monthOfYear, dayOfMonth);
            showDates();
        }
    };

    private void loadReport() {
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        ServiceCallApi apiService = ApiServiceGenerator.createService(ServiceCallApi.class);
        // report is called on every load, so the search tab reads the id field as it is at that
        // moment.
        Call<ResponseBody> call = report(apiService, PrefUtils.getFromPrefs(mContext, "userName", ""), PrefUtils.getFromPrefs(mContext, "password", ""));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // The pager may have dropped this tab while the answer was on its way.
                if (getActivity() == null) {
                    return;
                }
                try {
                    if (response.body() != null) {
                        // The body can be read only once, so its text goes straight to rows.
                        RecyclerView.Adapter adapter = rows(response.body().string());
                        mRecyclerView.setAdapter(adapter);
                        // The empty note shows only when the adapter has no rows.
                        mTxtEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        // The error body is expected to be a JSON object with a "Message" key;
                        // anything else is only printed to the log.
                        JSONObject errorJson = new JSONObject(response.errorBody().string());
                        ApplicationConstant.DisplayMessageDialog(getActivity(), response.message(), errorJson.getString("Message"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure only the dialog is closed; the rows already shown stay.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }
}
