package com.melsatia.org.util.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A list of models in one row layout; the subclass binds each model to its row. */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<SmartViewHolder> {
    private final List<Object> list;
    private final int layoutId;

    public BaseRecyclerAdapter(Collection<?> values, int layoutId) {
        this.list = new ArrayList<>(values);
        this.layoutId = layoutId;
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, Object model, int position);

    /** Shows the values in place of the rows shown (the screens hand over their whole list, all pages so far). */
    public void addItemValue(Collection<?> values) {
        list.clear();
        list.addAll(values);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SmartViewHolder holder, int position) {
        onBindViewHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
