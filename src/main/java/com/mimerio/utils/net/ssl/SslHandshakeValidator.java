/*
 * Checks whether an https URL completes an SSL handshake within a time limit and reports the
 * outcome as an SslHandshakeValidationResult. Validate starts _Validate on a new single-thread
 * executor through _ValidateAsync and waits up to timeoutMillis for it. _Validate parses the URL,
 * opens a connection, connects and closes it, giving each failing stage its own result. Nothing is
 * shared between calls, since each call builds its own task and executor.
 */
package com.mimerio.utils.net.ssl;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

public class SslHandshakeValidator
{
    private FutureTask<SslHandshakeValidationResult> _ValidateAsync(final String httpsUrl)
    {
        FutureTask<SslHandshakeValidationResult> futureTask = new FutureTask<>(new Callable<SslHandshakeValidationResult>()
        {
            @Override
            public SslHandshakeValidationResult call() throws Exception {
                return _Validate(httpsUrl);
            }
        });

        // A fresh executor per call; shutting it down right after execute still lets the submitted
        // task finish but accepts no more, so its thread ends once the check is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(futureTask);
        executor.shutdown();
        return futureTask;
    }

    private SslHandshakeValidationResult _Validate(String httpsUrl)
    {
        // Create URL
        URL url;
        try {
            // A string with no protocol, such as "example", throws here and yields MalformedUrl.
            url = new URL(httpsUrl);
        } catch (MalformedURLException e) {
            return SslHandshakeValidationResult.MalformedUrl;
        }

        // Open connection
        URLConnection connection;
        try {
            connection = url.openConnection();
            // Caching is turned off so the connection does not use cached data.
            connection.setUseCaches(false);
        } catch (IOException e) {
            return SslHandshakeValidationResult.InvalidUrl;
        }

        // Trigger SSL handshake
        try  {
            // Connecting performs the handshake for https; the body is never read.
            connection.connect();
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            } else {
                // Connections that are not HttpURLConnection have no disconnect, so their input
                // stream is closed instead.
                connection.getInputStream().close();
            }
        }
        catch (SSLHandshakeException e) {
            // Handshake failures, such as a certificate the platform does not accept, are told
            // apart from every other error.
            return SslHandshakeValidationResult.InvalidServerCertificate;
        }
        catch (Exception e) {
            e.printStackTrace();
            return SslHandshakeValidationResult.UnexpectedError;
        }

        return SslHandshakeValidationResult.Ok;
    }

    public SslHandshakeValidationResult Validate(String httpsUrl, int timeoutMillis)
    {
        SslHandshakeValidationResult result;
        try {
            FutureTask<SslHandshakeValidationResult> futureTask = _ValidateAsync(httpsUrl);

            // Blocks the caller for at most timeoutMillis; with 5000 and a check that ends after
            // 1200 ms, its result is returned at 1200 ms.
            result = futureTask.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // Interruption and exceptions thrown by the task are also reported as Timeout, and the
            // task is not cancelled, so it keeps running on its own thread.
            result = SslHandshakeValidationResult.Timeout;
        }

        return result;
    }
}
