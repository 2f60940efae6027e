/*
 * Makes a new PresenterHzUploadImpl around the given upload view, returned as the upload presenter
 * interface.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.upload.PresenterHzUploadImpl
import hzkj.hzkj_data_library.data.presenter.upload.PresenterHzUploadInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface

fun _presenter_upload(_view: ViewBaseUploadInterface): PresenterHzUploadInterface = PresenterHzUploadImpl(_view)
