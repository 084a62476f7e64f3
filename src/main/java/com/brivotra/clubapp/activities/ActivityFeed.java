/*
 * Shows a paged activity feed in a RecyclerView: a background task fetches one page at a time and
 * appends the parsed items to the list the adapter was built with. Three things start a fetch: the
 * initial load in init, the scroll listener when the user reaches the end, and a reset to page 1
 * from swipe-to-refresh or an UpdateFeed event. Shared fields pageNo, isLoading and isLastPage
 * link them. The scroll listener reads isLoading and isLastPage to decide whether to ask for more.
 * The task reads pageNo when it builds its URL, and sets both flags from the response.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.ActivityAdapter;
import com.brivotra.clubapp.events.UpdateFeed;
import com.brivotra.clubapp.models.ActivityFeedModel;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityFeed extends AppCompatActivity {
    /**
     * Holds only the most recently parsed item; each one is appended to list straight after
     * parsing, so this field is not the feed itself.
     */
    ActivityFeedModel activityFeedModel;
    /**
     * init passes this list to ActivityAdapter; FetchDatas appends to it and calls
     * notifyDataSetChanged, and the reset paths clear it before refetching page 1.
     */
    ArrayList<ActivityFeedModel> list;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;
    @BindView(R.id.rv_list) RecyclerView rvList;
    @BindView(R.id.noData) TextView noData;
    @BindView(R.id.swipeRefresh) SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager linearLayoutManager;
    ActivityAdapter adapter;

    //Pagination --------------------------------------------------------------------------------------------------------------
    private static final int PAGE_START = 1;
    /**
     * Set true whenever a fetch is started from scrolling or a reset, and false once a response is
     * handled, so the scroll listener never starts a second page while one is in flight.
     */
    private boolean isLoading = false;
    /**
     * Becomes true when a page comes back with no items; after that only a reset to page 1 lets
     * scrolling fetch again.
     */
    private boolean isLastPage = false;
    /**
     * Read by FetchDatas.doInBackground at run time, so the page requested is whatever this holds
     * when the task runs, not when it was created.
     */
    private int pageNo = PAGE_START;
    /**
     * The fetch started last; a reset cancels it so that a page still loading never lands in the
     * cleared list.
     */
    private AsyncTask<URL, Integer, JSONObject> fetchDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        // Registration is what lets onUpdateDocumentListEvent receive UpdateFeed posts on the main
        // thread.
        EventBus.getDefault().register(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbarBirthday));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        // The "token" stored here is sent as the Bearer header of every feed request; if absent,
        // an empty string is used.
        sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        // Must run before init, since init uses rvList and swipeRefreshLayout, which are assigned
        // only by this binding.
        ButterKnife.bind(this);
        init();

    }

    public void init() {
        pageNo = PAGE_START;

        list = new ArrayList<>();
        adapter = new ActivityAdapter(ActivityFeed.this, list);
        linearLayoutManager = new LinearLayoutManager(ActivityFeed.this, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        // The anonymous subclass connects the generic end-of-list check to this activity's flags
        // and to the next-page fetch.
        rvList.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The flag is raised before the task starts so further onScrolled calls during the
                // request skip loadMoreItems; pageNo then moves on, e.g. from 1 to 2.
                isLoading = true;
                pageNo += 1;
                Log.e("here", "Load More-->" + pageNo);
                fetchDatas = new FetchDatas().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        // This first fetch does not raise isLoading; while the list is still empty the listener's
        // firstVisibleItemPosition >= 0 check keeps it from firing anyway.
        fetchDatas = new FetchDatas().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 is reloaded from scratch: a page still loading cancelled, loading footer
                // dropped, items cleared and the adapter told, last-page flag dropped and isLoading
                // raised so scrolling cannot ask for page 2 mid-reload.
                fetchDatas.cancel(true);
                adapter.isLoadingAdded = false;
                list.clear();
                adapter.notifyDataSetChanged();
                isLastPage = false;
                pageNo = 1;
                isLoading = true;
                fetchDatas = new FetchDatas().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        });
    }

    /**
     * Non-static inner class; subclasses supply the two state checks and the action taken when the
     * end of the list is reached.
     */
    public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
        LinearLayoutManager layoutManager;

        /**
         * Supporting only LinearLayout Manager for now.
         */
        public PaginationScrollListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            if (!isLoading() && !isLastPage()) {
                // Fires once the last loaded row is on screen: with 10 items, 4 visible children
                // and the first visible at 6, 4 + 6 = 10 >= 10 loads more. A first position of -1,
                // as on an empty list, never triggers.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0) {
                    loadMoreItems();
                }
            }
        }

        protected abstract void loadMoreItems();

        public abstract boolean isLastPage();

        public abstract boolean isLoading();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        fetchDatas.cancel(true);
        super.onDestroy();
    }

    /**
     * Same reset as swipe-to-refresh: page 1 reloaded into a cleared list, without the loading
     * footer, with isLoading raised.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDocumentListEvent(UpdateFeed updateFeed) {
        fetchDatas.cancel(true);
        adapter.isLoadingAdded = false;
        isLastPage = false;
        pageNo = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        isLoading = true;
        fetchDatas = new FetchDatas().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //Activity Feed task: get one page of the feed
    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> mHashMap = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            mHashMap.put("Content-Type", "application/json; charset=utf-8");
            mHashMap.put("Authorization", "Bearer " + token);
            // Page number is appended as a query parameter; a null return from networkCall reaches
            // onPostExecute and is handled by its catch.
            return new NetworkCalls().networkCall(0, ApiUtil.BASE_ACTIVITY_FEED + "?page=" + pageNo, null, mHashMap, null, ActivityFeed.this, null, false);

        }

        @Override
        protected void onPostExecute(final JSONObject result) {
            try {
                // A null result throws here, before any flag changes, and lands in the catch,
                // which shows the retry dialog.
                Log.e("Response", result.toString(2));
                if (pd != null) {
                    pd.dismiss();
                }
                // Stops the swipe spinner on any response, including ones with a code other than
                // 10.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

                JSONArray fetchArray;
                // The code comes back as a string; a non-numeric value throws
                // NumberFormatException into the catch.
                int code = Integer.parseInt(result.getString("code"));

                // Drops the footer a previous page may have added: when pageNo is 3, the footer
                // added after page 2 is removed before page 3's items are appended. On page 2 it
                // is removed only if the last page was already reached, and never once an error
                // reply has dropped it already.
                if ((pageNo > 2 || isLastPage) && adapter.isLoadingAdded)
                    adapter.removeLoadingFooter();

                // Cleared before parsing so the scroll listener can request the next page once
                // this one is shown, whatever the code turns out to be.
                isLoading = false;

                // Only code 10 changes the list; any other code leaves items and isLastPage as
                // they were, and moves a load-more's pageNo back so scrolling asks for it again.
                switch (code) {
                    case 10:
                        fetchArray = result.getJSONArray("data");
                        // An empty first page shows the noData view and also adds one blank
                        // ActivityFeedModel so the adapter has a row to show; any later page
                        // counts as data.
                        if (pageNo == 1 && fetchArray.length() == 0) {
                            noData.setVisibility(View.VISIBLE);
                            list.add(new ActivityFeedModel());
                            adapter.notifyDataSetChanged();
                        } else noData.setVisibility(View.GONE);
                        if (fetchArray.length() > 0) {
                            // Each element is re-serialised to a string and mapped by Gson onto
                            // ActivityFeedModel field names; a non-object element throws into the
                            // catch after earlier items were already added.
                            for (int i = 0; i < fetchArray.length(); i++) {
                                JSONObject feedObject = fetchArray.getJSONObject(i);
                                Gson gson = new Gson();
                                activityFeedModel = gson.fromJson(feedObject.toString(), ActivityFeedModel.class);
                                list.add(activityFeedModel);
                            }
                            adapter.notifyDataSetChanged();
                            // A loading footer is added from page 2 on, and is removed again when
                            // the next response arrives.
                            if (pageNo > 1)
                                adapter.addLoadingFooter();
                        } else {
                            // An empty page ends paging, so the scroll listener stops calling
                            // loadMoreItems.
                            isLastPage = true;
                        }

                        break;
                    default:
                        if (pageNo > PAGE_START)
                            pageNo -= 1;
                        break;
                }

            } catch (Exception e) {
                // Any failure above, including a null result, comes here; the spinner is stopped,
                // isLoading is cleared and a load-more's pageNo moved back so scrolling retries it.
                Log.e("Except", e.getMessage());
                pd.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                if (pageNo > PAGE_START)
                    pageNo -= 1;
                Utility.dialog("Please try again later!", ActivityFeed.this, null);
                isLoading = false;
            }
        }
    }
}
