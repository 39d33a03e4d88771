package tts.xo.base

import android.os.Parcel
import android.os.Parcelable

/**
 * Pre-made audio of a chapter: its URL and the Mrc list that maps play positions to paragraphs.
 */
data class PlatInfo(val audioUrl: String, val mrcList: List<Mrc>) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(audioUrl)
        out.writeTypedList(mrcList)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlatInfo> {
            override fun createFromParcel(source: Parcel): PlatInfo {
                val url = source.readString() ?: ""
                val list = ArrayList<Mrc>()
                source.readTypedList(list, Mrc.CREATOR)
                return PlatInfo(url, list)
            }

            override fun newArray(size: Int): Array<PlatInfo?> = arrayOfNulls(size)
        }
    }
}
