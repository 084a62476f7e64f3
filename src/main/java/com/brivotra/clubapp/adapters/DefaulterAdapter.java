package com.brivotra.clubapp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.activities.MemberListOnline;
import com.brivotra.clubapp.models.DefaulterData;

import java.util.ArrayList;

/**
 * Defaulter list; only companies flagged as existing members are highlighted and respond to taps.
 */
public class DefaulterAdapter extends ArrayAdapter<DefaulterData> {

    public DefaulterAdapter(Activity context, ArrayList<DefaulterData> words) {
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
                    R.layout.defaulter_item, parent, false);
        }

        // Get the {@link DefaulterData} object located at this position in the list
        final DefaulterData currentWord = getItem(position);

        ImageView iv_icon= convertView.findViewById(R.id.iv_icon);
        TextView tv_title = convertView.findViewById(R.id.tv_title);
        TextView tv_subtitle = convertView.findViewById(R.id.tv_subtitle);

        LinearLayout ll_main=convertView.findViewById(R.id.ll_main);

        // No null check here, so a null item makes this line throw.
        tv_title.setText(currentWord.getCompanyName());

        tv_subtitle.setText(currentWord.getReason());

        // Highlight companies that already exist in the member list
        if (currentWord.getExistingCompany().equals("1")){
            iv_icon.setVisibility(View.VISIBLE);
            // Both colour branches are set every time, because a recycled row may still carry the
            // other colour.
            tv_title.setTextColor(getContext().getResources().getColor(R.color.purple));
        } else {
            iv_icon.setVisibility(View.GONE);
            tv_title.setTextColor(getContext().getResources().getColor(R.color.black));
        }


        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is checked again on tap, so rows that are not flagged do nothing when
                // tapped.
                if (currentWord.getExistingCompany().equals("1")) {
                    getContext().startActivity(new Intent(getContext(), MemberListOnline.class).putExtra("gstNo", currentWord.getGstNo()));
                }
            }
        });



        return convertView;
    }
}
