// Stand-in for com.amsen.par's AutoCompleteSearchView (com.amsen.par.searchview), which no registry
// here serves: the app uses it only as the search box of its menus, exactly as androidx's SearchView.
package com.amsen.par.searchview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SearchView

open class AutoCompleteSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        SearchView(context, attrs)
