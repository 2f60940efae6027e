/*
 * Declares the handling of one incoming document, where every argument may be null.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.readtape.result

interface PresenterReadtapeResultInterface {

    fun _handle_readtape_info(_content_id: String?, _ch_id: String?, _end_state: String?, _user_ids: String?, _content: String?, _type: String?)

}
