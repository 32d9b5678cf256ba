/*
 * Checks and writes UTF-8 with plain array indexing. partialIsValidUtf8 reports whether a byte
 * range is valid (0), malformed (-1) or ends mid-character (a nonzero state). encodeUtf8 writes a
 * character sequence into the slice from offset to offset plus count and returns the end position.
 * Both first skip a leading ASCII run, which needs no decoding. Buffer encoding goes to the shared
 * default.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class SafeUtf8Encoder extends Utf8Codec {
    public SafeUtf8Encoder() {
    }

    @Override
    public final int partialIsValidUtf8(int state, byte[] bytes, int index, int limit) {
        // Skip the leading ASCII bytes
        while (index < limit && bytes[index] >= 0) {
            index++;
        }
        // An all-ASCII range is complete and valid; the incoming state is not consulted.
        if (index >= limit) {
            return 0;
        }
        while (index < limit) {
            int next = index + 1;
            byte first = bytes[index];
            if (first < 0) {
                if (first < -32) {
                    // Two-byte sequence
                    if (next >= limit) {
                        // A two-byte lead at the end of the range returns itself as the incomplete
                        // state; for example 0xC3 gives -61.
                        return first;
                    }
                    // Leads below -62 (0x80-0xC1) are stray continuations or overlong forms and
                    // give -1; the next byte must be at most -65, that is 0x80-0xBF.
                    if (first >= -62) {
                        index = next + 1;
                        if (bytes[next] <= -65) {
                            continue;
                        }
                    }
                    return -1;
                }
                if (first < -16) {
                    // Three-byte sequence
                    if (next >= limit - 1) {
                        // Fewer than two bytes after the lead gives an incomplete state from the
                        // helper rather than -1.
                        return Utf8Helper.incompleteStateFor(bytes, next, limit);
                    }
                    int third = next + 1;
                    byte second = bytes[next];
                    // After 0xE0 the second byte must be at least 0xA0, which rejects overlong
                    // forms; after 0xED it must be below 0xA0, which rejects surrogate code
                    // points.
                    if (second <= -65 && (first != -32 || second >= -96) && (first != -19 || second < -96)) {
                        index = third + 1;
                        if (bytes[third] <= -65) {
                            continue;
                        }
                    }
                    return -1;
                }
                // Four-byte sequence
                if (next >= limit - 2) {
                    return Utf8Helper.incompleteStateFor(bytes, next, limit);
                }
                int third = next + 1;
                int second = bytes[next];
                if (second > -65) {
                    return -1;
                }
                second += 112;
                // The lead's low four bits land in bits 28-31 and the second byte is offset so
                // that 0x90 becomes 0; only valid pairs leave the top two bits zero. For example,
                // F0 90 gives 0 and passes, F0 8F gives -1, F4 90 gives 0x40000000, and leads from
                // 0xF5 up always fail.
                if (second + (first << 28) >> 30 != 0) {
                    return -1;
                }
                int fourth = third + 1;
                if (bytes[third] > -65) {
                    return -1;
                }
                next = fourth + 1;
                if (bytes[fourth] > -65) {
                    return -1;
                }
            }
            index = next;
        }
        return 0;
    }

    @Override
    public final int encodeUtf8(CharSequence charSequence, byte[] bytes, int offset, int count) {
        int length = charSequence.length();
        int limit = offset + count;
        int index = 0;
        // Fast path for the leading ASCII characters
        while (index < length) {
            int position = index + offset;
            if (position >= limit) {
                break;
            }
            char c = charSequence.charAt(index);
            if (c >= 128) {
                break;
            }
            bytes[position] = (byte) c;
            index++;
        }
        if (index == length) {
            return offset + length;
        }
        int position = offset + index;
        while (index < length) {
            char c = charSequence.charAt(index);
            if (c < 128 && position < limit) {
                bytes[position++] = (byte) c;
            } else if (c < 2048 && position <= limit - 2) {
                // The byte cast drops bits above 7, so 960 acts as the 0xC0 lead marker; for
                // example 'é' (0xE9) becomes C3 A9.
                bytes[position++] = (byte) ((c >>> 6) | 960);
                bytes[position++] = (byte) ((c & 63) | 128);
            } else if ((c >= Character.MIN_SURROGATE && Character.MAX_SURROGATE >= c) || position > limit - 3) {
                if (position <= limit - 4) {
                    int next = index + 1;
                    if (next == charSequence.length()) {
                        throw new InvalidSurrogateException(index - 1, length);
                    }
                    char low = charSequence.charAt(next);
                    if (!Character.isSurrogatePair(c, low)) {
                        throw new InvalidSurrogateException(index, length);
                    }
                    // A valid pair takes four bytes, for example U+1F600 becomes F0 9F 98 80, and
                    // index then moves past the low surrogate.
                    int codePoint = Character.toCodePoint(c, low);
                    bytes[position++] = (byte) ((codePoint >>> 18) | 240);
                    bytes[position++] = (byte) (((codePoint >>> 12) & 63) | 128);
                    bytes[position++] = (byte) (((codePoint >>> 6) & 63) | 128);
                    bytes[position++] = (byte) ((codePoint & 63) | 128);
                    index = next;
                } else {
                    // Without room, an unpaired surrogate is reported first as
                    // InvalidSurrogateException; otherwise lack of space throws
                    // ArrayIndexOutOfBoundsException naming the character and position.
                    if (Character.MIN_SURROGATE <= c && c <= Character.MAX_SURROGATE) {
                        int next = index + 1;
                        if (next == charSequence.length() || !Character.isSurrogatePair(c, charSequence.charAt(next))) {
                            throw new InvalidSurrogateException(index, length);
                        }
                    }
                    StringBuilder stringBuilder = new StringBuilder(37);
                    stringBuilder.append("Failed writing ");
                    stringBuilder.append(c);
                    stringBuilder.append(" at index ");
                    stringBuilder.append(position);
                    throw new ArrayIndexOutOfBoundsException(stringBuilder.toString());
                }
            } else {
                // 480 truncates to the 0xE0 lead marker; for example '€' (U+20AC) becomes E2 82
                // AC.
                bytes[position++] = (byte) ((c >>> 12) | 480);
                bytes[position++] = (byte) (((c >>> 6) & 63) | 128);
                bytes[position++] = (byte) ((c & 63) | 128);
            }
            index++;
        }
        return position;
    }

    @Override
    public final void encodeUtf8Buffer(CharSequence charSequence, ByteBuffer byteBuffer) {
        Utf8Codec.encodeDefault(charSequence, byteBuffer);
    }
}
