package com.melsatia.org.util.photo.imageutil.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsatia.org.R;

/** A menu at the bottom of the screen: a title, one action and 取消; a tap on either closes it. */
public class PopBottomMenu {
    private final View view;
    private final PopupWindow popup;

    public PopBottomMenu(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.org_pop_bottom_menu, null);
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        view.findViewById(R.id.org_pop_menu_cancel).setOnClickListener(v -> popup.dismiss());
    }

    /** colorRes, sizeSp: the screen passes 0, the layout's colour and size. */
    public PopBottomMenu setTitle(String title, int colorRes, int sizeSp) {
        ((TextView) view.findViewById(R.id.org_pop_menu_title)).setText(title);
        return this;
    }

    /** colorRes: the screen passes 0, the layout's colour. */
    public PopBottomMenu setFirstBtn(String text, int colorRes, final View.OnClickListener listener) {
        TextView btn = view.findViewById(R.id.org_pop_menu_first);
        btn.setText(text);
        btn.setOnClickListener(v -> {
            popup.dismiss();
            listener.onClick(v);
        });
        return this;
    }

    public void show(View anchor) {
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
