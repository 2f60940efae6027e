/*
 * Receives PresenterHzUploadImpl's reports: the progress of each file numbered from 1, the stored
 * files or the failure, and the registration answer.
 */
package hzkj.hzkj_data_library.data.view;

import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel;
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel;

import java.util.ArrayList;

public interface ViewBaseUploadInterface {

    void _get_base_insert_upload_result(boolean _result, InsertFileModel _file_model, String _error);

    void _get_base_upload_param(int _index, int _progress);

    void _get_base_upload_result(boolean _result, ArrayList<FileModel> _success_file_path, String _error);

}
