package unnamed;

import android.view.View;
import android.view.ViewGroup;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class SpacerContainer {
    public View spacer;
    public ViewGroup container;
}
