/*
 * Wraps a row view and looks up its children by id once, caching them in a SparseArray. The
 * setters return the holder so calls can chain.
 */
package com.melsatia.org.util.refresh;

import android.content.res.ColorStateList;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsatia.org.util.GlideOptions;

/** A row of a SuperAdapter, with short calls for its views. */
public class SuperViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View view = views.get(id);
        // On a cache miss itemView is searched. An id that is not found stores null, so it is
        // searched again on each call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the result is used.
        return (T) view;
    }

    public SuperViewHolder setText(int id, CharSequence text) {
        this.<TextView>findViewById(id).setText(text);
        return this;
    }

    public SuperViewHolder setTextColor(int id, int color) {
        this.<TextView>findViewById(id).setTextColor(color);
        return this;
    }

    public SuperViewHolder setTextColor(int id, ColorStateList colors) {
        this.<TextView>findViewById(id).setTextColor(colors);
        return this;
    }

    public SuperViewHolder setBackgroundResource(int id, int resId) {
        findViewById(id).setBackgroundResource(resId);
        return this;
    }

    public SuperViewHolder setImageByUrl(int id, String url) {
        ImageView image = findViewById(id);
        // Loading into the same view replaces any earlier Glide request for it, which matters as
        // rows are recycled.
        Glide.with(image).load(url).apply(GlideOptions._options).into(image);
        return this;
    }
}
