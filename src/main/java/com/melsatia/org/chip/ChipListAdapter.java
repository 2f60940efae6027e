/*
 * Binds each ChipInfo to a row: id, name, the part of create_date before the first space and a
 * picture count, plus a horizontal nested list of its pictures driven by GalleryAdapter. Tapping a
 * row opens ChipInfoActivity with that ChipInfo as the "chip_info" extra.
 */
package com.melsatia.org.chip;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.R;
import com.melsatia.org.util.adapter.BaseRecyclerAdapter;
import com.melsatia.org.util.adapter.SmartViewHolder;
import com.melsatia.org.util.model.ChipInfo;

import java.util.List;

public class ChipListAdapter extends BaseRecyclerAdapter {

    private Context context;
    /**
     * Refers only to the gallery adapter of the most recently bound row, because each bind creates
     * a new one.
     */
    private GalleryAdapter mAdapter = null;

    public ChipListAdapter(Context context, List<ChipInfo> values, int layoutId) {
        super(values, layoutId);
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, Object model, int position) {
        final ChipInfo info = (ChipInfo) model;
        holder.text(R.id.chip_id, info.id);
        holder.text(R.id.chip_name, info.name);
        // create_date and listPic must be non-null. split(" ")[0] keeps the text before the first
        // space, and a value with no space is shown whole.
        holder.text(R.id.chip_date, info.create_date.split(" ")[0]);
        holder.text(R.id.chip_pic_num, info.listPic.size() + "张");

        // A RecyclerView cannot share a layout manager, so each bind, including a bind onto a
        // recycled row, builds its own horizontal one.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        RecyclerView recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.pic_list);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new GalleryAdapter(context, info);
        recyclerView.setAdapter(mAdapter);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChipInfoActivity.class);
                // Passing ChipInfo as an extra needs it to be Parcelable or Serializable for a
                // putExtra overload to accept it.
                intent.putExtra("chip_info", info);
                context.startActivity(intent);
            }
        });
    }
}
