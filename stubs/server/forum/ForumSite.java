// Part of the forum stand-in (a test replacement for the forum site): the forum's
// endpoints (forumdisplay.php, showthread.php, newreply.php, private.php, search.php, ...). Each
// request is authenticated from the vfuserid/vfpassword cookies, changes the board and answers
// with a page built from it. Form posts are routed on their "do" field, because the app posts to
// the bare script name whatever the form's action says.
package forum;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import forum.Board.Forum;
import forum.Board.ForumThread;
import forum.Board.Pm;
import forum.Board.Post;
import forum.Board.Search;
import forum.Board.User;
import forum.Http.Form;
import forum.Http.Request;
import forum.Http.Response;

final class ForumSite {
    static final String NO_PERMISSION = "You are not logged in or you do not have permission to access this page. This could be due to one of several reasons:";
    static final String BAD_TOKEN = "Your submission could not be processed because a security token was missing or has expired. Please return to the previous page, reload, and try again.";
    static final Set<String> MEMBERS_ONLY = Set.of("newthread.php", "newreply.php", "editpost.php", "report.php", "threadrate.php",
            "subscription.php", "profile.php", "private.php", "usercp.php");
    static final String NO_MATCHES = "Sorry - no matches. Please try some different terms.";

    private final Board b;

    ForumSite(Board board) {
        this.b = board;
    }

    /** Per-request state: the request, the logged-in user (null for guests) and its fields. */
    private static final class Ctx {
        Request r;
        User me;
        Form q;
        Form f;
        final List<String> cookies = new ArrayList<>();
    }

    Response handle(Request r) {
        synchronized (b) {
            Ctx c = new Ctx();
            c.r = r;
            c.q = r.params();
            c.f = r.method.equals("POST") ? r.form() : new Form();
            c.me = authenticate(r);
            if (c.me != null) c.me.lastActivity = System.currentTimeMillis();
            Response res = route(c);
            for (String cookie : c.cookies) res.header("Set-Cookie", cookie);
            return res;
        }
    }

    private User authenticate(Request r) {
        java.util.Map<String, String> cookies = r.cookies();
        try {
            User u = b.user(Integer.parseInt(cookies.getOrDefault("vfuserid", "")));
            return u != null && u.cookiePassword().equals(cookies.get("vfpassword")) ? u : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Response route(Ctx c) {
        boolean post = c.r.method.equals("POST");
        String act = post ? c.f.get("do") : c.q.get("do");
        if (c.me == null && MEMBERS_ONLY.contains(c.r.path)) return error(c, NO_PERMISSION);
        if (post && !c.r.path.equals("login.php")) {
            // Searching is open to guests; every other form post needs a logged-in user.
            Response denied = gate(c, !c.r.path.equals("search.php"));
            if (denied != null) return denied;
        }
        switch (c.r.path) {
            case "": case "index.php": return index(c);
            case "forumdisplay.php": return forumDisplay(c);
            case "showthread.php": return showThread(c);
            case "showpost.php": return Response.redirect("showthread.php?p=" + c.q.getInt("p", 0) + "#post" + c.q.getInt("p", 0));
            // There is no printable view; the app only needs the link to exist.
            case "printthread.php": return Response.redirect("showthread.php?t=" + c.q.getInt("t", 0));
            case "newthread.php": return post ? postThread(c) : threadForm(c);
            case "newreply.php": return post ? postReply(c) : replyForm(c);
            case "editpost.php": return !post ? editForm(c) : act.equals("deletepost") ? deletePost(c) : updatePost(c);
            case "report.php": return post ? postReport(c) : reportForm(c);
            case "threadrate.php": return post ? rate(c) : error(c, "Invalid action.");
            case "subscription.php": return subscription(c, post, act);
            case "profile.php": return profile(c, post, act);
            case "private.php": return privateMessages(c, post, act);
            case "search.php": return search(c, post, act);
            case "usercp.php": return userCp(c);
            case "member.php": return member(c);
            case "login.php": return login(c, post, act);
            // Registration never works here: every request, GET or POST, gets the closed notice
            // and no account is ever created, so only users already held by the Board can log in,
            // where a live forum with open sign-up would serve a registration form.
            case "register.php": return page(c, "Register", "register.php", List.of(), Pages.box("Register", "Registration is closed on this board."));
            case "image.php": return Response.bytes("image/png", Images.captcha(b.captchas.getOrDefault(c.q.get("hash"), "")));
            // Any attachmentid, including one that matches nothing, gets a generated 160 by 120
            // PNG drawn from the id text, where the real site sends the stored attached file and
            // answers an unknown id with an error.
            case "attachment.php": return Response.bytes("image/png", Images.png("attachment" + c.q.get("attachmentid"), 160, 120));
            default: return Images.serve(c.r.path);
        }
    }

    // ---- helpers ----

    private Response error(Ctx c, String text) {
        return Response.html(Pages.error(b, c.me, text));
    }

    private Response invalid(Ctx c, String what) {
        return error(c, "Invalid " + what + " specified. If you followed a valid link, please notify the administrator");
    }

    private Response errors(Ctx c, List<String> problems) {
        return Response.html(Pages.errors(b, c.me, problems));
    }

    private Response page(Ctx c, String title, String navHref, List<String[]> crumbs, String body) {
        return Response.html(Pages.page(b, c.me, title, navHref, crumbs, body));
    }

    /**
     * Checks every form post: logged in, right security token, and the captcha when one is
     * required. Without any captcha answer the form comes back with the captcha field, which is
     * how the app learns it must ask the user; a wrong answer is a submission error.
     */
    private Response gate(Ctx c, boolean loginRequired) {
        if (loginRequired && c.me == null) return error(c, NO_PERMISSION);
        if (!c.f.get("securitytoken").equals(Pages.token(c.me))) return error(c, BAD_TOKEN);
        if (b.captchaRequired) {
            String hash = c.f.get("humanverify[hash]");
            String input = c.f.get("humanverify[input]");
            if (hash.isEmpty() && input.isEmpty()) {
                String form = "<form action=\"" + Pages.esc(c.r.path) + "\" method=\"post\"><table class=\"tborder\"><tr><td class=\"tcat\">Image Verification</td></tr>"
                        + "<tr><td class=\"panelsurround\">" + Pages.captcha(b) + "</td></tr></table></form>";
                return page(c, "Image Verification", c.r.path, List.of(), form);
            }
            if (!b.solveCaptcha(hash, input)) return errors(c, List.of("The string you entered for the image verification did not match what was displayed."));
        }
        return null;
    }

    private static List<String[]> crumb(String href, String text) {
        List<String[]> list = new ArrayList<>();
        list.add(new String[] {href, text});
        return list;
    }

    private static String postLink(Post p) {
        return "showthread.php?p=" + p.id + "#post" + p.id;
    }

    private List<String[]> threadCrumbs(ForumThread t) {
        return Pages.crumbs(b, b.forum(t.forumId));
    }

    private static List<String> messageProblems(String message) {
        return message.trim().length() < 2 ? List.of("The message you have entered is too short. Please lengthen your message to at least 2 characters.") : List.of();
    }

    // ---- forums and threads ----

    private Response index(Ctx c) {
        StringBuilder body = new StringBuilder();
        for (Forum cat : b.children(0)) {
            body.append("<table class=\"tborder\" width=\"100%\"><tr><td class=\"tcat\"><a href=\"forumdisplay.php?f=").append(cat.id).append("\">")
                    .append(Pages.esc(cat.title)).append("</a></td></tr>\n");
            for (Forum f : b.children(cat.id)) {
                body.append("<tr><td class=\"alt1\"><a href=\"forumdisplay.php?f=").append(f.id).append("\">").append(Pages.esc(f.title))
                        .append("</a><div class=\"smallfont\">").append(Pages.esc(f.description)).append("</div></td></tr>\n");
            }
            body.append("</table>\n");
        }
        return page(c, "Forum", "index.php", List.of(), body.toString());
    }

    private Response forumDisplay(Ctx c) {
        Forum forum = b.forum(c.q.getInt("f", 0));
        if (forum == null) return invalid(c, "Forum");
        StringBuilder body = new StringBuilder();
        List<Forum> subs = b.children(forum.id);
        if (!subs.isEmpty()) {
            // The app reads the table that follows the "Sub-Forums" table, so the two are siblings at top level.
            body.append("<table class=\"tborder\" width=\"100%\"><tr><td class=\"tcat\">Sub-Forums</td></tr></table>\n<table class=\"tborder\" width=\"100%\">");
            for (Forum s : subs) {
                body.append("<tr><td class=\"alt1\"><a href=\"forumdisplay.php?f=").append(s.id).append("\">").append(Pages.esc(s.title))
                        .append("</a><div class=\"smallfont\">").append(Pages.esc(s.description)).append("</div></td><td class=\"alt2\">")
                        .append(b.threads.stream().filter(t -> t.forumId == s.id).count()).append("</td></tr>");
            }
            body.append("</table>\n");
        }
        String prefix = c.q.get("prefixid");
        String sort = c.q.get("sort").isEmpty() ? "lastpost" : c.q.get("sort");
        String order = c.q.get("order").equalsIgnoreCase("asc") ? "asc" : "desc";
        int days = c.q.getInt("daysprune", -1);
        long since = days > 0 ? System.currentTimeMillis() - days * 86_400_000L : Long.MIN_VALUE;
        List<ForumThread> all = b.threads.stream().filter(t -> t.forumId == forum.id)
                .filter(t -> prefix.isEmpty() || (prefix.equals("-1") ? t.prefix.isEmpty() : t.prefix.equals(prefix)))
                .filter(t -> b.lastPost(t).time >= since)
                .sorted(threadOrder(sort, order)).collect(Collectors.toList());
        List<ForumThread> stickies = all.stream().filter(t -> t.sticky).collect(Collectors.toList());
        List<ForumThread> normal = all.stream().filter(t -> !t.sticky).collect(Collectors.toList());
        int pages = Pages.pages(normal.size(), Pages.THREADS_PER_PAGE);
        int page = Math.min(Math.max(1, c.q.getInt("page", 1)), pages);
        String base = "forumdisplay.php?f=" + forum.id + (prefix.isEmpty() ? "" : "&prefixid=" + prefix)
                + (c.q.has("sort") ? "&sort=" + sort + "&order=" + order : "") + (days > 0 ? "&daysprune=" + days : "");
        if (!forum.category) {
            body.append("<a href=\"newthread.php?do=newthread&amp;f=").append(forum.id).append("\"><img src=\"images/buttons/newthread.gif\" alt=\"Post New Thread\"></a>\n");
            body.append(Pages.pagenav(page, pages, base));
            body.append("<form action=\"inlinemod.php\" method=\"post\" id=\"inlinemodform\"><table class=\"tborder\" id=\"threadslist\" width=\"100%\"><tbody id=\"threadbits_forum_")
                    .append(forum.id).append("\">\n");
            if (page == 1) {
                if (forum.announcement != null) {
                    body.append("<tr><td class=\"alt1\" colspan=\"6\"><div class=\"smallfont\">Sticky: ").append(Pages.esc(forum.announcement))
                            .append("</div><div class=\"smallfont\">").append(Pages.day(b.startTime)).append("</div></td></tr>\n");
                }
                for (ForumThread t : stickies) body.append(Pages.threadRow(b, c.me, t, false));
            }
            for (ForumThread t : slice(normal, page, Pages.THREADS_PER_PAGE)) body.append(Pages.threadRow(b, c.me, t, false));
            body.append("</tbody></table></form>\n").append(Pages.pagenav(page, pages, base));
        }
        // Display options: sort, order and daysprune are honoured from the query; only the prefix select is shown (the app reads it).
        body.append("<form action=\"forumdisplay.php\" method=\"get\">").append(Pages.hidden("f", String.valueOf(forum.id)));
        if (!forum.prefixes.isEmpty()) {
            List<String> options = new ArrayList<>(List.of("", "(any prefix)", "-1", "(no prefix)"));
            forum.prefixes.forEach((k, v) -> options.addAll(List.of(k, v)));
            body.append(Pages.select("prefixid", prefix, options.toArray(new String[0])));
        }
        body.append("</form>\n").append(Pages.jumpMenu(b, forum.id));
        return page(c, forum.title, "forumdisplay.php?f=" + forum.id, Pages.crumbs(b, b.forum(forum.parentId)), body.toString());
    }

    private Comparator<ForumThread> threadOrder(String sort, String order) {
        Comparator<ForumThread> cmp;
        switch (sort) {
            case "title": cmp = Comparator.comparing(t -> t.title.toLowerCase()); break;
            case "dateline": cmp = Comparator.comparingLong(t -> b.firstPost(t).time); break;
            case "replycount": cmp = Comparator.comparingInt(b::replyCount); break;
            case "views": cmp = Comparator.comparingInt(t -> t.views); break;
            case "postusername": cmp = Comparator.comparing(t -> b.user(t.authorId).name.toLowerCase()); break;
            case "voteavg": cmp = Comparator.comparingDouble(t -> b.ratingsOf(t).stream().mapToInt(r -> r.vote).average().orElse(0)); break;
            default: cmp = Comparator.comparingLong(t -> b.lastPost(t).time);
        }
        cmp = cmp.thenComparingInt(t -> t.id);
        return order.equals("asc") ? cmp : cmp.reversed();
    }

    private static <T> List<T> slice(List<T> list, int page, int perPage) {
        int from = Math.min(list.size(), (page - 1) * perPage);
        return list.subList(from, Math.min(list.size(), from + perPage));
    }

    private Response showThread(Ctx c) {
        ForumThread t = b.thread(c.q.getInt("t", 0));
        Post target = null;
        if (c.q.has("p")) {
            target = b.post(c.q.getInt("p", 0));
            t = target == null ? null : b.thread(target.threadId);
        }
        if (t == null) return invalid(c, "Thread");
        String go = c.q.get("goto");
        if (go.equals("newpost") || go.equals("lastpost")) {
            // The app needs this redirect: it reads the Location and follows it to a thread page.
            User me = c.me;
            Post to = b.visiblePostsOf(t.id).stream().filter(p -> go.equals("newpost") && !b.isRead(me, p)).findFirst().orElse(b.lastPost(t));
            return Response.redirect(postLink(to));
        }
        List<Post> all = b.postsOf(t.id);
        int pages = Pages.pages(all.size(), Pages.POSTS_PER_PAGE);
        int page = target != null ? all.indexOf(target) / Pages.POSTS_PER_PAGE + 1 : Math.min(Math.max(1, c.q.getInt("page", 1)), pages);
        List<Post> shown = slice(all, page, Pages.POSTS_PER_PAGE);
        StringBuilder body = new StringBuilder();
        if (t.locked) body.append("<img src=\"images/buttons/threadclosed.gif\" alt=\"Closed Thread\">\n");
        else body.append("<a href=\"newreply.php?do=newreply&amp;noquote=1&amp;p=").append(b.lastPost(t).id).append("\"><img src=\"images/buttons/reply.gif\" alt=\"Reply\"></a>\n");
        body.append("<a href=\"printthread.php?t=").append(t.id).append("\" rel=\"nofollow\">Show Printable Version</a>\n");
        if (c.me != null) {
            boolean subscribed = b.subscription(c.me, t) != null;
            body.append("<a href=\"subscription.php?do=").append(subscribed ? "removesubscription" : "addsubscription").append("&amp;t=").append(t.id).append("\">")
                    .append(subscribed ? "Unsubscribe from this Thread" : "Subscribe to this Thread").append("</a>\n");
            body.append("<form action=\"threadrate.php\" method=\"post\">").append(Pages.hidden("s", "", "securitytoken", Pages.token(c.me), "t", String.valueOf(t.id),
                    "pp", String.valueOf(Pages.POSTS_PER_PAGE), "page", String.valueOf(page)));
            for (int v = 5; v >= 1; v--) body.append("<input type=\"radio\" name=\"vote\" value=\"").append(v).append("\">").append(v);
            body.append("<input type=\"submit\" value=\"Vote Now\"></form>\n");
        }
        body.append(Pages.pagenav(page, pages, "showthread.php?t=" + t.id)).append("<div id=\"posts\">\n");
        for (Post p : shown) body.append(Pages.postTable(b, c.me, p, all.indexOf(p) + 1));
        body.append("</div>\n").append(Pages.pagenav(page, pages, "showthread.php?t=" + t.id)).append(Pages.jumpMenu(b, t.forumId));
        t.views++;
        if (!shown.isEmpty()) b.markRead(c.me, t.id, shown.get(shown.size() - 1).id);
        return page(c, t.title, "showthread.php?t=" + t.id + (page > 1 ? "&page=" + page : ""), threadCrumbs(t), body.toString());
    }

    // ---- posting ----

    /** The editor form shared by new thread, reply and edit; every hidden field sits inside td.panelsurround. */
    private String editor(Ctx c, String action, String heading, String titleName, String title, String extra, String message, int emailUpdate, String... hidden) {
        return "<form action=\"" + Pages.esc(action) + "\" method=\"post\" name=\"vbform\">\n<table class=\"tborder\" width=\"100%\"><tr><td class=\"tcat\">" + Pages.esc(heading)
                + "</td></tr><tr><td class=\"panelsurround\" align=\"center\"><div class=\"panel\">\n" + extra
                + "<input type=\"text\" class=\"bginput\" name=\"" + titleName + "\" value=\"" + Pages.esc(title) + "\" size=\"40\">\n<textarea name=\"message\" rows=\"10\" cols=\"60\">"
                + Pages.esc(message) + "</textarea>\n<input type=\"checkbox\" name=\"parseurl\" value=\"1\" checked=\"checked\"> Automatically parse links\n"
                + Pages.select("emailupdate", String.valueOf(emailUpdate), "9999", "Do not subscribe", "0", "Subscribe without email", "1", "Instant email notification")
                + "\n" + Pages.captcha(b) + Pages.hidden(hidden) + Pages.hidden("s", "", "securitytoken", Pages.token(c.me), "posthash", Board.hex("MD5", action),
                "poststarttime", String.valueOf(System.currentTimeMillis() / 1000), "loggedinuser", String.valueOf(c.me.id))
                + "\n</div></td></tr></table></form>\n";
    }

    private int emailUpdateFor(Ctx c, ForumThread t) {
        Board.Subscription s = t == null ? null : b.subscription(c.me, t);
        return s == null ? 9999 : s.emailUpdate;
    }

    private void applyEmailUpdate(Ctx c, ForumThread t) {
        int mode = c.f.getInt("emailupdate", 9999);
        if (mode != 9999) b.subscribe(c.me, t, mode);
    }

    private Response threadForm(Ctx c) {
        Forum forum = b.forum(c.q.getInt("f", 0));
        if (forum == null || forum.category) return invalid(c, "Forum");
        String extra = "";
        if (!forum.prefixes.isEmpty()) {
            List<String> options = new ArrayList<>(List.of("", "(no prefix)"));
            forum.prefixes.forEach((k, v) -> options.addAll(List.of(k, v)));
            extra = Pages.select("prefixid", "", options.toArray(new String[0])) + "\n";
        }
        String body = editor(c, "newthread.php?do=postthread&f=" + forum.id, "Post New Thread", "subject", "", extra, "", 9999, "do", "postthread", "f", String.valueOf(forum.id));
        return page(c, "Post New Thread", "newthread.php?do=newthread&f=" + forum.id, Pages.crumbs(b, forum), body);
    }

    private Response postThread(Ctx c) {
        Forum forum = b.forum(c.f.getInt("f", 0));
        if (forum == null || forum.category) return invalid(c, "Forum");
        String prefix = c.f.get("prefixid").equals("-1") ? "" : c.f.get("prefixid");
        List<String> problems = new ArrayList<>();
        if (c.f.get("subject").trim().isEmpty()) problems.add("The title that you have entered is too short. Please lengthen your title.");
        problems.addAll(messageProblems(c.f.get("message")));
        if (!prefix.isEmpty() && !forum.prefixes.containsKey(prefix)) problems.add("Invalid prefix specified.");
        if (!problems.isEmpty()) return errors(c, problems);
        ForumThread t = b.addThread(forum.id, c.me, c.f.get("subject").trim(), prefix, c.f.get("message"), System.currentTimeMillis());
        applyEmailUpdate(c, t);
        return Response.redirect(postLink(b.firstPost(t)));
    }

    private Response replyForm(Ctx c) {
        Post replyTo = c.q.has("p") ? b.post(c.q.getInt("p", 0)) : null;
        ForumThread t = replyTo != null ? b.thread(replyTo.threadId) : b.thread(c.q.getInt("t", 0));
        if (t == null) return invalid(c, "Thread");
        if (t.locked) return error(c, NO_PERMISSION);
        StringBuilder quotes = new StringBuilder();
        if (replyTo != null && !c.q.flag("noquote")) {
            // The quoted post plus every id in the multi-quote cookie (e.g. "5%2C12"), in id order.
            Set<Integer> ids = new TreeSet<>();
            ids.add(replyTo.id);
            for (String id : Http.decode(c.r.cookies().getOrDefault("vbulletin_multiquote", "").replace("\"", "")).split(",")) {
                if (id.trim().matches("\\d+")) ids.add(Integer.parseInt(id.trim()));
            }
            for (int id : ids) {
                Post p = b.post(id);
                if (p != null && !p.deleted) {
                    quotes.append("[QUOTE=").append(b.user(p.authorId).name).append(';').append(p.id).append(']').append(Pages.stripQuotes(p.message)).append("[/QUOTE]\n");
                }
            }
        }
        String body = editor(c, "newreply.php?do=postreply&t=" + t.id, "Reply to Thread", "title", "", "", quotes.toString(), emailUpdateFor(c, t),
                "do", "postreply", "t", String.valueOf(t.id), "p", replyTo == null ? "" : String.valueOf(replyTo.id));
        return page(c, "Reply to Thread", "newreply.php?do=newreply&t=" + t.id, threadCrumbs(t), body);
    }

    private Response postReply(Ctx c) {
        Post replyTo = b.post(c.f.getInt("p", 0));
        ForumThread t = c.f.has("t") && !c.f.get("t").isEmpty() ? b.thread(c.f.getInt("t", 0)) : replyTo == null ? null : b.thread(replyTo.threadId);
        if (t == null) return invalid(c, "Thread");
        if (t.locked) return error(c, NO_PERMISSION);
        List<String> problems = messageProblems(c.f.get("message"));
        if (!problems.isEmpty()) return errors(c, problems);
        Post p = b.addPost(t.id, c.me, c.f.get("title").trim(), c.f.get("message"), System.currentTimeMillis());
        applyEmailUpdate(c, t);
        return Response.redirect(postLink(p));
    }

    /** The post the user may edit or delete, or null. */
    private Post ownPost(Ctx c, int id) {
        Post p = b.post(id);
        if (c.me == null || p == null || p.deleted || p.authorId != c.me.id || b.thread(p.threadId).locked) return null;
        return p;
    }

    private Response editForm(Ctx c) {
        Post p = ownPost(c, c.q.getInt("p", 0));
        if (p == null) return error(c, NO_PERMISSION);
        String edit = editor(c, "editpost.php?do=updatepost&p=" + p.id, "Edit Post", "title", p.title, "", p.message, emailUpdateFor(c, b.thread(p.threadId)),
                "do", "updatepost", "p", String.valueOf(p.id));
        // The delete form's hidden fields stay outside td.panelsurround, or the app's edit would post do=deletepost.
        String delete = "<form action=\"editpost.php?do=deletepost&amp;p=" + p.id + "\" method=\"post\">"
                + Pages.hidden("s", "", "securitytoken", Pages.token(c.me), "do", "deletepost", "postid", String.valueOf(p.id))
                + "\n<table class=\"tborder\" width=\"100%\"><tr><td class=\"tcat\">Delete this Message</td></tr><tr><td class=\"panelsurround\">"
                + "<input type=\"radio\" name=\"deletepost\" value=\"delete\"> Delete Message <input type=\"text\" name=\"reason\" value=\"\"></td></tr></table></form>\n";
        return page(c, "Edit Post", "editpost.php?do=editpost&p=" + p.id, threadCrumbs(b.thread(p.threadId)), edit + delete);
    }

    private Response updatePost(Ctx c) {
        Post p = ownPost(c, c.f.getInt("p", c.f.getInt("postid", 0)));
        if (p == null) return error(c, NO_PERMISSION);
        List<String> problems = messageProblems(c.f.get("message"));
        if (!problems.isEmpty()) return errors(c, problems);
        ForumThread t = b.thread(p.threadId);
        p.message = c.f.get("message");
        p.title = c.f.get("title").trim();
        if (b.firstPost(t) == p && !p.title.isEmpty()) t.title = p.title;
        p.editedBy = c.me.id;
        p.editTime = System.currentTimeMillis();
        p.editReason = c.f.get("reason");
        applyEmailUpdate(c, t);
        return Response.redirect(postLink(p));
    }

    /** A soft delete: the post keeps its place and shows as a hidden post with the reason. */
    private Response deletePost(Ctx c) {
        Post p = ownPost(c, c.f.getInt("postid", c.f.getInt("p", 0)));
        if (p == null) return error(c, NO_PERMISSION);
        if (c.f.get("deletepost").equals("delete")) {
            p.deleted = true;
            p.deletedBy = c.me.id;
            p.deleteReason = c.f.get("reason");
        }
        return Response.redirect("showthread.php?t=" + p.threadId);
    }

    private Response reportForm(Ctx c) {
        Post p = b.post(c.q.getInt("p", 0));
        if (p == null || p.deleted) return invalid(c, "Post");
        String body = "<form action=\"report.php?do=sendemail\" method=\"post\">" + Pages.hidden("s", "", "securitytoken", Pages.token(c.me), "do", "sendemail", "postid", String.valueOf(p.id))
                + "\n<table class=\"tborder\"><tr><td class=\"tcat\">Report Post</td></tr><tr><td class=\"panelsurround\"><textarea name=\"reason\"></textarea>"
                + Pages.captcha(b) + "</td></tr></table></form>";
        return page(c, "Report Post", "report.php?p=" + p.id, threadCrumbs(b.thread(p.threadId)), body);
    }

    private Response postReport(Ctx c) {
        Post p = b.post(c.f.getInt("postid", c.f.getInt("p", 0)));
        if (p == null || p.deleted) return invalid(c, "Post");
        if (c.f.get("reason").trim().isEmpty()) return errors(c, List.of("You must enter a reason for reporting this post."));
        Board.Report report = new Board.Report();
        report.id = b.nextReportId++;
        report.postId = p.id;
        report.userId = c.me.id;
        report.reason = c.f.get("reason");
        report.time = System.currentTimeMillis();
        b.reports.add(report);
        return Response.redirect(postLink(p));
    }

    private Response rate(Ctx c) {
        ForumThread t = b.thread(c.f.getInt("t", c.f.getInt("threadid", 0)));
        if (t == null) return invalid(c, "Thread");
        int vote = c.f.getInt("vote", 0);
        if (vote < 1 || vote > 5) return error(c, "You did not select a rating for this thread.");
        b.rate(c.me, t, vote);
        return Response.redirect("showthread.php?t=" + t.id + "&page=" + Math.max(1, c.f.getInt("page", 1)));
    }

    // ---- subscriptions and ignore list ----

    private Response subscription(Ctx c, boolean post, String act) {
        if (post) {
            ForumThread t = b.thread(c.f.getInt("threadid", c.f.getInt("t", 0)));
            if (t == null) return invalid(c, "Thread");
            b.subscribe(c.me, t, c.f.getInt("emailupdate", 0));
            // The app looks for this text in the body; no redirect needed here.
            return page(c, "Subscriptions", "subscription.php", threadCrumbs(t), Pages.box("Subscriptions", "A subscription for this thread has been added."));
        }
        if (act.equals("addsubscription") || act.equals("removesubscription")) {
            ForumThread t = b.thread(c.q.getInt("t", 0));
            if (t == null) return invalid(c, "Thread");
            if (act.equals("removesubscription")) {
                b.unsubscribe(c.me, t);
                return page(c, "Subscriptions", "subscription.php", threadCrumbs(t), Pages.box("Subscriptions", "Your subscription for this thread has been removed."));
            }
            String body = "<form action=\"subscription.php?do=doaddsubscription&amp;threadid=" + t.id + "\" method=\"post\">"
                    + Pages.hidden("s", "", "securitytoken", Pages.token(c.me), "do", "doaddsubscription", "threadid", String.valueOf(t.id))
                    + Pages.select("emailupdate", "0", "0", "No email notification", "1", "Instant email notification", "2", "Daily email", "3", "Weekly email")
                    + Pages.select("folderid", "0", "0", "Subscriptions") + Pages.captcha(b) + "</form>";
            return page(c, "Subscribe to Thread", "subscription.php?do=addsubscription&t=" + t.id, threadCrumbs(t), body);
        }
        List<ForumThread> list = b.subscriptions.stream().filter(s -> s.userId == c.me.id).map(s -> b.thread(s.threadId)).filter(t -> t != null)
                .sorted(threadOrder("lastpost", "desc")).collect(Collectors.toList());
        int pages = Pages.pages(list.size(), Pages.THREADS_PER_PAGE);
        int page = Math.min(Math.max(1, c.q.getInt("page", 1)), pages);
        StringBuilder body = new StringBuilder(Pages.pagenav(page, pages, "subscription.php?do=viewsubscription&folderid=all"));
        body.append("<form action=\"subscription.php?do=dostuff&amp;folderid=all\" method=\"post\" name=\"subscribeform\"><table class=\"tborder\" width=\"100%\"><tbody>\n");
        for (ForumThread t : slice(list, page, Pages.THREADS_PER_PAGE)) body.append(Pages.threadRow(b, c.me, t, false));
        body.append("</tbody></table></form>\n");
        return page(c, "Subscribed Threads", "subscription.php?do=viewsubscription&folderid=all", List.of(), body.toString());
    }

    private Response profile(Ctx c, boolean post, String act) {
        if (post) {
            User other = b.user(c.f.getInt("userid", c.f.getInt("u", 0)));
            if (other == null) return invalid(c, "User");
            if (other == c.me) return error(c, "You may not add yourself to your own ignore list.");
            c.me.ignored.add(other.id);
            return page(c, "Ignore List", "profile.php?do=ignorelist", List.of(), Pages.box("Ignore List", Pages.esc(other.name) + " has now been successfully added to your ignore list."));
        }
        if (act.equals("addlist")) {
            User other = b.user(c.q.getInt("u", 0));
            if (other == null) return invalid(c, "User");
            String body = "<form action=\"profile.php?do=doaddlist&amp;list=ignore&amp;u=" + other.id + "\" method=\"post\">"
                    + Pages.hidden("s", "", "securitytoken", Pages.token(c.me), "do", "doaddlist", "userlist", "ignore", "userid", String.valueOf(other.id))
                    + Pages.box("Add to Ignore List", "Are you sure you want to add " + Pages.esc(other.name) + " to your ignore list?") + Pages.captcha(b) + "</form>";
            return page(c, "Add to Ignore List", "profile.php?do=addlist&userlist=ignore&u=" + other.id, List.of(), body);
        }
        StringBuilder body = new StringBuilder("<ul id=\"ignorelist\">");
        for (int id : c.me.ignored) {
            body.append("<li id=\"user").append(id).append("\"><input type=\"checkbox\" name=\"listbits[ignore][").append(id).append("]\" value=\"").append(id)
                    .append("\" checked=\"checked\"> <a href=\"member.php?u=").append(id).append("\">").append(Pages.esc(b.user(id).name)).append("</a></li>");
        }
        body.append("</ul>");
        return page(c, "Ignore List", "profile.php?do=ignorelist", List.of(), body.toString());
    }

    // ---- private messages ----

    private Response privateMessages(Ctx c, boolean post, String act) {
        if (post) return act.equals("managepm") ? managePms(c) : sendPm(c);
        if (act.equals("showpm")) return showPm(c);
        if (act.equals("newpm")) return pmForm(c);
        int folder = c.q.getInt("folderid", 0);
        if (folder != 0 && folder != -1) return error(c, "Invalid Folder specified.");
        String name = folder == 0 ? "Inbox" : "Sent Items";
        List<Pm> list = b.folder(c.me, folder);
        int pages = Pages.pages(list.size(), Pages.THREADS_PER_PAGE);
        int page = Math.min(Math.max(1, c.q.getInt("page", 1)), pages);
        StringBuilder body = new StringBuilder(Pages.pagenav(page, pages, "private.php?folderid=" + folder));
        body.append("<form action=\"private.php?do=managepm&amp;folderid=").append(folder).append("\" method=\"post\" name=\"pmform\" id=\"pmform\">\n")
                .append(Pages.hidden("s", "", "securitytoken", Pages.token(c.me), "do", "managepm", "folderid", String.valueOf(folder)))
                .append("\n<table class=\"tborder\" width=\"100%\"><thead><tr><td class=\"tcat\" colspan=\"3\">").append(name).append("</td></tr></thead>\n");
        String group = null;
        long today = ZonedDateTime.now(ZoneOffset.UTC).toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        for (Pm p : slice(list, page, Pages.THREADS_PER_PAGE)) {
            long age = (today - p.time + 86_399_999L) / 86_400_000L;
            String g = p.time >= today ? "Today" : age <= 1 ? "Yesterday" : age <= 7 ? "Last Week" : "Older";
            if (!g.equals(group)) {
                if (group != null) body.append("</tbody>\n");
                body.append("<tbody><tr><td class=\"thead\" colspan=\"3\">").append(g).append("</td></tr></tbody>\n<tbody id=\"collapseobj_pmf")
                        .append(folder == 0 ? "0" : "s").append('_').append(g.toLowerCase().replace(" ", "")).append("\">\n");
                group = g;
            }
            body.append(Pages.pmRow(b, c.me, p));
        }
        if (group != null) body.append("</tbody>\n");
        body.append("</table>").append(Pages.select("dowhat", "delete", "delete", "Delete", "read", "Mark as Read", "unread", "Mark as Unread")).append("</form>\n");
        return page(c, name, "private.php?folderid=" + folder, crumb("private.php", "Private Messages"), body.toString());
    }

    private Response showPm(Ctx c) {
        Pm pm = b.pm(c.q.getInt("pmid", 0));
        if (pm == null || pm.ownerId != c.me.id) return invalid(c, "Message");
        pm.read = true;
        StringBuilder body = new StringBuilder(Pages.pmTable(b, pm));
        if (c.q.flag("showhistory")) {
            // The real site shows earlier messages with the same subject between the same two people.
            String topic = topic(pm);
            b.pms.stream().filter(p -> p.ownerId == c.me.id && p != pm && p.time <= pm.time && topic(p).equals(topic) && otherParty(p) == otherParty(pm))
                    .sorted(Comparator.comparingLong((Pm p) -> p.time).reversed()).forEach(p -> body.append(Pages.pmTable(b, p)));
        }
        body.append("<form action=\"private.php?do=insertpm&amp;pmid=").append(pm.id).append("\" method=\"post\"><textarea name=\"message\">")
                .append(Pages.esc("[QUOTE=" + b.user(pm.fromId).name + "]" + Pages.stripQuotes(pm.message) + "[/QUOTE]")).append("</textarea></form>\n");
        return page(c, pm.title, "private.php?do=showpm&pmid=" + pm.id, crumb("private.php", "Private Messages"), body.toString());
    }

    private static String topic(Pm p) {
        return p.title.replaceAll("^(?i)(re:\\s*)+", "");
    }

    /** The id of the person at the other end: the sender of an inbox copy, the first recipient of a sent copy. */
    private int otherParty(Pm p) {
        User u = p.folderId == 0 ? b.user(p.fromId) : b.user(p.to.split(";")[0]);
        return u == null ? 0 : u.id;
    }

    private Response pmForm(Ctx c) {
        String recipients = "";
        String title = "";
        String message = "";
        Pm replyTo = b.pm(c.q.getInt("pmid", 0));
        if (replyTo != null && replyTo.ownerId == c.me.id) {
            recipients = replyTo.folderId == 0 ? b.user(replyTo.fromId).name : replyTo.to;
            title = replyTo.title.toLowerCase(Locale.ROOT).startsWith("re:") ? replyTo.title : "Re: " + replyTo.title;
            message = "[QUOTE=" + b.user(replyTo.fromId).name + "]" + Pages.stripQuotes(replyTo.message) + "[/QUOTE]\n";
        } else if (b.user(c.q.getInt("u", 0)) != null) {
            recipients = b.user(c.q.getInt("u", 0)).name;
        }
        String pmid = replyTo == null ? "" : String.valueOf(replyTo.id);
        String body = "<form action=\"private.php?do=insertpm&amp;pmid=" + pmid + "\" method=\"post\" name=\"vbform\">\n<table class=\"tborder\" width=\"100%\">"
                + "<tr><td class=\"tcat\">Send New Private Message</td></tr><tr><td class=\"panelsurround\">\n<input type=\"text\" name=\"recipients\" value=\""
                + Pages.esc(recipients) + "\"> <input type=\"text\" name=\"title\" value=\"" + Pages.esc(title) + "\">\n<textarea name=\"message\">" + Pages.esc(message)
                + "</textarea>\n<input type=\"checkbox\" name=\"savecopy\" value=\"1\" checked=\"checked\"> Save a copy <input type=\"checkbox\" name=\"signature\" value=\"1\" checked=\"checked\"> Show signature\n"
                + Pages.captcha(b) + Pages.hidden("s", "", "securitytoken", Pages.token(c.me), "do", "insertpm", "pmid", pmid, "forward", "")
                + "\n</td></tr></table></form>\n";
        return page(c, "Send New Private Message", "private.php?do=newpm", crumb("private.php", "Private Messages"), body);
    }

    private Response sendPm(Ctx c) {
        List<User> to = new ArrayList<>();
        List<String> unknown = new ArrayList<>();
        for (String name : c.f.get("recipients").split("[;,]")) {
            if (name.trim().isEmpty()) continue;
            User u = b.user(name);
            if (u == null) unknown.add(name.trim());
            else if (!to.contains(u)) to.add(u);
        }
        List<String> problems = new ArrayList<>();
        if (!unknown.isEmpty()) problems.add("The following users were not found: " + String.join("; ", unknown));
        else if (to.isEmpty()) problems.add("Please enter at least one recipient.");
        if (c.f.get("title").trim().isEmpty() || c.f.get("message").trim().isEmpty()) problems.add("Please complete both the subject and message fields.");
        if (!problems.isEmpty()) return errors(c, problems);
        b.sendPm(c.me, to, c.f.get("title").trim(), c.f.get("message"), c.f.flag("savecopy"), System.currentTimeMillis());
        Pm replied = b.pm(c.f.getInt("pmid", 0));
        if (replied != null && replied.ownerId == c.me.id) {
            replied.replied = true;
            replied.read = true;
        }
        return Response.redirect("private.php");
    }

    private Response managePms(Ctx c) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String[] p : c.f.pairs) {
            Matcher m = Pattern.compile("pm\\[(\\d+)\\]").matcher(p[0]);
            if (m.matches()) ids.add(Integer.parseInt(m.group(1)));
        }
        if (ids.isEmpty()) return error(c, "You did not select any private messages.");
        String what = c.f.get("dowhat");
        List<Pm> mine = b.pms.stream().filter(p -> p.ownerId == c.me.id && ids.contains(p.id)).collect(Collectors.toList());
        if (what.equals("delete")) b.pms.removeAll(mine);
        else mine.forEach(p -> p.read = what.equals("read"));
        return Response.redirect("private.php?folderid=" + c.f.getInt("folderid", 0));
    }

    // ---- search ----

    private Response search(Ctx c, boolean post, String act) {
        if (post || act.equals("process")) {
            return process(c, post ? c.f : c.q);
        }
        if (act.equals("getnew")) {
            long dayAgo = System.currentTimeMillis() - 86_400_000L;
            List<Integer> ids = b.threads.stream().filter(t -> c.me != null ? b.hasUnread(c.me, t) : b.lastPost(t).time >= dayAgo)
                    .sorted(threadOrder("lastpost", "desc")).map(t -> t.id).collect(Collectors.toList());
            return store(c, false, ids);
        }
        if (act.equals("finduser")) {
            User u = b.user(c.q.getInt("u", 0));
            if (u == null) return invalid(c, "User");
            if (c.q.flag("starteronly")) {
                return store(c, false, b.threads.stream().filter(t -> t.authorId == u.id).sorted(threadOrder("lastpost", "desc")).map(t -> t.id).collect(Collectors.toList()));
            }
            return store(c, true, b.posts.stream().filter(p -> p.authorId == u.id && !p.deleted)
                    .sorted(Comparator.comparingLong((Post p) -> p.time).reversed()).map(p -> p.id).collect(Collectors.toList()));
        }
        if (c.q.has("searchid")) return results(c);
        return searchForm(c);
    }

    private Response searchForm(Ctx c) {
        StringBuilder forums = new StringBuilder("<select name=\"forumchoice[]\" multiple=\"multiple\"><option value=\"0\" selected=\"selected\">Search All Open Forums</option>");
        for (Forum f : b.forumTree()) {
            forums.append("<option value=\"").append(f.id).append("\" class=\"fjdpth").append(b.depth(f)).append("\">").append("&nbsp; ".repeat(b.depth(f) + 1))
                    .append(Pages.esc(f.title)).append("</option>");
        }
        StringBuilder prefixes = new StringBuilder("<select name=\"prefixchoice[]\" multiple=\"multiple\"><option value=\"\" selected=\"selected\">(any prefix)</option><option value=\"-1\">(no prefix)</option>");
        for (Forum f : b.forumTree()) {
            f.prefixes.forEach((k, v) -> prefixes.append("<option value=\"").append(Pages.esc(k)).append("\">").append(Pages.esc(v)).append("</option>"));
        }
        String body = "<form action=\"search.php?do=process\" method=\"post\" name=\"vbform\" id=\"searchform\">\n"
                + Pages.hidden("s", "", "securitytoken", Pages.token(c.me), "do", "process", "searchthreadid", "")
                + "\n<input type=\"text\" name=\"query\" value=\"\"> " + Pages.select("titleonly", "0", "0", "Search Entire Posts", "1", "Search Titles Only")
                + "\n<input type=\"text\" name=\"searchuser\" value=\"\"> " + Pages.select("starteronly", "0", "0", "Find Posts from User", "1", "Find Threads Started by User")
                + "\n<input type=\"radio\" name=\"showposts\" value=\"0\" checked=\"checked\"> Show Threads <input type=\"radio\" name=\"showposts\" value=\"1\"> Show Posts\n"
                + forums + "</select>\n<input type=\"checkbox\" name=\"childforums\" value=\"1\" checked=\"checked\"> Search child forums\n" + prefixes + "</select>\n"
                + Pages.captcha(b) + "</form>\n";
        return page(c, "Search Forums", "search.php", List.of(), body);
    }

    /** Runs a search (advanced form, quick search, or the app's quote-notification search). */
    private Response process(Ctx c, Form f) {
        String query = f.get("query").trim();
        String userName = f.get("searchuser").trim();
        int threadId = f.getInt("searchthreadid", 0);
        if (query.isEmpty() && userName.isEmpty() && threadId == 0) return error(c, "Please enter one or more search terms.");
        boolean starterOnly = f.flag("starteronly");
        boolean showPosts = f.flag("showposts") && !starterOnly;
        Set<Integer> forumIds = new LinkedHashSet<>();
        for (String v : f.all("forumchoice[]")) {
            if (!v.matches("\\d+") || v.equals("0")) continue;
            int id = Integer.parseInt(v);
            if (!f.has("childforums") || f.flag("childforums")) forumIds.addAll(b.subtree(id));
            else forumIds.add(id);
        }
        Set<String> prefixes = f.all("prefixchoice[]").stream().filter(v -> !v.isEmpty()).map(v -> v.equals("-1") ? "" : v).collect(Collectors.toSet());
        List<String> words = List.of(query.toLowerCase(Locale.ROOT).replace("\"", "").split("\\s+")).stream().filter(w -> !w.isEmpty()).collect(Collectors.toList());
        int days = f.getInt("searchdate", 0);
        long cutoff = System.currentTimeMillis() - days * 86_400_000L;
        boolean before = f.get("beforeafter").equals("before");
        int replyLimit = f.getInt("replylimit", -1);
        boolean atMost = f.get("replyless").equals("1");
        List<Post> hits = new ArrayList<>();
        for (Post p : b.posts) {
            ForumThread t = b.thread(p.threadId);
            User author = b.user(p.authorId);
            if (p.deleted || (threadId != 0 && t.id != threadId)) continue;
            if (!forumIds.isEmpty() && !forumIds.contains(t.forumId)) continue;
            if (!prefixes.isEmpty() && !prefixes.contains(t.prefix)) continue;
            if (starterOnly && b.firstPost(t) != p) continue;
            if (!userName.isEmpty() && !(f.flag("exactname") ? author.name.equalsIgnoreCase(userName) : author.name.toLowerCase().contains(userName.toLowerCase()))) continue;
            if (days > 0 && (before ? p.time >= cutoff : p.time < cutoff)) continue;
            if (replyLimit >= 0 && (atMost ? b.replyCount(t) > replyLimit : b.replyCount(t) < replyLimit)) continue;
            String text = (f.flag("titleonly") ? t.title + " " + p.title : t.title + " " + p.title + " " + p.message).toLowerCase(Locale.ROOT);
            if (words.stream().allMatch(text::contains)) hits.add(p);
        }
        String sort = f.get("sortby");
        boolean asc = f.get("order").startsWith("asc");
        if (showPosts) {
            Comparator<Post> cmp = sort.equals("title") ? Comparator.comparing((Post p) -> b.thread(p.threadId).title.toLowerCase())
                    : sort.equals("postusername") ? Comparator.comparing((Post p) -> b.user(p.authorId).name.toLowerCase()) : Comparator.comparingLong((Post p) -> p.time);
            cmp = cmp.thenComparingInt(p -> p.id);
            hits.sort(asc ? cmp : cmp.reversed());
            return store(c, true, hits.stream().map(p -> p.id).collect(Collectors.toList()));
        }
        String threadSort = sort.equals("threadstart") ? "dateline" : sort.isEmpty() ? "lastpost" : sort;
        return store(c, false, hits.stream().map(p -> b.thread(p.threadId)).distinct().sorted(threadOrder(threadSort, asc ? "asc" : "desc"))
                .map(t -> t.id).collect(Collectors.toList()));
    }

    /** Keeps the result set server-side and redirects to it, as the real site does. */
    private Response store(Ctx c, boolean showPosts, List<Integer> ids) {
        if (ids.isEmpty()) return error(c, NO_MATCHES);
        Search s = new Search();
        s.id = b.nextSearchId++;
        s.userId = c.me == null ? 0 : c.me.id;
        s.showPosts = showPosts;
        s.results.addAll(ids);
        b.searches.add(s);
        return Response.redirect("search.php?searchid=" + s.id);
    }

    private Response results(Ctx c) {
        int id = c.q.getInt("searchid", 0);
        Search s = b.searches.stream().filter(x -> x.id == id).findFirst().orElse(null);
        if (s == null) return invalid(c, "Search");
        List<Integer> ids = s.results.stream().filter(x -> s.showPosts ? b.post(x) != null && !b.post(x).deleted : b.thread(x) != null).collect(Collectors.toList());
        int pages = Pages.pages(ids.size(), Pages.THREADS_PER_PAGE);
        int page = Math.min(Math.max(1, c.q.getInt("page", 1)), pages);
        StringBuilder body = new StringBuilder(Pages.pagenav(page, pages, "search.php?searchid=" + s.id));
        if (s.showPosts) {
            for (int pid : slice(ids, page, Pages.THREADS_PER_PAGE)) body.append(Pages.searchPost(b, c.me, b.post(pid)));
        } else {
            body.append("<table class=\"tborder\" id=\"threadslist\" width=\"100%\"><tbody>\n");
            for (int tid : slice(ids, page, Pages.THREADS_PER_PAGE)) body.append(Pages.threadRow(b, c.me, b.thread(tid), true));
            body.append("</tbody></table>\n");
        }
        body.append(Pages.pagenav(page, pages, "search.php?searchid=" + s.id));
        return page(c, "Search Results", "search.php?searchid=" + s.id, crumb("search.php", "Search Forums"), body.toString());
    }

    // ---- user panel, members, login ----

    private Response userCp(Ctx c) {
        StringBuilder body = new StringBuilder("<table class=\"tborder\" width=\"100%\"><thead><tr><td class=\"tcat\">Unread Private Messages</td></tr></thead><tbody id=\"collapseobj_usercp_pms\">\n");
        for (Pm p : b.unreadPms(c.me)) body.append(Pages.pmRow(b, c.me, p));
        body.append("</tbody></table>\n<table class=\"tborder\" width=\"100%\"><thead><tr><td class=\"tcat\" colspan=\"6\">Subscribed Threads with New Posts</td></tr></thead><tbody id=\"collapseobj_usercp_subthreads\">\n");
        b.subscriptions.stream().filter(s -> s.userId == c.me.id).map(s -> b.thread(s.threadId)).filter(t -> t != null && b.hasUnread(c.me, t))
                .sorted(threadOrder("lastpost", "desc")).forEach(t -> body.append(Pages.threadRow(b, c.me, t, false)));
        body.append("</tbody></table>\n");
        return page(c, "User Control Panel", "usercp.php", List.of(), body.toString());
    }

    private Response member(Ctx c) {
        if (c.q.get("find").equals("lastposter")) {
            ForumThread t = b.thread(c.q.getInt("t", 0));
            if (t == null) return invalid(c, "Thread");
            return Response.redirect("member.php?u=" + b.lastPost(t).authorId);
        }
        User u = b.user(c.q.getInt("u", 0));
        if (u == null) return error(c, "This user has not registered and therefore does not have a profile to view.");
        String body = "<table class=\"tborder\" width=\"100%\"><tr><td id=\"username_box\"><h1>" + Pages.esc(u.name) + "</h1><h2>" + Pages.esc(u.title) + "</h2></td>"
                + (u.avatar ? "<td><img id=\"user_avatar\" src=\"customavatars/avatar" + u.id + "_1.gif\" alt=\"\"></td>" : "") + "</tr></table>\n"
                + "<dl class=\"smallfont\"><dt>Join Date</dt><dd>" + Pages.esc(u.joinDate) + "</dd>" + (u.location.isEmpty() ? "" : "<dt>Location</dt><dd>" + Pages.esc(u.location) + "</dd>")
                // The app reads the post count from the last dd on the page.
                + "<dt>Total Posts</dt><dd>" + String.format("%,d", b.postCount(u)) + "</dd></dl>\n"
                + "<div><a href=\"search.php?do=finduser&amp;u=" + u.id + "&amp;starteronly=false\">Find all posts by " + Pages.esc(u.name) + "</a> "
                + "<a href=\"private.php?do=newpm&amp;u=" + u.id + "\">Send a private message</a></div>\n";
        return page(c, "View Profile: " + u.name, "member.php?u=" + u.id, List.of(), body);
    }

    private Response login(Ctx c, boolean post, String act) {
        DateTimeFormatter expires = DateTimeFormatter.ofPattern("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
        if (act.equals("logout")) {
            String past = "; Expires=Thu, 01-Jan-1970 00:00:00 GMT; Path=/";
            for (String name : List.of("vfuserid", "vfpassword", "vfsessionhash", "vflastvisit", "vflastactivity")) c.cookies.add(name + "=deleted" + past);
            c.me = null;
            return page(c, "Log Out", "index.php", List.of(), Pages.box("Log Out", "All cookies cleared!"));
        }
        if (!post) return error(c, "Please log in through the login form.");
        User u = b.user(c.f.get("vb_login_username"));
        String md5 = c.f.get("vb_login_md5password");
        if (md5.isEmpty() && !c.f.get("vb_login_password").isEmpty()) md5 = Board.hex("MD5", c.f.get("vb_login_password"));
        if (u == null || !u.md5().equalsIgnoreCase(md5.trim())) {
            return error(c, "You have entered an invalid username or password. Please press the back button, enter the correct details and try again. "
                    + "Don't forget that the password is case sensitive.");
        }
        String keep = "; Expires=" + expires.format(ZonedDateTime.now(ZoneOffset.UTC).plusYears(1)) + "; Path=/";
        long now = System.currentTimeMillis() / 1000;
        c.cookies.add("vfuserid=" + u.id + keep + "; HttpOnly");
        c.cookies.add("vfpassword=" + u.cookiePassword() + keep + "; HttpOnly");
        // The session hash is random and kept nowhere; later requests are logged in from vfuserid
        // and vfpassword alone, unlike the real site, which keeps a server-side session under this
        // hash.
        c.cookies.add("vfsessionhash=" + b.randomString("0123456789abcdef", 32) + "; Path=/; HttpOnly");
        c.cookies.add("vflastvisit=" + now + keep);
        c.cookies.add("vflastactivity=0" + keep);
        c.me = u;
        u.lastActivity = System.currentTimeMillis();
        return page(c, "Log in", "index.php", List.of(), Pages.box("Log in", "Thank you for logging in, " + Pages.esc(u.name) + "."));
    }
}
