/*
 * Declares the request for one garden post by its integer id.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.gardenstand.info

interface PresenterGardenStandInfoInterface {

    fun _get_garden_stand_info(_id: Int)

}
