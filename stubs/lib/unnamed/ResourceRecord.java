package unnamed;

import org.xbill.DNS.Compression;
import org.xbill.DNS.DNSInput;
import org.xbill.DNS.DNSOutput;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class ResourceRecord {
    public abstract void readFrom(DNSInput input);

    public abstract ResourceRecord newInstance();

    public abstract String toText();

    public abstract void writeTo(DNSOutput output, Compression compression, boolean canonical);
}
