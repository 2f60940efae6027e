/*
 * Receives an update's info, the download progress, and either the downloaded file's path or an
 * error.
 */
package hzkj.hzkj_data_library.data.view;

import hzkj.hzkj_data_library.data.entity.update.UpdateKinderModel;

public interface ViewBaseUpdateKinderInterface {

    void _get_base_download_result(boolean _result, String _success_file_path, String _error);

    void _get_base_update_info(boolean _result, String _interface_name, UpdateKinderModel.MsgModel.ObjModel _model, String _error);

    void _get_base_update_param(int _index, int _progress);

}
