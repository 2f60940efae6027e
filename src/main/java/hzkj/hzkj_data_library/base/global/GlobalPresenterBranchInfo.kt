/*
 * Each call builds a new PresenterBranchInfoImpl around the given view and returns it as
 * PresenterBranchInfoInterface.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.branch.info.PresenterBranchInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.branch.info.PresenterBranchInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchInfoInterface

fun _presenter_branch_info(_view: ViewBranchInfoInterface): PresenterBranchInfoInterface = PresenterBranchInfoImpl(_view)
