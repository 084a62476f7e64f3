/*
 * Assigns the thirty @BindView fields of CalculatorActivity by looking up their ids in a source
 * view, and nulls them again in unbind. Each lookup throws if the id is missing or the view has a
 * different type.
 */
package com.brivotra.clubapp.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivotra.clubapp.R;

public class CalculatorActivity_ViewBinding implements Unbinder {
    /**
     * Set while bound and cleared by unbind; null means the bindings are gone.
     */
    private CalculatorActivity target;

    public CalculatorActivity_ViewBinding(CalculatorActivity target) {
        // Searches the window's decor view, so the layout must already be set; CalculatorActivity
        // calls setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source can be any view holding these ids, such as the root of an inflated layout, not only
     * the decor view.
     */
    public CalculatorActivity_ViewBinding(CalculatorActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the exception thrown when the id is missing or the
        // view is not a LinearLayout. Lookups run top to bottom, so a failure leaves earlier
        // fields set and later ones untouched.
        target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
        target.etNumber = Utils.findRequiredViewAsType(source, R.id.input_number, "field 'etNumber'", EditText.class);
        target.etID = Utils.findRequiredViewAsType(source, R.id.input_inner_diameter, "field 'etID'", EditText.class);
        target.etT = Utils.findRequiredViewAsType(source, R.id.input_thickness, "field 'etT'", EditText.class);
        target.etWt = Utils.findRequiredViewAsType(source, R.id.input_wall_thickness, "field 'etWt'", EditText.class);
        target.etWAF = Utils.findRequiredViewAsType(source, R.id.input_width_across_flat, "field 'etWAF'", EditText.class);
        // Each Spinner lookup needs the view in the layout to be a Spinner; a different widget
        // with this id makes the lookup throw.
        target.spinnerShape = Utils.findRequiredViewAsType(source, R.id.input_shape, "field 'spinnerShape'", Spinner.class);
        target.spinnerAlloy = Utils.findRequiredViewAsType(source, R.id.input_alloy, "field 'spinnerAlloy'", Spinner.class);
        target.spinnerlengthUnit = Utils.findRequiredViewAsType(source, R.id.input_length_unit, "field 'spinnerlengthUnit'", Spinner.class);
        // Buttons are bound as Button, so changing them to another widget type in the layout means
        // changing the class here too.
        target.btnReset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btnReset'", Button.class);
        target.btnCalculate = Utils.findRequiredViewAsType(source, R.id.btn_calculate, "field 'btnCalculate'", Button.class);
        target.llDiameter = Utils.findRequiredViewAsType(source, R.id.ll_diameter, "field 'llDiameter'", LinearLayout.class);
        target.llOD = Utils.findRequiredViewAsType(source, R.id.ll_outer_diameter, "field 'llOD'", LinearLayout.class);
        target.llID = Utils.findRequiredViewAsType(source, R.id.ll_inner_diameter, "field 'llID'", LinearLayout.class);
        target.llWt = Utils.findRequiredViewAsType(source, R.id.ll_wall_thickness, "field 'llWt'", LinearLayout.class);
        target.llT = Utils.findRequiredViewAsType(source, R.id.ll_thickness, "field 'llT'", LinearLayout.class);
        target.llWAF = Utils.findRequiredViewAsType(source, R.id.ll_width_across, "field 'llWAF'", LinearLayout.class);
        target.llW = Utils.findRequiredViewAsType(source, R.id.ll_width, "field 'llW'", LinearLayout.class);
        // Unit spinners pair with their inputs by id: input_diameter with input_diameter_unit,
        // input_outer_diameter with input_outer_diameter_unit, and so on.
        target.etDiameter = Utils.findRequiredViewAsType(source, R.id.input_diameter, "field 'etDiameter'", EditText.class);
        target.llLength = Utils.findRequiredViewAsType(source, R.id.ll_length, "field 'llLength'", LinearLayout.class);
        target.spinnerDiameterUnit = Utils.findRequiredViewAsType(source, R.id.input_diameter_unit, "field 'spinnerDiameterUnit'", Spinner.class);
        target.spODUnit = Utils.findRequiredViewAsType(source, R.id.input_outer_diameter_unit, "field 'spODUnit'", Spinner.class);
        target.spIDUnit = Utils.findRequiredViewAsType(source, R.id.input_inner_diameter_unit, "field 'spIDUnit'", Spinner.class);
        target.spWTUnit = Utils.findRequiredViewAsType(source, R.id.input_wall_thickness_unit, "field 'spWTUnit'", Spinner.class);
        target.spTUnit = Utils.findRequiredViewAsType(source, R.id.input_thickness_unit, "field 'spTUnit'", Spinner.class);
        target.spWAFUnit = Utils.findRequiredViewAsType(source, R.id.input_width_across_unit, "field 'spWAFUnit'", Spinner.class);
        target.spWUnit = Utils.findRequiredViewAsType(source, R.id.input_width_unit, "field 'spWUnit'", Spinner.class);
        target.etOD = Utils.findRequiredViewAsType(source, R.id.input_outer_diameter, "field 'etOD'", EditText.class);
        target.etLength = Utils.findRequiredViewAsType(source, R.id.input_length, "field 'etLength'", EditText.class);
        target.etW = Utils.findRequiredViewAsType(source, R.id.input_width, "field 'etW'", EditText.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local first, so the fields can still be nulled through it
        // after this.target is cleared.
        CalculatorActivity target = this.target;
        // Clearing target makes a second unbind throw instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling drops the activity's references to the views; reading any of these fields after
        // unbind gives null.
        target.llMain = null;
        target.etNumber = null;
        target.etID = null;
        target.etT = null;
        target.etWt = null;
        target.etWAF = null;
        target.spinnerShape = null;
        target.spinnerAlloy = null;
        target.spinnerlengthUnit = null;
        target.btnReset = null;
        target.btnCalculate = null;
        target.llDiameter = null;
        target.llOD = null;
        target.llID = null;
        target.llWt = null;
        target.llT = null;
        target.llWAF = null;
        target.llW = null;
        target.etDiameter = null;
        target.llLength = null;
        target.spinnerDiameterUnit = null;
        target.spODUnit = null;
        target.spIDUnit = null;
        target.spWTUnit = null;
        target.spTUnit = null;
        target.spWAFUnit = null;
        target.spWUnit = null;
        target.etOD = null;
        target.etLength = null;
        target.etW = null;
    }
}
