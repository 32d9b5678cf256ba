package unnamed;

import android.view.View;

import androidx.databinding.ObservableField;

/** One forum of the forum list, as its row binds it; a tap on the row opens the forum. */
public class ForumItemViewModel {
    public final ObservableField<ForumLocator> forum = new ObservableField<>();

    public ForumItemViewModel(ForumLocator forum) {
        this.forum.set(forum);
    }

    /**
     * The forum is read at tap time, so a value set after construction is the one that opens.
     */
    public void onClick(View view) {
        PromptActivity.openForum(view.getContext(), forum.get());
    }
}
