/*
 * Shows one member's profile: a cover image, a circular portrait, the name and a list of labelled
 * detail rows. The member arrives as a parcelable in the fragment arguments and is read in
 * onCreate. onCreateView then inflates the layout, connects the list to an adapter built on the
 * members list and creates the address buffers before calling getData. getData fills the views
 * from that parcelable and turns each non-null field into a row. It notifies the adapter once at
 * the end.
 */
package com.brivotra.clubapp.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.activities.ZoomImageActivity;
import com.brivotra.clubapp.adapters.MemberItemListAdapter;
import com.brivotra.clubapp.contracts.DashBoard;
import com.brivotra.clubapp.contracts.MemberContract;
import com.brivotra.clubapp.models.MemberData;
import com.brivotra.clubapp.models.MemberItemList;

import java.util.ArrayList;

public class MembersFragment extends Fragment {
    /**
     * Argument keys for the family id and position; the member itself is read under the literal
     * key "data".
     */
    private static final String ARG_PARAM1 = "familyId";
    private static final String ARG_PARAM2 = "position";

    private int position;

    RecyclerView listView;
    MemberItemListAdapter adapter;
    ArrayList<MemberItemList> members;
    View rootView;
    TextView name;
    ImageView image, header;
    String familyId;
    String coverUrl, imageUrl;
    /**
     * Builders for the joined address text. getData appends to home and office but never clears
     * them, so each call relies on onCreateView having just created them empty.
     */
    StringBuffer home, office, inlaw, extra;
    String memberId;
    DashBoard mdb;

    MemberContract.Members memberContract;

    boolean homeAdded = false, homeAdded1 = false;

    MemberData memberData;

    /**
     * Reads the arguments once. With no arguments memberData stays null, and getData dereferences
     * it without a check, so the fragment must be created with a "data" parcelable.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            familyId = getArguments().getString(ARG_PARAM1);
            position = getArguments().getInt(ARG_PARAM2);
            memberData = getArguments().getParcelable("data");
        }
    }

    /**
     * Rebuilds the row list from memberData. A field adds a row only when its getter returns
     * non-null, and an empty string is shown as "-". For example, an email of "" still gives an
     * Email row reading "-". Rows appear in the order of the checks below.
     */
    public void getData(){
        members.clear();
        memberId = memberData.getMemberId();

        // A cover URL counts only when it is longer than 10 characters. A shorter one loads the
        // placeholder drawable, and a null URL leaves the header as the layout set it. Only a
        // counted URL makes the header tappable to open the image in ZoomImageActivity.
        if(memberData.getCoverUrl() != null){
            if(memberData.getCoverUrl().length() > 10){
                this.coverUrl = memberData.getCoverUrl();
                Glide.with(getContext()).load(coverUrl).centerCrop().into(header);

                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ZoomImageActivity.class);
                        // The listener reads the coverUrl field at tap time, which holds the URL
                        // stored just above.
                        intent.putExtra("image", coverUrl);
                        startActivity(intent);
                    }
                });
            } else {
                Glide.with(getContext()).load(R.drawable.none).centerCrop().into(header);
            }
        }

        // The portrait follows the same length rule. All three branches go through the same kind
        // of bitmap target, so the real image and the placeholder are both drawn as circles.
        if(memberData.getImageUrl() != null){
            if(memberData.getImageUrl().length() > 10){
                this.imageUrl = memberData.getImageUrl();

                Glide.with(getContext()).
                        load(imageUrl)
                        .asBitmap()
                        .centerCrop()
                        .into(new BitmapImageViewTarget(image) {
                            // Loading as a bitmap lets setResource wrap the decoded image in a
                            // RoundedBitmapDrawable made circular before it reaches the view.
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(image.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                image.setImageDrawable(circularBitmapDrawable);
                            }
                        });

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ZoomImageActivity.class);
                        intent.putExtra("image", imageUrl);
                        startActivity(intent);
                    }
                });
            } else {
                Glide.with(getContext()).
                        load(R.drawable.none)
                        .asBitmap()
                        .centerCrop()
                        .into(new BitmapImageViewTarget(image) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(image.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                image.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        } else {
            Glide.with(getContext()).
                    load(R.drawable.none)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(image) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(image.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            image.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }


        // A null name leaves the TextView's layout text in place; an empty one shows "-".
        if(memberData.getName() != null){
            name.setText(memberData.getName().equals("")?"-":memberData.getName());
        }
        if(memberData.getGuardian() != null){
            // The third argument is true only for the email, mobile and phone rows in this method.
            members.add(new MemberItemList("Guardian Name",
                    memberData.getGuardian().equals("")? "-" : memberData.getGuardian(),false, familyId));
        }
        if(memberData.getDOB() != null){
            members.add(new MemberItemList("Date Of Birth",
                    memberData.getDOB().equals("") ? "-" : memberData.getDOB(),false, familyId));
        }

        if(memberData.getEmail() != null){
            members.add(new MemberItemList("Email",
                    memberData.getEmail().equals("")? "-" : memberData.getEmail(),true, familyId));
        }
        if(memberData.getEmail1() != null){
            members.add(new MemberItemList("Email1",
                    memberData.getEmail1().equals("") ? "-" : memberData.getEmail1(),true, familyId));
        }
        if(memberData.getMobile() != null){
            members.add(new MemberItemList("Mobile",
                    memberData.getMobile().equals("") ? "-" : memberData.getMobile(),true, familyId));
        }
        if(memberData.getMobile1() != null){
            members.add(new MemberItemList("Mobile 1",
                    memberData.getMobile1().equals("") ? "-" : memberData.getMobile1(),true, familyId));
        }
        if(memberData.getMobile2() != null){
            members.add(new MemberItemList("Mobile 2",
                    memberData.getMobile2().equals("") ? "-" : memberData.getMobile2(),true, familyId));
        }
        if(memberData.getOccupation() != null){
            members.add(new MemberItemList("Profession",
                    memberData.getOccupation().equals("") ? "-" : memberData.getOccupation(),false, familyId));
        }

        if(memberData.getBusinessType() != null){
            members.add(new MemberItemList("Company",
                    memberData.getBusinessType().equals("") ? "-" : memberData.getBusinessType(),false, familyId));
        }
        if(memberData.getOfficePhone() != null){
            members.add(new MemberItemList("Phone (Office)",
                    memberData.getOfficePhone().equals("") ? "-" : memberData.getOfficePhone(),true, familyId));
        }

        if(memberData.getFacebookUrl() != null){
            members.add(new MemberItemList("Facebook",
                    memberData.getFacebookUrl().equals("") ? "-" : memberData.getFacebookUrl(),false, familyId));
        }
        if(memberData.getTwitterUrl() != null){
            members.add(new MemberItemList("Twitter",
                    memberData.getTwitterUrl().equals("") ? "-" : memberData.getTwitterUrl(),false, familyId));
        }
        // LinkedIn and Website pass the value unchanged, so an empty string gives a row with an
        // empty value instead of "-".
        if(memberData.getLinkedinUrl() != null){
            members.add(new MemberItemList("LinkedIn",
                    memberData.getLinkedinUrl(),false, familyId));
        }
        if(memberData.getWebsiteUrl() != null){
            members.add(new MemberItemList("Website",
                    memberData.getWebsiteUrl(),false, familyId));
        }

        // Gender is stored as a code. "1" shows Male, and any other non-null value, including "",
        // shows Female.
        if(memberData.getGender() != null){
            if(memberData.getGender().equals("1")){
                members.add(new MemberItemList("Gender", "Male",false, familyId));
            } else {
                members.add(new MemberItemList("Gender", "Female",false, familyId));
            }
        }

        // Codes "1" to "8" map in order to O+, O-, A+, A-, B+, B-, AB+ and AB-, so "5" gives B+.
        // Any other non-null code, such as "" or "9", shows "-".
        if(memberData.getBloodGroup() != null){
            switch (memberData.getBloodGroup()){
                case "1":
                    members.add(new MemberItemList("Blood Group", "O+",false, familyId));
                    break;
                case "2":
                    members.add(new MemberItemList("Blood Group", "O-",false, familyId));
                    break;
                case "3":
                    members.add(new MemberItemList("Blood Group", "A+",false, familyId));
                    break;
                case "4":
                    members.add(new MemberItemList("Blood Group", "A-",false, familyId));
                    break;
                case "5":
                    members.add(new MemberItemList("Blood Group", "B+",false, familyId));
                    break;
                case "6":
                    members.add(new MemberItemList("Blood Group", "B-",false, familyId));
                    break;
                case "7":
                    members.add(new MemberItemList("Blood Group", "AB+",false, familyId));
                    break;
                case "8":
                    members.add(new MemberItemList("Blood Group", "AB-",false, familyId));
                    break;
                default:
                   members.add( new MemberItemList("Blood Group", "-",false, familyId));
                    break;
            }
        }

        // The Home Address row appears when at least one of the five parts is non-null. The
        // address is appended as is and each later non-empty part goes on a new line. A state code
        // equal to the text "null" is dropped like an empty one. Example: address "12 Lake Rd",
        // area "", pin "400001", city null and state "null" give "12 Lake Rd\n400001". If every
        // part is empty the row shows "-".
        if(memberData.getHomeAddress() != null
                || memberData.getHomeAreaCode() != null
                || memberData.getHomePincode() != null
                || memberData.getHomeCityCode() != null
                || memberData.getHomeStateCode() != null){
            homeAdded1 = true;
            if(memberData.getHomeAddress() != null){
                home.append(memberData.getHomeAddress().equals("") ? "" : memberData.getHomeAddress());
            }
            if(memberData.getHomeAreaCode() != null){
                home.append(memberData.getHomeAreaCode().equals("") ? "" : "\n" + memberData.getHomeAreaCode());
            }
            if(memberData.getHomePincode() != null){
                home.append(memberData.getHomePincode().equals("") ? "" : "\n" + memberData.getHomePincode());
            }
            if(memberData.getHomeCityCode() != null){
                home.append(memberData.getHomeCityCode().equals("") ? "" : "\n" + memberData.getHomeCityCode());
            }
            if(memberData.getHomeStateCode() != null){
                home.append((memberData.getHomeStateCode().equals("") || memberData.getHomeStateCode().equals("null")) ? "" : "\n" + memberData.getHomeStateCode());
            }


            members.add(new MemberItemList("Home Address", home.toString().equals("") ? "-" : home.toString(),false, familyId));
        }

        if(memberData.getHomePhone() != null){
            members.add(new MemberItemList("Phone (Home)",
                    memberData.getHomePhone().equals("") ? "-" : memberData.getHomePhone(),true, familyId));
        }

        // Built by the same rules as the home address, in its own buffer, and shown as the Office
        // Address row.
        if(memberData.getOfficeAddress() != null
                || memberData.getOfficeAreaCode() != null
                || memberData.getOfficePincode() != null
                || memberData.getOfficeCityCode() != null
                || memberData.getOfficeStateCode() != null){

            if(memberData.getOfficeAddress() != null){
                office.append(memberData.getOfficeAddress().equals("") ? "" : memberData.getOfficeAddress());
            }
            if(memberData.getOfficeAreaCode() != null){
                office.append(memberData.getOfficeAreaCode().equals("") ? "" : "\n" + memberData.getOfficeAreaCode());
            }
            if(memberData.getOfficePincode() != null){
                office.append(memberData.getOfficePincode().equals("") ? "" : "\n" + memberData.getOfficePincode());
            }
            if(memberData.getOfficeCityCode() != null){
                office.append(memberData.getOfficeCityCode().equals("") ? "" : "\n" + memberData.getOfficeCityCode());
            }
            if(memberData.getOfficeStateCode() != null){
                office.append((memberData.getOfficeStateCode().equals("") || memberData.getOfficeStateCode().equals("null")) ? "" : "\n" + memberData.getOfficeStateCode());
            }


            members.add(new MemberItemList("Office Address", office.toString().equals("") ? "-" : office.toString(),false, familyId));
        }


        // One notification after all adds covers every row added above.
        adapter.notifyDataSetChanged();
    }

    /**
     * getData writes to name, image, header, members, adapter and both buffers, so all of them
     * must be assigned before it is called at the end.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_members, container, false);

        listView = rootView.findViewById(R.id.details_list);
        name = rootView.findViewById(R.id.name);
        image = rootView.findViewById(R.id.image);
        header = rootView.findViewById(R.id.header);

        mdb = new DashBoard(getContext());

        // The adapter is built on this list, and getData clears and refills this same instance
        // rather than assigning a new one.
        members = new ArrayList<>();
        adapter = new MemberItemListAdapter(members, getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adapter);
        // Turns off the list's own nested scrolling so an enclosing scrolling parent in the layout
        // moves it.
        listView.setNestedScrollingEnabled(false);

        home = new StringBuffer();
        office = new StringBuffer();
        inlaw = new StringBuffer();
        extra = new StringBuffer();


        getData();

        return rootView;
    }
}
