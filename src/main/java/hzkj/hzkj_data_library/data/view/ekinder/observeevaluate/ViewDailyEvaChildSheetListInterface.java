/*
 * Callback receiving GradeClassChildListModel items, the same element type as
 * ViewGradeClassChildListInterface, together with a success flag, interface name, error text,
 * page, refresh flag and extras.
 */
package hzkj.hzkj_data_library.data.view.ekinder.observeevaluate;

import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassChildListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewDailyEvaChildSheetListInterface {

    void _get_daily_eva_child_sheet_list(boolean _result, String _interface_name, ArrayList<GradeClassChildListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
