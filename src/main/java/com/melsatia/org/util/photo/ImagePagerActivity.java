package com.melsatia.org.util.photo;

import com.melsatia.org.gardenexpress.GardenImagePagerActivity;

/**
 * Pictures full screen, one a page (extras "image_index", "image_urls", "showLocalPic": the chosen
 * local pictures of ImageMoreValue instead of urls, "isDownLoad"): the garden express screen's
 * pager, under the name the lists start.
 */
public class ImagePagerActivity extends GardenImagePagerActivity {
}
