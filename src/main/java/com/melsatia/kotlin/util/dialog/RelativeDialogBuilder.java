/*
 * Base dialog driven by two static fields: layoutId picks the layout that init inflates, and
 * tmpContext is the Activity that dismiss checks. init applies AutoUtils sizing and shows the
 * dialog at once. On show, the view with id dialog_bg, which the layout must contain, is made
 * visible and the SlideBottom effect runs on it. onCreate sizes the window to 70% of the screen
 * width.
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

import com.example.dialogtest.BaseEffects;
import com.example.dialogtest.Effectstype;
import com.melsatia.org.R;
import com.zhy.autolayout.utils.AutoUtils;

public class RelativeDialogBuilder extends Dialog implements DialogInterface {
    private Effectstype type = null;
    /**
     * Static, so all instances share one value, and the last assignment applies to every open
     * dialog.
     */
    protected static Context tmpContext;
    protected static int layoutId;
    protected View mDialogView;
    protected View dialogBg;
    private int mDuration = 300;
    private boolean isCancelable = true;

    public RelativeDialogBuilder(Context context) {
        super(context);
    }

    public RelativeDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow()
                .getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Example: a display 1080 pixels wide gives (int)(1080 × 0.7) = 756, and the height
        // follows the content.
        layoutParams.width = (int) (((WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() * 0.7);
        getWindow().setAttributes(layoutParams);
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

    private void start(Effectstype type) {
        BaseEffects animator = type.getAnimator();
        // A duration of -1 keeps the animator's own duration. Any other value is used as its
        // absolute value, so 300 and -300 both give 300.
        if (mDuration != -1) {
            animator.setDuration(Math.abs(mDuration));
        }
        animator.start(dialogBg);
    }

    @Override
    public void dismiss() {
        // With a null tmpContext the call does nothing. tmpContext must be an Activity or the cast
        // fails, and a finishing Activity also leaves the dialog open.
        if (tmpContext != null) {
            if (!((Activity) tmpContext).isFinishing()) {
                super.dismiss();
            }
        }
    }

}
