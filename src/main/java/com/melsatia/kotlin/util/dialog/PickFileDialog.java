/*
 * Picker offering up to five attachment kinds (photo, video, music, PDF, document), laid out in
 * two rows. onCreate inflates activity_pick_file_dialog and binds the views. The caller then
 * passes a listener and an ordered list of type strings to _set_type_all, which fills slots one to
 * five in that order through _set_image. Tapping a filled slot calls the matching listener method
 * and then dismisses; the cancel text just dismisses.
 */
package com.melsatia.kotlin.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsatia.org.R;

/**
 * 附件选择弹出框
 */
public class PickFileDialog extends Dialog
{
    
    private Activity _context;
    
    //底部取消
    private TextView _cancel_txt;
    
    //三按钮
    private LinearLayout _pick_layout_1;
    //两按钮
    private LinearLayout _pick_layout_2;
    
    //五个按钮
    private LinearLayout _pick_lin_1;
    private LinearLayout _pick_lin_2;
    private LinearLayout _pick_lin_3;
    private LinearLayout _pick_lin_4;
    private LinearLayout _pick_lin_5;
    //按钮图片
    private ImageView _pick_image_1;
    private ImageView _pick_image_2;
    private ImageView _pick_image_3;
    private ImageView _pick_image_4;
    private ImageView _pick_image_5;
    //按钮文字
    private TextView _pick_txt_1;
    private TextView _pick_txt_2;
    private TextView _pick_txt_3;
    private TextView _pick_txt_4;
    private TextView _pick_txt_5;
    
    private PickFileDialogInterface _interface;
    
    /**
     * One callback per kind. Which one a slot triggers depends on the type string given for it,
     * not on the slot's position.
     */
    public interface PickFileDialogInterface
    {
        void _photo_click();
        
        void _video_click();
        
        void _music_click();
        
        void _pdf_click();
        
        void _office_click();
    }
    
    /**
     * Uses the dialog_untran style; the second constructor lets the caller pick the theme instead.
     */
    public PickFileDialog(Activity context)
    {
        super(context, R.style.dialog_untran);
        
        this._context = context;
    }
    
    public PickFileDialog(Activity context, int themeResId)
    {
        super(context, themeResId);
        
        this._context = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Requested before setContentView, because a window feature has to be set before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        View _view = View.inflate(_context, R.layout.activity_pick_file_dialog, null);
        setContentView(_view);
        
        // Views are looked up only here, so they stay null until onCreate has run, which happens
        // on the first show() or create().
        _init_view(_view);
    }
    
    private void _init_view(View _view)
    {
        _cancel_txt = _view.findViewById(R.id._pick_cancel_txt);
        
        _pick_layout_1 = _view.findViewById(R.id._pick_layout_1);
        _pick_layout_2 = _view.findViewById(R.id._pick_layout_2);
        
        _pick_lin_1 = _view.findViewById(R.id._pick_lin_1);
        _pick_lin_2 = _view.findViewById(R.id._pick_lin_2);
        _pick_lin_3 = _view.findViewById(R.id._pick_lin_3);
        _pick_lin_4 = _view.findViewById(R.id._pick_lin_4);
        _pick_lin_5 = _view.findViewById(R.id._pick_lin_5);
        
        _pick_image_1 = _view.findViewById(R.id._pick_image_1);
        _pick_image_2 = _view.findViewById(R.id._pick_image_2);
        _pick_image_3 = _view.findViewById(R.id._pick_image_3);
        _pick_image_4 = _view.findViewById(R.id._pick_image_4);
        _pick_image_5 = _view.findViewById(R.id._pick_image_5);
        
        _pick_txt_1 = _view.findViewById(R.id._pick_txt_1);
        _pick_txt_2 = _view.findViewById(R.id._pick_txt_2);
        _pick_txt_3 = _view.findViewById(R.id._pick_txt_3);
        _pick_txt_4 = _view.findViewById(R.id._pick_txt_4);
        _pick_txt_5 = _view.findViewById(R.id._pick_txt_5);
    }
    
    //填充配置
    public PickFileDialog _set_type_all(final PickFileDialogInterface _listener, String[] _type_array)
    {
        // Must be called after onCreate has run, for example after show(), because it uses the
        // views bound there. Returns this so it can be chained. Visibility is only turned on here,
        // never off. The slot clicks call the _listener argument, which must be non-null by the
        // time a slot is tapped.
        _interface = _listener;
        
        _cancel_txt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                PickFileDialog.this.dismiss();
            }
        });
        
        //将控件按照顺序显示并连接动作
        if (_type_array.length > 0)
            _pick_layout_1.setVisibility(View.VISIBLE);
        // Row one holds slots one to three and row two holds slots four and five, so the second
        // row appears only from the fourth entry. A length of 4 shows both rows with slots 1 to 4.
        // A length of 2 shows row one with slots 1 and 2. An empty array shows neither row,
        // leaving just cancel.
        if (_type_array.length > 3)
            _pick_layout_2.setVisibility(View.VISIBLE);
        
        // Entries past the fifth fall into the default case and are ignored, so an array of seven
        // fills five slots.
        for (int _index = 0; _index < _type_array.length; _index++)
        {
            switch (_index)
            {
                case 0:
                    _pick_lin_1.setVisibility(View.VISIBLE);
                    // Each case passes the slot's own layout, icon and label; the array index is
                    // the slot number minus one.
                    _set_image(_listener, _pick_lin_1, _pick_image_1, _pick_txt_1, _type_array[0]);
                    break;
                case 1:
                    _pick_lin_2.setVisibility(View.VISIBLE);
                    _set_image(_listener, _pick_lin_2, _pick_image_2, _pick_txt_2, _type_array[1]);
                    break;
                case 2:
                    _pick_lin_3.setVisibility(View.VISIBLE);
                    _set_image(_listener, _pick_lin_3, _pick_image_3, _pick_txt_3, _type_array[2]);
                    break;
                case 3:
                    _pick_lin_4.setVisibility(View.VISIBLE);
                    _set_image(_listener, _pick_lin_4, _pick_image_4, _pick_txt_4, _type_array[3]);
                    break;
                case 4:
                    _pick_lin_5.setVisibility(View.VISIBLE);
                    _set_image(_listener, _pick_lin_5, _pick_image_5, _pick_txt_5, _type_array[4]);
                    break;
                default:
                    break;
            }
        }
        
        return this;
    }
    
    /**
     * Maps one type string to an icon, a label and a click action on the given slot. The match is
     * exact and case-sensitive. An unknown string leaves the slot visible but with no icon, label
     * or click handler, and a null string throws NullPointerException from the String switch.
     */
    public void _set_image(final PickFileDialogInterface _listener, LinearLayout _lin, ImageView _img, TextView _txt, String _type)
    {
        switch (_type)
        {
            // Both spellings give the photo entry, so images and image behave the same.
            case "images":
            case "image":
                _img.setBackgroundResource(R.mipmap.pick_file_image_icon);
                _txt.setText("照片");
                _lin.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View _view)
                    {
                        // The callback runs before dismiss, while the dialog is still showing.
                        _listener._photo_click();
                        
                        PickFileDialog.this.dismiss();
                    }
                });
                break;
            // medias is treated the same as music.
            case "medias":
            case "music":
                _img.setBackgroundResource(R.mipmap.pick_file_music_icon);
                _txt.setText("音乐");
                _lin.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View _view)
                    {
                        _listener._music_click();
                        
                        PickFileDialog.this.dismiss();
                    }
                });
                break;
            case "video":
                _img.setBackgroundResource(R.mipmap.pick_file_video_icon);
                _txt.setText("视频");
                _lin.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View _view)
                    {
                        _listener._video_click();
                        
                        PickFileDialog.this.dismiss();
                    }
                });
                break;
            case "pdf":
                _img.setBackgroundResource(R.mipmap.pick_file_pdf_icon);
                _txt.setText("PDF");
                _lin.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View _view)
                    {
                        _listener._pdf_click();
                        
                        PickFileDialog.this.dismiss();
                    }
                });
                break;
            case "office":
                _img.setBackgroundResource(R.mipmap.pick_file_word_icon);
                _txt.setText("文档");
                _lin.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View _view)
                    {
                        _listener._office_click();
                        
                        PickFileDialog.this.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }
}
