// Stand-in for the MSA device-id (OAID) SDK: the ids of a device that supports none.
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    public boolean isSupported() {
        return false;
    }

    public boolean isLimited() {
        return false;
    }

    public String getOAID() {
        return "";
    }

    public String getVAID() {
        return "";
    }

    public String getAAID() {
        return "";
    }
}
