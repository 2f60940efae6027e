/*
 * Declares two deletes of an observation record, each taking one nullable id.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.result

interface PresenterObserveEvaResultInterface {

    fun _delete_daily_observe_eva_info(_id: String?)

    fun _delete_daily_observe_eva_info_complete(_oe_id: String?)

}
