/*
 * Places the header views first, at positions 0 to headers.size()-1, then one row per list item.
 * Subclasses bind only the items, through onBind, which receives the index into the list. Each
 * header has its own view type. onCreateViewHolder wraps the stored header view in a fresh
 * FrameLayout holder, so headers need no binding.
 */
package com.melsatia.org.util.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items in one row layout, below any header views added. The adapter reads the list it
 * was given, so changes to that list show after notifyDataSetChanged.
 */
public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    protected Context context;
    protected List<T> items;
    private final int layoutId;
    private final List<View> headers = new ArrayList<>();

    public SuperAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    /** Binds the item at layoutPosition of the list (headers not counted). */
    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, positions 0 and 1 get types 1 and 2, and position 2 gets TYPE_ITEM.
        // Giving each header its own type keeps one header's holder from being reused for another.
        return position < headers.size() ? TYPE_HEADER + position : TYPE_ITEM;
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new SuperViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        // Subtracting TYPE_HEADER from viewType gives back the header's index.
        View header = headers.get(viewType - TYPE_HEADER);
        // A View can have only one parent, so a header that is already in a layout, or in an
        // earlier box, is taken out first.
        if (header.getParent() instanceof ViewGroup) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        FrameLayout box = new FrameLayout(parent.getContext());
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Any layout params the caller already set on the header are kept.
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        box.addView(header);
        return new SuperViewHolder(box);
    }

    /** In a grid, a header takes the whole row. */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // headers.size() is read on each lookup, so headers added later also span the
                    // whole row. With a span count of 3, a header gets 3 and an item gets 1.
                    return position < headers.size() ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        if (position >= headers.size()) {
            // With 2 headers, position 5 binds item 3.
            int index = position - headers.size();
            onBind(holder, TYPE_ITEM, index, items.get(index));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, leaving only the headers.
        return headers.size() + (items == null ? 0 : items.size());
    }
}
