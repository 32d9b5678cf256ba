/*
 * An empty generic base class with two type parameters and no members.
 */
package unnamed;

public abstract class TypedBuilderBase<T, B> {}
