/*
 * Shows a list of upcoming events as RecyclerView cards and runs the RSVP flow for the signed-in
 * family. Each card shows the event's day, name and description, plus an image that opens a
 * slideshow dialog when tapped. Tapping In fetches the family's RSVP list, shows a dialog to pick
 * members and optional guests, transportation and food answers, and then PUTs the result through
 * submitRsvp. Tapping Out asks for confirmation, fetches the same list, marks every member as not
 * attending and PUTs that through sendRsvp. The fetch callbacks fill adapter fields that the later
 * submit reads, and every request takes its token and familyId from the "userDetails" preferences.
 */
package com.brivotra.clubapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.activities.LoginActivity;
import com.brivotra.clubapp.events.UpdateFeed;
import com.brivotra.clubapp.fragment.SlideshowDialogFragmentRotarian;
import com.brivotra.clubapp.models.UpcomingEventData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.Utility;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context must be a FragmentActivity: the image click casts it to FragmentActivity to show the
 * slideshow, and a session-ended reply casts it to Activity to finish it.
 */
public class UpcomingEventAdapter extends RecyclerView.Adapter<UpcomingEventAdapter.MyViewHolder> {
    /**
     * Held by reference as passed in; binding and getItemCount read it directly.
     */
    private List<UpcomingEventData> upcomingEventData;
    private Context mContext;
    /**
     * The RSVP dialog most recently built by attending; the error branches there dismiss it when
     * it is set.
     */
    private AlertDialog dialog;
    /**
     * Set when any fetched member already has Attending "1", which switches the dialog title to
     * the edit wording; attending resets it to false before each fetch.
     */
    private boolean already = false;
    /**
     * attended and memberIds are parallel lists: index i of each refers to the same member, and of
     * mem, in the last attending response. The dialog's checkboxes rewrite attended, and
     * submitRsvp sends both lists. images holds the single URL handed to the slideshow.
     */
    private ArrayList<String> attended, images, memberIds;
    /**
     * Answers worked out in the OK handler, using "1" for yes and "2" for no; transportion and
     * jainFood are what submitRsvp receives.
     */
    String extra = "", transportion = "", jainFood = "";
    /**
     * Gates the submit in the OK handler. It is reset to true on each press and cleared when the
     * guest count is over the limit.
     */
    Boolean submit = true;

    public UpcomingEventAdapter(Context mContext, List<UpcomingEventData> upcomingEventData) {
        this.mContext = mContext;
        this.upcomingEventData = upcomingEventData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the card to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upcoming_event_card, parent, false);

        // These lists are shared by every row and are created once, with the first holder, so a
        // later holder does not take them from under an open RSVP dialog.
        if (attended == null) {
            // The decline flow's lists, kept apart from attended and memberIds so a decline does
            // not overwrite an open RSVP dialog's selection.
            memIds = new ArrayList<>();
            att = new ArrayList<>();
            attended = new ArrayList<>();
            images = new ArrayList<>();
            memberIds = new ArrayList<>();
        }
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Captured as final so the click listeners below act on this row's event even after the
        // holder is recycled and rebound.
        final UpcomingEventData item = upcomingEventData.get(position);

        images.clear();
        // Strings of 10 characters or fewer count as no image. For example, an empty value or the
        // literal "null" hides the image area.
        if (item.getImage().length() > 10) {
            Glide.with(mContext).load(item.getImage()).into(holder.image);
            // The listener is replaced on every bind, so a recycled holder never opens an earlier
            // row's image.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing before adding makes the slideshow receive exactly one URL, at
                    // position 0.
                    images.clear();
                    images.add(item.getImage());
                    Log.e("Size", images.size() + " hi");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("images", images);
                    bundle.putInt("position", 0);
                    // This cast throws ClassCastException unless the adapter was built with a
                    // FragmentActivity context.
                    FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();
                    SlideshowDialogFragmentRotarian newFragment = SlideshowDialogFragmentRotarian.newInstance();
                    newFragment.setArguments(bundle);
                    newFragment.show(fm, "slideshow");
                }
            });
            holder.imageRelative.setVisibility(View.VISIBLE);
        } else {
            // The image area is hidden for rows without an image and shown again above, so a
            // recycled holder does not keep an earlier item's state.
            holder.imageRelative.setVisibility(View.GONE);
        }
        holder.day.setText(item.getDayy());
        holder.name.setText(item.getEventName());

        // The server can send the literal string "null"; both that and a real null show as an
        // empty description.
        holder.desc.setText(item.getData() == null || item.getData().equals("null") ? "" : item.getData());

        // Buttons are hidden when not allowed and shown otherwise, so a recycled holder does not
        // keep whatever visibility the previous item left.
        if (!item.isShowButtons()) {
            holder.in.setVisibility(View.GONE);
            holder.out.setVisibility(View.GONE);
        } else {
            holder.in.setVisibility(View.VISIBLE);
            holder.out.setVisibility(View.VISIBLE);
        }
        // Decline goes through a confirmation dialog, and only "Yes" calls notAttending; "No" just
        // closes it.
        holder.out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(mContext);
                alertDialog2.setTitle("Confirmation");
                alertDialog2.setMessage("Are you sure you want to decline?");
                alertDialog2.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Here dialog is the callback parameter, the confirmation dialog,
                                // not the adapter's dialog field.
                                dialog.cancel();

                                notAttending(item.getId());

                            }
                        });
                alertDialog2.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog2.show();
            }
        });
        // Accept has no confirmation step, because attending shows its own selection dialog once
        // the fetch returns.
        holder.in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attending(item.getId());
            }
        });

        // Set on every bind. All four network methods read it to choose between the BASE_
        // endpoints and their _NORMAL counterparts.
        walletEvents = true;

    }

    /**
     * A boxed Boolean that is unboxed in each endpoint choice.
     */
    Boolean walletEvents;

    /**
     * Fetches this family's member list for the event, fills memberIds, attended and mem from it,
     * and builds the selection dialog inside the success callback. Pressing OK there calls
     * submitRsvp with those lists.
     */
    public void attending(String eventId) {
        // Reset so a previous event's answers cannot give this event the edit title.
        already = false;
        SharedPreferences prefs = mContext.getSharedPreferences(
                "userDetails", Context.MODE_PRIVATE);

        String token = prefs.getString("token", "");
        String familyId = prefs.getString("familyId", "");
        String api = "";

        if (walletEvents) {
            // The query is built by plain string concatenation, so eventId and familyId go into
            // the URL exactly as given.
            api = ApiUtil.BASE_GET_RSVP_LIST + eventId + "&familyId=" + familyId;
        } else {
            api = ApiUtil.BASE_GET_RSVP_LIST_NORMAL + eventId + "&familyId=" + familyId;
        }
        Log.e("Api-->", api);
        AndroidNetworking.get(api)
                .setPriority(Priority.HIGH)
                .addHeaders("Content-Type", "application/json; charset=utf-8")
                .addHeaders("Authorization", "Bearer " + token)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("Response HERE", response.toString(2));

                            // The code arrives as a string. A non-numeric value throws
                            // NumberFormatException, which the catch below turns into the generic
                            // notice.
                            int code = Integer.parseInt(response.getString("code"));
                            // 10 means success, 6, 8 and 1 mean a message for the user, 3 means
                            // the session has ended. Any other value is treated as a generic failure.
                            if (code == 10) {

                                // ForGuest is an int, while the Required flags are strings
                                // compared to "1"; these three decide which extra inputs the
                                // dialog shows.
                                final int forGuests = response.getInt("ForGuest");
                                final String TransportationRequired = response.getString("TransportationRequired");
                                final String JainFoodRequired = response.getString("JainFoodRequired");
                                final String extraVal = response.getString("Extra");
                                // JainFoodReq and TransportationReq are the family's previous
                                // answers. When absent they default to "2", so the No button is
                                // preselected.
                                final String jainReq = response.has("JainFoodReq") ? response.getString("JainFoodReq") : "2";
                                final String transportationReq = response.has("TransportationReq") ? response.getString("TransportationReq") : "2";
                                JSONArray array = response.getJSONArray("data");

                                // Reallocated for each response so the names line up index for
                                // index with memberIds and attended.
                                mem = new CharSequence[array.length()];
                                attended.clear();
                                memberIds.clear();
                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject object = array.getJSONObject(i);
                                    // Both lists were just cleared, so add(i, ...) appends the
                                    // members in response order.
                                    memberIds.add(i, object.getString("MemberId"));
                                    mem[i] = object.getString("Name");
                                    // A literal "null" becomes "2", so later code only sees "1" or
                                    // "2". For example, ["1", "null"] gives attended ["1", "2"],
                                    // checkboxes [true, false] and sets already.
                                    attended.add(i, object.getString("Attending").equals("null") ? "2" : object.getString("Attending"));
                                    if (object.getString("Attending").equals("1")) {
                                        already = true;

                                    }
                                }

                                AlertDialog.Builder alertDialogbuilder;
                                // Built before the builder so the OK handler can read the current
                                // guest text and radio choices when it is pressed.
                                final EditText editText = new EditText(mContext);
                                final RadioGroup radioGroup = new RadioGroup(mContext);
                                final RadioGroup radioGroup2 = new RadioGroup(mContext);
                                alertDialogbuilder = new AlertDialog.Builder(mContext);

                                if (already) {
                                    alertDialogbuilder.setTitle("Edit your RSVP - ");

                                } else {
                                    alertDialogbuilder.setTitle("Select the members attending - ");
                                }


                                // Derived from attended: only entries equal to "1" start checked.
                                boolean[] checkItems = new boolean[attended.size()];
                                Log.e("size", attended.size() + " hi");
                                for (int i = 0; i < attended.size(); i++) {
                                    if (attended.get(i).equals("1")) {
                                        checkItems[i] = true;
                                    }
                                }
                                // Each toggle writes straight into attended at the same index,
                                // which is what submitRsvp later sends. Edits made before Cancel
                                // stay in attended until the next attending response rebuilds it.
                                alertDialogbuilder.setMultiChoiceItems(mem, checkItems, new DialogInterface.OnMultiChoiceClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                                        if (isChecked) {
                                            attended.set(which, "1");

                                        } else {
                                            attended.set(which, "2");
                                        }
                                    }
                                })
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // When the event asks for none of guests, food or
                                                // transportation, no extra input is read and fixed
                                                // defaults are sent instead.
                                                if (forGuests == 1 || JainFoodRequired.equals("1") || TransportationRequired.equals("1")) {

                                                    Log.e("here", "here" + editText.getText());
                                                    // Reset on each press so an earlier rejected count
                                                    // does not block this submit.
                                                    submit = true;
                                                    if (forGuests == 1) {
                                                        // An empty guest field skips the limit check, leaves
                                                        // submit true, and the empty text is sent as Extra.
                                                        if (!editText.getText().toString().equals("")) {

                                                            // Input is number-only; it is compared as a BigInteger
                                                            // so a very long entry is rejected, not overflowed. The
                                                            // guest limit is inclusive, so 10 passes and 11 is rejected.
                                                            if (new BigInteger(editText.getText().toString()).compareTo(BigInteger.TEN) <= 0) {
                                                                extra = editText.getText().toString();
                                                            } else {

                                                                // The error is shown both inline and as a dialog.
                                                                // The AlertDialog closes after any button press, so
                                                                // nothing is sent and the user must tap In again.
                                                                editText.setError("Maximum 10 guests");
                                                                editText.requestFocus();
                                                                Utility.dialog("Maximum 10 guests", mContext, null);
                                                                submit = false;
                                                            }

                                                        }
                                                    }

                                                    if (JainFoodRequired.equals("1")) {
                                                        // 103 is the food group's Yes id and 101 the
                                                        // transportation group's Yes id, both assigned
                                                        // below; these literals must stay in step with those
                                                        // setId calls.
                                                        jainFood = radioGroup2.getCheckedRadioButtonId() == 103 ? "1" : "2";

                                                    } else {
                                                        // Fixed to "2" when the event does not ask the
                                                        // question, even though the radio group still holds
                                                        // a preselection.
                                                        jainFood = "2";
                                                    }

                                                    if (TransportationRequired.equals("1")) {
                                                        transportion = radioGroup.getCheckedRadioButtonId() == 101 ? "1" : "2";

                                                    } else {
                                                        transportion = "2";
                                                    }

                                                    if (submit) {

                                                        // The guest count sent is the field's current text,
                                                        // while transportion and jainFood come from the
                                                        // fields set just above.
                                                        submitRsvp(eventId, familyId, token, editText.getText().toString(), transportion, jainFood);
                                                    }


                                                } else {
                                                    // "0" guests and "2" for both answers, with the
                                                    // member choices still taken from attended.
                                                    submitRsvp(eventId, familyId, token, "0", "2", "2");
                                                }
                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();
                                            }
                                        });

                                // Created before the custom view is built; setView below is still
                                // applied because it happens before show.
                                dialog = alertDialogbuilder.create();

                                LinearLayout linearLayout = new LinearLayout(mContext);
                                linearLayout.setOrientation(LinearLayout.VERTICAL);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );

                                // Margin and padding values are raw pixels, not
                                // density-independent units.
                                lp.setMargins(70, 10, 40, 0);

                                editText.setLayoutParams(lp);
                                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                editText.setLines(1);
                                editText.setMaxLines(1);
                                editText.setPadding(30, 30, 30, 30);
                                editText.setHint("No. Of Guests (Max. 10)");
                                // Prefills the previous guest count unless the server sent an
                                // empty value or the literal "null".
                                if (isValid(extraVal)) {
                                    editText.setText(extraVal);
                                }
                                editText.setBackground(mContext.getResources().getDrawable(R.drawable.edittext_rectange_grey));

                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );

                                layoutParams.setMargins(40, 0, 40, 0);

                                TextView text = new TextView(mContext);
                                text.setText("No. of Guests (Max 10)");
                                text.setLayoutParams(layoutParams);
                                text.setPadding(30, 30, 30, 30);

                                // The guest label and field are shown only when the event takes
                                // guests, which matches the only case in which the OK handler
                                // reads the field.
                                if (forGuests == 1) {
                                    linearLayout.addView(text);
                                    linearLayout.addView(editText);
                                }
                                // This is the same LayoutParams object already given to the guest
                                // label, so the new left margin of 50 applies to that label as
                                // well.
                                layoutParams.setMargins(50, 0, 40, 0);
                                TextView text1 = new TextView(mContext);
                                text1.setText("Transportation Required");
                                text1.setLayoutParams(layoutParams);
                                text1.setPadding(30, 30, 30, 30);

                                radioGroup.setOrientation(RadioGroup.HORIZONTAL);
                                RadioButton radioButton = new RadioButton(mContext);
                                radioButton.setText("Yes");
                                radioButton.setId(101);
                                radioGroup.addView(radioButton);
                                RadioButton radioButton1 = new RadioButton(mContext);
                                radioButton1.setText("No");
                                radioButton1.setId(102);
                                radioGroup.addView(radioButton1);

                                radioGroup.setLayoutParams(layoutParams);
                                radioGroup.setPadding(30, 30, 30, 30);
                                // Preselects the previous answer, so pressing OK without touching
                                // the group resends it.
                                if (transportationReq.equals("1"))
                                    radioGroup.check(101);
                                else
                                    radioGroup.check(102);


                                TextView text2 = new TextView(mContext);
                                text2.setText("Jain Food Required");
                                text2.setLayoutParams(layoutParams);
                                text2.setPadding(30, 30, 30, 30);

                                radioGroup2.setOrientation(RadioGroup.HORIZONTAL);
                                RadioButton radioButtonJ = new RadioButton(mContext);
                                radioButtonJ.setText("Yes");
                                radioButtonJ.setId(103);
                                radioGroup2.addView(radioButtonJ);
                                RadioButton radioButtonJ1 = new RadioButton(mContext);
                                // The id is assigned after the button is added; it is still in
                                // place before check(104) runs below.
                                radioGroup2.addView(radioButtonJ1);
                                radioButtonJ1.setText("No");
                                radioButtonJ1.setId(104);

                                radioGroup2.setLayoutParams(layoutParams);
                                radioGroup2.setPadding(30, 30, 30, 30);
                                Log.e("here", "here" + jainReq);

                                // Any stored value other than "1", including the "2" default,
                                // selects No.
                                if (jainReq.equals("1")) {
                                    radioGroup2.check(103);
                                } else {
                                    radioGroup2.check(104);
                                }


                                // The transportation and food sections are added only when the
                                // event requires them. Otherwise their groups exist but stay off
                                // screen.
                                if (TransportationRequired.equals("1")) {
                                    linearLayout.addView(text1);
                                    linearLayout.addView(radioGroup);
                                }

                                if (JainFoodRequired.equals("1")) {
                                    linearLayout.addView(text2);
                                    linearLayout.addView(radioGroup2);
                                }

                                // The dialog cannot be dismissed by the back button or an outside
                                // tap, so only OK or Cancel closes it.
                                dialog.setView(linearLayout);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();


                            } else if (code == 6 || code == 8 || code == 1) {
                                // Shows the description followed by the message on a new line when
                                // a message is present.
                                Utility.dialog(response.getString("description") + "\n" + (response.has("message") ? response.getString("message") : ""), mContext, null);
                            } else if (code == 3) {
                                // A session-ended reply wipes every stored user value, including
                                // the token and familyId, then opens LoginActivity and finishes
                                // the host Activity.
                                SharedPreferences prefs = mContext.getSharedPreferences(
                                        "userDetails", Context.MODE_PRIVATE);

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.clear();
                                editor.apply();
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                                ((Activity) mContext).finish();
                            } else {
                                // Any other code shows a notice and closes a selection dialog left
                                // over from an earlier call, if there is one.
                                Utility.ShowLongNotification(mContext, "Please try again later.");
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }

                        } catch (Exception e) {
                            // This catches JSON errors, the code parse and missing keys alike, so
                            // a malformed reply never builds a dialog.
                            Utility.ShowLongNotification(mContext, "Please try again later.");
                            // Logs the line of the first stack frame alongside the message.
                            Log.e("Except", e.getMessage() + ", " + e.getStackTrace()[0].getLineNumber());
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("Error HERE", String.valueOf(error.getMessage()));
                        Utility.ShowLongNotification(mContext, "Please try again later.");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Member names shown as the dialog's checkbox labels, in the same order as memberIds.
     */
    private CharSequence[] mem;
    /**
     * memIds and att are the decline flow's parallel lists, filled by notAttending and read by
     * sendRsvp.
     */
    private ArrayList<String> memIds, att;

    /**
     * Sends whatever memberIds and attended hold at call time, so it depends on an attending
     * response having filled them for the same event. The parameters carry the guest count and the
     * two "1"/"2" answers.
     */
    public void submitRsvp(String eventId, String familyId, String token, String extra, String transportion, String jainFood) {
        JSONObject obj = new JSONObject();
        try {

            obj.put("FamilyId", familyId);
            obj.put("EventId", eventId);
            // JSONArray copies the list's current values, so later changes to memberIds or
            // attended do not alter this body.
            obj.put("MemberId", new JSONArray(memberIds));
            obj.put("Attending", new JSONArray(attended));
            obj.put("Extra", extra);
            obj.put("JainFoodReq", jainFood);
            obj.put("TransportationReq", transportion);
            // toString(2) can throw JSONException; the catch below only prints it, and the request
            // is still sent with whatever was put so far.
            Log.e("data-->", obj.toString(2));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String api = "";
        if (walletEvents)
            api = ApiUtil.BASE_SUBMIT_RSVP;
        else
            api = ApiUtil.BASE_SUBMIT_RSVP_NORMAL;
        // The submit is a PUT with a JSON body and the same bearer header as the fetch.
        AndroidNetworking.put(api)
                .setPriority(Priority.HIGH)
                .addHeaders("Content-Type", "application/json; charset=utf-8")
                .addHeaders("Authorization", "Bearer " + token)
                .addJSONObjectBody(obj)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("Response HERE", response.toString());

                            int code = Integer.parseInt(response.getString("code"));

                            // Follows the same code branches as the fetch. On success it shows a
                            // notice and posts UpdateFeed so that EventBus subscribers reload.
                            if (code == 10) {
                                Utility.ShowLongNotification(mContext, "RSVP submitted.");
                                EventBus.getDefault().post(new UpdateFeed());
                            } else if (code == 6 || code == 8 || code == 1) {
                                // Unlike the fetch, this shows only the description when present,
                                // and otherwise the message after a leading newline.
                                Utility.dialog(response.has("description") ? response.getString("description") : ("\n" + (response.has("message") ? response.getString("message") : "")), mContext, null);
                            } else if (code == 3) {
                                SharedPreferences prefs = mContext.getSharedPreferences(
                                        "userDetails", Context.MODE_PRIVATE);

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.clear();
                                editor.apply();
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                                ((Activity) mContext).finish();
                            } else {
                                // No dialog is open in this flow, so other codes only show the
                                // notice.
                                Utility.ShowLongNotification(mContext, "Please try again later.");
                            }

                        } catch (Exception e) {
                            Utility.ShowLongNotification(mContext, "Please try again later.");
                            Log.e("Except", e.getMessage());
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("Error HERE", String.valueOf(error.getMessage()));
                        Utility.ShowLongNotification(mContext, "Please try again later.");
                    }
                });


    }

    /**
     * Declines for the whole family: it fetches the member list only to learn the member ids, then
     * sends every one as not attending through sendRsvp.
     */
    private void notAttending(String eventId) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "userDetails", Context.MODE_PRIVATE);

        String token = prefs.getString("token", "");
        String familyId = prefs.getString("familyId", "");
        String api = "";
        if (walletEvents) {
            api = ApiUtil.BASE_GET_RSVP_LIST + eventId + "&familyId=" + familyId;
        } else {
            api = ApiUtil.BASE_GET_RSVP_LIST_NORMAL + eventId + "&familyId=" + familyId;
            Log.e("Api not attending-->", api);
        }
        AndroidNetworking.get(api)
                .setPriority(Priority.HIGH)
                .addHeaders("Content-Type", "application/json; charset=utf-8")
                .addHeaders("Authorization", "Bearer " + token)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("Response HERE", response.toString());

                            int code = Integer.parseInt(response.getString("code"));
                            if (code == 10) {

                                String memberId;
                                JSONArray array = response.getJSONArray("data");
                                // Cleared per response so members from an earlier decline do not
                                // carry over.
                                memIds.clear();
                                att.clear();
                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject object = array.getJSONObject(i);
                                    memberId = object.getString("MemberId");
                                    memIds.add(memberId);
                                    // Every member gets "2" whatever their current answer, so one
                                    // decline withdraws the entire family.
                                    att.add("2");
                                }
                                // Called from inside the callback so that memIds and att are
                                // filled before the body is built.
                                sendRsvp(eventId);

                            } else if (code == 6 || code == 8 || code == 1) {
                                Utility.dialog(response.has("description") ? response.getString("description") : ("\n" + (response.has("message") ? response.getString("message") : "")), mContext, null);
                            } else if (code == 3) {
                                SharedPreferences prefs = mContext.getSharedPreferences(
                                        "userDetails", Context.MODE_PRIVATE);

                                SharedPreferences.Editor editor = prefs.edit();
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
                        Log.e("Error HERE", String.valueOf(error.getMessage()));
                        Utility.ShowLongNotification(mContext, "Please try again later.");
                    }
                });
    }

    /**
     * Builds the decline body from memIds and att and PUTs it to the same submit endpoint that
     * submitRsvp uses.
     */
    private void sendRsvp(String eventId) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "userDetails", Context.MODE_PRIVATE);

        String token = prefs.getString("token", "");
        String familyId = prefs.getString("familyId", "");
        JSONObject obj = new JSONObject();
        try {
            obj.put("EventId", eventId);
            obj.put("FamilyId", familyId);
            obj.put("MemberId", new JSONArray(memIds));
            obj.put("Attending", new JSONArray(att));
            // The decline sends "0" guests and no JainFoodReq or TransportationReq keys.
            obj.put("Extra", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Obj-->", obj.toString());
        String api = "";
        if (walletEvents)
            api = ApiUtil.BASE_SUBMIT_RSVP;
        else
            api = ApiUtil.BASE_SUBMIT_RSVP_NORMAL;
        AndroidNetworking.put(api)
                .setPriority(Priority.HIGH)
                .addHeaders("Content-Type", "application/json; charset=utf-8")
                .addHeaders("Authorization", "Bearer " + token)
                .addJSONObjectBody(obj)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("Response HERE", response.toString());

                            int code = Integer.parseInt(response.getString("code"));
                            // The same result handling as submitRsvp, including the UpdateFeed
                            // post on success.
                            if (code == 10) {
                                Utility.ShowLongNotification(mContext, "RSVP submitted.");
                                EventBus.getDefault().post(new UpdateFeed());
                            } else if (code == 6 || code == 8 || code == 1) {
                                Utility.dialog(response.has("description") ? response.getString("description") : ("\n" + (response.has("message") ? response.getString("message") : "")), mContext, null);
                            } else if (code == 3) {
                                SharedPreferences prefs = mContext.getSharedPreferences(
                                        "userDetails", Context.MODE_PRIVATE);

                                SharedPreferences.Editor editor = prefs.edit();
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
                        Log.e("Error HERE", String.valueOf(error.getMessage()));
                        Utility.ShowLongNotification(mContext, "Please try again later.");
                    }
                });


    }

    @Override
    public int getItemCount() {
        // One card per event in the list held by reference.
        return upcomingEventData.size();
    }

    /**
     * Treats both the literal string "null" and the empty string as absent. For example, "3"
     * returns true, while "null" returns false.
     */
    public boolean isValid(String check) {
        if (!check.equals("null") && !check.equals("")) return true;
        return false;
    }

    /**
     * Looks up each card view once, so binding only sets text, visibility and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout imageRelative;
        AutofitTextView day, name, desc;
        Button in, out;

        public MyViewHolder(View view) {
            super(view);

            // imageRelative wraps the event image, so hiding it removes the whole image area, not
            // just the picture.
            imageRelative = view.findViewById(R.id.imageRelative);
            image = view.findViewById(R.id.upcomingEventImage);
            day = view.findViewById(R.id.upcomingDay);
            name = view.findViewById(R.id.upcomingEventName);
            desc = view.findViewById(R.id.upcomingEventDescription);
            in = view.findViewById(R.id.upcomingIn);
            out = view.findViewById(R.id.upcomingOut);
        }
    }
}
