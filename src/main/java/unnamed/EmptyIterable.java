/*
 * Iterable whose iterator() always returns the one shared EmptyIterators.EMPTY_ITERATOR.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterable implements Iterable<Object> {
	@Override
	public final Iterator<Object> iterator() {
		return EmptyIterators.EMPTY_ITERATOR;
	}
}
