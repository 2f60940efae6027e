/*
 * A contract for three request entry points, each taking a parameter map, a target model object
 * and optional extra strings.
 */
package hzkj.hzkj_data_library.data.presenter.info

interface PresenterBaseInfoInterface {
    fun _get_base_info(_map: Map<String,Any?>, _clazz: Any, vararg _other: String)
    fun _get_base_sale_info(_map: Map<String,Any?>, _clazz: Any, vararg _other: String)
    fun _get_base_estimate_info(_map: Map<String,Any?>, _clazz: Any, vararg _other: String)
}
