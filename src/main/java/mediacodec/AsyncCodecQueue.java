/*
 * Queues MediaCodec input buffers from the caller's thread onto a HandlerThread. queueBuffer and
 * queueSecureBuffer copy their arguments into pooled MessageParams and post them. dispatchMessage
 * then runs on the handler thread, calls the codec and returns the params to the pool. start must
 * run before any queue call, because it starts the thread and creates the handler. Codec
 * exceptions raised on the handler thread are stored in pendingError and rethrown by the next
 * queue call, while flush and shutdown block until the handler has processed a marker message.
 */
package mediacodec;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import com.google.android.exoplayer2.decoder.CryptoInfo;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ConditionVariable;
import com.google.android.exoplayer2.util.Util;

/**
 *  在异步线程上把输入buffer排队到 MediaCodec
 *  messageParamsPool 的访问加锁
 *  handlerThread 是异步的，flush 等对外方法会阻塞，直到异步线程处理完已发送的消息
 */

@RequiresApi(23)
public class AsyncCodecQueue {
    /**
     * These are the what-codes dispatchMessage routes. Any other code is recorded as an
     * IllegalStateException in pendingError.
     */
    private static final int MESSAGE_QUEUE_BUFFER = 0;
    private static final int MESSAGE_QUEUE_SECURE = 1;
    private static final int MESSAGE_FLUSH_AND_WAIT = 2;


    /**
     * Held only around queueSecureInputBuffer. Because it is static, secure queueing is serialised
     * across every instance.
     */
    public static final Object poolLock = new Object();
    /**
     * This pool is static and shared by every instance. obtainParams and recycleParams synchronize
     * on the deque itself.
     */
    @GuardedBy("MESSAGE_PARAMS_INSTANCE_POOL")
    public static final ArrayDeque<MessageParams> messageParamsPool = new ArrayDeque<>();
    public final MediaCodec codec;
    public final HandlerThread thread;
    /**
     * waitForHandlerIdle closes it on the caller's thread, and the handler thread opens it on
     * MESSAGE_FLUSH_AND_WAIT.
     */
    public final ConditionVariable conditionVariable;
    /**
     * Holds the first codec failure seen on the handler thread. compareAndSet keeps the earliest
     * error, and maybeThrowError clears it when rethrowing.
     */
    public final AtomicReference<RuntimeException> pendingError;

    /**
     * Stays null until start. Queue calls use Util.castNonNull, which does not check, so calling
     * them before start throws NullPointerException.
     */
    public Handler handler;
    public boolean started;

    public AsyncCodecQueue(MediaCodec codec, HandlerThread thread) {
        this(codec, thread, new ConditionVariable());
    }

    /**
     * Lets tests supply their own condition variable to observe the blocking in
     * waitForHandlerIdle.
     */
    @VisibleForTesting
    public AsyncCodecQueue(MediaCodec codec, HandlerThread thread, ConditionVariable conditionVariable) {
        this.codec = codec;
        this.thread = thread;
        this.conditionVariable = conditionVariable;
        this.pendingError = new AtomicReference<>();
    }

    /**
     * A second call does nothing. thread.start() must come first because getLooper returns null
     * for a thread that is not alive.
     */
    public void start() {
        if (!started) {
            thread.start();
            handler =
                    new Handler(thread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            AsyncCodecQueue.dispatchMessage(AsyncCodecQueue.this, msg);
                        }
                    };
            started = true;
        }
    }

    /**
     * Does nothing before start. An interrupt while waiting is restored on the thread, so callers
     * further up still see it, and is rethrown unchecked.
     */
    public void flush() {
        if (started) {
            try {
                flushSync();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Rethrows any earlier codec failure before posting, so handler-thread errors surface on the
     * caller's thread. dispatchMessage recycles the params after the codec call.
     */
    public void queueBuffer(
            int index, int offset, int size, long presentationTimeUs, int flags) {
        maybeThrowError();
        MessageParams messageParams = obtainParams();
        messageParams.set(index, offset, size, presentationTimeUs, flags);
        Util.castNonNull(handler).obtainMessage(MESSAGE_QUEUE_BUFFER, messageParams).sendToTarget();
    }

    public void queueSecureBuffer(
            int index, int offset, CryptoInfo cryptoInfo, long presentationTimeUs, int flags) {
        maybeThrowError();
        MessageParams messageParams = obtainParams();
        // Size is stored as 0 because the secure path never reads it; queueSecureInputBuffer takes
        // no size argument.
        messageParams.set(index, offset, 0, presentationTimeUs, flags);
        // Copies the crypto fields into the pooled framework CryptoInfo and reuses its arrays when
        // they are large enough.
        setCryptoInfo(cryptoInfo, messageParams.cryptoInfo);
        Util.castNonNull(handler).obtainMessage(MESSAGE_QUEUE_SECURE, messageParams).sendToTarget();
    }

    /**
     * Flushes pending messages before quitting the looper. started is reset to false even if start
     * was never called.
     */
    public void shutdown() {
        if (started) {
            flush();
            thread.quit();
        }

        started = false;
    }

    /**
     * Unlike flush, this keeps pending messages. It returns once every message posted before it
     * has been handled.
     */
    public void flushAndWait() throws InterruptedException {
        waitForHandlerIdle();
    }

    /**
     * The variable must be closed before the marker is posted. If it were closed afterwards, an
     * open from the handler could be undone and block would wait forever. The handler processes
     * messages in order, so when block returns every earlier message is done.
     */
    public final void waitForHandlerIdle() throws InterruptedException {
        conditionVariable.close();
        Assertions.checkNotNull(handler).obtainMessage(MESSAGE_FLUSH_AND_WAIT).sendToTarget();
        conditionVariable.block();
    }

    /**
     * Runs on the handler thread. Params are recycled only after the codec call returns, so no
     * caller can obtain them while they are still being read.
     */
    public final void dispatchMessage(Message msg) {
        MessageParams messageParams = null;

        switch (msg.what) {
            case MESSAGE_QUEUE_BUFFER:
                messageParams = (MessageParams) msg.obj;
                queueInputBuffer(
                        messageParams.index,
                        messageParams.offset,
                        messageParams.size,
                        messageParams.presentationTimeUs,
                        messageParams.flags);
                break;
            case MESSAGE_QUEUE_SECURE:
                messageParams = (MessageParams) msg.obj;
                queueSecureInputBuffer(
                        messageParams.index,
                        messageParams.offset,
                        messageParams.cryptoInfo,
                        messageParams.presentationTimeUs,
                        messageParams.flags);
                break;
            case MESSAGE_FLUSH_AND_WAIT:
                conditionVariable.open();
                break;
            default:
                pendingError.compareAndSet(null, new IllegalStateException(String.valueOf(msg.what)));
        }

        if (messageParams != null) {
            recycleParams(messageParams);
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending message. Their params are not recycled,
     * so obtainParams allocates new ones when the pool runs empty.
     */
    public final void flushSync() throws InterruptedException {
        Handler handler = Assertions.checkNotNull(this.handler);
        handler.removeCallbacksAndMessages(null);
        waitForHandlerIdle();
    }

    /**
     * getAndSet clears the stored error, so each failure is thrown once, on the first queue call
     * after it happened.
     */
    public final void maybeThrowError() {
        RuntimeException error = pendingError.getAndSet(null);
        if (error != null) {
            throw error;
        }
    }

    /**
     * Exceptions are stored rather than thrown because this runs on the handler thread, away from
     * the caller that queued the buffer.
     */
    public final void queueInputBuffer(
            int index, int offset, int size, long presentationTimeUs, int flags) {
        try {
            codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
        } catch (RuntimeException e) {
            pendingError.compareAndSet(null, e);
        }
    }

    public final void queueSecureInputBuffer(
            int index,
            int offset,
            MediaCodec.CryptoInfo info,
            long presentationTimeUs,
            int flags) {
        try {
            synchronized (poolLock) {
                codec.queueSecureInputBuffer(index, offset, info, presentationTimeUs, flags);
            }
        } catch (RuntimeException e) {
            pendingError.compareAndSet(null, e);
        }
    }

    /**
     * Takes the oldest pooled instance, or allocates a new one when the pool is empty.
     */
    public static MessageParams obtainParams() {
        synchronized (messageParamsPool) {
            if (messageParamsPool.isEmpty()) {
                return new MessageParams();
            } else {
                return messageParamsPool.removeFirst();
            }
        }
    }

    public static void recycleParams(MessageParams params) {
        synchronized (messageParamsPool) {
            messageParamsPool.add(params);
        }
    }

    /**
     * Copies the exoplayer crypto info into the framework object. key and iv must end up non-null
     * or checkNotNull throws. The encryption pattern is set only from API 24, where
     * CryptoInfo.Pattern exists.
     */
    public static void setCryptoInfo(CryptoInfo buildElement, MediaCodec.CryptoInfo frameworkElement) {
        frameworkElement.numSubSamples = buildElement.numSubSamples;
        frameworkElement.numBytesOfClearData =
                reuseOrCopyInts(buildElement.numBytesOfClearData, frameworkElement.numBytesOfClearData);
        frameworkElement.numBytesOfEncryptedData =
                reuseOrCopyInts(buildElement.numBytesOfEncryptedData, frameworkElement.numBytesOfEncryptedData);
        frameworkElement.key =
                Assertions.checkNotNull(reuseOrCopyBytes(buildElement.key, frameworkElement.key));
        frameworkElement.iv =
                Assertions.checkNotNull(reuseOrCopyBytes(buildElement.iv, frameworkElement.iv));
        frameworkElement.mode = buildElement.mode;
        if (Util.SDK_INT >= 24) {
            frameworkElement.setPattern(
                    new MediaCodec.CryptoInfo.Pattern(buildElement.encryptedBlocks, buildElement.clearBlocks));
        }
    }

    /**
     * Returns the int array {@code newCopy} if it is large enough to hold the data. Otherwise returns
     * a copy of {@code source}.
     *
     * @param source The data to copy.
     * @param newCopy A potential int array to reuse if it is large enough.
     * @return A copy of the data in {@code source}.
     */
    @Nullable
    public static int[] reuseOrCopyInts(@Nullable int[] source, @Nullable int[] newCopy) {
        // A null source leaves newCopy as it is. For example, with a source of length 3 and a
        // newCopy of length 5, the first 3 entries are overwritten and the last 2 keep their old
        // values.
        if (source == null) {
            return newCopy;
        } else if (newCopy == null || newCopy.length < source.length) {
            return Arrays.copyOf(source, source.length);
        } else {
            System.arraycopy(source, 0, newCopy, 0, source.length);
            return newCopy;
        }
    }

    /**
     * Returns the byte array {@code newCopy} if it is large enough to hold the data. Otherwise
     * returns a copy of {@code source}.
     *
     * @param source The data to copy.
     * @param newCopy A potential byte array to reuse if it is large enough.
     * @return A copy of the data in {@code source}.
     */
    @Nullable
    public static byte[] reuseOrCopyBytes(@Nullable byte[] source, @Nullable byte[] newCopy) {
        // Follows the same rules as reuseOrCopyInts. A null source together with a null newCopy
        // returns null, which setCryptoInfo rejects.
        if (source == null) {
            return newCopy;
        } else if (newCopy == null || newCopy.length < source.length) {
            return Arrays.copyOf(source, source.length);
        } else {
            System.arraycopy(source, 0, newCopy, 0, source.length);
            return newCopy;
        }
    }

    public static void dispatchMessage(AsyncCodecQueue asyncCodecQueue, Message msg) {
        asyncCodecQueue.dispatchMessage(msg);
    }
    /**
     * A mutable holder reused through the pool. Each instance owns one framework CryptoInfo whose
     * arrays setCryptoInfo reuses across messages.
     */
    public static class MessageParams {

        public final MediaCodec.CryptoInfo cryptoInfo;

        public int index;
        public int offset;
        public int size;
        public long presentationTimeUs;
        public int flags;

        public MessageParams() {
            cryptoInfo = new MediaCodec.CryptoInfo();
        }

        /**
         * Leaves cryptoInfo untouched, so a recycled instance may carry old crypto data.
         * MESSAGE_QUEUE_BUFFER never reads it.
         */
        public void set(int index, int offset, int size, long presentationTimeUs, int flags) {
            this.index = index;
            this.offset = offset;
            this.size = size;
            this.presentationTimeUs = presentationTimeUs;
            this.flags = flags;
        }

    }
}
