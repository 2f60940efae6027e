package com.melsatia.kotlin.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melsatia.org.R;

import java.util.ArrayList;
import java.util.List;

import hzkj.hzkj_data_library.base.global.GlobalBaseKt;
import hzkj.hzkj_data_library.data.view.ViewBaseUpdateKinderInterface;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import qqkj.qqkj_library.view.dialog.DialogUtil;

/**
 * Base of the app's screens. Each screen names the runtime permissions it needs in
 * _set_user_permission(); the missing ones are asked for when the screen is created, and
 * _get_user_permission() is called once all of them are held. _init_action(layout) sets the
 * screen's layout, whose action bar part (layout/base_action_layout: the toolbar _action_toolbar
 * with the title _action_title) becomes the support action bar with a back control.
 * Java, because the screens override _set_user_permission() as Array<String>, Array<String>?,
 * Array<String?> and Array<out String>.
 */
public abstract class BaseNotAutoActivity extends AppCompatActivity {

    private static final int _PERMISSION_REQUEST_CODE = 1000;

    /**
     * Folder of the app's files that files opened for sharing are saved to.
     */
    public static final String DOWNLOAD_TEMP_FILE_PATH = "hz_temp";

    /**
     * 界面获取app用户的权限的回调: every permission of _set_user_permission() is held.
     */
    public abstract void _get_user_permission();

    /**
     * The runtime permissions this screen needs (none: an empty array).
     */
    public abstract String[] _set_user_permission();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _check_user_permission();
    }

    /**
     * Sets the content view; a toolbar _action_toolbar in the layout becomes the action bar, its
     * title left to the _action_title text view, its home button finishing the screen.
     */
    public void _init_action(int _layout_id) {
        setContentView(_layout_id);
        Toolbar _toolbar = findViewById(R.id._action_toolbar);
        if (_toolbar != null) {
            setSupportActionBar(_toolbar);
            ActionBar _action_bar = getSupportActionBar();
            if (_action_bar != null) {
                _action_bar.setDisplayShowTitleEnabled(false);
                _action_bar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void _check_user_permission() {
        List<String> _missing = new ArrayList<>();
        String[] _permissions = _set_user_permission();
        if (_permissions != null) {
            for (String _permission : _permissions) {
                if (_permission != null && ContextCompat.checkSelfPermission(this, _permission) != PackageManager.PERMISSION_GRANTED) {
                    _missing.add(_permission);
                }
            }
        }
        if (_missing.isEmpty()) {
            _get_user_permission();
        } else {
            ActivityCompat.requestPermissions(this, _missing.toArray(new String[0]), _PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != _PERMISSION_REQUEST_CODE || grantResults.length == 0) return;
        for (int _result : grantResults) {
            if (_result != PackageManager.PERMISSION_GRANTED) {
                GlobalBaseKt._hzkj_toast_error(this, "缺少必要权限，部分功能无法使用");
                return;
            }
        }
        _get_user_permission();
    }

    /**
     * A confirm dialog: title, message, 确定 (or _sure_text) runs _sure, 取消 closes it.
     */
    public AlertDialog _get_dialog(Context _context, String _sure_text, String _title, String _message, final Function0<Unit> _sure) {
        AlertDialog _dialog = DialogUtil.getIns(_context)._get_dialog_two_btn(_title, _message,
                _sure_text == null || _sure_text.isEmpty() ? "确定" : _sure_text, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        _sure.invoke();
                    }
                }, null);
        DialogUtil.getIns(_context)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"));
        DialogUtil.getIns(_context)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"));
        return _dialog;
    }

    /**
     * Downloads the file at _path into DOWNLOAD_TEMP_FILE_PATH as _name (with the extension of
     * its type when the name has none); the screen, a ViewBaseUpdateKinderInterface, hears the
     * saved path in _get_base_download_result.
     */
    public void _download_file_req(String _path, String _type, String _name) {
        String _file_name = _name.contains(".") ? _name : _name + "." + get_file_type_name(_type);
        BaseDownload._base_download_file(this, (ViewBaseUpdateKinderInterface) this, _path, DOWNLOAD_TEMP_FILE_PATH, _file_name);
    }

    /**
     * The file extension of one of the app's office file types ("word", "excel", "ppt", "pdf",
     * "AttDoc", "AttPPT"); other types are returned as they are.
     */
    public String get_file_type_name(String _type) {
        if (_type == null) return "";
        switch (_type) {
            case "word":
            case "AttDoc":
                return "docx";
            case "excel":
                return "xlsx";
            case "ppt":
            case "AttPPT":
                return "pptx";
            default:
                return _type;
        }
    }
}
