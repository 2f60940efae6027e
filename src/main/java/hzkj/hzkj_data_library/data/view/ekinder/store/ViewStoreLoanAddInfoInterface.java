/*
 * Callback carrying a page number, refresh flag and extras while delivering a single
 * StoreLoanAddInfoModel.MsgModel.ObjModel rather than a list.
 */
package hzkj.hzkj_data_library.data.view.ekinder.store;

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel;

import java.util.HashMap;

public interface ViewStoreLoanAddInfoInterface {

    void _get_loan_add_info(boolean _result, String _interface_name, StoreLoanAddInfoModel.MsgModel.ObjModel _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
