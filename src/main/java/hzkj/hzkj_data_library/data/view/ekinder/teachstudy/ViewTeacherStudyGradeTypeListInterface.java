/*
 * One-method callback handing over a success flag, interface name, a list of
 * TeacherStudyGradeTypeListModel items, error text, page number, refresh flag and a map of extra
 * values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.teachstudy;

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyGradeTypeListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewTeacherStudyGradeTypeListInterface {

    void _get_teacher_study_grade_type_list(boolean _result, String _interface_name, ArrayList<TeacherStudyGradeTypeListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
