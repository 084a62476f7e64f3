/*
 * Computes the approximate weight of metal stock from a chosen shape, alloy, dimensions and piece
 * count, and shows it in pounds and kilograms. onCreate binds the views and calls init, which
 * fills the alloy, shape and unit spinners and wires the Reset and Calculate buttons. Picking a
 * shape shows only the dimension rows that shape uses. Calculate checks those fields with
 * validate, converts each value to inches with unitConversion, and multiplies by a shape formula,
 * the piece count and the alloy density. It then hands the total to printResult. The order and
 * labels of the alloy, shape and unit lists are shared state that the listeners depend on.
 */
package com.brivotra.clubapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.AlloyModel;
import com.brivotra.clubapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class CalculatorActivity extends AppCompatActivity {

    /**
     * Views filled in by ButterKnife.bind in onCreate. The ll* containers are shown or hidden by
     * the shape listener, and the Calculate handler reads the et* fields together with their sp*
     * or spinner* unit selections.
     */
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.input_number)
    EditText etNumber;
    @BindView(R.id.input_inner_diameter)
    EditText etID;
    @BindView(R.id.input_thickness)
    EditText etT;
    @BindView(R.id.input_wall_thickness)
    EditText etWt;
    @BindView(R.id.input_width_across_flat)
    EditText etWAF;
    @BindView(R.id.input_shape)
    Spinner spinnerShape;
    @BindView(R.id.input_alloy)
    Spinner spinnerAlloy;
    @BindView(R.id.input_length_unit)
    Spinner spinnerlengthUnit;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.btn_calculate)
    Button btnCalculate;
    @BindView(R.id.ll_diameter)
    LinearLayout llDiameter;
    @BindView(R.id.ll_outer_diameter)
    LinearLayout llOD;
    @BindView(R.id.ll_inner_diameter)
    LinearLayout llID;
    @BindView(R.id.ll_wall_thickness)
    LinearLayout llWt;
    @BindView(R.id.ll_thickness)
    LinearLayout llT;
    @BindView(R.id.ll_width_across)
    LinearLayout llWAF;
    @BindView(R.id.ll_width)
    LinearLayout llW;
    @BindView(R.id.input_diameter)
    EditText etDiameter;
    @BindView(R.id.ll_length)
    LinearLayout llLength;
    @BindView(R.id.input_diameter_unit)
    Spinner spinnerDiameterUnit;
    @BindView(R.id.input_outer_diameter_unit)
    Spinner spODUnit;
    @BindView(R.id.input_inner_diameter_unit)
    Spinner spIDUnit;
    @BindView(R.id.input_wall_thickness_unit)
    Spinner spWTUnit;
    @BindView(R.id.input_thickness_unit)
    Spinner spTUnit;
    @BindView(R.id.input_width_across_unit)
    Spinner spWAFUnit;
    @BindView(R.id.input_width_unit)
    Spinner spWUnit;
    @BindView(R.id.input_outer_diameter)
    EditText etOD;
    @BindView(R.id.input_length)
    EditText etLength;
    @BindView(R.id.input_width)
    EditText etW;

    /**
     * Alloy names shown in spinnerAlloy. The list is built in the same order as alloyModels, so a
     * spinner position is also an index into alloyModels.
     */
    List<String> alloyList;
    /**
     * Alloy name and density pairs. Each density is stored as a string and parsed with
     * Double.valueOf at every calculation.
     */
    ArrayList<AlloyModel> alloyModels;

    /**
     * One adapter per unit spinner, all backed by the same unitsList, so every unit spinner offers
     * the same choices in the same order.
     */
    ArrayAdapter<String> dAdapter;
    ArrayAdapter<String> odAdapter;
    ArrayAdapter<String> idAdapter;
    ArrayAdapter<String> wtAdapter;
    ArrayAdapter<String> tAdapter;
    ArrayAdapter<String> wafAdapter;
    ArrayAdapter<String> wAdapter;
    ArrayAdapter<String> lAdapter;

    /**
     * Shape labels. The shape listener's switch hard-codes their positions, and the Calculate
     * switch matches their exact text, so all three must be changed together.
     */
    List<String> shapeList;
    ArrayAdapter<String> shapeAdapter;
    /**
     * Unit labels shared by every unit spinner. Each one must equal a case in unitConversion, or
     * the converted value becomes 0.
     */
    List<String> unitsList;
    ArrayAdapter<String> alloyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        // Binding must come after setContentView so the annotated ids resolve against the inflated
        // layout.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbarChild);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        // Runs last because init uses the views that were just bound.
        init();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here; returning true marks the item as consumed.
        // Any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void init() {
        // Attaches adapters before the buttons are wired, so the Reset and Calculate handlers
        // always find populated spinners.
        addSpinnerItems();
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every spinner goes back to index 0, its first list entry (Carbon Steel, Round
                // Bar, mm). The shape reset lets the shape listener restore the Round Bar rows.
                spinnerAlloy.setSelection(0);
                spinnerShape.setSelection(0);
                spinnerDiameterUnit.setSelection(0);
                spinnerlengthUnit.setSelection(0);
                spODUnit.setSelection(0);
                spIDUnit.setSelection(0);
                spWTUnit.setSelection(0);
                spTUnit.setSelection(0);
                spWAFUnit.setSelection(0);
                spWUnit.setSelection(0);
                // Every dimension field and the piece count are cleared, including fields hidden
                // for the current shape.
                etDiameter.setText("");
                etNumber.setText("");
                etOD.setText("");
                etID.setText("");
                etWt.setText("");
                etT.setText("");
                etWAF.setText("");
                etW.setText("");
                etLength.setText("");
            }
        });
        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is only shown when a branch passes validate. A failed validate has
                // already shown its own message, and no result dialog follows.
                float result = 0;
                // Branches on the visible label text rather than the position. A label with no
                // matching case falls through and nothing happens.
                switch (spinnerShape.getSelectedItem().toString()) {
                    case "Round Bar":
                        // The argument order, (diameter, length, "", count), matches what validate
                        // expects for Round Bar. The empty third value is never checked for this
                        // shape.
                        if (validate(spinnerShape.getSelectedItem().toString(), etDiameter.getText().toString(),
                                etLength.getText().toString(), "", etNumber.getText().toString())) {
                            // Raw values are parsed first and converted to inches separately,
                            // because each field has its own unit spinner.
                            double d = Double.valueOf(etDiameter.getText().toString());
                            double l = Double.valueOf(etLength.getText().toString());

                            // Diameter and length are converted independently. Entering 25.4 with
                            // mm and 1 with ft gives D = 1 in and L = 12 in.
                            double D = unitConversion(d, spinnerDiameterUnit.getSelectedItem().toString());
                            double L = unitConversion(l, spinnerlengthUnit.getSelectedItem().toString());

                            // The piece count is a whole number and multiplies the weight of one
                            // piece.
                            int n = Integer.parseInt(etNumber.getText().toString());
                            // The alloy spinner position indexes alloyModels directly, which
                            // relies on alloyList and alloyModels sharing the same order.
                            double f = Double.valueOf(
                                    alloyModels.get(spinnerAlloy.getSelectedItemPosition()).getDensity());
                            Log.e("here", d + " " + D + "-" + l + "   " + L + "-" + f);
                            // L / 12 turns inches into feet. Example: D = 1, L = 12, n = 1, f =
                            // 0.280 gives 1 × 9.42 × 1 × 1 × 0.28 = 2.6376 lbs.
                            result = (float) (D * D * 9.42 * (L / 12) * n * f);
                            printResult(result);
                        }
                        break;
                    // Ring has no length. Its third dimension is the thickness, so validate
                    // receives (OD, ID, T, count).
                    case "Ring":
                        if (validate(spinnerShape.getSelectedItem().toString(), etOD.getText().toString(), etID.getText().toString(),
                                etT.getText().toString(), etNumber.getText().toString())) {
                            double od = Double.valueOf(etOD.getText().toString());
                            double id = Double.valueOf(etID.getText().toString());
                            double t = Double.valueOf(etT.getText().toString());

                            double OD = unitConversion(od, spODUnit.getSelectedItem().toString());
                            double ID = unitConversion(id, spIDUnit.getSelectedItem().toString());
                            double T = unitConversion(t, spTUnit.getSelectedItem().toString());

                            int n = Integer.parseInt(etNumber.getText().toString());
                            double f = Double.valueOf(
                                    alloyModels.get(spinnerAlloy.getSelectedItemPosition()).getDensity());

                            // (OD + ID) × (OD − ID) is OD² − ID². Example: OD = 4, ID = 2, T = 1,
                            // n = 1, f = 0.28 gives 0.785 × 6 × 2 × 1 × 0.28 = 2.6376 lbs.
                            result = (float) (0.785 * (OD + ID) * (OD - ID) * T * n * f);
                            printResult(result);
                        }
                        break;
                    // These three labels share one branch, so they use the same thickness × width
                    // × length box formula.
                    case "Sheet":
                    case "Plate":
                    case "Square or Flat Bar":
                        if (validate(spinnerShape.getSelectedItem().toString(), etT.getText().toString(),
                                etW.getText().toString(), etLength.getText().toString(), etNumber.getText().toString())) {
                            // Thickness, width and length are each converted with their own unit
                            // spinner.
                            double t = Double.valueOf(etT.getText().toString());
                            double w = Double.valueOf(etW.getText().toString());
                            double l = Double.valueOf(etLength.getText().toString());

                            double T = unitConversion(t, spTUnit.getSelectedItem().toString());
                            double W = unitConversion(w, spWUnit.getSelectedItem().toString());
                            double L = unitConversion(l, spinnerlengthUnit.getSelectedItem().toString());

                            int n = Integer.parseInt(etNumber.getText().toString());
                            double f = Double.valueOf(
                                    alloyModels.get(spinnerAlloy.getSelectedItemPosition()).getDensity());

                            // The product is used in inches with no /12 step. Example: T = 0.5, W
                            // = 10, L = 20, n = 2, f = 0.1 gives 100 × 2 × 0.1 = 20 lbs.
                            result = (float) (T * W * L * n * f);
                            printResult(result);
                        }
                        break;
                    // Width across flats is read from etWAF and stored in d/D. Its unit comes from
                    // spWAFUnit, not from the diameter spinner.
                    case "Hexagon Bar":
                        if (validate(spinnerShape.getSelectedItem().toString(), etWAF.getText().toString(),
                                etLength.getText().toString(), "", etNumber.getText().toString())) {
                            double d = Double.valueOf(etWAF.getText().toString());
                            double l = Double.valueOf(etLength.getText().toString());

                            double D = unitConversion(d, spWAFUnit.getSelectedItem().toString());
                            double L = unitConversion(l, spinnerlengthUnit.getSelectedItem().toString());

                            int n = Integer.parseInt(etNumber.getText().toString());
                            double f = Double.valueOf(
                                    alloyModels.get(spinnerAlloy.getSelectedItemPosition()).getDensity());

                            // Example: D = 1, L = 24 (2 ft after /12), n = 1, f = 0.28 gives 10.4
                            // × 1 × 2 × 0.28 = 5.824 lbs.
                            result = (float) (10.4 * (D * D * (L / 12) * n * f));
                            printResult(result);
                        }
                        break;
                    // Round Tubing uses outer diameter, wall thickness and length, passed to
                    // validate in that order.
                    case "Round Tubing":
                        if (validate(spinnerShape.getSelectedItem().toString(), etOD.getText().toString(),
                                etWt.getText().toString(), etLength.getText().toString(), etNumber.getText().toString())) {
                            double od = Double.valueOf(etOD.getText().toString());
                            double wt = Double.valueOf(etWt.getText().toString());
                            double l = Double.valueOf(etLength.getText().toString());

                            double OD = unitConversion(od, spODUnit.getSelectedItem().toString());
                            double WT = unitConversion(wt, spWTUnit.getSelectedItem().toString());
                            double L = unitConversion(l, spinnerlengthUnit.getSelectedItem().toString());
                            int n = Integer.parseInt(etNumber.getText().toString());
                            double f = Double.valueOf(
                                    alloyModels.get(spinnerAlloy.getSelectedItemPosition()).getDensity());

                            // Example: OD = 2, WT = 0.25, L = 12, n = 1, f = 0.28 gives 37.7 ×
                            // 1.75 × 0.25 × 1 × 0.28 ≈ 4.618 lbs.
                            result = (float) (37.7 * (OD - WT) * WT * (L / 12) * n * f);
                            printResult(result);
                        }
                        break;
                    // Square Tubing reads width across flats from etWAF into a variable named od,
                    // alongside the wall thickness and the length.
                    case "Square Tubing":
                        if (validate(spinnerShape.getSelectedItem().toString(), etWAF.getText().toString(),
                                etWt.getText().toString(), etLength.getText().toString(), etNumber.getText().toString())) {
                            double od = Double.valueOf(etWAF.getText().toString());
                            double wt = Double.valueOf(etWt.getText().toString());
                            double l = Double.valueOf(etLength.getText().toString());

                            double WAF = unitConversion(od, spWAFUnit.getSelectedItem().toString());
                            double WT = unitConversion(wt, spWTUnit.getSelectedItem().toString());
                            double L = unitConversion(l, spinnerlengthUnit.getSelectedItem().toString());
                            int n = Integer.parseInt(etNumber.getText().toString());
                            double f = Double.valueOf(
                                    alloyModels.get(spinnerAlloy.getSelectedItemPosition()).getDensity());

                            // Example: WAF = 2, WT = 0.25, L = 12, n = 1, f = 0.28 gives 48 × 1.75
                            // × 0.25 × 1 × 0.28 = 5.88 lbs.
                            result = (float) (48 * (WAF - WT) * WT * (L / 12) * n * f);
                            printResult(result);
                        }
                        break;
                    // Circle has no length. Diameter and thickness are its only dimensions, and
                    // the third validate value is empty.
                    case "Circle":
                        if (validate(spinnerShape.getSelectedItem().toString(), etDiameter.getText().toString(),
                                etT.getText().toString(), "", etNumber.getText().toString())) {
                            double d = Double.valueOf(etDiameter.getText().toString());
                            double t = Double.valueOf(etT.getText().toString());

                            double D = unitConversion(d, spinnerDiameterUnit.getSelectedItem().toString());
                            double T = unitConversion(t, spTUnit.getSelectedItem().toString());

                            int n = Integer.parseInt(etNumber.getText().toString());
                            double f = Double.valueOf(
                                    alloyModels.get(spinnerAlloy.getSelectedItemPosition()).getDensity());

                            // Example: D = 10, T = 0.5, n = 1, f = 0.1 gives 0.785 × 100 × 0.5 ×
                            // 0.1 = 3.925 lbs.
                            result = (float) (0.785 * (D * D) * (T) * n * f);
                            printResult(result);
                        }
                        break;
                }

            }
        });
    }

    /**
     * The float from the click handler is boxed into this Float parameter. The dialog shows it in
     * two units, each with ten decimal places.
     */
    public void printResult(Float result) {
        Log.e("here", "" + String.format("%.10f", result));
        // The kilogram line divides the pound value by 2.20460. For example, 2.6376 lbs appears as
        // about 1.1964 kgs.
        String txt = "\n" + String.format("%.10f", result) + "      lbs (Approx.)\n" +
                String.format("%.10f", result / 2.20460) + "      kgs (Approx.)\n";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Result");
        builder.setMessage(txt);
        // The Ok button only closes the dialog. No state is changed, so the inputs remain for
        // another calculation.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // The dialog is built fresh on every call, so repeated calculations each open a new one.
        builder.show();
    }

    /**
     * Checks the trimmed dimension strings that the given shape needs, then the piece count. Only
     * the first failing group is reported through Utility.dialog, and false stops the calculation.
     */
    public boolean validate(String shape, String val1, String val2, String val3, String number) {
        val1 = val1.trim();
        val2 = val2.trim();
        val3 = val3.trim();
        Log.e("here", shape);
        // For Round Bar and Hexagon Bar, only the first two values count. val3 is ignored because
        // the caller passes an empty string there.
        if ((shape.equals("Round Bar") || shape.equals("Hexagon Bar")) && (val1.equals("") || val2.equals(""))) {
            Utility.dialog("You must fill in values for the Diameter or WAF And the Length!",this, null);
            return false;
        }
        // Sheet, Plate and Square or Flat Bar need all three values: thickness, width and length,
        // in the caller's order.
        if ((shape.equals("Square or Flat Bar") || shape.equals("Sheet") || shape.equals("Plate")) && (val1.equals("") || val2.equals("") || val3.equals(""))) {
            Utility.dialog("You must fill in values for the Width1 and the Width2 and the Length!",this, null);
            return false;
        }
        // Tubing shapes need all three values. The two tubing branches differ only in the message
        // text.
        if (shape.equals("Round Tubing") && (val1.equals("") || val2.equals("") || val3.equals(""))) {
            Utility.dialog("You must fill in values for the Outer Diameter and the Wall Thickness and the Length!",this, null);
            return false;
        }
        if (shape.equals("Square Tubing") && (val1.equals("") || val2.equals("") || val3.equals(""))) {
            Utility.dialog("You must fill in values for the WAF and the Wall Thickness and the Length!",this, null);
            return false;
        }
        // Circle needs only diameter and thickness. As with the bars, the empty val3 is not
        // checked.
        if (shape.equals("Circle") && (val1.equals("") || val2.equals(""))) {
            Utility.dialog("You must fill in values for the Diameter and the Thickness!",this, null);
            return false;
        }
        // Ring needs outer diameter, inner diameter and thickness.
        if (shape.equals("Ring") && (val1.equals("") || val2.equals("") || val3.equals(""))) {
            Utility.dialog("You must fill in values for the Outer Diameter and the Inner Diameter and the Thickness!",this, null);
            return false;
        }
        // The piece count is checked only after every shape check passes, so a missing dimension
        // is reported before a missing count.
        if (number.equals("")) {
            Utility.dialog("You must fill in a value for the Number of Pieces",this, null);
            return false;
        }
        // The values the caller parses must be numbers, and the piece count a whole number.
        try {
            Double.valueOf(val1);
            Double.valueOf(val2);
            Double.valueOf(val3.equals("") ? "0" : val3);
            Integer.parseInt(number);
        } catch (NumberFormatException e) {
            Utility.dialog("You must fill in numbers for the values and a whole Number of Pieces!",this, null);
            return false;
        }
        // Reached only when every field required for this shape holds a number.
        return true;
    }

    static ArrayList<AlloyModel> alloys() {
        // The order here fixes the alloy spinner positions that the Calculate handler uses. The
        // density strings are what the shape formulas multiply by.
        ArrayList<AlloyModel> alloyModels = new ArrayList<>();
        alloyModels.add(new AlloyModel("Carbon Steel", "0.280"));
        alloyModels.add(new AlloyModel("Copper", "0.323"));
        alloyModels.add(new AlloyModel("Brass", "0.308"));
        alloyModels.add(new AlloyModel("T-304 Stainless", "0.290"));
        alloyModels.add(new AlloyModel("T-430 Stainless", "0.280"));
        alloyModels.add(new AlloyModel("Stainless 300 Series", "0.286"));
        alloyModels.add(new AlloyModel("Stainless 400 Series", "0.283"));
        alloyModels.add(new AlloyModel("Aluminum", "0.100"));
        alloyModels.add(new AlloyModel("Aluminum 1100", "0.098"));
        alloyModels.add(new AlloyModel("Aluminum 2011", "0.102"));
        alloyModels.add(new AlloyModel("Aluminum 2014", "0.101"));
        alloyModels.add(new AlloyModel("Aluminum 2017", "0.101"));
        alloyModels.add(new AlloyModel("Aluminum 2024", "0.101"));
        alloyModels.add(new AlloyModel("Aluminum 3003", "0.099"));
        alloyModels.add(new AlloyModel("Aluminum 5005", "0.098"));
        alloyModels.add(new AlloyModel("Aluminum 5052", "0.097"));
        alloyModels.add(new AlloyModel("Aluminum 5056", "0.095"));
        alloyModels.add(new AlloyModel("Aluminum 5083", "0.096"));
        alloyModels.add(new AlloyModel("Aluminum 5086", "0.096"));
        alloyModels.add(new AlloyModel("Aluminum 6061", "0.096"));
        alloyModels.add(new AlloyModel("Aluminum 6063", "0.097"));
        alloyModels.add(new AlloyModel("Aluminum 7075", "0.101"));
        alloyModels.add(new AlloyModel("Aluminum 7178", "0.102"));
        alloyModels.add(new AlloyModel("Beryllium", "0.067"));
        alloyModels.add(new AlloyModel("Cast Iron", "0.256"));
        alloyModels.add(new AlloyModel("Columbium", "0.31"));
        alloyModels.add(new AlloyModel("Gold", "0.698"));
        alloyModels.add(new AlloyModel("Magnesium", "0.065"));
        alloyModels.add(new AlloyModel("Lead", "0.41"));
        alloyModels.add(new AlloyModel("Molybdenum", "0.369"));
        alloyModels.add(new AlloyModel("Nickel 200", "0.321"));
        alloyModels.add(new AlloyModel("Nickel 201", "0.321"));
        alloyModels.add(new AlloyModel("Nickel 400", "0.319"));
        alloyModels.add(new AlloyModel("Nickel 600", "0.304"));
        alloyModels.add(new AlloyModel("Nickel 625", "0.305"));
        alloyModels.add(new AlloyModel("Nickel 718", "0.297"));
        alloyModels.add(new AlloyModel("Nickel X750", "0.298"));
        alloyModels.add(new AlloyModel("Nickel 800", "0.287"));
        alloyModels.add(new AlloyModel("Nickel 800H", "0.287"));
        alloyModels.add(new AlloyModel("Nickel 825", "0.294"));
        alloyModels.add(new AlloyModel("Nickel 904L", "0.291"));
        alloyModels.add(new AlloyModel("Silver", "0.379"));
        alloyModels.add(new AlloyModel("Tantalum", "0.6"));
        alloyModels.add(new AlloyModel("Titanium", "0.163"));
        alloyModels.add(new AlloyModel("Tungsten", "0.697"));
        alloyModels.add(new AlloyModel("Zinc", "0.258"));
        alloyModels.add(new AlloyModel("Zirconium", "0.23"));
        return alloyModels;
    }

    public void addSpinnerItems() {
        alloyModels = alloys();

        // Positions 0 through 8 here must line up with the numbered cases in the shape listener
        // below.
        shapeList = new ArrayList<>();
        shapeList.add("Round Bar");
        shapeList.add("Square or Flat Bar");
        shapeList.add("Sheet");
        shapeList.add("Plate");
        shapeList.add("Circle");
        shapeList.add("Ring");
        shapeList.add("Hexagon Bar");
        shapeList.add("Round Tubing");
        shapeList.add("Square Tubing");

        // Index 0, mm, becomes the default unit for every unit spinner through setSelection(0).
        unitsList = new ArrayList<>();
        unitsList.add("mm");
        unitsList.add("m");
        unitsList.add("in");
        unitsList.add("ft");
        unitsList.add("yd");
        unitsList.add("cm");

        // Copies the alloy names in list order, so alloyList.get(i) names alloyModels.get(i).
        alloyList = new ArrayList<String>();
        for (int i = 0; i < alloyModels.size(); i++) {
            alloyList.add(alloyModels.get(i).getName());
        }

        // A dropdown layout is used for both the closed spinner and its dropdown rows.
        alloyAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, alloyList);
        alloyAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAlloy.setAdapter(alloyAdapter);
        // Index 0 selects the first alloy added above.
        spinnerAlloy.setSelection(0);

        shapeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, shapeList);
        shapeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerShape.setAdapter(shapeAdapter);
        spinnerShape.setSelection(0);

        // The same adapter setup is repeated for each of the eight unit spinners. Each gets its
        // own adapter over the shared unitsList.
        dAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, unitsList);
        dAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDiameterUnit.setAdapter(dAdapter);
        spinnerDiameterUnit.setSelection(0);

        odAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, unitsList);
        odAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spODUnit.setAdapter(odAdapter);
        spODUnit.setSelection(0);

        idAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, unitsList);
        idAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spIDUnit.setAdapter(idAdapter);
        spIDUnit.setSelection(0);

        wtAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, unitsList);
        wtAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spWTUnit.setAdapter(wtAdapter);
        spWTUnit.setSelection(0);

        tAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, unitsList);
        tAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTUnit.setAdapter(tAdapter);
        spTUnit.setSelection(0);

        wafAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, unitsList);
        wafAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spWAFUnit.setAdapter(wafAdapter);
        spWAFUnit.setSelection(0);

        wAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, unitsList);
        wAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spWUnit.setAdapter(wAdapter);
        spWUnit.setSelection(0);

        lAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, unitsList);
        lAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerlengthUnit.setAdapter(lAdapter);
        spinnerlengthUnit.setSelection(0);

        // Shows only the rows whose values the Calculate branch for that shape reads. Hidden
        // fields keep their text, but that shape's branch does not read them.
        spinnerShape.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {

                    // Round Bar shows diameter and length.
                    case 0://Round Bar
                        llDiameter.setVisibility(View.VISIBLE);
                        llOD.setVisibility(View.GONE);
                        llID.setVisibility(View.GONE);
                        llWt.setVisibility(View.GONE);
                        llT.setVisibility(View.GONE);
                        llWAF.setVisibility(View.GONE);
                        llW.setVisibility(View.GONE);
                        llLength.setVisibility(View.VISIBLE);
                        break;
                    // Positions 1 to 3 share a layout with thickness, width and length, matching
                    // the shared Calculate branch.
                    case 1:
                    case 2:
                    case 3://SQUARE OR FLAT BAR,SHEET,PLATE
                        llDiameter.setVisibility(View.GONE);
                        llOD.setVisibility(View.GONE);
                        llID.setVisibility(View.GONE);
                        llWt.setVisibility(View.GONE);
                        llT.setVisibility(View.VISIBLE);
                        llWAF.setVisibility(View.GONE);
                        llW.setVisibility(View.VISIBLE);
                        llLength.setVisibility(View.VISIBLE);
                        break;
                    // Circle shows diameter and thickness, with no length row.
                    case 4: //Circle
                        llDiameter.setVisibility(View.VISIBLE);
                        llOD.setVisibility(View.GONE);
                        llID.setVisibility(View.GONE);
                        llWt.setVisibility(View.GONE);
                        llT.setVisibility(View.VISIBLE);
                        llWAF.setVisibility(View.GONE);
                        llW.setVisibility(View.GONE);
                        llLength.setVisibility(View.GONE);
                        break;
                    // Ring shows outer diameter, inner diameter and thickness, with no length row.
                    case 5: //Ring
                        llDiameter.setVisibility(View.GONE);
                        llOD.setVisibility(View.VISIBLE);
                        llID.setVisibility(View.VISIBLE);
                        llWt.setVisibility(View.GONE);
                        llT.setVisibility(View.VISIBLE);
                        llWAF.setVisibility(View.GONE);
                        llW.setVisibility(View.GONE);
                        llLength.setVisibility(View.GONE);
                        break;
                    // Hexagon Bar shows width across flats and length.
                    case 6: //Hexagon Bar
                        llDiameter.setVisibility(View.GONE);
                        llOD.setVisibility(View.GONE);
                        llID.setVisibility(View.GONE);
                        llWt.setVisibility(View.GONE);
                        llT.setVisibility(View.GONE);
                        llWAF.setVisibility(View.VISIBLE);
                        llW.setVisibility(View.GONE);
                        llLength.setVisibility(View.VISIBLE);
                        break;
                    // Round Tubing shows outer diameter, wall thickness and length.
                    case 7: //Round Tubing
                        llDiameter.setVisibility(View.GONE);
                        llOD.setVisibility(View.VISIBLE);
                        llID.setVisibility(View.GONE);
                        llWt.setVisibility(View.VISIBLE);
                        llT.setVisibility(View.GONE);
                        llWAF.setVisibility(View.GONE);
                        llW.setVisibility(View.GONE);
                        llLength.setVisibility(View.VISIBLE);
                        break;
                    // Square Tubing shows width across flats, wall thickness and length.
                    case 8: //Square Tubing
                        llDiameter.setVisibility(View.GONE);
                        llOD.setVisibility(View.GONE);
                        llID.setVisibility(View.GONE);
                        llWt.setVisibility(View.VISIBLE);
                        llT.setVisibility(View.GONE);
                        llWAF.setVisibility(View.VISIBLE);
                        llW.setVisibility(View.GONE);
                        llLength.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // The spinner always has items here, so there is no empty-selection layout to handle.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    // Converts a length in the given unit to inches; unknown units give 0
    public double unitConversion(double a, String unit) {
        // Every supported unit is turned into inches, which all the shape formulas expect.
        double result = 0;
        switch (unit) {
            // Millimetres are turned into centimetres first, then into inches. For example, 25.4
            // mm becomes 2.54 cm and then 1.0 in.
            case "mm":
                a = a / 10;
                result = a / 2.54;
                break;
            // Metres are turned into centimetres first. For example, 2 m becomes 200 cm, about
            // 78.74 in.
            case "m":
                a = a * 100;
                result = a / 2.54;
                break;
            case "in":
                result = a;
                break;
            case "ft":
                // For example, 3 ft becomes 36 in.
                result = a * 12;
                break;
            case "yd":
                // A yard is 3 feet of 12 inches each, so 1 yd becomes 36 in.
                result = a * 12*3;
                break;
            case "cm":
                // Centimetres need only the division, so 2.54 cm becomes 1.0 in.
                result = a / 2.54;
                break;
        }
        return result;
    }
}
