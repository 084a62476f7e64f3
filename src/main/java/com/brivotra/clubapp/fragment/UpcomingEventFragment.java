/*
 * Loads the upcoming events from the server and shows them in a RecyclerView, reloading whenever
 * an UpdateFeed event is posted on the EventBus. onCreate prepares the progress dialog and reads
 * the stored token. onCreateView builds the list and the adapter and then calls fetchData, which
 * uses both, so fetchData must not run before the view exists. fetchData empties the shared list
 * and starts FetchDatas: its background step picks the endpoint by whether the token is empty, and
 * its main-thread step turns the reply into UpcomingEventData rows.
 */
package com.brivotra.clubapp.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.NewUpcomingEventAdapter;
import com.brivotra.clubapp.events.UpdateFeed;
import com.brivotra.clubapp.models.UpcomingEventData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpcomingEventFragment extends Fragment {

    SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate; it is the empty string when no token is stored, and that value
     * selects the unauthenticated endpoint.
     */
    String token;
    ProgressDialog pd;
    TextView noData;
    /**
     * The adapter holds this same list instance, so rows change by mutating the list and calling
     * notifyDataSetChanged. Assigning a new list here would detach it from the adapter.
     */
    private List<UpcomingEventData> upcomingEventDataListNew;
    private NewUpcomingEventAdapter newAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers in onCreate so UpdateFeed events trigger a reload; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        pd = new ProgressDialog(getActivity());
        // Not cancelable, so it stays up until onPostExecute dismisses it on success or failure.
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        sharedPreferences = getActivity().getSharedPreferences("userDetails",
                Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upcoming_event, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_upcoming);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        noData = view.findViewById(R.id.noData);

        // Created here and not in onCreate, so an UpdateFeed event that arrives before
        // onCreateView would reach fetchData with no list or adapter.
        upcomingEventDataListNew = new ArrayList<>();
        newAdapter = new NewUpcomingEventAdapter(view.getContext(), upcomingEventDataListNew, false);
        recyclerView.setAdapter(newAdapter);

        fetchData();
        return view;
    }

    public void fetchData() {
        pd.show();
        // Clearing before the request keeps a refresh from appending duplicates to the previous
        // results; the adapter is told at once so it shows no stale rows.
        upcomingEventDataListNew.clear();
        newAdapter.notifyDataSetChanged();
        new FetchDatas().execute();
    }

    /**
     * MAIN delivery lets fetchData touch the dialog and the adapter from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDocumentListEvent(UpdateFeed updateFeed) {
        fetchData();
    }

    /**
     * execute() is called with no URLs; the endpoint comes from the token instead. doInBackground
     * runs off the UI thread, and onPostExecute runs back on it.
     */
    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);

            // Guests without a token use the unauthenticated endpoint
            return new NetworkCalls().networkCall(0, token.equals("") ? ApiUtil.BASE_UPCOMING_EVENTS_NO_AUTH : ApiUtil.BASE_UPCOMING_EVENTS, null,
                    headers,
                    null,
                    getContext(), getFragmentManager(), false);

        }

        @Override
        protected void onPostExecute(JSONObject result) {


            try {
                // A null result throws here and is handled by the catch block, which dismisses the
                // dialog and shows the retry message.
                Log.e("Response", result.toString(2));
                if (pd != null) {
                    pd.dismiss();
                }

                // The code arrives as a string. A non-numeric value throws and goes to the catch
                // block, and any code other than 10 leaves the list empty and noData as it was.
                int code = Integer.parseInt(result.getString("code"));

                if (code == 10) {
                    JSONArray notices = result.getJSONArray("data");
                    if (notices.length() > 0) {
                        noData.setVisibility(View.GONE);
                        for (int i = 0; i < notices.length(); i++) {
                            JSONObject noticeObj = notices.getJSONObject(i);
                            // Each item must carry all five keys: getString throws JSONException
                            // for a missing key, which stops the loop and runs the catch block.
                            String id = noticeObj.getString("EventId");
                            String title = noticeObj.getString("Name");
                            String img = noticeObj.getString("ImageUrl");
                            String date = noticeObj.getString("Day");
                            String data = noticeObj.getString("Details");
                            Gson gson = new Gson();
                            // Gson maps each JSON key onto the field of the same spelling, so
                            // "EventId" fills EventId and "Name" fills Name.
                            upcomingEventDataListNew.add(gson.fromJson(noticeObj.toString(), UpcomingEventData.class));

                        }
                        // A single notify after the loop redraws all the rows that were added.
                        newAdapter.notifyDataSetChanged();
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", getContext(), null);
            }
        }
    }
}
