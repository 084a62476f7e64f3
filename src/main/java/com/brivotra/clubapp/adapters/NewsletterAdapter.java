/*
 * Fills each newsletter row of a list with the issue's title, its issue date and its cover image,
 * rebinding row views that the list hands back for reuse.
 */
package com.brivotra.clubapp.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.NewsletterData;

import java.util.ArrayList;

public class NewsletterAdapter extends ArrayAdapter<NewsletterData> {

    public NewsletterAdapter(Activity context, ArrayList<NewsletterData> objects) {
        // The resource id is 0 because getView inflates newsletter_row itself and never uses
        // ArrayAdapter's default view.
        super(context, 0 , objects);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Only a null convertView is inflated; otherwise the recycled row is rebound in place.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.newsletter_row, parent, false);
        }
        NewsletterData currentPdf = getItem(position);
        // The tag records the row's position for any code that reads the view later.
        convertView.setTag(position);
        TextView newsletterText = (TextView) convertView.findViewById(R.id.newsletterText);
        TextView newsletterDate = (TextView) convertView.findViewById(R.id.newsletterDate);
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_image);

        // With a null item, the recycled row keeps whatever text and image it showed before.
        if(currentPdf != null) {
            newsletterText.setText(currentPdf.getTitle());
            newsletterDate.setText(currentPdf.getIssueDate());
            Glide.with(getContext()).load(currentPdf.getImageUrl()).into(iv);

        }
        return convertView;
    }
}
