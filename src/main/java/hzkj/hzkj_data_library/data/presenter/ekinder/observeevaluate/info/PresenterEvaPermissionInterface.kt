/*
 * Declares one call, _get_eva_permission, which takes no arguments and returns nothing.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.info

interface PresenterEvaPermissionInterface {

    fun _get_eva_permission()

}
