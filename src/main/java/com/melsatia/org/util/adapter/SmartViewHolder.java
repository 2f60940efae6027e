package com.melsatia.org.util.adapter;

import android.view.View;

/** A row of a BaseRecyclerAdapter: qqkj's SmartViewHolder (itemView, text(id, value)) under the old screens' name. */
public class SmartViewHolder extends qqkj.qqkj_library.view.recyle.SmartViewHolder {

    public SmartViewHolder(View itemView) {
        super(itemView);
    }
}
