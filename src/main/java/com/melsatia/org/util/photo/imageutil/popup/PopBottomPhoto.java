package com.melsatia.org.util.photo.imageutil.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.melsatia.org.R;
import com.melsatia.org.util.model.SelPicInfo;
import com.melsatia.org.util.photo.imageutil.utils.ImageMoreValue;

import java.util.ArrayList;

import hzkj.hzkj_data_library.ui.glide.GlideEngine;

/**
 * Where to take pictures from (拍照 / 从相册选择 / 取消), at the bottom of the screen. The pictures
 * taken or chosen join ImageMoreValue.selectPath, and a "photoLoad" broadcast tells the grid.
 */
public class PopBottomPhoto {
    /** Set by the edit screen while it is open; the chooser opens only from the photo grid's add cell. */
    public static boolean firstInit = true;

    private final Activity activity;
    private final PopupWindow popup;
    private int max;

    public PopBottomPhoto(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.org_pop_bottom_photo, null);
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        view.findViewById(R.id.org_pop_photo_camera).setOnClickListener(v -> choose(true));
        view.findViewById(R.id.org_pop_photo_album).setOnClickListener(v -> choose(false));
        view.findViewById(R.id.org_pop_photo_cancel).setOnClickListener(v -> popup.dismiss());
    }

    /** Shows the chooser; at most max pictures can be chosen from the album. */
    public void show(View anchor, int max) {
        this.max = max;
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void choose(boolean camera) {
        popup.dismiss();
        OnResultCallbackListener<LocalMedia> result = new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> list) {
                for (LocalMedia media : list) {
                    SelPicInfo pic = new SelPicInfo();
                    pic.name = media.getFileName();
                    pic.path = media.getRealPath();
                    pic.is_net = false;
                    ImageMoreValue.selectPath.add(pic);
                }
                activity.sendBroadcast(new Intent("photoLoad"));
            }

            @Override
            public void onCancel() {
            }
        };
        if (camera) {
            PictureSelector.create(activity).openCamera(SelectMimeType.ofImage()).forResult(result);
        } else {
            PictureSelector.create(activity).openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine()).setMaxSelectNum(max).forResult(result);
        }
    }
}
