/*
 * Sparse map from int keys to SparseValue objects kept in two parallel arrays, keys and values, of
 * which the first size slots are in use. clone deep-copies by cloning each non-null value, while
 * equals and hashCode compare or hash those slots pair by pair in position order.
 */
package unnamed;

public final class IntObjectSparseArray implements Cloneable {
    public int size;
    public int[] keys;
    public SparseValue[] values;

    public final Object clone() {
        IntObjectSparseArray clone = new IntObjectSparseArray(size);
        // Only the first size keys are copied; the clone's capacity is rounded from size, so it
        // always holds them.
        System.arraycopy(keys, 0, clone.keys, 0, size);
        for (int i = 0; i < size; i++) {
            // Null value slots stay null in the clone.
            if (values[i] != null) {
                clone.values[i] = (SparseValue) values[i].clone();
            }
        }
        clone.size = size;
        return clone;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IntObjectSparseArray)) {
            return false;
        }
        IntObjectSparseArray that = (IntObjectSparseArray) obj;
        // Comparison is positional over the first size slots; keys are checked before values.
        if (this.size != that.size) {
            return false;
        }

        boolean keysEqual = true;
        for (int i = 0; i < size; i++) {
            if (keys[i] != that.keys[i]) {
                keysEqual = false;
                break;
            }
        }
        if (!keysEqual) {
            return false;
        }

        boolean valuesEqual = true;
        for (int i = 0; i < size; i++) {
            if (!values[i].equals(that.values[i])) {
                valuesEqual = false;
                break;
            }
        }
        return valuesEqual;
    }

    public final int hashCode() {
        int hash = 17;
        for (int i = 0; i < size; i++) {
            // Example: one entry with key 5 and value hash h gives (17*31+5)*31+h, which is
            // 16492+h.
            hash = (hash * 31 + keys[i]) * 31 + values[i].hashCode();
        }
        return hash;
    }

    public IntObjectSparseArray() {
        this(10);
    }

    public IntObjectSparseArray(int initialCapacity) {
        // Round the byte size up to the next (2^n - 12) bucket
        int bytes = initialCapacity * 4;
        // Example: initialCapacity 10 gives 40 bytes; 2^4-12=4 and 2^5-12=20 are too small,
        // 2^6-12=52 fits, so capacity is 13, which is what the default constructor yields.
        int exp = 4;
        while (true) {
            if (exp >= 32) {
                break;
            }
            if (bytes <= (1 << exp) - 12) {
                bytes = (1 << exp) - 12;
                break;
            }
            exp++;
        }
        int capacity = bytes / 4;
        this.keys = new int[capacity];
        this.values = new SparseValue[capacity];
        this.size = 0;
    }
}
