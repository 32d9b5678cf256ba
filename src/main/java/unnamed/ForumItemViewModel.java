package unnamed;

import android.view.View;

/** One forum of the forum list, as its row binds it; a tap on the row opens the forum. */
public class ForumItemViewModel {
    public final ObservableValue<ForumLocator> forum = new ObservableValue<>();

    public ForumItemViewModel(ForumLocator forum) {
        this.forum.value = forum;
    }

    public void onClick(View view) {
        PromptActivity.openForum(view.getContext(), forum.value);
    }
}
