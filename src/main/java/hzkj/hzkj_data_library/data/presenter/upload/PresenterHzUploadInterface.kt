/*
 * Upload by paths or by selected-file models, register stored files as attachments, and cancel a
 * running upload.
 */
package hzkj.hzkj_data_library.data.presenter.upload

import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileModel

interface PresenterHzUploadInterface {

    fun _upload_file(_paths: List<String?>)

    fun _upload_file_model(_list: List<SelectFileModel?>)

    fun _insert_file(_files: List<FileModel?>)

    fun _un_upload()

}
