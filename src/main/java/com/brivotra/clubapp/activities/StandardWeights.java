/*
 * Standard weights table: every alloy of the weight calculator with its density in lb/in³ and
 * kg/m³ (1 lb/in³ = 27679.9 kg/m³). The alloys and densities are the ones CalculatorActivity
 * offers, in the same order.
 */
package com.brivotra.clubapp.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.AlloyModel;

import java.util.ArrayList;

public class StandardWeights extends AppCompatActivity {

    @BindView(R.id.lv_list)
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standard_weights);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("Standard Weights");
        }

        // Same alloys and densities (lb/in³) as CalculatorActivity.addSpinnerItems.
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
        alloyModels.add(new AlloyModel("Molybdenum", "0.065"));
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

        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < alloyModels.size(); i++) {
            double density = Double.valueOf(alloyModels.get(i).getDensity());
            rows.add(alloyModels.get(i).getName() + "\n" + alloyModels.get(i).getDensity() + " lb/in\u00b3  =  "
                    + Math.round(density * 27679.9) + " kg/m\u00b3");
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
