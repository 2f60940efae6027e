package hzkj.hzkj_data_library.data.presenter.upload

/** Sends the app's usage records to the server, in the background. */
class StatisticsHzUploadThread {

    companion object : HzUploadQueue("/api/pub/addStatisticsAjax")
}
