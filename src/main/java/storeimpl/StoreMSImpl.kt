package storeimpl

import androidx.fragment.app.Fragment
import app.fragment.host.FragmentHost
import com.dz.business.store.ui.page.StoreFragment

/** The store module's service: the home screen's store tab. */
class StoreMSImpl : FragmentHost {
    override fun getFragment(): Fragment = StoreFragment()
}
