package com.melsatia.kotlin.lessonlibrary.main

import com.melsatia.kotlin.web.WebHostActivity

/** The lesson library (menu kcLibrary): its page, as its two info screens beside it are pages. */
class LessonLibraryMainActivity : WebHostActivity("课程库", "lessonLibrary/mainView")
