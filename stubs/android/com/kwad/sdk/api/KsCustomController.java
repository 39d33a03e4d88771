// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): what the app lets the SDK read.
package com.kwad.sdk.api;

public interface KsCustomController {
    boolean canReadLocation();

    boolean canReadInstalledPackages();
}
