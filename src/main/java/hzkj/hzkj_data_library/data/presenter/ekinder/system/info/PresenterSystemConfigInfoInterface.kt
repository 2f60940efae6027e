/*
 * Contract to load one system configuration item by name.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.system.info

interface PresenterSystemConfigInfoInterface {

    fun _get_system_config_info(_item: String?)

}
