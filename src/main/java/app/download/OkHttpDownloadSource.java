/*
 * Implements DownloadSource with a blocking OkHttp GET. The response body, its stream and its
 * length are kept in fields, so getContentLength and close work on whatever open last produced.
 */
package app.download;

import app.retry.RetryInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpDownloadSource implements DownloadSource {

    public OkHttpClient client;
    public ResponseBody body;
    public InputStream stream;
    public long contentLength;

    public OkHttpDownloadSource() {
        client = new OkHttpClient();
    }

    public OkHttpDownloadSource(int timeOut) {
        // Connect, write and read each time out after 10 seconds whatever timeOut is. timeOut only
        // goes to RetryInterceptor.
        client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new RetryInterceptor(timeOut))
                .build();
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

    @Override
    public InputStream open(String url) {
        Request request = new Request.Builder().get().url(url).build();
        Call call = client.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            // Only a successful response sets body, length and stream. A failed status or an
            // IOException leaves stream as it was (null on first use), which DownloadTask treats
            // as failure.
            if (response.isSuccessful()) {
                body = response.body();
                // OkHttp reports -1 when the server sends no length, which makes DownloadTask skip
                // its copy loop.
                contentLength = body.contentLength();
                stream = body.byteStream();
            } else {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }

    @Override
    public void close() {
        // Nothing is closed when open never produced a stream.
        if (null != stream) {
            try {
                body.close();
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
