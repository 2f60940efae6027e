package com.melsatia.kotlin.icp

import com.melsatia.kotlin.web.WebHostActivity

import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url

/** The app's own filing, the same for every kindergarten, so its page is on the server address setting. */
class IcpWebActivity : WebHostActivity("ICP备案", "agreement/icpView") {

    override fun _get_web_host() = _get_hz_kinder_domain_url()
}
