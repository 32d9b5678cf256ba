// Part of the forum stand-in (a test replacement for the forum site): builds the
// HTML pieces of the forum pages from the board's state, in the shapes the app's parser reads
// (see shared/forum-spec.md). Links are relative without a leading slash, and links whose t, u,
// pmid, page or f the app reads carry no #fragment.
package forum;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import forum.Board.Forum;
import forum.Board.ForumThread;
import forum.Board.Pm;
import forum.Board.Post;
import forum.Board.User;

final class Pages {
    static final int THREADS_PER_PAGE = 20;
    static final int POSTS_PER_PAGE = 10;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.UTC);

    private Pages() {
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String day(long t) {
        return DAY.format(Instant.ofEpochMilli(t));
    }

    static String time(long t) {
        return TIME.format(Instant.ofEpochMilli(t));
    }

    static String dateTime(long t) {
        return day(t) + ", " + time(t);
    }

    static String hidden(String... nameValues) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nameValues.length; i += 2) {
            sb.append("<input type=\"hidden\" name=\"").append(esc(nameValues[i])).append("\" value=\"").append(esc(nameValues[i + 1])).append("\">");
        }
        return sb.toString();
    }

    static String token(User me) {
        return me == null ? "guest" : me.securityToken();
    }

    static int pages(int count, int perPage) {
        return Math.max(1, (count + perPage - 1) / perPage);
    }

    // ---- chrome ----

    /** Breadcrumbs down to (and including) the given forum: [href, text] pairs. */
    static List<String[]> crumbs(Board b, Forum f) {
        List<String[]> list = new ArrayList<>();
        for (Forum p = f; p != null; p = b.forum(p.parentId)) list.add(0, new String[] {"forumdisplay.php?f=" + p.id, p.title});
        return list;
    }

    /**
     * The common chrome: SECURITYTOKEN script, breadcrumbs, navbar reload link and title, the
     * welcome box (the app's only logged-in marker) with the bold unread-PM count, and a quick
     * search form that carries the securitytoken hidden input.
     */
    static String page(Board b, User me, String title, String navHref, List<String[]> crumbs, String body) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>\n<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><title>")
                .append(esc(title)).append(" - Stand-in Board</title>\n<script type=\"text/javascript\">var SECURITYTOKEN = \"")
                .append(token(me)).append("\";</script></head><body>\n");
        sb.append("<table class=\"tborder\" width=\"100%\"><tr><td class=\"alt1\" width=\"100%\">\n<table><tr valign=\"bottom\"><td>")
                .append("<span class=\"navbar\"><a href=\"index.php\" accesskey=\"1\">Forum</a></span>");
        for (String[] c : crumbs) sb.append("\n<span class=\"navbar\">&gt; <a href=\"").append(esc(c[0])).append("\">").append(esc(c[1])).append("</a></span>");
        sb.append("</td></tr>\n<tr><td class=\"navbar\"><a href=\"").append(esc(navHref))
                .append("\"><img class=\"inlineimg\" src=\"images/misc/navbits_finallink_ltr.gif\" alt=\"Reload this Page\"></a> <strong>")
                .append(esc(title)).append("</strong></td></tr></table>\n</td><td class=\"alt2\" nowrap=\"nowrap\">");
        if (me != null) {
            sb.append("<div class=\"smallfont\"><strong>Welcome, <a href=\"member.php?u=").append(me.id).append("\">").append(esc(me.name))
                    .append("</a>.</strong><br>\n<a href=\"private.php\">Private Messages</a>: Unread <a href=\"private.php\" style=\"font-weight:bold\">")
                    .append(b.unreadPms(me).size()).append("</a>, Total ").append(b.folder(me, 0).size()).append(".</div>")
                    .append("<div class=\"smallfont\"><a href=\"usercp.php\">User CP</a> <a href=\"login.php?do=logout&amp;logouthash=")
                    .append(token(me)).append("\">Log Out</a></div>");
        } else {
            sb.append("<div class=\"smallfont\">Welcome, guest. <a href=\"register.php\">Register</a></div>");
        }
        sb.append("</td></tr></table>\n<form action=\"search.php?do=process\" method=\"post\">")
                .append(hidden("do", "process", "s", "", "securitytoken", token(me)))
                .append("<input type=\"text\" name=\"query\" value=\"\"></form>\n");
        sb.append(body).append("\n</body></html>\n");
        return sb.toString();
    }

    static String box(String heading, String text) {
        return "<table class=\"tborder\" width=\"70%\" align=\"center\"><tr><td class=\"tcat\">" + esc(heading) + "</td></tr>\n"
                + "<tr><td class=\"panelsurround\" align=\"center\"><div class=\"panel\"><div align=\"left\"><div style=\"margin: 10px\">"
                + text + "</div></div></div></td></tr></table>";
    }

    /** The standard error page (the tcat text the app looks for), served with status 200. */
    static String error(Board b, User me, String text) {
        return page(b, me, "vBulletin Message", "index.php", List.of(), box("vBulletin Message", esc(text)));
    }

    /** The form-validation error layout: one li per problem. */
    static String errors(Board b, User me, List<String> problems) {
        StringBuilder sb = new StringBuilder("<table class=\"tborder\"><tr><td class=\"tcat\">The following errors occurred with your submission</td></tr>\n<tr><td class=\"alt1\"><ol>");
        for (String p : problems) sb.append("<li>").append(esc(p)).append("</li>");
        return page(b, me, "Errors", "index.php", List.of(), sb.append("</ol></td></tr></table>").toString());
    }

    static String pagenav(int page, int pages, String base) {
        if (pages <= 1) return "";
        StringBuilder sb = new StringBuilder("<div class=\"pagenav\" align=\"right\"><table class=\"tborder\"><tr><td class=\"vbmenu_control\" style=\"font-weight:normal\">Page ")
                .append(page).append(" of ").append(pages).append("</td>");
        for (int i = Math.max(1, page - 3); i <= Math.min(pages, page + 3); i++) {
            if (i == page) sb.append("<td class=\"alt2\"><span class=\"smallfont\"><strong>").append(i).append("</strong></span></td>");
            else sb.append("<td class=\"alt1\"><a class=\"smallfont\" href=\"").append(esc(base + "&page=" + i)).append("\">").append(i).append("</a></td>");
        }
        return sb.append("</tr></table></div>\n").toString();
    }

    /** The jump menu; only the "Forums" optgroup is read, with class fjsel for the selected forum and fjdpthN otherwise. */
    static String jumpMenu(Board b, int selected) {
        StringBuilder sb = new StringBuilder("<select name=\"f\"><optgroup label=\"Site Areas\"><option value=\"cp\">User Control Panel</option><option value=\"pm\">Private Messages</option></optgroup><optgroup label=\"Forums\">");
        for (Forum f : b.forumTree()) {
            int depth = b.depth(f);
            sb.append("<option value=\"").append(f.id).append("\" class=\"").append(f.id == selected ? "fjsel\" selected=\"selected" : "fjdpth" + depth)
                    .append("\">").append("&nbsp; &nbsp; ".repeat(depth)).append(esc(f.title)).append("</option>");
        }
        return sb.append("</optgroup></select>\n").toString();
    }

    static String select(String name, String selected, String... valueLabels) {
        StringBuilder sb = new StringBuilder("<select name=\"").append(name).append("\">");
        for (int i = 0; i < valueLabels.length; i += 2) {
            // A value that is none of the options marks none, as the real site's templates do (a browser sends the first).
            boolean sel = valueLabels[i].equals(selected);
            sb.append("<option value=\"").append(esc(valueLabels[i])).append('"').append(sel ? " selected=\"selected\"" : "").append('>')
                    .append(esc(valueLabels[i + 1])).append("</option>");
        }
        return sb.append("</select>").toString();
    }

    static String captcha(Board b) {
        String hash = b.captchaHash();
        if (hash.isEmpty()) return "";
        return "<fieldset class=\"fieldset\"><legend>Image Verification</legend><img id=\"imagereg\" src=\"image.php?type=hv&amp;hash=" + hash
                + "\" alt=\"\"><input type=\"text\" class=\"bginput\" name=\"humanverify[input]\" value=\"\">" + hidden("humanverify[hash]", hash) + "</fieldset>";
    }

    // ---- threads ----

    static String statusIcon(Board b, User me, ForumThread t) {
        boolean dot = me != null && b.visiblePostsOf(t.id).stream().anyMatch(p -> p.authorId == me.id);
        boolean hot = b.replyCount(t) >= 15 || t.views >= 150;
        return "images/statusicon/thread" + (dot ? "_dot" : "") + (hot ? "_hot" : "") + (t.locked ? "_lock" : "") + (b.hasUnread(me, t) ? "_new" : "") + ".gif";
    }

    /** One thread row: status | icon | title | last post | replies | views [| forum, for search results]. */
    static String threadRow(Board b, User me, ForumThread t, boolean forumCell) {
        Post first = b.firstPost(t);
        Post last = b.lastPost(t);
        User author = b.user(t.authorId);
        User lastPoster = b.user(last.authorId);
        int replies = b.replyCount(t);
        Forum forum = b.forum(t.forumId);
        StringBuilder sb = new StringBuilder("<tr>\n<td class=\"alt1\" id=\"td_threadstatusicon_").append(t.id).append("\"><img src=\"")
                .append(statusIcon(b, me, t)).append("\" id=\"thread_statusicon_").append(t.id).append("\" alt=\"\"></td>\n")
                .append("<td class=\"alt2\"><img src=\"images/icons/icon1.gif\" alt=\"\"></td>\n")
                .append("<td class=\"alt1\" id=\"td_threadtitle_").append(t.id).append("\" title=\"").append(esc(snippet(first.message, 150))).append("\">\n");
        List<Board.Rating> votes = b.ratingsOf(t);
        if (!votes.isEmpty()) {
            double avg = votes.stream().mapToInt(r -> r.vote).average().orElse(0);
            sb.append("<div style=\"float:right\"><img class=\"inlineimg\" src=\"images/rating/rating_").append(Math.round(avg))
                    .append(".gif\" alt=\"Thread Rating: ").append(votes.size()).append(" votes, ").append(String.format(java.util.Locale.ROOT, "%.2f", avg))
                    .append(" average.\"></div>\n");
        }
        sb.append("<div>");
        if (!t.prefix.isEmpty() && forum.prefixes.containsKey(t.prefix)) {
            sb.append("<a href=\"forumdisplay.php?f=").append(t.forumId).append("&amp;prefixid=").append(esc(t.prefix)).append("\">")
                    .append(esc(forum.prefixes.get(t.prefix))).append("</a> ");
        }
        sb.append("<a href=\"showthread.php?t=").append(t.id).append("\" id=\"thread_title_").append(t.id).append('"')
                .append(b.hasUnread(me, t) ? " style=\"font-weight:bold\"" : "").append(t.sticky ? " class=\"vozsticky\"" : "").append('>')
                .append(esc(t.title)).append("</a>");
        int pages = pages(b.postsOf(t.id).size(), POSTS_PER_PAGE);
        if (pages > 1) {
            sb.append("\n<span class=\"smallfont\">(<a href=\"showthread.php?t=").append(t.id).append("\">1</a>");
            for (int i = 2; i <= Math.min(3, pages); i++) sb.append(" <a href=\"showthread.php?t=").append(t.id).append("&amp;page=").append(i).append("\">").append(i).append("</a>");
            if (pages > 3) sb.append(" ... <a href=\"showthread.php?t=").append(t.id).append("&amp;page=").append(pages).append("\">Last Page</a>");
            sb.append(")</span>");
        }
        sb.append("</div>\n<div class=\"smallfont\">").append(esc(author.name)).append("</div>\n</td>\n");
        sb.append("<td class=\"alt2\" title=\"Replies: ").append(String.format("%,d", replies)).append(", Views: ").append(String.format("%,d", t.views))
                .append("\"><div class=\"smallfont\">").append(day(last.time)).append(" <span class=\"time\">").append(time(last.time))
                .append("</span><br>by <a href=\"member.php?find=lastposter&amp;t=").append(t.id).append("\">").append(esc(lastPoster.name))
                .append("</a> <a href=\"showthread.php?p=").append(last.id).append("#post").append(last.id)
                .append("\"><img class=\"inlineimg\" src=\"images/buttons/lastpost.gif\" alt=\"Go to last post\"></a></div></td>\n");
        sb.append("<td class=\"alt1\" align=\"center\"><a href=\"misc.php?do=whoposted&amp;t=").append(t.id).append("\">")
                .append(String.format("%,d", replies)).append("</a></td>\n<td class=\"alt2\" align=\"center\">").append(String.format("%,d", t.views)).append("</td>");
        if (forumCell) sb.append("<td class=\"alt1\"><a href=\"forumdisplay.php?f=").append(forum.id).append("\">").append(esc(forum.title)).append("</a></td>");
        return sb.append("\n</tr>\n").toString();
    }

    // ---- posts ----

    static boolean online(User u) {
        return System.currentTimeMillis() - u.lastActivity < 15 * 60 * 1000;
    }

    /** The author box shared by thread posts and private messages. */
    static String authorRow(Board b, User u, String postKey) {
        StringBuilder sb = new StringBuilder("<tr><td class=\"alt2\" style=\"padding:0px\"><table cellpadding=\"0\" cellspacing=\"6\" border=\"0\" width=\"100%\"><tr>\n");
        if (u.avatar) sb.append("<td class=\"alt2\"><a href=\"member.php?u=").append(u.id).append("\"><img src=\"customavatars/avatar").append(u.id).append("_1.gif\" alt=\"")
                .append(esc(u.name)).append("'s Avatar\" border=\"0\"></a></td>\n");
        sb.append("<td nowrap=\"nowrap\"><div id=\"postmenu_").append(postKey).append("\"><a class=\"bigusername\" href=\"member.php?u=").append(u.id).append("\">")
                .append(esc(u.name)).append("</a> <img class=\"inlineimg\" src=\"images/statusicon/user_").append(online(u) ? "online" : "offline")
                .append(".gif\" alt=\"").append(esc(u.name)).append(online(u) ? " is online now" : " is offline").append("\"></div><div class=\"smallfont\">")
                .append(esc(u.title)).append("</div></td>\n<td width=\"100%\">&nbsp;</td>\n<td valign=\"top\" nowrap=\"nowrap\"><div class=\"smallfont\"><div>Join Date: ")
                .append(esc(u.joinDate)).append("</div>");
        if (!u.location.isEmpty()) sb.append("<div>Location: ").append(esc(u.location)).append("</div>");
        return sb.append("<div>Posts: ").append(String.format("%,d", b.postCount(u))).append("</div></div></td>\n</tr></table></td></tr>\n").toString();
    }

    /** The message, wrapped in the comments the app turns into its post_message_vozbot wrapper, plus the signature. */
    static String messageBlock(String title, String html, String key, String between, User author) {
        StringBuilder sb = new StringBuilder();
        if (!title.isEmpty()) sb.append("<div class=\"smallfont\"><strong>").append(esc(title)).append("</strong></div>\n");
        sb.append("<!-- message -->\n<div id=\"post_message_").append(key).append("\">").append(html).append("</div>\n<!-- / message -->\n").append(between);
        // The signature must be the first attribute-free element after the message (or after the attachments).
        if (!author.signature.isEmpty()) sb.append("<div>__________________<br>").append(bbcode(author.signature)).append("</div>\n");
        return sb.toString();
    }

    static String postTable(Board b, User me, Post p, int number) {
        User author = b.user(p.authorId);
        if (p.deleted) {
            User by = b.user(p.deletedBy);
            return hiddenPost(p, author, "This message has been deleted by " + (by == null ? "a moderator" : by.name) + ". Reason: " + p.deleteReason);
        }
        if (me != null && me.ignored.contains(author.id)) {
            return hiddenPost(p, author, "This message is hidden because " + author.name + " is on your ignore list.");
        }
        StringBuilder between = new StringBuilder();
        List<Board.Attachment> files = b.attachments.stream().filter(a -> a.postId == p.id).collect(java.util.stream.Collectors.toList());
        if (!files.isEmpty()) {
            between.append("<div style=\"padding:6px\"><fieldset class=\"fieldset\"><legend>Attached Thumbnails</legend>");
            for (Board.Attachment a : files) {
                between.append("<a href=\"attachment.php?attachmentid=").append(a.id).append("&amp;d=1\" rel=\"Lightbox\" id=\"attachment").append(a.id)
                        .append("\"><img class=\"thumbnail\" src=\"attachment.php?attachmentid=").append(a.id).append("&amp;stc=1&amp;thumb=1&amp;d=1\" alt=\"")
                        .append(esc(a.name)).append("\"></a> ");
            }
            between.append("</fieldset></div>\n");
        }
        StringBuilder sb = new StringBuilder("<div id=\"edit").append(p.id).append("\"><table id=\"post").append(p.id)
                .append("\" class=\"tborder\" cellpadding=\"6\" cellspacing=\"0\" border=\"0\" width=\"100%\" align=\"center\">\n")
                .append("<tr><td class=\"thead\"><div class=\"normal\" style=\"float:right\">#<a href=\"showpost.php?p=").append(p.id).append("&amp;postcount=")
                .append(number).append("\" id=\"postcount").append(p.id).append("\" name=\"").append(number).append("\"><strong>").append(number)
                .append("</strong></a></div><div class=\"normal\"><a name=\"post").append(p.id).append("\"><img class=\"inlineimg\" src=\"images/statusicon/post_")
                .append(b.isRead(me, p) ? "old.gif\" alt=\"Old\"" : "new.gif\" alt=\"New\"").append("></a> ").append(dateTime(p.time)).append("</div></td></tr>\n")
                .append(authorRow(b, author, String.valueOf(p.id)))
                .append("<tr><td class=\"alt1\" id=\"td_post_").append(p.id).append("\">\n")
                .append(messageBlock(p.title, bbcode(p.message), String.valueOf(p.id), between.toString(), author));
        if (p.editedBy != 0) {
            sb.append("<div class=\"smallfont\"><hr size=\"1\"><em>Last edited by ").append(esc(b.user(p.editedBy).name)).append("; ").append(day(p.editTime))
                    .append(" at ").append(time(p.editTime)).append('.').append(p.editReason.isEmpty() ? "" : " Reason: " + esc(p.editReason)).append("</em></div>\n");
        }
        sb.append("<div align=\"right\"><a href=\"report.php?p=").append(p.id).append("\"><img src=\"images/buttons/report.gif\" alt=\"Report Post\"></a> ");
        if (me != null && me.id == p.authorId) {
            sb.append("<a href=\"editpost.php?do=editpost&amp;p=").append(p.id).append("\"><img src=\"images/buttons/edit.gif\" alt=\"Edit/Delete Message\"></a> ");
        }
        sb.append("<a href=\"newreply.php?do=newreply&amp;p=").append(p.id).append("\"><img src=\"images/buttons/quote.gif\" alt=\"Reply With Quote\"></a></div>\n");
        return sb.append("</td></tr></table></div>\n").toString();
    }

    /** The shape the app reads as a hidden post: no bigusername, date cell, author link cell, text cell. */
    static String hiddenPost(Post p, User author, String text) {
        return "<div id=\"edit" + p.id + "\"><table id=\"post" + p.id + "\" class=\"tborder\" width=\"100%\">\n<tr><td class=\"thead\">" + dateTime(p.time)
                + "</td></tr>\n<tr><td class=\"alt2\"><a href=\"member.php?u=" + author.id + "\">" + esc(author.name) + "</a></td><td class=\"alt1\"><div class=\"smallfont\">"
                + esc(text) + "</div></td></tr>\n</table></div>\n";
    }

    /** One post in the posts layout of search results (also the quote-notification search). */
    static String searchPost(Board b, User me, Post p) {
        ForumThread t = b.thread(p.threadId);
        User author = b.user(p.authorId);
        Forum forum = b.forum(t.forumId);
        String prefix = t.prefix.isEmpty() ? "" : forum.prefixes.getOrDefault(t.prefix, "");
        String title = p.title.isEmpty() ? t.title : p.title;
        return "<table class=\"tborder\" id=\"post" + p.id + "\" width=\"100%\">\n<tr><td class=\"thead\"><a href=\"member.php?u=" + author.id + "\">" + esc(author.name)
                + "</a> <span><img class=\"inlineimg\" src=\"images/statusicon/post_" + (b.isRead(me, p) ? "old" : "new") + ".gif\" alt=\"\"> " + dateTime(p.time)
                + "</span></td></tr>\n<tr><td class=\"alt1\">\n<div>" + (prefix.isEmpty() ? "" : "<strong>" + esc(prefix) + "</strong>")
                + "<a href=\"showthread.php?t=" + t.id + "\">" + esc(t.title) + "</a>" + (t.locked ? " <img src=\"images/statusicon/thread_lock.gif\" alt=\"\">" : "")
                + "</div>\n<div class=\"smallfont\">Replies: <strong>" + String.format("%,d", b.replyCount(t)) + "</strong></div>\n<div class=\"smallfont\">Views: <strong>"
                + String.format("%,d", t.views) + "</strong></div>\n<div class=\"smallfont\">" + esc(author.name) + "</div>\n<div class=\"smallfont\"><a href=\"showthread.php?p="
                + p.id + "#post" + p.id + "\">" + esc(title) + "</a> " + esc(snippet(p.message, 200)) + "</div>\n</td></tr></table>\n";
    }

    // ---- private messages ----

    /** A PM list row (inbox, sent items and the user CP sidebar share it). */
    static String pmRow(Board b, User me, Pm p) {
        User from = b.user(p.fromId);
        String link = "<a href=\"private.php?do=showpm&amp;pmid=" + p.id + "\">";
        if (p.folderId == 0 && me.ignored.contains(p.fromId)) {
            return "<tr><td class=\"alt2\"></td><td class=\"alt1Active\"><div>" + link + esc(p.title)
                    + "</a></div><div class=\"smallfont\">Message from <a href=\"profile.php?do=ignorelist\">ignored user</a></div></td><td class=\"alt1\"></td></tr>\n";
        }
        String icon = p.replied ? "pm_replied" : p.read ? "pm_old" : "pm_new";
        String title = p.read ? esc(p.title) : "<strong>" + esc(p.title) + "</strong>";
        String who = p.folderId == 0 ? from.name : p.to;
        return "<tr><td class=\"alt2\"><img src=\"images/statusicon/" + icon + ".gif\" alt=\"\"></td><td class=\"alt1Active\" id=\"m" + p.id
                + "\"><div><span style=\"float:right\" class=\"smallfont\">" + day(p.time) + "</span>" + link + title
                + "</a></div><div class=\"smallfont\"><span style=\"float:right\">" + time(p.time) + "</span><span>" + esc(who)
                + "</span></div></td><td class=\"alt1\"><input type=\"checkbox\" name=\"pm[" + p.id + "]\" value=\"yes\"></td></tr>\n";
    }

    /** A PM shown as a post: table id exactly "post", pmid taken from the reply link. */
    static String pmTable(Board b, Pm p) {
        User from = b.user(p.fromId);
        String buttons = "<div align=\"right\"><a href=\"private.php?do=newpm&amp;pmid=" + p.id + "\"><img src=\"images/buttons/quote.gif\" alt=\"Reply With Quote\"></a></div>";
        return "<table class=\"tborder\" id=\"post\" width=\"100%\">\n<tr><td class=\"thead\"><div class=\"normal\" style=\"float:right\">&nbsp;</div><div class=\"normal\">"
                + dateTime(p.time) + "</div></td></tr>\n" + authorRow(b, from, "") + "<tr><td class=\"alt1\">\n"
                + messageBlock(p.title, bbcode(p.message), "", "", from) + buttons + "</td></tr></table>\n";
    }

    // ---- BB code ----

    static final Map<String, String> SMILIES = new java.util.LinkedHashMap<>();
    static {
        SMILIES.put(":lmao:", "Off/lmao.gif");
        SMILIES.put(":go:", "Off/go.gif");
        SMILIES.put(":sad:", "Off/sad.gif");
        SMILIES.put(":shame:", "Off/shame.gif");
        SMILIES.put(":brick:", "Off/beat_brick.gif");
        SMILIES.put(":gach:", "brick.png");
        SMILIES.put(":((", "Off/cry.gif");
        SMILIES.put(":)", "Off/smile.gif");
    }

    private static final Pattern CODE = Pattern.compile("(?is)\\[code\\](.*?)\\[/code\\]");
    // Innermost quote first: the body may not contain another opening quote tag.
    private static final Pattern QUOTE = Pattern.compile("(?is)\\[quote(?:=([^\\];]*)(?:;(\\d+))?)?\\]((?:(?!\\[quote).)*?)\\[/quote\\]");
    // Innermost list first, as with quotes; the forum drops the line break right after [/list].
    private static final Pattern LIST = Pattern.compile("(?is)\\[list(?:=([^\\]]*))?\\]((?:(?!\\[list).)*?)\\[/list\\](?:<br />\n)?");
    private static final String[][] TAGS = {
        {"(?is)\\[b\\](.*?)\\[/b\\]", "<b>$1</b>"},
        {"(?is)\\[i\\](.*?)\\[/i\\]", "<i>$1</i>"},
        {"(?is)\\[u\\](.*?)\\[/u\\]", "<u>$1</u>"},
        {"(?is)\\[color=([#\\w]+)\\](.*?)\\[/color\\]", "<font color=\"$1\">$2</font>"},
        {"(?is)\\[size=(\\d)\\](.*?)\\[/size\\]", "<font size=\"$1\">$2</font>"},
        {"(?is)\\[img\\]\\s*([^\\[\\s]+?)\\s*\\[/img\\]", "<img src=\"$1\" border=\"0\" alt=\"\">"},
        {"(?is)\\[url=([^\\]]+)\\](.*?)\\[/url\\]", "<a href=\"$1\" target=\"_blank\">$2</a>"},
        {"(?is)\\[url\\]([^\\[]+?)\\[/url\\]", "<a href=\"$1\" target=\"_blank\">$1</a>"},
    };

    /** Renders stored BB code to post HTML, quote and code blocks in the template comments the app rewrites. */
    static String bbcode(String raw) {
        String s = esc(raw).replace("\r\n", "\n");
        List<String> codes = new ArrayList<>();
        Matcher m = CODE.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            codes.add(m.group(1).replaceAll("^\n+|\n+$", ""));
            m.appendReplacement(sb, "\u0000" + (codes.size() - 1) + "\u0000");
        }
        s = m.appendTail(sb).toString().replace("\n", "<br />\n");
        for (String[] tag : TAGS) s = s.replaceAll(tag[0], tag[1]);
        for (Map.Entry<String, String> e : SMILIES.entrySet()) {
            s = s.replace(e.getKey(), "<img src=\"images/smilies/" + e.getValue() + "\" border=\"0\" alt=\"\" class=\"inlineimg\">");
        }
        for (String prev = null; !s.equals(prev); ) {
            prev = s;
            s = LIST.matcher(s).replaceAll(l -> Matcher.quoteReplacement(listHtml(l.group(1), l.group(2))));
        }
        for (String prev = null; !s.equals(prev); ) {
            prev = s;
            s = QUOTE.matcher(s).replaceAll(q -> Matcher.quoteReplacement(quoteHtml(q.group(1), q.group(2), q.group(3))));
        }
        for (int i = 0; i < codes.size(); i++) {
            s = s.replace("\u0000" + i + "\u0000", "<!-- BEGIN TEMPLATE: bbcode_code --><div style=\"margin:20px; margin-top:5px\"><div class=\"smallfont\" style=\"margin-bottom:2px\">Code:</div>"
                    + "<pre class=\"alt2\" dir=\"ltr\" style=\"margin:0px; padding:6px; border:1px inset; overflow:auto\">" + codes.get(i) + "</pre></div><!-- END TEMPLATE: bbcode_code -->");
        }
        return s;
    }

    /** A list as the forum renders it: each [*] an item, without the line breaks around it; [LIST=1] numbered. */
    private static String listHtml(String type, String body) {
        StringBuilder items = new StringBuilder();
        for (String item : body.split("(?i)\\[\\*\\]")) {
            item = item.replaceAll("^(\\s|<br />)+|(\\s|<br />)+$", "");
            if (!item.isEmpty()) items.append("<li>").append(item).append("</li>\n");
        }
        return type == null ? "<ul>" + items + "</ul>" : "<ol style=\"list-style-type: decimal\">" + items + "</ol>";
    }

    private static String quoteHtml(String name, String postId, String body) {
        String inner = body.replaceAll("^(<br />\n)+|(<br />\n)+$", "");
        if (name != null && !name.isEmpty()) {
            String link = postId == null ? "" : " <a href=\"showthread.php?p=" + postId + "#post" + postId
                    + "\" rel=\"nofollow\"><img class=\"inlineimg\" src=\"images/buttons/viewpost.gif\" border=\"0\" alt=\"View Post\"></a>";
            inner = "<div>Originally Posted by <strong>" + name + "</strong>" + link + "</div><div style=\"font-style:italic\">" + inner + "</div>";
        }
        // The "Quote:" div must be written exactly like this: the app deletes this literal string.
        return "<!-- BEGIN TEMPLATE: bbcode_quote --><div style=\"margin:20px; margin-top:5px; \"><div class=\"smallfont\" style=\"margin-bottom:2px\">Quote:</div>"
                + "<table cellpadding=\"6\" cellspacing=\"0\" border=\"0\" width=\"100%\"><tr><td class=\"alt2\" style=\"border:1px inset\">" + inner
                + "</td></tr></table></div><!-- END TEMPLATE: bbcode_quote -->";
    }

    /** BB code without its quotes, as the real site puts a quoted post into the reply box. */
    static String stripQuotes(String raw) {
        for (String prev = null; !raw.equals(prev); ) {
            prev = raw;
            raw = QUOTE.matcher(raw).replaceAll("");
        }
        return raw.trim();
    }

    /** Plain text of a message for previews and snippets. */
    static String snippet(String raw, int max) {
        String text = stripQuotes(raw).replaceAll("(?i)\\[/?[a-z]+(=[^\\]]*)?\\]", "").replaceAll("\\s+", " ").trim();
        return text.length() > max ? text.substring(0, max) + "..." : text;
    }
}
