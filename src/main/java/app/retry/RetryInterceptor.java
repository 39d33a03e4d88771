/*
 * OkHttp interceptor that repeats a request, sleeping longer each time, until a response succeeds
 * or the attempt limit is hit. RetryState carries the request, latest response and attempt count
 * between intercept and attemptCall. Socket errors and socket timeouts are swallowed so the loop
 * can retry; other IOExceptions propagate.
 */
package app.retry;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    public int maxRetries = 3;
    public long initialDelay = 1000; // 初始延迟时间（毫秒）
    public long maxDelay = 5000; // 每次重试递增的延迟时间（毫秒）

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public final RetryState retryCall(Chain chain) throws IOException {
        Request request = chain.request();
        RetryState state = new RetryState(request, maxRetries);
        attemptCall(chain, request, state);
        return state;
    }

    public final void attemptCall(Chain chain, Request request, RetryState state) throws IOException {
        // Closing the earlier response releases its body and connection, so the state only ever
        // holds the newest one.
        if (state.response != null) {
            state.response.close();
            state.response = null;
        }
        try {
            Response response = chain.proceed(request);
            state.setResponse(response);
        } catch (SocketException | SocketTimeoutException e) {
            // 忽略网络异常，交由后续重试处理
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        RetryState state = retryCall(chain);

        // Counts the first call already made in retryCall.
        state.attempts++;
        while (state.shouldRetry()) {
            state.attempts++;

            try {
                // With the defaults and maxRetries 3: the first pass raises attempts to 2 and
                // sleeps 1000 + 1*5000 = 6000 ms, the second raises it to 3 and sleeps 11000 ms,
                // then 3 < 3 ends the loop after three calls in all.
                long delay = initialDelay + (state.attempts - 1) * maxDelay;
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and closes any held response before reporting the
                // interrupt as an IOException.
                Thread.currentThread().interrupt();
                if (state.response != null) {
                    state.response.close();
                }
                throw new InterruptedIOException("retry interrupted");
            }

            attemptCall(chain, state.request, state);
        }

        // When every attempt ended in a swallowed socket error, one more call is made here outside
        // any catch, so its exception reaches the caller.
        return state.response == null ? chain.proceed(chain.request()) : state.response;
    }

    public static class RetryState {
        public Request request;
        public int maxRetries;
        public Response response;
        public volatile int attempts = 0;

        public RetryState(Request request, int maxRetries) {
            this.request = request;
            this.maxRetries = maxRetries;
        }

        public boolean shouldRetry() {
            return !isSuccessful() && attempts < maxRetries;
        }

        public boolean isSuccessful() {
            return response != null && response.isSuccessful();
        }

        public void setResponse(Response response) {
            this.response = response;
        }
    }
}
