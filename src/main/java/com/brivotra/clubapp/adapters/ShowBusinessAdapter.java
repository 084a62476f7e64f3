/*
 * Fills show_business_row list items from BizData with the business name, its category name and,
 * when there is one, its address.
 */
package com.brivotra.clubapp.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.BizData;

import java.util.ArrayList;

public class ShowBusinessAdapter extends ArrayAdapter<BizData> {
    public ShowBusinessAdapter(Activity context, ArrayList<BizData> al){
        super(context, 0,al);
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View listItemView = convertView;
        // A new row is inflated only when ListView offers no recycled view.
        if(listItemView==null)
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.show_business_row,parent,false);

        BizData data = getItem(position);
        listItemView.setTag(position);
        TextView name = listItemView.findViewById(R.id.name);
        TextView cat = listItemView.findViewById(R.id.category);
        TextView add = listItemView.findViewById(R.id.address);
        if(data!=null){
            name.setText(data.getBusiness());
            cat.setText(data.getCatName());
            // Null, empty and the literal text "null" all count as no address and hide the view.
            if(data.getAddress()==null || data.getAddress().equals("") || data.getAddress().equals("null"))
                add.setVisibility(View.GONE);
            else{
                // Visibility is set back explicitly because a recycled row may have been hidden
                // for a business without an address.
                add.setVisibility(View.VISIBLE);
                add.setText(data.getAddress());
            }
        }
        return listItemView;
    }
}
