/*
 * Turns a numeric module id into an Intent for the matching screen, using the stored context as
 * the launch origin and the stored title as the screen's heading extra. The three fields are fixed
 * at construction, so getIntent can be called repeatedly and builds a new Intent on each call for
 * the same id. Ids not listed in the switch yield null, so callers must check the result before
 * starting it.
 */
package com.brivotra.clubapp.util;

import android.content.Context;
import android.content.Intent;

import com.brivotra.clubapp.activities.ActivityFeed;
import com.brivotra.clubapp.activities.CalculatorActivity;
import com.brivotra.clubapp.activities.DealsActivity;
import com.brivotra.clubapp.activities.DefaultersActivity;
import com.brivotra.clubapp.activities.EventsActivity;
import com.brivotra.clubapp.activities.GalleryActivity;
import com.brivotra.clubapp.activities.MemberListOnline;
import com.brivotra.clubapp.activities.NewBirthdayActivity;
import com.brivotra.clubapp.activities.NewDashboard;
import com.brivotra.clubapp.activities.NewsletterActivity;
import com.brivotra.clubapp.activities.OccupationsActivity;
import com.brivotra.clubapp.activities.PastOfficeBearers;
import com.brivotra.clubapp.activities.PollingActivity;
import com.brivotra.clubapp.activities.ProfileActivity;
import com.brivotra.clubapp.activities.ProjectsActivity;
import com.brivotra.clubapp.activities.StandardWeights;
import com.brivotra.clubapp.activities.UpcomingEventActivity;
import com.brivotra.clubapp.activities.VideoActivity;
import com.brivotra.clubapp.activities.WalletActivity;

/**
 * Maps a server module id (dashboard tile or drawer item) to the intent of its screen, with the
 * extras that screen reads. getIntent() is null for ids without a screen.
 */
public class DashboardIntent {

    /**
     * Launch origin. No flags are added to the intents, so starting them from a non-Activity
     * context requires the caller to add FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;
    private final int moduleId;
    /**
     * Shown label of the tile or drawer item; it is passed on as the "title" extra, and for module
     * 28 also as "groupValue".
     */
    private final String title;

    public DashboardIntent(Context context, int moduleId, String title) {
        this.context = context;
        this.moduleId = moduleId;
        this.title = title;
    }

    public Intent getIntent() {
        switch (moduleId) {
            case 45:
                return new Intent(context, ProfileActivity.class);
            case 1:
                return new Intent(context, MemberListOnline.class).putExtra("title", title);
            case 2:
                // Ids 1, 2 and 3 open the same member list screen; 2 and 3 differ only by a true
                // "senators" or "otherMembers" flag, and 1 carries neither.
                return new Intent(context, MemberListOnline.class).putExtra("senators", true).putExtra("title", title);
            case 3:
                return new Intent(context, MemberListOnline.class).putExtra("otherMembers", true).putExtra("title", title);
            case 28:
                // Module 28 uses the tile's title as the group to filter by, so renaming that tile
                // on the server changes the groupValue extra.
                return new Intent(context, MemberListOnline.class).putExtra("groupValue", title).putExtra("title", title);
            case 5:
                return new Intent(context, ActivityFeed.class);
            case 6:
                return new Intent(context, GalleryActivity.class);
            case 9:
                // Same gallery screen as module 6, switched by the googlePhotos flag.
                return new Intent(context, GalleryActivity.class).putExtra("googlePhotos", true);
            case 10:
                return new Intent(context, VideoActivity.class);
            case 11:
                return new Intent(context, PollingActivity.class).putExtra("title", title);
            case 12:
                return new Intent(context, NewsletterActivity.class).putExtra("title", title);
            case 13:
                // The moduleId extra is the fixed string "2", not this case's id 13, and it is
                // stored as a String, so it must be read with getStringExtra.
                return new Intent(context, EventsActivity.class).putExtra("title", title).putExtra("moduleId", "2");
            case 14:
                return new Intent(context, ProjectsActivity.class).putExtra("title", title);
            case 15:
                return new Intent(context, PastOfficeBearers.class).putExtra("title", title);
            case 16:
                return new Intent(context, WalletActivity.class);
            case 17:
                return new Intent(context, NewBirthdayActivity.class).putExtra("title", title);
            case 19:
                return new Intent(context, UpcomingEventActivity.class);
            case 22:
                return new Intent(context, CalculatorActivity.class);
            case 23:
                return new Intent(context, StandardWeights.class);
            case 24:
                return new Intent(context, OccupationsActivity.class).putExtra("title", title);
            case 25:
                return new Intent(context, DefaultersActivity.class).putExtra("title", title);
            case 26:
                return new Intent(context, DealsActivity.class).putExtra("title", title);
            case 27:
                return new Intent(context, NewDashboard.class);
            // Every other id, including gaps such as 4, 7, 8, 18, 20 and 21, has no screen here
            // and returns null.
            default:
                return null;
        }
    }
}
