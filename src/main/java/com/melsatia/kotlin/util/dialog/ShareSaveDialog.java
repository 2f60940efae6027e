/*
 * Share dialog with three action views (wx, wx_friend and save) plus a close button, all wired up
 * by Builder.create. create inflates dialog_share under the dialog_share style and connects each
 * action to the dialog's listener. The action views report to the listener and leave the dialog
 * open; close and back dismiss it.
 */
package com.melsatia.kotlin.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.melsatia.org.R;

/**
 * 分享保存弹出框
 */
public class ShareSaveDialog extends Dialog
{
    /**
     * Listener for this dialog only. The click handlers read it when clicked, so it may be set
     * after create().
     */
    private OnItemClickListener _item_click_listener;
    
    public void setOnItemClickListener(OnItemClickListener _param_item_click_listener)
    {
        _item_click_listener = _param_item_click_listener;
    }
    
    /**
     * Gives a dialog with the default theme and no content; the layout and click wiring exist only
     * in Builder.create.
     */
    public ShareSaveDialog(Context context)
    {
        super(context);
    }
    
    /**
     * Private so that only Builder makes the styled variant.
     */
    private ShareSaveDialog(Context _context, int _theme)
    {
        super(_context, _theme);
    }
    
    @Override
    public void onBackPressed()
    {
        // super cancels only while the dialog is cancelable, and the dismiss that follows closes
        // it either way.
        super.onBackPressed();
        
        dismiss();
    }
    
    public static class Builder
    {
        private Context context;
        
        public Builder(Context _context)
        {
            this.context = _context;
        }
        
        /**
         * Each call builds a new dialog and inflates a fresh view, so two calls give two
         * independent dialogs with separate listeners.
         */
        public ShareSaveDialog create()
        {
            LayoutInflater _vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            // Final so the click handlers below can read its listener at click time.
            final ShareSaveDialog _dialog = new ShareSaveDialog(context, R.style.dialog_share);
            
            View _view = _vi.inflate(R.layout.dialog_share, null);
            
            Button _dialog_share_close = _view.findViewById(R.id._dialog_share_close);
            _dialog_share_close.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View _view)
                {
                    _dialog.dismiss();
                }
            });
            
            ImageView _dialog_share_wx = _view.findViewById(R.id._dialog_share_wx);
            ImageView _dialog_share_wx_friend = _view.findViewById(R.id._dialog_share_wx_friend);
            ImageView _dialog_share_save = _view.findViewById(R.id._dialog_share_save);
            
            _dialog_share_wx.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View _view)
                {
                    // A tap does nothing when no listener has been set.
                    if (_dialog._item_click_listener != null) _dialog._item_click_listener._share_wx_click();
                }
            });
            
            _dialog_share_wx_friend.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View _view)
                {
                    if (_dialog._item_click_listener != null) _dialog._item_click_listener._share_wx_friend_click();
                }
            });
            
            _dialog_share_save.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View _view)
                {
                    if (_dialog._item_click_listener != null) _dialog._item_click_listener._share_save_click();
                }
            });
            
            _dialog.addContentView(_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            _dialog.setContentView(_view);
            
            return _dialog;
        }
    }
    
    /**
     * Every method must be implemented, and each one matches one of the three action views.
     */
    public interface OnItemClickListener
    {
        void _share_wx_click();
        
        void _share_wx_friend_click();
        
        void _share_save_click();
    }
}
