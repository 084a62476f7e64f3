/*
 * Connects EditMember's view fields to the views of its layout and later clears them. The
 * constructor looks up each id under the given root view, checks its type and stores it in the
 * matching field of the target. unbind sets all those fields back to null and may run only once.
 * The one-argument constructor uses the activity window's decor view as that root.
 */
package com.brivotra.clubapp.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivotra.clubapp.R;

public class EditMember_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private EditMember target;

  @UiThread
  public EditMember_ViewBinding(EditMember target) {
    // The decor view holds the content set by setContentView, so binding must come after that
    // call, as it does in EditMember's onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMember_ViewBinding(EditMember target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when the id is missing or the
    // view has another type, so the layout must contain every one of these ids.
    target.name = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'name'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'email'", EditText.class);
    target.email2 = Utils.findRequiredViewAsType(source, R.id.input_alt_email, "field 'email2'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.input_mobile, "field 'mobile'", EditText.class);
    target.mobile1 = Utils.findRequiredViewAsType(source, R.id.input_mobile1, "field 'mobile1'", EditText.class);
    target.mobile2 = Utils.findRequiredViewAsType(source, R.id.input_mobile2, "field 'mobile2'", EditText.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.input_gender, "field 'gender'", Spinner.class);
    target.hobbies = Utils.findRequiredViewAsType(source, R.id.input_hobbies, "field 'hobbies'", EditText.class);
    target.recog = Utils.findRequiredViewAsType(source, R.id.input_recognition, "field 'recog'", EditText.class);
    target.profession = Utils.findRequiredViewAsType(source, R.id.input_occupation, "field 'profession'", EditText.class);
    target.businessType = Utils.findRequiredViewAsType(source, R.id.input_business, "field 'businessType'", EditText.class);
    target.blood = Utils.findRequiredViewAsType(source, R.id.bloodGroup, "field 'blood'", Spinner.class);
    target.marital = Utils.findRequiredViewAsType(source, R.id.maritalStatus, "field 'marital'", Spinner.class);
    target.children = Utils.findRequiredViewAsType(source, R.id.hasChildren, "field 'children'", Spinner.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.input_dob, "field 'dob'", EditText.class);
    target.dom = Utils.findRequiredViewAsType(source, R.id.input_dom, "field 'dom'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.input_home_address, "field 'address'", EditText.class);
    // Names and ids differ here: street binds input_home_area and area binds input_home_pincode,
    // matching how EditMember fills and reads them.
    target.street = Utils.findRequiredViewAsType(source, R.id.input_home_area, "field 'street'", EditText.class);
    target.area = Utils.findRequiredViewAsType(source, R.id.input_home_pincode, "field 'area'", EditText.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.input_homecitycode, "field 'city'", EditText.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.input_home_statecode, "field 'state'", EditText.class);
    target.phone1 = Utils.findRequiredViewAsType(source, R.id.input_home_number, "field 'phone1'", EditText.class);
    target.phone2 = Utils.findRequiredViewAsType(source, R.id.input_home_centrex, "field 'phone2'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMember target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail the check above.
    this.target = null;

    // After these assignments EditMember's view fields are all null, so none of them may be used
    // once unbind has run.
    target.name = null;
    target.email = null;
    target.email2 = null;
    target.mobile = null;
    target.mobile1 = null;
    target.mobile2 = null;
    target.gender = null;
    target.hobbies = null;
    target.recog = null;
    target.profession = null;
    target.businessType = null;
    target.blood = null;
    target.marital = null;
    target.children = null;
    target.dob = null;
    target.dom = null;
    target.address = null;
    target.street = null;
    target.area = null;
    target.city = null;
    target.state = null;
    target.phone1 = null;
    target.phone2 = null;
  }
}
