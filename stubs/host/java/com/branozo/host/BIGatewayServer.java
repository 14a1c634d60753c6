package com.branozo.host;

import com.branozo.jelly.purchase.SomeUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the game's BI gateway server, on 127.0.0.1: it takes the gzipped, encoded JSON of
 * IAPBIRequest and answers {"error":0}, or an error for input it cannot read, in the same form.
 */
public class BIGatewayServer {
    private final HttpServer server;
    /** The JSON bodies received, in order. */
    public final List<String> received = new ArrayList<>();

    public BIGatewayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        GameEngine.ShadowDeviceManager.gateway = "http://127.0.0.1:" + server.getAddress().getPort() + "/bi";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String json = new String(SomeUtils.en_deCodeV2(SomeUtils.decompressv2(body), false), "UTF-8");
            new JSONObject(json);
            received.add(json);
            answer = "{\"error\":0}";
        } catch (Exception e) {
            answer = "{\"error\":1,\"errorMsg\":" + JSONObject.quote("bad request: " + e) + "}";
        }
        byte[] bytes = SomeUtils.compress(SomeUtils.en_deCodeV2(answer.getBytes("UTF-8"), true));
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
