// Stand-in for the MSA device-id (OAID) SDK: the listener that receives a device's ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
