/*
 * Shows videos as rows of thumbnail and title. Each bind fills a cached holder from the VideoData
 * at that position and sets a click listener that starts VideoPlayer with the video URL. The list
 * is read live for position and count, so it must not change without the adapter being notified.
 */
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
import com.brivotra.clubapp.activities.VideoPlayer;
import com.brivotra.clubapp.models.VideoData;

import java.util.ArrayList;

/**
 * Video rows (thumbnail and title); a tap plays the video in VideoPlayer.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<VideoData> list;

    public VideoAdapter(Context mContext, ArrayList<VideoData> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Finds the two views once per created row, so binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView title;

        public MyViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.iv_video_thumb);
            title = view.findViewById(R.id.tv_video_title);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final VideoData data = list.get(position);
        holder.title.setText(data.getTitle());
        Glide.with(mContext).load(data.getThumbsUrl()).centerCrop().into(holder.thumb);
        // A new listener is set on every bind, so a recycled row opens the video of its current
        // item, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoPlayer.class);
                // The URL travels under the key "proxyUrl"; the receiving screen has to read that
                // same key.
                intent.putExtra("proxyUrl", data.getVideoUrl());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
