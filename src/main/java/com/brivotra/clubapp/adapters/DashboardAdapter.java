package com.brivotra.clubapp.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.AdData;
import com.brivotra.clubapp.util.DashboardIntent;

import java.util.ArrayList;

/**
 * Dashboard tiles; each row also contains a carousel wired to the ad list, which is null when the
 * two-argument constructor is used.
 */
public class DashboardAdapter extends ArrayAdapter<DashboardList> {

    ArrayList<AdData> adData;

    /**
     * Not read anywhere in this class.
     */
    int[] sampleImages = {R.drawable.a1, R.drawable.a2, R.drawable.a3};

    /**
     * Not read here; getView uses a local variable with the same name.
     */
    CarouselView carouselView;

    public DashboardAdapter(Activity context, ArrayList<DashboardList> words) {
        super(context, 0, words);

    }

    public DashboardAdapter(Activity context, ArrayList<DashboardList> words,ArrayList<AdData> adData) {
        super(context, 0, words);
        this.adData=adData;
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
                    R.layout.dashboard_item, parent, false);
        }

        // Get the {@link DashboardList} object located at this position in the list
        final DashboardList currentWord = getItem(position);

        // Find the TextView in the dashboard_item.xml layout with the ID members
        TextView members = (TextView) convertView.findViewById(R.id.members);

        CarouselView carouselView=(CarouselView)convertView.findViewById(R.id.carouselView);

        // The carousel is hidden on every row, so its listeners below only run if it is made
        // visible.
        carouselView.setVisibility(View.GONE);

        carouselView.setImageListener(new ImageListener() {
            @Override
            public void setImageForPosition(int position, ImageView imageView) {
                // Indexes adData by carousel position, so the carousel's page count must not
                // exceed adData.size().
                Log.e("here image url",adData.get(position).getImageUrl());
                Glide.with(getContext()
                ).load(adData.get(position).getImageUrl())
                        .thumbnail(0.5f)
                        .into(imageView);
            }
        });
        carouselView.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(int position) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(adData.get(position).getAdName());
                // Both checks treat the literal text "null" like a missing value.
                boolean hasLink = adData.get(position).getAdLink()!=null && !adData.get(position).getAdLink().equals("null");
                boolean hasContact = adData.get(position).getAdContact()!=null && !adData.get(position).getAdContact().equals("null");
                if (hasLink) {
                    builder.setPositiveButton("Website", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uri.parse does not check the link, so a badly formed link fails when
                            // the activity starts.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(adData.get(position).getAdLink()));
                            getContext().startActivity(browserIntent);
                        }
                    });
                }

                if (hasContact) {
                    builder.setNegativeButton("Call", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            // Prefixing tel: turns the contact into a dial URI; ACTION_DIAL only
                            // opens the dialer and does not place the call.
                            callIntent.setData(Uri.parse("tel:"+adData.get(position).getAdContact()));
                            getContext().startActivity(callIntent);
                        }
                    });
                }

                final AlertDialog dialog = builder.create();

                // Only show the dialog when there is a link or a contact to act on
                if (hasLink||hasContact) {
                    dialog.show();
                }

                }
        });

        if (currentWord!=null) {
        // Show the title of the current dashboard item
        members.setText(currentWord.getText());
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);

        if (currentWord!=null) {
            try {
                if (currentWord.getImage() == null) {

                    // Look up the bundled drawable named after the item id, falling back to a1
                    String uri = "@drawable/a" + currentWord.getId();

                    // getIdentifier returns 0 when no drawable has that name, and the check below
                    // handles that case.
                    int imageResource = getContext().getResources().getIdentifier(uri, null, getContext().getPackageName());

                    if (imageResource != 0) {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), imageResource));
                    } else {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.a1));
                    }

                } else {
                    Glide.with(getContext()
                    ).load(currentWord.getImage())
                            .into(imageView);
                }
            } catch (Exception e) {
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.a1));
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currentWord!=null) {
                    Intent intent = new DashboardIntent(getContext(), currentWord.getId(), currentWord.getText()).getIntent();
                    // Id 102 never navigates, even when DashboardIntent returns an intent for it.
                    if (currentWord.getId()!=102)
                    if (intent!=null)
                    getContext().startActivity(intent);
                }
            }
        });

        return convertView;
    }
}
