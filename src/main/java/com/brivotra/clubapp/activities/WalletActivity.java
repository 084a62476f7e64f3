/*
 * Shows the family's wallet balance and transaction list for one club year, and lets the user pick
 * another club year from a dialog. init works out the club year containing today from a stored
 * start month/day, then starts two background requests to the same wallet endpoint. FetchLeastYear
 * asks without a year range to find the club year of the earliest transaction, which sets how far
 * back the picker goes. FetchDatas asks for the selected range and fills the list shared with the adapter.
 * startYear and endYear hold the selection that FetchDatas reads, so they must be set before each
 * execute.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.WalletAdapter;
import com.brivotra.clubapp.models.WalletModel;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletActivity extends AppCompatActivity {
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_noData)
    TextView tvNoData;

    SharedPreferences sharedPreferences;

    /**
     * todayStartYear and todayendYear hold the club year containing today, and the picker's newest
     * entry is built from them; startYear and endYear hold the club year currently shown.
     */
    String todayStartYear,todayendYear;
    String startYear, endYear;
    ProgressDialog pd;

    ArrayList<WalletModel> walletList;
    WalletAdapter adapter;
    /**
     * sdf reduces a parsed date to its four-digit year, and sdf1 reads the dd/MM/yyyy "Date" field
     * of wallet entries; FetchLeastYear chains the two.
     */
    SimpleDateFormat sdf=new SimpleDateFormat("yyyy");

    ArrayList<Integer> years;
    SimpleDateFormat sdf1=new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Earliest start year offered by the picker. It equals todayStartYear until FetchLeastYear
     * replaces it, so until then the picker holds a single entry.
     */
    int leastYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        ButterKnife.bind(this);

        init();
    }

    public void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }

        toolbar.setTitleTextColor(Color.WHITE);

        pd = new ProgressDialog(WalletActivity.this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");

        // The same "userDetails" preferences supply the club year start, the bearer token and the
        // familyId used by both requests.
        sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);

        // The club year starts on the stored "clubYear" month/day; pick the club year containing today
        String yearStart = sharedPreferences.getString("clubYear", "");
        // With no stored club year start, the club year is taken to match the calendar year,
        // running from this year to the next.
        if(yearStart.equals("")) {
            Calendar calendar = Calendar.getInstance();
            todayStartYear = "" + calendar.get(Calendar.YEAR);
            todayendYear = "" + (calendar.get(Calendar.YEAR) + 1);
        }
        else {
            SimpleDateFormat sdf=new SimpleDateFormat("MM/dd");
            try {
                Calendar calendar = Calendar.getInstance();
                Log.e("Wallet Activity-->", calendar.get(Calendar.MONTH)+" - "+ calendar.get(Calendar.DAY_OF_MONTH)+"-----"+
                        sdf.parse(yearStart).getMonth()+" - "+sdf.parse(yearStart).getDate());
                // Date.getMonth is zero-based like Calendar.MONTH, so the two compare directly.
                // Before the stored month and day the club year began last calendar year: for a
                // stored "09/15" and the 10th of March in year Y it is Y-1 to Y; otherwise Y to Y+1.
                if(calendar.get(Calendar.MONTH) < ((sdf.parse(yearStart).getMonth())) ||
                        (calendar.get(Calendar.MONTH) == sdf.parse(yearStart).getMonth() && calendar.get(Calendar.DAY_OF_MONTH) < (sdf.parse(yearStart).getDate())))
                {
                    todayStartYear = "" + (calendar.get(Calendar.YEAR) - 1);
                    todayendYear = "" + (calendar.get(Calendar.YEAR));
                }
                else
                {
                    todayStartYear = "" + (calendar.get(Calendar.YEAR));
                    todayendYear = "" + (calendar.get(Calendar.YEAR) + 1);

                }
            } catch (Exception e) {
                // A parse failure leaves todayStartYear and todayendYear unset.
                e.printStackTrace();
            }
        }


        startYear = todayStartYear;
        endYear = todayendYear;
        leastYear=Integer.valueOf(todayStartYear);

        tvYear.setText(startYear + "-" + endYear);

        // The adapter keeps this same list instance, so later loads clear and refill it in place
        // rather than replacing it, then call notifyDataSetChanged.
        walletList = new ArrayList<>();

        rvList.setLayoutManager(new LinearLayoutManager(WalletActivity.this, RecyclerView.VERTICAL, false));
        adapter = new WalletAdapter(WalletActivity.this, walletList);
        rvList.setAdapter(adapter);

        pd.show();
        // Both requests run independently: the first only moves leastYear for the picker, while
        // the second fills the list for startYear to endYear.
        new FetchLeastYear().execute();
        new FetchDatas().execute();
    }

    @OnClick(R.id.tv_year)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_year: {
                final AlertDialog.Builder builder = new AlertDialog.Builder(WalletActivity.this);
                builder.setTitle("Select Year");
                Calendar calendar = Calendar.getInstance();

                int toYear = Integer.parseInt(todayStartYear);

                int todayEndYear = Integer.parseInt(todayendYear);

                // One entry per club year, newest first, back to the earliest year with records
                final String values[] = new String[todayEndYear - leastYear];
                // For example, with todayendYear Y+1 and leastYear Y-2 the array has three slots,
                // and j runs Y, Y-1, Y-2, giving "Y-(Y+1)", "(Y-1)-Y", "(Y-2)-(Y-1)". The bounds
                // on i and j stop the loop at whichever runs out first.
                for (int i = 0, j = todayEndYear-1; j >= leastYear && i < values.length; i++, j--) {
                    values[i] = (j) + "-" + (j + 1);
                }

                builder.setItems(values, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each entry is "start-end", so splitting on "-" recovers the two year
                        // strings that FetchDatas puts into its query.
                        startYear = values[which].split("-")[0];
                        endYear = values[which].split("-")[1];

                        tvYear.setText(startYear + "-" + endYear);

                        // Clearing first drops the previous club year's rows before FetchDatas
                        // refills the list.
                        walletList.clear();
                        adapter.notifyDataSetChanged();
                        new FetchDatas().execute();


                    }
                });
                builder.create().show();
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class FetchLeastYear extends AsyncTask<URL, Integer, JSONObject> {
        @Override
        protected JSONObject doInBackground(URL... urls) {
            // The token and familyId are read from preferences at request time; a missing one is
            // sent as an empty string.
            HashMap<String, String> headers = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);

            // Leaving out StartYear and EndYear makes the reply cover all of the family's entries,
            // which is what lets the minimum year be found.
            String BASE_GET = ApiUtil.BASE_GET_WALLET + "?familyId=" + sharedPreferences.getString("familyId", "");
            JSONObject jsonObject = new NetworkCalls().networkCall(0, BASE_GET, null, headers, null, WalletActivity.this, null, false);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                Log.e("Response", jsonObject.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                // Only code 10 is treated as success; any other code leaves leastYear unchanged
                // and shows no message.
                int code = Integer.parseInt(jsonObject.getString("code"));
                if (code == 10) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data.length() > 0) {
                        years=new ArrayList<>();
                        years.clear();
                        String yearStart = sharedPreferences.getString("clubYear", "");

                        JSONArray jsonArray = data.getJSONArray("list");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                // Each entry's "Date" is parsed as dd/MM/yyyy and gives the start
                                // year of its club year: with "clubYear" 04/01, 15/03/2021 adds 2020.
                                Date date = sdf1.parse(jsonObject1.getString("Date"));
                                int year = Integer.parseInt(sdf.format(date));
                                years.add(yearStart.equals("") || !date.before(new SimpleDateFormat("MM/dd/yyyy").parse(yearStart + "/" + year)) ? year : year - 1);
                            }

                            // A linear scan seeded with the first element finds the smallest year,
                            // so the entries need not be ordered.
                            leastYear=years.get(0);
                            for(int j=0;j<years.size();j++){
                                if(leastYear > years.get(j)){
                                    leastYear=years.get(j);
                                }
                            }
                        }
                    } else {
                        // An empty data object resets the picker to only the current club year.
                        leastYear=Integer.valueOf(todayStartYear);
                    }
                }
            } catch (Exception e) {
                // Any failure, including a null response, a missing key or an unparsable date,
                // lands here and shows a retry message.
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", WalletActivity.this, null);
            }
        }
    }

    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {
        @Override
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> headers = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);

            // The query carries the selected range as read when the task runs, so startYear and
            // endYear must be assigned before execute.
            String BASE_GET = ApiUtil.BASE_GET_WALLET + "?familyId=" + sharedPreferences.getString("familyId", "") + "&StartYear=" + startYear +
                    "&EndYear=" + endYear;
            JSONObject jsonObject = new NetworkCalls().networkCall(0, BASE_GET, null, headers, null, WalletActivity.this, null, false);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                Log.e("Response", jsonObject.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                int code = Integer.parseInt(jsonObject.getString("code"));
                if (code == 10) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // An empty data object changes nothing, so the previous balance and rows stay
                    // on screen.
                    if (data.length() > 0) {
                        tvNoData.setVisibility(View.GONE);
                        walletList.clear();
                        adapter.notifyDataSetChanged();

                        // The balance string is shown exactly as returned, without formatting.
                        String totalBalance = data.getString("balance");
                        tvBalance.setText(totalBalance);

                        JSONArray jsonArray = data.getJSONArray("list");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                // Gson maps each entry's JSON text onto a WalletModel.
                                walletList.add(gson.fromJson(jsonObject1.toString(), WalletModel.class));
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty list shows the no-data label instead of rows.
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", WalletActivity.this, null);
            }
        }
    }
}
