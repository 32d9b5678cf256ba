// Part of the forum stand-in (a test replacement for the forum site and the image hosts the app
// loads from): small valid PNG/GIF/JPEG images made in code, so no binary files are needed for
// smilies, buttons, avatars, attachments, post images, album images, thumbnails and the captcha.
package forum;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class Images {
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    static {
        // The stand-in may run on machines without a display.
        System.setProperty("java.awt.headless", "true");
    }

    private Images() {
    }

    static byte[] png(String seed, int width, int height) {
        return make("png", seed, width, height);
    }

    /** A colour picked from the seed with a contrasting disc, so different names give different pictures. */
    static byte[] make(String format, String seed, int width, int height) {
        return CACHE.computeIfAbsent(format + ":" + seed + ":" + width + "x" + height,
                k -> encode(picture(seed, width, height, new Color(seed.hashCode() & 0xFFFFFF)), format));
    }

    /**
     * A picture posted in a thread: a photo's size and weight (a gradient with a disc and a fine
     * grain that does not compress away), as the pictures users post have, for the image cache.
     */
    static byte[] photo(String format, String seed) {
        return CACHE.computeIfAbsent(format + ":photo:" + seed, k -> {
            int width = 640;
            int height = 480;
            BufferedImage img = picture(seed, width, height,
                    new GradientPaint(0, 0, new Color(seed.hashCode() & 0xFFFFFF), width, height, Color.WHITE));
            Random grain = new Random(seed.hashCode());
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    img.setRGB(x, y, img.getRGB(x, y) ^ grain.nextInt(8) * 0x010101);
                }
            }
            return encode(img, format);
        });
    }

    /** The background with the seed's contrasting disc in its middle. */
    private static BufferedImage picture(String seed, int width, int height, Paint background) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(background);
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(~seed.hashCode() & 0xFFFFFF));
        g.fillOval(width / 4, height / 4, width / 2, height / 2);
        g.dispose();
        return img;
    }

    /** The captcha picture; the answer is drawn when fonts are available, otherwise the picture is plain. */
    static byte[] captcha(String answer) {
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.GRAY);
        g.setStroke(new BasicStroke(2));
        g.drawLine(0, 30, 120, 10);
        try {
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
            g.drawString(answer, 14, 28);
        } catch (Throwable noFonts) {
            // A machine without fonts still gets a valid image; tests read the answer from the board.
        }
        g.dispose();
        return encode(img, "png");
    }

    private static byte[] encode(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : null;
    }

    /** Static images the forum pages link to: images/..., customavatars/... */
    static Http.Response serve(String path) {
        String type = type(path);
        // Any name with an image extension under these folders gets a generated picture, so a file
        // a real forum does not have still answers 200 here instead of 404.
        if (type == null || !(path.startsWith("images/") || path.startsWith("customavatars/")) || path.contains("..")) return Http.Response.notFound();
        if (path.startsWith("images/posts/")) return Http.Response.bytes(type, photo(type.substring(6).replace("jpeg", "jpg"), path));
        boolean big = path.startsWith("customavatars/");
        int w = big ? 120 : path.startsWith("images/smilies/") ? 20 : 16;
        int h = big ? 80 : w;
        return Http.Response.bytes(type, make(type.substring(6).replace("jpeg", "jpg"), path, w, h));
    }
}
