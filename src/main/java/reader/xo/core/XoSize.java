/*
 * An immutable width and height pair with value equality, so it can serve as a map key or be
 * compared across layouts.
 */
package reader.xo.core;

public final class XoSize {
    public final int width;
    public final int height;

    public XoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    /**
     * Equal only to another XoSize with the same width and height. The class is final, so no
     * subclass can break symmetry.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof XoSize)) {
            return false;
        } else {
            XoSize size = (XoSize)other;
            if (this.width != size.width) {
                return false;
            } else {
                return this.height == size.height;
            }
        }
    }

    /**
     * Width 2 and height 3 hash to 2*31+3 = 65. Equal sizes always hash alike because both fields
     * feed in.
     */
    public int hashCode() {
        return this.width * 31 + this.height;
    }

    public String toString() {
        return "XoSize(width=" + this.width + ", height=" + this.height + ")";
    }
}
