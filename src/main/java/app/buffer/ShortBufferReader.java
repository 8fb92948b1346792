/*
 * Reads 16-bit values from a buffer window; constructing one also creates the shared instance if
 * it is absent.
 */
package app.buffer;

import java.nio.ByteBuffer;

import app.compat.SharedInstance;

public class ShortBufferReader {
    public ByteBuffer buffer;
    public int position;
    public int limit;
    public int offset;

    public ShortBufferReader() {
        // The shared instance is created once, on first use.
        if (SharedInstance.instance == null) {
            SharedInstance.instance = new SharedInstance();
        }
    }

    public final int readShort(int index) {
        // With offset 4 and limit 10, index 2 reads bytes 6 and 7, and index 10 returns 0.
        return index < this.limit ? this.buffer.getShort(this.offset + index) : 0;
    }
}
