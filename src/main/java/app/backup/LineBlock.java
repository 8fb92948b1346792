/*
 * Value type that pairs a flag named me with a list of text lines, a time string and a type
 * string. Equality covers all four fields, with lines compared element by element in order. The
 * constructor keeps the given references as passed.
 */
package app.backup;


import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LineBlock {
    public final boolean me;
    public final List<String> lines;
    public final String time;
    public final String type;

    @Override
    public int hashCode() {
        // The me flag contributes 1 when true and 0 when false, and each later field is folded in
        // with a multiplier of 31. Because lines, time and type are hashed directly, each must be
        // non-null here, although equals tolerates nulls.
        return ((((((this.me ? 1 : 0) * 31) + this.lines.hashCode()) * 31) + this.time.hashCode()) * 31) + this.type.hashCode();
    }

    public LineBlock(boolean me, List<String> lines, String time, String type) {
        this.me = me;
        this.lines = lines;
        this.time = time;
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LineBlock)) {
            return false;
        }
        LineBlock lineBlock = (LineBlock) obj;
        if (this.me != lineBlock.me) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lines, lineBlock.lines)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.time, lineBlock.time)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, lineBlock.type)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "LineBlock(me=" + this.me + ", lines=" + this.lines + ", time=" + this.time + ", type=" + this.type + ")";
    }

}
