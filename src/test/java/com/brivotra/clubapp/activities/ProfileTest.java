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
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.ProfileData;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private ActivityController<ProfileActivity> controller;

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    /** Signs in, taps the profile card (module 45) and waits for the family rows. */
    private ProfileActivity profile(String phone) {
        controller = Robolectric.buildActivity(ProfileActivity.class, openModule(signIn(phone), 45)).setup();
        return loaded(controller.get());
    }

    private static ProfileActivity loaded(ProfileActivity p) {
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
        for (int i = 0; i < p.profileData.size(); i++) {
            if (p.profileData.get(i).getMemberId().equals(memberId)) {
                RecyclerView.Adapter<RecyclerView.ViewHolder> a = cast(p.view.getAdapter());
                RecyclerView.ViewHolder h = a.createViewHolder(p.view, a.getItemViewType(i));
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
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileCardShowsTheFamilyRowsAndTheirButtons() {
        ProfileActivity p = profile("9876543210");
        assertEquals("1:Rajesh Mehta;2:Priya Mehta;3:Aarav Mehta;4:Isha Mehta;100:Residence;101:Mehta Textiles;", names(p));
        assertTrue(texts(row(p, "3")).contains("Aarav Mehta"));
        assertEquals(View.VISIBLE, p.findViewById(R.id.addChild).getVisibility());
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
        assertEquals("9876543299", member(p, "1").getMobile());
        assertEquals("Priya Mehta", member(p, "2").getName());
    }

    /** A small PNG in the app's cache dir, as a gallery answer. */
    private static Uri picture(Activity a) throws Exception {
        File f = new File(a.getCacheDir(), "picked.png");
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
        shadowOf(p).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture(p)));
        Intent cropIntent = started(p);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        cropped = shadowOf(crop).getResultIntent();
        return cropIntent;
    }

    private static Intent cropped;

    private static byte[] download(String url) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            return r.body().bytes();
        }
    }

    @Test
    public void memberPhotoAndCoverArePickedCroppedUploadedAndShown() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity p = profile("9876543210");
        row(p, "4").findViewById(R.id.profileListImage).performClick();
        shadowOf(p).receiveResult(pickAndCrop(p), Activity.RESULT_OK, cropped);
        toast("Image updated successfully.");
        loaded(p);
        String url = member(p, "4").getImageUrl();
        assertTrue(url, url.contains("/files/upload_"));
        byte[] file = Files.readAllBytes(new File(CropImage.getActivityResult(cropped).getUri().getPath()).toPath());
        assertTrue(Arrays.equals(file, download(url)));

        p.findViewById(R.id.coverEditLayout).performClick();
        shadowOf(p).receiveResult(pickAndCrop(p), Activity.RESULT_OK, cropped);
        toast("Cover photo updated.");
        loaded(p);
        assertTrue(p.coverUrl, p.coverUrl.contains("/files/upload_"));
        assertTrue(download(p.coverUrl).length > 0);
        assertEquals(url, member(p, "4").getImageUrl());
    }
}
