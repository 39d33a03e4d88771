/*
 * Carries the token, speech id, speed and server URL for the third-party engine as a Parcelable,
 * so TtsManager can pass them to TtsThirdService as an Intent extra.
 */
package tts.xo.base

import android.os.Parcel
import android.os.Parcelable

data class ThirdInfo(
        val token: String,
        val speechId: String,
        val speed: String,
        val serverUrl: String
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(token)
        out.writeString(speechId)
        out.writeString(speed)
        out.writeString(serverUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ThirdInfo> {
            // Reads the four strings back in the same order that writeToParcel wrote them; a null
            // string fails the !! assertion and throws.
            override fun createFromParcel(source: Parcel) = ThirdInfo(source.readString()!!,
                    source.readString()!!, source.readString()!!, source.readString()!!)

            override fun newArray(size: Int): Array<ThirdInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
