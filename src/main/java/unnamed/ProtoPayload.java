/*
 * Protocol-buffer style message with payload bytes as field 1, repeated byte chunks as field 2 and
 * a tag string as field 4, plus unknown fields handled by the superclass. writeTo and
 * computeSerializedSize skip the same default values, so the computed size matches the written
 * bytes. equals and hashCode treat null and empty unknown fields alike, and clone copies the outer
 * chunks array.
 */
package unnamed;

import com.google.android.gms.internal.clearcut.zzft;

import java.util.Arrays;

import com.google.android.gms.internal.clearcut.Message;

public final class ProtoPayload extends ExtendableMessage implements Cloneable {
  public byte[] payload = ProtoDefaults.EMPTY_BYTES;
  public String tag = "";
  public byte[][] chunks = ProtoDefaults.EMPTY_BYTES_ARRAY;

  public ProtoPayload() {
    this.unknownFields = null;
    this.cachedSize = -1;
  }

  @Override
  public final void writeTo(ProtoOutput output) throws zzft {
    // An empty payload is the default and is not written.
    if (!Arrays.equals(this.payload, ProtoDefaults.EMPTY_BYTES)) {
      output.writeBytes(1, this.payload);
    }
    byte[][] chunks = this.chunks;
    if (chunks != null && chunks.length > 0) {
      int i = 0;
      while (true) {
        byte[][] currentChunks = this.chunks;
        if (i >= currentChunks.length) {
          break;
        }
        byte[] chunk = currentChunks[i];
        // Null chunks are skipped here and also in the size count.
        if (chunk != null) {
          output.writeBytes(2, chunk);
        }
        i++;
      }
    }
    String tag = this.tag;
    if (tag != null && !tag.equals("")) {
      output.writeString(4, this.tag);
    }
    super.writeTo(output);
  }

  @Override
  public final int computeSerializedSize() {
    // Starts from the superclass's size (the unknown fields), which writeTo also writes.
    int size = super.computeSerializedSize();
    if (!Arrays.equals(this.payload, ProtoDefaults.EMPTY_BYTES)) {
      size = ProtoOutput.computeBytesSize(1, this.payload) + size;
    }
    byte[][] chunks = this.chunks;
    if (chunks != null && chunks.length > 0) {
      int dataSize = 0;
      int count = 0;
      int i = 0;
      while (true) {
        byte[][] currentChunks = this.chunks;
        if (i >= currentChunks.length) {
          break;
        }
        byte[] chunk = currentChunks[i];
        if (chunk != null) {
          count++;
          dataSize += ProtoOutput.computeRawVarint32Size(chunk.length) + chunk.length;
        }
        i++;
      }
      // Each non-null chunk adds a one-byte key for field 2, its length varint and its bytes.
      // Example: chunks of 3 bytes and null give 1 + 1 + 3 = 5 bytes.
      size = size + dataSize + (count * 1);
    }
    String tag = this.tag;
    return (tag == null || tag.equals("")) ? size : size + ProtoOutput.computeStringSize(4, this.tag);
  }

  @Override
  public final Message copy() {
    return (ProtoPayload) clone();
  }

  @Override
  public final ExtendableMessage cloneMessage() {
    return (ProtoPayload) clone();
  }

  @Override
  public final Object clone() {
    try {
      ProtoPayload copy = (ProtoPayload) super.cloneMessage();
      byte[][] chunks = this.chunks;
      if (chunks != null && chunks.length > 0) {
        // Only the outer array is copied; the byte arrays inside it are shared with the original.
        copy.chunks = chunks.clone();
      }
      return copy;
    } catch (CloneNotSupportedException e) {
      // The checked exception is rethrown as an unchecked error.
      throw new AssertionError(e);
    }
  }

  @Override
  public final boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (!(object instanceof ProtoPayload)) {
      return false;
    }
    ProtoPayload protoPayload = (ProtoPayload) object;
    if (!Arrays.equals(this.payload, protoPayload.payload)) {
      return false;
    }
    String tag = this.tag;
    if (tag == null) {
      if (protoPayload.tag != null) {
        return false;
      }
    } else if (!tag.equals(protoPayload.tag)) {
      return false;
    }
    if (!ArrayUtils.equalByteArrays(this.chunks, protoPayload.chunks)) {
      return false;
    }
    FieldArray fields = this.unknownFields;
    // Null and empty unknown fields count as equal, which is the same rule hashCode applies.
    if (fields == null || fields.isEmpty()) {
      FieldArray otherFields = protoPayload.unknownFields;
      return otherFields == null || otherFields.isEmpty();
    }
    FieldArray ownFields = this.unknownFields;
    FieldArray otherFields = protoPayload.unknownFields;
    return ownFields.equals(otherFields);
  }

  @Override
  public final int hashCode() {
    // Seeds the hash with the class name, then folds in payload, tag, chunks and unknown fields
    // using factor 31.
    int hashCode = (((Arrays.hashCode(this.payload) + ((ProtoPayload.class.getName().hashCode() + 527) * 31)) * 31) + (this.tag == null ? 0 : this.tag.hashCode())) * 31;
    // 1237 is the hash code of a false boolean.
    int hashByteArrays = (((ArrayUtils.hashByteArrays(this.chunks) + hashCode) * 31) + 1237) * 31;
    FieldArray fields = this.unknownFields;
    return hashByteArrays + ((fields == null || fields.isEmpty()) ? 0 : this.unknownFields.hashCode());
  }
}
