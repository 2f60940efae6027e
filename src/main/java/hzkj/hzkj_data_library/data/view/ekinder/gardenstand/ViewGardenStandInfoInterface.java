/*
 * Callback passing a success flag, interface name, one GardenStandInfoModel.MsgModel.ObjModel and
 * an error text to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.gardenstand;

import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandInfoModel;

public interface ViewGardenStandInfoInterface {

    void _get_gardenstand_info(boolean _result, String _interface_name, GardenStandInfoModel.MsgModel.ObjModel _model, String _error);

}
