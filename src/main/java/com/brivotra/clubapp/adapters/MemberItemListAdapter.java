/*
 * Shows a list of MemberItemList label and text rows as details_list_item views in a RecyclerView,
 * and turns some rows into actions. onBindViewHolder picks how each row looks from its label and
 * auto-link flag: phone labels are underlined in green, Email is linkified, and a filled Home or
 * Office address shows a map icon. Tapping a phone row opens a dialog that passes the shown number
 * to sendWhatsapp, the dialer or the clipboard, and tapping an address opens a maps search. For a
 * Company row, MemberItemListAdapterFamilyListener replaces the tap handling and opens
 * ShowBusinesses.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.MemberItemList;

import java.util.ArrayList;

public class MemberItemListAdapter extends RecyclerView.Adapter<MemberItemListAdapter.MyViewHolder> {
    /**
     * The caller's list is kept by reference, so the rows shown are whatever that list holds when
     * RecyclerView asks for them.
     */
    private ArrayList<MemberItemList> memberItemList;
    /**
     * Used for colors, dialogs, the clipboard, toasts and every activity this adapter starts.
     */
    Context mContext;

    public MemberItemListAdapter(ArrayList<MemberItemList> itemList, Context context) {
        this.memberItemList = itemList;
        mContext = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // gives the row its layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.details_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // current is final so the click listeners below can keep this row; each bind replaces the
        // listeners left by the holder's previous row.
        final MemberItemList current = memberItemList.get(position);
        // Text that is null or the literal string "null" leaves the label and text blank, as a new
        // holder shows them.
        if (current.getText() != null && !current.getText().equals("null")) {
            holder.label.setText(current.getLabel());
            // Only auto-link rows with one of these five phone labels and a real value, not the
            // "-" placeholder, are styled as tappable; the text listener below checks the same
            // labels before it opens the dialog.
            if (current.getAutoLink() && (current.getLabel().equals("Mobile") || current.getLabel().equals("Mobile 1") || current.getLabel().equals("Mobile 2") || current.getLabel().equals("Phone (Home)") || current.getLabel().equals("Phone (Office)")) && !current.getText().equals("-")) {
                SpannableString content = new SpannableString(current.getText());
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                holder.text.setText(content);
                holder.text.setTextColor(mContext.getResources().getColor(R.color.green));
            } else if (current.getAutoLink() && current.getLabel().equals("Email")) {
                // The mask must be set before setText, which applies it.
                holder.text.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
                holder.text.setText(current.getText());
                holder.text.setLinksClickable(true);
                holder.text.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                holder.text.setText(current.getText());
            }
        } else {
            holder.label.setText("");
            holder.text.setText("");
        }
        // "-" marks an empty value; only filled addresses get the map icon
        if (current.getText() != null && ((current.getLabel().equals("Home Address") && !current.getText().equals("-")) || (current.getLabel().equals("Office Address") && !current.getText().equals("-")))) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        // Set on every bind, even while the icon is GONE, and reads the captured row when clicked.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!current.getText().equals("-")) {
                    // The address is appended to the q parameter as it stands, so "12 Main St"
                    // becomes ...maps?q=12 Main St, and any app that handles ACTION_VIEW for it
                    // can open it.
                    String uri = "http://maps.google.co.in/maps?q=" + current.getText();
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    mContext.startActivity(intent);
                }
            }
        });
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same label set and "-" check as the styling above, so only rows drawn as phone
                // links open the dialog.
                if (current.getAutoLink() && (current.getLabel().equals("Mobile") || current.getLabel().equals("Mobile 1") || current.getLabel().equals("Mobile 2") || current.getLabel().equals("Phone (Home)") || current.getLabel().equals("Phone (Office)")) && !current.getText().equals("-")) {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(mContext);
                    builder.setMessage("Contact");
                    builder.setPositiveButton("Whatsapp",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Reads the text shown in the view; for these rows it is the
                                    // row's text with an underline span, so toString gives the
                                    // same number.
                                    sendWhatsapp(holder.text.getText().toString());
                                }
                            });

                    builder.setNegativeButton("Call",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // ACTION_DIAL only fills in the dialer, so the user still
                                    // places the call and no call permission is needed.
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

                } else if ((current.getLabel().equals("Home Address") || current.getLabel().equals("Office Address")) && current.getText() != null && !current.getText().equals("-")) {
                    String uri = "http://maps.google.co.in/maps?q=" + current.getText();
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    mContext.startActivity(intent);
                }

            }

        });
        // Set last, so for a Company row it replaces the text listener set above.
        if (current.getLabel().equals("Company")) holder.text.setOnClickListener(new MemberItemListAdapterFamilyListener(this, holder, current));


    }

    @Override
    public int getItemCount() {
        return memberItemList.size();
    }

    /**
     * Looks up the label, text and icon views once per inflated row so binds don't search the
     * layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView label, text;
        public ImageView icon;

        public MyViewHolder(View view) {
            super(view);

            label = view.findViewById(R.id.label);
            text = view.findViewById(R.id.text);
            icon = view.findViewById(R.id.iv_icon);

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
