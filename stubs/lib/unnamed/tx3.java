package unnamed;

import java.util.ArrayList;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public class tx3 extends ArrayList<Object> {
    public tx3(int capacity) {
        super(capacity);
    }
}
