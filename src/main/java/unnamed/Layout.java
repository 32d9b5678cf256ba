/*
 * Declares the builder contract for setting a layout's capacity.
 */
package unnamed;

public abstract class Layout {
  public abstract static class Builder {
    public abstract Builder setCapacity(int capacity);

  }

}
