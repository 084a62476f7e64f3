/*
 * Builds ListView rows for birthdays and anniversaries, grouped under date headers. A row shows
 * its header only when its date differs from the row above, and the header turns green when its
 * month and day match today. A tap on the row opens the member details screen. The message icon
 * goes through sendWhatsapp, which loads the greeting stored in preferences for the entry's type
 * and opens a chat with the member, or with the chosen partner for an "&" anniversary.
 */
package com.brivotra.clubapp.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.activities.NewMembersDetailsActivity;
import com.brivotra.clubapp.models.BirthdayModelNew;
import com.brivotra.clubapp.util.WordUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class BirthdayAdapterNew extends ArrayAdapter<BirthdayModelNew> {

    private Context mContext;
    private List<BirthdayModelNew> list;

    /*BirthdayAdapter class constructor
     * @param Context of the activity
     * @param list of birthday/anniversary objects*/
    public BirthdayAdapterNew(Context context, List<BirthdayModelNew> list) {
        // -1 is passed as the layout resource because getView inflates item_birthday_new itself
        // and never uses ArrayAdapter's default row view.
        super(context, -1, list);
        this.mContext = context;
        this.list = list;
    }

    /*getView method*/
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A fresh row is inflated on every call and convertView is ignored, so no visibility or
        // listener carries over from another position.
        View rowView = inflater.inflate(R.layout.item_birthday_new, parent, false);

        final CircleImageView ivImage = (CircleImageView) rowView.findViewById(R.id.iv_image);
        final TextView tvName = (TextView) rowView.findViewById(R.id.tv_name);
        final ImageView ivWhatsapp = rowView.findViewById(R.id.iv_whatsapp);
        TextView tvHeader = (TextView) rowView.findViewById(R.id.tv_header);
        RelativeLayout rlItem = (RelativeLayout) rowView.findViewById(R.id.rl_item);

        final BirthdayModelNew currentItem = list.get(position);

        // Row 0 keeps the header as the layout inflated it. Later rows compare the whole date
        // string, year included, with the row above, so they show a header only where the string
        // changes.
        if (position > 0) {
            if (currentItem.getDate().equals(list.get(position - 1).getDate())) {
                tvHeader.setVisibility(View.GONE);
            } else {
                tvHeader.setVisibility(View.VISIBLE);
            }
        }

        // sdf parses stored dates such as "03-14-1990"; sdf1 formats that as "14 March" in the
        // default locale; sdf2 reduces both dates to "03-14" for the today check.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMMM");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
        try {
            tvHeader.setText(sdf1.format(sdf.parse(currentItem.getDate())));
            Log.e("Adapter", sdf2.format(sdf.parse(currentItem.getDate())) + "  " + sdf2.format(Calendar.getInstance().getTime()));
            // Year is ignored, so a 1990 birthday on 14 March turns green every 14 March.
            if (sdf2.format(sdf.parse(currentItem.getDate())).equals(sdf2.format(Calendar.getInstance().getTime()))) {
                tvHeader.setBackgroundColor(mContext.getResources().getColor(R.color.green));
            } else {
                tvHeader.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
            }
        } catch (Exception e) {
            // If the date cannot be parsed, the header keeps its inflated text and colour.
            e.printStackTrace();
        }

        if (ivImage != null) {
            try {
                // Image strings of 10 characters or fewer count as missing and show the bundled
                // placeholder.
                if (currentItem.getImage() != null && currentItem.getImage().length() > 10) {
                    Glide.with(mContext)
                            .load(list.get(position).getImage())
                            .asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImage);
                } else {
                    Glide.with(mContext)
                            .load(R.drawable.none)
                            .asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImage);
                }
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
        }

        // A null name leaves the name view as inflated.
        if (currentItem.getName() != null) {
            tvName.setText(WordUtil.capitalize(currentItem.getName().toLowerCase()));
        }

        ivWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem.getType().equals("Anniversary") && currentItem.getName().contains("&")){
                    // The name is split on "&" into primary and spouse; a name without "&" goes
                    // straight to the member's mobile below.
                    final String primaryName = currentItem.getName().split("&")[0].toUpperCase();
                    // Both halves keep their surrounding spaces and are uppercased for the button
                    // labels; "A & B" gives "A " and " B".
                    final String spouseName = currentItem.getName().split("&")[1].toUpperCase();

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("Send Message To?");
                    // The positive button messages the member's mobile and the negative button the
                    // spouse's mobile, each with the anniversary greeting.
                    builder.setPositiveButton(primaryName, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            sendWhatsapp(currentItem.getMobile(), currentItem.getType());
                        }
                    });

                    builder.setNegativeButton(spouseName, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            sendWhatsapp(currentItem.getSpouseMobile(), currentItem.getType());
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }else {
                    sendWhatsapp(currentItem.getMobile(), currentItem.getType());
                }
            }
        });

        rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewMembersDetailsActivity.class);
                if (currentItem != null) {
                    // As in the other member lists, the last character of the family id is dropped
                    // before it is passed on; for example, "F105X" becomes "F105".
                    intent.putExtra("familyId", currentItem.getFamilyId().substring(0, currentItem.getFamilyId().length() - 1));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });

        return rowView;
    }

    /*Send whatsapp message method
     * @param mobile mobile number to send
     * @param type type of the message like birthday anniversary
     */
    public void sendWhatsapp(String mobile, String type) {
        Log.d("HERE", "here here");
        PackageManager pm = mContext.getPackageManager();
        try {
            // For example, mobile "9876543210" gives "919876543210".
            String toNumber = "91" + mobile; // number with the country code prefixed, without + or 00

            Intent sendIntent = new Intent("android.intent.action.VIEW");
            String sharedText;
            // Only the exact type "Birthday" uses the "bday" greeting; every other type,
            // Anniversary included, uses "anni".
            if (type.equals("Birthday")) {
                sharedText = mContext.getSharedPreferences("userDetails", Context.MODE_PRIVATE).getString("bday", "");
            } else {
                sharedText = mContext.getSharedPreferences("userDetails", Context.MODE_PRIVATE).getString("anni", "");
            }

            Log.d("HERE", sharedText);
            // The number and greeting are placed in the phone and text query parameters of the
            // public send link.
            String url = "http://api.whatsapp.com/send?phone=" + toNumber + "&text=" + sharedText;
            sendIntent.setData(Uri.parse(url));
            //Check if package exists or not. If not then code
            //in catch block will be called
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            // Limiting the intent to this package means the chooser can only offer the messaging
            // app.
            sendIntent.setPackage("com.whatsapp");

            // The greeting is also attached as EXTRA_TEXT, in addition to the text parameter of
            // the link.
            sendIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
            mContext.startActivity(Intent.createChooser(sendIntent, "Share with"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(mContext, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }
}
