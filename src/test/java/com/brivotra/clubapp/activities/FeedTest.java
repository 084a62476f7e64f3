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
import com.brivotra.clubapp.models.ActivityFeedModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private ActivityFeed feed;
    private RecyclerView list;

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // The feed never unregisters; later tests' UpdateFeed posts must not reach this one.
        if (feed != null && EventBus.getDefault().isRegistered(feed)) {
            EventBus.getDefault().unregister(feed);
        }
    }

    private void openFeed(String phone) {
        feed = openModule(signIn(phone), 5, ActivityFeed.class);
        list = feed.findViewById(R.id.rv_list);
        waitUntil("the first page", () -> count(list) > 0 && !feed.swipeRefreshLayout.isRefreshing() && !feed.pd.isShowing());
    }

    private View row(int position) {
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
        AppDriver.layout(list);
        list.scrollToPosition(count(list) - 1);
        AppDriver.layout(list);
        list.scrollBy(0, 1);
    }

    /** Taps the post's ⋮ and picks the menu item. */
    private void menu(View row, int itemId) {
        row.findViewById(R.id.iv_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** Pulls the list down, as the user does to reload it. */
    private void refresh() throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(feed.swipeRefreshLayout)).onRefresh();
    }

    private String firstPost() {
        return texts(row(0));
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
        waitUntil("page 2: 3 more posts and the footer row", () -> count(list) == 9);
        assertEquals(1, list.getAdapter().getItemViewType(8));
        assertTrue(texts(row(7)).contains("Welcome to the club's activity feed!"));
        // A refresh while page 2's footer shows: page 1 comes back with its last post as a post.
        int[] lastOfPage1 = {-1};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                lastOfPage1[0] = count(list) == 5 ? list.getAdapter().getItemViewType(4) : lastOfPage1[0];
            }
        });
        refresh();
        waitUntil("page 1 after the refresh", () -> lastOfPage1[0] != -1);
        assertEquals("a post, not the loading row", 0, lastOfPage1[0]);
        if (count(list) == 5) {
            scrollToEnd();
        }
        waitUntil("page 2 again", () -> count(list) == 9);
        scrollToEnd();
        waitUntil("the empty page 3", () -> count(list) == 8);
        for (int i = 0; i < 5; i++) {
            scrollToEnd();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("paging stopped after the empty page", 8, count(list));

        refresh();
        waitUntil("page 1 again", () -> count(list) == 5 || count(list) == 9);
        assertTrue(firstPost().contains("joined the Charity Run"));
        if (count(list) == 5) {
            scrollToEnd();
        }
        waitUntil("page 2 again", () -> count(list) == 9);

        View charityRun = row("joined the Charity Run");
        assertEquals(View.GONE, charityRun.findViewById(R.id.tv_know_more).getVisibility());
        charityRun.findViewById(R.id.iv_description_image).performClick();
        ImageViewerActivity viewer = follow(feed, ImageViewerActivity.class);
        assertEquals(System.getProperty("club.server") + "files/post_8.png", viewer.getIntent().getStringExtra("image"));

        row("confirmations are open").findViewById(R.id.tv_know_more).performClick();
        Intent events = started(feed);
        assertEquals(EventsActivity.class.getName(), events.getComponent().getClassName());
        assertEquals("Events", events.getStringExtra("title"));
        row("New photos from Sports Day").findViewById(R.id.tv_know_more).performClick();
        assertEquals(GalleryActivity.class.getName(), started(feed).getComponent().getClassName());
    }

    @Test
    public void adminCreatesAPostWithAnImage() throws Exception {
        openFeed("9876543210");
        View header = row(0).findViewById(R.id.header);
        assertEquals(View.VISIBLE, header.getVisibility());
        header.performClick();
        CreatePostActivity create = follow(feed, CreatePostActivity.class);
        ((EditText) create.findViewById(R.id.et_description)).setText("Committee meeting moved to Friday.");
        Uri picked = Uri.parse("content://com.example.photos/picked/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(create.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        create.findViewById(R.id.btn_image).performClick();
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
        assertEquals("8", ((ActivityFeedModel) edit.getParcelableExtra("data")).getActivityFeedId());
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class, edit).setup().get();
        EditText text = create.findViewById(R.id.et_description);
        assertEquals("Thank you everyone who joined the Charity Run!", text.getText().toString());
        text.setText("Thank you all: the Charity Run raised 2 lakh.");
        create.findViewById(R.id.btn_submit).performClick();

        waitUntil("the edited post", () -> count(list) > 0 && firstPost().contains("the Charity Run raised 2 lakh."));
        assertFalse(texts(row(1)).contains("Charity Run"));
    }

    @Test
    public void adminDeletesOwnPostAfterConfirming() {
        openFeed("9876543210");
        menu(row(0), R.id.delete);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Delete?", String.valueOf(shadowOf(question).getMessage()));
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(question.isShowing());
        assertTrue(firstPost().contains("joined the Charity Run"));

        menu(row(0), R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the feed without the post", () -> count(list) > 0 && firstPost().contains("Free health check-up"));
    }

    @Test
    public void onlyAdminsSeeTheHeaderAndTheMenuAndAnEmptyFeedSaysNoData() throws Exception {
        openFeed("9876500001");
        for (int position = 0; position < count(list); position++) {
            View row = row(position);
            assertEquals(View.GONE, row.findViewById(R.id.header).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.iv_more).getVisibility());
        }
        tearDown();

        openFeed("9876543210");
        assertEquals("own Activity post", View.VISIBLE, row("joined the Charity Run").findViewById(R.id.iv_more).getVisibility());
        assertEquals("own post of another type", View.GONE, row("confirmations are open").findViewById(R.id.iv_more).getVisibility());
        tearDown();

        AppDriver.serverData().getAsJsonArray("posts").asList().clear();
        openFeed("9876543210");
        assertEquals(View.VISIBLE, feed.noData.getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.main_item).getVisibility());
    }
}
