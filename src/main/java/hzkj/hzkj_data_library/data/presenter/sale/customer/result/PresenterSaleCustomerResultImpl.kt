/*
 * Sends customer write requests for the sale module and reports each outcome to a view. Every
 * method follows the same path: on a background thread it reads the app context, builds a
 * parameter map whose "_interface_name" entry names the endpoint, and passes it to the shared sale
 * model's _get_base_result. The returned value is then sorted into one of three cases: null, a
 * ResultModel whose msg.success is true, or any other ResultModel. Each case is posted back to the
 * UI thread as one call to the view's _get_base_result. The only shared state is the view held by
 * the presenter; each call is independent, and results may arrive in any order.
 */
package hzkj.hzkj_data_library.data.presenter.sale.customer.result

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_sale_base
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Holds the view that receives every outcome. Each outcome is reported as (success flag, endpoint
 * path, message, null), so a view shared by several requests can use the endpoint string to tell
 * which request finished.
 */
class PresenterSaleCustomerResultImpl(val _view: ViewBaseResultInterface) : PresenterSaleCustomerResultInterface {

    /**
     * Sends the customer id as "kinder" to the add-special-attention endpoint. For example, a null
     * id sends "kinder" = "", and a missing app context sends "userId" = "0".
     */
    override fun _insert_customer_special(_customer_id: String?) {

        // Anko's doAsync runs the request off the main thread. The later uiThread blocks only run
        // if the presenter, which Anko holds weakly, is still reachable.
        doAsync {

            // The context may be null here. In that case the user id lookup is skipped and "0" is
            // sent in its place.
            val c = get_app_context()

            // The endpoint path and the request parameters travel together in one map. Changing
            // the path string here without also changing the path passed to the view makes the
            // reported endpoint disagree with the one called.
            get_model_sale_base()

                    ._get_base_result(mapOf(
                            "_interface_name" to "/api/sale/addSpecialAttentionAjax",
                            "userId" to if (c!=null) get_user_id(c) else "0",
                            "kinder" to (_customer_id ?: "")
                    ))

                    .let {

                        // A null result from the model is the only case reported with the fixed
                        // failure text rather than a server message.
                        if (it == null) {

                            uiThread {

                                _view._get_base_result(
                                        false,
                                        "/api/sale/addSpecialAttentionAjax",
                                        "请求失败",
                                        null)

                            }

                        } else {

                            // Success requires msg.success to be exactly true. A null msg, a null
                            // success or false all fall through to the failure branch.
                            if ((it as ResultModel).msg?.success == true) {

                                uiThread {

                                    _view._get_base_result(
                                            true,
                                            "/api/sale/addSpecialAttentionAjax",
                                            "请求成功",
                                            null)

                                }

                            } else {

                                // The server's own message is forwarded. A null message becomes an
                                // empty string here, unlike the delete methods, which fall back to
                                // the fixed failure text.
                                uiThread { _ ->


                                    _view._get_base_result(
                                            false,
                                            "/api/sale/addSpecialAttentionAjax",
                                            (it as ResultModel).message ?: "",
                                            null)

                                }

                            }

                        }


                    }

        }

    }

    /**
     * Mirrors _insert_customer_special against the delete-special-attention endpoint, with the
     * same parameter names and null defaults.
     */
    override fun _insert_customer_special_delete(_customer_id: String?) {

        doAsync {

            val c = get_app_context()

            get_model_sale_base()

                    ._get_base_result(mapOf(
                            "_interface_name" to "/api/sale/deleteSpecialAttentionAjax",
                            "userId" to if (c!=null) get_user_id(c) else "0",
                            "kinder" to (_customer_id ?: "")
                    ))

                    .let {

                        if (it == null) {

                            uiThread {

                                _view._get_base_result(
                                        false,
                                        "/api/sale/deleteSpecialAttentionAjax",
                                        "请求失败",
                                        null)

                            }

                        } else {

                            // Same success rule as the add call: only a true msg.success counts.
                            if ((it as ResultModel).msg?.success == true) {

                                uiThread {

                                    _view._get_base_result(
                                            true,
                                            "/api/sale/deleteSpecialAttentionAjax",
                                            "请求成功",
                                            null)

                                }

                            } else {

                                // When the server gives no message, the view still gets the fixed
                                // failure text instead of an empty string.
                                uiThread { _ ->


                                    _view._get_base_result(
                                            false,
                                            "/api/sale/deleteSpecialAttentionAjax",
                                            (it as ResultModel).message ?: "请求失败",
                                            null)

                                }

                            }

                        }


                    }

        }

    }

    /**
     * Builds exactly the same request as _insert_customer_special, with the same endpoint and
     * parameters. It also reports under that same endpoint string, so the view cannot tell the two
     * calls apart by the endpoint argument.
     */
    override fun _insert_customer_online(_customer_id: String?) {

        doAsync {

            val c = get_app_context()

            get_model_sale_base()

                    ._get_base_result(mapOf(
                            "_interface_name" to "/api/sale/addSpecialAttentionAjax",
                            "userId" to if (c!=null) get_user_id(c) else "0",
                            "kinder" to (_customer_id ?: "")
                    ))

                    .let {

                        if (it == null) {

                            uiThread {

                                _view._get_base_result(
                                        false,
                                        "/api/sale/addSpecialAttentionAjax",
                                        "请求失败",
                                        null)

                            }

                        } else {

                            if ((it as ResultModel).msg?.success == true) {

                                uiThread {

                                    _view._get_base_result(
                                            true,
                                            "/api/sale/addSpecialAttentionAjax",
                                            "请求成功",
                                            null)

                                }

                            } else {

                                uiThread { _ ->


                                    _view._get_base_result(
                                            false,
                                            "/api/sale/addSpecialAttentionAjax",
                                            (it as ResultModel).message ?: "",
                                            null)

                                }

                            }

                        }


                    }

        }

    }

    /**
     * Posts a new or edited customer record. The three JSON arguments are sent as opaque strings
     * without being parsed here. For example, passing only _kinder_json sends "kinder_id" = "0",
     * "userSum" = "0", "orgMember" = "" and "userList" = "".
     */
    override fun _insert_customer_info(_kinder_id: String?, _kinder_json: String?, _major_json: String?, _contact_json: String?, _contact_count: String?) {

        doAsync {

            val c = get_app_context()

            // Id-like and count fields default to "0" when null, and the JSON fields default to
            // "". The server therefore always receives every key, even when the caller passes
            // nulls.
            get_model_sale_base()

                    ._get_base_result(mapOf(
                            "_interface_name" to "/api/sale/addNewKinderAjax",
                            "userId" to (c?.let { get_user_id(it) } ?: "0"),
                            "kinder_id" to (_kinder_id ?: "0"),
                            "userSum" to (_contact_count ?: "0"),
                            "kinder" to (_kinder_json ?: ""),
                            "orgMember" to (_major_json ?: ""),
                            "userList" to (_contact_json ?: "")
                    ))

                    .let {

                        // A null model result is reported as a failure under the add-kinder
                        // endpoint.
                        if (it == null) {

                            uiThread {

                                _view._get_base_result(
                                        false,
                                        "/api/sale/addNewKinderAjax",
                                        "请求失败",
                                        null)

                            }

                        } else {

                            // Only a true msg.success reaches the success branch. Otherwise the
                            // server message, or an empty string, is passed on.
                            if ((it as ResultModel).msg?.success == true) {

                                uiThread {

                                    _view._get_base_result(
                                            true,
                                            "/api/sale/addNewKinderAjax",
                                            "请求成功",
                                            null)

                                }

                            } else {

                                uiThread { _ ->


                                    _view._get_base_result(
                                            false,
                                            "/api/sale/addNewKinderAjax",
                                            (it as ResultModel).message ?: "",
                                            null)

                                }

                            }

                        }


                    }

        }

    }

    /**
     * Deletes a customer by sending its id as "kinder_id". Here a null id is sent as "", whereas
     * the insert methods send "0" for a null "kinder_id".
     */
    override fun _delete_customer_info(_customer_id: String?) {

        doAsync {

            val c = get_app_context()

            get_model_sale_base()

                    ._get_base_result(mapOf(
                            "_interface_name" to "/api/sale/deleteKinderAjax",
                            "userId" to (c?.let { get_user_id(it) } ?: "0"),
                            "kinder_id" to (_customer_id ?: "")
                    ))

                    .let {

                        // Results from this method are reported under
                        // "/api/sale/deleteKinderAjax", the endpoint it calls.
                        if (it == null) {

                            uiThread {

                                _view._get_base_result(
                                        false,
                                        "/api/sale/deleteKinderAjax",
                                        "请求失败",
                                        null)

                            }

                        } else {

                            // Same success rule as the other methods. A ResultModel with a null
                            // msg is reported as a failure.
                            if ((it as ResultModel).msg?.success == true) {

                                uiThread {

                                    _view._get_base_result(
                                            true,
                                            "/api/sale/deleteKinderAjax",
                                            "请求成功",
                                            null)

                                }

                            } else {

                                // A null server message falls back to the fixed failure text,
                                // matching _insert_customer_special_delete.
                                uiThread { _ ->


                                    _view._get_base_result(
                                            false,
                                            "/api/sale/deleteKinderAjax",
                                            (it as ResultModel).message ?: "请求失败",
                                            null)

                                }

                            }

                        }


                    }

        }

    }

    /**
     * Adds a contact under a customer. The department and job arguments are sent as "org_id" and
     * "post_id", both defaulting to "0", while a missing name or phone is sent as "".
     */
    override fun _insert_customer_contact(_customer_id: String?, _user_name: String?, _user_phone: String?, _user_department: String?, _user_job: String?) {

        doAsync {

            val c = get_app_context()

            // For example, the call ("12", "A", null, null, "3") sends "kinder_id" = "12",
            // "user_name" = "A", "user_phone" = "", "org_id" = "0" and "post_id" = "3", with
            // "userId" taken from the context or set to "0".
            get_model_sale_base()

                    ._get_base_result(mapOf(
                            "_interface_name" to "/api/sale/addUserAjax",
                            "userId" to if (c!=null) get_user_id(c) else "0",
                            "kinder_id" to (_customer_id ?: "0"),
                            "user_name" to (_user_name ?: ""),
                            "user_phone" to (_user_phone ?: ""),
                            "org_id" to (_user_department ?: "0"),
                            "post_id" to (_user_job ?: "0")
                    ))

                    .let {

                        // A null model result is reported as a failure under the add-user
                        // endpoint.
                        if (it == null) {

                            uiThread {

                                _view._get_base_result(
                                        false,
                                        "/api/sale/addUserAjax",
                                        "请求失败",
                                        null)

                            }

                        } else {

                            if ((it as ResultModel).msg?.success == true) {

                                uiThread {

                                    _view._get_base_result(
                                            true,
                                            "/api/sale/addUserAjax",
                                            "请求成功",
                                            null)

                                }

                            } else {

                                // The server message is forwarded as-is. Only a null message is
                                // replaced, here with an empty string.
                                uiThread { _ ->


                                    _view._get_base_result(
                                            false,
                                            "/api/sale/addUserAjax",
                                            (it as ResultModel).message ?: "",
                                            null)

                                }

                            }

                        }


                    }

        }

    }



}
