/*
 * An immutable value that holds one int status. Its equality, hash code and string form all depend
 * only on that status.
 */
package com.dz.business.base.ui.refresh;

public final class LoadEndData {
    public final int status;

    public LoadEndData(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a cast.
        if (!(obj instanceof LoadEndData)) {
            return false;
        }
        return this.status == ((LoadEndData) obj).status;
    }

    @Override
    public int hashCode() {
        // The hash is the status itself; for example, status 3 hashes to 3. Equal objects
        // therefore always share a hash.
        return this.status;
    }

    @Override
    public String toString() {
        return "LoadEndData(status=" + this.status + ")";
    }
}
