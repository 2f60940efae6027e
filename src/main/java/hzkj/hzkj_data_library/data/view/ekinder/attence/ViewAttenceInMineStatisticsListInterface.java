/*
 * One-method callback passing a success flag, interface name, list of
 * AttenceInMineStatisticsListModel items, error text, page number, refresh flag and a map of extra
 * values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence;

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMineStatisticsListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewAttenceInMineStatisticsListInterface {

    void _get_attence_in_mine_statistics_list(boolean _result, String _interface_name, ArrayList<AttenceInMineStatisticsListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
