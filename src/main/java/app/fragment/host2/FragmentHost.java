/*
 * Declares a service exposing host and container fragments, which Holder looks up once from
 * ServiceManager and hands out through holder.getHost().
 */
package app.fragment.host2;

import androidx.fragment.app.Fragment;
import app.service.registry.ServiceManager;
import serviceprovider.IProvider;

public interface FragmentHost extends IProvider {
    Fragment getHostFragment();

    Fragment getContainerFragment();

    Holder holder = Holder.instance;

    final class Holder {

        public static final Holder instance = new Holder();

        /**
         * This is resolved when Holder is initialized, so every getHost call returns this same
         * reference.
         */
        public static final FragmentHost service = ServiceManager.INSTANCE.getService(FragmentHost.class);

        public final FragmentHost getHost() {
            return service;
        }
    }
}
