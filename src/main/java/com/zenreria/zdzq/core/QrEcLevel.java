package com.zenreria.zdzq.core;

import androidx.activity.o_2;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import v6.a_2;

public enum QrEcLevel {
    /**
     * Constants run from the weakest to the strongest QR error correction, matching the ZXing
     * level of the same name.
     */
    L(ErrorCorrectionLevel.L),
    M(ErrorCorrectionLevel.M),
    Q(ErrorCorrectionLevel.Q),
    H(ErrorCorrectionLevel.H);

    public static a_2<QrEcLevel> getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = o_2.w(values());

    private final ErrorCorrectionLevel zxing;

    QrEcLevel(ErrorCorrectionLevel zxing) {
        this.zxing = zxing;
    }

    public final ErrorCorrectionLevel getZxing() {
        return this.zxing;
    }
}
