package com.brivotra.clubapp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.activities.EditBusinessDetails;
import com.brivotra.clubapp.models.BizData;

import java.util.ArrayList;

/**
 * List adapter for BizData rows; each row opens EditBusinessDetails for the tapped business.
 */
public class BizAdapter extends ArrayAdapter<BizData> {

    public BizAdapter(Activity context, ArrayList<BizData> words) {
        // The 0 resource id is never used for inflation because getView always inflates
        // occupation_row itself.
        super(context, 0, words);
    }

    /**
     * Provides a view for an AdapterView (ListView, GridView, etc.)
     * @param position The position in the list of data that should be displayed in the list item view.
     * @param convertView The recycled view to populate.
     * @param parent The parent ViewGroup that is used for inflation.
     * @return The View for the position in the AdapterView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if the existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.occupation_row, parent, false);
        }

        // Get the {@link BizData} object located at this position in the list
        final BizData currentWord = getItem(position);

        // The tag holds the position this recycled view was last bound to, so it changes on every
        // rebind.
        convertView.setTag(position);

        // A new listener is set on every bind, so a recycled row always opens the item it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EditBusinessDetails.class);
                // When the item is null the activity still starts, but with no extras at all.
                if (currentWord!=null) {
                    intent.putExtra("category", currentWord.getCatName());
                    intent.putExtra("name", currentWord.getBusiness());
                    intent.putExtra("address", currentWord.getAddress());
                    // Extra keys must match the ones EditBusinessDetails reads; renaming either
                    // side silently drops the value.
                    intent.putExtra("id", currentWord.getId());
                }
                getContext().startActivity(intent);
            }
        });

        // Find the TextView in the occupation_row.xml layout with the ID occupationText
        TextView occupationText = (TextView) convertView.findViewById(R.id.occupationText);
        // get the business name from the current BizData object and
        // set this text on the TextView

        if (currentWord!=null)
            occupationText.setText(currentWord.getBusiness());

        // A null item leaves the previous row's text on a recycled view.
        return convertView;
    }
}
