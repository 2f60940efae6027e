// Stand-in for qqkj_library's ZxingScanActivity (qqkj.qqkj_library.zxing), a library no registry here
// serves: only the hooks and members this app's scanner screen uses. No camera feed is had here: the
// frames handed to _scan_frame are decoded with zxing core (served); the light sensor and the torch are
// the device's, where it has them.
package qqkj.qqkj_library.zxing

import android.content.Context
import android.graphics.Bitmap
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

abstract class ZxingScanActivity : AppCompatActivity(), SensorEventListener {

    /** Below this many lux the surroundings count as dark. */
    private val _dark_lux = 10f

    private var _sensor_manager: SensorManager? = null

    /** Lays out the screen (called from onCreate, before [_init_view]). */
    abstract fun _set_content_view()

    abstract fun _init_view()

    /** Gets the text of each code decoded. */
    abstract fun _get_scan_result(_scan_result: String?)

    /** Gets whether a light sensor answered and, if so, whether it is light around. */
    abstract fun _get_light_result(_light_sensor: Boolean, _light: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _set_content_view()
        _init_view()
    }

    override fun onResume() {
        super.onResume()
        val manager = getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        val sensor = manager?.getDefaultSensor(Sensor.TYPE_LIGHT)
        if (sensor == null) {
            _get_light_result(false, false)
        } else {
            _sensor_manager = manager
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onPause() {
        _sensor_manager?.unregisterListener(this)
        _sensor_manager = null
        super.onPause()
    }

    override fun onSensorChanged(event: SensorEvent) {
        _get_light_result(true, event.values[0] >= _dark_lux)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /** Decodes one camera frame; a frame with no code in it is passed over, as a live scanner would. */
    fun _scan_frame(_frame: Bitmap) {
        val pixels = IntArray(_frame.width * _frame.height)
        _frame.getPixels(pixels, 0, _frame.width, 0, 0, _frame.width, _frame.height)
        val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(_frame.width, _frame.height, pixels)))
        val text = try {
            MultiFormatReader().decode(bitmap).text
        } catch (e: NotFoundException) {
            return
        }
        _get_scan_result(text)
    }

    fun _get_scan_light_open() = _set_torch(true)

    fun _get_scan_light_close() = _set_torch(false)

    private fun _set_torch(_on: Boolean) {
        if (Build.VERSION.SDK_INT < 23) return
        val manager = getSystemService(Context.CAMERA_SERVICE) as CameraManager? ?: return
        try {
            val id = manager.cameraIdList.firstOrNull {
                manager.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
            } ?: return
            manager.setTorchMode(id, _on)
        } catch (e: Exception) {
            // No camera or torch to switch here.
        }
    }
}
