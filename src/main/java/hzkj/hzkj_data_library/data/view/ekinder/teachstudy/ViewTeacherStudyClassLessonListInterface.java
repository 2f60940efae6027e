/*
 * One-method callback handing over a success flag, interface name, a list of nested
 * TeacherStudyClassLessonListModel ListModel entries, error text, page number, refresh flag and a
 * map of extra values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.teachstudy;

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyClassLessonListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewTeacherStudyClassLessonListInterface {

    void _get_teacher_study_class_lesson_list(boolean _result, String _interface_name, ArrayList<TeacherStudyClassLessonListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
