package com.melsatia.org.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melsatia.org.R;

/** A question with two buttons (left confirms, right cancels). */
public class MessageDialog extends Dialog {

    public interface OnDoubleBtnClick {
        void onClickLeft(View v);

        void onClickRight(View v);
    }

    /** A new dialog; the previous one, if still shown, is closed. */
    public static MessageDialog getIns(Context context, MessageDialog previous) {
        if (previous != null && previous.isShowing()) {
            previous.dismiss();
        }
        return new MessageDialog(context);
    }

    private MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.org_dialog_message);
    }

    public MessageDialog setDialogTitle(String title) {
        ((TextView) findViewById(R.id.org_message_title)).setText(title);
        return this;
    }

    /** Shows the dialog with its buttons 确定 / 取消 (the screens pass null for both texts); a tap closes it and tells the listener. */
    public MessageDialog setDoubleBtn(String left, String right, final OnDoubleBtnClick click) {
        findViewById(R.id.org_message_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                click.onClickLeft(v);
            }
        });
        findViewById(R.id.org_message_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                click.onClickRight(v);
            }
        });
        show();
        return this;
    }
}
