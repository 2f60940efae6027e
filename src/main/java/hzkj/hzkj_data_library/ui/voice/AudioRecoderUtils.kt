/*
 * Wraps a MediaRecorder that exists only while recording, so its presence is the running flag.
 * startRecord names a cache file, starts the recorder and begins a main-looper poll of the peak
 * amplitude. The poll runs until stopRecord clears the recorder, removes the poll and hands the
 * listener the file path, or null.
 */
package hzkj.hzkj_data_library.ui.voice

import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._hzkj_log
import java.io.File
import kotlin.math.log10

/**
 * Records the microphone into an .m4a file of the app's cache. While recording, the listener
 * hears the loudness (dB) and the time since the start every 100 ms; at the stop it hears the
 * file (null when the recording failed).
 */
class AudioRecoderUtils {

    interface OnAudioStatusUpdateListener {
        fun onUpdate(db: Double, time: Long)
        fun onStop(filePath: String?)
    }

    private var _listener: OnAudioStatusUpdateListener? = null
    private var _recorder: MediaRecorder? = null
    private var _file: File? = null
    private var _start_time = 0L
    /**
     * Bound to the main looper, so the poll, and with it every onUpdate, runs on the main thread.
     */
    private val _handler = Handler(Looper.getMainLooper())

    private val _update = object : Runnable {
        override fun run() {
            // maxAmplitude returns the peak since the last call, so each tick reports the loudest
            // sample of the past 100 ms; once the recorder is cleared the runnable returns without
            // posting itself again.
            val _amplitude = _recorder?.maxAmplitude ?: return
            // An amplitude of 1000 gives 20 × 3 = 60 dB; amplitudes of 0 or 1 give 0, which keeps
            // log10 away from zero.
            _listener?.onUpdate(if (_amplitude > 1) 20 * log10(_amplitude.toDouble()) else 0.0, System.currentTimeMillis() - _start_time)
            _handler.postDelayed(this, 100)
        }
    }

    fun setOnAudioStatusUpdateListener(_listener: OnAudioStatusUpdateListener) {
        this._listener = _listener
    }

    fun startRecord() {
        if (_recorder != null) return
        // Without an app context, nothing is recorded and no file is named.
        val _dir = _app_context?.let { it.externalCacheDir ?: it.cacheDir } ?: return
        _file = File(_dir, "voice_${System.currentTimeMillis()}.m4a")
        val _new = MediaRecorder()
        try {
            _new.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(_file!!.absolutePath)
                prepare()
                start()
            }
            // The recorder is stored only after start succeeds, so a failed setup leaves nothing
            // for stopRecord to stop; the catch releases the new recorder.
            _recorder = _new
            _start_time = System.currentTimeMillis()
            _handler.post(_update)
        } catch (e: Exception) {
            _hzkj_log("record: $e")
            _new.release()
        }
    }

    /** Nothing happens when no recording runs. */
    fun stopRecord() {
        val _running = _recorder ?: return
        // Clearing the recorder before stopping ends the poll and makes a repeated stop return
        // early.
        _recorder = null
        _handler.removeCallbacks(_update)
        val _path = try {
            // stop throws when too little was recorded; the partial file is then deleted and null
            // is reported, and release runs in either case.
            _running.stop()
            _file?.absolutePath
        } catch (e: Exception) {
            _file?.delete()
            null
        } finally {
            _running.release()
        }
        _listener?.onStop(_path)
    }
}
