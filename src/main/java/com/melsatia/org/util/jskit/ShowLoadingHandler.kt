package com.melsatia.org.util.jskit

/** What the page asked of the loading dialog: show it with [title], or hide it. */
class ShowLoadingHandler(val method: HzkjJSMethod, val show: Boolean, val title: String)
