package com.melsatia.kotlin.softserver

import com.melsatia.kotlin.web.WebHostActivity

import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url

/** Also opened from LoadActivity before anyone has logged in, so its page is on the server address setting. */
class SoftServerInfoWebActivity : WebHostActivity("用户协议", "agreement/softServerView") {

    override fun _get_web_host() = _get_hz_kinder_domain_url()
}
