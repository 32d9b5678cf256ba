package unnamed;

import com.google.android.gms.internal.clearcut.Message;
import com.google.android.gms.internal.clearcut.zzft;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class ExtendableMessage extends Message {
    public Extension extension;
    public FieldArray unknownFields;
    public int cachedSize;

    public void writeTo(ProtoOutput output) throws zzft {
    }

    public int computeSerializedSize() {
        return 0;
    }

    public ExtendableMessage cloneMessage() throws CloneNotSupportedException {
        return (ExtendableMessage) super.clone();
    }
}
