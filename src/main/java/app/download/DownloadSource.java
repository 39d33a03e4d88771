/*
 * Abstracts a source that opens a URL as a stream, reports length, closes.
 */
package app.download;

import java.io.InputStream;

public interface DownloadSource {
    InputStream open(String url);

    void close();

    long getContentLength();
}
