/*
 * Callback receiving TeacherStudySourceMaterialListModel ListModel entries, the same element type
 * as ViewTeacherStudyMaterialInterface, with a success flag, interface name, error text, page,
 * refresh flag and extras.
 */
package hzkj.hzkj_data_library.data.view.ekinder.teachstudy;

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudySourceMaterialListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewTeacherStudySourceMaterialListInterface {

    void _get_teacher_study_source_material_list(boolean _result, String _interface_name, ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
