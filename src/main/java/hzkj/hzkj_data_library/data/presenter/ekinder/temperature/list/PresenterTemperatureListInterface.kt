/*
 * Refresh asks for page 1, and load asks for exactly the page given.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.temperature.list

interface PresenterTemperatureListInterface {

    fun _get_temperature_list_refresh()

    fun _get_temperature_list_load(_page: Int)

}
