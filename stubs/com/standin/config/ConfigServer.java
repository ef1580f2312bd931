// Stand-in for the remote config server the app reports to. It answers every POSTed report with
// {"status":10000,"data":<the config JSON, DES/CBC encrypted with the key's first 8 bytes and Base64 encoded>}.
// Plain JDK only, so it runs outside Android:
//   java -cp target/classes com.standin.config.ConfigServer [port=8642] [key=standin1] [config.json]
package com.standin.config;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ConfigServer {
    private final HttpServer server;
    private final String key;
    private final String config;
    public final List<String> reports = new CopyOnWriteArrayList<String>();

    public ConfigServer(int port, String key, String config) throws IOException {
        this.key = key;
        this.config = config;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    public static String encrypt(String key, String text) throws Exception {
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DES"), new IvParameterSpec(keyBytes));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 405;
        byte[] body = new byte[0];
        if ("POST".equals(exchange.getRequestMethod())) {
            String report = read(exchange.getRequestBody());
            reports.add(report);
            System.out.println("report " + exchange.getRequestURI() + ": " + report);
            try {
                String data = encrypt(key, config);
                body = ("{\"status\":10000,\"data\":\"" + data + "\"}").getBytes(StandardCharsets.UTF_8);
                status = 200;
            } catch (Exception e) {
                status = 500;
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        String key = args.length > 1 ? args[1] : "standin1";
        String config = args.length > 2 ? new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8) : "{}";
        ConfigServer server = new ConfigServer(port, key, config);
        server.start();
        System.out.println("config server on http://127.0.0.1:" + server.getPort() + "/config");
    }
}
