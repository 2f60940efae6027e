package com.melsatia.kotlin.main.menu

import com.melsatia.kotlin.main.home.child.MainMenuChildTypeListAdapter

/** The menu's sections adapter is the child menu list's one. */
typealias MainMenuTypeAdapter = MainMenuChildTypeListAdapter
