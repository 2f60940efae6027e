/*
 * Callback handing over a success flag, interface name, a list of PurchaseTypeListModel items,
 * error text, page number, refresh flag and an extra-values map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.purchase;

import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewPurchaseTypeListInterface {

    void _get_purchase_type_list(boolean _result, String _interface_name, ArrayList<PurchaseTypeListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
