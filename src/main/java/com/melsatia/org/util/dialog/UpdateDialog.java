/*
 * A title-less dialog on the given theme and owner activity whose confirm button disables itself
 * and notifies the listener. Afterwards the caller writes progress into the content view through
 * _set_dialog_content.
 */
package com.melsatia.org.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melsatia.org.R;

/** Offers a new version of the app; 立即更新 tells the listener once, then the text shows the progress. */
public class UpdateDialog extends Dialog {

    public interface OnUpdateClickListener {
        void _update_click();
    }

    private final TextView content;

    public UpdateDialog(Context context, Activity owner, int themeResId, final OnUpdateClickListener listener) {
        super(context, themeResId);
        setOwnerActivity(owner);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.org_dialog_update);
        content = findViewById(R.id.org_update_content);
        findViewById(R.id.org_update_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the callback, so a second tap cannot call the
                // listener again. Nothing in this class enables it again.
                v.setEnabled(false);
                listener._update_click();
            }
        });
    }

    public void _set_dialog_content(String text) {
        content.setText(text);
    }
}
