/*
 * Runs image requests on a pool of four threads with a file cache keyed by URL. Each request
 * either reads its cached body from disk, or fetches it through the HttpStack and writes it to the
 * cache. It is then parsed by the request's own parseNetworkResponse. The result or error is
 * always handed to NetworkAdapter, which delivers it on the main thread. start must run before
 * add.
 */
package com.fenvezo.polyunion;

import com.fenvezo.ads.union.resloader.image.volley.Request;
import com.fenvezo.ads.union.resloader.image.volley.Response;
import com.fenvezo.ads.union.resloader.image.volley.VolleyError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs image requests on worker threads: a body already in the disk cache is used as is, otherwise
 * it is fetched and stored there; the parsed result goes back through the adapter.
 */
public class RequestQueue {
    private final NetworkExecutor network;
    private final NetworkAdapter delivery;
    private final File cacheDir;
    /**
     * Created lazily by start; add dereferences it, so calling add before start throws a
     * NullPointerException on the caller's thread.
     */
    private ExecutorService workers;

    public RequestQueue(String userAgent, HttpStack stack, NetworkAdapter delivery, File cacheDir) {
        stack.setUserAgent(userAgent);
        this.network = stack;
        this.delivery = delivery;
        this.cacheDir = cacheDir;
    }

    public synchronized void start() {
        // Synchronized and guarded, so repeated start calls keep the same pool instead of creating
        // more threads.
        if (workers == null) {
            workers = Executors.newFixedThreadPool(4);
        }
    }

    public <T> void add(final Request<T> request) {
        workers.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                try {
                    // The cache name is the URL's hashCode in hex plus its length, so two URLs
                    // share a file only when both values match.
                    File cached = new File(cacheDir, Integer.toHexString(request.getUrl().hashCode()) + "_" + request.getUrl().length());
                    NetworkResponse2 body;
                    if (cached.exists()) {
                        // The whole file is read into one array sized from its length. The loop
                        // repeats because read may return fewer bytes than asked.
                        byte[] data = new byte[(int) cached.length()];
                        try (FileInputStream in = new FileInputStream(cached)) {
                            int off = 0;
                            while (off < data.length) {
                                int n = in.read(data, off, data.length - off);
                                if (n < 0) {
                                    break;
                                }
                                off += n;
                            }
                        }
                        // A cached body is handed to parsing as a 200 response with no headers,
                        // the same way a fresh fetch is parsed.
                        body = new NetworkResponse2(200, data, false, 0, Collections.<NameValue>emptyList());
                    } else {
                        body = network.performRequest(request);
                        File tmp = null;
                        try {
                            // Writing to a temp file in the same directory and then renaming it
                            // keeps a half-written body from appearing under the cache name that
                            // the exists check above looks for.
                            tmp = File.createTempFile(cached.getName(), ".tmp", cacheDir);
                            try (FileOutputStream out = new FileOutputStream(tmp)) {
                                out.write(body.data);
                            }
                            if (!tmp.renameTo(cached)) {
                                tmp.delete();
                            }
                        } catch (Exception ignored) {
                            if (tmp != null) {
                                tmp.delete();
                            }
                        }
                    }
                    response = request.parseNetworkResponse(body);
                } catch (VolleyError e) {
                    // A VolleyError passes through unchanged and any other exception is wrapped,
                    // so each request gets exactly one delivery, success or error.
                    response = Response.error(e);
                } catch (Exception e) {
                    response = Response.error(new VolleyError(e));
                }
                delivery.postResponse(request, response);
            }
        });
    }
}
