/*
 * Each startHeartService call opens its own background thread and socket. The thread writes a
 * line, waits for the reply, posts it, sleeps, and repeats until the server closes the stream or
 * an error occurs. It then posts one final status message. All callbacks run on the main looper
 * through a Handler, so the callback may touch views.
 */
package com.tormefen.xmservice.daemon;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Keeps a heartbeat to a "host:port" address: sends "heart" every few seconds and hands each reply,
 * or the failure, to the callback on the main thread.
 */
public class SocketDaemon {
    /**
     * Milliseconds between a reply and the next heartbeat, so the full cycle is 5 s plus the round
     * trip.
     */
    private static final long PERIOD = 5000;

    public interface HeartCallback {
        void heartCallback(String message);
    }

    public void startHeartService(final String address, final HeartCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    // The last colon splits host from port: "host:9000" gives host "host" and port
                    // 9000. An address without a colon, or with a non-numeric port, throws and
                    // ends as a failure message.
                    int colon = address.lastIndexOf(':');
                    try (Socket socket = new Socket(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)))) {
                        // Autoflush is on, so each println goes out immediately.
                        PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        while (true) {
                            out.println("heart");
                            final String reply = in.readLine();
                            // readLine blocks until a line arrives; null means the server closed
                            // the stream, and the loop ends normally.
                            if (reply == null) break;
                            post(handler, callback, reply);
                            Thread.sleep(PERIOD);
                        }
                    }
                    message = "heart closed";
                } catch (Exception e) {
                    // Any connect, parse or I/O error, or an interrupt during the sleep, becomes
                    // "heart failed: " plus the exception message.
                    message = "heart failed: " + e.getMessage();
                }
                // Exactly one closing message follows the replies, either the closed or the failed
                // one.
                post(handler, callback, message);
            }
        });
        // As a daemon thread it does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    private static void post(Handler handler, final HeartCallback callback, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.heartCallback(message);
            }
        });
    }
}
