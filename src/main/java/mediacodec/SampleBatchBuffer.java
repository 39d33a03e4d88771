package mediacodec;

import androidx.annotation.IntRange;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import java.nio.ByteBuffer;

import com.google.android.exoplayer2.util.Assertions;

/**
 * 批量buffer放一起 放进decode一起请求
 */
public final class SampleBatchBuffer extends DecoderInputBuffer {

    public int maxSampleCount;

    public int sampleCount;
    public long lastSampleTimeUs;

    public SampleBatchBuffer() {
        super(BUFFER_REPLACEMENT_MODE_DIRECT);
        // Default cap of 32 samples per batch; setMaxSampleCount changes it and accepts only
        // values above 0.
        maxSampleCount = 32;
    }

    /**
     * Sets the maximum number of samples that can be appended.
     *
     * @param maxSampleCount The maximum number of samples.
     */
    public void setMaxSampleCount(@IntRange(from = 1) int maxSampleCount) {
        Assertions.checkArgument(maxSampleCount > 0);
        this.maxSampleCount = maxSampleCount;
    }
    /**
     * Also resets sampleCount to 0 after super.clear(), so the next append starts a new batch.
     */
    @Override
    public void clear() {
        super.clear();
        sampleCount = 0;
    }
    /**
     * Attempts to append {@code buffer} for batching. Returns whether the append was successful.
     *
     * <p> Once the batch holds samples, the append fails if the maximum sample count is reached,
     * if the flag checked by {@code isDecodeOnly()} differs between both buffers, or if the total size would
     * exceed the batch size limit.
     *
     * @param buffer The {@link DecoderInputBuffer} to append.
     * @return Whether the append was successful.
     */
    public boolean tryAppend(DecoderInputBuffer buffer) {
        Assertions.checkArgument(!buffer.isEncrypted());
        Assertions.checkArgument(!buffer.hasSupplementalData());
        Assertions.checkArgument(!buffer.isEndOfStream());
        if (!canAppend(buffer)) {
            return false;
        }
        // Only the first sample sets the timestamp returned by getFirstTimeUs; every sample
        // updates lastSampleTimeUs.
        if (sampleCount++ == 0) {
            timeUs = buffer.timeUs;
            if (buffer.isKeyFrame()) {
                setFlags(C.BUFFER_FLAG_KEY_FRAME);
            }
        }
        if (buffer.isDecodeOnly()) {
            setFlags(C.BUFFER_FLAG_DECODE_ONLY);
        }
        // put copies the sample bytes into the batch and consumes the remaining bytes of data.
        ByteBuffer data = buffer.data;
        if (data != null) {
            ensureSpaceForWrite(data.remaining());
            this.data.put(data);
        }
        lastSampleTimeUs = buffer.timeUs;
        return true;
    }

    /** Returns the timestamp of the first sample in the batch. */
    public long getFirstTimeUs() {
        return timeUs;
    }

    /** Returns the timestamp of the last sample in the batch. */
    public long getLastTimeUs() {
        return lastSampleTimeUs;
    }

    /** Returns the number of currently batched samples. */
    public int getSampleCount() {
        return sampleCount;
    }

    /** Returns whether any samples have been appended. */
    public boolean hasSamples() {
        return sampleCount > 0;
    }

    /**
     * An empty batch accepts any buffer, even one larger than the size limit.
     */
    public final boolean canAppend(DecoderInputBuffer buffer) {
        if (!hasSamples()) {
            // Can always append to an empty batch.
            return true;
        }
        if (sampleCount >= maxSampleCount) {
            // The batch has reached its maximum sample count.
            return false;
        }
        if (buffer.isDecodeOnly() != isDecodeOnly()) {
            // Samples with a different state of this flag can't share a batch.
            return false;
        }
        ByteBuffer bufferToAppend = buffer.data;
        // The limit counts bytes already written plus the new sample: 3000000 written plus 80000
        // new gives 3080000 > 3072000, so the sample is rejected.
        if (bufferToAppend != null
                && this.data != null
                && this.data.position() + bufferToAppend.remaining() > 3072000) {
            // Appending the sample to the batch will exceed the batch maximum size.
            return false;
        }
        return true;
    }
}
