/*
 * Base for read-only list iterators: add and set always throw UnsupportedOperationException, as
 * remove does in UnmodifiableIterator.
 */
package unnamed;

import com.google.common.collect.UnmodifiableIterator;

import java.util.ListIterator;

public abstract class ImmutableListIterator<E> extends UnmodifiableIterator<E> implements ListIterator<E> {

	@Override
	@Deprecated
	public final void add(E e) {
		throw new UnsupportedOperationException();
	}

	@Override
	@Deprecated
	public final void set(E e) {
		throw new UnsupportedOperationException();
	}
}
