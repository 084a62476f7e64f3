/*
 * Shows the images of one gallery album (the "galleryId" extra) in a grid, titled with the
 * "galleryName" extra. Tapping an image opens ImageSliderActivity on all the album's images at
 * that position.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    TextView noData;
    /**
     * Image URLs in server order; the adapter wraps this same list and it is handed to
     * ImageSliderActivity as "imageList".
     */
    ArrayList<String> imageList;
    AlbumAdapter adapter;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;
    String galleryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("galleryName"));
        }
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        sharedPreferences = getSharedPreferences("userDetails", 0);
        galleryId = getIntent().getStringExtra("galleryId");

        noData = findViewById(R.id.noData);
        recyclerView = findViewById(R.id.recycler_view_album);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageList = new ArrayList<>();
        adapter = new AlbumAdapter();
        recyclerView.setAdapter(adapter);

        pd.show();
        new FetchDatas().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ImageHolder> {

        class ImageHolder extends RecyclerView.ViewHolder {
            ImageView image;

            ImageHolder(View view) {
                super(view);
                image = view.findViewById(R.id.iv_image);
            }
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_image, parent, false));
        }

        @Override
        public void onBindViewHolder(final ImageHolder holder, int position) {
            Glide.with(AlbumActivity.this).load(imageList.get(position)).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(AlbumActivity.this, ImageSliderActivity.class)
                            .putStringArrayListExtra("imageList", imageList)
                            .putExtra("position", holder.getAdapterPosition()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }
    }

    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> headers = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);
            return new NetworkCalls().networkCall(0, ApiUtil.BASE_GET_ALBUM + galleryId, null, headers, null, AlbumActivity.this, null, false);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                Log.e("Response", result.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                int code = Integer.parseInt(result.getString("code"));
                if (code == 10) {
                    JSONArray items = result.getJSONArray("data");
                    if (items.length() > 0) {
                        noData.setVisibility(View.GONE);
                        for (int i = 0; i < items.length(); i++) {
                            imageList.add(items.getJSONObject(i).getString("ImageUrl"));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", AlbumActivity.this, null);
            }
        }
    }
}
