/*
 * Displays a single image and closes the host activity when the user taps. newInstance stores the
 * image location and a local-file flag in the fragment arguments, onCreate reads them back, and
 * onCreateView wraps the ImageView in a PhotoViewAttacher. Once the activity exists, Glide loads
 * the image, either from the address as given or, when the flag is set, as a local file path. A
 * failed load shows a toast and finishes the activity; a successful load hides the progress bar.
 */
package com.melsatia.org.gardenexpress;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melsatia.org.R;
import com.melsatia.org.util.GlideOptions;
import com.melsatia.org.util.L;
import com.melsatia.org.util.photo.PhotoViewAttacher;

public class GardenImageDetailFragment extends Fragment {

    private static final String TAG = "ImageDetailFragment";
    private String mImageUrl;
    private ImageView mImageView;
    private PhotoViewAttacher mAttacher;
    private ProgressBar progressBar;

    private boolean showLocaPic = false;

    /**
     * Values go into the arguments Bundle rather than fields so they survive when the system
     * re-creates the fragment.
     */
    public static GardenImageDetailFragment newInstance(String imageUrl,boolean showLocaPic) {
        final GardenImageDetailFragment f = new GardenImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putBoolean ("showLocaPic", showLocaPic);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the URL falls back to null and the flag to false.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        showLocaPic = getArguments() != null ? getArguments().getBoolean("showLocaPic") : false;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 使用一个自定义布局文件 R.layout.item_image_detail_fragment
        final View v = inflater.inflate(com.melsatia.org.R.layout.item_image_detail_fragment, container, false);
        mImageView = (ImageView) v.findViewById(R.id.image);
        // Taps on the photo reach the attacher's listener and finish the activity; the root view's
        // click listener below does the same for clicks that reach it.
        mAttacher = new PhotoViewAttacher(mImageView);

        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }
        });

        progressBar = (ProgressBar) v.findViewById(R.id.loading);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Loading happens here, after onCreateView, because that is where mImageView and
        // progressBar are assigned.
        super.onActivityCreated(savedInstanceState);

        L.i(TAG,showLocaPic+"");
        if (!showLocaPic) {
            // Glide.with(this) ties this request to the fragment's lifecycle; the local-file
            // branch uses the activity's instead.
            Glide.with(this).load(mImageUrl).apply(GlideOptions._options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Toast.makeText(getActivity(), "图片加载失败!", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            // Returning false lets Glide go on with its normal failure handling
                            // for the target after the toast.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false leaves Glide to set the drawable on mImageView
                            // itself.
                            return false;
                        }
                    }).into(mImageView);

        } else {

            // Only the local-file branch makes the progress bar visible here.
            progressBar.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(Uri.parse("file://" + mImageUrl)).apply(GlideOptions._options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Toast.makeText(getActivity(), "图片加载失败!", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(mImageView);

        }
    }


}
