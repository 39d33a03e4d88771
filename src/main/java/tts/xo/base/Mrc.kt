package tts.xo.base

import android.os.Parcel
import android.os.Parcelable

/**
 * One timed stretch of pre-made audio: paragraph index, begin and end (play position, end
 * exclusive) and the first characters of the paragraph's text.
 */
data class Mrc(val index: Int, val begin: Int, val end: Int, val prefix: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(index)
        out.writeInt(begin)
        out.writeInt(end)
        out.writeString(prefix)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Mrc> {
            override fun createFromParcel(source: Parcel) =
                Mrc(source.readInt(), source.readInt(), source.readInt(), source.readString() ?: "")

            override fun newArray(size: Int): Array<Mrc?> = arrayOfNulls(size)
        }
    }
}
