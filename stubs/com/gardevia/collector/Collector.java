package com.gardevia.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the Gardevia collector server: listens on 127.0.0.1 at the given port, prints each
 * event it receives on one line and keeps it in {@link #events}.
 * Run alone: java -cp target/classes com.gardevia.collector.Collector PORT
 */
public class Collector {
    public final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    public Collector(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try (InputStream in = exchange.getRequestBody()) {
                    String event = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    System.out.println("collector: " + event);
                    events.add(event);
                }
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new Collector(Integer.parseInt(args[0]));
    }
}
