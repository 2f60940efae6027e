package com.melsatia.org.util.photo;

import com.melsatia.org.gardenexpress.GardenImageDetailFragment;

/** One picture of the image pager, zoomable; a tap closes the pager. The garden express screen's fragment, under the name the pager uses. */
public class ImageDetailFragment extends GardenImageDetailFragment {

    public static ImageDetailFragment newInstance(String imageUrl, boolean showLocaPic) {
        ImageDetailFragment f = new ImageDetailFragment();
        f.setArguments(GardenImageDetailFragment.newInstance(imageUrl, showLocaPic).getArguments());
        return f;
    }
}
