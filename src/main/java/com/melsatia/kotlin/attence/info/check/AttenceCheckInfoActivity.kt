/*
 * Shows three rows (location permission, GPS and Wi-Fi), each marked 已开启 or 未开启, under a fixed
 * hint. The states are read again on every _load.
 */
package com.melsatia.kotlin.attence.info.check

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager

import com.melsatia.kotlin.attence.AttenceRowListActivity

/** Opened instead of the clock-in screen when the location permission, GPS or Wi-Fi is off: which of them is. */
class AttenceCheckInfoActivity : AttenceRowListActivity() {

    override val _activity_title = "考勤打卡"

    override fun _load() {
        // Only fine location is checked, so a grant of coarse location alone shows 未开启.
        val _permission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Only the GPS provider counts; network location being on still shows 未开启.
        val _gps = (applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)
        // isWifiEnabled tells whether the Wi-Fi radio is on, not whether a network is joined.
        val _wifi = (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled
        _show_hint("请打开您的WIFI和定位")
        _show_rows(listOf(listOf("定位权限", if (_permission) "已开启" else "未开启"),
                listOf("GPS", if (_gps) "已开启" else "未开启"), listOf("WIFI", if (_wifi) "已开启" else "未开启")))
    }
}
