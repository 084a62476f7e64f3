/*
 * Loads the list of past events from the server and shows it in a RecyclerView, with a blocking
 * progress dialog during the request. onCreate prepares the dialog and the "userDetails"
 * preferences that fetchData needs. onCreateView builds the list and adapter, then calls
 * fetchData. The request goes to one of two endpoints depending on whether a token is stored. The
 * JSON reply is mapped with Gson into items on the shared list, or handled as a logout or an error
 * notice according to its code.
 */
package com.brivotra.clubapp.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.activities.LoginActivity;
import com.brivotra.clubapp.adapters.NewUpcomingEventAdapter;
import com.brivotra.clubapp.models.UpcomingEventData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PastEventFragment extends Fragment {
    private List<UpcomingEventData> pastEventDataList;
    private NewUpcomingEventAdapter adapter;

    ProgressDialog pd;
    TextView noData;

    SharedPreferences sharedPreferences;

    /**
     * The dialog cannot be cancelled by the user, so every response path below has to dismiss it
     * itself.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pd = new ProgressDialog(getActivity());
        pd.setCancelable(false);
        pd.setMessage("Please wait...");

        sharedPreferences = getActivity().getSharedPreferences("userDetails", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_past_event, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_past);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        noData = view.findViewById(R.id.noData);

        pastEventDataList = new ArrayList<>();
        adapter = new NewUpcomingEventAdapter(view.getContext(), pastEventDataList, true);
        recyclerView.setAdapter(adapter);

        fetchData();
        return view;
    }

    public void fetchData(){
        pd.show();
        // Clearing first stops repeated fetches from appending duplicates, and the adapter is told
        // at once so it holds no stale positions.
        pastEventDataList.clear();
        adapter.notifyDataSetChanged();

        // An empty or missing token selects the endpoint without authentication. The Authorization
        // header is still sent, then carrying only "Bearer ".
        String token = sharedPreferences.getString("token", "");
        String URL = "";

        if(token.equals("")){
            URL = ApiUtil.BASE_PAST_EVENTS_NO_AUTH;
        } else {
            URL = ApiUtil.BASE_PAST_EVENTS;
        }


        AndroidNetworking.get(URL)
                .setPriority(Priority.HIGH)
                .addHeaders("Content-Type", "application/json; charset=utf-8")
                .addHeaders("Authorization", "Bearer " + token)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.e("Response HERE", response.toString());

                    // Code 10 means data and code 3 ends the session; any other code shows a retry
                    // notice. A missing "code" key throws into the catch block.
                    int code = response.getInt("code");

                    if(code == 10){
                        JSONArray array = response.getJSONArray("data");
                        // With an empty array the list stays cleared and the no-data text is shown
                        // instead.
                        if(array.length() > 0){
                            noData.setVisibility(View.GONE);
                            for(int i = 0; i < array.length(); i++){
                                JSONObject object = array.getJSONObject(i);

                                // Each of these six keys must be present. getString throws when
                                // one is missing, which ends the loop in the catch block with the
                                // same notice.
                                String id = object.getString("EventId");
                                String name = object.getString("Name");
                                String imageUrl = object.getString("ImageUrl");
                                String finished = object.getString("Day");
                                String details = object.getString("Details");
                                String galleryUrl = object.getString("GalleryUrl");

                                Gson gson = new Gson();
                                // Each record becomes one item through Gson and is appended in the
                                // server's order.
                                UpcomingEventData eventData = gson.fromJson(object.toString(), UpcomingEventData.class);
                                pastEventDataList.add(eventData);
                            }
                            // One notification after the loop covers every appended item.
                            adapter.notifyDataSetChanged();
                        } else {
                            noData.setVisibility(View.VISIBLE);
                        }
                        pd.dismiss();
                    } else if(code == 3){
                        // Clears every saved user detail, including the token, and sends the user
                        // to login. The dialog is dismissed before the activity is finished.
                        pd.dismiss();
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userDetails", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear();
                        editor.apply();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();


                    } else{
                        Utility.ShowLongNotification(getActivity(), "Please try again later.");
                        if(pd != null){
                            pd.dismiss();
                        }
                    }
                } catch (Exception e){
                    Utility.ShowLongNotification(getActivity(), "Please try again later.");
                    Log.e("Except",e.getMessage());
                    if(pd != null){
                        pd.dismiss();
                    }
                }
            }

            // A network or HTTP failure logs its message, then shows the same notice and closes
            // the dialog.
            @Override
            public void onError(ANError anError) {
                Log.e("Error HERE", String.valueOf(anError.getMessage()));
                // No retry here: the list is fetched again when the screen is next opened.
                Utility.ShowLongNotification(getActivity(), "Please try again later.");
                if(pd != null){
                    pd.dismiss();
                }
            }
        });
    }
}
