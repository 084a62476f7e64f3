/*
 * Finds the header image view and the details list by id in a source view and assigns them to the
 * activity's fields. unbind clears those fields again.
 */
package com.brivotra.clubapp.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivotra.clubapp.R;

public class NewMembersDetailsActivity_ViewBinding implements Unbinder {
  private NewMembersDetailsActivity target;

  public NewMembersDetailsActivity_ViewBinding(NewMembersDetailsActivity target) {
    // Searches from the window's decor view, so binding only works after setContentView has been
    // called.
    this(target, target.getWindow().getDecorView());
  }

  public NewMembersDetailsActivity_ViewBinding(NewMembersDetailsActivity target, View source) {
    this.target = target;

    target.ivCoverImage = Utils.findRequiredViewAsType(source, R.id.header, "field 'ivCoverImage'", ImageView.class);
    target.rvDetails = Utils.findRequiredViewAsType(source, R.id.details_list, "field 'rvDetails'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewMembersDetailsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCoverImage = null;
    target.rvDetails = null;
  }
}
