package com.melsatia.org.util;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/** The Glide options the old screens load pictures with. */
public class GlideOptions {
    public static final RequestOptions _options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
}
