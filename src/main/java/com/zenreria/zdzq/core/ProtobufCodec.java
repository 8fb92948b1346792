/*
 * Encodes text, contact cards and note cards as protobuf wire-format bytes made only of
 * length-delimited UTF-8 string fields numbered from 1. Decoding reverses this: readFields
 * collects every string field into a map keyed by field number. Each decoder then picks its fields
 * by number and turns any missing field into an empty string. Empty strings are never written, so
 * an empty value survives a round trip as a missing field. The codec holds no state beyond the
 * shared UTF-8 charset.
 */
package com.zenreria.zdzq.core;

import kotlin.text.Charsets;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

public final class ProtobufCodec {

    public static final ProtobufCodec INSTANCE = new ProtobufCodec();

    private static final Charset utf8 = Charsets.UTF_8;

    private ProtobufCodec() {
    }

    /**
     * The text goes in field 1; an empty string produces an empty array.
     */
    public final byte[] encodeText(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeString(out, 1, text);
        return out.toByteArray();
    }

    public final String decodeText(byte[] bytes) {
        String decoded = readFields(bytes).get(1);
        if (decoded != null) {
            return decoded;
        }
        // When field 1 is absent, for example in raw non-protobuf bytes, the whole array is read
        // as UTF-8; an empty array gives "".
        return new String(bytes, utf8);
    }

    /**
     * The card is written in field order 1 to 6, and decodeContact reads the fields back by those
     * same numbers.
     */
    public final byte[] encodeContact(ContactCard card) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeString(out, 1, card.getName());
        writeString(out, 2, card.getNickname());
        writeString(out, 3, card.getPhone());
        writeString(out, 4, card.getEmail());
        writeString(out, 5, card.getRemark());
        writeString(out, 6, card.getAvatarBase64());
        return out.toByteArray();
    }

    public final ContactCard decodeContact(byte[] bytes) {
        Map<Integer, String> fields = readFields(bytes);
        String name = fields.get(1);
        if (name == null) {
            name = "";
        }
        String nickname = fields.get(2);
        if (nickname == null) {
            nickname = "";
        }
        String phone = fields.get(3);
        if (phone == null) {
            phone = "";
        }
        String email = fields.get(4);
        if (email == null) {
            email = "";
        }
        String remark = fields.get(5);
        if (remark == null) {
            remark = "";
        }
        String avatarBase64 = fields.get(6);
        if (avatarBase64 == null) {
            avatarBase64 = "";
        }
        return new ContactCard(name, nickname, phone, email, remark, avatarBase64);
    }

    /**
     * The note uses fields 1 to 4; the numbers must stay in step with decodeNote.
     */
    public final byte[] encodeNote(NoteCard note) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeString(out, 1, note.getTitle());
        writeString(out, 2, note.getContent());
        writeString(out, 3, note.getTags());
        writeString(out, 4, note.getImageBase64());
        return out.toByteArray();
    }

    public final NoteCard decodeNote(byte[] bytes) {
        Map<Integer, String> fields = readFields(bytes);
        String title = fields.get(1);
        if (title == null) {
            title = "";
        }
        String content = fields.get(2);
        if (content == null) {
            content = "";
        }
        String tags = fields.get(3);
        if (tags == null) {
            tags = "";
        }
        String imageBase64 = fields.get(4);
        if (imageBase64 == null) {
            imageBase64 = "";
        }
        return new NoteCard(title, content, tags, imageBase64);
    }

    // Writes a length-delimited field; empty strings are omitted.
    private final void writeString(ByteArrayOutputStream stream, int fieldNumber, String value) {
        try {
            if (value.length() == 0) {
                return;
            }
            byte[] bytes = value.getBytes(utf8);
            // The key packs the field number above the 3-bit wire type 2; field 1 gives 10 and
            // field 6 gives 50.
            writeVarint(stream, fieldNumber << 3 | 2);
            writeVarint(stream, bytes.length);
            stream.write(bytes);
        } catch (Throwable thrown) {
            // stream.write(byte[]) is declared to throw IOException, and rethrow passes any
            // throwable on without a checked declaration.
            throw rethrow(thrown);
        }
    }

    /**
     * Emits 7 bits per byte, low bits first, and sets the high bit when more bytes follow. For
     * example, 300 writes 172 (44 | 128) and then 2. The unsigned shift lets a negative int end
     * after five bytes.
     */
    private final void writeVarint(ByteArrayOutputStream stream, int value) {
        // The -128 mask is nonzero whenever any bit above the low seven remains.
        while ((value & -128) != 0) {
            stream.write((value & 127) | 128);
            value >>>= 7;
        }
        stream.write(value & 127);
    }

    // Collects length-delimited fields as strings; varint fields are skipped,
    // and parsing stops at the first unknown wire type or malformed entry.
    private final Map<Integer, String> readFields(byte[] bytes) {
        Map<Integer, String> result = new LinkedHashMap<>();
        int pos = 0;
        while (pos < bytes.length) {
            Pair<Long, Integer> keyPair = readVarint(bytes, pos);
            if (keyPair == null) {
                break;
            }
            long key = keyPair.getFirst();
            pos += keyPair.getSecond();
            // Key 10 splits into field 1 (10 >>> 3) and wire type 2 (10 & 7).
            int fieldNumber = (int) (key >>> 3);
            int wireType = (int) (key & 7L);

            if (wireType == 0) {
                // Varint field
                Pair<Long, Integer> varintPair = readVarint(bytes, pos);
                if (varintPair == null) {
                    break;
                }
                // The varint's value is discarded; only its length is used to advance.
                pos += varintPair.getSecond();
            } else if (wireType == 2) {
                // Length-delimited field
                Pair<Long, Integer> lengthPair = readVarint(bytes, pos);
                if (lengthPair == null) {
                    break;
                }
                int length = (int) lengthPair.getFirst().longValue();
                int start = pos + lengthPair.getSecond();
                pos = start + length;
                // This is checked on the varint's own value before building the String, so a
                // length that is negative or runs past the end stops parsing.
                if (lengthPair.getFirst() < 0 || lengthPair.getFirst() > bytes.length - start) {
                    break;
                }
                // If a field number repeats, put keeps the last occurrence.
                result.put(fieldNumber, new String(bytes, start, length, utf8));
            } else {
                // Unknown wire type
                break;
            }
        }
        return result;
    }

    // Returns the decoded value and the number of bytes it took, or null if truncated or too long.
    private Pair<Long, Integer> readVarint(byte[] bytes, int pos) {
        long value = 0;
        int shift = 0;
        int offset = 0;

        // For example, bytes 172, 2 give 44 | (2 << 7) = 300 with offset 2.
        while (pos + offset < bytes.length) {
            int b = bytes[pos + offset] & 0xFF;
            value |= ((long) (b & 0x7F)) << shift;
            offset++;
            if ((b & 0x80) == 0) {
                return new Pair<>(value, offset);
            }
            shift += 7;
            // Up to ten bytes are accepted; a continuation bit on the tenth pushes shift to 70 and
            // returns null.
            if (shift > 63) {
                break;
            }
        }
        return null;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
