/*
 * Callback passing a success flag, interface name, a BranchListModel.ObjModel list, error text,
 * page number, refresh flag and extra-values map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.branch;

import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewBranchListInterface {

    void _get_branch_list(boolean _result, String _interface_name, ArrayList<BranchListModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
