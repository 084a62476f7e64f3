/*
 * Lists anniversary names in a ListView, reusing the recycled row view when one is passed in. Each
 * row shows the name lowercased and then capitalized by WordUtil. A tap opens the member details
 * screen with the family id minus its last character.
 */
package com.brivotra.clubapp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.activities.NewMembersDetailsActivity;
import com.brivotra.clubapp.models.AnniData;
import com.brivotra.clubapp.util.WordUtil;

import java.util.ArrayList;

public class AnniversaryItemAdapter extends ArrayAdapter<AnniData> {

    public AnniversaryItemAdapter(Activity activity, ArrayList<AnniData> items) {
        super(activity, 0, items);
    }

/*Anniversary item view building method for custom listview*/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.bday_item_row, parent, false);
        }

        final AnniData current = getItem(position);

        // The tag is set to the position, and the click listener is replaced on every call, so a
        // recycled row always opens its current item.
        convertView.setTag(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NewMembersDetailsActivity.class);
                if (current != null) {
                    // The last character of the family id is dropped; for example, "F105X" is sent
                    // as "F105". A null item starts the screen with no extra.
                    intent.putExtra("familyId", current.getFamilyId().substring(0, current.getFamilyId().length() - 1));
                    // FLAG_ACTIVITY_NEW_TASK allows startActivity to run from a context that is
                    // not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(intent);
            }
        });

        TextView tvWishNames = (TextView) convertView.findViewById(R.id.wishNames);
        if (current != null) {
            tvWishNames.setText(WordUtil.capitalize(current.getName().toLowerCase()));
        }

        return convertView;
    }
}
