// Stand-in for Amazon S3 (storage, not to be had here), on this machine: a small working replacement that
// takes PUT /bucket/key, strips the aws-chunked framing of the body, keeps the object and answers with the
// hex MD5 of its bytes as ETag, as S3 does. Single PUTs only (files up to 5 MiB, below multipart).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class S3Server {

    /** The stored objects by "bucket/key". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final HttpServer server;

    public S3Server(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("PUT")) {
            exchange.sendResponseHeaders(501, -1);
            exchange.close();
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (exchange.getRequestHeaders().containsKey("x-amz-decoded-content-length")) {
            body = unchunk(body);
        }
        // Any bucket in the path is accepted and stored, whereas S3 answers 404 NoSuchBucket for a
        // bucket that does not exist.
        objects.put(exchange.getRequestURI().getPath().substring(1), body);
        try {
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
            exchange.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    /** aws-chunked: "hexlength;chunk-signature=...\r\n" data "\r\n", ending with a chunk of length 0. */
    static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int pos = 0;
        while (true) {
            int end = pos;
            while (body[end] != '\r') {
                end++;
            }
            String header = new String(body, pos, end - pos, StandardCharsets.US_ASCII);
            int length = Integer.parseInt(header.split(";")[0], 16);
            if (length == 0) {
                return data.toByteArray();
            }
            // Each chunk-signature is skipped without being checked, whereas S3 verifies every one
            // and rejects a mismatch with 403 SignatureDoesNotMatch.
            data.write(body, end + 2, length);
            pos = end + 2 + length + 2;
        }
    }
}
