package unnamed;

import android.view.ViewGroup;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ViewHolderComponent {
    public ViewHolderComponent(ParentComponent parent, ViewComponent.Builder builder, TimerSource timer,
            ViewModelSource viewModel, ScheduleSource schedule, RenderSource render, ViewGroup container) {
    }
}
