/*
 * Both ids are needed to fetch one overtime request.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.worktime.info

interface PresenterWorkTimeInfoInterface {

    fun _get_work_time_info(_info_id: Int, _inst_id: Int)

}
