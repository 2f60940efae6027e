package com.melsatia.kotlin.upload

import hzkj.hzkj_data_library.base.global.HzkjLocalData
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileCallBack
import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.StandIn
import testsupport.await
import java.io.File
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class GlobalUploadThreadTest {

    /**
     * A getter, not a stored value, so every use calls _get_instance again and never holds an
     * instance from before setUp cleared the static field.
     */
    private val _thread get() = GlobalUploadThread._get_instance()
    /**
     * Written only by the queued file's callback; a non-null value is the sign the tests wait for
     * that the upload has finished.
     */
    private var _called_back: Map<String, String>? = null

    @Before
    fun setUp() {
        // Clearing the static field first keeps entries from an earlier test out of the key-set
        // and emptiness checks.
        GlobalUploadThread._upload_thread = null
        _thread._app_context = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() {
        _thread._app_context = null
        StandIn.stop()
    }

    /** A picked photo, queued under the id of its attachment, as the web screens queue it (the task runs from the start). */
    private fun _queue(_id: String): SelectFileModel {
        // The five bytes include 0 and -1, and they are compared byte for byte after the server's
        // Base64 copy is decoded.
        val _file = File(RuntimeEnvironment.getApplication().cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 0, -1)) }
        val _model = SelectFileModel()
        // The id must parse as an integer; toInt throws on anything else.
        _model._file_id = _id.toInt()
        _model._file_name = _file.name
        _model._file_path = _file.path
        _model._picture_type = "image/jpeg"
        _model._request_param = mapOf("_request_url" to _get_hz_kinder_domain_url())
        _model._call_back = object : SelectFileCallBack {
            override fun _callback(data: Map<String, String>?) {
                _called_back = data
            }
        }
        // The task is started before the file is added, the order the doc comment describes.
        _thread._start_task()
        _thread._add_file(_id, _model)
        return _model
    }

    private fun _new_attach(): String {
        // Creates the attachment record before any upload; its id is the key for the queue and for
        // the attach row checked afterwards.
        val _answer = get_model_kinder_base()._get_base_object(mapOf("_interface_name" to "/api/pub/advanceCreateAttach",
                "attachList" to """[{"name":"photo.jpg","uploader":"1","attach_type":"image/jpeg"}]"""), _clazz = InsertFileModel::class.java)
        return (_answer as InsertFileModel).msg.obj[0].id
    }

    @Test
    fun a_queued_file_reaches_the_server_and_its_attachment_points_at_it() {
        val _server = StandIn.start()
        val _id = _new_attach()
        _queue(_id)
        await { _called_back != null }
        val _stored = _server.table("upload_file")[0].asJsonObject
        assertTrue(Base64.getDecoder().decode(_stored.get("content").asString).contentEquals(byteArrayOf(1, 2, 3, 0, -1)))
        val _attach = _server.find("attach", "id", _id)
        assertEquals(_stored.get("file_path").asString, _attach.get("file_path").asString)
        // The callback receives the attachment id, the stored path and the mime type.
        assertEquals(mapOf("id" to _id, "file_path" to _stored.get("file_path").asString, "attach_type" to "image/jpeg"), _called_back)
        assertTrue(_thread._upload_map.isEmpty())
        // The queue kept on the phone is empty too.
        assertEquals("[]", HzkjLocalData(RuntimeEnvironment.getApplication())._get_object("_hz", "upload"))
    }

    @Test
    fun a_failed_upload_stays_queued_and_goes_once_the_server_is_up() {
        val _model = _queue("7")
        // With no server running, the upload fails and the model's progress text becomes the
        // message telling the user to check the network.
        await { _model.progress_name == "上传失败，请检查您的网络" }
        // The failed file stays in the map under its id.
        assertEquals(setOf("7"), _thread._upload_map.keys)
        val _server = StandIn.start()
        // Starting the server is the only change, so draining the queue here means the queued file
        // is sent again without being re-added.
        await { _thread._upload_map.isEmpty() }
        assertEquals("photo.jpg", _server.table("upload_file")[0].asJsonObject.get("name").asString)
    }
}
