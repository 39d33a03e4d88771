/*
 * Declares a pluggable ad service for splash, feed and interaction ads, each loaded into a
 * ViewGroup with parameters and a listener. A nested holder looks up the implementation once from
 * ServiceManager, and callers reach it through holder.getAdLoader().
 */
package app.ad;

import android.view.ViewGroup;

import com.dz.business.base.ad.data.AdLoadParamInfo;

import app.callback.AdListener;
import serviceprovider.IProvider;
import app.service.registry.ServiceManager;

import java.util.List;

public interface AdLoader extends IProvider {

    final class AdLoaderHolder {

        public static final AdLoaderHolder instance = new AdLoaderHolder();
        /**
         * Looked up once, when AdLoaderHolder is initialised, and never refreshed afterwards.
         */
        public static final AdLoader adLoader = ServiceManager.INSTANCE.getService(AdLoader.class);

        public final AdLoader getAdLoader() {
            return adLoader;
        }
    }

    
    AdLoaderHolder holder = AdLoaderHolder.instance;

    void loadSplash(ViewGroup viewGroup, List<AdLoadParamInfo> list, AdListener adListener);

    void loadFeed(ViewGroup viewGroup, List<AdLoadParamInfo> list, AdListener adListener);

    void loadInteraction(ViewGroup viewGroup, List<AdLoadParamInfo> list, AdListener adListener);

    void release();
}
