/*
 * Pairs each QR error-correction level with the matching ZXing ErrorCorrectionLevel, which
 * getZxing hands to ZXing. From L to H the levels recover progressively more damaged symbol data,
 * at the cost of capacity.
 */
package com.zenreria.zdzq.core;

import kotlin.enums.EnumEntriesKt;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import kotlin.enums.EnumEntries;

public enum QrEcLevel {
    L(ErrorCorrectionLevel.L),
    M(ErrorCorrectionLevel.M),
    Q(ErrorCorrectionLevel.Q),
    H(ErrorCorrectionLevel.H);

    public static EnumEntries<QrEcLevel> getEntries() {
        return $ENTRIES;
    }

    /**
     * The entries list is built once from values() in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final ErrorCorrectionLevel zxing;

    QrEcLevel(ErrorCorrectionLevel zxing) {
        this.zxing = zxing;
    }

    public final ErrorCorrectionLevel getZxing() {
        return this.zxing;
    }
}
