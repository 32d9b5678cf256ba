/*
 * Five constants telling a traversal how to proceed at a node.
 */
package unnamed;

public enum TraversalAction {
    CONTINUE,

    SKIP_CHILDREN,

    SKIP_ENTIRELY,

    REMOVE,

    STOP
}
