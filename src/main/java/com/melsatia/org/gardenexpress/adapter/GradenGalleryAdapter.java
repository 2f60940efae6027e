package com.melsatia.org.gardenexpress.adapter;

import android.content.Context;

import com.melsatia.org.chip.GalleryAdapter;
import com.melsatia.org.util.model.ChipInfo;

/** A garden-express entry's pictures as a row of thumbnails: the fragment records' gallery. */
public class GradenGalleryAdapter extends GalleryAdapter {

    public GradenGalleryAdapter(Context context, ChipInfo info) {
        super(context, info);
    }
}
