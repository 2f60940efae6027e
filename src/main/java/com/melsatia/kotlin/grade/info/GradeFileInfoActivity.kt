package com.melsatia.kotlin.grade.info

import com.melsatia.kotlin.handle.info.TitleExtrasActivity

/** A review file that is not an office file: its title and what its extras carry. */
open class GradeFileInfoActivity : TitleExtrasActivity("详情")
