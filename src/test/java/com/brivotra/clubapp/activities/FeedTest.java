/*
 * Robolectric tests for the activity feed: they sign in, open the feed, wait for the first page,
 * then page through it, refresh it, open posts, and as an admin create, edit and delete posts.
 * scrollToEnd drives paging, and ids() reads the adapter's models, where a trailing null marks the
 * loading row. onFeedPage replaces Utility's static client with one whose interceptor handles
 * exactly one request for a chosen page, and tearDown puts the saved client back. refresh reaches
 * SwipeRefreshLayout's listener by reflection. Many waits first check count(list), because the app
 * may ask for the next page on its own.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.ActivityAdapter;
import com.brivotra.clubapp.events.UpdateFeed;
import com.brivotra.clubapp.models.ActivityFeedModel;
import com.brivotra.clubapp.util.Utility;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private ActivityController<ActivityFeed> screen;
    private ActivityFeed feed;
    private RecyclerView list;
    /**
     * The client Utility held before onFeedPage replaced it; non-null tells tearDown to restore
     * it.
     */
    private OkHttpClient client;

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // The feed stays open after a test; later tests' UpdateFeed posts must not reach this one.
        if (feed != null && EventBus.getDefault().isRegistered(feed)) {
            EventBus.getDefault().unregister(feed);
        }
        if (client != null) {
            // Static field, so the target is null; restoring it keeps the replaced client out of
            // later tests.
            clientField().set(null, client);
            client = null;
        }
    }

    private void openFeed(String phone) {
        // With 5, openModule returns an intent, not an activity, so the test checks its target and
        // builds the screen itself, keeping the controller for destroy.
        Intent intent = openModule(signIn(phone), 5);
        assertEquals(ActivityFeed.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(ActivityFeed.class, intent).setup();
        feed = screen.get();
        list = feed.findViewById(R.id.rv_list);
        // The first page counts as loaded only when rows exist and both the pull spinner and the
        // pd progress dialog are gone.
        waitUntil("the first page", () -> count(list) > 0 && !feed.swipeRefreshLayout.isRefreshing() && !feed.pd.isShowing());
    }

    private View row(int position) {
        // The view type comes from the adapter, because the feed mixes post rows with a footer row
        // of type 1.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private View row(String text) {
        for (int position = 0; position < count(list); position++) {
            View row = row(position);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no post " + text);
    }

    /** Scrolls the list to its end, as the user does to load the next page. */
    private void scrollToEnd() {
        // Lays out first so positions exist, jumps to the last row and lays out again; the
        // one-pixel scrollBy then produces a scroll event after the jump.
        AppDriver.layout(list);
        list.scrollToPosition(count(list) - 1);
        AppDriver.layout(list);
        list.scrollBy(0, 1);
    }

    /** Taps the post's ⋮ and picks the menu item. */
    private void menu(View row, int itemId) {
        row.findViewById(R.id.iv_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The click listener is called directly with the found item instead of through the popup's
        // UI.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** Pulls the list down, as the user does to reload it: the spinner turns and the reload starts. */
    private void refresh() throws Exception {
        // setRefreshing(true) does not call the listener, so the private mListener is read by
        // reflection and its onRefresh called, as a user's pull would.
        feed.swipeRefreshLayout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(feed.swipeRefreshLayout)).onRefresh();
    }

    private String firstPost() {
        return texts(row(0));
    }

    /** The feed ids of the list's rows, in order ("null" for the loading row). */
    private String ids() {
        StringBuilder ids = new StringBuilder();
        for (int position = 0; position < count(list); position++) {
            // For example, page 1 of five posts without a footer reads "8 7 6 5 4".
            ids.append(position == 0 ? "" : " ").append(((ActivityAdapter) list.getAdapter()).getItem(position).getActivityFeedId());
        }
        return ids.toString();
    }

    private static Field clientField() throws Exception {
        // Utility's client is a private static field; each call returns a new accessible Field for
        // it.
        Field field = Utility.class.getDeclaredField("client");
        field.setAccessible(true);
        return field;
    }

    /** The app's next request for this feed page goes to the step (which drops, holds or answers it). */
    private void onFeedPage(int page, Interceptor step) throws Exception {
        // Saves the current client for tearDown and builds the replacement from it, so the new
        // interceptor runs after the existing ones.
        client = Utility.okhttp();
        // compareAndSet lets only the first matching request reach step; later requests for the
        // same page, such as a retry, proceed normally.
        AtomicBoolean taken = new AtomicBoolean();
        clientField().set(null, client.newBuilder().addInterceptor(chain ->
                chain.request().url().encodedPath().equals("/api/feed") && String.valueOf(page).equals(chain.request().url().queryParameter("page"))
                        && taken.compareAndSet(false, true) ? step.intercept(chain) : chain.proceed(chain.request())).build());
    }

    private static Response lostConnection(Interceptor.Chain chain) throws IOException {
        // The thrown IOException reaches the app as a network failure.
        throw new IOException("connection lost");
    }

    private static Response serverError(Interceptor.Chain chain) {
        // HTTP 200 with an error in the body, code "1" and a message, so the failure is carried by
        // the payload, not the status.
        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":\"1\",\"message\":\"Server error\"}")).build();
    }

    private static boolean retryDialogShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Looks only at the latest AlertDialog, matching its message exactly, exclamation mark
        // included.
        return dialog != null && dialog.isShowing() && "Please try again later!".equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    private void waitForTheRetryDialog() {
        waitUntil("the retry dialog", FeedTest::retryDialogShown);
        // Dismissed so a later check does not find the same dialog again.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    @Test
    public void feedLoadsPageByPageAndRefreshStartsAgain() throws Exception {
        openFeed("9876543210");
        assertTrue(firstPost(), firstPost().contains("Rajesh Mehta") && firstPost().contains("Thank you everyone who joined the Charity Run!"));
        assertEquals(View.GONE, feed.noData.getVisibility());

        // When the window shows all five posts, the app may ask for page 2 on its own.
        if (count(list) == 5) {
            scrollToEnd();
        }
        // Five posts of page 1 and three of page 2 make eight; the ninth row is the footer, type 1
        // at position 8.
        waitUntil("page 2: 3 more posts and the footer row", () -> count(list) == 9);
        assertEquals(1, list.getAdapter().getItemViewType(8));
        assertTrue(texts(row(7)).contains("Welcome to the club's activity feed!"));
        // A refresh while page 2's footer shows: page 1 comes back with its last post as a post.
        int[] lastOfPage1 = {-1};
        // Records the view type at position 4 whenever the list has exactly five rows; it stays -1
        // until then.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                lastOfPage1[0] = count(list) == 5 ? list.getAdapter().getItemViewType(4) : lastOfPage1[0];
            }
        });
        refresh();
        waitUntil("page 1 after the refresh", () -> lastOfPage1[0] != -1);
        // Type 0 shows the refresh replaced the rows instead of leaving the footer at the end of
        // page 1.
        assertEquals("a post, not the loading row", 0, lastOfPage1[0]);
        if (count(list) == 5) {
            scrollToEnd();
        }
        waitUntil("page 2 again", () -> count(list) == 9);
        scrollToEnd();
        // The empty page 3 removes the footer, leaving eight posts.
        waitUntil("the empty page 3", () -> count(list) == 8);
        // Further scrolls, with short sleeps and idles, give any extra request time to land; the
        // count must stay 8.
        for (int i = 0; i < 5; i++) {
            scrollToEnd();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("paging stopped after the empty page", 8, count(list));

        refresh();
        // Either count passes, since the app may fetch page 2 right after page 1.
        waitUntil("page 1 again", () -> count(list) == 5 || count(list) == 9);
        assertTrue(firstPost().contains("joined the Charity Run"));
        if (count(list) == 5) {
            scrollToEnd();
        }
        waitUntil("page 2 again", () -> count(list) == 9);

        View charityRun = row("joined the Charity Run");
        // A plain post hides tv_know_more, while the posts tied to events or the gallery show it
        // and open those screens below.
        assertEquals(View.GONE, charityRun.findViewById(R.id.tv_know_more).getVisibility());
        charityRun.findViewById(R.id.iv_description_image).performClick();
        ImageViewerActivity viewer = follow(feed, ImageViewerActivity.class);
        // The viewer gets the image URL built on the club.server property.
        assertEquals(System.getProperty("club.server") + "files/post_8.png", viewer.getIntent().getStringExtra("image"));

        row("confirmations are open").findViewById(R.id.tv_know_more).performClick();
        Intent events = started(feed);
        assertEquals(EventsActivity.class.getName(), events.getComponent().getClassName());
        assertEquals("Events", events.getStringExtra("title"));
        row("New photos from Sports Day").findViewById(R.id.tv_know_more).performClick();
        assertEquals(GalleryActivity.class.getName(), started(feed).getComponent().getClassName());
    }

    @Test
    public void aRefreshDropsThePageStillLoading() throws Exception {
        // asked means page 2 reached the interceptor, answer releases it, and answered means the
        // interceptor finished, whichever way it left.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(1);
        // Page 2 is held on its way until the refresh has shown page 1.
        onFeedPage(2, chain -> {
            try {
                asked.countDown();
                // The ten-second limit turns a never-released request into an
                // InterruptedIOException instead of holding the thread.
                if (!answer.await(10, TimeUnit.SECONDS)) {
                    throw new InterruptedIOException("not released");
                }
                return chain.proceed(chain.request());
            } catch (InterruptedException e) {
                // An interrupted wait is reported as an IOException, the only checked exception
                // intercept may throw.
                throw new InterruptedIOException("cancelled");
            } finally {
                answered.countDown();
            }
        });
        openFeed("9876543210");
        scrollToEnd();
        waitUntil("page 2 asked for", () -> asked.getCount() == 0);
        // Refreshes while page 2 is still held; page 1 must show before that request is let go.
        refresh();
        waitUntil("page 1 after the refresh", () -> count(list) > 0 && !feed.swipeRefreshLayout.isRefreshing());
        answer.countDown();
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        // Gives the late page 2 reply time to reach the main thread, where it must not add rows to
        // the refreshed list.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (count(list) == 5) {
            scrollToEnd();
        }
        waitUntil("page 2", () -> count(list) >= 9);
        // Each post once, in order, then the loading row: the held reply did not add a second copy
        // of page 2.
        assertEquals("8 7 6 5 4 3 2 1 null", ids());
        assertEquals(View.GONE, feed.noData.getVisibility());
    }

    @Test
    public void scrollingWhileARefreshLoadsKeepsTheList() throws Exception {
        openFeed("9876543210");
        // A short list, so that scrolling brings more rows in.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        refresh();
        list.scrollBy(0, 3000);
        waitUntil("page 1 after the refresh", () -> count(list) > 0 && firstPost().contains("joined the Charity Run"));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        onFeedPage(2, FeedTest::lostConnection);
        openFeed("9876543210");
        // Page 2 may already have been asked for, and failed, while the feed opened; then no
        // scroll is needed.
        if (!retryDialogShown()) {
            scrollToEnd();
        }
        waitForTheRetryDialog();
        // Five posts and no loading row after the failed page.
        assertEquals("8 7 6 5 4", ids());
        if (count(list) == 5) {
            scrollToEnd();
        }
        waitUntil("page 2", () -> count(list) == 9);
        assertEquals("8 7 6 5 4 3 2 1 null", ids());
        // Restores the client and unregisters the feed before the smaller page size is set.
        tearDown();

        // Three posts a page: an error reply to page 3, then page 3 again, under page 2's last post.
        AppDriver.serverData().getAsJsonObject("club").addProperty("feedPageSize", 3);
        onFeedPage(3, FeedTest::serverError);
        openFeed("9876543210");
        if (count(list) == 3) {
            scrollToEnd();
        }
        // Seven rows: six posts and the footer.
        waitUntil("page 2", () -> count(list) == 7);
        scrollToEnd();
        // The error reply removes the footer, leaving six rows.
        waitUntil("the error reply to page 3", () -> count(list) == 6);
        scrollToEnd();
        // At least eight: page 3's two posts, with or without a trailing row.
        waitUntil("page 3", () -> count(list) >= 8);
        assertEquals("8 7 6 5 4 3 2 1 null", ids());
    }

    @Test
    public void aFailedPullToRefreshStopsTheSpinner() throws Exception {
        openFeed("9876543210");
        // Installed after the first page loaded, so only the refresh's request for page 1 fails.
        onFeedPage(1, FeedTest::lostConnection);
        refresh();
        waitForTheRetryDialog();
        assertFalse(feed.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void aClosedFeedIgnoresUpdates() {
        openFeed("9876543210");
        int shown = count(list);
        screen.pause().stop().destroy();
        // Posted after destroy; the row count must stay the same.
        EventBus.getDefault().post(new UpdateFeed());
        assertEquals(shown, count(list));
    }

    @Test
    public void adminCreatesAPostWithAnImage() throws Exception {
        openFeed("9876543210");
        // For this sign-in, row 0 carries the create-post header.
        View header = row(0).findViewById(R.id.header);
        assertEquals(View.VISIBLE, header.getVisibility());
        header.performClick();
        CreatePostActivity create = follow(feed, CreatePostActivity.class);
        ((EditText) create.findViewById(R.id.et_description)).setText("Committee meeting moved to Friday.");
        // A content Uri with a 4x4 PNG registered behind it in the shadow ContentResolver, so the
        // app can read the picked image.
        Uri picked = Uri.parse("content://com.example.photos/picked/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(create.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        create.findViewById(R.id.btn_image).performClick();
        // Answers the picker intent the screen started with RESULT_OK and the Uri, as a chosen
        // image would.
        shadowOf(create).receiveResult(started(create), Activity.RESULT_OK, new Intent().setData(picked));
        create.findViewById(R.id.btn_submit).performClick();

        waitUntil("the new post in the feed", () -> count(list) > 0 && firstPost().contains("Committee meeting moved to Friday."));
        assertTrue(create.isFinishing());
        assertEquals("Posted successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(firstPost().contains("Rajesh Mehta"));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_description_image).getVisibility());
    }

    @Test
    public void adminEditsOwnPost() {
        openFeed("9876543210");
        menu(row(0), R.id.edit);
        Intent edit = started(feed);
        assertTrue(edit.getBooleanExtra("fromEdit", false));
        // The edit intent carries the post as a Parcelable; the top post's id is 8.
        assertEquals("8", ((ActivityFeedModel) edit.getParcelableExtra("data")).getActivityFeedId());
        // The edit screen is built straight from that intent.
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class, edit).setup().get();
        EditText text = create.findViewById(R.id.et_description);
        assertEquals("Thank you everyone who joined the Charity Run!", text.getText().toString());
        text.setText("Thank you all: the Charity Run raised 2 lakh.");
        create.findViewById(R.id.btn_submit).performClick();

        waitUntil("the edited post", () -> count(list) > 0 && firstPost().contains("the Charity Run raised 2 lakh."));
        // The second row is not a leftover copy of the edited post.
        assertFalse(texts(row(1)).contains("Charity Run"));
    }

    @Test
    public void adminDeletesOwnPostAfterConfirming() {
        openFeed("9876543210");
        menu(row(0), R.id.delete);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Delete?", String.valueOf(shadowOf(question).getMessage()));
        // The negative button cancels: the dialog closes and the post stays.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(question.isShowing());
        assertTrue(firstPost().contains("joined the Charity Run"));

        menu(row(0), R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the next post is on top.
        waitUntil("the feed without the post", () -> count(list) > 0 && firstPost().contains("Free health check-up"));
    }

    @Test
    public void deleteTakesThePostChosenThoughTheFeedReloadedMeanwhile() throws Exception {
        openFeed("9876543210");
        menu(row(0), R.id.delete);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        // Another member posts, and the feed reloads before the admin confirms.
        JsonObject post = AppDriver.serverData().getAsJsonArray("posts").get(6).getAsJsonObject().deepCopy();
        post.addProperty("ActivityFeedId", "9");
        post.addProperty("ActivityFeed", "Blood donation camp next Saturday.");
        AppDriver.serverData().getAsJsonArray("posts").add(post);
        refresh();
        waitUntil("the new post on top", () -> count(list) > 0 && firstPost().contains("Blood donation camp"));

        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 9 then 7: post 8, chosen before the reload, was deleted, not the new top post.
        waitUntil("the feed without the chosen post", () -> count(list) > 0 && ids().startsWith("9 7 "));
        assertFalse(AppDriver.serverData().toString().contains("joined the Charity Run"));
        assertTrue(AppDriver.serverData().toString().contains("Blood donation camp"));
    }

    @Test
    public void onlyAdminsSeeTheHeaderAndTheMenuAndAnEmptyFeedSaysNoData() throws Exception {
        // With this sign-in, no row shows the header or the menu.
        openFeed("9876500001");
        for (int position = 0; position < count(list); position++) {
            View row = row(position);
            assertEquals(View.GONE, row.findViewById(R.id.header).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.iv_more).getVisibility());
        }
        tearDown();

        openFeed("9876543210");
        assertEquals("own Activity post", View.VISIBLE, row("joined the Charity Run").findViewById(R.id.iv_more).getVisibility());
        // The menu shows on the admin's own Activity posts only, not on the admin's event post.
        assertEquals("own post of another type", View.GONE, row("confirmations are open").findViewById(R.id.iv_more).getVisibility());
        tearDown();

        // With no posts, the feed still has a row 0 whose main_item is hidden, and noData shows.
        AppDriver.serverData().getAsJsonArray("posts").asList().clear();
        openFeed("9876543210");
        assertEquals(View.VISIBLE, feed.noData.getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.main_item).getVisibility());
    }
}
