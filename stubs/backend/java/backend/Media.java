/*
 * Stand-in backend replacement for tests (see BackendServer for the start command): plays the
 * Qiniu form-upload server (multipart POST to "/" with token, key and file, answered with
 * {"key", "hash"}) and serves uploaded and seeded images at /media/<key>; a path with nothing
 * uploaded gets a small generated PNG whose colour comes from the path.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Media {
    private Media() {
    }

    static final class Part {
        final String fileName;
        final String type;
        final byte[] bytes;

        Part(String fileName, String type, byte[] bytes) {
            this.fileName = fileName;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Qiniu form upload: stores the file under its key and answers {"key", "hash"}. */
    static Reply upload(Req r) throws Exception {
        String token = r.param("token");
        if (token == null || !validToken(token)) {
            return qiniuError(401, "bad token");
        }
        Part file = r.files.get("file");
        if (file == null || file.bytes.length == 0) {
            return qiniuError(400, "file or data size is zero");
        }
        String hash = etag(file.bytes);
        String key = r.param("key", hash);
        // A key that already holds a file is overwritten here without complaint, while Qiniu,
        // under a scope naming only the bucket, refuses a different file under an existing key
        // with status 614.
        Data.uploads.put(key, file);
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("hash", hash);
        Reply reply = new Reply(200, o);
        reply.headers.put("X-Reqid", "stub" + Data.digits(12));
        reply.headers.put("X-Log", "backend-stub");
        return reply;
    }

    private static Reply qiniuError(int status, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("error", text);
        Reply reply = new Reply(status, o);
        reply.headers.put("X-Reqid", "stub" + Data.digits(12));
        return reply;
    }

    /** An upload token "ak:sign:policy" is valid when its policy names a scope and a deadline to come. */
    static boolean validToken(String token) {
        // Only the policy part is decoded and checked; the sign part is never verified, unlike
        // Qiniu, which rejects a token whose sign is not the HMAC-SHA1 of the encoded policy under
        // the account's secret key.
        String[] parts = token.split(":");
        if (parts.length != 3) {
            return false;
        }
        try {
            JsonObject policy = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
            return !Data.s(policy, "scope").isEmpty() && policy.get("deadline").getAsLong() > System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            return false;
        }
    }

    static String token(String scope, long deadline) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", scope);
        policy.addProperty("deadline", deadline);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        return "stubAccessKey:" + Data.digits(16) + ":" + encoded;
    }

    /** GET of any other path: the uploaded file, else a generated PNG. */
    static Reply serve(Req r) throws Exception {
        if (!"GET".equals(r.method)) {
            throw new ApiError(405, "方法 \"" + r.method + "\" 不被允许。");
        }
        String key = r.path.startsWith("/media/") ? r.path.substring(7) : r.path.substring(1);
        Part part = Data.uploads.get(key);
        if (part != null) {
            return new Reply(200, part.type, part.bytes);
        }
        // A key with nothing uploaded still gets status 200 and a PNG here, where a real Qiniu
        // storage domain answers 404.
        return new Reply(200, "image/png", png(r.path));
    }

    static byte[] png(String seed) throws Exception {
        int h = seed.hashCode();
        Color color = Color.getHSBColor((h & 0xff) / 255f, 0.45f, 0.85f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 64);
        g.setColor(color.darker());
        g.fillRect(0, 48, 64, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Qiniu's etag of a small file: url-safe base64 of 0x16 followed by the SHA-1 of the data. */
    static String etag(byte[] data) throws Exception {
        // The 0x16 form is used for data of any size; Qiniu switches to a 0x96 prefix and hashes
        // the SHA-1 of each 4 MB block for larger files, so hashes differ there.
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
        byte[] tagged = new byte[sha1.length + 1];
        tagged[0] = 0x16;
        System.arraycopy(sha1, 0, tagged, 1, sha1.length);
        return Base64.getUrlEncoder().encodeToString(tagged);
    }

    /** Splits a multipart/form-data body into fields and files. */
    static void parseMultipart(byte[] body, String contentType, Map<String, List<String>> form, Map<String, Part> files) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            String type = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Part(fileName, type, data));
                } else {
                    form.computeIfAbsent(name, x -> new java.util.ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int k = from; k <= data.length - pattern.length; k++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[k + j] != pattern[j]) {
                    continue outer;
                }
            }
            return k;
        }
        return -1;
    }
}
