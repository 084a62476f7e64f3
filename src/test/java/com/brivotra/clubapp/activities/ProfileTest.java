/*
 * Drives the family profile screen (module 45) and the edit, add, business and photo screens it
 * opens, against the local test server that AppDriver starts before each test. profile() signs in,
 * builds ProfileActivity under a controller from the intent that openModule returns, and waits for
 * the loaded rows. back() pauses and resumes that same controller so the screen fetches again,
 * which lets each edit test check the saved values through a fresh load. row() binds a new view
 * holder to reach a row's views, and stored() changes the server's seeded family before the screen
 * loads, to shape a case. The photo tests answer the image chooser with a generated PNG and run
 * the crop screen itself, passing its result back to the profile.
 */
package com.brivotra.clubapp.activities;

import static com.brivotra.clubapp.activities.AppDriver.count;
import static com.brivotra.clubapp.activities.AppDriver.follow;
import static com.brivotra.clubapp.activities.AppDriver.openModule;
import static com.brivotra.clubapp.activities.AppDriver.signIn;
import static com.brivotra.clubapp.activities.AppDriver.started;
import static com.brivotra.clubapp.activities.AppDriver.texts;
import static com.brivotra.clubapp.activities.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.ProfileData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Replaced on every profile() call, and kept so back() can drive the lifecycle of the same
     * activity.
     */
    private ActivityController<ProfileActivity> controller;
    /**
     * Kept so the photo test can check that the dashboard header picks up the uploaded picture.
     */
    private NewDashboard2 dashboard;

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    /** Signs in, taps the profile card (module 45) and waits for the family rows. */
    private ProfileActivity profile(String phone) {
        dashboard = signIn(phone);
        // The two-argument openModule returns the intent rather than a started screen, so the
        // activity is built under a controller whose pause and resume the tests can drive.
        controller = Robolectric.buildActivity(ProfileActivity.class, openModule(dashboard, 45)).setup();
        return loaded(controller.get());
    }

    private static ProfileActivity loaded(ProfileActivity p) {
        // Checking that the dialog is closed, and not just that rows exist, keeps back() from
        // returning while the refetch started on resume is still running and the old rows are
        // still counted.
        waitUntil("the family rows", () -> count(p.view) > 0 && !p.pd.isShowing());
        return p;
    }

    /** Back on the profile: it fetches the family again on resume. */
    private ProfileActivity back() {
        controller.pause().resume();
        return loaded(controller.get());
    }

    /** The bound row of the member id (a fresh view holder). */
    private static View row(ProfileActivity p, String memberId) {
        // The position is found by member id in profileData, and the view holder is created for
        // that position's item view type so the matching layout is inflated; an id not in the list
        // raises AssertionError.
        for (int i = 0; i < p.profileData.size(); i++) {
            if (p.profileData.get(i).getMemberId().equals(memberId)) {
                RecyclerView.Adapter<RecyclerView.ViewHolder> a = cast(p.view.getAdapter());
                RecyclerView.ViewHolder h = a.createViewHolder(p.view, a.getItemViewType(i));
                // The holder is bound off screen, so clicks on its views run the adapter's
                // listeners without any RecyclerView layout or recycling.
                a.bindViewHolder(h, i);
                return h.itemView;
            }
        }
        throw new AssertionError("no row " + memberId);
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) {
        return (T) o;
    }

    private static String names(ProfileActivity p) {
        StringBuilder sb = new StringBuilder();
        for (ProfileData d : p.profileData) {
            // Gives "id:name;" for each entry in list order, for example "1:Rajesh Mehta;".
            sb.append(d.getMemberId()).append(':').append(d.getName()).append(';');
        }
        return sb.toString();
    }

    private static ProfileData member(ProfileActivity p, String memberId) {
        for (ProfileData d : p.profileData) {
            if (d.getMemberId().equals(memberId)) {
                return d;
            }
        }
        // Returns null when the id is absent, which the add-spouse test relies on.
        return null;
    }

    /** The server's stored family, to shape a case. */
    private static JsonObject stored(String familyId, String memberId) {
        // Tests call addProperty on the returned member before profile(), so the screen loads the
        // changed value from the server.
        for (JsonElement m : AppDriver.family(familyId).getAsJsonArray("Members")) {
            if (m.getAsJsonObject().get("MemberId").getAsString().equals(memberId)) {
                return m.getAsJsonObject();
            }
        }
        throw new AssertionError("no member " + memberId);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        // Only the latest toast is compared, so the wait passes once the expected text is the most
        // recent one.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileCardShowsTheFamilyRowsAndTheirButtons() {
        ProfileActivity p = profile("9876543210");
        // Members come first by id, then the residence (100) and the business (101) as extra rows
        // of the same list.
        assertEquals("1:Rajesh Mehta;2:Priya Mehta;3:Aarav Mehta;4:Isha Mehta;100:Residence;101:Mehta Textiles;", names(p));
        assertTrue(texts(row(p, "3")).contains("Aarav Mehta"));
        assertEquals(View.VISIBLE, p.findViewById(R.id.addChild).getVisibility());
        // Family 1 already has a spouse, member 2; family 6 has none, and the add-spouse test
        // expects the button to show there.
        assertEquals(View.GONE, p.findViewById(R.id.addSpouse).getVisibility());
        assertTrue(p.coverUrl.endsWith("files/cover_1.png"));
    }

    @Test
    public void editOwnDetailsChecksNameAndMobileThenSaves() {
        ProfileActivity p = profile("9876543210");
        row(p, "1").findViewById(R.id.linear2).performClick();
        EditMember edit = follow(p, EditMember.class);
        EditText name = edit.findViewById(R.id.input_name);
        EditText mobile = edit.findViewById(R.id.input_mobile);
        assertEquals("Rajesh Mehta", name.getText().toString());
        name.setText("");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("Please enter a name.", String.valueOf(name.getError()));
        name.setText("Rajesh K Mehta");
        // A five-digit number is rejected here and an eleven-digit one in the spouse test, while
        // ten digits are accepted.
        mobile.setText("98765");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("Please enter mobile number.", String.valueOf(mobile.getError()));
        assertFalse(edit.isFinishing());
        mobile.setText("9876543299");
        edit.findViewById(R.id.submit).performClick();
        toast("Edited successfully.");
        assertTrue(edit.isFinishing());
        p = back();
        assertEquals("Rajesh K Mehta", member(p, "1").getName());
        ProfileData saved = member(p, "1");
        assertEquals("9876543299", saved.getMobile());
        // Gender 1, blood group 3, partner 2 and children 1 are the stored codes, and saving
        // without touching those choices must write the same codes back.
        assertEquals("unchanged choices keep their codes", "1|3|2|1", saved.getGender() + "|" + saved.getBloodGroup() + "|" + saved.getHasPartner() + "|" + saved.getHasChildren());
        assertEquals("Priya Mehta", member(p, "2").getName());
    }

    @Test
    public void editOwnDetailsOpensWithEmptyStoredBirthAndMarriageDates() {
        // Family 6 is the one signed in with 9876500005, and blank stored dates must leave both
        // date fields empty when the edit screen opens.
        stored("6", "1").addProperty("DOB", "");
        stored("6", "1").addProperty("DateOfMarriage", "");
        ProfileActivity p = profile("9876500005");
        row(p, "1").findViewById(R.id.linear2).performClick();
        EditMember edit = follow(p, EditMember.class);
        assertEquals("", text(edit, R.id.input_dob));
        assertEquals("", text(edit, R.id.input_dom));
        assertEquals("Vikram Singh", text(edit, R.id.input_name));
    }

    /** A failed fetch on resume: the rows it cleared are no longer shown (a stale photo tap would index an empty list). */
    @Test
    public void aFailedRefetchLeavesNoStaleRows() {
        ProfileActivity p = profile("9876543210");
        // Laying out the list makes its child count match the six bound rows.
        AppDriver.layout(p.view);
        assertEquals(6, p.view.getChildCount());
        // From here on the resumed fetch fails, and the check is that the six rows loaded before
        // it are gone as well.
        AppDriver.family("1").add("Residence", JsonNull.INSTANCE); // the server now fails the family fetch
        controller.pause().resume();
        waitUntil("the failed fetch", () -> !p.pd.isShowing());
        AppDriver.layout(p.view);
        assertEquals(0, p.view.getChildCount());
    }

    @Test
    public void aChildRowReusedForTheBusinessRowOpensNoChildEdit() {
        ProfileActivity p = profile("9876543210");
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = cast(p.view.getAdapter());
        int child = p.profileData.indexOf(member(p, "3"));
        // The holder is made with the child row's view type, bound to the child, then rebound to
        // the business row, as recycling would do.
        RecyclerView.ViewHolder h = a.createViewHolder(p.view, a.getItemViewType(child));
        a.bindViewHolder(h, child);
        a.bindViewHolder(h, p.profileData.indexOf(member(p, "101")));
        h.itemView.findViewById(R.id.linear2).performClick();
        // Runs any posted work so a start caused by the tap would be queued before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(p).getNextStartedActivity());
        // Both the activity's queue and the application's are checked, so a start through either
        // context would be caught.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A small PNG in the app's cache dir, as a gallery answer. */
    private static Uri picture(Activity a) throws Exception {
        File f = new File(a.getCacheDir(), "picked.png");
        // Writes a blank 300 by 200 RGB image as a PNG, and its file Uri is handed back as the
        // gallery's answer.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", f);
        return Uri.fromFile(f);
    }

    /** Answers the chooser with the picture and runs the crop screen that the profile starts. */
    private static Intent pickAndCrop(ProfileActivity p) throws Exception {
        Intent chooser = started(p);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Sends the picked Uri back as the chooser's result, and the profile then starts the crop
        // screen.
        shadowOf(p).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture(p)));
        Intent cropIntent = started(p);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        // Set up with the profile's crop intent, the crop screen finishes on its own with
        // RESULT_OK, so no crop input is needed.
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop result is stored in the static field and the crop request is returned, so the
        // caller answers that request with this result.
        cropped = shadowOf(crop).getResultIntent();
        return cropIntent;
    }

    /**
     * Overwritten by every pickAndCrop call. Callers write receiveResult(pickAndCrop(p), ...,
     * cropped), and because Java evaluates arguments left to right the field is read only after
     * pickAndCrop has set it.
     */
    private static Intent cropped;

    private static byte[] download(String url) throws Exception {
        // A plain OkHttp GET that asserts status 200 and returns the body; try-with-resources
        // closes the response.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            return r.body().bytes();
        }
    }

    @Test
    public void memberPhotoAndCoverArePickedCroppedUploadedAndShown() throws Exception {
        // The storage permissions are granted so the photo taps go on to the chooser instead of
        // showing the permission toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity p = profile("9876543210");
        row(p, "1").findViewById(R.id.profileListImage).performClick();
        shadowOf(p).receiveResult(pickAndCrop(p), Activity.RESULT_OK, cropped);
        toast("Image updated successfully.");
        loaded(p);
        String url = member(p, "1").getImageUrl();
        assertTrue(url, url.contains("/files/upload_"));
        // The cropped file's bytes must match the uploaded file the server serves back.
        byte[] file = Files.readAllBytes(new File(CropImage.getActivityResult(cropped).getUri().getPath()).toPath());
        assertTrue(Arrays.equals(file, download(url)));
        // The dashboard from sign-in must show the same new URL in its header.
        waitUntil("the dashboard header's new photo", () -> url.equals(dashboard.memberImageUrl));

        p.findViewById(R.id.coverEditLayout).performClick();
        shadowOf(p).receiveResult(pickAndCrop(p), Activity.RESULT_OK, cropped);
        toast("Cover photo updated.");
        loaded(p);
        assertTrue(p.coverUrl, p.coverUrl.contains("/files/upload_"));
        assertTrue(download(p.coverUrl).length > 0);
        // Uploading a cover leaves the member photo as it was.
        assertEquals(url, member(p, "1").getImageUrl());
    }

    @Test
    public void editSpouseChecksNameAndMobileThenSaves() {
        ProfileActivity p = profile("9876543210");
        View spouseRow = row(p, "2");
        spouseRow.findViewById(R.id.linear1).performClick();
        // The row turns itself unclickable as soon as it is tapped, which blocks a second edit
        // screen.
        assertFalse("a second tap cannot open it again", spouseRow.findViewById(R.id.linear1).isClickable());
        EditSpouse edit = follow(p, EditSpouse.class);
        EditText name = edit.findViewById(R.id.input_name);
        EditText mobile = edit.findViewById(R.id.input_mobile);
        assertEquals("Priya Mehta", name.getText().toString());
        name.setText("");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("Please enter a name.", String.valueOf(name.getError()));
        name.setText("Priya R Mehta");
        // Eleven digits are rejected just as five are for the member edit.
        mobile.setText("98765432110");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("Please enter mobile number.", String.valueOf(mobile.getError()));
        mobile.setText("9876543288");
        edit.findViewById(R.id.submit).performClick();
        toast("Edited successfully.");
        assertTrue(edit.isFinishing());
        p = back();
        assertEquals("Priya R Mehta", member(p, "2").getName());
        assertEquals("9876543288", member(p, "2").getMobile());
        // The spouse's untouched gender and blood group codes, 2 and 5, must survive the save.
        assertEquals("2|5", member(p, "2").getGender() + "|" + member(p, "2").getBloodGroup());
    }

    @Test
    public void editSpouseOpensWithANullStoredBirthDate() {
        // The stored DOB is the four-letter text "null", not a JSON null, and the field must still
        // open blank.
        stored("1", "2").addProperty("DOB", "null");
        ProfileActivity p = profile("9876543210");
        row(p, "2").findViewById(R.id.linear1).performClick();
        EditSpouse edit = follow(p, EditSpouse.class);
        assertEquals("", text(edit, R.id.input_dob));
        assertEquals("Priya Mehta", text(edit, R.id.input_name));
    }

    @Test
    public void addSpouseFromTheProfileButton() {
        ProfileActivity p = profile("9876500005");
        // Family 6 has no member 2, so the add-spouse button is shown.
        assertNull(member(p, "2"));
        assertEquals(View.VISIBLE, p.findViewById(R.id.addSpouse).getVisibility());
        p.findViewById(R.id.addSpouse).performClick();
        AddSpouse add = follow(p, AddSpouse.class);
        add.findViewById(R.id.submit).performClick();
        assertEquals("Please enter a name.", String.valueOf(((EditText) add.findViewById(R.id.input_name)).getError()));
        type(add, R.id.input_name, "Simran Singh");
        type(add, R.id.input_mobile, "9876500055");
        add.findViewById(R.id.submit).performClick();
        toast("Added successfully.");
        assertTrue(add.isFinishing());
        p = back();
        assertEquals("Simran Singh", member(p, "2").getName());
        assertEquals("9876500055", member(p, "2").getMobile());
        assertEquals(View.GONE, p.findViewById(R.id.addSpouse).getVisibility());
    }

    @Test
    public void addChildChecksTheNameAndItsDobPickerOpensOnThisMonth() {
        ProfileActivity p = profile("9876543210");
        p.findViewById(R.id.addChild).performClick();
        AddChild add = follow(p, AddChild.class);
        add.findViewById(R.id.input_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar now = Calendar.getInstance();
        // The date picker opens on the current month and year, as given by the device clock.
        assertEquals(now.get(Calendar.MONTH), picker.getDatePicker().getMonth());
        assertEquals(now.get(Calendar.YEAR), picker.getDatePicker().getYear());
        // Month 2 is zero-based and means March, so the field shows day/month/year as
        // "05/03/2015".
        picker.updateDate(2015, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        TextView dob = add.findViewById(R.id.input_dob);
        waitUntil("the picked date", () -> dob.getText().toString().equals("05/03/2015"));
        add.findViewById(R.id.submit).performClick();
        assertEquals("Please enter a name.", String.valueOf(((EditText) add.findViewById(R.id.input_name)).getError()));
        assertFalse(add.isFinishing());
        type(add, R.id.input_name, "Kabir Mehta");
        add.findViewById(R.id.submit).performClick();
        toast("Added successfully.");
        p = back();
        // The new child takes id 5 and is listed with the other members, before the residence and
        // business rows.
        assertEquals("1:Rajesh Mehta;2:Priya Mehta;3:Aarav Mehta;4:Isha Mehta;5:Kabir Mehta;100:Residence;101:Mehta Textiles;", names(p));
        assertEquals("05/03/2015", member(p, "5").getDOB());
    }

    @Test
    public void editChildChecksTheNameThenSaves() {
        ProfileActivity p = profile("9876543210");
        row(p, "3").findViewById(R.id.linear2).performClick();
        EditChild edit = follow(p, EditChild.class);
        EditText name = edit.findViewById(R.id.input_name);
        assertEquals("Aarav Mehta", name.getText().toString());
        name.setText("");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("Please enter a name.", String.valueOf(name.getError()));
        name.setText("Aarav J Mehta");
        edit.findViewById(R.id.submit).performClick();
        toast("Edited successfully.");
        p = back();
        assertEquals("1:Rajesh Mehta;2:Priya Mehta;3:Aarav J Mehta;4:Isha Mehta;100:Residence;101:Mehta Textiles;", names(p));
    }

    @Test
    public void editChildOpensWithAnEmptyStoredBirthDate() {
        stored("1", "3").addProperty("DOB", "");
        ProfileActivity p = profile("9876543210");
        row(p, "3").findViewById(R.id.linear2).performClick();
        EditChild edit = follow(p, EditChild.class);
        assertEquals("", text(edit, R.id.input_dob));
        assertEquals("Aarav Mehta", text(edit, R.id.input_name));
    }

    @Test
    public void deleteChildAsksFirstNoKeepsYesDeletes() {
        ProfileActivity p = profile("9876543210");
        row(p, "4").findViewById(R.id.linear1).performClick();
        EditChild edit = follow(p, EditChild.class);
        edit.findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog, so the edit screen stays open.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(edit.isFinishing());
        edit.findViewById(R.id.delete).performClick();
        // A second tap opens a new dialog, so the latest one is fetched again before confirming.
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("Deleted successfully.");
        assertTrue(edit.isFinishing());
        p = back();
        assertEquals("1:Rajesh Mehta;2:Priya Mehta;3:Aarav Mehta;100:Residence;101:Mehta Textiles;", names(p));
    }

    @Test
    public void editResidenceSaves() {
        ProfileActivity p = profile("9876543210");
        View residence = row(p, "100");
        residence.findViewById(R.id.linear2).performClick();
        // The residence row locks itself against a second tap as the spouse row does.
        assertFalse("a second tap cannot open it again", residence.findViewById(R.id.linear2).isClickable());
        EditResidence edit = follow(p, EditResidence.class);
        EditText address = edit.findViewById(R.id.input_home_address);
        assertEquals("12 Lake View Road", address.getText().toString());
        address.setText("14 Hill Road");
        type(edit, R.id.input_native, "Udaipur");
        edit.findViewById(R.id.submit).performClick();
        toast("Saved successfully.");
        p = back();
        assertEquals("14 Hill Road", member(p, "100").getHomeAddress());
        // The native place typed on the residence screen is saved on member 1.
        assertEquals("Udaipur", member(p, "1").getNativePlace());
    }

    private static View item(ListView list, int position) {
        // Inflates a new item view for the position, independent of the list's layout.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void addAndEditBusinessWithNoCategoriesListedStillSave() {
        // Replaces the category list with an empty array, so both business forms load no
        // categories.
        AppDriver.serverData().add("businessCategories", new JsonArray());
        ProfileActivity p = profile("9876543210");
        row(p, "101").findViewById(R.id.linear1).performClick();
        BusinessDetailsActivity biz = follow(p, BusinessDetailsActivity.class);
        ListView list = biz.findViewById(R.id.lv_list);
        waitUntil("the businesses", () -> list.getAdapter().getCount() == 1);
        item(list, 0).performClick();
        EditBusinessDetails edit = follow(biz, EditBusinessDetails.class);
        // The dialog closes once the empty category list has loaded, and saving with no category
        // must still succeed.
        waitUntil("the empty category list", () -> !edit.pd.isShowing());
        edit.findViewById(R.id.submit).performClick();
        toast("Saved successfully.");
        biz.findViewById(R.id.addBusiness).performClick();
        AddBusinessDetails add = follow(biz, AddBusinessDetails.class);
        waitUntil("the empty category list", () -> !add.pd.isShowing());
        type(add, R.id.input_company_name, "Mehta Foods");
        type(add, R.id.input_company_address, "3 Market Lane, Mumbai");
        add.findViewById(R.id.submit).performClick();
        toast("Added successfully.");
        assertTrue(add.isFinishing());
    }

    @Test
    public void ownBusinessesListEditAndAdd() {
        ProfileActivity p = profile("9876543210");
        row(p, "101").findViewById(R.id.linear1).performClick();
        // Built under a controller from the started intent, so bc.pause().resume() can make the
        // list load again further on.
        ActivityController<BusinessDetailsActivity> bc = Robolectric.buildActivity(BusinessDetailsActivity.class, started(p)).setup();
        BusinessDetailsActivity biz = bc.get();
        ListView list = biz.findViewById(R.id.lv_list);
        waitUntil("the businesses", () -> list.getAdapter().getCount() == 1);
        assertEquals("Mehta Textiles", texts(item(list, 0)).trim());
        item(list, 0).performClick();
        EditBusinessDetails edit = follow(biz, EditBusinessDetails.class);
        assertEquals("201 Trade Centre, Lower Parel, Mumbai", ((EditText) edit.findViewById(R.id.input_company_address)).getText().toString());
        type(edit, R.id.input_company_name, "Mehta Silks");
        waitUntil("the categories", () -> ((Spinner) edit.findViewById(R.id.choose_profession)).getCount() > 0);
        edit.findViewById(R.id.submit).performClick();
        toast("Saved successfully.");

        biz.findViewById(R.id.addBusiness).performClick();
        AddBusinessDetails add = follow(biz, AddBusinessDetails.class);
        Spinner category = add.findViewById(R.id.choose_profession);
        // Seven categories come from the seeded data; the checks below expect selection 5 to be
        // saved as Food.
        waitUntil("the categories", () -> category.getCount() == 7);
        add.findViewById(R.id.submit).performClick();
        assertEquals("Please enter a business name.", String.valueOf(((EditText) add.findViewById(R.id.input_company_name)).getError()));
        type(add, R.id.input_company_name, "Mehta Foods");
        add.findViewById(R.id.submit).performClick();
        // The name is checked before the address, so each error shows only once the earlier field
        // is filled in.
        assertEquals("Please enter address.", String.valueOf(((EditText) add.findViewById(R.id.input_company_address)).getError()));
        type(add, R.id.input_company_address, "3 Market Lane, Mumbai");
        category.setSelection(5);
        add.findViewById(R.id.submit).performClick();
        toast("Added successfully.");
        assertTrue(add.isFinishing());

        bc.pause().resume();
        waitUntil("the businesses", () -> list.getAdapter().getCount() == 2);
        assertEquals("Mehta Silks", texts(item(list, 0)).trim());
        assertEquals("Mehta Foods", texts(item(list, 1)).trim());
        assertEquals("Textiles", biz.businesses.get(0).getCatName());
        assertEquals("Food", biz.businesses.get(1).getCatName());
        // The profile's business row shows the family's business names joined with ", ".
        assertEquals("Mehta Silks, Mehta Foods", member(back(), "101").getName());
    }

    @Test
    public void photoBranchesRefusedPermissionCancelledCropAndExpiredSession() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity p = profile("9876543210");
        p.findViewById(R.id.coverEditLayout).performClick();
        // The cover tap and the photo tap both stop at the permission toast while storage is
        // denied.
        assertEquals("Please go to permissions and grant storage permission.", ShadowToast.getTextOfLatestToast());
        row(p, "1").findViewById(R.id.profileListImage).performClick();
        assertEquals("Please go to permissions and grant storage permission.", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(p, "1").findViewById(R.id.profileListImage).performClick();
        // A cancelled crop result passes no data back.
        shadowOf(p).receiveResult(pickAndCrop(p), Activity.RESULT_CANCELED, null);
        assertTrue("a cancelled crop closes the profile", p.isFinishing());

        // A new profile is opened because the previous one is finishing.
        ProfileActivity again = profile("9876543210");
        row(again, "1").findViewById(R.id.profileListImage).performClick();
        Intent crop = pickAndCrop(again);
        AppDriver.startServer(); // the server forgets the session: the upload gets code 3
        shadowOf(again).receiveResult(crop, Activity.RESULT_OK, cropped);
        waitUntil("log out", again::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(again).getComponent().getClassName());
        // After logout the token in the "userDetails" preferences is empty.
        assertEquals("", again.getSharedPreferences("userDetails", 0).getString("token", ""));
    }

    /** The value view of the shown row labelled text, searched through nested lists. */
    private static View valueOf(View v, String label) {
        // A match is a shown view with id label and the given text; its value is the sibling with
        // id text under the same parent. The search is depth-first and returns the first match, or
        // null.
        if (v.getId() == R.id.label && label.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return ((View) v.getParent()).findViewById(R.id.text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = valueOf(g.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the Company row of the family screen and checks the businesses screen it opens. */
    private static void companyOpens(Activity family, String familyId, String business) {
        // A one-element array lets the lambda hand the found view out, since a captured local must
        // be effectively final.
        View[] company = new View[1];
        waitUntil("the Company row", () -> {
            // Laying out the whole window first fills the nested lists, so the search can reach
            // their rows.
            AppDriver.layout(family.getWindow().getDecorView());
            return (company[0] = valueOf(family.getWindow().getDecorView(), "Company")) != null;
        });
        company[0].performClick();
        ShowBusinesses shown = follow(family, ShowBusinesses.class);
        // The family id has to be passed on unchanged to the businesses screen.
        assertEquals(familyId, shown.getIntent().getStringExtra("familyId"));
        ListView list = shown.findViewById(R.id.lv_list);
        waitUntil("the family's businesses", () -> list.getAdapter().getCount() == 1);
        String row = texts(item(list, 0));
        assertTrue(row, row.contains(business));
    }

    @Test
    public void companyRowInAFamilysDetailsOpensItsBusinesses() {
        // The sign-in gives the details screens below a session to load with.
        signIn("9876543210");
        Intent details = new Intent(AppDriver.context(), NewMembersDetailsActivity.class).putExtra("familyId", "2");
        companyOpens(Robolectric.buildActivity(NewMembersDetailsActivity.class, details).setup().get(), "2",
                "Shah Jewellers\nJewellery\n14 Zaveri Bazaar, Mumbai");
        details = new Intent(AppDriver.context(), FamilyDetailsActivity.class).putExtra("familyId", "6");
        companyOpens(Robolectric.buildActivity(FamilyDetailsActivity.class, details).setup().get(), "6", "Singh Clinic");
    }
}
