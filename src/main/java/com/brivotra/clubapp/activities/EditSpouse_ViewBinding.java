/*
 * Binds EditSpouse's annotated view fields to the views with matching ids under a source view, and
 * clears them again in unbind. The one-argument constructor uses the activity window's decor view
 * as the source, so it must run after setContentView. Each lookup throws an exception naming the
 * field when its id is missing or the view has another type. The submit view is not bound here;
 * onCreate finds it itself.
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

public class EditSpouse_ViewBinding implements Unbinder {
  /**
   * This holds the activity until unbind; null means the bindings are already cleared.
   */
  private EditSpouse target;

  @UiThread
  public EditSpouse_ViewBinding(EditSpouse target) {
    // The window's decor view is the root of the whole content, so any id in the activity layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditSpouse_ViewBinding(EditSpouse target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'name'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'email'", EditText.class);
    target.email2 = Utils.findRequiredViewAsType(source, R.id.input_alt_email, "field 'email2'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.input_mobile, "field 'mobile'", EditText.class);
    target.mobile1 = Utils.findRequiredViewAsType(source, R.id.input_mobile1, "field 'mobile1'", EditText.class);
    target.mobile2 = Utils.findRequiredViewAsType(source, R.id.input_mobile2, "field 'mobile2'", EditText.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.input_gender, "field 'gender'", Spinner.class);
    target.hobbies = Utils.findRequiredViewAsType(source, R.id.input_hobbies, "field 'hobbies'", EditText.class);
    target.recog = Utils.findRequiredViewAsType(source, R.id.input_recognition, "field 'recog'", EditText.class);
    target.blood = Utils.findRequiredViewAsType(source, R.id.bloodGroup, "field 'blood'", Spinner.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.input_dob, "field 'dob'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.input_home_address, "field 'address'", EditText.class);
    // The field names do not follow the ids here: street takes input_home_area and area takes
    // input_home_pincode, so both this mapping and submitForm's keys depend on the pairing.
    target.street = Utils.findRequiredViewAsType(source, R.id.input_home_area, "field 'street'", EditText.class);
    target.area = Utils.findRequiredViewAsType(source, R.id.input_home_pincode, "field 'area'", EditText.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.input_homecitycode, "field 'city'", EditText.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.input_home_statecode, "field 'state'", EditText.class);
    target.phone1 = Utils.findRequiredViewAsType(source, R.id.input_home_number, "field 'phone1'", EditText.class);
    target.phone2 = Utils.findRequiredViewAsType(source, R.id.input_home_centrex, "field 'phone2'", EditText.class);
    target.profession = Utils.findRequiredViewAsType(source, R.id.input_occupation, "field 'profession'", EditText.class);
    target.businessType = Utils.findRequiredViewAsType(source, R.id.input_business, "field 'businessType'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditSpouse target = this.target;
    // A second unbind call throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call sees the cleared state even before the fields
    // below are nulled.
    this.target = null;

    // Nulling every field drops the activity's references to its views.
    target.name = null;
    target.email = null;
    target.email2 = null;
    target.mobile = null;
    target.mobile1 = null;
    target.mobile2 = null;
    target.gender = null;
    target.hobbies = null;
    target.recog = null;
    target.blood = null;
    target.dob = null;
    target.address = null;
    target.street = null;
    target.area = null;
    target.city = null;
    target.state = null;
    target.phone1 = null;
    target.phone2 = null;
    target.profession = null;
    target.businessType = null;
  }
}
