/*
 * Builds tracking URLs and device query strings for ad events. Both track-URL methods format a
 * query string of track type, media and slot, encode it with encodeString, and place it between
 * the track endpoint from ApiUrls and a plain "&track=...&media=...&rUrl=" tail left open for a
 * redirect URL. encodeString puts the text's hash code and a separator in front of it, then
 * applies a base64-style encoding to its UTF-8 bytes using a custom 64-entry alphabet.
 * buildDeviceParams joins device identifiers and request parameters into an "&"-separated string.
 */
package com.fenvezo.polyunion;

import android.content.Context;

import com.fenvezo.polyunion.util.Log;
import com.fenvezo.union.AdView;
import com.fenvezo.union.util.DeviceUtil;

import java.nio.charset.Charset;

public class TrackingUrlUtil {
    private static final Charset UTF8 = Charset.forName("utf8");
    /**
     * The encoding alphabet: each 6-bit value from 0 to 63 selects the byte at that index.
     */
    private static final byte[] ENCODE_TABLE = {
            0x30, 0x4b, 0x61, 0x6a, 0x44, 0x37, 0x41, //01
            0x5a, 0x63, 0x46, 0x32, 0x51, 0x6e, 0x50, //08
            0x72, 0x35, 0x66, 0x77, 0x69, 0x48, 0x52, //15
            0x4e, 0x79, 0x67, 0x6d, 0x75, 0x70, 0x55, //22
            0x54, 0x49, 0x58, 0x78, 0x36, 0x39, 0x42, //29
            0x57, 0x62, 0x2d, 0x68, 0x4d, 0x43, 0x47, //36
            0x4a, 0x6f, 0x5f, 0x56, 0x38, 0x45, 0x73, //43
            0x6b, 0x7a, 0x31, 0x59, 0x64, 0x76, 0x4c, //50
            0x33, 0x34, 0x6c, 0x65, 0x74, 0x71, 0x53, //57
            0x4f, //64
    };

    /**
     * 获取点击和展示上报URL
     */
    public static String buildOutTrackUrl(String trackType, AdRequestInfo.AdChannel adChannel) {
        String str = "";
        try {
            // Channels flagged to skip out-track get an empty string, the same result as when
            // building throws.
            if (!adChannel.isSkipOutTrack()) {
                String idStr = "track_type=%s&event_id=outTrack&media=%s&slot=%s|%s|%s";
                // format is static, so calling it through idStr uses only its arguments. The slot
                // value takes the form slotId|adType|position.
                String trackIdStr = idStr.format(idStr, trackType, adChannel.getMediaId(),
                        adChannel.getSlotId(), adChannel.getAdType(), adChannel.getPosition());
                String rUrl = "&track=%s&media=%s&rUrl=";
                rUrl = rUrl.format(rUrl, trackType, adChannel.getMediaId());
                str = ApiUrls.getTrackUrl() + encodeString(trackIdStr) + rUrl;
            }
        } catch (Exception e) {
            Log.e(e);
        }
        return str;
    }

    public static String buildTrackUrl(String trackType, String mediaId, String channelId) {
        String str = "";
        try {
            String idStr = "track_type=%s&event_id=outTrack&media=%s";
            String trackIdStr = idStr.format(idStr, trackType, mediaId);
            // RES tracks send -1 for both ad type and position; all others send 0 and repeat the
            // channel id, e.g. channel 77 gives slot=77|0|77.
            if ("RES".equals(trackType)) {
                trackIdStr += "&slot=" + channelId + "|-1|-1";
            } else {
                trackIdStr += "&slot=" + channelId + "|0|" + channelId;
            }
            String rUrl = "&track=%s&media=%s&rUrl=";
            rUrl = rUrl.format(rUrl, trackType, mediaId);
            str = ApiUrls.getTrackUrl() + encodeString(trackIdStr) + rUrl;
        } catch (Exception e) {
            Log.e(e);
        }
        return str;
    }

    /**
     * 获取设备相关参数
     */
    public static String buildDeviceParams(Context context, String slot, String uid, boolean use) {
        String deviceParams = "";
        // A null context gives an empty string before any device value is read.
        if (context == null) {
            return deviceParams;
        }

        String imei = DeviceUtil.getUUID(context);
        String imsim = DeviceUtil.getImsiMd5(context);
        String android = DeviceUtil.getAndroidId(context);
        String chipid = DeviceUtil.getChipId(context);
        int en = 1;
        String pkg = "";
        deviceParams = "&pkg=" + pkg + "&imei=" + imei + "&imsi_md5=" + imsim + "&androidid=" + android + "&chipid=" + chipid;
        // encryption_flag is always 1 and pkg always empty; is_cache is 2 when use is true and 1
        // otherwise.
        deviceParams = deviceParams + "&encryption_flag=" + en + "&is_cache=" + ((use) ? 2 : 1) + "&reqparam=" + AdView.getOtherDspReqparams(context, slot, uid, use);

        return deviceParams;
    }

    public static String encodeString(String input) {
        String hash = String.valueOf(input.hashCode());
        // For example "abc" has hashCode 96354, so the text encoded is "96354~!@#abc".
        input = hash + "~!@#" + input;
        byte[] inputByte = input.getBytes(UTF8);
        String outStr = base64Encode(inputByte);
        return outStr;
    }

    public static byte[] concatBytes(byte[]... arrays) {
        int length = 0;
        // The total length is summed first so the result is allocated once; the arrays are then
        // copied in argument order.
        for (byte[] array : arrays) {
            length += array.length;
        }
        byte[] resultBytes = new byte[length];

        int destPos = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, resultBytes, destPos, array.length);
            destPos += array.length;
        }
        return resultBytes;
    }

    private static String base64Encode(byte[] input) {
        byte[] encodeTemp;
        // Pads to a multiple of 3 with 0x24 bytes, and these are encoded like data, so no separate
        // padding marker appears; e.g. 10 bytes get 2 fill bytes, making 12 bytes and 16 output
        // characters.
        if (input.length % 3 != 0) {
            int mul = 3 - input.length % 3;
            byte[] fillBytes = new byte[mul];
            for (int i = 0; i < mul; i++) {
                fillBytes[i] = 0x24;
            }
            encodeTemp = concatBytes(input, fillBytes);
        } else {
            encodeTemp = input;
        }
        byte[] encode = new byte[encodeTemp.length / 3 * 4];
        int i = 0;
        int j = 0;
        while (i < encodeTemp.length) {
            // Each group of 3 bytes becomes four 6-bit indices: the top 6 bits of byte one; its
            // low 2 bits with the top 4 of byte two; the low 4 of byte two with the top 2 of byte
            // three; and the low 6 of byte three.
            encode[j] = ENCODE_TABLE[(encodeTemp[i] & 0xfc) >> 2];
            encode[j + 1] = ENCODE_TABLE[((encodeTemp[i] & 3) << 4) + ((encodeTemp[i + 1] & 0xf0) >> 4)];
            encode[j + 2] = ENCODE_TABLE[((encodeTemp[i + 1] & 0xf) << 2) + ((encodeTemp[i + 2] & 0xc0) >> 6)];
            encode[j + 3] = ENCODE_TABLE[encodeTemp[i + 2] & 0x3f];
            i = i + 3;
            j = j + 4;
        }
        // Every table byte is below 0x80, so the platform default charset turns each into a single
        // character.
        return new String(encode);
    }

}
