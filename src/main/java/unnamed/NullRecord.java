/*
 * A DNS record whose rdata is an uninterpreted byte array, read and written unchanged and shown as
 * 0x followed by hexadecimal.
 */
package unnamed;

import org.xbill.DNS.Compression;
import org.xbill.DNS.DNSInput;
import org.xbill.DNS.DNSOutput;
import org.xbill.DNS.utils.base16;

import unnamed.lib.Record;

public class NullRecord extends Record {

	public byte [] data;


	@Override
	public void
	rrFromWire(DNSInput in) {
		// The whole rdata is taken as one byte array; no structure is parsed.
		data = in.readByteArray();
	}

	@Override
	public String
	rrToString() {
		StringBuilder sb = new StringBuilder();
		sb.append("0x");
		sb.append(base16.toString(data));
		return sb.toString();
	}

	@Override
	public Record
	getObject() {
		return new NullRecord();
	}

	@Override
	public void
	rrToWire(DNSOutput out, Compression c, boolean canonical) {
		out.writeByteArray(data);
	}


}
