/*
 * Looks up eight views of the NewDashboard2 screen by resource id, casts each to its widget type
 * and stores it in the activity's fields, then clears those fields on unbind. Because the
 * constructor fills every field, the activity can use them only after binding, and unbind may run
 * at most once.
 */
package com.brivotra.clubapp.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivotra.clubapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewDashboard2_ViewBinding implements Unbinder {
    private NewDashboard2 target;

    /**
     * Searches the activity window's decor view, so the activity must already have set its layout
     * or every lookup fails.
     */
    public NewDashboard2_ViewBinding(NewDashboard2 target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewDashboard2_ViewBinding(NewDashboard2 target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field if the id is missing
        // from source or the view is not of the given class, so a layout change breaks here rather
        // than later.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.dashboard_list, "field 'list'", RecyclerView.class);
        target.ivNotifications = Utils.findRequiredViewAsType(source, R.id.iv_notifications, "field 'ivNotifications'", ImageView.class);
        target.rlProfileSection = Utils.findRequiredViewAsType(source, R.id.rl_profile_section, "field 'rlProfileSection'", RelativeLayout.class);
        target.civProfileImage = Utils.findRequiredViewAsType(source, R.id.civ_profile_image, "field 'civProfileImage'", CircleImageView.class);
        target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'tvMemberName'", TextView.class);
        target.rlFooterAd = Utils.findRequiredViewAsType(source, R.id.rl_footer_ad, "field 'rlFooterAd'", RelativeLayout.class);
        target.ivFooterImage = Utils.findRequiredViewAsType(source, R.id.iv_footer_image, "field 'ivFooterImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        NewDashboard2 target = this.target;
        // A second unbind call fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVersion = null;
        target.list = null;
        target.ivNotifications = null;
        target.rlProfileSection = null;
        target.civProfileImage = null;
        target.tvMemberName = null;
        target.rlFooterAd = null;
        target.ivFooterImage = null;
    }
}
