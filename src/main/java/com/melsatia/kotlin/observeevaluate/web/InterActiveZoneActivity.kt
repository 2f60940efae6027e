/*
 * Hosts page "obsereval/interActiveZone", titled 互动区, overriding nothing.
 */
package com.melsatia.kotlin.observeevaluate.web

import com.melsatia.kotlin.web.WebHostActivity

class InterActiveZoneActivity : WebHostActivity("互动区", "obsereval/interActiveZone")
