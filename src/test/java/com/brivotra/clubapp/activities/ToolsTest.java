/*
 * Opens three dashboard modules for a signed-in member and drives each as a user would. Calculator
 * tests fill fields and unit spinners through set and select, then press Calculate. calculate
 * pulls the lbs and kgs figures out of the result dialog, and assertWeight compares them with
 * roundBarLbs or a formula worked by hand. Poll tests open the questions through openPolls, answer
 * rows found by row, submit, and reopen the screen to see what the server kept.
 */
package com.brivotra.clubapp.activities;

import static com.brivotra.clubapp.activities.AppDriver.openModule;
import static com.brivotra.clubapp.activities.AppDriver.signIn;
import static com.brivotra.clubapp.activities.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotra.clubapp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Weight calculator (module 22), standard weights (module 23) and polls (module 11). */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Signed in afresh before every test, right after the server start, and used to open each
     * module.
     */
    private NewDashboard2 dashboard;

    @Before
    public void setUp() {
        AppDriver.startServer();
        dashboard = signIn("9876543210");
    }

    // ------------------------------------------------------------------ calculator

    /** Weight of n round bars from the density formula: rho * (pi/4) * D^2 * L, all in inches. */
    private static double roundBarLbs(double rho, double dInches, double lInches, int n) {
        // For example, carbon steel at 0.280, 2 in across, 36 in long and 2 pieces gives 0.280 ×
        // 0.7854 × 4 × 36 × 2 ≈ 63.33 lbs.
        return rho * Math.PI / 4 * dInches * dInches * lInches * n;
    }

    private static void select(Spinner spinner, String label) {
        // The item text must match exactly, and the first match is selected.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                spinner.setSelection(i);
                // The condition is already true. The call is here for the work waitUntil does
                // before returning, so the spinner's selection takes effect before the next field
                // is set.
                AppDriver.waitUntil("selection", () -> true);
                return;
            }
        }
        // A label the spinner lacks fails the test at once.
        throw new AssertionError("no " + label);
    }

    private static void set(CalculatorActivity c, int field, String value, int unitSpinner, String unit) {
        ((EditText) c.findViewById(field)).setText(value);
        // A spinner id of 0 means the field has no unit to choose, as for the piece count.
        if (unitSpinner != 0) {
            select(c.findViewById(unitSpinner), unit);
        }
    }

    /** Taps Calculate and reads the "Result" dialog: {lbs, kgs}. */
    private static double[] calculate(CalculatorActivity c) {
        c.findViewById(R.id.btn_calculate).performClick();
        // The title check fails the test if the newest dialog is not a Result, for example a
        // missing-field message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Result", shadowOf(dialog).getTitle().toString());
        // Each figure is a run of digits and dots, followed by spaces and its unit label, with the
        // lbs line above the kgs line.
        Matcher m = Pattern.compile("([\\d.]+) +lbs \\(Approx\\.\\)\\n([\\d.]+) +kgs \\(Approx\\.\\)")
                .matcher(shadowOf(dialog).getMessage());
        assertTrue(shadowOf(dialog).getMessage().toString(), m.find());
        // Dismissed so it is no longer showing when the next calculation opens its own dialog.
        dialog.dismiss();
        return new double[]{Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))};
    }

    private static void assertWeight(double expectedLbs, double[] shown) {
        // The app's round-bar factor 9.42 is 12 * pi / 4 rounded, so allow 0.1 %.
        assertEquals(expectedLbs, shown[0], expectedLbs * 0.001);
        // kgs are checked against lbs times 0.45359237, the exact pound-to-kilogram factor, within
        // the same margin. The app's 9.42 against 9.4248 differs by about 0.05 %, inside that 0.1
        // %.
        assertEquals(expectedLbs * 0.45359237, shown[1], expectedLbs * 0.001);
    }

    @Test
    public void calculatorGivesTheRoundBarWeightOfTheDensityFormulaAndResets() {
        // A fresh calculator opens on Carbon Steel and Round Bar.
        CalculatorActivity c = openModule(dashboard, 22, CalculatorActivity.class);
        Spinner alloy = c.findViewById(R.id.input_alloy);
        assertEquals("Carbon Steel", alloy.getSelectedItem());
        assertEquals("Round Bar", ((Spinner) c.findViewById(R.id.input_shape)).getSelectedItem());
        set(c, R.id.input_diameter, "2", R.id.input_diameter_unit, "in");
        set(c, R.id.input_length, "3", R.id.input_length_unit, "ft");
        set(c, R.id.input_number, "2", 0, null);
        // 3 ft is 36 in, so 0.280 × π/4 × 2² × 36 × 2 ≈ 63.33 lbs, about 28.73 kg.
        assertWeight(roundBarLbs(0.280, 2, 36, 2), calculate(c));

        // Molybdenum is about 0.369 lb/in3 (10 210 kg/m3), not magnesium's 0.065.
        select(alloy, "Molybdenum");
        // Only the alloy changes and the other fields keep their values: 0.369 × 226.19 ≈ 83.47
        // lbs.
        assertWeight(roundBarLbs(0.369, 2, 36, 2), calculate(c));

        // Reset brings the spinners back to their defaults, mm for length, and empties the text
        // fields.
        c.findViewById(R.id.btn_reset).performClick();
        assertEquals("Carbon Steel", alloy.getSelectedItem());
        assertEquals("mm", ((Spinner) c.findViewById(R.id.input_length_unit)).getSelectedItem());
        assertEquals("", ((EditText) c.findViewById(R.id.input_diameter)).getText().toString());
        assertEquals("", ((EditText) c.findViewById(R.id.input_number)).getText().toString());
    }

    @Test
    public void calculatorConvertsEveryUnitToInches() {
        CalculatorActivity c = openModule(dashboard, 22, CalculatorActivity.class);
        set(c, R.id.input_number, "1", 0, null);
        // One 2 in by 36 in bar gives 0.280 × π/4 × 4 × 36 ≈ 31.67 lbs, whatever units express it.
        double expected = roundBarLbs(0.280, 2, 36, 1);
        // 2 in and 36 in written in each unit.
        String[][] cases = {{"50.8", "mm", "0.9144", "m"}, {"5.08", "cm", "1", "yd"}, {"2", "in", "36", "in"}, {"0.0508", "m", "914.4", "mm"}};
        // Each case sets diameter and length together, so no unit left from the previous case can
        // carry over.
        for (String[] k : cases) {
            set(c, R.id.input_diameter, k[0], R.id.input_diameter_unit, k[1]);
            set(c, R.id.input_length, k[2], R.id.input_length_unit, k[3]);
            assertWeight(expected, calculate(c));
        }
        // Other shapes take each dimension in its own unit: a 1 ft x 10 cm x 5 mm plate of steel.
        select(c.findViewById(R.id.input_shape), "Plate");
        set(c, R.id.input_thickness, "5", R.id.input_thickness_unit, "mm");
        set(c, R.id.input_width, "10", R.id.input_width_unit, "cm");
        set(c, R.id.input_length, "1", R.id.input_length_unit, "ft");
        // 5 mm is 0.5 cm, so the plate is 0.5/2.54 ≈ 0.197 in thick, 10/2.54 ≈ 3.94 in wide and 12
        // in long. That gives 0.280 × 9.30 in³ ≈ 2.60 lbs for the single piece still set.
        assertWeight(0.280 * (0.5 / 2.54) * (10 / 2.54) * 12, calculate(c));
    }

    @Test
    public void calculatorNamesTheMissingFieldsOfEachShapeAndThePieceCount() {
        CalculatorActivity c = openModule(dashboard, 22, CalculatorActivity.class);
        String[][] cases = {
                {"Round Bar", "Diameter or WAF And the Length!"},
                {"Hexagon Bar", "Diameter or WAF And the Length!"},
                {"Sheet", "Width1 and the Width2 and the Length!"},
                {"Square or Flat Bar", "Width1 and the Width2 and the Length!"},
                {"Round Tubing", "Outer Diameter and the Wall Thickness and the Length!"},
                {"Square Tubing", "WAF and the Wall Thickness and the Length!"},
                {"Circle", "Diameter and the Thickness!"},
                {"Ring", "Outer Diameter and the Inner Diameter and the Thickness!"}};
        set(c, R.id.input_number, "1", 0, null);
        // The piece count is already filled and every dimension field of the fresh activity is
        // still empty. Each shape therefore reports only its own missing dimensions.
        for (String[] k : cases) {
            select(c.findViewById(R.id.input_shape), k[0]);
            c.findViewById(R.id.btn_calculate).performClick();
            assertEquals(k[0], "You must fill in values for the " + k[1],
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // Ring shows only its own rows.
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_inner_diameter).getVisibility());
        // Ring was the last shape picked.
        assertEquals(View.GONE, c.findViewById(R.id.ll_length).getVisibility());

        // A filled ring without the piece count.
        set(c, R.id.input_outer_diameter, "4", 0, null);
        set(c, R.id.input_inner_diameter, "2", 0, null);
        set(c, R.id.input_thickness, "1", 0, null);
        set(c, R.id.input_number, "", 0, null);
        // The ring's dimensions are filled and the piece count is emptied, so the count is the
        // only complaint left.
        c.findViewById(R.id.btn_calculate).performClick();
        assertEquals("You must fill in a value for the Number of Pieces",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void calculatorRejectsALoneDecimalPointAndAFractionalPieceCount() {
        CalculatorActivity c = openModule(dashboard, 22, CalculatorActivity.class);
        // A lone "." and a count of 1.5 get the same message. The length of 3 is set once for both
        // cases.
        String[][] cases = {{".", "1"}, {"2", "1.5"}};
        set(c, R.id.input_length, "3", 0, null);
        for (String[] k : cases) {
            set(c, R.id.input_diameter, k[0], 0, null);
            set(c, R.id.input_number, k[1], 0, null);
            c.findViewById(R.id.btn_calculate).performClick();
            assertEquals(k[0] + " " + k[1], "You must fill in numbers for the values and a whole Number of Pieces!",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    // ------------------------------------------------------------------ standard weights

    @Test
    public void standardWeightsListsTheCalculatorsAlloysWithTheirDensities() {
        StandardWeights w = openModule(dashboard, 23, StandardWeights.class);
        ListView list = w.findViewById(R.id.lv_list);
        // There are 47 entries; positions 0, 29 and 46 are the first, the thirtieth and the last.
        // Each entry pairs lb/in³ with kg/m³ at about 27 680 kg/m³ per lb/in³: 0.280 gives 7750,
        // 0.369 gives 10214 and 0.23 gives 6366.
        assertEquals(47, list.getCount());
        assertEquals("Carbon Steel\n0.280 lb/in\u00b3  =  7750 kg/m\u00b3", list.getItemAtPosition(0));
        assertEquals("Molybdenum\n0.369 lb/in\u00b3  =  10214 kg/m\u00b3", list.getItemAtPosition(29));
        assertEquals("Zirconium\n0.23 lb/in\u00b3  =  6366 kg/m\u00b3", list.getItemAtPosition(46));
    }

    // ------------------------------------------------------------------ polls

    private static PollingActivity openPolls(NewDashboard2 dashboard) {
        PollingActivity p = openModule(dashboard, 11, PollingActivity.class);
        RecyclerView list = p.findViewById(R.id.recycler_view_questions);
        // The submit button becoming visible is taken as the sign that the questions arrived. The
        // list is then laid out so its five rows exist as children.
        waitUntil("the questions", () -> p.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
        AppDriver.layout(list);
        assertEquals(5, list.getChildCount());
        return p;
    }

    private static View row(PollingActivity p, int i) {
        // With the list unscrolled and all five rows laid out, child i holds question i.
        return ((RecyclerView) p.findViewById(R.id.recycler_view_questions)).getChildAt(i);
    }

    @Test
    public void pollAnswersOfEveryTypeAreSubmittedAndKeptByTheServer() {
        PollingActivity p = openPolls(dashboard);
        assertEquals("Polls", p.getSupportActionBar().getTitle().toString());
        // Required: the "*" alone is superscript.
        CharSequence q1 = ((TextView) row(p, 0).findViewById(R.id.question)).getText();
        assertEquals("1) How would you rate this year's events?*", q1.toString());
        SuperscriptSpan span = ((Spanned) q1).getSpans(0, q1.length(), SuperscriptSpan.class)[0];
        // The required mark is the last character, so the span starts at length − 1.
        assertEquals(q1.length() - 1, ((Spanned) q1).getSpanStart(span));

        ((RatingBar) row(p, 0).findViewById(R.id.rating)).setRating(4);
        // Gives one answer per question type: a rating, a true/false answer, a choice (its second
        // button), a number and free text.
        row(p, 1).findViewById(R.id.true_radio).performClick();
        ((RadioGroup) row(p, 2).findViewById(R.id.radioGroupLinear)).getChildAt(1).performClick();
        ((EditText) row(p, 3).findViewById(R.id.number)).setText("3");
        ((EditText) row(p, 4).findViewById(R.id.text)).setText("More trips");
        p.findViewById(R.id.btn_submit).performClick();
        waitUntil("the submission", p::isFinishing);
        assertEquals("Submitted successfully.", ShadowToast.getTextOfLatestToast());

        // Opened again, the questions come back with the answers the server kept.
        PollingActivity again = openPolls(dashboard);
        // Reopened, each row shows the answer that was sent.
        assertEquals(4f, ((RatingBar) row(again, 0).findViewById(R.id.rating)).getRating(), 0);
        assertTrue(((RadioButton) row(again, 1).findViewById(R.id.true_radio)).isChecked());
        // The group reports 2 as its checked id. Its second button, the one clicked above, reads
        // Saturday.
        assertEquals(2, ((RadioGroup) row(again, 2).findViewById(R.id.radioGroupLinear)).getCheckedRadioButtonId());
        assertEquals("Saturday", ((RadioButton) ((RadioGroup) row(again, 2).findViewById(R.id.radioGroupLinear)).getChildAt(1)).getText());
        assertEquals("3", ((EditText) row(again, 3).findViewById(R.id.number)).getText().toString());
        assertEquals("More trips", ((EditText) row(again, 4).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void pollWithARequiredAnswerLeftEmptyIsNotSent() {
        PollingActivity p = openPolls(dashboard);
        ((RatingBar) row(p, 0).findViewById(R.id.rating)).setRating(2);
        ((EditText) row(p, 4).findViewById(R.id.text)).setText("Later");
        // Question 2 is left unanswered. The later successful submit shows that questions 3 to 5
        // may stay empty, so question 2 is what blocks this one.
        p.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please answer all the required questions.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(p.isFinishing());

        // Nothing was kept; the optional ones may stay empty (a cleared number is empty too).
        PollingActivity again = openPolls(dashboard);
        // Nothing from the refused submit was kept: the text and the rating come back empty.
        assertEquals("", ((EditText) row(again, 4).findViewById(R.id.text)).getText().toString());
        assertEquals(0f, ((RatingBar) row(again, 0).findViewById(R.id.rating)).getRating(), 0);
        ((RatingBar) row(again, 0).findViewById(R.id.rating)).setRating(5);
        row(again, 1).findViewById(R.id.false_radio).performClick();
        ((EditText) row(again, 3).findViewById(R.id.number)).setText("2");
        ((EditText) row(again, 3).findViewById(R.id.number)).setText("");
        // The number was typed and then cleared, so it is expected back empty rather than as 2.
        again.findViewById(R.id.btn_submit).performClick();
        waitUntil("the submission", again::isFinishing);

        PollingActivity third = openPolls(dashboard);
        assertEquals(5f, ((RatingBar) row(third, 0).findViewById(R.id.rating)).getRating(), 0);
        assertTrue(((RadioButton) row(third, 1).findViewById(R.id.false_radio)).isChecked());
        // -1 is RadioGroup's value for no checked button, since the choice question was never
        // answered.
        assertEquals(-1, ((RadioGroup) row(third, 2).findViewById(R.id.radioGroupLinear)).getCheckedRadioButtonId());
        assertEquals("", ((EditText) row(third, 3).findViewById(R.id.number)).getText().toString());
    }
}
