/*
 * Declares the request for the list of places a garden post can be shown.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.gardenstand.list

interface PresenterGardenStandTypeListInterface {

    fun _get_gardenstand_type_announcement_list()

}
