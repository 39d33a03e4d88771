package app.bundle;

import java.util.Map;

/**
 * Holds the parameters that the put extensions in BundleParamsKt write into.
 */
public interface ParamsProvider {
    Map<String, Object> getParams();
}
