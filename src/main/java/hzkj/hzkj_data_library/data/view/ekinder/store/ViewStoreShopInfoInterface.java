/*
 * Callback with page, refresh flag and extras that still delivers one
 * StoreShopInfoModel.MsgModel.ObjModel instead of a list.
 */
package hzkj.hzkj_data_library.data.view.ekinder.store;

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoModel;

import java.util.HashMap;

public interface ViewStoreShopInfoInterface {

    void _get_shop_info(boolean _result, String _interface_name, StoreShopInfoModel.MsgModel.ObjModel _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
