/*
 * Shows one of the club's texts from the server: the Contact text when "contact_us" is true, the
 * E-Bank text when "title" is "E-Bank", otherwise the About text.
 */
package com.brivotra.clubapp.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.ServerCall;

public class AboutUs extends ToolbarActivity {
    TextView tvText;
    /**
     * The key of data to show: "Contact", "EBank" or "About".
     */
    String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        String title = getIntent().getStringExtra("title");
        if (getIntent().getBooleanExtra("contact_us", false)) {
            key = "Contact";
            title = "Contact Us";
        } else if ("E-Bank".equals(title)) {
            key = "EBank";
        } else {
            key = "About";
            title = "About Us";
        }
        setUpToolbar(R.id.toolbar, title);
        tvText = findViewById(R.id.tv_text);
        new ServerCall(this, pd, 0, ApiUtil.BASE_ABOUT_US, null,
                result -> tvText.setText(result.getJSONObject("data").getString(key))).execute();
    }
}
