/*
 * Turns a forum page's HTML into the app's model objects (forums, threads, posts, private
 * messages, form fields) with jsoup. parse() first rewrites the raw markup with preprocessHtml,
 * then builds an instance whose constructor throws ForumError for an error page or CaptchaError
 * for a captcha with no pending answer. Otherwise the constructor edits the tree in place: it adds
 * spaces after links, decodes redirect links, resolves image sources and, per preference, adds
 * video thumbnails or strips font tags. The getters and parse helpers then all read that one
 * shared document. collectFormData and the constructor both read the static CaptchaHandler answer,
 * and collectFormData clears it once used.
 */
package com.beltevel.service;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.beltevel.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.helper.Validate;
import org.jsoup.internal.Normalizer;
import org.jsoup.parser.Parser;
import org.jsoup.select.Collector;

import unnamed.EmoticonManager;
import unnamed.AppPreferences;
import org.jsoup.internal.StringUtil;
import unnamed.CaptchaHandler;
import org.jsoup.select.Elements;
import org.jsoup.select.Evaluator;
import unnamed.MediaUtils;
import org.jsoup.Jsoup;
import unnamed.ForumChoice;
import unnamed.ForumLocator;
import unnamed.ForumPost;
import com.google.common.collect.ImmutableMap;
import unnamed.Post;
import unnamed.PostAuthor;
import unnamed.PostLocator;
import unnamed.PreferenceManager;
import unnamed.QueryResult;
import com.google.common.base.Strings;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

/**
 * Wraps one parsed document. getSearchPosts, getPrivateMessages and parsePost remove, wrap or
 * insert nodes while reading, so calling them twice on the same instance may give different
 * results.
 */
public class HtmlParserService {
    /**
     * Public and mutable; the constructor and several getters change this tree in place.
     */
    public Document document;

    /**
     * The error and captcha checks run before any rewriting, so a thrown page is left as parsed.
     * ForumError takes precedence over CaptchaError.
     */
    public HtmlParserService(Document document) {
    	this.document = document;
    	// The hash comes from the first input whose name starts with humanverify[hash]; it is ""
    	// when no such input exists.
    	Node captchaNode = document.select("input[name^='humanverify[hash]']").first();
    	String captchaHash = captchaNode != null ? captchaNode.attr("value") : "";

        ForumError error = null;
        Element errorContainer = null;
		// Only the first td.tcat whose text matches one of the three phrases is treated as an
		// error; the first element beside its row holds the messages.
		for (Element blueMessage : document.select("td.tcat")) {
			String text = blueMessage.text();
			if (text.contains("vBulletin Message") || text.contains("Redirecting...") || text.contains("The following errors occurred with your")) {
				error = new ForumError(text);
				// The messages are read from the first other child element of the header row's
				// parent, which is not necessarily the row right after it.
				errorContainer = blueMessage.parent().siblingElements().first();
				break;
			}
		}

		if (error != null) {
			List<String> messages = new ArrayList<>();
			// Below API 24 preprocessHtml has renamed li to list, so both names are read.
			for (Element messageElement : errorContainer.select("p, div.smallfont:first-of-type, div[style], li, list")) {
				// Line breaks are swapped for a marker before reading text, because text() would
				// otherwise fold them into spaces; the marker is turned back into "\n" below.
				for (Element brElm : messageElement.select("br")) {
					brElm.append("_br_");
				}
				String message = messageElement.text()
						.replace("\u00a0", "")
						.replaceAll("\\s*_br_\\s*", "\n")
						.trim();
				// Styled elements are dropped when they carry the page's navigation text. Unstyled
				// ones are dropped when they hold the redirect hint. Top-level list items get a "»
				// " prefix, so "Title too short" becomes "» Title too short". A list item whose
				// grandparent is also a list item (an li inside a ul inside an li) is skipped.
				if (messageElement.hasAttr("style")) {
					if (message.contains("Log Out Home")) continue;
				} else {
					if (messageElement.text().contains("Click here if your browser does not automatically redirect you.")) continue;
					if (messageElement.is("li, list")) {
						Element grandparent = messageElement.parent().parent();
						if (grandparent.is("li, list")) continue;
						message = "» " + message;
					}
				}
				// Items that are empty after nbsp removal and trimming are not kept, so messages
				// may end up empty.
				if (!TextUtils.isEmpty(message)) {
					messages.add(message);
				}
			}
			error.messages = messages;
		}

		if (error != null) throw error;
    	// A non-empty CaptchaHandler.input means an answer is already waiting to be sent by
    	// collectFormData, so the page is not rejected again.
    	if (!TextUtils.isEmpty(captchaHash) && TextUtils.isEmpty(CaptchaHandler.input)) throw new CaptchaError(captchaHash);

		PreferenceManager prefManager = AppPreferences.getManager();
		// Insert a space after every link
		for (Element a : document.select("a")) {
			Node aParent = a.parentNode();
			int aIndex = a.siblingIndex();
			Validate.notNull(" ");
			Validate.notNull(a.parentNode());
			// The parsed " " fragment is inserted at the anchor's index plus one, so it lands
			// directly after the link inside the same parent.
			List<Node> spaceNodes = Parser.parseFragment(" ", a.parentNode() instanceof Element ? (Element) a.parentNode() : null, a.baseUri());
			((Element) aParent).insertChildren(aIndex + 1, spaceNodes);
		}

		// Everything up to "redirect/index.php?link=" is cut off and the rest is URL-decoded, so
		// "…index.php?link=a%2Fb" becomes "a/b".
		for (Element a : document.select("a[href~=redirect]")) {
			try {
				a.attr("href", URLDecoder.decode(a.attr("href").replaceAll(".*redirect/index\\.php\\?link=", ""), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// ignore
			}
		}

		// Resolve image sources, skipping local smilies and buttons
		for (Element img : document.select("img")) {
			String src = img.attr("src");
			// Network URLs are resolved in every case. Relative sources are resolved unless they
			// point at the smilies or buttons folders. For thumbnails, "x.php?id=5&thumb=1&d=2"
			// becomes "x.php?id=5&&d=2" and then "x.php?id=5&d=2".
			if (URLUtil.isNetworkUrl(src) || !(src.contains("images/smilies/") || src.contains("images/buttons/"))) {
				if (img.hasClass("thumbnail")) {
					src = src.replace("thumb=1", "").replace("&&", "&");
				}
				img.attr("src", MediaUtils.normalizeUrl(src));
			}
		}

		if (prefManager.getBoolean(R.string.pref_key_youtube_thumbnails, R.bool.pref_default_youtube_thumbnails)) {
			//Parse YouTube urls to embedded imgs
			for (Element a : document.select("a")) {
				// Only the link's children are replaced, so href stays and tapping the thumbnail
				// still opens the video link.
				String videoId = MediaUtils.extractYoutubeId(a.attr("href"));
				if (!TextUtils.isEmpty(videoId)) {
					String embedImg = String.format("<img src=\"https://img.youtube.com/vi/%s/mqdefault.jpg\"/>", videoId);
					a.empty();
					a.append(embedImg);
				}
			}
		}

		// Unwrapping keeps the text but drops size and color. parsePost's font handling then finds
		// no font tags in this document.
		if (prefManager.getBoolean(R.string.pref_key_enforce_default_text_color, R.bool.pref_default_enforce_default_text_color)) {
			document.select("font").unwrap();
		}
    }

    /**
     * Maps an HTML font size to empty nested wrappers that font.wrap fills. Size 2 is absent, so
     * default-sized text is left unwrapped, and each step above 3 adds one more big. parsePost
     * also uses size "1" to shrink attachment rows.
     */
    public static final Map<String, String> fontSizeTags;
    static {
		Map<String, String> tagsMap = new ImmutableMap.Builder<String, String>()
			.put("1", "<small></small>")
			.put("3", "<big></big>")
			.put("4", "<big><big></big></big>")
			.put("5", "<big><big><big></big></big></big>")
			.put("6", "<big><big><big><big></big></big></big></big>")
			.put("7", "<big><big><big><big><big></big></big></big></big></big>")
			.build();

		fontSizeTags = tagsMap;
	}

    /**
     * Keys are lowercase because parsePost lowercases the color attribute before the lookup; names
     * outside this map are left as written.
     */
    public static final Map<String, String> colorNames;
    static {
    	Map<String, String> colors = new ImmutableMap.Builder<String, String>()
			.put("black", "#000000")
			.put("sienna", "#A0522D")
			.put("darkolivegreen", "#556B2F")
			.put("darkgreen", "#006400")
			.put("darkslateblue", "#483D8B")
			.put("navy", "#000080")
			.put("indigo", "#4B0082")
			.put("darkslategray", "#2F4F4F")
			.put("darkred", "#8B0000")
			.put("darkorange", "#FF8C00")
			.put("olive", "#808000")
			.put("green", "#008000")
			.put("teal", "#008080")
			.put("blue", "#0000FF")
			.put("slategray", "#708090")
			.put("dimgray", "#696969")
			.put("red", "#FF0000")
			.put("sandybrown", "#F4A460")
			.put("yellowgreen", "#9ACD32")
			.put("seagreen", "#2E8B57")
			.put("mediumturquoise", "#48D1CC")
			.put("royalblue", "#4169E1")
			.put("purple", "#800080")
			.put("gray", "#808080")
			.put("magenta", "#FF00FF")
			.put("orange", "#FFA500")
			.put("yellow", "#FFFF00")
			.put("lime", "#00FF00")
			.put("cyan", "#00FFFF")
			.put("deepskyblue", "#00BFFF")
			.put("darkorchid", "#9932CC")
			.put("silver", "#C0C0C0")
			.put("pink", "#FFC0CB")
			.put("wheat", "#F5DEB3")
			.put("lemonchiffon", "#FFFACD")
			.put("palegreen", "#98FB98")
			.put("paleturquoise", "#AFEEEE")
			.put("lightblue", "#ADD8E6")
			.put("plum", "#DDA0DD")
			.put("white", "#FFFFFF")
			.build();

    	colorNames = colors;
	}

    /**
     * Works on the raw string before parsing. The quote caption is dropped. Quote, code and php
     * template markers become an empty div followed by custom quote or mono elements. The message
     * markers become a div with id post_message_vozbot, which parsePost checks for.
     */
    public static String preprocessHtml(String html) {
    	String result = html
			.replace("<div class=\"smallfont\" style=\"margin-bottom:2px\">Quote:</div>", "")
			.replace("<!-- BEGIN TEMPLATE: bbcode_quote -->", "<div></div><quote>")
			.replace("<!-- END TEMPLATE: bbcode_quote -->", "</quote>")
			.replace("<!-- BEGIN TEMPLATE: bbcode_code -->", "<div></div><mono>")
			.replace("<!-- END TEMPLATE: bbcode_code -->", "</mono>")
			.replace("<!-- BEGIN TEMPLATE: bbcode_php -->", "<div></div><mono>")
			.replace("<!-- END TEMPLATE: bbcode_php -->", "</mono>")
			.replace("<!-- message -->", "<div id='post_message_vozbot'>")
			.replace("<!-- / message -->", "</div>")
			.trim();
    	// Below API 24, rename list tags to custom tags
    	if (result != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
    		// Any tag text starting with "<ul", "<ol" or "<li" is renamed. The constructor's error
    		// reader and parsePost read both the old and the new names.
    		result = result.replace("<ul", "<unordered").replace("</ul>", "</unordered>")
    				.replace("<ol", "<ordered").replace("</ol>", "</ordered>")
    				.replace("<li", "<list").replace("</li>", "</list>");
    	}
    	return result;
	}

	/**
	 * Exceptions from preprocessing or from jsoup, including a null html, are wrapped in
	 * ParseError. ForumError and CaptchaError come from the constructor outside the try block, so
	 * they reach the caller unwrapped.
	 */
	public static HtmlParserService parse(String html) {
		Document document;
		try {
			document = Jsoup.parse(preprocessHtml(html));
		} catch (Exception e) {
			throw new ParseError(e);
		}

		return new HtmlParserService(document);
	}

    /**
     * Reads the options under the "Forums" optgroup. The value must be an integer or parseInt
     * throws; it becomes both id and forumId. After "fjdpth" is removed from the class, the
     * remainder is the level, so "fjdpth2" gives 2, and "fjsel" gives 0.
     */
    public List<ForumLocator> getForumLocators() {
    	List<ForumLocator> locators = new ArrayList<>();
		for (Element option : document.select("optgroup[label='Forums'] option")) {
			ForumLocator locator = new ForumLocator();
			locator.forumId = locator.id = Integer.parseInt(option.attr("value"));
			locator.name = option.text().replace("\u00a0", "").trim();
			String className = option.attr("class").trim();
			className = className.replace("fjdpth", "");
			locator.level = className.equals("fjsel") ? 0 : Integer.parseInt(className);
			locators.add(locator);
		}
    	return locators;
	}

	public List<String> getImageUrls() {
		// LinkedHashSet drops repeated URLs and keeps first-seen order.
		HashSet<String> result = new LinkedHashSet<>();
		Elements imgElms = document.select("div[id^='post_message'] img[src^='http'], img.thumbnail");
		EmoticonManager registry = EmoticonManager.getInstance();
		for (Element imgElm : imgElms) {
			String src = imgElm.attr("src");
			// Sources of 1024 characters or more and any URL known to EmoticonManager are skipped.
			if (src.length() < 1024 && registry.findEmoticonByUrl(src) == null) result.add(src);
		}
		return new ArrayList<>(result);
	}

	public String getNavbarTitle() {
		Element strong = document.select("td.navbar strong").first();
		if (strong != null) return strong.text();
		return "";
	}

	public Map<String, String> getFormFields() {
		// Sends hidden panel inputs, checked checkboxes and the emailupdate select through
		// collectFormData, so a pending captcha answer is added and then cleared.
		return collectFormData(document.select("td.panelsurround input[type='hidden'], input[type='checkbox'][checked], select[name='emailupdate']"));
	}

	public int[] getPageInfo() {
		//E.g: Page 1 of 355
		int currentPage = 1;
		int maxPage = 1;
		Element pageNavMenu = document.select("div.pagenav td.vbmenu_control:first-child").first();
		if (pageNavMenu != null && !Strings.isNullOrEmpty(pageNavMenu.text())) { //has paging
			// The text is split on single spaces and words 1 and 3 are read, so "Page 1 of 355"
			// gives {1, 355}. Text in any other layout throws.
			String[] pageNavStrings = pageNavMenu.text().split(" ");
			currentPage = Integer.parseInt(pageNavStrings[1]);
			maxPage = Integer.parseInt(pageNavStrings[3]);
		}

		return new int[] {currentPage, maxPage};
	}

	public String getMessageText() {
		Element textarea = document.select("textarea[name='message']").first();
		if (textarea != null)
			return textarea.text();
		else
			return "";
	}

	public List<ForumPost> getSearchPosts() {
		List<ForumPost> posts = new ArrayList<>();
		// For each result table, div.smallfont entries 0 and 1 hold the reply and view counts in
		// strong tags. Entry 2 holds the author and entry 3 the preview.
		for (Element tableElement : document.select("table.tborder[id^='post']")) {
			ForumPost forumThread = null;

			Element aElement = tableElement.select("a[href^='showthread']").first();
			if (aElement == null) continue;

			forumThread = new ForumPost();
			forumThread.title = aElement.text();
			ArrayList<Element> infos = tableElement.select("div.smallfont");
			forumThread.replyCount = Integer.parseInt(infos.get(0).select("strong").first().text().replace(",", ""));
			forumThread.viewCount = Integer.parseInt(infos.get(1).select("strong").first().text().replace(",", ""));
			Element prefixElement = aElement.previousElementSibling();
			if (prefixElement != null && prefixElement.tagName().equals("strong")) {
				forumThread.prefix = prefixElement.text();
			}
			forumThread.author = infos.get(2).text();
			Element aElm = infos.get(3).select("a").first();
			// The locator is parsed from the link before the link is removed, so the preview text
			// no longer contains the link's words.
			PostLocator locator = PostLocator.parse(aElm.attr("href"));
			aElm.remove();
			forumThread.preview = infos.get(3).text().trim();
			forumThread.forumId = locator.forumId;
			forumThread.id = forumThread.itemId = forumThread.postId = locator.postId;
			forumThread.threadId = locator.threadId;

			// The first td of the table is read as the last-post cell; its first link gives the
			// last poster.
			Element lastPostCell = tableElement.select("td").first();
			forumThread.lastPoster = lastPostCell.select("a").first().text(); //Last poster

			Node imgLastPost = lastPostCell.select("img.inlineimg").first(); //Is last post new?
			forumThread.unread = imgLastPost.attr("src").contains("post_new.gif");
			Element parent = (Element) imgLastPost.parent(); //Date and time of the last post
			// After every child element of the icon's parent is removed, the remaining text is
			// taken as the last post's date and time.
			for (Element imgElm : parent.children()) imgElm.remove();
			forumThread.lastPostTime = parent.text().trim();

			// The third- and second-last smallfont entries override the counts only when they are
			// digits after removing commas, so "1,234" becomes 1234.
			String countText = infos.get(infos.size() - 3).text().replace(",", "");
			if (!TextUtils.isEmpty(countText) && TextUtils.isDigitsOnly(countText))
				forumThread.replyCount = Integer.parseInt(countText);
			countText = infos.get(infos.size() - 2).text().replace(",", "");
			if (!TextUtils.isEmpty(countText) && TextUtils.isDigitsOnly(countText))
				forumThread.viewCount = Integer.parseInt(countText);
			// ~= is a regex match, so any image whose src contains "lock" or "dot" anywhere in the
			// table sets these flags.
			forumThread.locked = tableElement.select("img[src~=lock]").first() != null;
			forumThread.participated = tableElement.select("img[src~=dot]").first() != null;

			if (forumThread != null) {
				posts.add(forumThread);
			}
		}
		return posts;
	}

	public int getPrivateMessageCount() {
		// Takes the last bold private link; its trimmed text must be digits only, otherwise the
		// count is 0.
		Element aElement = document.select("a[href^='private'][style='font-weight:bold']").last();
		if (aElement != null) {
			String pmString = aElement.text().trim();
			if (!TextUtils.isEmpty(pmString) && TextUtils.isDigitsOnly(pmString)) {
				return Integer.parseInt(pmString);
			}
		}
		return 0;
	}

	public List<ForumPost> getSubscriptions(boolean isSidebar) {
		List<ForumPost> threads = new ArrayList<>();
		// The sidebar reads rows of the user panel's subscribed-threads block; otherwise it reads
		// rows of the subscription form. In both cases a row needs a thread anchor.
		for (Element tableElement : document.select(isSidebar ? "tbody#collapseobj_usercp_subthreads > tr:has(a[id^='thread'])" : "form[action^='subscription'] tbody > tr:has(a[id^='thread'])")) {
			ForumPost forumThread = parseThread(tableElement, false);
			if (forumThread != null) {
				threads.add(forumThread);
			}
		}
		return threads;
	}

	public List<String[]> getBreadcrumbs() {
		ArrayList<Element> aList = document.select("span.navbar > a");
		ArrayList<String[]> stringList = new ArrayList<>();
		for (Element aElement : aList) {
			// The part after "f=" becomes the id, so "forumdisplay.php?f=12" gives "12"; an href
			// without "f=" gives "0".
			String[] array = aElement.attr("href").split("f=");
			stringList.add(new String[]{array.length > 1 ? array[1] : "0", aElement.text()});
		}
		return stringList;
	}

	public List<ForumChoice> getSearchChoices() {
		List<ForumChoice> forumChoices = new ArrayList<>();

		// Forum options are tagged type 0 and prefix options type 1. The nbsp used for indentation
		// is removed from labels.
		Elements forumOptions = document.select("select[name='forumchoice[]'] option");
		for (Element optionElement : forumOptions) {
			ForumChoice forumChoice = new ForumChoice();
			forumChoice.type = 0;
			forumChoice.value = optionElement.attr("value");
			forumChoice.label = optionElement.text().replace("\u00a0", "").trim();
			forumChoices.add(forumChoice);
		}

		Elements prefixOptions = document.select("select[name='prefixchoice[]'] option");
		for (Element optionElement : prefixOptions) {
			ForumChoice forumChoice = new ForumChoice();
			forumChoice.type = 1;
			forumChoice.value = optionElement.attr("value");
			forumChoice.label = optionElement.text().replace("\u00a0", "").trim();
			forumChoices.add(forumChoice);
		}

		return forumChoices;
	}

	public List<ForumPost> getPrivateMessages(boolean isSidebar) {
		List<ForumPost> privateMessageList = new ArrayList<>();
		for(Element tableElement : document.select(isSidebar ? "tbody#collapseobj_usercp_pms tr" : "form#pmform tbody[id] tr")) {
			ForumPost privateMessage = null;
			Element aElement = tableElement.select("a[href^='private']").first();
			if (aElement != null) {
				privateMessage = new ForumPost();
				// The pmid URL parameter must parse as an integer or this row throws.
				privateMessage.id = Integer.parseInt(MediaUtils.getUrlParameter(aElement.attr("href"), "pmid"));
				privateMessage.itemId = privateMessage.id;
				privateMessage.title = aElement.text();
				Element ignoreLink = tableElement.select("a[href~=ignorelist]").first();
				// A row with an ignore-list link is a notice. The title link is removed and the
				// HTML of each smallfont block, joined by newlines, is stored as author.
				if (ignoreLink != null) {
					aElement.remove();
					ArrayList<Element> smallFonts = tableElement.select("div.smallfont");
					// jsoup's pooled builder; releaseBuilder returns the string and hands the
					// builder back, so it is not used after release.
					StringBuilder builder = StringUtil.borrowBuilder();
					for (Element smallFont : smallFonts) {
						if (builder.length() != 0) {
							builder.append("\n");
						}
						builder.append(smallFont.html());
					}
					privateMessage.author = StringUtil.releaseBuilder(builder);
					privateMessage.notice = true;
				} else {
					Element authorElement = tableElement.select("div.smallfont span:last-child").first();
					privateMessage.author = authorElement.text();
					Element strong = tableElement.select("strong").first();
					privateMessage.unread = strong != null;
					privateMessage.participated = tableElement.select("img[src~=pm_replied]").first() != null;
					Elements rightSidedSpans = tableElement.select("span[style='float:right']");
					// The time is the first and last right-floated spans joined by ", ". With only
					// one such span, its text appears twice.
					privateMessage.lastPostTime = rightSidedSpans.first().text() + ", " + rightSidedSpans.last().text();
				}
				// -1 marks counts that private messages do not have.
				privateMessage.viewCount = -1;
				privateMessage.replyCount = -1;
			}
			
			if (privateMessage != null) {
				privateMessageList.add(privateMessage);
			}
		}
		return privateMessageList;
	}

	/**
	 * Returns false when no member link is found, leaving account untouched. The post count is
	 * read from the last dd, so "1,024" sets hasManyPosts to true, while non-digit text leaves the
	 * flag unchanged.
	 */
	public boolean fillUserProfile(QueryResult account) {
		Element aElement = document.select("div.smallfont a[href^='member.php']").first();
		if (aElement == null) {
			return false;
		}
		account.userName = aElement.text();
		Node imgElement = document.select("img#user_avatar").first();
		if (imgElement != null) {
			account.avatarUrl = imgElement.attr("src");
		}
		aElement = document.select("td#username_box h2").first();
		account.profileName = aElement.text();
		aElement = document.select("dd").last();
		String count = aElement.text().replace(",", "");
		if (!TextUtils.isEmpty(count) && TextUtils.isDigitsOnly(count)) {
			account.hasManyPosts = Integer.parseInt(count) > 20;
		}
		return true;
	}

	/**
	 * Collects the values of the given form fields, adding a pending captcha answer if there is one.
	 */
	public final Map<String, String> collectFormData(Elements inputs) {
		Map<String, String> postData = new HashMap<>();
		for (Element elm : inputs) {
			if (elm.tagName().equals("input")) {
				// Later inputs with the same name overwrite earlier ones in the map.
				postData.put(elm.attr("name"), elm.attr("value"));
			} else if (elm.tagName().equals("select") && elm.children().size() > 0) {
				// Uses the first selected option; with none selected, the first option, as a
				// browser sends it.
				Element selected = elm.select("option[selected]").first();
				postData.put(elm.attr("name"), (selected != null ? selected : elm.select("option").first()).attr("value"));
			}
		}

		// Both static captcha fields are reset after copying, so an answer is sent with one form
		// only.
		if (!TextUtils.isEmpty(CaptchaHandler.input)) {
			postData.put("humanverify[hash]", CaptchaHandler.hash);
			postData.put("humanverify[input]", CaptchaHandler.input);
			CaptchaHandler.hash = "";
			CaptchaHandler.input = "";
		}

		return postData;
	}

	/**
	 * Rows without a thread_title link are read as notices. They return null when no smallfont
	 * exists, and otherwise get an id from MediaUtils.nextStableId. A third smallfont is joined to
	 * the second with "<br>".
	 */
	public final ForumPost parseThread(Element tableElement, boolean hasCheckbox) {
		Element aElement = tableElement.select("a[id^='thread_title']").first();
		ForumPost forumThread = new ForumPost();
		if (aElement == null) {
			ArrayList<Element> infoElms = tableElement.select("div.smallfont");
			if (infoElms.size() == 0) return null;
			forumThread.id = (int) MediaUtils.nextStableId("Thread");
			forumThread.itemId = forumThread.id;
			forumThread.notice = true;
			forumThread.sticky = tableElement.html().contains("Sticky:");
			forumThread.author = infoElms.get(0).text();
			forumThread.lastPostTime = infoElms.get(1).html();

			if (infoElms.size() > 2) {
				forumThread.lastPostTime = infoElms.get(1).html() + "<br>" + infoElms.get(2).html();
			}

			return forumThread;
		}

		ArrayList<Element> tableCells = tableElement.select("td");
		// Columns are counted from the end. Take 7 tds with hasCheckbox true and no tlist
		// checkbox: lastColLen is 6, so the author is in cell 2, the date in 3, replies in 4,
		// views in 5 and the last poster in 6. select("td") also counts nested cells.
		int lastColLen = tableCells.size() - (hasCheckbox ? 1 : 0);
		int listCellLen = tableElement.select("input[type='checkbox'][name^='tlist']").size();
		lastColLen -= listCellLen;
		Node ratingImg = tableCells.get(lastColLen - 4).select("img[src*='rating']").first();

		forumThread.id = Integer.parseInt(MediaUtils.getUrlParameter(aElement.attr("href"), "t"));
		forumThread.itemId = forumThread.id;
		forumThread.title = aElement.text();
		// A title link with any style attribute counts as unread; sticky needs the class to equal
		// vozsticky exactly.
		forumThread.unread = aElement.hasAttr("style");
		forumThread.sticky = aElement.attr("class").trim().equals("vozsticky");
		forumThread.author = tableCells.get(lastColLen - 4).select("div.smallfont").first().text().trim();
		Element aElm = tableElement.select("a[href~=prefixid]").first();
		if (aElm != null) {
			forumThread.prefix = aElm.text();
		}
		Element dateTime = tableCells.get(lastColLen - 3);
		forumThread.lastPostTime = dateTime.text().trim();
		aElm = dateTime.select("a:last-child").first();
		if (aElm != null) {
			String postId = aElm.attr("href");
			// The text after "#" with "post" removed is parsed, so "…#post123" gives 123.
			postId = MediaUtils.getSuffixAfter(postId, "#");
			forumThread.lastPostId = Integer.parseInt(postId.replace("post", ""));
		}

		String replyCount = tableCells.get(lastColLen - 2).text().replace(",", "");
		if (!TextUtils.isEmpty(replyCount) && TextUtils.isDigitsOnly(replyCount)) {
			forumThread.replyCount = Integer.parseInt(replyCount);
		}

		String viewCount = tableCells.get(lastColLen - 1).text().replace(",", "");
		if (!TextUtils.isEmpty(viewCount) && TextUtils.isDigitsOnly(viewCount)) {
			forumThread.viewCount = Integer.parseInt(viewCount);
		}

		// When both columns gave 0, the counts come from the row HTML instead: "Replies: 1,234,
		// Views: 5" gives 1234 and 5.
		if (forumThread.replyCount == 0 && forumThread.viewCount == 0) {
			Matcher matcher = Pattern.compile("Replies: ([\\d,]+), Views: ([\\d,]+)").matcher(tableElement.html());
			if (matcher.find()) {
				forumThread.replyCount = Integer.parseInt(matcher.group(1).replace(",", ""));
				forumThread.viewCount = Integer.parseInt(matcher.group(2).replace(",", ""));
			}
		}

		if(hasCheckbox) {
			forumThread.lastPoster = tableCells.get(tableCells.size() - 1).text(); //Last poster
		}

		forumThread.locked = tableCells.get(0).select("img[src~=lock]").first() != null;
		forumThread.participated = tableCells.get(0).select("img[src~=dot]").first() != null;

		if (ratingImg != null) {
			// The fifth space-separated word of alt is parsed and rounded, so a word of 3.6 gives
			// a rating of 4.
			String ratingTitle = ratingImg.attr("alt").split(" ")[4];
			forumThread.rating = Math.round(Float.parseFloat(ratingTitle));
		}

		aElement = tableElement.select("td[id^='td_threadtitle']").first();
		if (aElement != null) {
			// Runs of two or more whitespace characters in the title tooltip are collapsed to one
			// space.
			forumThread.preview = aElement.attr("title").trim().replaceAll("\\s{2,}", " ");
		}

		// The last link in the span after the title is the largest page, and its page parameter
		// becomes pageCount.
		aElement = tableElement.select("a[id^='thread_title'] + span a:last-child").first(); //Find largest page
		if (aElement != null) {
			String page = aElement.attr("href");
			page = MediaUtils.getUrlParameter(page, "page");
			forumThread.pageCount = Integer.parseInt(page);
		}

		return forumThread;
	}

	public final Post parsePost(Element tableElement) {
		Element aElement = tableElement.select("a.bigusername").first();
		PostAuthor author = new PostAuthor();
		Post post = new Post();
		post.author = author;
		// Without a bigusername link the post is hidden. The id comes from the table id (post123
		// gives 123), the date from the first cell's own text and the author from the second
		// cell's direct link. The first child of the third cell holds the message, with ". Reason"
		// turned into a line break.
		if (aElement == null) {
			ArrayList<Element> tableCells = tableElement.select("tr > td");
			if (tableCells.size() == 0) return null;
			post.id = Integer.parseInt(tableElement.id().replace("post", ""));
			post.postId = post.id;
			post.hidden = true;
			post.date = tableCells.get(0).ownText();
			author.name = tableCells.get(1).selectFirst("> a").text();
			post.message = tableCells.get(2).child(0).html().replace(". Reason", "<br>Reason");
			return post;
		} else {
			// The u parameter of the profile link must be numeric.
			author.id = Integer.parseInt(MediaUtils.getUrlParameter(aElement.attr("href"), "u"));
			author.name = aElement.text().trim();
			aElement = tableElement.select("a[href^='member'] > img").first();
			if (aElement != null) {
				author.avatarUrl = aElement.attr("src");
			}
			aElement = tableElement.select("td[nowrap]:not([valign]) div[class]").first();
			if (aElement != null) {
				author.userTitle = aElement.text().trim();
			}
			aElement = tableElement.select("div[id^='postmenu'] > img").first();
			if (aElement != null) {
				author.online = aElement.attr("src").contains("online");
			}
			// Each line is matched against all three labels and its value is the text after the
			// first ":", so "Posts: 1,234" gives 1234.
			for (Element elm : tableElement.select("td[valign] div.smallfont div")) {
				String info = MediaUtils.getSuffixAfter(elm.text(), ":").trim();
				if (elm.text().contains("Join Date")) {
					author.joinDate = info;
				}

				if (elm.text().contains("Posts")) {
					author.postCount = Integer.parseInt(info.replace(",", ""));
				}

				if (elm.text().contains("Location")) {
					author.location = info;
				}
			}

			ArrayList<Element> infoElms = tableElement.select("td.thead > div"); //Post date and number

			// An id left empty after removing "post" marks a private message, whose id is read
			// from the first pmid link instead.
			String id = tableElement.id().replace("post", "");
			if (!TextUtils.isEmpty(id)) {
				post.id = Integer.parseInt(id);
				post.postId = post.id;
			} else {
				//private message
				post.id = Integer.parseInt(MediaUtils.getUrlParameter(tableElement.select("a[href~=pmid]").first().attr("href"), "pmid"));
				post.postId = post.id;
			}

			Element numberCell = infoElms.get(0);
			Validate.notEmpty("a");
			String tagName = Normalizer.normalize("a");
			// Collects every a element in the first thead div, the div itself included, and joins
			// their texts with spaces before parsing the number.
			ArrayList<Element> numberLinks = Collector.collect(new Evaluator.Tag(tagName), numberCell);
			StringBuilder builder = StringUtil.borrowBuilder();
			for (Element link : numberLinks) {
				if (builder.length() != 0) {
					builder.append(" ");
				}
				builder.append(link.text());
			}
			String aText = StringUtil.releaseBuilder(builder).trim();
			if (!TextUtils.isEmpty(aText)) {
				post.number = Integer.parseInt(aText);
			}

			post.date = infoElms.get(1).text().trim();

			//Resolve relative links
			for (Element a : tableElement.select("a[href]:not([href^='http'])")) {
				a.attr("href", MediaUtils.normalizeUrl(a.attr("href")));
			}

			//Parse font tags
			for (Element font : tableElement.select("font")) {
				// A mapped size wraps the font in its big or small tags and drops the size
				// attribute. Size 2 or unknown sizes keep the attribute.
				String size = font.attr("size");
				String color = font.attr("color").toLowerCase();
				if (!TextUtils.isEmpty(size)) {
					if (fontSizeTags.containsKey(size)) {
						font.wrap(fontSizeTags.get(size));
						Validate.notNull("size");
						Attributes attributes = font.attributes();
						attributes.remove("size");
					}
				}

				if (!TextUtils.isEmpty(color)) {
					if (colorNames.containsKey(color)) {
						font.attr("color", colorNames.get(color));
					} else if (color.startsWith("#") && color.length() == 4) {
						if (color.length() == 4) {
							color = new StringBuilder("#").append(color.charAt(1)).append(color.charAt(1)).append(color.charAt(2)).append(color.charAt(2)).append(color.charAt(3)).append(color.charAt(3)).toString();
						}
						font.attr("color", color);
					}
				}
			}

			//Post message
			Element contentDiv = tableElement.select("div[id^='post_message']").first();
			// The first child of a preprocessed message div is unwrapped before the HTML is read.
			if (contentDiv.id().equals("post_message_vozbot")) {
				Element first = contentDiv.child(0);
				first.unwrap();
			}
			post.message = contentDiv.html();

			//Attached images
			Element postSignature = contentDiv.nextElementSibling();
			if (postSignature == null || postSignature.attributes().size() == 0) {
			} else if (postSignature.text().contains("Attached")) { //the signature will come after this
				ArrayList<Element> tdElms = postSignature.children();
				String smallWrapper = fontSizeTags.get("1");
				Preconditions.checkNotNull(smallWrapper);
				Validate.notEmpty(smallWrapper);

				for (Element elm : tdElms) {
					elm.wrap(smallWrapper);
				}

				// Removing each thumbnail's parent leaves the image in place of its wrapper.
				for (Element imgElm : postSignature.select("img.thumbnail")) {
					Element thumbnailParent = imgElm.parent();
					thumbnailParent.unwrap();
				}

				//Prepend a line break to each row
				for (Element trElm : postSignature.select("tr")) {
					Validate.notNull("<br>");
					trElm.insertChildren(0, Parser.parseFragment("<br>", trElm, trElm.baseUri()));
				}

				post.message += "<br><br>" + "<i>" + postSignature.html() + "</i>";
				postSignature = postSignature.nextElementSibling();
			}

			// The signature is set only when none is set yet and the element has no attributes.
			if (postSignature != null && postSignature.attributes().size() == 0 && Strings.isNullOrEmpty(author.signature)) { //signature
				author.signature = postSignature.html();
			}
			post.editable = tableElement.selectFirst("img[alt='EDIT/DELETE Message']") != null;

			Element modifiedMsg = tableElement.selectFirst("hr+em");
			if (modifiedMsg != null) {
				post.editNote = modifiedMsg.text();
			}

			return post;
		}
	}

    /**
     * The header text is the exception message. The constructor fills messages before throwing,
     * and toString joins them with blank lines.
     */
    public static class ForumError extends RuntimeException {
    	public List<String> messages;

    	public ForumError(String name) {
			super(name);
    	}

		@Override
		public String toString() {
			return Joiner.on("\n\n").join(messages);
		}
	}

	public static class ParseError extends RuntimeException {
		public ParseError(Throwable cause) {
			super(cause);
		}
	}

	/**
	 * The hash is stored in a static volatile field rather than the exception, so each new
	 * instance overwrites it for any thread to read.
	 */
	public static class CaptchaError extends RuntimeException {
		public static volatile String captcha = "";

		public CaptchaError(String value) {
			captcha = value;
		}
	}
}
