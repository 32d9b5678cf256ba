/*
 * Keeps the launcher's dynamic shortcuts matched to the three bookmarks of type 0 with the highest
 * frequency. The constructor adds shortcuts when none exist and otherwise calls syncShortcuts.
 * That method removes shortcuts whose bookmark has left the top three, re-ranks the ones that stay
 * and adds any top bookmark still missing. Ranks come from indexOfForum, which queries again
 * through loadForums. Every shortcut operation is skipped below API 25.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.beltevel.App;
import com.beltevel.R;
import com.beltevel.model.database.BookmarkDao;
import com.beltevel.view.activity.MainActivity;
import com.beltevel.view.activity.ThreadActivity;

import java.util.ArrayList;
import java.util.List;

public class ForumShortcuts extends ContextWrapper {
    /*
    Get most read forums to add into shortcuts
     */
    public Context context;
    public ShortcutManager shortcutManager;

    public AppDatabase bookmarkStore;

    /**
     * bookmarkStore must be set before the shortcut work below, because loadForums reads it.
     * shortcutManager stays null on older platforms, and the other methods guard against that with
     * isSupported.
     */
    public ForumShortcuts(Context base) {
        super(base);
        this.bookmarkStore = AppDatabase.createDaoSession();

        context = base;
        if (isSupported()) {
            shortcutManager = context.getSystemService(ShortcutManager.class);
            if (getShortcutsCount() == 0) {
                shortcutManager.addDynamicShortcuts(buildShortcuts(loadForums()));
            } else {
                syncShortcuts();
            }
        }
    }

    public static ForumShortcuts getInstance() {
        return App.instance.component.forumShortcutsProvider.get();
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    public void syncShortcuts() {
        if (!isSupported())
            return;
        List<ShortcutInfo> dynamicShortcuts = shortcutManager.getDynamicShortcuts();
        List<ShortcutInfo> toRemoveShortcuts = new ArrayList<>();
        List<ShortcutInfo> toUpdateShortcuts = new ArrayList<>();
        List<Forum> forums = loadForums();
        // check forum dược đọc nhiều nhất còn nằm trong shortcutInfo không thì xóa. Check thứ hạng còn hay không
        for (ShortcutInfo dynamicShortcut : dynamicShortcuts) {
            boolean isExist = false;
            if (isSupported()) {
                // Shortcut ids are bookmark ids written as decimal strings by buildShortcuts, so
                // parsing one gives back the id to match.
                int id = Integer.parseInt(dynamicShortcut.getId());
                for (Forum forum : forums) {
                    if (id == forum.bookmarkId) {
                        isExist = true;
                        break;
                    }
                }
            }
            if (!isExist) {
                toRemoveShortcuts.add(dynamicShortcut);
                continue;
            }
            // For example, if the bookmark is now second in loadForums, rank is 1. A shortcut
            // stored with rank 0 is then rebuilt with the same id, label, intents and rank 1.
            int rank = indexOfForum(Integer.parseInt(dynamicShortcut.getId()));
            if (dynamicShortcut.getRank() != rank) {
                toUpdateShortcuts.add(buildShortcut(dynamicShortcut.getId(), dynamicShortcut.getShortLabel(), dynamicShortcut.getIntents(),
                        rank, R.drawable.ic_shortcut_forum));
            }
        }
        if (toRemoveShortcuts.size() > 0)
            shortcutManager.removeDynamicShortcuts(ListUtils.map(toRemoveShortcuts, s -> s.getId()));
        if (toUpdateShortcuts.size() > 0)
            shortcutManager.updateShortcuts(toUpdateShortcuts);
        // Fewer kept shortcuts than top forums means some forums have no shortcut yet. Removed
        // entries are still in dynamicShortcuts, but their ids match no forum, so only kept
        // shortcuts strike forums off the list.
        if ((dynamicShortcuts.size() - toRemoveShortcuts.size()) < forums.size()) {
            newShortcut:
            for (ShortcutInfo dynamicShortcut : dynamicShortcuts) {
                int id = Integer.parseInt(dynamicShortcut.getId());
                for (Forum forum : forums) {
                    if (id == forum.bookmarkId) {
                        // Right after a forum is removed, the loop continues at the outer label.
                        // The inner loop therefore never steps on after the list has changed.
                        forums.remove(forum);
                        continue newShortcut;
                    }
                }
            }
            if (forums.size() > 0)
                shortcutManager.addDynamicShortcuts(buildShortcuts(forums));
        }
    }

    public void reportShortcutUsed(String shortcutId) {
        if (!isSupported())
            return;

        shortcutManager.reportShortcutUsed(shortcutId);
    }

    private int getShortcutsCount() {
        if (!isSupported())
            return 0;

        return shortcutManager.getDynamicShortcuts().size();
    }

    /**
     * @param id      Unique key use id of them forum like: 1, 2, 3 ...
     * @param label   display in home screen
     * @param intents view about what was of shortcut
     * @param rank    sort number, small number first.
     * @param resId   icon
     */
    public final ShortcutInfo buildShortcut(String id, CharSequence label, Intent[] intents, int rank, int resId) {
        // Returns null below API 25. Callers in this class reach this method only after
        // isSupported has passed.
        return isSupported() ? new ShortcutInfo.Builder(context, id)
                .setShortLabel(label)
                .setIntents(intents)
                .setRank(rank)
                .setIcon(Icon.createWithResource(context, resId))
                .build() : null;
    }

    /**
     * Each call runs a new query. An id that is not among the top forums gets 3, one past the last
     * index allowed by the three-row limit.
     */
    public final int indexOfForum(int forumId) {
        List<Forum> forums = loadForums();
        for (int i = 0; i < forums.size(); i++)
            if (forums.get(i).bookmarkId == forumId)
                return i;
        return 3;
    }

    /**
     * At most three rows, most frequent first. indexOfForum turns this order into shortcut ranks.
     */
    public final List<Forum> loadForums() {
        return bookmarkStore.bookmarkDao.queryBuilder()
                .where(BookmarkDao.Properties.Type.eq(0))
                .orderDesc(BookmarkDao.Properties.Frequency).limit(3).list();
    }

    public List<ShortcutInfo> buildShortcuts(List<Forum> forums) {
        List<ShortcutInfo> shortcutInfos = new ArrayList<>();
        if (!isSupported())
            return shortcutInfos;

        // Each shortcut gets two intents: the main activity, then the forum. The last intent in
        // the array is the screen shown, and the main activity sits under it on the back stack.
        Intent intentMain = new Intent(Intent.ACTION_VIEW, null, context, MainActivity.class);
        for (Forum item : forums) {
            Intent forumIntent = new Intent("android.intent.action.VIEW_FORUM", null, context, ThreadActivity.class);
            forumIntent.putExtra("ARG_FORUM_ID", item.bookmarkId);
            forumIntent.putExtra("ARG_FORUM_NAME", item.name);
            shortcutInfos.add(buildShortcut(Integer.toString(item.bookmarkId), item.name, new Intent[]{intentMain, forumIntent},
                    indexOfForum(item.bookmarkId), R.drawable.ic_shortcut_forum));
        }
        return shortcutInfos;
    }
}
