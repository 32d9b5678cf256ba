package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A search: what kind it is, the form fields sent to search.php and the chosen forums and
 * prefixes; once the forum has run it, the search id its result pages are read by. The search
 * screens hand it on in their arguments (Parcelable); a saved search is its string form.
 */
public class SearchQuery implements Parcelable {

    /**
     * The kinds of search. The ordinals are what the search screens switch on, so the order is
     * fixed: 0-4 are the lists the forum builds itself (new posts, a user's threads or posts), the
     * rest run search.php with the fields below.
     */
    public enum Type {
        /**
         * Saved searches and parcels store the constant's name and read it with valueOf, so
         * renaming a constant makes those stored values throw IllegalArgumentException.
         */
        NEW_POSTS, MY_RECENT_THREADS, MY_RECENT_POSTS, USER_THREADS, USER_POSTS, WHO_QUOTED_ME, THREAD, FORUM, ADVANCED
    }

    public Type type;
    public String title;
    /** The forum's search id of a result page, as ApiService reads it from the page. */
    public String searchId;
    /** The search id whose result pages are read (search.php?searchid=); empty until known. */
    public String resultSearchId;
    /** Form fields sent with the search; they override the form's hidden fields. */
    public final Map<String, String> extraFields;
    /** Forum ids sent as forumchoice[]. */
    public List<String> forumIds;
    /** Prefix ids sent as prefixchoice[]. */
    public List<String> prefixIds;
    /**
     * The results come as posts (the posts layout), not as thread rows: the flag ApiService parses
     * the result pages by.
     */
    public boolean resultsAsPosts;
    /** The user whose threads or posts are listed (USER_THREADS, USER_POSTS). */
    public PostAuthor user;
    /** The user whose quotes are searched (WHO_QUOTED_ME). */
    public String username;

    public SearchQuery() {
        // extraFields is final and never null; readMap and putAll fill it in place rather than
        // replacing it.
        extraFields = new HashMap<>();
    }

    public void setType(Type type) {
        this.type = type;
    }

    /** The words searched for. */
    public void setKeywords(String keywords) {
        extraFields.put("query", keywords);
    }

    /** Whole posts rather than threads: the form's showposts, and the layout the results come in. */
    public void setIncludeAll(boolean includeAll) {
        resultsAsPosts = includeAll;
        // Set together with resultsAsPosts, so the form's showposts and the layout the results are
        // parsed by always agree.
        extraFields.put("showposts", includeAll ? "1" : "0");
    }

    public void setForumIds(String[] ids) {
        // A mutable copy: Arrays.asList is fixed-size and backed by the array passed in.
        forumIds = new ArrayList<>(Arrays.asList(ids));
    }

    /** Posts quoting the user are the posts that name them: a search for the name, shown as posts. */
    public void setUsername(String username) {
        this.username = username;
        // Overwrites any keywords already set.
        setKeywords(username);
        setIncludeAll(true);
    }

    /** The words searched for, or "" when the search has none. */
    public String getQueryText() {
        String text = extraFields.get("query");
        return text != null ? text : "";
    }

    /**
     * A saved search (a bookmark of type 3) back from its string form; the search runs again, so
     * the result set's id is not kept.
     */
    public static SearchQuery fromNotification(String value) {
        Gson gson = new Gson();
        // Throws on text that is not a JSON object. fields and showPosts are required, as toString
        // always writes them.
        JsonObject json = gson.fromJson(value, JsonObject.class);
        SearchQuery query = new SearchQuery();
        String type = string(json, "type");
        // An unknown type name throws IllegalArgumentException.
        query.type = type != null ? Type.valueOf(type) : null;
        query.title = string(json, "title");
        query.extraFields.putAll(gson.<Map<String, String>>fromJson(json.get("fields"), new TypeToken<Map<String, String>>() { }.getType()));
        query.forumIds = json.has("forums") ? gson.fromJson(json.get("forums"), new TypeToken<List<String>>() { }.getType()) : null;
        query.prefixIds = json.has("prefixes") ? gson.fromJson(json.get("prefixes"), new TypeToken<List<String>>() { }.getType()) : null;
        // A missing showPosts key throws NullPointerException here.
        query.resultsAsPosts = json.get("showPosts").getAsBoolean();
        // userId is present only when toString had a user, so its absence leaves user null.
        if (json.has("userId")) {
            query.user = new PostAuthor();
            query.user.id = json.get("userId").getAsInt();
            query.user.name = string(json, "userName");
        }
        query.username = string(json, "username");
        return query;
    }

    /** The string under the key, or null when it is missing or null. */
    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    /** The string form a saved search is stored in (see fromNotification). */
    @Override
    public String toString() {
        Gson gson = new Gson();
        JsonObject json = new JsonObject();
        // A null type, title or username is written as a JSON null; string() reads that back as
        // null.
        json.addProperty("type", type != null ? type.name() : null);
        json.addProperty("title", title);
        json.add("fields", gson.toJsonTree(extraFields));
        if (forumIds != null) {
            json.add("forums", gson.toJsonTree(forumIds));
        }
        if (prefixIds != null) {
            json.add("prefixes", gson.toJsonTree(prefixIds));
        }
        json.addProperty("showPosts", resultsAsPosts);
        if (user != null) {
            // userId is the key fromNotification checks to rebuild the user.
            json.addProperty("userId", user.id);
            json.addProperty("userName", user.name);
        }
        json.addProperty("username", username);
        return json.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in exactly the order createFromParcel reads; a new field must go in at the same
        // place in both.
        dest.writeString(type != null ? type.name() : null);
        dest.writeString(title);
        dest.writeString(searchId);
        dest.writeString(resultSearchId);
        dest.writeMap(extraFields);
        // writeValue tags the value with its type, so a null list comes back as null.
        dest.writeValue(forumIds);
        dest.writeValue(prefixIds);
        dest.writeInt(resultsAsPosts ? 1 : 0);
        // Presence flag: 1 means the user's id and name follow, 0 means nothing does.
        dest.writeInt(user != null ? 1 : 0);
        if (user != null) {
            dest.writeInt(user.id);
            dest.writeString(user.name);
        }
        dest.writeString(username);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<SearchQuery> CREATOR = new Creator<SearchQuery>() {
        @Override
        public SearchQuery createFromParcel(Parcel in) {
            ClassLoader loader = SearchQuery.class.getClassLoader();
            SearchQuery query = new SearchQuery();
            String type = in.readString();
            query.type = type != null ? Type.valueOf(type) : null;
            query.title = in.readString();
            query.searchId = in.readString();
            query.resultSearchId = in.readString();
            // Fills the existing final map in place.
            in.readMap(query.extraFields, loader);
            // Unchecked: the parcel does not record the lists' element type.
            query.forumIds = (List<String>) in.readValue(loader);
            query.prefixIds = (List<String>) in.readValue(loader);
            query.resultsAsPosts = in.readInt() == 1;
            if (in.readInt() == 1) {
                query.user = new PostAuthor();
                query.user.id = in.readInt();
                query.user.name = in.readString();
            }
            query.username = in.readString();
            return query;
        }

        @Override
        public SearchQuery[] newArray(int size) {
            return new SearchQuery[size];
        }
    };
}
