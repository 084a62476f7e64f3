/*
 * Standard weights table: every alloy of the weight calculator with its density in lb/in³ and
 * kg/m³ (1 lb/in³ = 27679.9 kg/m³). The alloys and densities are the ones CalculatorActivity
 * offers, in the same order.
 */
package com.brivotra.clubapp.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;


import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.AlloyModel;

import java.util.ArrayList;

public class StandardWeights extends ToolbarActivity {

    @BindView(R.id.lv_list)
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standard_weights);
        ButterKnife.bind(this);
        setUpToolbar(R.id.toolbar, "Standard Weights");

        ArrayList<AlloyModel> alloyModels = CalculatorActivity.alloys();

        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < alloyModels.size(); i++) {
            double density = Double.valueOf(alloyModels.get(i).getDensity());
            rows.add(alloyModels.get(i).getName() + "\n" + alloyModels.get(i).getDensity() + " lb/in\u00b3  =  "
                    + Math.round(density * 27679.9) + " kg/m\u00b3");
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
