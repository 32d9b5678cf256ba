// Part of the forum stand-in: the hosts other than the forum that the app names with absolute URLs,
// i.e. the imgur upload page, upload endpoint, albums and image files (imgur.com, i.imgur.com),
// YouTube thumbnails (img.youtube.com) and the changelog/FAQ texts (links.example). They reach the
// stand-in through its forward proxy (see ForumServer.installAsProxy).
//
// "Signed in to imgur" means any of: the request carries an IMGURSESSION cookie issued by
// GET https://imgur.com/signin (the stand-in's sign-in: visiting it signs you in), the board's
// imgurSignedIn switch is on, or (for the upload POST only) new_album_id is neither empty nor "0",
// i.e. the app passed an access token or album id. An upload whose new_album_id names a known
// album is added to that album.
package forum;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import forum.Board.Album;
import forum.Board.ImgurImage;
import forum.Http.Part;
import forum.Http.Request;
import forum.Http.Response;

final class OtherHosts {
    /** Hosts the stand-in terminates TLS for; its certificate names exactly these. */
    static final Set<String> TLS_HOSTS = Set.of("imgur.com", "i.imgur.com", "img.youtube.com");
    static final Set<String> HOSTS = Set.of("imgur.com", "i.imgur.com", "img.youtube.com", "links.example");
    private static final Pattern IMAGE_FILE = Pattern.compile("([A-Za-z0-9]+)(\\.[A-Za-z]{3,4})");

    private final Board b;

    OtherHosts(Board board) {
        this.b = board;
    }

    static boolean handles(String host) {
        return HOSTS.contains(host);
    }

    Response handle(Request r) {
        synchronized (b) {
            switch (r.host) {
                case "imgur.com": return imgur(r);
                case "i.imgur.com": return imageFile(r.path);
                case "img.youtube.com":
                    // Every matching file name gets the same 320x180 picture here, whereas YouTube
                    // sizes thumbnails by name (default.jpg is 120x90, hqdefault.jpg is 480x360).
                    return r.path.matches("vi/[^/]+/\\w+\\.jpg") ? Response.bytes("image/jpeg", Images.make("jpg", r.path, 320, 180)) : Response.notFound();
                default: return links(r.path);
            }
        }
    }

    private Response links(String path) {
        if (path.equals("app-changelog-dl")) {
            return Response.text(200, "text/plain; charset=UTF-8", "# Changelog\n\n## 2.0\n- Faster thread loading\n- **New** emoticon sets\n\n## 1.9\n- Bug fixes\n");
        }
        if (path.equals("app-faq-dl")) {
            return Response.text(200, "text/plain; charset=UTF-8", "# FAQ\n\n**How do I log in?**\nOpen the menu and choose *Log in*.\n\n"
                    + "**How do I add emoticons?**\nDownload a set from the settings.\n");
        }
        return Response.notFound();
    }

    private boolean signedIn(Request r) {
        return b.imgurSignedIn || b.imgurSessions.contains(r.cookies().getOrDefault("IMGURSESSION", ""));
    }

    private Response imgur(Request r) {
        if (r.path.equals("signin")) {
            String session = b.randomString("0123456789abcdef", 24);
            b.imgurSessions.add(session);
            return Response.html("<html><body><p>You are signed in.</p><a href=\"https://imgur.com/upload\">Upload</a></body></html>")
                    .header("Set-Cookie", "IMGURSESSION=" + session + "; Path=/");
        }
        if (r.path.equals("upload") && r.method.equals("POST")) return upload(r);
        if (r.path.equals("upload")) {
            // The app treats a page that links to the sign-in URL as "not signed in".
            return Response.html(signedIn(r) ? "<html><body><h1>Upload images</h1><form method=\"post\" enctype=\"multipart/form-data\"></form></body></html>"
                    : "<html><body><p>Please <a href=\"https://imgur.com/signin\">sign in</a> to upload.</p></body></html>");
        }
        if (r.path.startsWith("a/")) return album(b.album(r.path.substring(2)));
        return imageFile(r.path);
    }

    private Response upload(Request r) {
        String albumId = r.form().get("new_album_id").trim();
        boolean token = !albumId.isEmpty() && !albumId.equals("0");
        if (!signedIn(r) && !token) {
            return Response.text(403, "application/json", "{\"data\":{\"error\":\"You must be signed in to upload\"},\"success\":false,\"status\":403}");
        }
        Part file = r.parts().stream().filter(p -> p.name.equals("Filedata") && p.filename != null).findFirst().orElse(null);
        if (file == null || file.data.length == 0) {
            return Response.text(400, "application/json", "{\"data\":{\"error\":\"No image data\"},\"success\":false,\"status\":400}");
        }
        ImgurImage img = b.storeImgurImage(b.album(albumId) == null ? null : albumId, extension(file), file.data);
        b.uploads.add(img);
        return Response.text(200, "application/json", "{\"data\":{\"hash\":\"" + img.hash + "\",\"ext\":\"" + img.ext + "\",\"album\":"
                + (img.albumId == null ? "null" : "\"" + img.albumId + "\"") + "},\"success\":true,\"status\":200}");
    }

    /** The extension from the file name, else from the bytes' signature. */
    private static String extension(Part file) {
        Matcher m = Pattern.compile("(\\.(?i:png|gif|jpe?g|webp|bmp))$").matcher(file.filename);
        if (m.find()) return m.group(1).toLowerCase().replace(".jpeg", ".jpg");
        byte[] d = file.data;
        if (d.length > 3 && d[0] == (byte) 0x89 && d[1] == 'P') return ".png";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I') return ".gif";
        return ".jpg";
    }

    /** The album page: the app takes the JSON after "image :" from one line. */
    private Response album(Album a) {
        if (a == null) return Response.text(404, "text/html; charset=UTF-8", "<html><body><h1>404 Not Found</h1></body></html>");
        StringBuilder images = new StringBuilder();
        for (ImgurImage img : a.images) {
            if (images.length() > 0) images.append(',');
            images.append("{\"hash\":\"").append(img.hash).append("\",\"ext\":\"").append(img.ext).append("\"}");
        }
        String json = "{\"hash\":\"" + a.id + "\",\"title\":" + (a.title == null ? "null" : "\"" + a.title.replace("\\", "\\\\").replace("\"", "\\\"") + "\"")
                + ",\"album_images\":{\"count\":" + a.images.size() + ",\"images\":[" + images + "]}}";
        return Response.html("<!DOCTYPE html>\n<html><head><title>Album " + a.id + "</title></head><body><div id=\"album\"></div>\n<script type=\"text/javascript\">\n"
                + "    var config = {\n        image               : " + json + ",\n        layout              : \"blog\"\n    };\n</script></body></html>\n");
    }

    private Response imageFile(String path) {
        Matcher m = IMAGE_FILE.matcher(path);
        if (!m.matches()) return Response.notFound();
        ImgurImage img = b.imgurImage(m.group(1), m.group(2));
        if (img == null) return Response.notFound();
        String type = Images.type(img.ext);
        return Response.bytes(type == null ? "application/octet-stream" : type, img.bytes);
    }
}
