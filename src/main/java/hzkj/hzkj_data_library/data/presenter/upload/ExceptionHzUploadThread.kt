package hzkj.hzkj_data_library.data.presenter.upload

/** Sends the app's exceptions (crashes, a wrong phone clock) to the server, in the background. */
class ExceptionHzUploadThread {

    companion object : HzUploadQueue("/api/pub/addExceptionAjax")
}
