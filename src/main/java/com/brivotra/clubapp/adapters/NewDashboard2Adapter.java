/*
 * Binds a dashboard list in which the entry with id 45 becomes a profile header and every other
 * entry becomes an image tile. getItemViewType picks view type 0 or 2 from the id,
 * onCreateViewHolder inflates the matching layout into a ProfileViewHolder or a ViewHolder, and
 * onBindViewHolder switches on the same two values, so all three must agree. The header reads the
 * member's name and photo URL from the "userDetails" preferences each time it is bound. When
 * tapped, both kinds of view start the intent that DashboardIntent builds from the item's id and
 * text. Tiles are sized from the screen width, which needs the context to be an Activity, and each
 * tile also carries a hidden carousel wired to the ad list.
 */
package com.brivotra.clubapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.AdData;
import com.brivotra.clubapp.util.DashboardIntent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NewDashboard2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate layouts, start Glide requests, read preferences and start activities; the
     * tile sizing casts it to Activity.
     */
    Context mContext;
    int[] sampleImages = {R.drawable.a1,R.drawable.a2,R.drawable.a3};
    /**
     * Positions index straight into this list, which is the same list object passed to the
     * constructor.
     */
    ArrayList<DashboardList> items = new ArrayList<>();
    /**
     * Refilled from the "userDetails" preferences each time the profile header is bound, together
     * with member_image_url.
     */
    String member_name;
    String member_image_url;
    /**
     * Indexed by carousel position in both the image listener and the click listener, so carousel
     * positions must stay within its size.
     */
    ArrayList<AdData> adData;
    /**
     * Keeps only the context, the dashboard entries and the ad list; the columns, name and url
     * arguments are not stored.
     */
    public NewDashboard2Adapter(Context context, int columns, ArrayList<DashboardList> data, ArrayList<AdData> adData, String name , String url) {
        this.adData = adData;
        this.mContext = context;
        items = data;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v;
        if (viewType == 0) {
            v = inflater.inflate(R.layout.profile_item, parent, false);
            holder = new ProfileViewHolder(v);
            return holder;
        } else {
            v = inflater.inflate(R.layout.dashboard2_item, parent, false);
            holder = new ViewHolder(v);
            return holder;
        }
    }

    // The item with id 45 is the profile header; everything else is a dashboard tile
    @Override
    public int getItemViewType(int position) {
        // Only the id is compared, so every entry with id 45 is bound as a header, wherever it
        // sits in the list.
        if (items.get(position).getId() == 45)
            return 0;
        else
            return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is looked up once and captured by the click lambdas below, so each bind
        // replaces a recycled holder's listeners with ones for the new item.
        final DashboardList item = items.get(position);

        switch (holder.getItemViewType()) {
            case 0:
                // The cast holds because onCreateViewHolder builds a ProfileViewHolder for type 0.
                final ProfileViewHolder f = (ProfileViewHolder) holder;

                if (item != null) {
                    try {
                        if (item.getId() == 45) {
                            // Width fills the parent and height wraps the content; the same params
                            // object is applied again when the background bitmap arrives.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            f.rlProfileSection.setLayoutParams(params);

                            // The username and imageUrl keys read as "" when they are absent.
                            SharedPreferences sharedPreferences = mContext.getSharedPreferences("userDetails", Context.MODE_PRIVATE);

                            member_name = sharedPreferences.getString("username","");
                            member_image_url = sharedPreferences.getString("imageUrl", "");
                            // Both a Java null and the literal text "null" count as no background
                            // image.
                            if(item.getImage() != null) {
                                if (!item.getImage().equals("null")) {
                                    // The image is loaded as a Bitmap into a SimpleTarget, not
                                    // into an ImageView, because the result becomes the layout's
                                    // background drawable rather than an image source.
                                    Glide.with(mContext).load(item.getImage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            BitmapDrawable background = new BitmapDrawable(mContext.getResources(), resource);

                                            f.rlProfileSection.setLayoutParams(params);
                                            f.rlProfileSection.setBackground(background);
                                        }
                                    });
                                }
                            }

                            // Only a null or the literal text "null" falls back to the bundled
                            // none drawable.
                            if (member_image_url != null && !member_image_url.equals("null")) {
                                Glide.with(mContext).load(member_image_url).into(f.civ_profile_image);
                            } else {
                                Glide.with(mContext).load(R.drawable.none).into(f.civ_profile_image);
                            }

                            f.tv_member_name.setText(member_name);

                        }

                    } catch (Exception e) {

                    }

                }
                // Tapping the header starts whatever DashboardIntent resolves for this item;
                // nothing starts when getIntent returns null.
                f.rlProfileSection.setOnClickListener(v -> {
                    if (item != null) {

                        Intent intent1 = new DashboardIntent(mContext, item.getId(), item.getText()).getIntent();
                        if (intent1 != null) {
                            mContext.startActivity(intent1);
                        }

                    }

                });

                break;
            case 2:
                final ViewHolder h = (ViewHolder) holder;
                // The carousel is hidden, yet its image and click listeners are still attached on
                // every bind.
                h.carouselView.setVisibility(View.GONE);
                h.carouselView.setImageListener(new ImageListener() {
                @Override
                public void setImageForPosition(int position, ImageView imageView) {
                    Log.e("here image url", adData.get(position).getImageUrl());
                    // thumbnail(0.5f) first shows a half-size version of the same request while
                    // the full image loads.
                    Glide.with(mContext).load(adData.get(position).getImageUrl()).thumbnail(0.5f).into(imageView);
                }
            });

                h.carouselView.setImageClickListener(new ImageClickListener() {
                @Override
                public void onClick(final int position) {
                    // The ad name is the message; the Website and Call buttons are each added only
                    // when their field is neither null nor the text "null".
                    final AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
                    builderSingle.setMessage(adData.get(position).getAdName());

                    if (adData.get(position).getAdLink() != null && !adData.get(position).getAdLink().equals("null")) {
                        builderSingle.setPositiveButton( "Website",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(adData.get(position).getAdLink()));
                                // ACTION_VIEW hands the ad link to whichever app claims that URI.
                                mContext.startActivity(i);
                            }
                        });
                    }
                    if (adData.get(position).getAdContact() != null && !adData.get(position).getAdContact().equals("null")) {
                        builderSingle.setNegativeButton("Call",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL opens the dialer with "tel:" plus the contact filled
                                // in, without placing the call.
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+adData.get(position).getAdContact()));
                                mContext.startActivity(callIntent);
                            }
                        });
                    }
                    AlertDialog alertDialog = builderSingle.create();
                    // The dialog is shown unless both link and contact are the literal "null"; a
                    // link of "null" with any other contact still shows it, with only the Call
                    // button.
                    if (!(adData.get(position).getAdLink().equals("null")) || !adData.get(position).getAdContact().equals("null"))
                        alertDialog.show();
                }
            });

                try {
                    if (item.getImage() != null) {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int screenWidth = displayMetrics.widthPixels;

                        screenWidth -= 12;

                        // Three tiles per row
                        ViewGroup.LayoutParams layoutParams = h.image.getLayoutParams();
                        // Worked example: a 1080 px screen becomes 1068 after subtracting 12, a
                        // third of that is 356, and the tile width is 326 px.
                        layoutParams.width = ((screenWidth / 3) - 30);
                        h.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        h.image.setPadding(10, 10, 10, 10);
                        h.image.setVisibility(View.VISIBLE);
                        h.image.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        //request a bitmap from glide; binding the view again drops its earlier request
                        Glide.with(mContext).load(item.getImage()).asBitmap()
                                .placeholder(R.color.grey)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(h.image) {
                            // Existing comment aside, the bitmap set here replaces the grey
                            // placeholder once scaling is done.
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Scaled to the tile width set above; the measured width is 0
                                // until the tile is laid out.
                                Bitmap bitmap = scaleToFitWidth(resource, layoutParams.width);
                                h.image.setImageBitmap(bitmap);
                            }

                            // Left empty so that clearing the request does not swap the shown
                            // bitmap for the placeholder.
                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                        });
                    }
                    // Attached even when the item has no image, so a tile without a picture still
                    // opens its screen.
                    h.image.setOnClickListener(v -> {
                        if (item != null) {

                            Intent intent = new DashboardIntent(mContext, item.getId(), item.getText()).getIntent();
                            if (intent != null) {
                                mContext.startActivity(intent);
                            }

                        }

                    });
                } catch (Exception e) {

                }
                break;
        }
    }


    /**
     * Keeps the aspect ratio: factor is the target width over the bitmap width, and the height is
     * scaled by the same factor and truncated; for example 800×600 scaled to 326 gives a factor of
     * 0.4075 and a height of 244. Filtering is on to smooth the resize.
     */
    public static Bitmap scaleToFitWidth(Bitmap b, int width) {
        float factor = width / (float) b.getWidth();
        Log.d("DashboardAdapter2","factor" + factor);
        return Bitmap.createScaledBitmap(b, width,
                (int) (b.getHeight()* factor), true);
    }

    @Override
    public int getItemCount() {
        // Counts every entry, the header included.
        return items.size();
    }

    /**
     * Holds the views of dashboard2_item, which are the carousel (hidden when bound) and the tile
     * image.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        CarouselView carouselView;
        ImageView image;


        public ViewHolder(View itemView) {
            super(itemView);
            carouselView = (CarouselView) itemView.findViewById(R.id.carouselView);
            image = (ImageView) itemView.findViewById(R.id.imageView);

        }

    }

    /**
     * Holds profile_item's header layout, its circular photo and its name text.
     */
    protected class ProfileViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civ_profile_image;
        TextView tv_member_name;
        RelativeLayout rlProfileSection;

        public ProfileViewHolder(View itemView) {
            super(itemView);
            rlProfileSection = (RelativeLayout) itemView.findViewById(R.id.rl_profile_section);
            civ_profile_image = (CircleImageView)itemView.findViewById(R.id.civ_profile_image);
            tv_member_name = (TextView)itemView.findViewById(R.id.tv_member_name);
        }

    }
}
