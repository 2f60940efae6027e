package hzkj.hzkj_data_library.ui.viewpager

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The pages of a tabbed screen: one fragment and one tab title each. A page the system restored is
 * shown in place of the one given, and takes its place in the list, so the screen reaches it.
 */
@Suppress("DEPRECATION")
class BaseFragmentPagerAdapter(fm: FragmentManager, private val _fragments: ArrayList<Fragment>, private val _titles: Array<String>) :
        FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = _fragments[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
            super.instantiateItem(container, position).also { _fragments[position] = it as Fragment }

    override fun getCount(): Int = _fragments.size

    override fun getPageTitle(position: Int): CharSequence? = _titles.getOrNull(position)
}
