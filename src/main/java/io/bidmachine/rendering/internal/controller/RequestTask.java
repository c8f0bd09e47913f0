package io.bidmachine.rendering.internal.controller;

import java.net.HttpURLConnection;

import io.bidmachine.rendering.utils.HttpRequest2;
import io.bidmachine.util.PlayerError;
import network.ConnectionUtils;

/**
 * Runs a request on its executor: follows its redirects and hands the final URL to the request,
 * or the failure when a hop fails.
 */
public final class RequestTask implements Runnable {

    private final HttpRequest2 request;

    public RequestTask(HttpRequest2 request) {
        this.request = request;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = request.openConnection(request.getUrl());
            String result = connection.getURL().toString();
            request.deliverResult(result);
        } catch (Throwable error) {
            request.reportError(new PlayerError(error));
        } finally {
            ConnectionUtils.disconnectQuietly(connection);
        }
    }
}
