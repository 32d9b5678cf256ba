/*
 * Hands out the ProvidedValue given at construction each time get is called. It throws a
 * NullPointerException when that value is null.
 */
package unnamed;

import com.google.android.gms.internal.ads.SharedUtils;

public final class ProvidedValueFactory implements InstanceFactory {
    public final ProvidedValue providedValue;

    public ProvidedValueFactory(ProvidedValue providedValue) {
        this.providedValue =  providedValue;
    }

    @Override
    public final Object get() {
        ProvidedValue providedValue = this.providedValue;
        if (providedValue == null) {
            throw null;
        }
        SharedUtils.checkNotNull(providedValue, "Cannot return null from a non-@Nullable @Provides method");
        return providedValue;
    }
}
