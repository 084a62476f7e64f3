/*
 * Shows one row per family member, each with a header naming spouse or child, a photo, a name, a
 * save button and a nested list of details. The nested list and the save button both draw on one
 * shared detail list whose entries are tied to members by member id. Tapping save walks that list,
 * turns recognised labels into extras and data rows of a contacts insert intent, and starts it.
 * Tapping the photo opens it in ZoomImageActivity. sendWhatsapp is a separate helper that builds a
 * send link for a number and limits it to one package.
 */
package com.brivotra.clubapp.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.activities.ZoomImageActivity;
import com.brivotra.clubapp.models.MemberData;
import com.brivotra.clubapp.models.MemberItemList;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NewMemberDetailsAdapter  extends RecyclerView.Adapter<NewMemberDetailsAdapter.MyViewHolder>{

    /**
     * Looks up the views of new_details_list_item once per inflation, so binding only has to
     * update them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNameLabel, tvName,tvHeader;
        public RecyclerView rvList;
        public RelativeLayout rlData,rlHeader;
        public ImageView ivSave;
        public CircleImageView ivImage;

        public MyViewHolder(View view) {
            super(view);
            tvHeader = (TextView) view.findViewById(R.id.tv_header);
            tvNameLabel = (TextView) view.findViewById(R.id.tv_name_label);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            rlHeader = (RelativeLayout) view.findViewById(R.id.rl_header);
            rlData = (RelativeLayout) view.findViewById(R.id.rl_data);
            rvList = (RecyclerView) view.findViewById(R.id.rv_list);
            ivImage = (CircleImageView) view.findViewById(R.id.iv_image);
            ivSave = (ImageView) view.findViewById(R.id.iv_save);
        }
    }

    /**
     * One entry per displayed row; the position indexes straight into it.
     */
    private ArrayList<MemberData> memberItemList;
    /**
     * Detail entries for all members together; the save handler and the nested adapter both pick
     * entries out by member id.
     */
    private ArrayList<MemberItemList> list;
    Context mContext;
    /**
     * Replaced on every bind, so it refers to the nested adapter of the row bound most recently.
     */
    MemberItemListAdapter2 adapter;
    /**
     * Day-first form in which stored dates arrive.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Year-first form written into contact events.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

    public NewMemberDetailsAdapter(ArrayList<MemberData> memberItemList, Context context, ArrayList<MemberItemList> list) {

        this.memberItemList = memberItemList;
        this.mContext = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_details_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Captured by the click listeners below, so they act on this row's member.
        final MemberData current = memberItemList.get(position);

        // The header is hidden for position 0 and shown for the others, so a recycled holder
        // doesn't keep the visibility it had before.
        if(position == 0)
            holder.tvHeader.setVisibility(View.GONE);
        else holder.tvHeader.setVisibility(View.VISIBLE);

        // Id "2" gets the Spouse label, and any numeric id above 2 gets Child.
        if(current.getMemberId().equals("2"))
            holder.tvHeader.setText("Spouse");

        // A member id that is not numeric makes parseInt throw NumberFormatException during
        // binding.
        if(Integer.parseInt(current.getMemberId()) > 2)
            holder.tvHeader.setText("Child");

        // A null URL loads the bundled none drawable, and a URL that fails to load falls back to
        // the same drawable through error().
        if (current.getImageUrl() != null)
            Glide.with(mContext).load(current.getImageUrl()).error(R.drawable.none).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivImage);
        else
            Glide.with(mContext).load(R.drawable.none).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivImage);

        holder.tvNameLabel.setText("Name");
        // Set to "" when the name is null, so a recycled row does not keep the previous member's
        // name.
        if (current.getName() != null) {
            holder.tvName.setText(current.getName());
        } else {
            holder.tvName.setText("");
        }
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no URL there is nothing to zoom, so the tap does nothing.
                if (current.getImageUrl() != null) {
                    Intent intent = new Intent(mContext, ZoomImageActivity.class);
                    intent.putExtra("image", current.getImageUrl());
                    mContext.startActivity(intent);
                }
            }
        });

        Log.e("here" , "here" + current.getMemberId());

        holder.ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Insert.ACTION with the raw-contact type opens a prefilled new-contact screen,
                // where the user confirms the save.
                Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                intent.putExtra(ContactsContract.Intents.Insert.NAME, current.getName());
                // Gathers one ContentValues row for each phone, address or event; they are passed
                // as Insert.DATA at the end.
                ArrayList<ContentValues> desiredData = new ArrayList<>();

                // Only entries whose member id matches this row count; labels must match exactly,
                // case included, and any other label is ignored.
                for (int i=0; i < list.size(); i++){
                    if (list.get(i).getMemberId().equals(current.getMemberId())) {
                        // The literal key "email" equals Insert.EMAIL; a second Email entry
                        // overwrites the first, and repeated Company or Profession entries behave
                        // the same way.
                        if (list.get(i).getLabel().equals("Email"))
                            intent.putExtra("email", list.get(i).getText());
                        // Mobile, Mobile 1 and Mobile 2 each become a separate phone row of type
                        // work mobile, so every number is kept.
                        if (list.get(i).getLabel().equals("Mobile")) {
                            ContentValues emailRow = new ContentValues();
                            emailRow.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            emailRow.put(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(i).getText());
                            emailRow.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE);
                            desiredData.add(emailRow);
                        }
                        if (list.get(i).getLabel().equals("Mobile 1")) {
                            ContentValues emailRow = new ContentValues();
                            emailRow.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            emailRow.put(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(i).getText());
                            emailRow.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE);
                            desiredData.add(emailRow);
                        }
                        if (list.get(i).getLabel().equals("Mobile 2")) {
                            ContentValues emailRow = new ContentValues();
                            emailRow.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            emailRow.put(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(i).getText());
                            emailRow.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE);
                            desiredData.add(emailRow);
                        }
                        // Both home phone labels map to TYPE_HOME.
                        if (list.get(i).getLabel().equals("Phone (Home)")) {
                            ContentValues emailRow = new ContentValues();
                            emailRow.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            emailRow.put(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(i).getText());
                            emailRow.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                            desiredData.add(emailRow);
                        }
                        if (list.get(i).getLabel().equals("Phone (Home Centrex)")) {
                            ContentValues emailRow = new ContentValues();
                            emailRow.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            emailRow.put(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(i).getText());
                            emailRow.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                            desiredData.add(emailRow);
                        }
                        // Both office phone labels map to TYPE_OTHER.
                        if (list.get(i).getLabel().equals("Phone 1(Office)")) {
                            ContentValues emailRow = new ContentValues();
                            emailRow.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            emailRow.put(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(i).getText());
                            emailRow.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
                            desiredData.add(emailRow);
                        }
                        if (list.get(i).getLabel().equals("Phone 2(Office)")) {
                            ContentValues emailRow = new ContentValues();
                            emailRow.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            emailRow.put(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(i).getText());
                            emailRow.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
                            desiredData.add(emailRow);
                        }
                        // Addresses go in as a single formatted string, the home one as TYPE_HOME
                        // and the office one as TYPE_OTHER.
                        if (list.get(i).getLabel().equals("Home Address")) {
                            ContentValues addressRow = new ContentValues();
                            addressRow.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                            addressRow.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, list.get(i).getText());
                            addressRow.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
                            desiredData.add(addressRow);
                        }
                        if (list.get(i).getLabel().equals("Office Address")) {
                            ContentValues addressRow = new ContentValues();
                            addressRow.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                            addressRow.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, list.get(i).getText());
                            addressRow.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER);
                            desiredData.add(addressRow);
                        }
                        if (list.get(i).getLabel().equals("Company"))
                            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, list.get(i).getText());
                        if (list.get(i).getLabel().equals("Profession"))
                            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, list.get(i).getText());
                        // Converts the stored date into the event's start date, for example
                        // "25/12/1980" becomes "1980-12-25".
                        if (list.get(i).getLabel().equals("Date Of Birth")) {
                            String oldDate="";
                            try {
                                // If the date cannot be parsed, oldDate stays "" and no event row
                                // is added.
                                oldDate = sdf1.format(sdf.parse(list.get(i).getText()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ContentValues bDay = new ContentValues();
                            bDay.put(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
                            bDay.put(ContactsContract.CommonDataKinds.Event.TYPE,
                                    ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
                            bDay.put(ContactsContract.CommonDataKinds.Event.START_DATE,
                                    oldDate);
                            if (!oldDate.equals(""))
                                desiredData.add(bDay);
                        }

                        // Same conversion as the birthday, stored as an anniversary;
                        // SimpleDateFormat is lenient by default, so "32/01/1990" becomes
                        // "1990-02-01" instead of failing.
                        if (list.get(i).getLabel().equals("Date Of Marriage")) {
                            String oldDate="";
                            try {
                                oldDate = sdf1.format(sdf.parse(list.get(i).getText()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ContentValues bDay = new ContentValues();
                            bDay.put(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
                            bDay.put(ContactsContract.CommonDataKinds.Event.TYPE,
                                    ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY);
                            bDay.put(ContactsContract.CommonDataKinds.Event.START_DATE,
                                    oldDate);
                            if (!oldDate.equals(""))
                                desiredData.add(bDay);
                        }

                    }
                }

                // All gathered rows go into one list under Insert.DATA; if nothing matched, the
                // list is empty and only the name and any plain extras are prefilled.
                intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, desiredData);

                mContext.startActivity(intent);

            }
        });


            // A new layout manager and a new MemberItemListAdapter2 are built on every bind, given
            // the whole detail list and this row's member id.
            holder.rvList.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
            adapter = new MemberItemListAdapter2(list,mContext,current.getMemberId());
            holder.rvList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // One row per member entry.
        return memberItemList.size();
    }

    /**
     * Prepends "91" to the number, so "12345" becomes "9112345", and puts the result into the
     * phone parameter of the send link.
     */
    public void sendWhatsapp(String mobile) {

        PackageManager packageManager = mContext.getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);
        try {
            String url = "91" + mobile;

            String url1 = "http://api.whatsapp.com/send?phone="+ url;
            i.setData(Uri.parse(url1));
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // skips the launch and shows the toast instead.
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            // setPackage limits the intent to that one package, and the chooser still wraps it.
            i.setPackage("com.whatsapp");
            mContext.startActivity(Intent.createChooser(i, "Share with"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(mContext, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }

}
