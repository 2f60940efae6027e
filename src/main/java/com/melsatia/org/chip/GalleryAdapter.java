/*
 * Shows a record's pictures as thumbnails, one item for each ChipPicInfo in the record's listPic.
 */
package com.melsatia.org.chip;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melsatia.org.R;
import com.melsatia.org.util.GlideOptions;
import com.melsatia.org.util.adapter.BaseRecyclerAdapter;
import com.melsatia.org.util.adapter.SmartViewHolder;
import com.melsatia.org.util.model.ChipInfo;
import com.melsatia.org.util.model.ChipPicInfo;

/** A record's pictures as a row of thumbnails in its list row. */
public class GalleryAdapter extends BaseRecyclerAdapter {

    private final Context context;

    public GalleryAdapter(Context context, ChipInfo info) {
        // The base class copies listPic, so later changes to it show only through addItemValue.
        super(info.listPic, R.layout.chip_gallery_item);
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, Object model, int position) {
        ImageView img = holder.itemView.findViewById(R.id.img);
        // The fixed query suffix is appended to file_url as it stands, and the GlideOptions disk
        // cache keeps both the fetched data and the decoded result.
        Glide.with(context).asDrawable().load(((ChipPicInfo) model).file_url + "?imageView2/2/w/480/h/480").apply(GlideOptions._options).into(img);
    }
}
