/*
 * Each call builds a new PresenterMainOrgListImpl around the given view and returns it as
 * PresenterMainOrgListInterface.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list.PresenterMainOrgListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list.PresenterMainOrgListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface

fun _presenter_main_chat_org(_view: ViewMainOrgListInterface): PresenterMainOrgListInterface = PresenterMainOrgListImpl(_view)
