/*
 * The single temperature write; the implementation sends a null value as an empty string.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.temperature.result

interface PresenterTemperatureResultInterface {

    fun _insert_temperature_info(_value: String?)

}
