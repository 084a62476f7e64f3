/*
 * Connects the RSVP bottom-sheet holder's ten view fields to an inflated sheet, and later
 * disconnects them. The constructor looks up each id in the source view, requires it to be present
 * with the expected widget type, and keeps the holder. unbind later nulls every field through that
 * reference.
 */
package com.brivotra.clubapp.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivotra.clubapp.R;

public class NewUpcomingEventAdapter$SubmitRSVPHolder_ViewBinding implements Unbinder {
  /**
   * Refers to the bound holder until unbind runs. Null afterwards marks this binding as cleared.
   */
  private NewUpcomingEventAdapter.SubmitRSVPHolder target;

  public NewUpcomingEventAdapter$SubmitRSVPHolder_ViewBinding(NewUpcomingEventAdapter.SubmitRSVPHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from the sheet layout or the view
    // has a different type. The quoted field name goes into that error text.
    target.llCheckbox = Utils.findRequiredViewAsType(source, R.id.ll_checkbox, "field 'llCheckbox'", LinearLayout.class);
    target.llGuests = Utils.findRequiredViewAsType(source, R.id.ll_guests, "field 'llGuests'", LinearLayout.class);
    target.etGuests = Utils.findRequiredViewAsType(source, R.id.et_guests, "field 'etGuests'", EditText.class);
    target.llTransportation = Utils.findRequiredViewAsType(source, R.id.ll_transportation, "field 'llTransportation'", LinearLayout.class);
    target.rgTransportation = Utils.findRequiredViewAsType(source, R.id.rg_transportation, "field 'rgTransportation'", RadioGroup.class);
    target.llJainFood = Utils.findRequiredViewAsType(source, R.id.ll_jain_food, "field 'llJainFood'", LinearLayout.class);
    target.rgJainFood = Utils.findRequiredViewAsType(source, R.id.rg_jain_food, "field 'rgJainFood'", RadioGroup.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvConfirmation = Utils.findRequiredViewAsType(source, R.id.tv_confirmation, "field 'tvConfirmation'", TextView.class);
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
  }

  @Override
  public void unbind() {
    NewUpcomingEventAdapter.SubmitRSVPHolder target = this.target;
    // A second call finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are nulled, so this binding no longer refers to the holder.
    this.target = null;

    target.llCheckbox = null;
    target.llGuests = null;
    target.etGuests = null;
    target.llTransportation = null;
    target.rgTransportation = null;
    target.llJainFood = null;
    target.rgJainFood = null;
    target.tvSubmit = null;
    target.tvConfirmation = null;
    target.tvLoading = null;
  }
}
