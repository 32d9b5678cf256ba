/*
 * Shared rdata handling for signature-style DNS records. Fields are parsed from wire in a fixed
 * order, written back in the same order, and printed as text in single-line or multiline layout.
 * Times are held as Date but carried on the wire as 32-bit seconds.
 */
package unnamed;

import java.util.Date;

import org.xbill.DNS.WireParseException;

import org.xbill.DNS.Compression;
import org.xbill.DNS.DNSInput;
import org.xbill.DNS.DNSOutput;
import org.xbill.DNS.Name;
import org.xbill.DNS.Options;
import org.xbill.DNS.Type;
import org.xbill.DNS.utils.base64;

import unnamed.lib.Record;

/** Implements common functionality for signature records */
public abstract class SignatureRecord extends Record {

  public int typeCovered;
  public int algorithm, labels;
  public long originalTtl;
  public Date expire, timeSigned;
  public int footprint;
  public Name signer;
  public byte [] signature;

  @Override
  public void
  rrFromWire(DNSInput in) throws WireParseException {
    // Wire order is: 16-bit type covered, 8-bit algorithm, 8-bit label count, 32-bit original TTL,
    // two 32-bit times, 16-bit footprint, the signer name, then the remaining bytes as the
    // signature. rrToWire writes the same order.
    typeCovered = in.readU16();
    algorithm = in.readU8();
    labels = in.readU8();
    originalTtl = in.readU32();
    // readU32 returns a long, so multiplying by 1000 turns seconds into milliseconds without int
    // overflow; 1 becomes 1000 ms.
    expire = new Date(1000 * in.readU32());
    timeSigned = new Date(1000 * in.readU32());
    footprint = in.readU16();
    signer = new Name(in);
    signature = in.readByteArray();
  }

  /** Converts the rdata to a String */
  @Override
  public String rrToString() {
    StringBuffer sb = new StringBuffer();
    sb.append (Type.string (typeCovered));
    sb.append (" ");
    sb.append (algorithm);
    sb.append (" ");
    sb.append (labels);
    sb.append (" ");
    sb.append (originalTtl);
    sb.append (" ");
    // In multiline mode the times start inside an opening parenthesis, and the signature later
    // goes on its own lines of 64 base64 characters indented by a tab; the final true argument of
    // formatString closes that parenthesis.
    if (Options.check ("multiline")) {
      sb.append ("(\n\t");
    }
    sb.append (DateUtils.format(expire));
    sb.append (" ");
    sb.append (DateUtils.format(timeSigned));
    sb.append (" ");
    sb.append (footprint);
    sb.append (" ");
    sb.append (signer);
    if (Options.check ("multiline")) {
      sb.append("\n");
      sb.append(base64.formatString(signature, 64, "\t",true));
    } else {
      sb.append (" ");
      sb.append (base64.toString(signature));
    }
    return sb.toString();
  }

  @Override
  public void
  rrToWire(DNSOutput out, Compression c, boolean canonical) {
    out.writeU16(typeCovered);
    out.writeU8(algorithm);
    out.writeU8(labels);
    out.writeU32(originalTtl);
    // Milliseconds go back to seconds by integer division, which drops any sub-second part.
    out.writeU32(expire.getTime() / 1000);
    out.writeU32(timeSigned.getTime() / 1000);
    out.writeU16(footprint);
    // The canonical form uses toWireCanonical; otherwise the name is written with null
    // compression, so it is not compressed.
    if (canonical) {
      signer.toWireCanonical(out);
    } else {
      signer.toWire(out, null);
    }
    out.writeByteArray(signature);
  }

  @Override
  public int getTypeCovered() {
    return typeCovered;
  }
}
