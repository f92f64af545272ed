// Stand-in for a My Number card under Robolectric: a Tag (NfcB + IsoDep) whose IsoDep answers APDUs from the files the card holds.
package jp.co.talvito.smart_receipt.mynumber;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

/**
 * An ISO 7816 card with elementary files selected by id (00 A4 02 0C 02 hi lo), read by READ BINARY
 * (00 B0 offset Le) and a PIN checked by VERIFY (00 20 00 80 Lc pin) with a retry counter. A command it
 * cannot parse gets 6700 (wrong length) or 6D00 (instruction not supported), as a card answers.
 * Every command it receives is kept in {@link #commands}.
 */
public final class StandInCard {

    /**
     * These are the technology codes Tag.createMockTag takes, matching the platform's NfcB and
     * IsoDep values; the bundle array in tap is parallel to them.
     */
    private static final int NFC_B = 2;
    private static final int ISO_DEP = 3;
    /**
     * Static because the shadow IsoDep holds no card of its own. tap sets it, and every
     * IsoDep.transceive goes to the card tapped last; with no tap it is null and the shadow throws
     * NullPointerException.
     */
    private static volatile StandInCard inField;

    private final Map<Integer, byte[]> files = new HashMap<>();
    private final String pin;
    /**
     * A right PIN resets this to 3; at 0, VERIFY answers 6984 without comparing.
     */
    private int triesLeft = 3;
    /**
     * Null until a SELECT succeeds. A SELECT of an unknown id sets it back to null, so READ BINARY
     * then answers 6986.
     */
    private byte[] selected;
    public final List<byte[]> commands = new ArrayList<>();

    public StandInCard(String pin) {
        this.pin = pin;
    }

    public StandInCard file(int id, byte[] data) {
        files.put(id, data);
        return this;
    }

    /** Holds the card to the reader: returns the intent NFC dispatch delivers for it. */
    public Intent tap() {
        inField = this;
        Bundle nfcB = new Bundle();
        nfcB.putByteArray("appdata", new byte[4]);
        nfcB.putByteArray("protinfo", new byte[3]);
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{NFC_B, ISO_DEP},
                new Bundle[]{nfcB, new Bundle()}, 0L);
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    synchronized byte[] transceive(byte[] apdu) {
        // Kept as a copy, so a caller that reuses its buffer cannot change the record.
        commands.add(apdu.clone());
        if (apdu.length < 4) {
            return sw(0x67, 0x00);
        }
        int ins = apdu[1] & 0xFF, p1 = apdu[2] & 0xFF, p2 = apdu[3] & 0xFF;
        if (ins == 0xA4 && p1 == 0x02 && apdu.length >= 7) {
            // Bytes 5 and 6 form the id, and P2 and Lc are not checked: 00 A4 02 0C 02 00 05
            // selects 0x0005.
            selected = files.get(((apdu[5] & 0xFF) << 8) | (apdu[6] & 0xFF));
            return selected != null ? sw(0x90, 0x00) : sw(0x6A, 0x82);
        }
        // Any other SELECT, such as one by name with P1 04, finds nothing.
        if (ins == 0xA4) {
            return sw(0x6A, 0x82);
        }
        if (ins == 0x20 && apdu.length > 5) {
            if (triesLeft == 0) {
                return sw(0x69, 0x84);
            }
            // Lc at byte 4 gives the PIN length. Three wrong PINs in a row answer 63C2, 63C1 and
            // 63C0, and every VERIFY after that answers 6984.
            if (pin.equals(new String(apdu, 5, apdu[4] & 0xFF))) {
                triesLeft = 3;
                return sw(0x90, 0x00);
            }
            triesLeft--;
            return sw(0x63, 0xC0 | triesLeft);
        }
        if (ins == 0xB0 && apdu.length == 5) {
            if (selected == null) {
                return sw(0x69, 0x86);
            }
            int offset = (p1 << 8) | p2;
            // Le 00 means 256. The range is clipped to the file, so reading a 31-byte file at
            // offset 0 with Le 00 gives 31 bytes, and reading at offset 40 gives only 9000.
            int le = apdu[4] == 0 ? 256 : apdu[4] & 0xFF;
            byte[] data = Arrays.copyOfRange(selected, Math.min(offset, selected.length),
                    Math.min(offset + le, selected.length));
            // copyOf pads with zeros, so setting 90 leaves the status 9000 after the data.
            byte[] out = Arrays.copyOf(data, data.length + 2);
            out[data.length] = (byte) 0x90;
            return out;
        }
        return sw(0x6D, 0x00);
    }

    private static byte[] sw(int sw1, int sw2) {
        return new byte[]{(byte) sw1, (byte) sw2};
    }

    /** IsoDep of the card in the field: transceive goes to the card. */
    @Implements(IsoDep.class)
    public static class ShadowStandInIsoDep extends ShadowIsoDep {
        @Implementation
        @Override
        protected byte[] transceive(byte[] data) {
            return inField.transceive(data);
        }
    }
}
