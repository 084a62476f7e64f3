/*
 * Fills eighteen fields of the NewDashboard activity with views found by id in its layout, each
 * cast to TextView, CardView, RelativeLayout or ImageView, and nulls the same fields on unbind.
 * All binding happens in the constructor, so the fields are usable only after it returns. Unbind
 * reverses this once and rejects a repeat call.
 */
package com.brivotra.clubapp.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivotra.clubapp.R;

public class NewDashboard_ViewBinding implements Unbinder {
    private NewDashboard target;

    /**
     * Uses the window's decor view as the search root, which holds the content only after the
     * activity has set its layout.
     */
    public NewDashboard_ViewBinding(NewDashboard target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewDashboard_ViewBinding(NewDashboard target, View source) {
        this.target = target;

        // Every field listed here needs a matching id in the layout; a missing id or wrong view
        // type throws IllegalStateException whose message names the quoted field.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTotalEvents = Utils.findRequiredViewAsType(source, R.id.tv_events_total, "field 'tvTotalEvents'", TextView.class);
        target.tvTotalPolls = Utils.findRequiredViewAsType(source, R.id.tv_poll_total, "field 'tvTotalPolls'", TextView.class);
        target.tvShowEvents = Utils.findRequiredViewAsType(source, R.id.tv_show_events, "field 'tvShowEvents'", TextView.class);
        target.tvContestThem = Utils.findRequiredViewAsType(source, R.id.tv_contest_them, "field 'tvContestThem'", TextView.class);
        target.cardPolling = Utils.findRequiredViewAsType(source, R.id.card_polling, "field 'cardPolling'", CardView.class);
        target.tvWishThem = Utils.findRequiredViewAsType(source, R.id.tv_wish_them, "field 'tvWishThem'", TextView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'tvPercentage'", TextView.class);
        // Field names and ids do not always match: tvWalletDate comes from tv_date and
        // tvAttendanceDate from tv_attended. Renaming an id therefore means editing these lines,
        // not searching by field name.
        target.tvWalletDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvWalletDate'", TextView.class);
        target.tvAttendanceDate = Utils.findRequiredViewAsType(source, R.id.tv_attended, "field 'tvAttendanceDate'", TextView.class);
        target.tvBdayTotal = Utils.findRequiredViewAsType(source, R.id.tv_bdays_total, "field 'tvBdayTotal'", TextView.class);
        target.rlAttendace = Utils.findRequiredViewAsType(source, R.id.rl_attendance, "field 'rlAttendace'", RelativeLayout.class);
        target.rlWallet = Utils.findRequiredViewAsType(source, R.id.rl_wallet, "field 'rlWallet'", RelativeLayout.class);
        target.ivNotifications = Utils.findRequiredViewAsType(source, R.id.iv_notifications, "field 'ivNotifications'", ImageView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.rlGames = Utils.findRequiredViewAsType(source, R.id.rl_games, "field 'rlGames'", RelativeLayout.class);
        target.rlEbank = Utils.findRequiredViewAsType(source, R.id.rl_ebank, "field 'rlEbank'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Reads target into a local before clearing the member, so the fields can still be nulled
        // after this binding drops its own reference.
        NewDashboard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field lets the views be released with the layout; any field added to the
        // constructor needs a matching null here.
        target.tvName = null;
        target.tvTotalEvents = null;
        target.tvTotalPolls = null;
        target.tvShowEvents = null;
        target.tvContestThem = null;
        target.cardPolling = null;
        target.tvWishThem = null;
        target.tvBalance = null;
        target.tvPercentage = null;
        target.tvWalletDate = null;
        target.tvAttendanceDate = null;
        target.tvBdayTotal = null;
        target.rlAttendace = null;
        target.rlWallet = null;
        target.ivNotifications = null;
        target.tvVersion = null;
        target.rlGames = null;
        target.rlEbank = null;
    }
}
