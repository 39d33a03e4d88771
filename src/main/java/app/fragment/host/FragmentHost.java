/*
 * Exposes a Fragment through a provider contract; the nested Companion fetches one implementation
 * from ServiceManager during class initialization and hands that same reference to every caller.
 */
package app.fragment.host;

import androidx.fragment.app.Fragment;

import serviceprovider.IProvider;
import app.service.registry.ServiceManager;

/**
 * 提供当前 Fragment 引用
 */
public interface FragmentHost extends IProvider {

    /**
     * 获取 Host 的 Fragment
     */
    Fragment getFragment();

    /**
     * Companion 伴生对象
     */
    final class Companion {
        public static final Companion INSTANCE = new Companion();

        /**
         * Resolved once, when Companion is first initialized.
         */
        public static final FragmentHost instance = (FragmentHost) ServiceManager.Companion.getService(FragmentHost.class);

        public final FragmentHost getInstance() {
            return instance;
        }
    }

    Companion COMPANION = Companion.INSTANCE;
}
