// Part of the forum stand-in (a test replacement for the forum site the app reads): the board's
// whole state (users, forums, threads, posts, private messages, subscriptions, ratings, reports,
// searches, captcha, imgur albums and uploads) and the seeded data. Tests read and change it
// directly; the server holds the board's monitor while it handles a request, so a test that
// changes state while requests run should do so inside synchronized (board).
package forum;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

public final class Board {
    public static final class User {
        public int id;
        public String name, password, title, joinDate, location = "", signature = "";
        public boolean avatar;
        /** Ids of the users this user ignores. */
        public final Set<Integer> ignored = new LinkedHashSet<>();
        /** Thread id to the last post id this user has seen in it. */
        public final Map<Integer, Integer> lastRead = new HashMap<>();
        /** Posts with an id up to this count as read everywhere (the forum's "last visit"). */
        public int readBaseline;
        public long lastActivity;

        /** What the app's login sends: lowercase hex MD5 of the UTF-8 password. */
        public String md5() {
            return hex("MD5", password);
        }

        /** The vfpassword cookie value; derived, so a saved cookie stays valid across restarts. */
        public String cookiePassword() {
            return hex("MD5", md5() + "stand-in-salt");
        }

        /** The per-user security token the forms echo back; guests use "guest". */
        public String securityToken() {
            return "1700000000-" + hex("SHA-1", id + ":" + password);
        }
    }

    public static final class Forum {
        public int id, parentId;
        public String title, description = "";
        public boolean category;
        /** Prefix value to label, e.g. "news" to "News". */
        public final Map<String, String> prefixes = new LinkedHashMap<>();
        /** Shown as a notice row on the first page when set. */
        public String announcement;
    }

    public static final class ForumThread {
        public int id, forumId, authorId, views;
        public String title, prefix = "";
        public boolean sticky, locked;
    }

    public static final class Post {
        public int id, threadId, authorId, deletedBy, editedBy;
        /** message is the raw BB code; pages render it. */
        public String title = "", message, deleteReason = "", editReason = "";
        public long time, editTime;
        public boolean deleted;
    }

    public static final class Attachment {
        public int id, postId;
        public String name;
    }

    /** One copy of a private message: each recipient's inbox copy and the sender's sent copy are separate. */
    public static final class Pm {
        /** folderId: 0 inbox, -1 sent items. */
        public int id, ownerId, folderId, fromId;
        /** to: recipient names joined with "; ", shown in the sent folder. */
        public String to, title, message;
        public long time;
        public boolean read, replied;
    }

    public static final class Report {
        public int id, postId, userId;
        public String reason;
        public long time;
    }

    public static final class Rating {
        public int threadId, userId, vote;
    }

    public static final class Subscription {
        public int userId, threadId, emailUpdate;
    }

    public static final class Search {
        public int id, userId;
        /** true: posts layout with post ids; false: thread layout with thread ids. */
        public boolean showPosts;
        public final List<Integer> results = new ArrayList<>();
    }

    public static final class ImgurImage {
        public String hash, ext, albumId;
        public byte[] bytes;
    }

    public static final class Album {
        public String id, title;
        public final List<ImgurImage> images = new ArrayList<>();
    }

    public final List<User> users = new ArrayList<>();
    public final List<Forum> forums = new ArrayList<>();
    public final List<ForumThread> threads = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    public final List<Attachment> attachments = new ArrayList<>();
    public final List<Pm> pms = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Rating> ratings = new ArrayList<>();
    public final List<Subscription> subscriptions = new ArrayList<>();
    public final List<Search> searches = new ArrayList<>();
    public final List<Album> albums = new ArrayList<>();
    /** Every image stored on the imgur stand-in: album images and uploads. */
    public final List<ImgurImage> imgurImages = new ArrayList<>();
    /** Only the images that came in through POST https://imgur.com/upload. */
    public final List<ImgurImage> uploads = new ArrayList<>();
    /** Values of the IMGURSESSION cookie that count as signed in to imgur. */
    public final Set<String> imgurSessions = new LinkedHashSet<>();
    /** When true every imgur request counts as signed in. */
    public boolean imgurSignedIn;

    /** When true the next form post (not login) must carry a right captcha answer. */
    public boolean captchaRequired;
    /** Captcha hash to its answer. */
    public final Map<String, String> captchas = new LinkedHashMap<>();
    private String captchaHash = "";

    public int nextThreadId = 100;
    public int nextPostId = 1000;
    public int nextPmId = 50;
    public int nextSearchId = 1;
    public int nextReportId = 1;
    public final long startTime = System.currentTimeMillis();
    /**
     * The fixed seed makes captcha hashes, captcha answers and upload hashes the same on every
     * run, unlike a live site, which would not repeat them.
     */
    private final Random random = new Random(42);

    public Board() {
        seed();
    }

    // ---- look-ups ----

    private static <T> T find(List<T> list, java.util.function.Predicate<T> test) {
        return list.stream().filter(test).findFirst().orElse(null);
    }

    public User user(int id) { return find(users, u -> u.id == id); }
    public User user(String name) { return find(users, u -> u.name.equalsIgnoreCase(name.trim())); }
    public Forum forum(int id) { return find(forums, f -> f.id == id); }
    public ForumThread thread(int id) { return find(threads, t -> t.id == id); }
    public Post post(int id) { return find(posts, p -> p.id == id); }
    public Pm pm(int id) { return find(pms, p -> p.id == id); }
    public Album album(String id) { return find(albums, a -> a.id.equals(id)); }

    /** All posts of a thread in order, soft-deleted ones included (they keep their place). */
    public List<Post> postsOf(int threadId) {
        return posts.stream().filter(p -> p.threadId == threadId).sorted(Comparator.comparingInt(p -> p.id)).collect(Collectors.toList());
    }

    public List<Post> visiblePostsOf(int threadId) {
        return postsOf(threadId).stream().filter(p -> !p.deleted).collect(Collectors.toList());
    }

    public Post firstPost(ForumThread t) {
        return postsOf(t.id).stream().findFirst().orElse(null);
    }

    public Post lastPost(ForumThread t) {
        List<Post> visible = visiblePostsOf(t.id);
        return visible.isEmpty() ? firstPost(t) : visible.get(visible.size() - 1);
    }

    public int replyCount(ForumThread t) {
        return Math.max(0, visiblePostsOf(t.id).size() - 1);
    }

    public List<Forum> children(int forumId) {
        return forums.stream().filter(f -> f.parentId == forumId).collect(Collectors.toList());
    }

    public int depth(Forum f) {
        int depth = 0;
        for (Forum p = forum(f.parentId); p != null; p = forum(p.parentId)) depth++;
        return depth;
    }

    /** Forums in jump-menu order: each forum followed by its children. */
    public List<Forum> forumTree() {
        return children(0).stream().flatMap(f -> subtree(f.id).stream()).map(this::forum).collect(Collectors.toList());
    }

    /** The forum and all forums below it, depth first. */
    public Set<Integer> subtree(int forumId) {
        Set<Integer> ids = new LinkedHashSet<>();
        ids.add(forumId);
        for (Forum f : children(forumId)) ids.addAll(subtree(f.id));
        return ids;
    }

    public int postCount(User u) {
        return (int) posts.stream().filter(p -> p.authorId == u.id && !p.deleted).count();
    }

    public boolean isRead(User u, Post p) {
        return u == null || p.id <= Math.max(u.readBaseline, u.lastRead.getOrDefault(p.threadId, 0));
    }

    public boolean hasUnread(User u, ForumThread t) {
        return u != null && visiblePostsOf(t.id).stream().anyMatch(p -> !isRead(u, p));
    }

    public void markRead(User u, int threadId, int postId) {
        if (u != null && postId > u.lastRead.getOrDefault(threadId, 0)) u.lastRead.put(threadId, postId);
    }

    public List<Rating> ratingsOf(ForumThread t) {
        return ratings.stream().filter(r -> r.threadId == t.id).collect(Collectors.toList());
    }

    public Subscription subscription(User u, ForumThread t) {
        if (u == null) return null;
        return subscriptions.stream().filter(s -> s.userId == u.id && s.threadId == t.id).findFirst().orElse(null);
    }

    public List<Pm> folder(User u, int folderId) {
        return pms.stream().filter(p -> p.ownerId == u.id && p.folderId == folderId)
                .sorted(Comparator.comparingLong((Pm p) -> p.time).reversed().thenComparing(p -> -p.id)).collect(Collectors.toList());
    }

    public List<Pm> unreadPms(User u) {
        return folder(u, 0).stream().filter(p -> !p.read).collect(Collectors.toList());
    }

    public ImgurImage imgurImage(String hash, String ext) {
        return imgurImages.stream().filter(i -> i.hash.equals(hash) && (ext == null || i.ext.equalsIgnoreCase(ext))).findFirst().orElse(null);
    }

    // ---- changes ----

    public ForumThread addThread(int forumId, User author, String title, String prefix, String message, long time) {
        ForumThread t = new ForumThread();
        t.id = nextThreadId++;
        t.forumId = forumId;
        t.authorId = author.id;
        t.title = title;
        t.prefix = prefix == null ? "" : prefix;
        threads.add(t);
        addPost(t.id, author, title, message, time);
        return t;
    }

    public Post addPost(int threadId, User author, String title, String message, long time) {
        Post p = new Post();
        p.id = nextPostId++;
        p.threadId = threadId;
        p.authorId = author.id;
        p.title = title == null ? "" : title;
        p.message = message;
        p.time = time;
        posts.add(p);
        markRead(author, threadId, p.id);
        return p;
    }

    /** Delivers one inbox copy per recipient and, when asked, a sent copy; returns the sent copy or the first inbox copy. */
    public Pm sendPm(User from, List<User> to, String title, String message, boolean saveCopy, long time) {
        Pm first = null;
        String names = to.stream().map(u -> u.name).collect(Collectors.joining("; "));
        for (User u : to) {
            Pm copy = newPm(u.id, 0, from.id, names, title, message, time);
            if (first == null) first = copy;
        }
        if (saveCopy) {
            Pm sent = newPm(from.id, -1, from.id, names, title, message, time);
            sent.read = true;
            first = sent;
        }
        return first;
    }

    private Pm newPm(int owner, int folder, int from, String to, String title, String message, long time) {
        Pm p = new Pm();
        p.id = nextPmId++;
        p.ownerId = owner;
        p.folderId = folder;
        p.fromId = from;
        p.to = to;
        p.title = title;
        p.message = message;
        p.time = time;
        pms.add(p);
        return p;
    }

    public void subscribe(User u, ForumThread t, int emailUpdate) {
        Subscription s = subscription(u, t);
        if (s == null) {
            s = new Subscription();
            s.userId = u.id;
            s.threadId = t.id;
            subscriptions.add(s);
        }
        s.emailUpdate = emailUpdate;
    }

    public void unsubscribe(User u, ForumThread t) {
        subscriptions.removeIf(s -> s.userId == u.id && s.threadId == t.id);
    }

    /** A user may change their vote; the latest one counts. */
    public void rate(User u, ForumThread t, int vote) {
        ratings.removeIf(r -> r.threadId == t.id && r.userId == u.id);
        Rating r = new Rating();
        r.threadId = t.id;
        r.userId = u.id;
        r.vote = vote;
        ratings.add(r);
    }

    /** Turns the captcha on for the next form post and returns the hash the pages will show. */
    public String requireCaptcha() {
        captchaRequired = true;
        captchaHash = randomString("0123456789abcdef", 32);
        captchas.put(captchaHash, randomString("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 5));
        return captchaHash;
    }

    /** The hash shown on form pages while a captcha is required, else "". */
    public String captchaHash() {
        return captchaRequired ? captchaHash : "";
    }

    public String captchaAnswer(String hash) {
        return captchas.get(hash);
    }

    /** Accepts any hash the board issued (the app sends back the one it saw), compared ignoring case. */
    public boolean solveCaptcha(String hash, String input) {
        String answer = captchas.get(hash);
        if (answer == null || !answer.equalsIgnoreCase(input.trim())) return false;
        captchaRequired = false;
        captchas.remove(hash);
        return true;
    }

    public ImgurImage storeImgurImage(String albumId, String ext, byte[] bytes) {
        ImgurImage img = new ImgurImage();
        do {
            img.hash = randomString("abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789", 7);
        } while (imgurImage(img.hash, null) != null);
        img.ext = ext;
        img.albumId = albumId;
        img.bytes = bytes;
        imgurImages.add(img);
        Album album = albumId == null ? null : album(albumId);
        if (album != null) album.images.add(img);
        return img;
    }

    String randomString(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    public static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- seed ----

    /*
     * The seeded board (ids are fixed; times are relative to server start, newest last):
     *  Users (name/password, id): alice/alice123 7 (Senior Member, avatar, location, signature,
     *    26 posts), bob/bob123 8 (avatar; ignores dave), carol/carol123 9, dave/dave123 10.
     *  Forums: 1 Main Category (category) > 2 General Discussion > 5 Off-topic Corner (sub-forum);
     *    1 > 3 Tech News (prefixes news/News, review/Review, question/Question); 1 > 4 Marketplace;
     *    6 Community (category) > 7 Feedback. Forum 2 has an announcement (a notice row).
     *  Forum 2 (20 threads a page, stickies on top of page 1 only, so 2 pages): 100 "Welcome to the
     *    board" (sticky, alice, post 1000), 101 "Board rules" (sticky, bob, 1001), 102 "The big
     *    thread" (alice, 23 posts = 3 pages of 10), 103 "Closed topic" (locked, carol, 1020-1021),
     *    104-127 "Filler thread 1..24" (2 posts each, 1022-1069). Forum 5: 128, 129 (1070, 1071).
     *    Forum 3: 130 [news] alice (1072), 131 [review] (1073), 132 [question] (1074), 133 no
     *    prefix (1075), 137 [news] "Fresh news today" bob (1079). Forum 4: 134, 135. Forum 7: 136.
     *  Thread 102: #1 1002 alice (bold, smilie :go:, image images/posts/sunset.png), #2 1003 bob
     *    quoting alice ([QUOTE=alice;1002]), #3 1004 carol code block (edited, reason "typo"),
     *    #4 1005 alice YouTube link, #5 1006 bob imgur image https://i.imgur.com/O4nv2a.png plus
     *    attachment 1, #6-#18 1007-1019 filler (1011 soft-deleted by carol, reason "double post";
     *    1008 is dave's), #19-#23 1080-1084 by bob and carol.
     *  Read state: posts up to 1078 count as read for everyone; 1079-1084 (thread 137 and the end
     *    of 102) are new for all but their authors.
     *  Ratings: 102 by bob 5 and carol 4; 130 by alice 3. Subscriptions: alice 102 (has new
     *    posts) and 130; bob 100.
     *  PMs: alice's inbox 50 (bob "Hi there", unread), 52 (carol "Meeting notes", read, replied),
     *    56 (bob "Second note", read), 58 (carol "Weekend plans", unread); alice's sent items 55
     *    ("Re: Meeting notes" to carol, whose inbox copy is 54, unread). 51, 53, 57, 59 are the
     *    senders' sent copies.
     *  Imgur albums: O4nv2 (3 images), pHgoi, PdA4e, SivOK (2 each; the app's emoticon sets) and
     *    XyZ12 (2, null title, for tests); images are named album id + letter, e.g. O4nv2a.png.
     */
    private void seed() {
        User alice = seedUser(7, "alice", "alice123", "Senior Member", "Jan 2010", "Springfield", "Alice's signature", true);
        User bob = seedUser(8, "bob", "bob123", "Member", "Mar 2012", "", "", true);
        User carol = seedUser(9, "carol", "carol123", "Junior Member", "Jul 2015", "Riverside", "", false);
        User dave = seedUser(10, "dave", "dave123", "New Member", "Feb 2020", "", "", false);
        User[] all = {alice, bob, carol, dave};
        bob.ignored.add(dave.id);
        // id, parent, category (1 = yes), title, description
        String[][] forumRows = {{"1", "0", "1", "Main Category", ""}, {"2", "1", "0", "General Discussion", "Talk about anything."},
            {"3", "1", "0", "Tech News", "News, reviews and questions."}, {"4", "1", "0", "Marketplace", "Buy and sell."},
            {"5", "2", "0", "Off-topic Corner", "A sub-forum."}, {"6", "0", "1", "Community", ""}, {"7", "6", "0", "Feedback", "Tell us what you think."}};
        for (String[] row : forumRows) {
            Forum f = new Forum();
            f.id = Integer.parseInt(row[0]);
            f.parentId = Integer.parseInt(row[1]);
            f.category = row[2].equals("1");
            f.title = row[3];
            f.description = row[4];
            forums.add(f);
        }
        forum(2).announcement = "Welcome to the stand-in board";
        for (String[] prefix : new String[][] {{"news", "News"}, {"review", "Review"}, {"question", "Question"}}) forum(3).prefixes.put(prefix[0], prefix[1]);

        long[] clock = {startTime - 25L * 24 * 3600 * 1000};
        java.util.function.LongSupplier tick = () -> clock[0] += 4L * 3600 * 1000;

        ForumThread welcome = addThread(2, alice, "Welcome to the board", "", "Hello everyone, welcome! :)", tick.getAsLong());
        welcome.sticky = true;
        ForumThread rules = addThread(2, bob, "Board rules", "", "[b]Rule 1:[/b] be nice.\nRule 2: no spam.", tick.getAsLong());
        rules.sticky = true;

        ForumThread big = addThread(2, alice, "The big thread",  "",
                "Welcome to the big thread! :go:\n[b]Bold[/b] and [i]italic[/i] text.\nHere is a picture:\n[IMG]images/posts/sunset.png[/IMG]", tick.getAsLong());
        Post first = firstPost(big);
        addPost(big.id, bob, "", "[QUOTE=alice;" + first.id + "]Welcome to the big thread![/QUOTE]\nThanks alice, glad to be here :)", tick.getAsLong());
        Post code = addPost(big.id, carol, "Some code", "Here is some code:\n[CODE]for (int i = 0; i < 3; i++) {\n    print(i);\n}[/CODE]", tick.getAsLong());
        code.editedBy = carol.id;
        code.editTime = code.time + 600_000;
        code.editReason = "typo";
        addPost(big.id, alice, "", "Check this video: [URL]https://www.youtube.com/watch?v=abcDEF12345[/URL]", tick.getAsLong());
        Post withImage = addPost(big.id, bob, "", "An image from the album host:\n[IMG]https://i.imgur.com/O4nv2a.png[/IMG]", tick.getAsLong());
        Attachment att = new Attachment();
        att.id = 1;
        att.postId = withImage.id;
        att.name = "photo.png";
        attachments.add(att);
        for (int n = 6; n <= 18; n++) {
            Post p = addPost(big.id, all[n % 4], "", "Reply number " + n + " in the big thread. :sad:", tick.getAsLong());
            if (n == 10) { // all[10 % 4] is carol, who deleted her own post
                p.deleted = true;
                p.deletedBy = carol.id;
                p.deleteReason = "double post";
            }
        }
        ForumThread closed = addThread(2, carol, "Closed topic", "", "This topic is closed.", tick.getAsLong());
        closed.locked = true;
        addPost(closed.id, bob, "", "Agreed, closing it.", tick.getAsLong());
        for (int i = 0; i < 24; i++) {
            User author = all[i % 4];
            ForumThread t = addThread(2, author, "Filler thread " + (i + 1), "", "Filler thread number " + (i + 1) + ".", tick.getAsLong());
            addPost(t.id, i % 3 == 0 ? alice : all[(i + 1) % 4], "", "A reply to filler " + (i + 1) + ".", tick.getAsLong());
            t.views = 10 + i * 7;
        }
        addThread(5, bob, "Off-topic chat", "", "Anything goes here.", tick.getAsLong());
        addThread(5, carol, "Music you like", "", "What are you listening to?", tick.getAsLong());
        ForumThread news = addThread(3, alice, "New phone released", "news", "A new phone came out today.", tick.getAsLong());
        addThread(3, bob, "Laptop review", "review", "The laptop is [i]fast[/i].", tick.getAsLong());
        addThread(3, carol, "Which keyboard?", "question", "Which keyboard should I buy?", tick.getAsLong());
        addThread(3, dave, "General tech talk", "", "No prefix on this one.", tick.getAsLong());
        addThread(4, bob, "Selling a bike", "", "Good bike, cheap.", tick.getAsLong());
        addThread(4, alice, "Wanted: old books", "", "Looking for old books.", tick.getAsLong());
        addThread(7, carol, "Site feedback", "", "The site works well.", tick.getAsLong());
        for (ForumThread t : threads) t.views = Math.max(t.views, 5 + t.id % 40 + visiblePostsOf(t.id).size() * 3);

        // Everything so far counts as read ("last visit"); what follows is new for alice.
        for (User u : all) u.readBaseline = nextPostId - 1;
        clock[0] = startTime - 3L * 3600 * 1000;
        tick = () -> clock[0] += 20L * 60 * 1000;
        addThread(3, bob, "Fresh news today", "news", "Breaking: the stand-in works.", tick.getAsLong());
        for (int n = 19; n <= 23; n++) addPost(big.id, n % 2 == 0 ? carol : bob, "", "Recent reply " + n + " :go:", tick.getAsLong());
        big.views = 321;

        rate(bob, big, 5);
        rate(carol, big, 4);
        rate(alice, news, 3);
        subscribe(alice, big, 0);
        subscribe(alice, news, 0);
        subscribe(bob, welcome, 1);

        long day = 24L * 3600 * 1000;
        sendPm(bob, List.of(alice), "Hi there", "Hi alice, how are you?", true, startTime - 2 * 3600 * 1000);
        Pm notes = sendPm(carol, List.of(alice), "Meeting notes", "Notes from the [b]meeting[/b].", true, startTime - 3 * day);
        pm(notes.id - 1).read = true;
        pm(notes.id - 1).replied = true;
        sendPm(alice, List.of(carol), "Re: Meeting notes", "[QUOTE=carol]Notes from the meeting.[/QUOTE]\nThanks!", true, startTime - 2 * day);
        Pm second = sendPm(bob, List.of(alice), "Second note", "Another note.", true, startTime - 5 * day);
        pm(second.id - 1).read = true;
        sendPm(carol, List.of(alice), "Weekend plans", "Any plans for the weekend?", true, startTime - 3600 * 1000);

        seedAlbum("O4nv2", "Shades", 3);
        seedAlbum("pHgoi", "Greens", 2);
        seedAlbum("PdA4e", "Bows", 2);
        seedAlbum("SivOK", "Moons", 2);
        seedAlbum("XyZ12", null, 2);
    }

    private User seedUser(int id, String name, String password, String title, String joined, String location, String signature, boolean avatar) {
        User u = new User();
        u.id = id;
        u.name = name;
        u.password = password;
        u.title = title;
        u.joinDate = joined;
        u.location = location;
        u.signature = signature;
        u.avatar = avatar;
        users.add(u);
        return u;
    }

    private void seedAlbum(String id, String title, int count) {
        Album a = new Album();
        a.id = id;
        a.title = title;
        albums.add(a);
        for (int i = 0; i < count; i++) {
            ImgurImage img = new ImgurImage();
            img.hash = id + (char) ('a' + i);
            img.ext = ".png";
            img.albumId = id;
            img.bytes = Images.png(img.hash, 32, 32);
            imgurImages.add(img);
            a.images.add(img);
        }
    }
}
