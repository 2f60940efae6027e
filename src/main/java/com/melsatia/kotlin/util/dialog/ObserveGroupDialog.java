/*
 * Shows a non-cancelable dialog for entering a group name, inflated in onCreate from
 * dialog_add_observe_group. Cancel hides the soft keyboard and dismisses. Save hides the keyboard
 * and hands the current input text to the listener given to the three-argument constructor,
 * leaving the dialog open. With either of the other constructors there is no listener, so save
 * only closes the keyboard.
 */
package com.melsatia.kotlin.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melsatia.org.R;

import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil;

public class ObserveGroupDialog extends Dialog
{
    /**
     * Used both to inflate the layout and to close the keyboard from the click handlers.
     */
    public Context context;
    
    private EditText _dialog_observe_group_input;
    private TextView _dialog_observe_group_save;
    private TextView _dialog_observe_group_cancel;
    
    private boolean _is_save;
    
    /**
     * Listener for this instance only. It is set by the listener constructor and is null
     * otherwise.
     */
    private OnObserveGroupClickListener _rename_click;
    
    public ObserveGroupDialog(Context _context)
    {
        super(_context);
        
        context = _context;
    }
    
    public ObserveGroupDialog(Context _context, int _theme, OnObserveGroupClickListener _rename_click_listener)
    {
        super(_context, R.style.dialog_untran);
        
        _rename_click = _rename_click_listener;
        
        context = _context;
    }
    
    public ObserveGroupDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        
        this.context = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        View _content_view = LayoutInflater.from(context).inflate(R.layout.dialog_add_observe_group, null);
        setContentView(_content_view);
        
        // Together these stop both an outside touch and the back key from closing the dialog, so
        // the buttons or the listener must close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        
        _dialog_observe_group_input = findViewById(R.id._dialog_observe_group_input);
        _dialog_observe_group_save = findViewById(R.id._dialog_observe_group_save);
        _dialog_observe_group_cancel = findViewById(R.id._dialog_observe_group_cancel);
        
        _dialog_observe_group_cancel.setOnClickListener(view -> {
            KeyBoardUtil._close_key_board(context, _dialog_observe_group_input);
            this.dismiss();
        });
        
        _dialog_observe_group_save.setOnClickListener(view -> {
            KeyBoardUtil._close_key_board(context, _dialog_observe_group_input);
            if (_rename_click != null)
            {
                // The text is passed as typed, possibly empty. Any checking, and dismissing the
                // dialog afterwards, is left to the listener.
                _rename_click._rename_click(_dialog_observe_group_input.getText().toString());
            }
        });
    }
    
    public interface OnObserveGroupClickListener
    {
        /**
         * Receives the raw input text each time save is tapped, so it can be called several times
         * for one dialog.
         */
        void _rename_click(String _group_name);
    }
    
}
