/*
 * Binds each choice's name into its row and, on a tap, broadcasts the chosen id to the screen
 * waiting for it. The row reads id and name by the kind given at construction. The click handler
 * picks the broadcast by whether the context is a ChipSelActivity.
 */
package com.melsatia.org.chip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melsatia.org.R;
import com.melsatia.org.util.adapter.BaseRecyclerAdapter;
import com.melsatia.org.util.adapter.SmartViewHolder;
import com.melsatia.org.util.model.ChipRangeInfo;
import com.melsatia.org.util.model.ChipScopeInfo;
import com.melsatia.org.util.model.ChipTermInfo;

import java.util.List;

/**
 * The choices of a fragment-record filter: kind 1 terms (ChipTermInfo), 2 grade ranges (ChipRangeInfo),
 * 3 zones (ChipScopeInfo). In the list screen a tap sends "chip_param" (term_id, grade_type or scope);
 * in ChipSelActivity it sends "chip_sel_param" (term_id/term_name or scope_id/scope_name) and closes it.
 */
public class ChipSelListAdapter extends BaseRecyclerAdapter {

    private final Context context;
    private final int kind;

    public ChipSelListAdapter(Context context, List<Object> values, int layoutId, int kind) {
        super(values, layoutId);
        this.context = context;
        this.kind = kind;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, Object model, int position) {
        final String id;
        final String name;
        // Kinds 1 and 2 are cast as term and range, and every other kind is read as a zone, so the
        // models must match the kind or the cast fails.
        if (kind == 1) {
            id = ((ChipTermInfo) model).id;
            name = ((ChipTermInfo) model).other_name;
        } else if (kind == 2) {
            id = ((ChipRangeInfo) model).id;
            name = ((ChipRangeInfo) model).name;
        } else {
            id = ((ChipScopeInfo) model).id;
            name = ((ChipScopeInfo) model).zone_name;
        }
        holder.text(R.id.chip_sel_name, name);
        holder.itemView.setOnClickListener(v -> {
            Intent intent;
            if (context instanceof ChipSelActivity) {
                // Kinds other than 1 use the scope keys, e.g. kind 3 sends scope_id and
                // scope_name.
                String prefix = kind == 1 ? "term" : "scope";
                intent = new Intent("chip_sel_param").putExtra(prefix + "_id", id).putExtra(prefix + "_name", name);
            } else {
                intent = new Intent("chip_param").putExtra(kind == 1 ? "term_id" : kind == 2 ? "grade_type" : "scope", id);
            }
            // setPackage limits the broadcast to receivers in this app.
            context.sendBroadcast(intent.setPackage(context.getPackageName()));
            if (context instanceof ChipSelActivity) {
                ((Activity) context).finish();
            }
        });
    }
}
