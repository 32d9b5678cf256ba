/*
 * Writes a record's data as its single domain name.
 */
package unnamed;

import org.xbill.DNS.Compression;
import org.xbill.DNS.DNSOutput;
import org.xbill.DNS.Name;

public abstract class DelegatingWriter extends SingleNameRecord {
    @Override
    public void writeTo(DNSOutput output, Compression compression, boolean canonical) {
        Name recordName = this.singleName;
        // Canonical form writes the name lowercased and uncompressed; otherwise the compression
        // table may replace it with a pointer to an earlier copy.
        if (canonical) {
            recordName.toWireCanonical(output);
        } else {
            recordName.toWire(output, compression);
        }
    }
}
