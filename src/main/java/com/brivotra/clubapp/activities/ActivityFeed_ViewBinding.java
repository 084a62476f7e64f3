/*
 * Looks up the three views ActivityFeed marks with @BindView from a root view and assigns them to
 * its fields; unbind nulls them again and can run only once.
 */
package com.brivotra.clubapp.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivotra.clubapp.R;

public class ActivityFeed_ViewBinding implements Unbinder {
  private ActivityFeed target;

  public ActivityFeed_ViewBinding(ActivityFeed target) {
    // Without an explicit root, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityFeed_ViewBinding(ActivityFeed target, View source) {
    this.target = target;

    // The quoted field description is used in the error raised when a required view is missing or
    // has the wrong type.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ActivityFeed target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.noData = null;
    target.swipeRefreshLayout = null;
  }
}
