package com.brivotra.clubapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.activities.FamilyDetailsActivity;
import com.brivotra.clubapp.activities.NewMembersDetailsActivity;
import com.brivotra.clubapp.models.SimpleMemberData;

import java.util.List;

/**
 * Member directory rows: photo, member and spouse with their mobiles, profession, blood group,
 * native place and area/city. A tap opens the family's details (the screen chosen by the club's
 * memberListType setting). The context is the application
 * context, so activities are started as a new task.
 */
public class MembersAdapterOnline extends RecyclerView.Adapter<MembersAdapterOnline.MyViewHolder> {

    private Context mContext;
    private List<SimpleMemberData> list;

    public MembersAdapterOnline(Context mContext, List<SimpleMemberData> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, spouse, mobiles, profession, bloodGroup, nativePlace, area;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_member_image);
            name = view.findViewById(R.id.tv_member_name);
            spouse = view.findViewById(R.id.tv_spouse_name);
            mobiles = view.findViewById(R.id.tv_mobiles);
            profession = view.findViewById(R.id.tv_profession);
            bloodGroup = view.findViewById(R.id.tv_blood_group);
            nativePlace = view.findViewById(R.id.tv_native_place);
            area = view.findViewById(R.id.tv_area);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_member_online, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SimpleMemberData data = list.get(position);

        // Image URLs of 10 characters or fewer count as no image, as elsewhere in the app.
        if (data.getImage() != null && data.getImage().length() > 10) {
            Glide.with(mContext).load(data.getImage()).centerCrop().error(R.drawable.none).into(holder.image);
        } else {
            Glide.with(mContext).load(R.drawable.none).centerCrop().into(holder.image);
        }
        show(holder.name, data.getName());
        show(holder.spouse, data.getSpouseName());
        show(holder.mobiles, join(data.getMemberMobile(), data.getSpouseMobile()));
        show(holder.profession, data.getProfession());
        show(holder.bloodGroup, data.getBloodGroup());
        show(holder.nativePlace, data.getNativePlace());
        show(holder.area, join(data.getHomeAreaCode(), data.getHomeCityCode()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The club's memberListType setting (stored by the splash) "2" picks the tabbed family
                // screen; any other value, or none, the member details list.
                boolean tabs = mContext.getSharedPreferences("userDetails", Context.MODE_PRIVATE).getString("memberListType", "").equals("2");
                Intent intent = new Intent(mContext, tabs ? FamilyDetailsActivity.class : NewMembersDetailsActivity.class);
                intent.putExtra("familyId", data.getFamilyId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Shows the value, or hides the view when it is null, empty or the text "null".
     */
    private void show(TextView view, String value) {
        if (value == null || value.equals("") || value.equals("null")) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(value);
            view.setVisibility(View.VISIBLE);
        }
    }

    private String join(String first, String second) {
        if (second == null || second.equals("") || second.equals("null")) {
            return first;
        }
        if (first == null || first.equals("") || first.equals("null")) {
            return second;
        }
        return first + ", " + second;
    }
}
