/*
 * Binds a list of ProjectsData to project cards in a RecyclerView. Each bind sets the image, the
 * texts and a combined contact line, and hides every view whose value is absent. Visibility is set
 * both ways on every bind, so a recycled card shows nothing left over from an earlier project.
 * hasText decides what counts as absent, and show applies that test to each TextView. A tap opens
 * a dialog with the detailed description when the project has one.
 */
package com.brivotra.clubapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.ProjectsData;
import com.brivotra.clubapp.util.Utility;

import java.util.List;

/**
 * Project cards: image, name, date, location, description, phone/mobile and link. A tap shows the
 * detailed description.
 */
public class ProjectsAdapter extends RecyclerView.Adapter<ProjectsAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied; changes to it appear only after the owner notifies the
     * adapter.
     */
    private List<ProjectsData> list;

    public ProjectsAdapter(Context mContext, List<ProjectsData> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, date, location, description, contact, link;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_project_image);
            name = view.findViewById(R.id.tv_project_name);
            date = view.findViewById(R.id.tv_project_date);
            location = view.findViewById(R.id.tv_project_location);
            description = view.findViewById(R.id.tv_project_description);
            contact = view.findViewById(R.id.tv_project_contact);
            link = view.findViewById(R.id.tv_project_link);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with mContext instead of the parent's context; attachToRoot is false because
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_project, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ProjectsData data = list.get(position);
        // Image URLs of 4 characters or fewer count as no image.
        if (hasText(data.getImageUrl()) && data.getImageUrl().length() > 4) {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(data.getImageUrl()).centerCrop().into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        show(holder.name, data.getName());
        show(holder.date, data.getDate());
        show(holder.location, data.getLocation());
        show(holder.description, data.getDescription());
        // Joins phone and mobile with a comma: phone "123" and mobile "987" give "123, 987",
        // either one alone is shown by itself, and with neither the text is "" and the view is
        // hidden.
        String contact = hasText(data.getPhone()) ? data.getPhone() : "";
        if (hasText(data.getMobile())) {
            contact = contact.length() > 0 ? contact + ", " + data.getMobile() : data.getMobile();
        }
        show(holder.contact, contact);
        show(holder.link, data.getProjectLink());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a card with no detailed description does nothing.
                if (hasText(data.getDetailedDescription())) {
                    Utility.dialog(data.getDetailedDescription(), mContext, null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * False for null, empty and the text "null" (a JSON null read with getString).
     */
    private boolean hasText(String value) {
        return value != null && !value.equals("") && !value.equals("null");
    }

    /**
     * Sets visibility in both branches, so a view hidden for one project is shown again when the
     * holder is rebound to another.
     */
    private void show(TextView view, String value) {
        if (hasText(value)) {
            view.setText(value);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
