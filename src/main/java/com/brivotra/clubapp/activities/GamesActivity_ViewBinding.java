/*
 * ButterKnife binding for GamesActivity: construction sets tvTitle to the R.id.title view,
 * searched under the decor view when no source is given, and unbind clears the field.
 */
package com.brivotra.clubapp.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivotra.clubapp.R;

public class GamesActivity_ViewBinding implements Unbinder {
  private GamesActivity target;

  public GamesActivity_ViewBinding(GamesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GamesActivity_ViewBinding(GamesActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    GamesActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
