/*
 * Declares one fetch of the common opinions, with no arguments.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.readtape.list

interface PresenterReadtapeOftenAdviceListInterface {

    fun _get_readtape_often_advice_list()

}
