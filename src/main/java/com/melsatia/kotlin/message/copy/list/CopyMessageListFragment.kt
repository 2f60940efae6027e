/*
 * Loads copied messages into the RecyclerFragment list through the presenter. The presenter calls
 * back into _get_copy_message_list for the first load, pull-to-refresh and load-more. The callback
 * stores the page, enables load-more only after a full page, and creates the adapter on the first
 * non-empty data. Once the adapter exists, it replaces or appends rows according to _refresh.
 * _refresh is public so the host activity can reload on resume.
 */
package com.melsatia.kotlin.message.copy.list

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_copy_message_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.message.copy.MessageCopyModel
import hzkj.hzkj_data_library.data.view.ekinder.message.ViewCopyMessageListInterface

class CopyMessageListFragment : RecyclerFragment() , ViewCopyMessageListInterface  {

    private var _adapter: CopyMessageListAdpater? = null
    /**
     * Holds the page number from the last callback, or 1 if it gave none, and is sent with the
     * next load-more request.
     */
    var _page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun _get_load() {

        _presenter_copy_message_list(this)._get_message_list_load(_page)
    }

    override fun _get_refresh() {

        _presenter_copy_message_list(this)._get_message_list_refresh()
    }

    fun _refresh()
    {
        _presenter_copy_message_list(this)._get_message_list_refresh()
    }

    /**
     * Both the refresh and load timings return 1500 to RecyclerFragment.
     */
    override fun _get_refresh_time(): Int {
        return 1500
    }

    override fun _get_load_time(): Int {
        return 1500
    }

    override fun _get_data() {

    }

    override fun _get_copy_message_list(_result: Boolean, _interface_name: String, _model: ArrayList<MessageCopyModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {

        this._page = _page ?: 1

        // A page of exactly _HZ_PAGE_SIZE rows means more may follow, and a shorter page is
        // treated as the last. If the final page happens to be full, one more load returns fewer
        // rows and then disables load-more.
        if(_model.size == HttpRequestInterface._HZ_PAGE_SIZE)
        {
            _smart_layout.setEnableLoadMore(true)

            _hzkj_log("")
        }
        else
        {
            _smart_layout.setEnableLoadMore(false)
        }

        // Empty first data leaves the adapter null, so a later non-empty callback still creates it
        // and hides the error view.
        if (_adapter == null) {

            if(_model.size == 0)
            {
                _data_error.visibility = View.VISIBLE
            }
            else
            {
                _data_error.visibility = View.GONE

                // If the fragment is no longer attached, the callback returns here and the list
                // stays as it was.
                _adapter = CopyMessageListAdpater(activity ?: return,_model,R.layout.fragment_work_message_list_layout)

                _recycler_view.adapter = _adapter
            }


        } else {

            // With an adapter present, a null _refresh means the data is ignored.
            if (_refresh != null) {
                if (_refresh == true) {

                    _adapter?.refresh(_model)
                }
                else {
                    _adapter?.loadmore(_model)
                }
            }
        }
    }

}
