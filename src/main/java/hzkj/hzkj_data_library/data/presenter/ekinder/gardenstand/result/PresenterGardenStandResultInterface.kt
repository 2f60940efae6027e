/*
 * Declares saving a garden post from JSON with its picture JSON, and deleting one by id.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.gardenstand.result

interface PresenterGardenStandResultInterface {

    fun _insert_garden_stand_info(_json: String?, _pic_json: String?)

    fun _delete_garden_stand_info(_id: Int)

}
