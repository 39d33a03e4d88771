/*
 * Decodes ICY stream metadata for ExoPlayer. The bytes are turned into text, trying UTF-8 first
 * and then ISO-8859-1. The text is scanned for key='value'; pairs, and the StreamTitle and
 * StreamUrl values go into an IcyInfo together with a copy of the raw bytes. If neither charset
 * decodes, only the raw bytes are kept.
 */
package app.icy;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.SimpleMetadataDecoder;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.common.base.Ascii;
import com.google.common.base.Charsets;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public final class IcyMetadataDecoder extends SimpleMetadataDecoder {

    /**
     * The lazy groups stop at the first =' and the first ';. For example,
     * "StreamTitle='A';StreamUrl='b';" gives two matches. DOTALL lets keys and values span line
     * breaks.
     */
    public static final Pattern streamTitlePattern = Pattern.compile("(.+?)='(.*?)';", Pattern.DOTALL);

    public final CharsetDecoder utf8Decoder;
    public final CharsetDecoder latin1Decoder;

    public IcyMetadataDecoder() {
        utf8Decoder = Charsets.UTF_8.newDecoder();
        latin1Decoder = Charsets.ISO_8859_1.newDecoder();
    }

    @Override
    public Metadata decode(MetadataInputBuffer inputBuffer, final ByteBuffer buffer) {
        @Nullable String metadata = decodeString(buffer);
        // decodeString rewinds the buffer in its finally blocks, so this copy starts at position 0
        // and takes every byte up to the limit.
        byte[] metadataBytes = new byte[buffer.limit()];
        buffer.get(metadataBytes);
        if (metadata == null) {
            return new Metadata(new IcyInfo(metadataBytes, null, null));
        }
        String streamInfo = null;
        String streamUrl = null;
        int lastEndIndex = 0;
        Matcher matcher = streamTitlePattern.matcher(metadata);
        // find(lastEndIndex) resumes after the previous match, so text that fits no pair is
        // skipped over.
        while (matcher.find(lastEndIndex)) {
            @Nullable String key = matcher.group(1);
            @Nullable String value = matcher.group(2);
            if (key != null) {
                // Keys are compared case-insensitively. When a key repeats, the later value wins,
                // and other keys are ignored.
                switch (Ascii.toLowerCase(key)) {
                    case "streamtitle":
                        streamInfo = value;
                        break;
                    case "streamurl":
                        streamUrl = value;
                        break;
                    default:
                        break;
                }
            }
            lastEndIndex = matcher.end();
        }
        return new Metadata(new IcyInfo(metadataBytes, streamInfo, streamUrl));
    }

    @Nullable
    public final String decodeString(ByteBuffer buffer) {
        try {
            return utf8Decoder.decode(buffer).toString();
        } catch (CharacterCodingException e) {
            // not valid UTF-8, fall back to ISO-8859-1
        } finally {
            // Resetting readies the reused decoder for the next call. Rewinding gives the
            // ISO-8859-1 attempt and the caller's byte copy the buffer from the start.
            utf8Decoder.reset();
            ((Buffer) buffer).rewind();
        }
        try {
            return latin1Decoder.decode(buffer).toString();
        } catch (CharacterCodingException e) {
            // not decodable at all
        } finally {
            latin1Decoder.reset();
            ((Buffer) buffer).rewind();
        }
        return null;
    }
}
