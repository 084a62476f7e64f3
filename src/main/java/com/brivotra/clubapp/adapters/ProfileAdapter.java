/*
 * Binds a family's ProfileData list into profile_list_row cards in a RecyclerView, showing each
 * person's name and circular photo and routing taps to a screen chosen by the numeric memberId.
 * memberId 1 goes to EditMember, 2 to EditSpouse, 3 to 99 to EditChild, 100 to EditResidence and
 * 101 to BusinessDetailsActivity. Each screen receives either the row's ProfileData as a
 * Parcelable under "data" or its familyId. Rows other than 100 and 101 also report photo taps back
 * through the ItemClickListener. Only the last row shows the residence card.
 */
package com.brivotra.clubapp.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.activities.BusinessDetailsActivity;
import com.brivotra.clubapp.activities.EditChild;
import com.brivotra.clubapp.activities.EditMember;
import com.brivotra.clubapp.activities.EditResidence;
import com.brivotra.clubapp.activities.EditSpouse;
import com.brivotra.clubapp.models.ProfileData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.MyViewHolder> {

    /**
     * The list is held by reference, not copied; binding and getItemCount read it directly, so any
     * change to it needs a notify call on this adapter.
     */
    private List<ProfileData> listProfile;

    /**
     * Receives photo taps for ordinary members and must be non-null when such rows exist, because
     * the tap calls it without a check.
     */
    private ItemClickListener itemClickListener;

    public ProfileAdapter(List<com.brivotra.clubapp.models.ProfileData> listProfile,ItemClickListener itemClickListener) {
        this.listProfile = listProfile;
        this.itemClickListener=itemClickListener;
    }

    /**
     * Caches the row's views once at creation, so each bind only reassigns their content, layout
     * params and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        CircleImageView image;
        CardView residenceCard, businessCard;
        LinearLayout l1, l2,l3;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.profileListName);
            image = (CircleImageView) view.findViewById(R.id.profileListImage);
            residenceCard = (CardView) view.findViewById(R.id.profile_residence);
            businessCard = (CardView) view.findViewById(R.id.profile_business);
            l1 = (LinearLayout) view.findViewById(R.id.linear1);
            l2 = (LinearLayout) view.findViewById(R.id.linear2);
            l3 = (LinearLayout) view.findViewById(R.id.linear3);
        }
    }


    @Override
    public ProfileAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_list_row, parent, false);

        return new ProfileAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // data is final so the click listeners created below can still read it after this method
        // returns.
        final ProfileData data = listProfile.get(position);

        holder.name.setText(data.getName());
        // Only the final position shows the residence card. Every other row hides both cards, so a
        // view recycled from the last row loses them when it is reused.
        if(position==listProfile.size()-1){
            holder.residenceCard.setVisibility(View.VISIBLE);
        }else{
            holder.residenceCard.setVisibility(View.GONE);
            holder.businessCard.setVisibility(View.GONE);
        }

        // A URL is loaded only when it is longer than 10 characters; a null or shorter value shows
        // the none drawable, and a failed load also falls back to it.
        if(data.getImageUrl()!=null){
            if(data.getImageUrl().length()>10) {
                Glide.with(holder.image.getContext())
                        .load(data.getImageUrl())
                        .asBitmap()
                        .centerCrop()
                        .error(R.drawable.none)
                        .into(new BitmapImageViewTarget(holder.image) {
                            // Wraps the decoded bitmap in a circular RoundedBitmapDrawable, so the
                            // photo is clipped to a circle before it reaches the image view.
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(holder.image.getContext().getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                holder.image.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }else{
                // A short value counts as no photo, and the none drawable still gets the same
                // circular treatment.
                Glide.with(holder.image.getContext())
                        .load(R.drawable.none)
                        .asBitmap()
                        .centerCrop()
                        .into(new BitmapImageViewTarget(holder.image) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(holder.image.getContext().getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                holder.image.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        }else {
            // A null URL takes the same placeholder path as a short one.
            Glide.with(holder.image.getContext())
                    .load(R.drawable.none)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(holder.image) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(holder.image.getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.image.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }


        holder.residenceCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning clickable off stops further taps from starting a second screen; the next
                // bind makes the card clickable again, because setOnClickListener does so.
                holder.residenceCard.setClickable(false);
                Intent intent = new Intent(holder.itemView.getContext(), EditResidence.class);
                Bundle bundle = new Bundle();
                // Always sends the first list item to EditResidence, not this row's data.
                ProfileData myData = listProfile.get(0);
                bundle.putParcelable("data", myData);
                intent.putExtras(bundle);
                holder.itemView.getContext().startActivity(intent);
            }
        });




        holder.businessCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.itemView.getContext(), BusinessDetailsActivity.class);
                // Only the familyId is passed, under the key "familyId".
                intent.putExtra("familyId",data.getFamilyId());
                holder.itemView.getContext().startActivity(intent);            }
        });

        // memberId must parse as an integer, or parseInt throws NumberFormatException and binding
        // fails. Any id other than 100 and 101 shows l3, sets l1 to zero width with weight 0.5,
        // and forwards photo taps to itemClicked with this row's position.
        if (Integer.parseInt(data.getMemberId()) != 100 && Integer.parseInt(data.getMemberId()) != 101) {
            holder.l3.setVisibility(View.VISIBLE);
            // Zero width plus a weight lets the LinearLayout share space by weight: 0.5 here
            // against 0.8 for ids 100 and 101.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);
            holder.l1.setLayoutParams(params);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, so it reflects where the row
                    // was when it was last bound.
                    itemClickListener.itemClicked(position);
                }
            });
        }

        // Id 101 hides l3, widens l1 to weight 0.8, and opens BusinessDetailsActivity for the
        // family when l1 is tapped; l2 does nothing on this row.
        if(data.getMemberId().equals("101")){
            holder.l3.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);
            holder.l1.setLayoutParams(params);
            holder.l2.setOnClickListener(null);
            holder.l1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.l1.setClickable(false);
                    Intent intent = new Intent(holder.itemView.getContext(), BusinessDetailsActivity.class);
                    intent.putExtra("familyId",data.getFamilyId());
                    holder.itemView.getContext().startActivity(intent);
                }
            });
        }

        // Id 100 uses the same 0.8 layout as id 101, but both l1 and l2 open EditResidence with
        // this row's data.
        if(data.getMemberId().equals("100")){
            holder.l3.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);
            holder.l1.setLayoutParams(params);

            holder.l1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.l1.setClickable(false);
                    Intent intent = new Intent(holder.itemView.getContext(), EditResidence.class);
                    Bundle bundle = new Bundle();
                    // This sends the row's own data, unlike the residence card, which always sends
                    // the first item.
                    bundle.putParcelable("data", data);
                    intent.putExtras(bundle);
                    holder.itemView.getContext().startActivity(intent);
                }
            });
            holder.l2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.l2.setClickable(false);
                    Intent intent = new Intent(holder.itemView.getContext(), EditResidence.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", data);
                    intent.putExtras(bundle);
                    holder.itemView.getContext().startActivity(intent);
                }
            });
        }
        else if(Integer.parseInt(data.getMemberId()) > 2 && Integer.parseInt(data.getMemberId())<100) {
            holder.l1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.l1.setClickable(false);
                    Intent intent = new Intent(holder.itemView.getContext(), EditChild.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", data);
                    intent.putExtras(bundle);
                    holder.itemView.getContext().startActivity(intent);
                }
            });
            holder.l2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.l2.setClickable(false);
                    Intent intent = new Intent(holder.itemView.getContext(), EditChild.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", data);
                    intent.putExtras(bundle);
                    holder.itemView.getContext().startActivity(intent);

                }
            });
        }
        else if(Integer.parseInt(data.getMemberId()) == 2) {
            holder.l2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.l2.setClickable(false);
                    Intent intent = new Intent(holder.itemView.getContext(), EditSpouse.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", data);
                    intent.putExtras(bundle);
                    holder.itemView.getContext().startActivity(intent);

                }
            });
            holder.l1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.l1.setClickable(false);
                    Intent intent = new Intent(holder.itemView.getContext(), EditSpouse.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", data);
                    intent.putExtras(bundle);
                    holder.itemView.getContext().startActivity(intent);

                }
            });
        }

        else if(Integer.parseInt(data.getMemberId()) == 1) {
            holder.l2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.l2.setClickable(false);
                    Intent intent = new Intent(holder.itemView.getContext(), EditMember.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", data);
                    intent.putExtras(bundle);
                    holder.itemView.getContext().startActivity(intent);

                }
            });

            holder.l1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.l1.setClickable(false);
                    Intent intent = new Intent(holder.itemView.getContext(), EditMember.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", data);
                    intent.putExtras(bundle);
                    holder.itemView.getContext().startActivity(intent);
                }
            });
        }
    }



    /**
     * Reads the shared list's size directly, so the count follows listProfile as long as every
     * change is followed by a notify call.
     */
    @Override
    public int getItemCount() {
        return listProfile.size();
    }

    /**
     * The hosting screen supplies this callback; itemClicked receives the adapter position of a
     * tapped member photo.
     */
    public interface ItemClickListener{
        void itemClicked(int position);
        void moreClicked(int position);
    }
}
