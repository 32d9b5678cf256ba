/*
 * Reads the saved display options of every forum once, when constructed, by parsing the JSON
 * stored under the display options key into a map keyed by forum id. When nothing is stored, the
 * default "{}" is parsed.
 */
package unnamed;

import android.content.Context;

import com.beltevel.R;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The display options saved per forum id, kept as JSON under pref_key_display_options.
 */
public class DisplayOptionsStore extends PreferenceManager {
    public final Map<Integer, DisplayOptions> optionsByForum;

    public DisplayOptionsStore(Context context) {
        super(context);
        Map<Integer, DisplayOptions> stored = jsonAdapter.fromJson(getString(R.string.pref_key_display_options, "{}"),
                new TypeToken<HashMap<Integer, DisplayOptions>>() {
                }.getType());
        // Gson's fromJson can return null, so this keeps optionsByForum non-null; stored "{}"
        // gives an empty map.
        optionsByForum = stored != null ? stored : new HashMap<>();
    }
}
