/*
 * Shows one deal from the extras "title", "image", "description", "call" and "link". The Call
 * button opens the dialler with the number and the Link button opens the link; each button shows
 * only when its value is present.
 */
package com.brivotra.clubapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;


import com.bumptech.glide.Glide;
import com.brivotra.clubapp.R;

public class DealViewActivity extends ToolbarActivity {
    String call, link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_view);
        setUpToolbar(R.id.toolbar);
        call = getIntent().getStringExtra("call");
        link = getIntent().getStringExtra("link");
        String image = getIntent().getStringExtra("image");
        String description = getIntent().getStringExtra("description");

        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        // Rendered as HTML, the way DealsAdapter shows it in the list.
        ((TextView) findViewById(R.id.tv_description)).setText(isPresent(description) ? Html.fromHtml(description) : "");
        ImageView ivImage = findViewById(R.id.iv_image);
        if (isPresent(image)) {
            Glide.with(this).load(image).into(ivImage);
        } else {
            ivImage.setVisibility(View.GONE);
        }

        Button btnCall = findViewById(R.id.btn_call);
        Button btnLink = findViewById(R.id.btn_link);
        btnCall.setVisibility(isPresent(call) ? View.VISIBLE : View.GONE);
        btnLink.setVisibility(isPresent(link) ? View.VISIBLE : View.GONE);
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call)));
            }
        });
        btnLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
    }

    /**
     * Null, empty and the text "null" count as absent, as elsewhere in the app.
     */
    boolean isPresent(String value) {
        return value != null && value.length() > 0 && !value.equals("null");
    }
}
