/*
 * Callback carrying a page number, refresh flag and extras but delivering a single
 * TeacherStudyLessonInfoModel.MsgModel.ObjModel, plus success flag, interface name and error.
 */
package hzkj.hzkj_data_library.data.view.ekinder.teachstudy;

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.info.TeacherStudyLessonInfoModel;

import java.util.HashMap;

public interface ViewTeacherStudyLessonInfoInterface {

    void _get_teacher_study_lesson_info(boolean _result, String _interface_name, TeacherStudyLessonInfoModel.MsgModel.ObjModel _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
