/*
 * Tracks one chosen file through upload: its id, name, path, type, duration and request values,
 * with upload_state, progress, progress_name and is_cancel as mutable status.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.upload;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;

import hzkj.hzkj_data_library.data.presenter.upload.PresenterHzUploadInterface;

import java.io.Serializable;
import java.util.Map;

public class SelectFileModel implements Serializable {

    public int _file_id;
    public String _file_name;
    public String _file_path;
    public String _picture_type;
    public long duration;
    public Map<String, Object> _request_param;
    public int upload_state;
    public int progress;
    public String progress_name;
    public boolean is_cancel;
    /**
     * The callback, presenter and progress views are transient, so Java serialization skips them
     * and a deserialized copy has them null; set them again before use.
     */
    public transient SelectFileCallBack _call_back;
    public transient PresenterHzUploadInterface _presenter;
    public transient View progress_view;
    public transient TextRoundCornerProgressBar progress_bar;
    public transient AppCompatTextView progress_state_txt;
    public transient AppCompatTextView progress_cancel_txt;
}
