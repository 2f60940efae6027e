/*
 * One-method callback handing over a success flag, interface name, a list of
 * GardenStandTermListModel items, error text, page number, refresh flag and an extra-values map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.gardenstand;

import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewGardenStandTermListInterface {

    void _get_gardenstand_term_list(boolean _result, String _interface_name, ArrayList<GardenStandTermListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
