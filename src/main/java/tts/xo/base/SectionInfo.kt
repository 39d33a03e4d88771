/*
 * Carries one chapter's paragraphs across processes as a Parcelable. writeToParcel writes the fid
 * and then the typed list, and CREATOR reads them back in that same order. Any field added to one
 * side must be added to the other at the same position.
 */
package tts.xo.base

import android.os.Parcel
import android.os.Parcelable
import reader.xo.base.TextSection

/**
 * The paragraphs of one chapter (fid) that the TTS services read, handed to them in an intent.
 */
data class SectionInfo(val fid: String, val sectionList: List<TextSection>) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fid)
        out.writeTypedList(sectionList)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SectionInfo> {
            override fun createFromParcel(source: Parcel): SectionInfo {
                // A null string at this position throws here. The writer always puts a fid, since
                // fid is non-null.
                val fid = source.readString()!!
                val list = ArrayList<TextSection>()
                source.readTypedList(list, TextSection.CREATOR)
                return SectionInfo(fid, list)
            }

            override fun newArray(size: Int): Array<SectionInfo?> = arrayOfNulls(size)
        }
    }
}
