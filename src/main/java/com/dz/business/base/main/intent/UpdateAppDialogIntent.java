/*
 * Holds the update dialog's title, address, content and version strings and an int force-update
 * flag on a dialog route intent. The flag has two getter/setter pairs,
 * getForceUpdate/setForceUpdate and getIsForceUpdate/setIsForceUpdate. Both pairs read and write
 * the same field.
 */
package com.dz.business.base.main.intent;

import com.dz.platform.common.router.DialogRouteIntent;

/**
 * Offers a new version of the app; forceUpdate is 1 when the user may not skip it.
 */
public class UpdateAppDialogIntent extends DialogRouteIntent {
    private String title;
    private String address;
    private String content;
    private String version;
    /**
     * Reads 0 until set. For example, setIsForceUpdate(1) makes getForceUpdate() return 1, because
     * there is only one field behind both names.
     */
    private int forceUpdate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /** The dialogs read the same flag as isForceUpdate. */
    public int getIsForceUpdate() {
        return forceUpdate;
    }

    public void setIsForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
