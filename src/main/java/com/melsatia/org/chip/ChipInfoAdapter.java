/*
 * Binds each ChipPicInfo to a grid cell by loading its image with Glide. The caller picks the cell
 * layout through itemLayoutId. Tapping a cell opens ImagePagerActivity at that position with the
 * URLs of every picture in the list.
 */
package com.melsatia.org.chip;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melsatia.org.R;
import com.melsatia.org.util.GlideOptions;
import com.melsatia.org.util.adapter.BaseRecyclerAdapter;
import com.melsatia.org.util.adapter.SmartViewHolder;
import com.melsatia.org.util.model.ChipPicInfo;
import com.melsatia.org.util.photo.ImagePagerActivity;

import java.util.List;

public class ChipInfoAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * The same list is given to the base adapter. It is kept here so a click can build the full
     * URL array.
     */
    private List<ChipPicInfo> list;

    public ChipInfoAdapter(Context context, List<ChipPicInfo> listDatas, int itemLayoutId) {
        super(listDatas, itemLayoutId);
        this.context = context;
        this.list = listDatas;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, Object model, final int pos) {
        final ChipPicInfo info = (ChipPicInfo) model;
        Log.e("aaaa","444444");
        ImageView img = holder.itemView.findViewById(R.id.img);
        // The fixed query suffix goes only on the grid image. The pager below gets the plain
        // file_url values.
        Glide.with(context).asDrawable().load(info.file_url + "?imageView2/2/w/480/h/480").apply(GlideOptions._options).into(img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ImagePagerActivity.class);
                //这里传递的参数
                intent.putExtra("image_index", pos);
                intent.putExtra("showLocalPic", false);
                String[] urls = new String[list.size()];
                for(int i = 0;i < list.size();i++){
                    urls[i] = list.get(i).file_url;
                }
                intent.putExtra("image_urls",urls);
                context.startActivity(intent);
            }
        });
    }

}
