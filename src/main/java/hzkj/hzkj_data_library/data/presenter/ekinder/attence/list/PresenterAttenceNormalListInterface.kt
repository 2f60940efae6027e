/*
 * Contract for the plain punch list presenter; results arrive through the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list

interface PresenterAttenceNormalListInterface {

    fun _get_attence_normal_list(_date: String?)

}
