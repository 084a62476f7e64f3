package com.brivotra.clubapp.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.CalendarData;

import java.util.ArrayList;

/**
 * List adapter for CalendarData rows that shows only each entry's name.
 */
public class CalendarItemAdapter extends ArrayAdapter<CalendarData> {

    public CalendarItemAdapter(Activity context, ArrayList<CalendarData> words) {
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
                    R.layout.bday_item_row, parent, false);
        }

        // Get the {@link CalendarData} object located at this position in the list
        CalendarData currentWord = getItem(position);

        // The tag is the position of the current bind and is overwritten when the view is
        // recycled.
        convertView.setTag(position);

        // Find the TextView in the bday_item_row.xml layout with the ID wishNames
        TextView number = (TextView) convertView.findViewById(R.id.wishNames);

        // This if has no braces and guards only the setText below it, so a null item keeps the
        // recycled view's old name.
        if (currentWord!=null)

        number.setText(currentWord.getName());

        return convertView;
    }
}
