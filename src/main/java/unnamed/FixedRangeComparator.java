/*
 * Fixes the tree depth at 0 and reports balanced for every subclass, leaving subclasses only a
 * ranged equality check to supply.
 */
package unnamed;

public abstract class FixedRangeComparator extends nx2 {
   @Override
   public final int getTreeDepth() {
      return 0;
   }

   @Override
   public final boolean isBalanced() {
      return true;
   }

   public abstract boolean equalsInRange(nx2 other, int offset, int length);
}
