package com.melsatia.org.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.melsatia.org.R;

/** A waiting dialog (spinner and a line of text); one at a time per LoadingUtil. */
public class LoadingUtil {
    private Dialog _dialog;
    private boolean _cancel = true;

    /** Whether the dialogs shown from now on close with the back key. */
    public void _set_dialog_cancel(boolean cancel) {
        _cancel = cancel;
    }

    public void _get_dialog(Context context, String title) {
        _get_dialog(context, title, 0);
    }

    /** Shows the dialog with the title, closing the one shown before; type 1 (an upload running) can't be closed by the user. */
    public void _get_dialog(Context context, String title, int type) {
        _get_dialog_dismiss();
        _dialog = new Dialog(context);
        _dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        _dialog.setContentView(R.layout.org_dialog_loading);
        ((TextView) _dialog.findViewById(R.id.org_loading_title)).setText(title);
        _dialog.setCancelable(_cancel && type != 1);
        _dialog.setCanceledOnTouchOutside(false);
        _dialog.show();
    }

    public void _get_dialog_dismiss() {
        if (_dialog != null && _dialog.isShowing()) {
            _dialog.dismiss();
        }
        _dialog = null;
    }
}
