// Stand-in for Huawei ML Kit's MLAsrRecognizer (com.huawei.hms.mlsdk.asr), which no registry here
// serves: the members this app calls. No speech service is had here: what is "said" is the text handed
// to hear() (as a microphone would hand it), else the setting hms.asr.speech (a system property) in a
// run; it is recognized as it is and reported through the listener
// on the main thread.
package com.huawei.hms.mlsdk.asr

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

class MLAsrRecognizer private constructor() {

    companion object {
        /** The listener's error code for a recognition with no result. */
        private const val ERR_NO_RESULT = 11204

        private var _heard: String? = null

        @JvmStatic
        fun createAsrRecognizer(context: Context): MLAsrRecognizer = MLAsrRecognizer()

        /** Hands [speech] to the next recognition, as the microphone would. */
        @JvmStatic
        fun hear(speech: String?) {
            _heard = speech
        }
    }

    private val _handler = Handler(Looper.getMainLooper())
    private var _listener: MLAsrListener? = null

    fun setAsrListener(listener: MLAsrListener?) {
        _listener = listener
    }

    fun startRecognizing(intent: Intent?) {
        val speech = _heard ?: System.getProperty("hms.asr.speech")
        _heard = null
        _handler.post {
            val listener = _listener ?: return@post
            listener.onStartListening()
            if (speech.isNullOrEmpty()) {
                listener.onError(ERR_NO_RESULT, "nothing was heard")
                return@post
            }
            listener.onStartingOfSpeech()
            listener.onRecognizingResults(Bundle().apply { putString("results_recognizing", speech) })
            listener.onResults(Bundle().apply { putString("results_recognized", speech) })
        }
    }

    fun destroy() {
        _listener = null
        _handler.removeCallbacksAndMessages(null)
    }
}
