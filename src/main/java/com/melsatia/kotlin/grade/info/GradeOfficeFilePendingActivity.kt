package com.melsatia.kotlin.grade.info

/** 批阅 of an office file: its title and what its extras carry. */
class GradeOfficeFilePendingActivity : GradeFileInfoActivity() {

    override fun _title(): String = "批阅 " + (intent.getStringExtra("_file_name") ?: "")
}
