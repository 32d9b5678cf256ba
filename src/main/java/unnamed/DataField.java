/*
 * A DNS record whose data is one opaque byte array, copied unchanged between wire form and the
 * field and shown in text as base64.
 */
package unnamed;

import org.xbill.DNS.Compression;
import org.xbill.DNS.DNSInput;
import org.xbill.DNS.DNSOutput;
import org.xbill.DNS.Options;
import org.xbill.DNS.utils.base64;

public class DataField extends ResourceRecord {
    public byte[] data;

    @Override
    public void readFrom(DNSInput input) {
        // Takes every remaining byte of the record data.
        this.data = input.readByteArray();
    }

    @Override
    public ResourceRecord newInstance() {
        return new DataField();
    }

    @Override
    public String toText() {
        StringBuffer stringBuffer = new StringBuffer();
        if (this.data != null) {
            // With the multiline option, the base64 is opened with "(", split into tab-indented
            // 64-character lines and closed with a parenthesis; a null array yields an empty
            // string.
            if (Options.check("multiline")) {
                stringBuffer.append("(\n");
                stringBuffer.append(base64.formatString(this.data, 64, "\t", true));
            } else {
                stringBuffer.append(base64.toString(this.data));
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public void writeTo(DNSOutput output, Compression compression, boolean canonical) {
        output.writeByteArray(this.data);
    }
}
