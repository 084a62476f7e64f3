/*
 * Connects and releases the logo view of OtpVerification for ButterKnife. The constructor finds
 * R.id.logo under the given root, which defaults to the window's decor view, and stores it in
 * ivImage. unbind() nulls that field and throws if it is called a second time.
 */
package com.brivotra.clubapp.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivotra.clubapp.R;

public class OtpVerification_ViewBinding implements Unbinder {
  private OtpVerification target;

  public OtpVerification_ViewBinding(OtpVerification target) {
    this(target, target.getWindow().getDecorView());
  }

  public OtpVerification_ViewBinding(OtpVerification target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.logo, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    OtpVerification target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
  }
}
