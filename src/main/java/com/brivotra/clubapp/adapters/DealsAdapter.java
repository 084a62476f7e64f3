package com.brivotra.clubapp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.activities.DealViewActivity;
import com.brivotra.clubapp.models.DealData;
import com.brivotra.clubapp.util.ExpandableTextView;

import java.util.ArrayList;

/**
 * Deal cards with a tap-to-expand description, and a button that opens DealViewActivity.
 */
public class DealsAdapter extends ArrayAdapter<DealData> {

    public DealsAdapter(Activity context, ArrayList<DealData> words) {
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
                    R.layout.item_deal, parent, false);
        }

        // Get the {@link DealData} object located at this position in the list
        final DealData currentWord = getItem(position);

        convertView.setTag(position);

        ImageView image = (ImageView) convertView.findViewById(R.id.image);

        ExpandableTextView text = convertView.findViewById(R.id.text);

        Button button=convertView.findViewById(R.id.show_deal);

        RelativeLayout relativeLayout=convertView.findViewById(R.id.relative);

        ImageView toggle=convertView.findViewById(R.id.toggle);

        // URLs of four characters or fewer are skipped, and the image view is cleared, so a
        // recycled row keeps no stale thumbnail.
        if (currentWord.getThumbsUrl()!=null && currentWord.getThumbsUrl().length()>4) {
            Glide.with(getContext())
                    .load(currentWord.getThumbsUrl())
                    .centerCrop()
                    .into(image);
        } else {
            Glide.clear(image);
        }

        // Name and description are inserted into HTML without escaping, so any markup in them is
        // rendered.
        text.setText(Html.fromHtml("<b>"+currentWord.getName()+"</b><br>"+currentWord.getDescription()));

        // Swap the arrow icon depending on whether the text is currently trimmed
        text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This reads the trim state before the touch is handled, which is why trimmed text
                // shows the up arrow it is about to expand to.
                if (text.isTrim()){
                    Glide.with(getContext())
                            .load(R.drawable.baseline_keyboard_arrow_up_24)
                            .centerCrop()
                            .into(toggle);
                } else {
                    Glide.with(getContext())
                            .load(R.drawable.baseline_keyboard_arrow_down_24)
                            .centerCrop()
                            .into(toggle);
                }
                // Returning false lets the ExpandableTextView still receive the touch and toggle
                // itself.
                return false;
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), DealViewActivity.class);
                intent.putExtra("call",currentWord.getPhone());
                intent.putExtra("link",currentWord.getLocation());
                intent.putExtra("title",currentWord.getName());
                intent.putExtra("image",currentWord.getImageUrl());
                intent.putExtra("description",currentWord.getDescription());
                // Extra keys must match those DealViewActivity reads; the full image URL is
                // passed, not the thumbnail.
                getContext().startActivity(intent);
            }
        });

        return convertView;
    }
}
