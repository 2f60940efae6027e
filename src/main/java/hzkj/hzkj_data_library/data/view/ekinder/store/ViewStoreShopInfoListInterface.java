/*
 * Callback handing over a success flag, interface name, a list of StoreShopInfoListModel items,
 * error text, page number, refresh flag and an extra-values map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.store;

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewStoreShopInfoListInterface {

    void _get_shop_list(boolean _result, String _interface_name, ArrayList<StoreShopInfoListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
