/*
 * Runs a RecyclerView of event cards and the RSVP bottom sheet that each card can open.
 * onBindViewHolder rebuilds a card's detail rows in code from an UpcomingEventData. It then uses
 * the dd/MM/yyyy expiry to decide whether confirmations are still open, and wires the Confirm
 * button to open the sheet. The sheet's holder fetches the family's saved RSVP list and fills the
 * adapter-level attended, memberIds and jainFoodList lists in step by member index. Radio buttons
 * and check boxes then edit those lists in place. Its submit button calls submitRsvp, which sends
 * the same lists as parallel JSON arrays. Both network callbacks handle result codes the same way,
 * and code 3 logs the user out.
 */
package com.brivotra.clubapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.activities.LoginActivity;
import com.brivotra.clubapp.events.UpdateFeed;
import com.brivotra.clubapp.fragment.SlideshowDialogFragmentRotarian;
import com.brivotra.clubapp.models.UpcomingEventData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext must be a FragmentActivity. Image taps cast it to FragmentActivity, and the logout path
 * casts it to Activity to finish it.
 */
public class NewUpcomingEventAdapter extends RecyclerView.Adapter<NewUpcomingEventAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Read by position in onBindViewHolder and sized by getItemCount. The reference passed in is
     * stored, not copied.
     */
    private List<UpcomingEventData> upcomingEventData;

    /**
     * images, attended, memberIds and jainFoodList are created once, with the first holder, so a
     * holder created later keeps the lists that an open sheet is still filling.
     */
    private ArrayList<String> images;
    private ArrayList<String> memIds;
    private ArrayList<String> attendingIds;

    /**
     * Dismissed after a failed sheet load, but only when it is non-null.
     */
    private AlertDialog dialog;

    /**
     * Display names from the latest sheet load, indexed like memberIds.
     */
    private CharSequence[] memberNames;
    /**
     * Per-member answers from the latest sheet load, at the same index as memberIds. "1" means
     * attending, and "2" means not attending or no answer stored.
     */
    private ArrayList<String> attended;
    private ArrayList<String> memberIds;
    /**
     * Per-member Jain food flags, indexed like memberIds: "1" for yes, "2" otherwise.
     */
    private ArrayList<String> jainFoodList;

    /**
     * Set true by a sheet load when at least one member already has a stored Attending value. It
     * picks the edit wording and shows tvConfirmation.
     */
    private boolean already = false;
    String extra = "";
    /**
     * Written by the sheet's submit click, "1" for the yes button and "2" otherwise, just before
     * it is handed to submitRsvp.
     */
    String transportion = "";
    String jainFood = "";
    /**
     * walletEvents stays null until the first bind, and each bind then sets it to true. The sheet
     * holder and submitRsvp unbox it to choose between the wallet and normal RSVP URLs, so they
     * must run only after a row has been bound; the click path ensures this.
     */
    Boolean walletEvents, submit = true;
    /**
     * Fixed for the adapter's whole life. When true, every card's Confirm button is hidden.
     */
    boolean pastEvent = false;
    public NewUpcomingEventAdapter(Context mContext, List<UpcomingEventData> upcomingEventData, Boolean past) {
        this.mContext = mContext;
        this.upcomingEventData = upcomingEventData;
        pastEvent = past;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upcoming_event_card_new, parent, false);

        // These lists are made only for the first holder; later holders share them with the
        // sheet's listeners.
        if (attended == null) {
            memIds = new ArrayList<>();
            attendingIds = new ArrayList<>();
            attended = new ArrayList<>();
            images = new ArrayList<>();
            memberIds = new ArrayList<>();
            jainFoodList = new ArrayList<>();
        }

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        UpcomingEventData upcomingEvent = upcomingEventData.get(position);

        images.clear();
        // Drops the detail rows added the last time this holder was bound. Without this, rows
        // would pile up each time the holder is recycled.
        holder.llDetails.removeAllViews();
        // The date check below still sets the button's text and listener even when pastEvent hides
        // it.
        if(pastEvent)
            holder.tvSubmit.setVisibility(View.GONE);
        else
            holder.tvSubmit.setVisibility(View.VISIBLE);

        if (upcomingEvent.getImageUrl() != null) {
            Glide.with(mContext)
                    .load(upcomingEvent.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivImage);
            // The slideshow receives a one-item list at position 0. images is cleared first so
            // only this card's picture is in it.
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    images.clear();
                    images.add(upcomingEvent.getImageUrl());
                    Log.e("Size", images.size() + " hi");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("images", images);
                    bundle.putInt("position", 0);

                    FragmentManager ft = ((FragmentActivity) mContext).getSupportFragmentManager();
                    SlideshowDialogFragmentRotarian newFragment = SlideshowDialogFragmentRotarian.newInstance();
                    newFragment.setArguments(bundle);
                    newFragment.show(ft, "slideshow");
                }
            });
            holder.ivImage.setVisibility(View.VISIBLE);
        } else {
            // With no URL the image view is hidden, so a recycled card does not show the previous
            // event's picture.
            holder.ivImage.setVisibility(View.GONE);
        }

        // isValid turns null, the text "null" and "" into an empty label.
        holder.tvDate.setText(isValid(upcomingEvent.getEventDay()) ? upcomingEvent.getEventDay() : "");
        holder.tvMonth.setText(isValid(upcomingEvent.getEventMonth()) ? upcomingEvent.getEventMonth() : "");

        // The detail rows are plain views built in code and added to llDetails in a fixed order
        // further down.
        TextView tvTitle = new TextView(mContext);
        tvTitle.setText(isValid(upcomingEvent.getName()) ? upcomingEvent.getName() : "");
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
        tvTitle.setTextSize(16.f);
        tvTitle.setPadding(20, 20, 20, 10);

        TextView tvDescription = new TextView(mContext);
        tvDescription.setText(isValid(upcomingEvent.getDescription()) ? upcomingEvent.getDescription() : "");
        tvDescription.setTextSize(14.f);
        tvDescription.setLineSpacing(2.f, 1.2f);
        tvDescription.setLetterSpacing(0.05f);
        tvDescription.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        tvDescription.setSingleLine(false);
        tvDescription.setTextColor(mContext.getResources().getColor(R.color.black));
        tvDescription.setPadding(20, 0, 20, 10);

        // One pixel high, full width, with 20-pixel side margins. The same params object is handed
        // to all three dividers.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams.setMargins(20, 0, 20, 0);

        View divider = new View(mContext);
        divider.setLayoutParams(layoutParams);
        divider.setPadding(20, 0, 20, 0);
        divider.setBackgroundColor(mContext.getResources().getColor(R.color.grey));

        TextView tvVenue = new TextView(mContext);
        tvVenue.setText(Html.fromHtml(isValid(upcomingEvent.getLocation()) ?
                "<b>Venue: </b>" + upcomingEvent.getLocation() : "<b>Venue: </b>"));
        tvVenue.setTextSize(14.f);
        tvVenue.setLineSpacing(2.f, 1.2f);
        tvVenue.setLetterSpacing(0.05f);
        tvVenue.setTextColor(mContext.getResources().getColor(R.color.black));
        tvVenue.setPadding(20, 20, 20, 20);

        View divider2 = new View(mContext);
        divider2.setLayoutParams(layoutParams);
        divider2.setBackgroundColor(mContext.getResources().getColor(R.color.grey));

        TextView tvForMembers = new TextView(mContext);
        String temp = "";
        String eventFor = "<b>Event For: </b>";
        // Each audience flag must be non-null, because equals is called on it. Only "1" counts as
        // set.
        if (upcomingEvent.getForDirectors().equals("1"))
            temp += " Directors,";
        if (upcomingEvent.getForMembers().equals("1"))
            temp += " Members,";
        if (upcomingEvent.getForSpouses().equals("1"))
            temp += " Spouse,";
        if (upcomingEvent.getForChildren().equals("1"))
            temp += " Children,";
        if (upcomingEvent.getForGuest().equals("1"))
            temp += " Guests,";
        if (upcomingEvent.getForSenatorMembers().equals("1"))
            temp += " Senators,";
        if (upcomingEvent.getForSenatorSpouse().equals("1"))
            temp += " Senator Spouse,";
        if (upcomingEvent.getForOtherMembers().equals("1"))
            temp += " Members,";
        if (upcomingEvent.getForOtherSpouse().equals("1"))
            temp += " Spouse,";
        // Each set flag adds a leading space and a trailing comma. For example, with directors and
        // members set, temp is " Directors, Members,"; cutting the last character gives "<b>Event
        // For: </b> Directors, Members". With no flags set, the bold label stands alone.
        if(temp.length()>0) {
            temp.substring(0, temp.length() - 1);
            eventFor = "<b>Event For: </b>" + temp.substring(0, temp.length() - 1);
        }
        tvForMembers.setText(Html.fromHtml(eventFor));
        tvForMembers.setTextSize(14.f);
        tvForMembers.setLineSpacing(2.f, 1.2f);
        tvForMembers.setLetterSpacing(0.05f);
        tvForMembers.setTextColor(mContext.getResources().getColor(R.color.black));
        tvForMembers.setPadding(20, 20, 20, 20);

        TextView tvCostPerHead = new TextView(mContext);
        // A missing cost shows 0.00. The three cost rows are added only for chargeable events.
        tvCostPerHead.setText(Html.fromHtml(isValid(upcomingEvent.getCostPerHead()) ?
                "<b>Cost Per Head: </b>" + upcomingEvent.getCostPerHead() : "<b>Cost Per Head:</b> 0.00"));
        tvCostPerHead.setTextSize(14.f);
        tvCostPerHead.setLineSpacing(2.f, 1.2f);
        tvCostPerHead.setLetterSpacing(0.05f);
        tvCostPerHead.setTextColor(mContext.getResources().getColor(R.color.black));
        tvCostPerHead.setPadding(20, 0, 20, 20);

        TextView tvCostPerChild = new TextView(mContext);
        tvCostPerChild.setText(Html.fromHtml(isValid(upcomingEvent.getCostPerChild()) ?
                "<b>Cost Per Child: </b>" + upcomingEvent.getCostPerChild() : "<b>Cost Per Child:</b> 0.00"));
        tvCostPerChild.setTextSize(14.f);
        tvCostPerChild.setLineSpacing(2.f, 1.2f);
        tvCostPerChild.setLetterSpacing(0.05f);
        tvCostPerChild.setTextColor(mContext.getResources().getColor(R.color.black));
        tvCostPerChild.setPadding(20, 0, 20, 20);

        TextView tvCostPerGuest = new TextView(mContext);
        tvCostPerGuest.setText(Html.fromHtml(isValid(upcomingEvent.getCostPerGuest()) ?
                "<b>Cost Per Guest: </b>" + upcomingEvent.getCostPerGuest() : "<b>Cost Per Guest:</b> 0.00"));
        tvCostPerGuest.setTextSize(14.f);
        tvCostPerGuest.setLineSpacing(2.f, 1.2f);
        tvCostPerGuest.setLetterSpacing(0.05f);
        tvCostPerGuest.setTextColor(mContext.getResources().getColor(R.color.black));
        tvCostPerGuest.setPadding(20, 0, 20, 20);

        View divider3 = new View(mContext);
        divider3.setLayoutParams(layoutParams);
        divider3.setBackgroundColor(mContext.getResources().getColor(R.color.grey));

        TextView tvDateTime = new TextView(mContext);
        tvDateTime.setText(Html.fromHtml(isValid(upcomingEvent.getEventTime()) ?
                "<b>Time: </b>" + upcomingEvent.getEventTime() : "<b>Time: </b>"));
        tvDateTime.setTextSize(14.f);
        tvDateTime.setLineSpacing(2.f, 1.2f);
        tvDateTime.setLetterSpacing(0.05f);
        tvDateTime.setTextColor(mContext.getResources().getColor(R.color.blue));
        tvDateTime.setPadding(20, 20, 20, 20);

        TextView tvConfirmationDate = new TextView(mContext);
        String tempCon = isValid(upcomingEvent.getExpiryDate()) ?
                "<b>Last Confirmation Date: </b>" + upcomingEvent.getExpiryDate() :
                "<b>Last Confirmation Date:  </b>";
        tvConfirmationDate.setText(Html.fromHtml(tempCon));
        tvConfirmationDate.setTextSize(14.f);
        tvConfirmationDate.setLineSpacing(2.f, 1.2f);
        tvConfirmationDate.setLetterSpacing(0.05f);
        tvConfirmationDate.setTextColor(mContext.getResources().getColor(R.color.black));
        tvConfirmationDate.setPadding(20, 0, 20, 20);

        holder.llDetails.addView(tvTitle);
        holder.llDetails.addView(tvDescription);

        holder.llDetails.addView(divider);
        holder.llDetails.addView(tvVenue);

        holder.llDetails.addView(divider2);
        holder.llDetails.addView(tvForMembers);

        // getIsChargeable must be non-null here. Only "1" adds the three cost rows.
        if (upcomingEvent.getIsChargeable().equals("1")) {
            holder.llDetails.addView(tvCostPerHead);
            holder.llDetails.addView(tvCostPerChild);
            holder.llDetails.addView(tvCostPerGuest);
        }

        holder.llDetails.addView(divider3);
        holder.llDetails.addView(tvDateTime);
        // This checks only for null, so an expiry of "" or "null" still adds the row, showing just
        // the bold label.
        if (upcomingEvent.getExpiryDate() != null) {
            holder.llDetails.addView(tvConfirmationDate);
        }

        // Expiry strings are read as dd/MM/yyyy. parse returns midnight at the start of that day
        // in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            if(isValid(upcomingEvent.getExpiryDate())) {
                // These log lines already parse the expiry, so a badly formatted value throws here
                // and skips to the catch.
                Log.e("here", sdf.parse(upcomingEvent.getExpiryDate()).before(Calendar.getInstance().getTime()) + "" + (!sdf.parse(upcomingEvent.getExpiryDate()).equals(Calendar.getInstance().getTime())) + "");
                Log.e("here", sdf.parse(upcomingEvent.getExpiryDate()).before(Calendar.getInstance().getTime()) + sdf.format(sdf.parse(upcomingEvent.getExpiryDate())) + "   " + sdf.format(Calendar.getInstance().getTime()));
                // The event counts as closed when the expiry's midnight is before now and the
                // expiry is not today's date. On the expiry day itself, midnight has already
                // passed, but both sides format to the same dd/MM/yyyy text, so confirmations stay
                // open for that whole day.
                if (sdf.parse(upcomingEvent.getExpiryDate()).before(Calendar.getInstance().getTime()) && (!(sdf.format(sdf.parse(upcomingEvent.getExpiryDate())).equals(sdf.format(Calendar.getInstance().getTime()))))) {
                    // submit is a single adapter field, so it holds the result for whichever card
                    // was bound last.
                    submit = false;
                    holder.tvSubmit.setText("Confirmations Closed");
                    holder.tvSubmit.setBackgroundColor(mContext.getResources().getColor(R.color.red));
                    holder.tvSubmit.setClickable(false);
                } else {
                    submit = true;
                    holder.tvSubmit.setText("Confirm");
                    holder.tvSubmit.setBackgroundColor(mContext.getResources().getColor(R.color.dark_green));
                    holder.tvSubmit.setClickable(true);
                }
            }else {
                // With no usable expiry the event is treated as open.
                submit = true;
                holder.tvSubmit.setText("Confirm");
                holder.tvSubmit.setBackgroundColor(mContext.getResources().getColor(R.color.dark_green));
                holder.tvSubmit.setClickable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setOnClickListener makes the view clickable again, which undoes setClickable(false)
        // above. The click therefore repeats the closed test and opens no sheet for a closed
        // event.
        holder.tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(isValid(upcomingEvent.getExpiryDate())) {
                        // This is the bind's test, negated and run at tap time. A card bound
                        // before the cut-off will no longer open the sheet once the cut-off has
                        // passed.
                        if (!(sdf.parse(upcomingEvent.getExpiryDate()).before(Calendar.getInstance().getTime()) && (!(sdf.format(sdf.parse(upcomingEvent.getExpiryDate())).equals(sdf.format(Calendar.getInstance().getTime())))))) {
                            BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mContext);
                            View sheetView = LayoutInflater.from(mContext).inflate(R.layout.bottomsheet_event_rsvp, null);
                            mBottomSheetDialog.setContentView(sheetView);

                            // Constructing the holder starts the RSVP list request. The sheet is
                            // shown at once, and its contents fill in when the response arrives.
                            SubmitRSVPHolder rsvpHolder = new SubmitRSVPHolder(sheetView, mBottomSheetDialog, upcomingEvent.getEventId());
                            mBottomSheetDialog.show();
                        }
                    }else {
                        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mContext);
                        View sheetView = LayoutInflater.from(mContext).inflate(R.layout.bottomsheet_event_rsvp, null);
                        mBottomSheetDialog.setContentView(sheetView);

                        SubmitRSVPHolder rsvpHolder = new SubmitRSVPHolder(sheetView, mBottomSheetDialog, upcomingEvent.getEventId());
                        mBottomSheetDialog.show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Set after the listeners are attached. Taps only happen after a bind has finished, so
        // they see true.
        walletEvents = true;

    }

    /**
     * Sends the lists filled by the latest sheet load and edited by its controls. MemberId,
     * Attending and JainFoodReq are parallel arrays in which index i describes the same member.
     * For example, with two members where the first attends and wants Jain food, Attending is
     * ["1","2"] and JainFoodReq is ["1","2"], matched to MemberId [a,b].
     */
    public void submitRsvp(String eventId, String familyId, String token, String guest,
                           String transportion, String jainFooD) {
        JSONObject data = new JSONObject();
        try {
            data.put("FamilyId", familyId);
            data.put("EventId", eventId);
            JSONArray member = new JSONArray(memberIds);
            data.put("MemberId", member);
            JSONArray attending = new JSONArray(attended);
            data.put("Attending", attending);
            data.put("Extra", guest);
            data.put("JainFoodReq", new JSONArray(jainFoodList));
            data.put("TransportationReq", transportion);
            Log.e("data-->",data.toString(2));
        }catch (JSONException e){
            e.printStackTrace();
        }

        // The body is sent with PUT, and walletEvents picks the URL.
        AndroidNetworking.put(walletEvents ? ApiUtil.BASE_SUBMIT_RSVP : ApiUtil.BASE_SUBMIT_RSVP_NORMAL)
                .setPriority(Priority.HIGH)
                .addHeaders("Content-Type", "application/json; charset=utf-8")
                .addHeaders("Authorization", "Bearer " + token)
                .addJSONObjectBody(data)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("Response HERE", response.toString());
                            // code arrives as a string and is parsed to an int. A missing key or
                            // non-numeric text jumps to the catch and shows the generic notice.
                            int code = Integer.parseInt(response.getString("code"));

                            // 10 means success: a dialog confirms it, and an UpdateFeed event is
                            // posted on the default EventBus.
                            if (code == 10) {
                                Utility.dialog("Confirmation Submitted.", mContext, null);
                                EventBus.getDefault().post(new UpdateFeed());
                            } else if (code == 6 || code == 8 || code == 1) {
                                // For codes 6, 8 and 1, description is preferred. Without it,
                                // message is shown after a line break, or only the line break if
                                // neither key exists.
                                Utility.dialog(response.has("description") ? response.getString("description") :
                                        "\n" + (response.has("message") ? response.getString("message") : ""), mContext, null);
                            } else if (code == 3) {
                                // Code 3 clears every value in userDetails, including the token
                                // and familyId, opens LoginActivity and finishes the current
                                // screen. Finishing needs mContext to be an Activity.
                                SharedPreferences userDetails =
                                        mContext.getSharedPreferences("userDetails",
                                                Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = userDetails.edit();
                                editor.clear();
                                editor.apply();
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                                ((Activity) mContext).finish();
                            } else {
                                Utility.ShowLongNotification(mContext, "Please try again later.");
                            }

                        } catch (Exception e) {
                            Utility.ShowLongNotification(mContext, "Please try again later.");
                            Log.e("Except", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Transport and HTTP failures end here with the same generic notice.
                        Log.e("Error HERE", String.valueOf(error.getMessage()));
                        Utility.ShowLongNotification(mContext, "Please try again later.");
                    }
                });
    }

    @Override
    public int getItemCount() {
        return upcomingEventData.size();
    }

    /**
     * Treats null, the literal text "null" and "" as missing. Any other string counts as valid,
     * including one made only of spaces.
     */
    public boolean isValid(String str) {
        if (str == null)
            return false;
        else if (!str.equals("null") && !str.equals(""))
            return true;

        return false;
    }

    /**
     * Backs one opened RSVP sheet. As an inner class, its listeners read and write the adapter's
     * shared lists and fields. Its annotated views are filled in by ButterKnife through the
     * matching ViewBinding class.
     */
    class SubmitRSVPHolder {
        @BindView(R.id.ll_checkbox)
        LinearLayout llCheckbox;
        @BindView(R.id.ll_guests)
        LinearLayout llGuests;
        @BindView(R.id.et_guests)
        EditText etGuests;
        @BindView(R.id.ll_transportation)
        LinearLayout llTransportation;
        @BindView(R.id.rg_transportation)
        RadioGroup rgTransportation;
        @BindView(R.id.ll_jain_food)
        LinearLayout llJainFood;
        @BindView(R.id.rg_jain_food)
        RadioGroup rgJainFood;
        @BindView(R.id.tv_submit)
        TextView tvSubmit;
        @BindView(R.id.tv_confirmation)
        TextView tvConfirmation;
        @BindView(R.id.tv_loading)
        TextView tvLoading;

        /**
         * Binds the sheet's views, reads token and familyId from userDetails (empty strings when
         * absent), then requests the family's saved RSVP list. Everything else happens in the
         * response callback.
         */
        SubmitRSVPHolder(View view, BottomSheetDialog mBottomSheetDialog, String eventId) {
            ButterKnife.bind(this, view);

            // Reset for each sheet, so an earlier sheet's answers do not change this sheet's
            // wording.
            already = false;

            SharedPreferences sharedPreferences = mContext.getSharedPreferences("userDetails",
                    Context.MODE_PRIVATE);
            String token = sharedPreferences.getString("token", "");
            String familyId = sharedPreferences.getString("familyId", "");

            String apiUrl = walletEvents ? ApiUtil.BASE_GET_RSVP_LIST + eventId + "&familyId=" + familyId :
                    ApiUtil.BASE_GET_RSVP_LIST_NORMAL + eventId + "&familyId=" + familyId;
            Log.e("Api-->", apiUrl);
            AndroidNetworking.get(apiUrl)
                    .setPriority(Priority.HIGH)
                    .addHeaders("Content-Type", "application/json; charset=utf-8")
                    .addHeaders("Authorization", "Bearer " + token)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("Response HERE", response.toString(2));
                                int code = Integer.parseInt(response.getString("code"));
                                // The loading text is hidden as soon as a numeric code is read,
                                // whatever that code is.
                                tvLoading.setVisibility(View.GONE);
                                if (code == 10) {
                                    // getInt and getString throw if ForGuest,
                                    // TransportationRequired, JainFoodRequired or Extra is
                                    // missing, which sends the whole response to the catch.
                                    int checkGuests = response.getInt("ForGuest");
                                    String checkTransportation = response.getString("TransportationRequired");
                                    String checkJainFood = response.getString("JainFoodRequired");
                                    String extra = response.getString("Extra");


                                    // When JainFoodReq or TransportationReq is absent it defaults
                                    // to "2", which selects the No button below.
                                    String jainFoodReq = response.has("JainFoodReq") ? response.getString("JainFoodReq") : "2";


                                    String transportationReq = response.has("TransportationReq") ? response.getString("TransportationReq") : "2";

                                    if (checkGuests == 1)
                                        llGuests.setVisibility(View.VISIBLE);
                                    else
                                        llGuests.setVisibility(View.GONE);

                                    if (checkTransportation.equals("1"))
                                        llTransportation.setVisibility(View.VISIBLE);
                                    else
                                        llTransportation.setVisibility(View.GONE);

                                    // A saved guest entry is put back into the field.
                                    if (isValid(extra))
                                        etGuests.setText(extra);

                                    // Only "1" selects yes. "2", "0" or any other value selects
                                    // no.
                                    if (transportationReq.equals("1")) {
                                        rgTransportation.check(R.id.rb_tyes);
                                    } else {
                                        rgTransportation.check(R.id.rb_tno);
                                    }

                                    if (jainFoodReq.equals("1")) {
                                        rgJainFood.check(R.id.rb_jyes);
                                    } else {
                                        rgJainFood.check(R.id.rb_jno);
                                    }

                                    // memberNames, attended, memberIds and jainFoodList are
                                    // rebuilt together, so index i of each describes data[i].
                                    // Clearing first keeps a second sheet from appending after the
                                    // first sheet's entries.
                                    JSONArray members = response.getJSONArray("data");
                                    memberNames = new String[members.length()];
                                    attended.clear();
                                    memberIds.clear();
                                    jainFoodList.clear();
                                    for (int i = 0; i < members.length(); i++) {
                                        JSONObject object = members.getJSONObject(i);
                                        memberIds.add(i, object.getString("MemberId"));
                                        memberNames[i] = object.getString("Name");
                                        // getString returns "null" for a JSON null, and that is
                                        // stored as "2". For example, Attending null with
                                        // JainFoodReq "1" stores "2" and "1".
                                        attended.add(i, object.getString("Attending").equals("null") ? "2" : object.getString("Attending"));
                                        jainFoodList.add(i, object.getString("JainFoodReq").equals("null") ? "2" : object.getString("JainFoodReq"));
                                        // A single member with a stored answer is enough to mark
                                        // the family as having answered already.
                                        if (!object.getString("Attending").equals("null"))
                                            already = true;
                                    }


                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                                    new EditText(mContext);
                                    new RadioGroup(mContext);
                                    new RadioGroup(mContext);
                                    TextView tvHeader = new TextView(mContext);
                                    tvHeader.setTextSize(20.f);
                                    tvHeader.setPadding(0, 20, 10, 0);
                                    tvHeader.setTextColor(mContext.getResources().getColor(R.color.black));

                                    // already picks the header wording: edit when an answer
                                    // exists, select otherwise.
                                    if (already) {
                                        tvHeader.setText("Edit your RSVP - ");
                                    } else {
                                        tvHeader.setText("Select the members attending - ");
                                    }

                                    alertDialog.setCustomTitle(tvHeader);

                                    boolean cs[] = new boolean[attended.size()];
                                    Log.e("size", attended.size() + " hi");

                                    for (int i = 0; i < cs.length; i++) {
                                        if (attended.get(i).equals("1"))
                                            cs[i] = true;
                                    }

                                    // Appends one block per member to llCheckbox: the name, an
                                    // Attending and Not Attending pair, and a Jain Food box when
                                    // the event asks for it.
                                    for (int k = 0; k < memberNames.length; k++) {
                                        TextView textView = new TextView(mContext);
                                        textView.setText(memberNames[k]);
                                        textView.setTextSize(18.f);
                                        textView.setTextColor(mContext.getResources().getColor(R.color.black));
                                        textView.setPadding(10, 10, 10, 10);

                                        RadioGroup radioGroup = new RadioGroup(mContext);
                                        // The two buttons sit side by side.
                                        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
                                        RadioButton rButton = new RadioButton(mContext);
                                        rButton.setText("Attending               ");
                                        RadioButton rButton2 = new RadioButton(mContext);
                                        rButton2.setText("Not Attending");

                                        rButton.setScaleX(0.9f);
                                        rButton.setScaleY(0.9f);
                                        rButton2.setScaleY(0.9f);
                                        rButton2.setScaleX(0.9f);
                                        rButton.setTextSize(16.f);
                                        rButton2.setTextSize(16.f);

                                        radioGroup.addView(rButton);
                                        radioGroup.addView(rButton2);

                                        // Any value other than "1", including the "2" used for no
                                        // answer, starts on Not Attending. This initial check
                                        // happens before the listeners are attached, so it writes
                                        // nothing back.
                                        if (attended.get(k).equals("1")) {
                                            rButton.setChecked(true);
                                        } else {
                                            rButton2.setChecked(true);
                                        }

                                        // pos copies k so each listener writes to its own member's
                                        // index.
                                        int pos = k;
                                        rButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                                                // Only the button being checked writes. The button
                                                // unchecked in the same group also fires, with
                                                // false, and is ignored.
                                                if (status == true) {
                                                    attended.set(pos, "1");
                                                }
                                            }
                                        });

                                        rButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                                                if (status == true) {
                                                    attended.set(pos, "2");
                                                }
                                            }
                                        });

                                        CheckBox checkBox = new CheckBox(mContext);
                                        checkBox.setText("Jain Food");
                                        // This listener is attached before the initial setChecked
                                        // below, so that call already runs it. A stored "1" is
                                        // written back as "1", and any other stored value becomes
                                        // "2".
                                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                                                if (status == true) {
                                                    jainFoodList.set(pos, "1");
                                                } else {
                                                    jainFoodList.set(pos, "2");
                                                }
                                            }
                                        });

                                        llCheckbox.addView(textView);
                                        llCheckbox.addView(radioGroup);
                                        // Without JainFoodRequired "1" no box is shown, and
                                        // jainFoodList keeps the loaded values.
                                        if(checkJainFood.equals("1")){
                                            if (jainFoodList.get(k).equals("1"))
                                                checkBox.setChecked(true);
                                            else
                                                checkBox.setChecked(false);
                                            llCheckbox.addView(checkBox);
                                        }
                                    }

                                    // tvConfirmation is shown only when the family has answered
                                    // before.
                                    if (already) {
                                        tvConfirmation.setVisibility(View.VISIBLE);
                                    } else {
                                        tvConfirmation.setVisibility(View.GONE);
                                    }

                                    // The submit handler is set only after a code 10 load, so a
                                    // sheet whose load failed gets no submit action here.
                                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The yes button gives "1". Any other selection, or
                                            // none, gives "2".
                                            int seltransportation = rgTransportation.getCheckedRadioButtonId();
                                            if (seltransportation == R.id.rb_tyes)
                                                transportion = "1";
                                            else
                                                transportion = "2";
                                            // The sheet closes before the PUT is sent. The outcome
                                            // is reported by submitRsvp's own dialogs and notices.
                                            mBottomSheetDialog.cancel();
                                            submitRsvp(eventId, familyId, token, etGuests.getText().toString(), transportion, "");
                                        }
                                    });
                                } else if (code == 6 || code == 8 || code == 1) {
                                    // Here message is preferred over description, the reverse of
                                    // submitRsvp. When neither key exists the dialog text is
                                    // empty.
                                    Utility.dialog(response.has("message") ? response.getString("message") :
                                                    (response.has("description") ? response.getString("description") : ""),
                                            mContext, null);
                                } else if (code == 3) {
                                    // Code 3 clears the stored login and returns to LoginActivity,
                                    // the same as in submitRsvp.
                                    SharedPreferences userDetails =
                                            mContext.getSharedPreferences("userDetails",
                                                    Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = userDetails.edit();
                                    editor.clear();
                                    editor.apply();
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).finish();
                                } else {
                                    // Any other code shows the generic notice and dismisses the
                                    // dialog field when it is set.
                                    Utility.ShowLongNotification(mContext, "Please try again later.");
                                    if (dialog != null)
                                        dialog.dismiss();
                                }
                            } catch (Exception e) {
                                Utility.ShowLongNotification(mContext, "Please try again later.");
                                // Logs the message together with the line number from the first
                                // stack frame.
                                Log.e("Except", e.getMessage() + ", " + e.getStackTrace()[0].getLineNumber());
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // Network failures show the generic notice, and the sheet stays on
                            // screen.
                            Log.e("Error HERE", String.valueOf(error.getMessage()));
                            Utility.ShowLongNotification(mContext, "Please try again later.");
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Looks up the card's five views once per holder, so every bind can reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvDate, tvMonth, tvSubmit;
        LinearLayout llDetails;

        public MyViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.iv_image);
            tvDate = view.findViewById(R.id.tv_date);
            tvMonth = view.findViewById(R.id.tv_month);
            tvSubmit = view.findViewById(R.id.tv_submit);
            llDetails = view.findViewById(R.id.ll_details);
        }
    }
}
