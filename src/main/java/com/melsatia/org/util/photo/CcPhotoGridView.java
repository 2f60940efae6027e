/*
 * Shows the shared list ImageMoreValue.selectPath as a four-column grid of thumbnails. While the
 * list holds fewer than max pictures, an add cell follows the thumbnails. The adapter reads that
 * static list on every call, so changes made elsewhere appear when a "photoLoad" broadcast arrives
 * and calls notifyDataSetChanged; the grid listens only between attach and detach. initData must
 * run first, because it sets max and installs the adapter.
 */
package com.melsatia.org.util.photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melsatia.org.R;
import com.melsatia.org.util.BroadCastUtil;
import com.melsatia.org.util.GlideOptions;
import com.melsatia.org.util.photo.imageutil.popup.PopBottomPhoto;
import com.melsatia.org.util.photo.imageutil.utils.ImageMoreValue;

/**
 * The pictures chosen for an edit screen (ImageMoreValue.selectPath) and, while fewer than the
 * most allowed, an add cell that opens PopBottomPhoto. A tap on a picture shows it full screen; a
 * "photoLoad" broadcast (pictures added or deleted) redraws the grid.
 */
public class CcPhotoGridView extends GridView {
    /** Set off by the edit screen; the chooser opens only from the add cell. */
    public boolean first_init = true;

    /**
     * This is the upper bound on pictures, set by initData. Until then it is 0, so no add cell
     * shows.
     */
    private int max;
    private final PhotoAdapter adapter = new PhotoAdapter();
    private final BroadcastReceiver photoLoad = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    public CcPhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
    }

    /** Sets up the grid for at most max pictures (openChooser: the edit screen passes false). */
    public void initData(int max, boolean openChooser) {
        this.max = max;
        setAdapter(adapter);
    }

    private void openChooser() {
        // The chooser may fill only the free slots: with max 9 and 3 pictures chosen, the album
        // allows 6. The view's context must be an Activity, or the cast fails.
        new PopBottomPhoto((Activity) getContext()).show(this, max - ImageMoreValue.selectPath.size());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This registration is paired with the removal in onDetachedFromWindow, so a grid that is
        // off screen stops redrawing on broadcasts.
        BroadCastUtil.getIns(getContext())._get_broadcast("photoLoad", photoLoad);
    }

    @Override
    protected void onDetachedFromWindow() {
        BroadCastUtil.getIns(getContext())._get_un_broadcast(photoLoad);
        super.onDetachedFromWindow();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            int size = ImageMoreValue.selectPath.size();
            // One extra cell is added for the add button: max 9 with 3 pictures gives 4 cells, and
            // at 9 pictures the count stays 9 with no add cell.
            return size < max ? size + 1 : size;
        }

        @Override
        public Object getItem(int position) {
            return position < ImageMoreValue.selectPath.size() ? ImageMoreValue.selectPath.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so both branches below set the image and the click listener
            // afresh.
            View cell = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.org_photo_grid_item, parent, false);
            ImageView image = cell.findViewById(R.id.org_photo_grid_image);
            if (position < ImageMoreValue.selectPath.size()) {
                Glide.with(image).load(ImageMoreValue.selectPath.get(position).path).apply(GlideOptions._options).into(image);
                cell.setOnClickListener(v -> {
                    Intent intent = new Intent(getContext(), ImagePagerActivity.class);
                    // The index points into selectPath, the list the pager reads when showLocalPic
                    // is set.
                    intent.putExtra("image_index", position);
                    intent.putExtra("showLocalPic", true);
                    getContext().startActivity(intent);
                });
            } else {
                // This cancels any load left over from the cell's earlier use, so that load cannot
                // replace the add icon.
                Glide.with(image).clear(image);
                image.setImageResource(R.drawable.org_photo_add);
                cell.setOnClickListener(v -> openChooser());
            }
            return cell;
        }
    }
}
