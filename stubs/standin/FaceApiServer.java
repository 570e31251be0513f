// Stand-in for the face-recognition web API (no served package recognises celebrities), on this machine.
// POST <base>/<Path> with a JSON body; each reply carries int_response (0 done, 1 queued, -1 error) and
// string_response. Results are worked out from the uploaded picture: a face is found where the picture is
// not flat (its brightness varies), its gender tag follows the picture's colour (more red than blue:
// female), and the gallery in stubs/gallery is ranked by the distance of its face colours from the
// picture's mean colour. Image info and recognize results answer "queued" once before they answer done.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class FaceApiServer {

    private static class Face {
        String uid;
        String name;
        byte[] png;
        double[] colour;
    }

    private final HttpServer server;
    private final Map<String, List<Face>> gallery = new HashMap<>();
    private final Map<String, Face> galleryFaces = new HashMap<>();
    private final Map<String, BufferedImage> images = new ConcurrentHashMap<>();
    private final Map<String, double[]> faces = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> recognitions = new ConcurrentHashMap<>();
    private final Set<String> askedOnce = ConcurrentHashMap.newKeySet();

    public FaceApiServer(int port, File galleryDir) throws IOException {
        for (String line : Files.readAllLines(new File(galleryDir, "gallery.txt").toPath())) {
            String[] parts = line.split("\\|");
            if (line.startsWith("#") || parts.length != 3) {
                continue;
            }
            Face face = new Face();
            face.uid = parts[1];
            face.name = parts[2];
            face.png = Files.readAllBytes(new File(galleryDir, face.uid + ".png").toPath());
            face.colour = stats(ImageIO.read(new ByteArrayInputStream(face.png)));
            gallery.computeIfAbsent(parts[0], target -> new ArrayList<>()).add(face);
            galleryFaces.put(face.uid, face);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject reply;
        try {
            JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            reply = answer(path.substring(path.lastIndexOf('/') + 1), request);
        } catch (RuntimeException | IOException e) {
            reply = reply(-1, "error: " + e.getMessage());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonObject answer(String endpoint, JsonObject request) throws IOException {
        JsonObject reply;
        switch (endpoint) {
            case "ClassifyFace": {
                byte[] jpeg = Base64.getMimeDecoder().decode(request.get("image_base64").getAsString());
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
                if (image == null) {
                    return reply(-1, "error: the image could not be decoded");
                }
                String imgUid = UUID.randomUUID().toString();
                images.put(imgUid, image);
                reply = reply(0, "ok");
                reply.addProperty("img_uid", imgUid);
                return reply;
            }
            case "GetImageInfo": {
                String imgUid = request.get("img_uid").getAsString();
                double[] stats = stats(known(images, imgUid));
                if (askedOnce.add(imgUid)) {
                    reply = reply(1, "Request is in the queue");
                    reply.addProperty("uid", imgUid);
                    return reply;
                }
                JsonArray found = new JsonArray();
                if (stats[3] >= 8) {
                    String faceUid = imgUid + "-face";
                    faces.put(faceUid, stats);
                    JsonObject gender = new JsonObject();
                    gender.addProperty("name", "gender");
                    gender.addProperty("value", stats[0] > stats[2] ? "female" : "male");
                    JsonArray tags = new JsonArray();
                    tags.add(gender);
                    JsonObject face = new JsonObject();
                    face.addProperty("uid", faceUid);
                    face.add("tags", tags);
                    found.add(face);
                }
                reply = reply(0, "ok");
                reply.add("faces", found);
                return reply;
            }
            case "RecognizeFaces": {
                String faceUid = request.get("faces_uids").getAsString();
                double[] colour = known(faces, faceUid);
                List<Face> candidates = new ArrayList<>(known(gallery, request.get("targets").getAsString()));
                candidates.sort(Comparator.comparingDouble(face -> distance(colour, face.colour)));
                JsonArray matches = new JsonArray();
                for (Face face : candidates) {
                    JsonObject match = new JsonObject();
                    match.addProperty("face_uid", face.uid);
                    match.addProperty("person_name", face.name);
                    match.addProperty("confidence", String.format(Locale.ROOT, "%.3f", 1 - distance(colour, face.colour) / 441.673));
                    matches.add(match);
                }
                JsonObject group = new JsonObject();
                group.addProperty("face_uid", faceUid);
                group.add("matches", matches);
                JsonArray groups = new JsonArray();
                groups.add(group);
                String recognizeUid = UUID.randomUUID().toString();
                recognitions.put(recognizeUid, groups);
                reply = reply(0, "ok");
                reply.addProperty("recognize_uid", recognizeUid);
                return reply;
            }
            case "GetRecognizeResult": {
                String recognizeUid = request.get("recognize_uid").getAsString();
                JsonArray groups = known(recognitions, recognizeUid);
                if (askedOnce.add(recognizeUid)) {
                    reply = reply(1, "Request is in the queue");
                    reply.addProperty("recognize_uid", recognizeUid);
                    return reply;
                }
                reply = reply(0, "ok");
                reply.add("faces_matches", groups);
                return reply;
            }
            case "GetFaceImage": {
                Face face = known(galleryFaces, request.get("face_uid").getAsString());
                JsonArray bytes = new JsonArray();
                for (byte b : face.png) {
                    bytes.add(b);
                }
                reply = reply(0, "ok");
                reply.addProperty("uid", face.uid);
                reply.add("face_image", bytes);
                return reply;
            }
            default:
                return reply(-1, "error: unknown request " + endpoint);
        }
    }

    private static <V> V known(Map<String, V> map, String uid) {
        V value = map.get(uid);
        if (value == null) {
            throw new IllegalArgumentException("unknown uid " + uid);
        }
        return value;
    }

    private static JsonObject reply(int code, String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("int_response", code);
        reply.addProperty("string_response", text);
        return reply;
    }

    /** Mean red, green and blue, and the standard deviation of brightness. */
    private static double[] stats(BufferedImage image) {
        double r = 0, g = 0, b = 0, sum = 0, squares = 0;
        int n = image.getWidth() * image.getHeight();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                int red = rgb >> 16 & 255, green = rgb >> 8 & 255, blue = rgb & 255;
                double brightness = (red + green + blue) / 3.0;
                r += red;
                g += green;
                b += blue;
                sum += brightness;
                squares += brightness * brightness;
            }
        }
        double mean = sum / n;
        return new double[] {r / n, g / n, b / n, Math.sqrt(Math.max(0, squares / n - mean * mean))};
    }

    private static double distance(double[] a, double[] b) {
        return Math.sqrt((a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1]) + (a[2] - b[2]) * (a[2] - b[2]));
    }
}
