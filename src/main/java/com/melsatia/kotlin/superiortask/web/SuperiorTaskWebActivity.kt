/*
 * Hosts the page superiorTask/infoView under the title 上级下达任务.
 */
package com.melsatia.kotlin.superiortask.web

import com.melsatia.kotlin.web.WebHostActivity

class SuperiorTaskWebActivity : WebHostActivity("上级下达任务", "superiorTask/infoView")
