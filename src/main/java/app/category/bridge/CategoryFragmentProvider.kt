/*
 * Implements CategoryProvider by creating a new CategoryFragment on each getFragment call and
 * passing the chosen sex to a given fragment, ignoring null.
 */
package app.category.bridge

import androidx.fragment.app.Fragment
import com.dz.business.base.category.CategoryProvider
import com.dz.business.category.ui.CategoryFragment

class CategoryFragmentProvider : CategoryProvider {

    override fun loadFragment(fragment: Fragment?, sex: String) {
        val categoryFragment = fragment as CategoryFragment?
        categoryFragment?.selectSex(sex)
    }

    override fun getFragment(): Fragment {
        return CategoryFragment()
    }
}
