/*
 * Feeds a RecyclerView with activity-feed posts, binding each model's member photo, name, text,
 * date and optional picture, and sending taps to the gallery, events, image-viewer or create-post
 * screens. Paging works through a shared flag: addLoadingFooter appends an empty model and sets
 * isLoadingAdded so getItemViewType types the last position as LOADING, and removeLoadingFooter
 * clears the flag and drops the last entry. An admin who wrote an "Activity" post gets an
 * edit/delete menu on it. Confirming delete stores the post id in FeedId and starts DeletePost,
 * which sends it with a bearer token from the "userDetails" preferences and posts an UpdateFeed
 * event when the server answers with code 10.
 */
package com.brivotra.clubapp.adapters;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.activities.CreatePostActivity;
import com.brivotra.clubapp.activities.EventsActivity;
import com.brivotra.clubapp.activities.GalleryActivity;
import com.brivotra.clubapp.activities.ImageViewerActivity;
import com.brivotra.clubapp.events.UpdateFeed;
import com.brivotra.clubapp.models.ActivityFeedModel;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int CREATE = 2;
    ProgressDialog pd;
    /**
     * True while the last list entry is the empty placeholder from addLoadingFooter;
     * getItemViewType reads it to type that position as LOADING.
     */
    public boolean isLoadingAdded = false;
    /**
     * Assigned on every bind, so it is already set by the time a row's delete action lets
     * DeletePost read the token from it.
     */
    SharedPreferences sharedPreferences;
    private Context mContext;
    /**
     * Id of the post waiting to be deleted; it is written in the confirm dialog just before
     * DeletePost starts, because onPreExecute copies it into the request body.
     */
    String FeedId = "";

    private List<ActivityFeedModel> list;

    /*Activity feed adapter constructor
     * @param mContext context of the activity
     * @param list list of activity feed items*/
    public ActivityAdapter(Context mContext, List<ActivityFeedModel> list) {
        // The caller's list is kept by reference, so the footer methods add to and remove from
        // that same list.
        this.list = list;
        this.mContext = mContext;
    }

    /*Creates the view holder matching the view type*/
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Each view type gets its own layout and holder class, and onBindViewHolder casts the
        // holder back using the same type code.
        switch (viewType) {
            case ITEM:
                v1 = inflater.inflate(R.layout.item_activity_feed, parent, false);
                viewHolder = new MyViewHolder(v1);
                break;
            case LOADING:
                v1 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v1);
                break;
            case CREATE:
                v1 = inflater.inflate(R.layout.item_create_post, parent, false);
                viewHolder = new CreatePostVH(v1);
                break;
        }
        return viewHolder;
    }

    /**
     * @param holder   Holder of the adapter used in adapter
     * @param position serial number of view
     *                 <p>
     *                 In this method we bind the data to view while constructing the view using its serial number
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // For the LOADING row this is the empty placeholder model, which is never read in that
        // branch.
        final ActivityFeedModel current = list.get(position);

        pd = new ProgressDialog(mContext);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        // Preferences are read on every bind, so the admin and memberId checks below use the
        // values stored at that moment.
        sharedPreferences = mContext.getSharedPreferences("userDetails", Context.MODE_PRIVATE);

        switch (getItemViewType(position)) {
            case ITEM:
                final MyViewHolder viewHolder = (MyViewHolder) holder;

                if (position == 0 && sharedPreferences.getBoolean("isAdmin", false)) {
                    viewHolder.header.setVisibility(View.VISIBLE);
                }
                // Only row 0 carries the create-post header and every other row hides it; this
                // check sets visibility whatever isAdmin holds, and the isAdmin check at the end
                // of this case can still hide it.
                if (position == 0) {
                    viewHolder.header.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.header.setVisibility(View.GONE);
                }

                // A model with no feed id hides the whole card but still goes through the header
                // logic below; an example is the empty placeholder when it is the only entry and
                // so sits at position 0.
                if (current.getActivityFeedId() != null) {
                    viewHolder.mainItem.setVisibility(View.VISIBLE);
                    try {
                        if (current.getMemberImageUrl() != null) {
                            // Member photo URLs of 10 characters or fewer count as missing and get
                            // the bundled placeholder; for example, "null" or "" loads
                            // R.drawable.none.
                            if (current.getMemberImageUrl().length() > 10) {
                                Glide.with(mContext).load(current.getMemberImageUrl()).centerCrop().into(viewHolder.ivImage);
                            } else {
                                Glide.with(mContext).load(R.drawable.none).centerCrop().into(viewHolder.ivImage);
                            }
                        } else {
                            Glide.with(mContext).load(R.drawable.none).centerCrop().into(viewHolder.ivImage);
                        }
                        if (current.getImageUrl() != null) {
                            // A post picture is shown only when its URL is longer than 4
                            // characters, so the literal "null" (exactly 4) hides the picture.
                            if (current.getImageUrl().length() > 4) {
                                viewHolder.ivDescriptionImage.setVisibility(View.VISIBLE);
                                Glide.with(mContext).load(current.getImageUrl()).into(viewHolder.ivDescriptionImage);
                            } else {
                                viewHolder.ivDescriptionImage.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.ivDescriptionImage.setVisibility(View.GONE);
                        }

                        // "Know more" appears only for Gallery, Event and Wallet Events posts, the
                        // same three types the click handler below routes: Gallery to the gallery
                        // screen, the other two to the events screen titled "Events".
                        if (!current.getFeedType().equals("Gallery") && !current.getFeedType().equals("Event") && !current.getFeedType().equals("Wallet Events")) {
                            viewHolder.tvKnowMore.setVisibility(View.GONE);
                        } else {
                            viewHolder.tvKnowMore.setVisibility(View.VISIBLE);
                        }

                        viewHolder.tvKnowMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (current.getFeedType().equals("Gallery")) {
                                    mContext.startActivity(new Intent(mContext, GalleryActivity.class));
                                } else if (current.getFeedType().equals("Event") || current.getFeedType().equals("Wallet Events")) {
                                    mContext.startActivity(new Intent(mContext, EventsActivity.class).putExtra("title", "Events"));
                                }
                            }
                        });

                        viewHolder.ivDescriptionImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, ImageViewerActivity.class);
                                // The viewer receives the raw picture URL under the "image" key.
                                intent.putExtra("image", current.getImageUrl());
                                mContext.startActivity(intent);
                            }
                        });
                    } catch (Exception e) {
                        // Errors in the picture and link setup are logged with the line of the
                        // first stack frame, and binding goes on with the name, text and date.
                        Log.e("error", e.toString() + e.getStackTrace()[0].getLineNumber());
                    }
                    viewHolder.tvName.setText(current.getName());

                    // The text is shown only when it is not null, not the literal string "null"
                    // and not empty; otherwise the description view is removed from the layout.
                    if (current.getActivityFeed() != null && !current.getActivityFeed().equals("null") && !current.getActivityFeed().equals("")) {
                        viewHolder.tvDescription.setText(current.getActivityFeed());
                        viewHolder.tvDescription.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvDescription.setVisibility(View.GONE);
                    }
                    viewHolder.tvDate.setText(current.getCreatedOn());

                    // The overflow menu is shown only when all three hold: the viewer is an admin,
                    // the stored memberId equals the post's member id, and the feed type is
                    // exactly "Activity".
                    if (sharedPreferences.getBoolean("isAdmin", false) && sharedPreferences.getString("memberId", "").equals(current.getMemberId()) && current.getFeedType().equals("Activity")) {
                        viewHolder.ivMore.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.ivMore.setVisibility(View.GONE);
                    }

                    viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //creating a popup menu
                            PopupMenu popup = new PopupMenu(mContext, viewHolder.ivMore, Gravity.BOTTOM);

                            popup.inflate(R.menu.feed_menu);
                            //adding click listener
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // Edit opens the create-post screen in edit mode with the
                                    // model as the "data" Parcelable, and delete asks for
                                    // confirmation first; both return true to consume the click.
                                    switch (item.getItemId()) {
                                        case R.id.edit:
                                            Bundle bundle = new Bundle();
                                            // The post this row showed when the menu was opened,
                                            // even if the list changed in between.
                                            bundle.putParcelable("data", current);
                                            mContext.startActivity(new Intent(mContext, CreatePostActivity.class).putExtra("fromEdit", true).putExtras(bundle));
                                            return true;
                                        case R.id.delete:
                                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                            builder.setMessage("Confirm Delete?");
                                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // FeedId must be set before execute() runs, because
                                                    // onPreExecute reads it on the UI thread to build
                                                    // the request body.
                                                    FeedId = current.getActivityFeedId();
                                                    new DeletePost().execute();
                                                }
                                            });

                                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });

                                            AlertDialog alert = builder.create();
                                            alert.show();
                                            return true;
                                    }
                                    // Menu ids other than edit and delete are not consumed.
                                    return false;
                                }
                            });
                            //displaying the popup
                            popup.show();
                        }
                    });
                } else {
                    viewHolder.mainItem.setVisibility(View.GONE);
                }

                // A missing "isAdmin" key counts as true here, so the header opens the create-post
                // screen; when the stored flag is false, the header is hidden even on row 0.
                if (sharedPreferences.getBoolean("isAdmin", true)) {
                    viewHolder.header.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(new Intent(mContext, CreatePostActivity.class));
                        }
                    });
                } else {
                    viewHolder.header.setVisibility(View.GONE);
                }
                break;
            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;
                // The footer row only makes its spinner visible and holds no data.
                loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                break;
            case CREATE:
                final CreatePostVH c = (CreatePostVH) holder;
                // The whole card opens the create-post screen with no extras.
                c.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, CreatePostActivity.class));
                    }
                });
                break;

        }
    }

    @Override
    public int getItemCount() {
        // While a footer is added, the count includes the placeholder entry.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always ITEM, even when it holds the only entry and that entry is the
        // footer. With five real posts plus a footer, position 5 is LOADING and positions 0 to 4
        // are ITEM.
        if (position == 0) {
            return ITEM;
        } else if (position == list.size() - 1 && isLoadingAdded) {
            return LOADING;
        } else {
            return ITEM;
        }
    }

    /**
     * Each call appends another placeholder; only the one in the last position is typed LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        list.add(new ActivityFeedModel());
        notifyItemInserted(list.size() - 1);
    }

    /**
     * The list must not be empty, since position -1 would be passed to getItem. The last entry is
     * removed whether or not it is the placeholder.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = list.size() - 1;
        ActivityFeedModel item = getItem(position);

        if (item != null) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    public ActivityFeedModel getItem(int position) {
        return list.get(position);
    }

    /*A ViewHolder describes an item view and metadata about its place within the RecyclerView.*/
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * View references looked up once per inflated row and reused each time the holder is
         * rebound.
         */
        public TextView tvName, tvDate, tvDescription, tvKnowMore;
        public ImageView ivDescriptionImage, ivMore;
        public CardView mainItem;
        public CircleImageView ivImage;
        /**
         * Package-private so onBindViewHolder can show, hide and attach the create-post click to
         * the header.
         */
        RelativeLayout header;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvDate = view.findViewById(R.id.tv_date);
            tvDescription = view.findViewById(R.id.tv_description);
            ivImage = view.findViewById(R.id.iv_image);
            ivDescriptionImage = view.findViewById(R.id.iv_description_image);
            header = view.findViewById(R.id.header);
            ivMore = view.findViewById(R.id.iv_more);
            mainItem = view.findViewById(R.id.main_item);
            tvKnowMore = view.findViewById(R.id.tv_know_more);
        }

    }

    /**
     * Holder for the paging footer row, which only contains a progress bar.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        private ProgressBar mProgressBar;

        public LoadingVH(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
        }
    }

    /**
     * Holder for a standalone create-post card row.
     */
    protected class CreatePostVH extends RecyclerView.ViewHolder {
        private CardView cardView;

        public CreatePostVH(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_item);
        }
    }

    /**
     * Deletes the post named by FeedId. The body is built on the UI thread in onPreExecute, the
     * request runs in doInBackground, and the result is handled back on the UI thread.
     */
    private class DeletePost extends AsyncTask<URL, Integer, JSONObject> {

        /**
         * Each task instance has its own body, so every delete starts from a fresh object that
         * holds only "Id".
         */
        JSONObject jsonObject = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                jsonObject.put("Id", FeedId);
                // Logged with an indent of 2 spaces.
                Log.e("obj-->", jsonObject.toString(2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONObject doInBackground(URL... params) {
            String token = sharedPreferences.getString("token", "");
            HashMap<String, String> headers = new HashMap<String, String>();
            // Headers mark the body as UTF-8 JSON and carry the stored login token as a bearer
            // credential.
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);
            // Sends the Id body and headers to the activity-feed base endpoint through
            // NetworkCalls, and the response object goes unchanged to onPostExecute.
            JSONObject response = new NetworkCalls().networkCall(3, ApiUtil.BASE_ACTIVITY_FEED, jsonObject, headers, null, mContext, null, false);

            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            try {
                // A null response throws here, and the catch below tells the user; no refresh event
                // is posted.
                Log.e("Response", response.toString());
                // The "code" field is read as a string and parsed; only 10 posts UpdateFeed on the
                // default EventBus. Any other number does nothing, and a missing or non-numeric
                // code falls into the catch.
                if (Integer.parseInt(response.getString("code")) == 10) {
                    EventBus.getDefault().post(new UpdateFeed());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Every failure, whether null response, bad JSON or bad code text, shows the same
                // retry dialog.
                Utility.dialog("Please try again later!", mContext, null);
            }

        }
    }
}
