/*
 * Opens PictureSelector gallery or camera screens for images and videos, and reads the chosen
 * media back out of the result Intent. Most launchers first build a permission list and ask
 * PermissionUtil._request for it. The list holds PermissionConfig's read permissions for the mime
 * type, with CAMERA put first in the image gallery launchers. The selector opens only when that
 * call returns true. Image launchers attach a Luban compress engine that reports each source's
 * compressed path, or null, back to the selector. The Activity then receives the result under
 * request code 188 (or the caller's _code), and _get_result turns that Intent into a LocalMedia
 * list.
 */
package hzkj.hzkj_data_library.ui.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.permissions.PermissionConfig

import hzkj.hzkj_data_library.ui.glide.GlideEngine
import hzkj.hzkj_data_library.ui.permission.PermissionUtil

import java.io.File

import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

class CameraUtil {

    /**
     * Video gallery with the camera entry shown, at least 1 and at most _max picks, and recording
     * capped at 5 * 60 = 300 seconds. Only the video read permissions are requested here; CAMERA
     * is not added to the list.
     */
    @Synchronized
    public fun _get_video_all(_context: Activity, _max: Int) {
        val _permissionList = PermissionConfig.getReadPermissionArray(
            _context,
            SelectMimeType.ofVideo()
        )
        // PermissionConfig returns an array, but _request takes a list; the image launchers also
        // need it mutable so CAMERA can be inserted.
        val _temp_list = ArrayList(_permissionList.toList())
        // When _request returns false the method simply returns, so nothing is launched and no
        // result arrives under 188 for this attempt.
        if (PermissionUtil._request(_context, _temp_list, "当前", "相机、读取相册、存储")) {
            PictureSelector.create(_context)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(true)
                .setMaxSelectNum(_max)
                .setMinSelectNum(1)
                .setImageSpanCount(3)
                .setSelectionMode(2)
                .setRecordVideoMaxSecond(5 * 60)
                .isPreviewVideo(true)
                .forResult(188)
        }
    }

    /**
     * Image gallery with the camera entry shown, GIFs hidden and single-image preview off. Every
     * picked file goes through the Luban engine below before the selector returns, under code 188.
     */
    @Synchronized
    public fun _get_image_all(_context: Activity, _max: Int) {
        val _permissionList = PermissionConfig.getReadPermissionArray(
            _context,
            SelectMimeType.ofImage()
        )
        val _temp_list = ArrayList(_permissionList.toList())
        // Index 0 puts CAMERA ahead of whatever read permissions PermissionConfig returned for
        // this device, so the request order is CAMERA first.
        _temp_list.add(0, "android.permission.CAMERA")
        if (PermissionUtil._request(_context, _temp_list, "当前", "相机、读取相册、存储")) {
            PictureSelector.create(_context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(true)
                .setMaxSelectNum(_max)
                .setImageSpanCount(3)
                .setSelectionMode(2)
                .isPreviewImage(false)
                .isGif(false)
                .setCompressEngine(object : CompressFileEngine {
                    // PictureSelector hands over the selected URIs; each Luban outcome is reported
                    // through listener keyed by its source string, so the selector can pair every
                    // original with its output path.
                    override fun onStartCompress(
                        context: Context,
                        list: ArrayList<Uri>,
                        listener: OnKeyValueResultCallbackListener?
                    ) {
                        // ignoreBy(100) leaves files under 100 KB uncompressed, so a 60 KB photo
                        // is kept as is while a 3 MB photo is compressed. launch() runs the work
                        // asynchronously, and callbacks arrive after this method returns.
                        Luban.with(context).load(list).ignoreBy(100).setCompressListener(object :
                            OnNewCompressListener {
                            override fun onStart() {
                            }

                            // compressFile can be null, in which case the source is reported with
                            // a null path, the same as the error branch.
                            override fun onSuccess(source: String, compressFile: File?) {
                                listener?.onCallback(source, compressFile?.absolutePath)
                            }

                            // On failure the source is paired with a null path and the Throwable
                            // is not passed on.
                            override fun onError(source: String, e: Throwable) {
                                listener?.onCallback(source, null)
                            }
                        }).launch()
                    }
                })
                .forResult(188)
        }
    }

    /**
     * Same setup as the two-argument overload, except the result comes back under the caller's
     * _code, so one Activity can tell several image pickers apart.
     */
    @Synchronized
    public fun _get_image_all(_context: Activity, _max: Int, _code: Int) {
        val _permissionList = PermissionConfig.getReadPermissionArray(
            _context,
            SelectMimeType.ofImage()
        )
        val _temp_list = ArrayList(_permissionList.toList())
        _temp_list.add(0, "android.permission.CAMERA")
        if (PermissionUtil._request(_context, _temp_list, "当前", "相机、读取相册、存储")) {
            PictureSelector.create(_context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(true)
                .setMaxSelectNum(_max)
                .setImageSpanCount(3)
                .setSelectionMode(2)
                .isPreviewImage(false)
                .isGif(false)
                .setCompressEngine(object : CompressFileEngine {
                    override fun onStartCompress(
                        context: Context,
                        list: ArrayList<Uri>,
                        listener: OnKeyValueResultCallbackListener?
                    ) {
                        Luban.with(context).load(list).ignoreBy(100).setCompressListener(object :
                            OnNewCompressListener {
                            override fun onStart() {
                            }

                            override fun onSuccess(source: String, compressFile: File?) {
                                listener?.onCallback(source, compressFile?.absolutePath)
                            }

                            override fun onError(source: String, e: Throwable) {
                                listener?.onCallback(source, null)
                            }
                        }).launch()
                    }
                })
                .forResult(_code)
        }
    }

    /**
     * Image gallery without the camera entry; the selection mode is passed straight from
     * _pic_model and the pick limit from _max, with the same Luban compression and code 188.
     */
    @Synchronized
    public fun _get_image_picker(_context: Activity, _pic_model: Int, _max: Int) {
        val _permissionList = PermissionConfig.getReadPermissionArray(
            _context,
            SelectMimeType.ofImage()
        )
        val _temp_list = ArrayList(_permissionList.toList())
        _temp_list.add(0, "android.permission.CAMERA")
        if (PermissionUtil._request(_context, _temp_list, "当前", "读取相册")) {
            PictureSelector.create(_context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(false)
                .setMaxSelectNum(_max)
                .setImageSpanCount(3)
                .setSelectionMode(_pic_model)
                .isPreviewImage(false)
                .isGif(false)
                .setCompressEngine(object : CompressFileEngine {
                    override fun onStartCompress(
                        context: Context,
                        list: ArrayList<Uri>,
                        listener: OnKeyValueResultCallbackListener?
                    ) {
                        Luban.with(context).load(list).ignoreBy(100).setCompressListener(object :
                            OnNewCompressListener {
                            override fun onStart() {
                            }

                            override fun onSuccess(source: String, compressFile: File?) {
                                listener?.onCallback(source, compressFile?.absolutePath)
                            }

                            override fun onError(source: String, e: Throwable) {
                                listener?.onCallback(source, null)
                            }
                        }).launch()
                    }
                })
                .forResult(188)
        }
    }

    /**
     * Opens PictureSelector's camera for a photo after a CAMERA-only permission request; the shot
     * is compressed by the same Luban engine before it is returned.
     */
    @Synchronized
    public fun _get_image_camera(_context: Activity, _pic_model: Int, _max: Int) {
        if (PermissionUtil._request(
                _context,
                arrayListOf("android.permission.CAMERA"),
                "当前",
                "相机"
            )
        ) {
            // forResultActivity delivers the captured image through the Activity's result callback
            // under 188, which _get_result then reads like a gallery result.
            PictureSelector.create(_context)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(object : CompressFileEngine {
                    override fun onStartCompress(
                        context: Context,
                        list: ArrayList<Uri>,
                        listener: OnKeyValueResultCallbackListener?
                    ) {
                        Luban.with(context).load(list).ignoreBy(100).setCompressListener(object :
                            OnNewCompressListener {
                            override fun onStart() {
                            }

                            override fun onSuccess(source: String, compressFile: File?) {
                                listener?.onCallback(source, compressFile?.absolutePath)
                            }

                            override fun onError(source: String, e: Throwable) {
                                listener?.onCallback(source, null)
                            }
                        }).launch()
                    }
                })
                .forResultActivity(188)
        }
    }

    /**
     * Configured exactly like _get_image_camera: CAMERA-only request, Luban compression, result
     * under 188.
     */
    @Synchronized
    public fun _get_image_only_camera(_context: Activity, _pic_model: Int, _max: Int) {
        if (PermissionUtil._request(
                _context,
                arrayListOf("android.permission.CAMERA"),
                "当前",
                "相机"
            )
        ) {
            PictureSelector.create(_context)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(object : CompressFileEngine {
                    override fun onStartCompress(
                        context: Context,
                        list: ArrayList<Uri>,
                        listener: OnKeyValueResultCallbackListener?
                    ) {
                        Luban.with(context).load(list).ignoreBy(100).setCompressListener(object :
                            OnNewCompressListener {
                            override fun onStart() {
                            }

                            override fun onSuccess(source: String, compressFile: File?) {
                                listener?.onCallback(source, compressFile?.absolutePath)
                            }

                            override fun onError(source: String, e: Throwable) {
                                listener?.onCallback(source, null)
                            }
                        }).launch()
                    }
                })
                .forResultActivity(188)
        }
    }

    /**
     * Launches the video gallery with no permission request in this method. Recording is capped at
     * 60 seconds, at least 1 pick is required, and the 1 second minimum is passed to
     * setFilterVideoMinSecond.
     */
    @Synchronized
    public fun _get_video_picker(_context: Activity, _pic_model: Int, _max: Int) {
        PictureSelector.create(_context)
            .openGallery(SelectMimeType.ofVideo())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(_max)
            .setMinSelectNum(1)
            .setImageSpanCount(3)
            .setSelectionMode(_pic_model)
            .setRecordVideoMaxSecond(60)
            .setFilterVideoMinSecond(1)
            .isPreviewVideo(true)
            .forResult(188)
    }

    /**
     * Video gallery behind a video read-permission request, without the camera entry, with the
     * mode from _pic_model and 60 second recording. Unlike _get_video_picker, no minimum pick
     * count or duration filter is set.
     */
    @Synchronized
    public fun _get_only_video_picker(_context: Activity, _pic_model: Int, _max: Int) {
        val _permissionList = PermissionConfig.getReadPermissionArray(
            _context,
            SelectMimeType.ofVideo()
        )
        val _temp_list = ArrayList(_permissionList.toList())
        if (PermissionUtil._request(_context, _temp_list, "当前", "相机、读取相册、存储")) {
            PictureSelector.create(_context)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(false)
                .setMaxSelectNum(_max)
                .setImageSpanCount(3)
                .setSelectionMode(_pic_model)
                .setRecordVideoMaxSecond(60)
                .isPreviewVideo(true)
                .forResult(188)
        }
    }

    /**
     * Starts video recording capped at 60 seconds, with no permission request here and no compress
     * engine; the result comes back under 188.
     */
    @Synchronized
    public fun _get_video_camera(_context: Activity, _pic_model: Int, _max: Int) {
        PictureSelector.create(_context)
            .openCamera(SelectMimeType.ofVideo())
            .setRecordVideoMaxSecond(60)
            .forResultActivity(188)
    }

    /**
     * Call this with the Intent received in the Activity's result callback. A null Intent yields
     * null rather than an empty list, so callers need a null check before iterating.
     */
    public fun _get_result(_intent: Intent?): MutableList<LocalMedia>? {
        return if (_intent != null) {
            // The LocalMedia entries come from the selector; only image launchers set a compress
            // engine, so compressed paths can appear for images but not for videos.
            PictureSelector.obtainSelectorList(_intent)
        } else {
            null
        }
    }
}
