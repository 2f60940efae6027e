/*
 * Shows the child growth archives screen by setting its layout, with no state or logic of its own.
 */
package com.melsatia.kotlin.observeevaluate.list

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.melsatia.org.R

class ChildGrowthArchivesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child_growth_archives)
    }

}
