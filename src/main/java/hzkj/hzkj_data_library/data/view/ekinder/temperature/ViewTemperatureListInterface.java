/*
 * Callback handing over a success flag, interface name, nested TemperatureListModel ListModel
 * entries, error text, page number, refresh flag and an extra-values map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.temperature;

import hzkj.hzkj_data_library.data.entity.ekinder.temperature.TemperatureListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewTemperatureListInterface {

    void _get_temperature_list(boolean _result, String _interface_name, ArrayList<TemperatureListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
