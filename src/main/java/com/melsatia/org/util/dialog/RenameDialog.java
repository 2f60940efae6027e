/*
 * A dialog without a title bar, with a text field prefilled with the current name. Its cancel
 * button closes it, and its sure button passes the trimmed text on.
 */
package com.melsatia.org.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.melsatia.org.R;

/** Asks for a new name, starting from the current one; 确定 hands the text to the listener. */
public class RenameDialog extends Dialog {

    public interface OnRenameClickListener {
        void _rename_click(String text);
    }

    public RenameDialog(Context context, int themeResId, String text, final OnRenameClickListener listener) {
        super(context, themeResId);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.org_dialog_rename);
        final EditText input = findViewById(R.id.org_rename_input);
        input.setText(text);
        findViewById(R.id.org_rename_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.org_rename_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so "  A1 " arrives as "A1"; this button does not close the
                // dialog itself.
                listener._rename_click(input.getText().toString().trim());
            }
        });
    }
}
