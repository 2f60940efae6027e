/*
 * Same flow as RelativeDialogBuilder, with its own static layoutId and tmpContext. Here the window
 * spans 90% of the screen width, and the show listener only makes dialog_bg visible because start
 * does nothing. init inflates layoutId, applies AutoUtils sizing and shows the dialog, which runs
 * the sizing in onCreate.
 */
package com.melsatia.kotlin.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.dialogtest.Effectstype;
import com.melsatia.org.R;
import com.zhy.autolayout.utils.AutoUtils;

public class RelativeDialogMaxBuilder extends Dialog implements DialogInterface {
    private Effectstype type = null;
    /**
     * Static and separate from RelativeDialogBuilder's fields, so instances of this class share
     * values only with each other.
     */
    protected static Context tmpContext;
    protected static int layoutId;
    protected View mDialogView;
    protected View dialogBg;
    private int mDuration = 300;
    private boolean isCancelable = true;

    public RelativeDialogMaxBuilder(Context context) {
        super(context);
    }

    public RelativeDialogMaxBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow()
                .getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Example: a display 1080 pixels wide gives (int)(1080 × 0.9) = 972.
        layoutParams.width = (int) (((WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() * 0.9);
        getWindow().setAttributes(layoutParams);
        // Overrides any earlier setCancelable call, so the back key does not cancel the dialog.
        setCancelable(false);
    }

    protected void init(Context context) {
        mDialogView = View.inflate(context, layoutId, null);
        AutoUtils.autoSize(mDialogView);
        dialogBg = mDialogView.findViewById(R.id.dialog_bg);
        setContentView(mDialogView);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                dialogBg.setVisibility(View.VISIBLE);
                type = Effectstype.SlideBottom;
                start(type);
            }
        });
        this.show();

    }
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Dismisses only when tmpContext is a non-finishing Activity. A null value makes the call
        // a no-op.
        if (tmpContext != null) {
            if (!((Activity) tmpContext).isFinishing()) {
                super.dismiss();
            }
        }
    }

    // No show animation for this variant
    private void start(Effectstype type) {
    }

}
