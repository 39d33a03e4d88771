// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.core.request;

public class TanxError {
    private final String message;

    public TanxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
