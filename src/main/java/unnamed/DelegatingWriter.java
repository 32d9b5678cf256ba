package unnamed;

public abstract class DelegatingWriter extends SingleNameRecord {
    @Override
    public void writeTo(WireOutput output, NameCompression compression, boolean canonical) {
        DomainName fractionDigitsField = this.singleName;
        // Canonical form skips the compression table; otherwise the name may be compressed.
        if (canonical) {
            fractionDigitsField.writeCanonical(output);
        } else {
            fractionDigitsField.write(output, compression);
        }
    }
}
