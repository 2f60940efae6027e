/*
 * Callback handing over a success flag, interface name, a list of KinderBranchListModel items,
 * error text, page number, refresh flag and an extra-values map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.kinder;

import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderBranchListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewKinderBranchListInterface {

    void _get_kinder_branch_list(boolean _result, String _interface_name, ArrayList<KinderBranchListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
