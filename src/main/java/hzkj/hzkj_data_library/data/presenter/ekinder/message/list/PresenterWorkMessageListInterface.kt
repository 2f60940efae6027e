/*
 * Declares refreshing the work-message list and loading its next page.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.message.list

interface PresenterWorkMessageListInterface {

    fun _get_message_list_refresh()

    fun _get_message_list_load(_page: Int)

}
