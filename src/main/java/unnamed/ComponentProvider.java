/*
 * Returns the one component given at construction for every request, ignoring the request itself.
 */
package unnamed;

public final class ComponentProvider implements ComponentSource {
    public final AdComponent component;

    @Override
    public final AdComponent getComponent(ComponentRequest request) {
        return this.component;
    }

    public ComponentProvider(AdComponent adComponent) {
        this.component = adComponent;
    }
}
