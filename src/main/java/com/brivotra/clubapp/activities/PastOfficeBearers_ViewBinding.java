/*
 * Connects the three annotated views of PastOfficeBearers for ButterKnife. The constructor looks
 * up lv_list, noData and title under the given root, which defaults to the window's decor view.
 * findRequiredViewAsType fails if any of them is missing or has another type. unbind() nulls all
 * three fields and rejects a second call once the target has been cleared.
 */
package com.brivotra.clubapp.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivotra.clubapp.R;

public class PastOfficeBearers_ViewBinding implements Unbinder {
  private PastOfficeBearers target;

  public PastOfficeBearers_ViewBinding(PastOfficeBearers target) {
    this(target, target.getWindow().getDecorView());
  }

  public PastOfficeBearers_ViewBinding(PastOfficeBearers target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'listView'", ListView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'tvNoData'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PastOfficeBearers target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvNoData = null;
    target.tvTitle = null;
  }
}
