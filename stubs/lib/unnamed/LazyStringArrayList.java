package unnamed;

import java.util.ArrayList;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class LazyStringArrayList extends ArrayList<Object> {
    public LazyStringArrayList(int capacity) {
        super(capacity);
    }
}
