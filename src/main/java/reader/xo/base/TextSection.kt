/*
 * Parcelable record of a fid, a paragraph index and a text. writeToParcel writes these three
 * fields in order, and CREATOR reads them back in the same order, so the two must always change
 * together.
 */
package reader.xo.base

import android.os.Parcel
import android.os.Parcelable

/**
 * 用来标记文本内容在章节中的位置
 */
data class TextSection(val fid: String, var paragraphIndex: Int, var text: String = "") :
    Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fid)
        out.writeInt(paragraphIndex)
        out.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TextSection> {
            // Both strings are read with !!, so a parcel that holds a null string in either slot
            // throws.
            override fun createFromParcel(parcel: Parcel): TextSection {
                return TextSection(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<out TextSection?> {
                return arrayOfNulls(size)
            }

        }
    }

}
