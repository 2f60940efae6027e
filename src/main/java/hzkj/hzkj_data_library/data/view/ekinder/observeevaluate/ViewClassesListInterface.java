/*
 * Callback handing over a success flag, interface name, a list of GradeClassListModel items, error
 * text, page number, refresh flag and an extra-values map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.observeevaluate;

import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewClassesListInterface {

    void _get_classes_list(boolean _result, String _interface_name, ArrayList<GradeClassListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
