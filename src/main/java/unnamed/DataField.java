package unnamed;

public class DataField extends ResourceRecord {
    public byte[] data;

    @Override
    public void readFrom(WireInput input) {
        this.data = input.readByteArray();
    }

    @Override
    public ResourceRecord newInstance() {
        return new DataField();
    }

    @Override
    public String toText() {
        StringBuffer stringBuffer = new StringBuffer();
        // A null payload renders as empty text.
        if (this.data != null) {
            // The multiline option opens a parenthesis and wraps the base64 text at 64 characters
            // per line, tab-indented.
            if (ParseOptions.isEnabled("multiline")) {
                stringBuffer.append("(\n");
                stringBuffer.append(Base64Format.formatLines(this.data, 64, "\t", true));
            } else {
                stringBuffer.append(Base64Format.encode(this.data));
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public void writeTo(WireOutput output, NameCompression compression, boolean canonical) {
        output.writeByteArray(this.data);
    }
}
