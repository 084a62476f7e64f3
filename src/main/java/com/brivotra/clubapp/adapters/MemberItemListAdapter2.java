/*
 * Shows MemberItemList rows for a single member, chosen by memberId, as details_list_item views;
 * rows of other members stay in the list but their root layout is hidden. A shown row is
 * underlined in blue when auto-link is set, Email, Email1 and Email2 rows are linkified, and a
 * filled Home or Office address shows a map icon. A tap on the text is handled by label: phone
 * labels open a WhatsApp, Call or Copy dialog, addresses a maps search, Facebook, Twitter,
 * LinkedIn and Website a browser, and email labels a mailto compose. For a Company row,
 * MemberItemListAdapter2FamilyListener opens ShowBusinesses instead.
 */
package com.brivotra.clubapp.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.MemberItemList;

import java.util.ArrayList;

public class MemberItemListAdapter2 extends RecyclerView.Adapter<MemberItemListAdapter2.MyViewHolder> {
    private ArrayList<MemberItemList> memberItemList;
    Context mContext;
    /**
     * Id of the member whose rows are shown; each row's getMemberId is compared with it on bind.
     */
    String memberId;

    public MemberItemListAdapter2(ArrayList<MemberItemList> itemList, Context context, String memberId) {
        this.memberItemList = itemList;
        mContext = context;
        this.memberId = memberId;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.details_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Final so the click listeners created below keep this row's data.
        final MemberItemList current = memberItemList.get(position);
        // Only rows belonging to the selected member are shown
        if (current.getMemberId().equals(memberId)) {
            // Set back to VISIBLE because a recycled holder may have been hidden while bound to
            // another member's row.
            holder.rlMain.setVisibility(View.VISIBLE);
            if (current.getText() != null && !current.getText().equals("null")) {
                holder.label.setText(current.getLabel());
                // Any auto-link row is styled as a link, whatever its label, and such a row never
                // reaches the email branch even when its label is Email.
                if (current.getAutoLink()) {
                    SpannableString content = new SpannableString(current.getText());
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    holder.text.setText(content);
                    holder.text.setTextColor(mContext.getResources().getColor(R.color.blue));
                } else if (current.getLabel().equals("Email") || current.getLabel().equals("Email1") || current.getLabel().equals("Email2")) {
                    Log.d("here", "here adapter");
                    // The mask must be set before setText, which applies it.
                    holder.text.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
                    holder.text.setText(current.getText());
                    holder.text.setLinksClickable(true);
                    holder.text.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    holder.text.setText(current.getText());
                }
            } else {
                // Blank, as a new holder shows it, so no other row's values stay.
                holder.label.setText("");
                holder.text.setText("");
            }

            // The map icon is shown only for a filled address.
            if (current.getText() != null && ((current.getLabel().equals("Home Address") && !current.getText().equals("-")) || (current.getLabel().equals("Office Address") && !current.getText().equals("-")))) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            // Set on every bind, even while the icon is GONE, and reads the captured row when
            // clicked.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!current.getText().equals("-")) {
                        String uri = "http://maps.google.co.in/maps?q=" + current.getText();
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                        mContext.startActivity(intent);
                    }
                }
            });
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The styling above depends only on autoLink, so an auto-link row whose label
                    // is not in this phone list looks like a link but falls through to the
                    // branches below.
                    if (current.getAutoLink() && (current.getLabel().equals("Mobile") || current.getLabel().equals("Mobile 1") || current.getLabel().equals("Mobile 2") || current.getLabel().equals("Phone (Home)") || current.getLabel().equals("Phone 1(Office)") || current.getLabel().equals("Phone 2(Office)") || current.getLabel().equals("Phone (Home Centrex)")) && !current.getText().equals("-")) {
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(mContext);
                        builder.setMessage("Contact");
                        builder.setPositiveButton("Whatsapp",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Reads the number shown in the view; toString drops the
                                        // underline span.
                                        sendWhatsapp(holder.text.getText().toString());
                                    }
                                });

                        builder.setNegativeButton("Call",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // ACTION_DIAL only fills in the dialer; the user still
                                        // places the call.
                                        Intent callintent = new Intent(Intent.ACTION_DIAL);
                                        callintent.setData(Uri.parse("tel:" + holder.text.getText()));
                                        mContext.startActivity(callintent);
                                    }
                                });
                        builder.setNeutralButton("Copy",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText("Numer", holder.text.getText().toString());
                                        clipboard.setPrimaryClip(clip);
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else if ((current.getLabel().equals("Home Address") || current.getLabel().equals("Office Address"))) {
                        if (current.getText() != null && !current.getText().equals("-")) {
                            String uri = "http://maps.google.co.in/maps?q=" + current.getText();
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                            mContext.startActivity(intent);
                        }
                    } else if ((current.getLabel().equals("Facebook") || current.getLabel().equals("Twitter") || current.getLabel().equals("LinkedIn") || current.getLabel().equals("Website")) && !current.getText().equals("-")) {
                        // Text without a scheme, such as www.example.org, is opened as an http
                        // address, since no activity handles it bare.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(current.getText().contains("://") ? current.getText() : "http://" + current.getText()));
                        mContext.startActivity(i);
                    } else if (current.getLabel().equals("Email") || current.getLabel().equals("Email1") || current.getLabel().equals("Email2")) {
                        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + current.getText()));
                        i.putExtra(Intent.EXTRA_SUBJECT, "");
                        i.putExtra(Intent.EXTRA_TEXT, "");
                        mContext.startActivity(i);
                    }
                }

            });
            // Set last, so for a Company row it replaces the text listener set above.
            if (current.getLabel().equals("Company")) holder.text.setOnClickListener(new MemberItemListAdapter2FamilyListener(this, holder, current));
        } else {
            // A hidden row still keeps its adapter position and counts in getItemCount; it is only
            // collapsed.
            holder.rlMain.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return memberItemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView label, text;
        public ImageView icon;
        /**
         * Root layout of the row, shown or hidden by the memberId check.
         */
        public RelativeLayout rlMain;

        public MyViewHolder(View view) {
            super(view);

            label = view.findViewById(R.id.label);
            text = view.findViewById(R.id.text);
            icon = view.findViewById(R.id.iv_icon);
            rlMain = view.findViewById(R.id.rl_main);

        }
    }


    /**
     * Builds a WhatsApp send link, checks the app is installed, then starts it through a chooser;
     * if it is missing, a toast is shown and nothing starts. For example, content "12345" gives
     * phone=9112345.
     */
    public void sendWhatsapp(String content) {
        PackageManager packageManager = mContext.getPackageManager();
        try {
            // Numbers are stored without the country code
            String contact = "91" + content;
            Intent i = new Intent(Intent.ACTION_VIEW);
            String url = "http://api.whatsapp.com/send?phone=" + contact;
            i.setData(Uri.parse(url));
            // Throws NameNotFoundException when WhatsApp is missing
            packageManager.getPackageInfo(
                    "com.whatsapp", PackageManager.GET_META_DATA);
            // setPackage limits the intent to WhatsApp, so the chooser lists only that app.
            i.setPackage("com.whatsapp");
            mContext.startActivity(Intent.createChooser(i, "Share with"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(mContext, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();

        }
    }


}
