/*
 * Robolectric tests that sign a member in, open the Events screen, wait for a tab's list to fill,
 * and then read and act on its cards through the RSVP bottom sheet, the image slideshow and
 * dialogs. Cards are read by binding fresh view holders through the adapter. Server-side data is
 * read and changed through AppDriver.serverData() between steps, so that the app's next request
 * sees the change. The events field holds the last opened screen so tearDown can unregister its
 * fragments from the default EventBus; a test that reopens the screen calls tearDown itself first.
 * Dialogs and toasts come from Robolectric shadows, so several assertions compare counts taken
 * before and after an action.
 */
package com.brivotra.clubapp.activities;

import static com.brivotra.clubapp.activities.AppDriver.count;
import static com.brivotra.clubapp.activities.AppDriver.openModule;
import static com.brivotra.clubapp.activities.AppDriver.signIn;
import static com.brivotra.clubapp.activities.AppDriver.texts;
import static com.brivotra.clubapp.activities.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidnetworking.AndroidNetworking;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.UpcomingEventAdapter;
import com.brivotra.clubapp.events.UpdateFeed;
import com.brivotra.clubapp.fragment.PastEventFragment;
import com.brivotra.clubapp.fragment.SlideshowDialogFragmentRotarian;
import com.brivotra.clubapp.fragment.UpcomingEventFragment;
import com.brivotra.clubapp.models.UpcomingEventData;
import com.brivotra.clubapp.util.Utility;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * Set by eventsTab and by tests that open the screen themselves; it stays null in a test that
     * never opens it, which tearDown allows for.
     */
    private EventsActivity events;

    @Before
    public void setUp() {
        // Each test starts with AppDriver.startServer(); tests then change the data it serves
        // through AppDriver.serverData().
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // Runs whether or not a screen was opened; when events is null, the loop below walks an
        // empty list.
        AndroidNetworking.initialize(AppDriver.context(), Utility.okhttp());
        // These screens are never destroyed, so the Upcoming tab stays registered; later tests' UpdateFeed posts must not reach it.
        for (Fragment f : events == null ? new ArrayList<Fragment>() : events.getSupportFragmentManager().getFragments()) {
            // Fragments in the manager's list need not be subscribers, so only those EventBus
            // reports as registered are unregistered.
            if (EventBus.getDefault().isRegistered(f)) {
                EventBus.getDefault().unregister(f);
            }
        }
    }

    /** Signs in and opens the Events tile; returns the list of the Upcoming or the Past tab once it is filled. */
    private RecyclerView eventsTab(String phone, Class<? extends Fragment> tab, int listId) {
        // openModule gets the sign-in result, 13 and EventsActivity.class, and returns the
        // activity; it is kept in events for the waits below and for tearDown.
        events = openModule(signIn(phone), 13, EventsActivity.class);
        // A one-slot array, because the lambda can assign into an effectively final holder but not
        // to a local variable.
        Fragment[] found = new Fragment[1];
        waitUntil("the events tab", () -> {
            for (Fragment f : events.getSupportFragmentManager().getFragments()) {
                // A tab counts only once its view exists, since findViewById is called on that
                // view afterwards; if several fragments match, the last one in the manager's order
                // is kept.
                if (tab.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        // listId must belong to the chosen tab's layout (R.id.recycler_view_past for
        // PastEventFragment); a mismatched pair leaves list null.
        RecyclerView list = found[0].getView().findViewById(listId);
        // The fragment's view can exist before its adapter has items, so this second wait is for
        // the first card.
        waitUntil("the event cards", () -> count(list) > 0);
        return list;
    }

    /**
     * Each call creates and binds a new holder of view type 0 for every position instead of
     * reading laid-out children, so it works whether or not the list was measured; the holder
     * returned is not the one on screen, but its clicks run the adapter's own bound listeners.
     */
    private static RecyclerView.ViewHolder card(RecyclerView list, String name) {
        for (int position = 0; position < count(list); position++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, position);
            // texts gives the card's text as one string, and contains matches a substring, so the
            // first card holding the name anywhere wins.
            if (texts(holder.itemView).contains(name)) {
                return holder;
            }
        }
        throw new AssertionError("no card for " + name);
    }

    /** Taps Confirm and returns the RSVP sheet once its member list came. */
    private static BottomSheetDialog openRsvp(RecyclerView.ViewHolder card) {
        // The sheet is taken as Robolectric's latest dialog, which requires the click to have
        // opened a BottomSheetDialog at once; otherwise the cast fails.
        card.itemView.findViewById(R.id.tv_submit).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        // The sheet can show before its member rows arrive, so the wait is on ll_checkbox having
        // children.
        waitUntil("the RSVP members", () -> ((ViewGroup) sheet.findViewById(R.id.ll_checkbox)).getChildCount() > 0);
        return sheet;
    }

    /** The member rows of the sheet: name, then the Attending/Not Attending group, then (if offered) Jain Food. */
    private static View row(BottomSheetDialog sheet, String name, int offset) {
        // Member rows are flat children of ll_checkbox; a member is found by its name TextView,
        // and offset counts siblings after it: 1 is the RadioGroup, 2 the Jain Food CheckBox.
        ViewGroup rows = sheet.findViewById(R.id.ll_checkbox);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // CheckBox extends TextView, so it is excluded explicitly; otherwise a checkbox whose
            // label equals the name would match.
            if (rows.getChildAt(i) instanceof TextView && !(rows.getChildAt(i) instanceof CheckBox)
                    && name.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                // getChildAt returns null past the last child, so offset 2 on a final member
                // without Jain Food gives null.
                return rows.getChildAt(i + offset);
            }
        }
        throw new AssertionError("no RSVP row for " + name);
    }

    private static RadioButton attending(BottomSheetDialog sheet, String name) {
        // The first button in the member's group is Attending, so checking it marks the member as
        // attending.
        return (RadioButton) ((RadioGroup) row(sheet, name, 1)).getChildAt(0);
    }

    /**
     * Depth-first search that checks children before the view itself and returns the first
     * EditText found; a view that is not a group skips the loop and is returned only if it is an
     * EditText, otherwise null.
     */
    private static EditText editText(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    private static List<String> dialogMessages() {
        List<String> messages = new ArrayList<>();
        // Covers every platform AlertDialog shown so far, in show order, including dismissed ones;
        // androidx AlertDialogs are not android.app.AlertDialog and never appear here.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends android.app.AlertDialog, so it is left out to keep loading
            // texts out of the messages.
            if (d instanceof android.app.AlertDialog && !(d instanceof ProgressDialog)) {
                // String.valueOf turns a missing message into the text "null" rather than failing.
                messages.add(String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()));
            }
        }
        return messages;
    }

    /** The events as the in-process server keeps them. */
    private static JsonArray serverEvents() throws Exception {
        // Tests change this array in place; asList() in Gson is a view backed by the array, so
        // clearing it empties the events.
        return AppDriver.serverData().getAsJsonArray("events");
    }

    /** The event as the in-process server keeps it (to move its last confirmation date). */
    private static JsonObject serverEvent(String eventId) throws Exception {
        for (JsonElement e : serverEvents()) {
            // EventId is compared as a string, so callers pass ids such as "1" or "3".
            if (e.getAsJsonObject().get("EventId").getAsString().equals(eventId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no event " + eventId);
    }

    @Test
    public void eventsTileShowsUpcomingCardsAndTheCalendarTileListsThemToo() {
        RecyclerView list = eventsTab("9876543210", UpcomingEventFragment.class, R.id.recycler_view_upcoming);
        assertEquals("Events", String.valueOf(events.getSupportActionBar().getTitle()));
        // The starting data yields three upcoming cards.
        assertEquals(3, count(list));
        String agm = texts(card(list, "Annual General Meeting").itemView);
        // endsWith("Confirm\n") requires the submit button's text, Confirm, to be the card's last
        // line.
        assertTrue(agm, agm.contains("Yearly meeting of all member families.") && agm.contains("Venue: Club House, Marine Lines")
                && agm.contains("Event For: Directors, Members, Spouse, Senators, Senator Spouse, Members")
                && agm.contains("Time: 06:30 PM") && agm.contains("Last Confirmation Date: ") && agm.endsWith("Confirm\n"));
        String diwali = texts(card(list, "Diwali Dinner").itemView);
        assertTrue(diwali, diwali.contains("Cost Per Head: 1500.00") && diwali.contains("Cost Per Guest: 2000.00"));

        // A second screen from a new sign-in, reached with 19 and UpcomingEventActivity, must list
        // the same three events.
        UpcomingEventActivity calendar = openModule(signIn("9876543210"), 19, UpcomingEventActivity.class);
        RecyclerView calendarList = calendar.findViewById(R.id.recycler_view_upcoming);
        waitUntil("the calendar cards", () -> count(calendarList) > 0);
        assertEquals(3, count(calendarList));
        assertTrue(texts(card(calendarList, "Blood Donation Camp").itemView).contains("Donate blood"));
    }

    @Test
    public void pastTabShowsFinishedEventsWithoutConfirmAndNoDataWhenEmpty() throws Exception {
        RecyclerView list = eventsTab("9876500001", PastEventFragment.class, R.id.recycler_view_past);
        assertEquals(3, count(list));
        RecyclerView.ViewHolder run = card(list, "Charity Run");
        // Past cards keep tv_submit in their layout but hide it, so no confirmation can be
        // started.
        assertEquals(View.GONE, run.itemView.findViewById(R.id.tv_submit).getVisibility());
        assertTrue(texts(run.itemView).contains("Venue: Marine Drive"));
        // Called by hand so the first screen's fragments stop receiving events before a second
        // screen is opened in the same test.
        tearDown();

        // Empties the served events, so the reopened screen gets none for either tab.
        serverEvents().asList().clear();
        events = openModule(signIn("9876500001"), 13, EventsActivity.class);
        // Both fragments must exist, have views and show noData; the size check keeps the wait
        // from passing before the second tab is attached.
        waitUntil("both tabs saying no data", () -> events.getSupportFragmentManager().getFragments().size() == 2
                && events.getSupportFragmentManager().getFragments().stream().allMatch(f -> f.getView() != null
                && f.getView().findViewById(R.id.noData).getVisibility() == View.VISIBLE));
    }

    @Test
    public void pastTabOfflineSaysTryLaterOnceInsteadOfRetryingForever() {
        // The list offline returns is later read as the number of times the app asked for that
        // route.
        List<String> tries = AppDriver.offline("GET /api/events/past");
        events = openModule(signIn("9876500001"), 13, EventsActivity.class);
        waitUntil("the retry notice", () -> "Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        // Draining the main looper lets any pending retry be posted before counting, so a retry
        // loop would show as a second try.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, tries.size());
        // No loading spinner may be left showing after the failure.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void refreshToNoEventsDropsTheOldCards() throws Exception {
        RecyclerView list = eventsTab("9876543210", UpcomingEventFragment.class, R.id.recycler_view_upcoming);
        // Waits for laid-out children, so the final getChildCount of 0 shows that rows were
        // actually removed.
        waitUntil("the cards laid out", () -> list.getChildCount() > 0);
        serverEvents().asList().clear();
        // UpdateFeed makes the Upcoming tab load again, now from empty server data.
        EventBus.getDefault().post(new UpdateFeed());
        // noData is a sibling of the list, found through the list's parent view.
        View noData = ((View) list.getParent()).findViewById(R.id.noData);
        waitUntil("no data", () -> noData.getVisibility() == View.VISIBLE);
        // Idling lets the adapter change reach layout before the children are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aClosedEventsScreenNoLongerReloadsOnUpdateFeed() {
        // The controller is built here instead of taking the activity from openModule, so the test
        // can pause, stop and destroy the screen itself.
        ActivityController<EventsActivity> screen = Robolectric.buildActivity(EventsActivity.class,
                AppDriver.openModule(signIn("9876543210"), 13)).setup();
        events = screen.get();
        waitUntil("the upcoming tab", () -> events.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof UpcomingEventFragment && f.getView() != null));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.pause().stop().destroy();
        // Counted after destroy: a reload would show a progress dialog, so an unchanged count
        // means the destroyed screen did not react.
        int shown = ShadowDialog.getShownDialogs().size();
        EventBus.getDefault().post(new UpdateFeed());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tappingAnEventImageOpensTheSlideshowOnIt() {
        RecyclerView list = eventsTab("9876543210", UpcomingEventFragment.class, R.id.recycler_view_upcoming);
        card(list, "Diwali Dinner").itemView.findViewById(R.id.iv_image).performClick();
        SlideshowDialogFragmentRotarian[] slideshow = new SlideshowDialogFragmentRotarian[1];
        // The assignment inside the condition keeps the fragment for use after the wait; its view
        // must also exist before the pager is read.
        waitUntil("the slideshow", () -> (slideshow[0] = (SlideshowDialogFragmentRotarian)
                events.getSupportFragmentManager().findFragmentByTag("slideshow")) != null && slideshow[0].getView() != null);
        ViewPager pager = slideshow[0].getView().findViewById(R.id.slideshow_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // One image URL built on the club.server system property; Arrays.asList equals any List
        // holding the same elements.
        assertEquals(Arrays.asList(System.getProperty("club.server") + "files/event_2.png"),
                slideshow[0].getArguments().getSerializable("images"));
    }

    @Test
    public void rsvpForTwoMembersIsKeptAndShownWhenReopened() {
        RecyclerView list = eventsTab("9876543210", UpcomingEventFragment.class, R.id.recycler_view_upcoming);
        BottomSheetDialog sheet = openRsvp(card(list, "Diwali Dinner"));
        // A hidden tv_confirmation marks an event that has no earlier confirmation; after
        // submitting it shows.
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_confirmation).getVisibility());
        assertFalse(attending(sheet, "Rajesh Mehta").isChecked());
        // Rajesh and Priya are marked Attending, Priya also gets Jain Food, then 2 guests and
        // transport yes are chosen; all of it must come back on the reopened sheet.
        attending(sheet, "Rajesh Mehta").setChecked(true);
        attending(sheet, "Priya Mehta").setChecked(true);
        ((CheckBox) row(sheet, "Priya Mehta", 2)).setChecked(true);
        ((EditText) sheet.findViewById(R.id.et_guests)).setText("2");
        ((RadioGroup) sheet.findViewById(R.id.rg_transportation)).check(R.id.rb_tyes);
        // Counted before submit, so only dialogs shown by the submit and the reload after it are
        // inspected.
        int shownBefore = ShadowDialog.getShownDialogs().size();
        sheet.findViewById(R.id.tv_submit).performClick();
        waitUntil("the confirmation", () -> dialogMessages().contains("Confirmation Submitted."));
        // UpdateFeed makes the Upcoming tab load again (its progress dialog shows after the confirmation).
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertTrue(shown.subList(shownBefore, shown.size()).stream().anyMatch(d -> d instanceof ProgressDialog));
        // The count returning to 3 marks the end of the reload, so card() below binds against the
        // new data.
        waitUntil("the reloaded cards", () -> count(list) == 3);

        sheet = openRsvp(card(list, "Diwali Dinner"));
        // Each choice made before submit is shown again, and Aarav, never marked, stays unchecked.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv_confirmation).getVisibility());
        assertTrue(attending(sheet, "Rajesh Mehta").isChecked() && attending(sheet, "Priya Mehta").isChecked());
        assertFalse(attending(sheet, "Aarav Mehta").isChecked());
        assertTrue(((CheckBox) row(sheet, "Priya Mehta", 2)).isChecked());
        assertFalse(((CheckBox) row(sheet, "Rajesh Mehta", 2)).isChecked());
        assertEquals("2", ((EditText) sheet.findViewById(R.id.et_guests)).getText().toString());
        assertEquals(R.id.rb_tyes, ((RadioGroup) sheet.findViewById(R.id.rg_transportation)).getCheckedRadioButtonId());
    }

    @Test
    public void aCardMadeWhileTheRsvpSheetIsOpenKeepsTheSheetsMembers() {
        RecyclerView list = eventsTab("9876543210", UpcomingEventFragment.class, R.id.recycler_view_upcoming);
        BottomSheetDialog sheet = openRsvp(card(list, "Diwali Dinner"));
        card(list, "Annual General Meeting"); // makes new row holders, as a list refresh does
        // The sheet opened before those new holders existed must still submit for its own members.
        attending(sheet, "Rajesh Mehta").setChecked(true);
        sheet.findViewById(R.id.tv_submit).performClick();
        waitUntil("the confirmation", () -> dialogMessages().contains("Confirmation Submitted."));
        waitUntil("the reloaded cards", () -> count(list) == 3);
        assertTrue(attending(openRsvp(card(list, "Diwali Dinner")), "Rajesh Mehta").isChecked());
    }

    @Test
    public void anRsvpThatCannotBeSentTellsTheUser() {
        RecyclerView list = eventsTab("9876543210", UpcomingEventFragment.class, R.id.recycler_view_upcoming);
        BottomSheetDialog sheet = openRsvp(card(list, "Diwali Dinner"));
        // Taken offline after the sheet loaded its members, so only the submit fails.
        List<String> tries = AppDriver.offline("PUT /api/rsvp");
        sheet.findViewById(R.id.tv_submit).performClick();
        waitUntil("the retry notice", () -> "Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one attempt at the PUT, with no retries.
        assertEquals(1, tries.size());
    }

    /** The older card adapter over two events, on the signed-in Events screen. */
    private UpcomingEventAdapter oldCards() {
        // The screen is opened only to serve as the adapter's context; the adapter itself is built
        // over two hand-made events, not server data.
        eventsTab("9876543210", UpcomingEventFragment.class, R.id.recycler_view_upcoming);
        return new UpcomingEventAdapter(events, Arrays.asList(
                new UpcomingEventData("Charity Run", "4", "", "", "", false),
                new UpcomingEventData("Diwali Dinner", "2", "", System.getProperty("club.server") + "files/event_2.png", "", true)));
    }

    @Test
    public void aRecycledOldCardShowsTheImageAndButtonsOfItsNewEvent() {
        UpcomingEventAdapter adapter = oldCards();
        // A bare FrameLayout is enough as a parent for inflating the card.
        UpcomingEventAdapter.MyViewHolder holder = adapter.createViewHolder(new FrameLayout(events), 0);
        // Binding one holder to position 0 and then 1 acts like recycling: the second event has an
        // image URL and the true flag, so its image and both buttons must be visible whatever the
        // first bind set.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.imageRelative).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.upcomingIn).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.upcomingOut).getVisibility());
    }

    @Test
    public void anOverlongGuestCountOnTheOldCardsIsRejected() {
        UpcomingEventAdapter adapter = oldCards();
        adapter.bindViewHolder(adapter.createViewHolder(new FrameLayout(events), 0), 1);
        adapter.attending("2");
        // The RSVP question here is an androidx AlertDialog, unlike the platform dialogs
        // dialogMessages reads.
        waitUntil("the RSVP dialog", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog rsvp = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // A twelve-digit guest count; the rejection appears as a platform AlertDialog message.
        editText(rsvp.getWindow().getDecorView()).setText("123456789012");
        rsvp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(dialogMessages().contains("Maximum 10 guests"));
    }

    @Test
    public void confirmationsCloseAfterTheLastDateButNotOnIt() throws Exception {
        // The Annual General Meeting's last date becomes the server's today (the Blood Donation Camp is on today+3).
        DateTimeFormatter dmy = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // Parsing and formatting with the same dd/MM/yyyy pattern keeps leading zeros, so the
        // written ExpiryDate has the server's own format.
        String today = LocalDate.parse(serverEvent("3").get("Date").getAsString(), dmy).minusDays(3).format(dmy);
        serverEvent("1").addProperty("ExpiryDate", today);
        // Changed before the screen opens, so the first load already carries the new last date.
        RecyclerView list = eventsTab("9876543210", UpcomingEventFragment.class, R.id.recycler_view_upcoming);
        RecyclerView.ViewHolder camp = card(list, "Blood Donation Camp");
        TextView button = camp.itemView.findViewById(R.id.tv_submit);
        assertEquals("Confirmations Closed", button.getText().toString());
        int dialogs = ShadowDialog.getShownDialogs().size();
        button.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An unchanged count means tapping a closed card opens neither the sheet nor a message.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        RecyclerView.ViewHolder agm = card(list, "Annual General Meeting");
        // The AGM's last date equals today and its button still reads Confirm, so the last day
        // itself stays open.
        assertEquals("Confirm", ((TextView) agm.itemView.findViewById(R.id.tv_submit)).getText().toString());
        assertTrue(openRsvp(agm).isShowing());
    }

    @Test
    public void serverRefusalsShowItsMessageAndAnExpiredSessionLogsOut() throws Exception {
        RecyclerView list = eventsTab("9876543210", UpcomingEventFragment.class, R.id.recycler_view_upcoming);
        RecyclerView.ViewHolder diwali = card(list, "Diwali Dinner");
        String closed = "Confirmations for Diwali Dinner closed on ";

        // The server closed the event after the card was shown: submit (code 8) and the list (code 8) show its words.
        BottomSheetDialog sheet = openRsvp(diwali);
        // After the sheet opened, event 2 takes event 3's last date, which the app treats as
        // closed; the card on screen still shows Confirm.
        serverEvent("2").addProperty("ExpiryDate", serverEvent("3").get("ExpiryDate").getAsString());
        sheet.findViewById(R.id.tv_submit).performClick();
        waitUntil("the submit refusal", () -> dialogMessages().stream().anyMatch(m -> m.startsWith(closed)));
        // Messages so far; the next dialog must be the list's refusal.
        int refusals = dialogMessages().size();
        diwali.itemView.findViewById(R.id.tv_submit).performClick();
        waitUntil("the list refusal", () -> dialogMessages().size() > refusals);
        assertTrue(dialogMessages().get(refusals).startsWith(closed));

        // A session the server no longer knows: back to the login screen with the details cleared.
        events.getSharedPreferences("userDetails", 0).edit().putString("token", "expired").apply();
        card(list, "Annual General Meeting").itemView.findViewById(R.id.tv_submit).performClick();
        // started gives the intent the screen launched next.
        Intent next = AppDriver.started(events);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(events.isFinishing());
        // The stored token must be gone or empty after the logout.
        assertEquals("", events.getSharedPreferences("userDetails", 0).getString("token", ""));
    }
}
