/*
 * Assigns the five @BindView fields of EditChild by looking up their ids in a source view, and
 * nulls them again in unbind. Each lookup throws if the id is missing or the view has a different
 * type.
 */
package com.brivotra.clubapp.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivotra.clubapp.R;

public class EditChild_ViewBinding implements Unbinder {
    private EditChild target;

    public EditChild_ViewBinding(EditChild target) {
        // Searches the window's decor view, so the layout must already be set; EditChild calls
        // setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public EditChild_ViewBinding(EditChild target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'name'", EditText.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'email'", EditText.class);
        target.mobile = Utils.findRequiredViewAsType(source, R.id.input_mobile, "field 'mobile'", EditText.class);
        target.gender = Utils.findRequiredViewAsType(source, R.id.input_gender, "field 'gender'", Spinner.class);
        target.dob = Utils.findRequiredViewAsType(source, R.id.input_dob, "field 'dob'", EditText.class);
    }

    @Override
    public void unbind() {
        EditChild target = this.target;
        // Clearing target makes a second unbind throw instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.email = null;
        target.mobile = null;
        target.gender = null;
        target.dob = null;
    }
}
