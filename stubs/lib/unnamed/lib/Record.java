package unnamed.lib;

import java.io.IOException;
import org.xbill.DNS.Compression;
import org.xbill.DNS.DNSInput;
import org.xbill.DNS.DNSOutput;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class Record {
    public abstract void rrFromWire(DNSInput in) throws IOException;

    public abstract String rrToString();

    public abstract void rrToWire(DNSOutput out, Compression c, boolean canonical);

    public Record getObject() { throw new UnsupportedOperationException(); }

    public int getTypeCovered() { throw new UnsupportedOperationException(); }
}
