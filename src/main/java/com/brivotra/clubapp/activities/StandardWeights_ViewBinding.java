/*
 * Binds the listView field of StandardWeights to the ListView with id lv_list and clears it on
 * unbind.
 */
package com.brivotra.clubapp.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivotra.clubapp.R;

public class StandardWeights_ViewBinding implements Unbinder {
  private StandardWeights target;

  public StandardWeights_ViewBinding(StandardWeights target) {
    // Searches from the window's decor view, so the content view must already be set for lv_list
    // to be found.
    this(target, target.getWindow().getDecorView());
  }

  public StandardWeights_ViewBinding(StandardWeights target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    StandardWeights target = this.target;
    // Unbinding twice throws since target is nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
