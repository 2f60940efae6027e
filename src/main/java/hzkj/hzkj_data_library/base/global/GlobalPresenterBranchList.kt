/*
 * Each call builds a new PresenterBranchListImpl around the given view and returns it as
 * PresenterBranchListInterface.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.branch.list.PresenterBranchListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.branch.list.PresenterBranchListInterface
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchListInterface

fun _presenter_branch_list(_view: ViewBranchListInterface): PresenterBranchListInterface = PresenterBranchListImpl(_view)
