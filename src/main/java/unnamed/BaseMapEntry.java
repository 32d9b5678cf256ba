/*
 * Gives map entries a key=value string form built from their getKey and getValue accessors.
 */
package unnamed;

import java.util.Map;

public abstract class BaseMapEntry<K, V> implements Map.Entry<K, V> {

   @Override
   public String toString() {
      return this.getKey() + "=" + this.getValue();
   }
}
