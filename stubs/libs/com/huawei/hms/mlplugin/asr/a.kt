// Stand-in for ML Kit's ASR plugin class `a` (com.huawei.hms.mlplugin.asr.a; an obfuscated name the
// app's VoiceDialog imports), which no registry here serves: it hands each voice-energy reading from
// the recognizer to the wave view.
package com.huawei.hms.mlplugin.asr

import android.os.Bundle
import com.huawei.hms.mlplugin.asr.view.VoiceWaveView

class a(private val _wave: VoiceWaveView) {

    fun a(energy: Float, data: ByteArray?, bundle: Bundle?) {
        _wave.setEnergy(energy)
    }
}
