/*
 * ButterKnife binding for ImageViewerActivity: construction fills zoomageView, a ZoomageView from
 * R.id.myZoomageView, and ivClose, an ImageView from R.id.iv_close, searching the decor view when
 * no source is passed.
 */
package com.brivotra.clubapp.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jsibbold.zoomage.ZoomageView;
import com.brivotra.clubapp.R;

public class ImageViewerActivity_ViewBinding implements Unbinder {
  private ImageViewerActivity target;

  public ImageViewerActivity_ViewBinding(ImageViewerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageViewerActivity_ViewBinding(ImageViewerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either view is missing or of another type, so the layout
    // must contain both.
    target.zoomageView = Utils.findRequiredViewAsType(source, R.id.myZoomageView, "field 'zoomageView'", ZoomageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageViewerActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zoomageView = null;
    target.ivClose = null;
  }
}
