package hzkj.hzkj_data_library.base.network.http.speed

import android.net.TrafficStats

/** The upload speed of an app: the bytes it sent since the previous call, in KB per second. */
class NetWorkSpeedUtil {

    private var _last_bytes = 0L
    private var _last_time = 0L

    /** 0 on the first call and where the system keeps no count for [uid]. */
    fun getUpSpeedByUid(uid: Int): Long {
        val _sent = TrafficStats.getUidTxBytes(uid)
        val _bytes = if (_sent == TrafficStats.UNSUPPORTED.toLong()) 0L else _sent
        val _now = System.currentTimeMillis()
        val _speed = if (_last_time == 0L || _now <= _last_time) 0L else (_bytes - _last_bytes) * 1000 / 1024 / (_now - _last_time)
        _last_bytes = _bytes
        _last_time = _now
        return _speed
    }
}
