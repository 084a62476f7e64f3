/*
 * Renders each NotificationData as a notification_row list item, reusing a recycled row when the
 * list passes one and filling in the title, the message and a combined date-and-time line.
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
import com.brivotra.clubapp.models.NotificationData;

import java.util.ArrayList;

public class NotificationAdapter extends ArrayAdapter<NotificationData> {
    public NotificationAdapter(Activity context, ArrayList<NotificationData> al){
        super(context, 0,al);
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated only when ListView has no recycled row to hand back; otherwise the
        // existing view is refilled.
        View listItemView = convertView;
        if(listItemView==null)
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.notification_row,parent,false);

        NotificationData data = getItem(position);
        listItemView.setTag(position);
        TextView title = listItemView.findViewById(R.id.titleNotif);
        TextView message = listItemView.findViewById(R.id.messageNotif);
        TextView time = listItemView.findViewById(R.id.date_time);

        if(data!=null){
            // A title that is null or is the literal text "null" hides the title view instead of
            // showing that word; a row with a title shows the view again.
            if(data.getTitle()!=null && !data.getTitle().equals("null")){
                title.setText(data.getTitle());
                title.setVisibility(View.VISIBLE);
            }else title.setVisibility(View.GONE);
            message.setText(data.getMessage());
            // Date D and time T are joined with a dash, so they show as "D - T".
            time.setText(data.getDate()+" - "+data.getTime());
        }
        return listItemView;
    }
}
