// Stand-in for the MSA device-id (OAID) SDK, which is hand-distributed and not served: the ids a
// device reports.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
