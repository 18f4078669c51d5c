// Stand-in for the batch tracking server that receives BrainEndpoint's batch URLs (string resource
// tracking_batch_base_url points the app at it). It listens on 127.0.0.1:PORT, keeps the request target
// (path and query) of every request, and answers 204, or 503 while it is set unavailable.
package com.meltarix.portal.standin;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TrackingServerStandIn implements Closeable {
    public static final int PORT = 18790;

    public final List<String> requests = new CopyOnWriteArrayList<>();

    public volatile boolean unavailable;

    private final ServerSocket serverSocket = new ServerSocket();

    public TrackingServerStandIn() throws IOException {
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread thread = new Thread(this::serve, "tracking-server-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                // Each request is answered on its own thread, so a client that stalls holds up no other.
                new Thread(() -> answer(socket), "tracking-server-stand-in-request").start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void answer(Socket socket) {
        try (socket) {
            socket.setSoTimeout(5000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            String header;
            do {
                header = reader.readLine();
            } while (header != null && !header.isEmpty());
            String status = unavailable ? "503 Service Unavailable" : "204 No Content";
            if (requestLine != null) {
                requests.add(requestLine.split(" ")[1]);
            }
            socket.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the client went away
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }
}
