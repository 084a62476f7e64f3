/*
 * Lists OccupationData rows by occupation name and opens BusinessMemberActivity for the occupation
 * that is tapped. The static search string is shared by every instance and is read when the tap
 * happens, so the next screen receives whatever value was assigned last.
 */
package com.brivotra.clubapp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.activities.BusinessMemberActivity;
import com.brivotra.clubapp.models.OccupationData;

import java.util.ArrayList;

public class OccupationAdapter extends ArrayAdapter<OccupationData> {

    /**
     * Static, so it is set from outside and holds one search value across all adapters; it starts
     * empty.
     */
    public static String search="";
    public OccupationAdapter(Activity context, ArrayList<OccupationData> al){
        super(context, 0,al);
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View listItemView = convertView;
        if(listItemView==null)
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.occupation_row,parent,false);

        OccupationData data = getItem(position);
        listItemView.setTag(position);
        // Captured in a final local so the click listener, which runs later, sees this row's item.
        final OccupationData current = data;
        listItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mapIntent = new Intent(getContext(), BusinessMemberActivity.class);
                // With no item the activity still starts, but without the occupation and search
                // extras.
                if(current!=null){
                    mapIntent.putExtra("occupation",current.getOccupation());
                    mapIntent.putExtra("search",search);
                }
                getContext().startActivity(mapIntent);
            }
        });
        TextView title = listItemView.findViewById(R.id.occupationText);
        if(data!=null){
             title.setText(data.getOccupation());
        }

        return listItemView;
    }

}
