/*
 * Declares the request for the garden stand term list, which takes no arguments.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.gardenstand.list

interface PresenterGardenStandTermListInterface {

    fun _get_gardenstand_term_list()

}
