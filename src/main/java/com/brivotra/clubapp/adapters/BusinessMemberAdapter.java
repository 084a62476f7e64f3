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
import com.brivotra.clubapp.models.BusinessMemberData;

import java.util.ArrayList;

/**
 * List adapter for business members; every row shares one occupation string passed in by the
 * caller.
 */
public class BusinessMemberAdapter extends ArrayAdapter<BusinessMemberData> {

    /**
     * Shown in place of the business name for members that have none.
     */
    String occupation;

    public BusinessMemberAdapter(Activity context, ArrayList<BusinessMemberData> words,String occupation) {
        super(context, 0, words);
        this.occupation=occupation;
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
                    R.layout.business_member_row, parent, false);
        }

        // Get the {@link BusinessMemberData} object located at this position in the list
        final BusinessMemberData currentWord = getItem(position);

        convertView.setTag(position);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NewMembersDetailsActivity.class);
                if (currentWord!=null){
                    intent.putExtra("familyId",currentWord.getFamilyId());
                    // NEW_TASK is added only for a non-null item; a null item starts the activity
                    // without the flag or the familyId extra.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(intent);
            }
        });

        // Find the TextViews in the business_member_row.xml layout
        TextView name = (TextView) convertView.findViewById(R.id.businessMember);
        // Both TextViews are looked up on every bind, with no view holder.
        TextView business = (TextView) convertView.findViewById(R.id.businessName);

        if (currentWord!=null){
            // Fall back to the occupation when no business name is set
            if (currentWord.getBusinessName()==null||currentWord.getBusinessName().equals("null")){
                name.setText(currentWord.getMemberName());
                business.setText(occupation);
            }else {
                name.setText(currentWord.getMemberName());
                business.setText(currentWord.getBusinessName());
            }
        }

        // A null item keeps whatever names the recycled view last showed.
        return convertView;
    }
}
