/*
 * Binds the splash activity's two RelativeLayout fields, rlViewPager and rlGridView, to views
 * found by id, and sets them back to null on unbind.
 */
package com.brivotra.clubapp.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivotra.clubapp.R;

public class SplashScreen_ViewBinding implements Unbinder {
  private SplashScreen target;

  /**
   * Looks views up under the activity window's decor view.
   */
  public SplashScreen_ViewBinding(SplashScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashScreen_ViewBinding(SplashScreen target, View source) {
    this.target = target;

    target.rlViewPager = Utils.findRequiredViewAsType(source, R.id.rl_view_pager, "field 'rlViewPager'", RelativeLayout.class);
    target.rlGridView = Utils.findRequiredViewAsType(source, R.id.rl_grid_view, "field 'rlGridView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SplashScreen target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlViewPager = null;
    target.rlGridView = null;
  }
}
