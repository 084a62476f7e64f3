/*
 * Connects NewBirthdayActivity's @BindView fields to the inflated views. The constructor looks up
 * each id under the source view and stores the view on the activity, and unbind sets those fields
 * back to null.
 */
package com.brivotra.clubapp.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivotra.clubapp.R;

public class NewBirthdayActivity_ViewBinding implements Unbinder {
  private NewBirthdayActivity target;

  public NewBirthdayActivity_ViewBinding(NewBirthdayActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public NewBirthdayActivity_ViewBinding(NewBirthdayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or its view has a
    // different type.
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.ivPrev = Utils.findRequiredViewAsType(source, R.id.iv_prev, "field 'ivPrev'", ImageView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.rvBirthdayList = Utils.findRequiredViewAsType(source, R.id.rv_birthday_list, "field 'rvBirthdayList'", ListView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    NewBirthdayActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNext = null;
    target.ivPrev = null;
    target.tvMonth = null;
    target.rvBirthdayList = null;
    target.tvNoData = null;
    target.tvTitle = null;
  }
}
