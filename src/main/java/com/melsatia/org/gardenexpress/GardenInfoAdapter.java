/*
 * Binds each ChipPicInfo of an entry to a grid cell. A file whose type mentions "video" gets a
 * fixed player icon and opens VideoActivity with its URL. Any other file gets a Glide thumbnail
 * and opens ImagePagerActivity. The caller supplies the layout id, so the same adapter serves both
 * the three-column and the four-column grid.
 */
package com.melsatia.org.gardenexpress;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melsatia.org.R;
import com.melsatia.org.gardenexpress.video.VideoActivity;
import com.melsatia.org.util.GlideOptions;
import com.melsatia.org.util.adapter.BaseRecyclerAdapter;
import com.melsatia.org.util.adapter.SmartViewHolder;
import com.melsatia.org.util.model.ChipPicInfo;
import com.melsatia.org.util.photo.ImagePagerActivity;

import java.util.List;

public class GardenInfoAdapter extends BaseRecyclerAdapter {

    private Context context;
    private List<ChipPicInfo> list;

    public GardenInfoAdapter(Context context, List<ChipPicInfo> list, int layoutId) {
        super(list, layoutId);
        this.context = context;
        this.list = list;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, Object model, int pos) {
        final ChipPicInfo info = (ChipPicInfo) model;

        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.img);
        // file_type must be non-null, because contains is called on it. Any type without "video"
        // in it, including images, goes to the thumbnail branch.
        if(info.file_type.contains("video")){
            imageView.setImageResource(R.mipmap.video_player);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = info.file_url;
                    Intent intent = new Intent(context ,VideoActivity.class);
                    intent.putExtra("_video_file_path" ,url);
                    intent.putExtra("_video_type" ,1);
                    context.startActivity(intent);
                }
            });
        }else{
            // The suffix is added only to the thumbnail request; the click handler passes the
            // plain file_url on.
            Glide.with(context).asDrawable().load(info.file_url + "?imageView2/2/w/480/h/480").apply
                    (GlideOptions._options)
                    .into(imageView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context , ImagePagerActivity.class);

                    intent.putExtra("image_index", pos);
                    // Only this cell's URL is passed, as a one-element array.
                    intent.putExtra("image_urls", new String[]{info.file_url});
                    context.startActivity(intent);
                }
            });
        }
    }
}
