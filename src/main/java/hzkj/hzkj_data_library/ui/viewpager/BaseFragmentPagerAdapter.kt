package hzkj.hzkj_data_library.ui.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The pages of a tabbed screen: one fragment and one tab title each. */
@Suppress("DEPRECATION")
class BaseFragmentPagerAdapter(fm: FragmentManager, private val _fragments: ArrayList<Fragment>, private val _titles: Array<String>) :
        FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = _fragments[position]

    override fun getCount(): Int = _fragments.size

    override fun getPageTitle(position: Int): CharSequence? = _titles.getOrNull(position)
}
