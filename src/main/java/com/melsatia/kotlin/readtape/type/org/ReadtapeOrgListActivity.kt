package com.melsatia.kotlin.readtape.type.org

import com.melsatia.kotlin.handle.info.TitleExtrasActivity

/**
 * Minimal copy (issue 15) of issue 11's people picker, so ReadtapeHandleActivity compiles: its title
 * and extras only. Issue 11's screen replaces it at the merge.
 */
class ReadtapeOrgListActivity : TitleExtrasActivity("选择接收人")
