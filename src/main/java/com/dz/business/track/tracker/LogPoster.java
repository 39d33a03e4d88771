/*
 * Queues log strings and uploads them in the background. log and enqueue give each entry the next
 * sequence number, post every idle worker onto the single post thread, then put the entry into a
 * priority queue ordered by that number. A worker loops on that queue: it encrypts the payload,
 * posts it as a form to the log endpoint, and puts a failed entry back once. All callers share the
 * queue, the sequence counter, the HTTP client and the post thread through the one instance from
 * getInstance.
 */
package com.dz.business.track.tracker;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.dz.business.base.network.DomainManager;
import com.dz.foundation.base.utils.Logger;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import crypto.AesHexCipher;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LogPoster {
    public OkHttpClient httpClient;
    public LogPostThread postThread;

    public int sequence = -1;
    public int currentSequence = 0;
    public int priority = 1;

    public LogTaskQueue postQueue = new LogTaskQueue();

    public static LogPoster getInstance() {
        return LogPosterHolder.getInstance();
    }

    /**
     * Returns the AesHexCipher hex output for the text under two fixed string arguments; any
     * failure is thrown, and the worker counts it as a failed post.
     */
    public static String encrypt(String text) throws Exception {
        return AesHexCipher.encryptToHex(text, "AES_KEY_16_BYTES", "apiupdownedcrypt");
    }

    public class LogEntry implements Comparable<LogEntry> {
        public int sequence;
        public String payload;
        public int type;
        /**
         * Counts failed posts of this entry; the worker drops the entry once this reaches 2.
         */
        public int retryCount = 0;

        public LogEntry(int squence, String payload, int type) {
            this.sequence = squence;
            this.payload = payload;
            this.type = type;
        }

        /**
         * Smaller sequence numbers sort first, so the queue hands out older entries first. A
         * requeued entry keeps its number and goes ahead of newer ones: with 3 and 5 queued, if 3
         * fails it is put back and taken before 5.
         */
        @Override
        public int compareTo(@NonNull LogEntry o) {
            return sequence - o.sequence;
        }
    }

    public static class LogPostThread extends HandlerThread{
        public Handler handler;
        /**
         * start() must come before getLooper(), which waits for the started thread's looper; on an
         * unstarted thread it returns null and no Handler could be built.
         */
        public LogPostThread() {
            this("logPostThread");
            start();
            handler = new Handler(getLooper());
        }

        public LogPostThread(String name) {
            super(name);
        }

        public void post(Runnable runnable) {
            handler.post(runnable);
        }
    }

    public class LogTaskQueue {
        /**
         * Unbounded and thread-safe: put never blocks, and take blocks a worker until an entry
         * arrives.
         */
        public PriorityBlockingQueue<LogEntry> logQueue = new PriorityBlockingQueue<>();
        /**
         * The three workers are created here but run only after dispatch posts them to the post
         * thread.
         */
        public LogPostWorker[] workers = new LogPostWorker[3];
        public LogTaskQueue() {
            for (int i = 0; i < workers.length; i++) {
                workers[i] = new LogPostWorker("work:" + i);
            }
        }

        public void add(LogEntry logEntry) {
            logQueue.put(logEntry);
        }

        // Posts every idle worker to the post thread once
        public void dispatch() {
            for (int i = 0; i < workers.length; i++) {
                LogPostWorker worker = workers[i];
                if (!worker.isBusy()) {
                    // Rechecks under the queue's lock so two callers that both saw a worker idle
                    // post it only once; busy then stays true while the worker's loop runs.
                    synchronized (this) {
                        if (worker.isBusy()) {
                            continue;
                        }
                        postThread.post(worker);
                        worker.setBusy(true);
                    }
                }
            }
        }



        public class LogPostWorker implements Runnable {
            /**
             * volatile so dispatch on caller threads sees a value written on the post thread.
             */
            public volatile boolean busy;
            public String name;
            public LogPostWorker(String name) {
                this.name = name;
            }

            public boolean isBusy() {
                return busy;
            }

            public boolean setBusy(boolean busy) {
                return this.busy = busy;
            }

            @Override
            public void run() {
                try {
                    while (true) {
                        // Blocks until an entry is available; the loop ends only when the thread
                        // is interrupted.
                        LogEntry log = logQueue.take();
                        if (log == null) {
                            return;
                        }
                        // Stays false unless a 2xx response comes back, so exceptions from
                        // encryption, request building or the call itself all reach the retry
                        // step.
                        boolean status = false;
                        try {
                            String payload = encrypt(log.payload);
                            RequestBody requestBody = new FormBody.Builder()
                                    .add("json", payload)
                                    .add("isencrypt", "1")
                                    .build();
                            Request request = new Request.Builder()
                                    .url(DomainManager.INSTANCE.isDebugHost()
                                            // A test or stored host (the app's own setting) takes the logs.
                                            ? DomainManager.INSTANCE.getBaseDomain() + "/clientlog.php"
                                            : "https://log.tracker.example/clientlog.php")
                                    .post(requestBody)
                                    .build();
                            Call call = httpClient.newCall(request);
                            // try-with-resources closes the response whether or not the post
                            // succeeded.
                            try (Response resp = call.execute()) {
                                if (resp.isSuccessful()) {
                                    status = true;
                                    Logger.error("DzLog", "post log success:("+name+")" + log.payload);
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        if (!status) {
                            Logger.error("DzLog", "post log failure:("+name+")[" + log.retryCount+"]" + log.payload);
                            // Trace: a first failure raises retryCount from 0 to 1, below 2, so
                            // the entry is requeued; a second failure raises it to 2 and the entry
                            // is dropped, so each entry is sent at most twice.
                            log.retryCount++;
                            if (log.retryCount < 2) {
                                add(log);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Clearing busy lets a later dispatch post this worker again.
                    synchronized(this) {
                        this.busy = false;
                    }
                }
            }
        }

    }

    public void log(String logStr, int type) {
        Logger.debug("DzLog", logStr);
        enqueue(logStr, type);
    }

    public final void enqueue(String logStr, int type) {
        // Post-increment: the first entry gets 0, then 1, 2 and so on.
        int seq = currentSequence++;

        // Dispatch runs before add, so a worker is already posted when the entry lands; on the
        // first call all three idle workers are posted.
        postQueue.dispatch();
        postQueue.add(new LogEntry(seq, logStr, type));

    }
    public LogPoster() {
        // Reads and writes time out after 30 seconds and connects after 15; a timeout throws
        // inside the worker and counts as a failed post.
        this.httpClient = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        postThread = new LogPostThread();
    }
    /**
     * The instance is built when this holder class is first initialized, which happens on first
     * use of the holder.
     */
    public static class LogPosterHolder {
        public static LogPoster instance = new LogPoster();

        public static LogPoster getInstance() {
            return instance;
        }
    }
}
