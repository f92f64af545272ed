/*
 * Helpers for IC-card APDU exchanges: they check the two trailing status-word bytes and turn
 * failures into ENinshoCardException with a type chosen per operation, and they read and write
 * BER-style length prefixes. The crypto path builds an RSA public key from a raw key record, uses
 * it to recover a certificate signature, and matches SHA-256 digests of card files against hashes
 * stored at fixed offsets in that certificate. Two-key Triple DES in CBC mode, ISO 9797-1 padding
 * with Retail MAC, and an AES key derived through SHA-256 cover the symmetric side. The only field
 * is a CardCryptoUtil helper, and no method keeps state between calls.
 */
package jp.co.pelvaza.en.ap.crypto;

import android.util.Base64;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.pelvaza.en.ap.card.exception.ENinshoCardException;
import jp.co.pelvaza.en.ap.card.exception.ENinshoCardExceptionType;

/**
 * APDU共通ユーティリティクラス
 */
public class ApduUtil {

    /*
     * 共通処理
     */
    /** CardCryptoUtil */
    private CardCryptoUtil helper = new CardCryptoUtil();

    /*
     * 共通メソッド群
     */
    /**
     * ステータスコードをチェックする。
     * @param apduResp チェック対象のレスポンスデータ
     * @param execute 実行した処理のAPDU種別
     */
    public void checkStatus(byte[] apduResp, ENinshoCardExceptionType execute) {
        // The status word is always the last two bytes, so the response must be at least two bytes
        // long. Only 90 00 counts as success.
        if (apduResp[apduResp.length - 2] == (byte) 0x90 && apduResp[apduResp.length - 1] == 0x00) {
            return;
        }
        // The SW bytes are concatenated as signed decimals. For example, a trailing 6A 82 gives
        // the detail text "SW1106SW2-126".
        throw new ENinshoCardException(execute.getStatusCode(), execute.getErrorCode(), "SW1"+apduResp[apduResp.length - 2]+"SW2"+apduResp[apduResp.length - 1], execute.getMsg());
    }

    /**
     * ステータスコードが正常系の場合にtrueを返す。
     * @param apduResp チェック対象のレスポンスデータ
     * @return 正常ならtrue
     */
    public boolean isSuccessStatus(byte[] apduResp) {
        boolean result = false;
        // Same test as checkStatus, but the result is reported as a boolean instead of an
        // exception, so callers can branch on it.
        if (apduResp[apduResp.length - 2] == (byte) 0x90 && apduResp[apduResp.length - 1] == 0x00) {
            result = true;
        }
        return result;
    }

    /**
     * 長さ部分を読み取る。
     * @param rawData 長さを取得したい元データ
     * @param offset 開始位置
     * @return 読み取った長さ
     */
    public int readLength(byte[] rawData, int offset) {
        int dataLen;
        // データ長
        if(rawData[offset] == (byte) 0x82){
            // 0x82 means the next two bytes hold a big-endian length. For example, 82 01 2C gives
            // (0x01<<8)|0x2C = 300.
            dataLen = (rawData[offset+1]<<8)|(rawData[offset+2]&0x000000FF);
        } else if(rawData[offset] == (byte) 0x81){
            // 0x81 means one following byte holds the length, read unsigned. For example, 81 C8
            // gives 200.
            dataLen = rawData[offset+1]&0x000000FF;
        } else {
            // Any other first byte is itself the length, read unsigned. For example, 0x45 gives
            // 69.
            dataLen = rawData[offset]&0x000000FF;
        }
        return dataLen;
    }

    /**
     * データの長さを取得する。
     * @param data 対象データ
     * @param offset 開始位置
     * @return データの長さ
     */
    public int readDataLength(byte[] data, int offset) {
        int dataLen;
        if (data[offset] == (byte) 0x82) {
            // The outer 0xFFFF mask keeps the result within 0..65535 even when the high byte is
            // 0x80 or above. For example, 82 90 00 gives 0x9000 = 36864.
            dataLen = 0xFFFF & (data[offset + 1] << 8 | data[offset + 2] & 0x000000FF);
        } else if (data[offset] == (byte) 0x81) {
            dataLen = data[offset + 1] & 0x000000FF;
        } else if (data[offset] == (byte) 0x80) {
            // Unlike readLength, a lone 0x80 is read as length 0 rather than 128.
            dataLen = 0;
        } else {
            dataLen = data[offset] & 0x000000FF;
        }

        return dataLen;
    }

    /**
     * 長さ部分のバイト数を取得する。
     * @param data 対象データ
     * @param offset 開始位置
     * @return 長さ部分のバイト数
     */
    public int getPrefixLength(byte[] data, int offset) {
        // Gives how many bytes the length field itself takes: 82 -> 3, 81 -> 2, anything else
        // (0x80 included) -> 1. extractData relies on this to skip past the length.
        return (data[offset] == (byte) 0x82)?3:((data[offset] == (byte) 0x81)?2:1);
    }

    /**
     * 長さ部分のバイト数を取得する。
     * @param rawData データ
     * @param offset 開始位置
     * @return 長さ部分のバイト数
     */
    public int getLengthFieldSize(byte[] rawData, int offset) {
        int dataLen;
        if (rawData[offset] == (byte) 0x82) {
            dataLen = 3;
        } else if (rawData[offset] == (byte) 0x81) {
            dataLen = 2;
        } else if (rawData[offset] == (byte) 0x80) {
            // This variant reports 0 for 0x80, which matches readDataLength's zero length and
            // differs from getPrefixLength.
            dataLen = 0;
        } else {
            dataLen = 1;
        }
        return dataLen;
    }

    /**
     * 長さ表示整形処理を行う。
     * @param data 対象データ
     * @return 整えられた長さ
     */
    public byte[] encodeLength(int data) {
        byte[] result = null;
        // Lengths up to 255 become a single byte; larger ones become two big-endian bytes with no
        // 0x82 marker. For example, 200 -> {C8} and 300 -> {01, 2C}. Values above 65535 lose their
        // top bits.
        if (data > 255) {
            result = new byte[2];
            result[0] = (byte) (data >> 8);
            result[1] = (byte) (data & 0xFF);
        } else {
            result = new byte[1];
            result[0] = (byte) data;
        }
        return result;
    }

    /**
     * 長さ表示整形処理を行う。
     * @param data 対象データ
     * @return 整えられた長さ
     */
    public byte[] encodeLengthOf(byte[] data) {
        byte[] result = null;
        // Unlike encodeLength, the long form carries the 0x82 marker that readLength and
        // readDataLength expect. A 300-byte array gives {82, 01, 2C}; a 200-byte array gives {C8}.
        if ( data.length > 255) {
            result = new byte[3];
            result[0] = (byte) 0x82;
            result[1] = (byte)(data.length >> 8);
            result[2] = (byte)(data.length & 0xFF);
        } else {
            result = new byte[1];
            result[0] = (byte)data.length;
        }
        return result;
    }

    /**
     * RSA公開鍵を設定する。
     * @param modulus 公開鍵データ
     * @return 公開鍵
     */
    public RSAPublicKey parseRsaPublicKey(byte[] modulus) {
        RSAPublicKey pubKey = null;
        // The input must hold at least 265 bytes: a 3-byte exponent at offsets 2..4 and a 256-byte
        // (2048-bit) modulus at offsets 9..264. Bytes 0..1 and 5..8 are skipped unread.
        byte[] mudBytes = new byte[3];
        byte[] mudBytes2 = new byte[256];

        // 公開鍵指数の抽出
        for (int i = 0; i < 3; i++) {
            mudBytes[i] = modulus[i + 2];
        }
        // 公開鍵係数の抽出
        for (int i = 0; i < 256; i++) {
            mudBytes2[i] = modulus[i + 9];
        }

        // The round trip through hex and radix 16 yields non-negative BigIntegers even when the
        // top bit is set. For example, exponent bytes 01 00 01 give 65537.
        BigInteger publicExponent = new BigInteger(new String(helper.bytesToHex(mudBytes)), 16);
        BigInteger modulusNo = new BigInteger(new String(helper.bytesToHex(mudBytes2)), 16);

        try {
            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulusNo, publicExponent);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            // Algorithm lookup or key-spec failures are reported as CARD_UTILITY_SETPUBLICKEYERROR
            // instead of checked exceptions.
            pubKey = (RSAPublicKey) factory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_UTILITY_SETPUBLICKEYERROR);
        }
        return pubKey;
    }

    /**
     * DESedeを用いたデータ暗号化処理を行う。
     * @param key 鍵
     * @param data データ
     * @return 暗号化されたデータ
     */
    public byte[] encryptDesEde(byte[] key, byte[] data) {
        byte[] res = null;
        if (key != null && data != null) {
            try {
                // The key needs at least 8 bytes. A 16-byte key K1|K2 becomes 24 bytes K1|K2|K1,
                // which is the two-key Triple DES layout DESedeKeySpec reads.
                byte[] keyBuf = new byte[key.length+8];
                System.arraycopy(key, 0, keyBuf, 0, key.length);
                System.arraycopy(key, 0, keyBuf, key.length, 8);
                Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
                // NoPadding with a zero IV means the data length must be a multiple of 8. Any
                // failure, including a short key or an unaligned length, is caught as Throwable
                // and rethrown as CARD_RESIDENCE_KEYENCODE_ERROR. A null key or null data returns
                // null without an error.
                cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(keyBuf)), new IvParameterSpec(new byte[8]));
                res = cipher.doFinal(data);
            } catch (Throwable e) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_RESIDENCE_KEYENCODE_ERROR);
            }
        }
        return res;
    }

    /**
     * DESedeを用いたデータ復号化処理を行う。
     * @param key 鍵
     * @param encryptedData 暗号化されたデータ
     * @return 復号化されたデータ
     */
    public byte[] decryptDesEde(byte[] key, byte[] encryptedData) {
        byte[] res = null;
        if (key != null && encryptedData != null) {
            try {
                byte[] keyBuf = new byte[key.length+8];
                System.arraycopy(key, 0, keyBuf, 0, key.length);
                System.arraycopy(key, 0, keyBuf, key.length, 8);
                Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
                // The mirror of encryptDesEde: same K1|K2|K1 expansion and zero IV, so it undoes
                // that method's output for the same key. Failures become
                // CARD_RESIDENCE_KEYDECODE_ERROR.
                cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(keyBuf)), new IvParameterSpec(new byte[8]));
                res = cipher.doFinal(encryptedData);
            } catch (Throwable e) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_RESIDENCE_KEYDECODE_ERROR);
            }
        }
        return res;
    }

    /**
     * AESを用いたデータ暗号化処理を行う。
     * @param key 鍵
     * @param data データ
     * @return 暗号化されたデータ
     */
    public byte[] encryptAes(Key key, byte[] data) {
        byte[] encrytedData = null;
        try {
            // The bare "AES" transformation leaves mode and padding to the provider's default. The
            // key normally comes from deriveAesKey.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encrytedData = cipher.doFinal(data);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_UTILITY_ENCRYPTDATAERROR);
        }
        return encrytedData;
    }

    /**
     * RSAを用いたデータ復号化処理を行う。
     * @param pubKey 公開鍵
     * @param encryptedData 暗号化されたデータ
     * @return 復号化されたデータ
     */
    public byte[] decryptRsa(RSAPublicKey pubKey, byte[] encryptedData) {
        byte[] decryptedData = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA");
            // Decrypting with a public key recovers the block that was produced with the matching
            // private key. verifyCertificate and verifyCardCertificates use this to read a
            // signature.
            cipher.init(Cipher.DECRYPT_MODE, pubKey);
            decryptedData = cipher.doFinal(encryptedData);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_UTILITY_DECRYPTDATAERROR);
        }
        return decryptedData;
    }

    /**
     * カード証明書を検証し、対象データのハッシュ値と照合する。
     * @param myField 対象データ
     * @param cardFaceCrt カード認証証明書ファイル(EF45)
     * @param pubKey 公開鍵
     */
    public void verifyCertificate(byte[] myField, byte[] cardFaceCrt, byte[] pubKey) {
        // ファイルヘッダー
        final byte[] tagHeader = new byte[] {(byte)0xDF, 0x31};
        // 証明書ヘッダー
        final byte[] tagHeaderKid = new byte[] {(byte)0xDF, 0x33};
        // 証明書のタイプ(TYPE A)
        if (cardFaceCrt[5] == tagHeader[0] && cardFaceCrt[6] == tagHeader[1]) {
            ;
        } else {
            // The certificate must carry tag DF 31 at offsets 5..6, otherwise it is rejected
            // before any cryptography runs.
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_CERTERROR);
        }
        // ICカード証明書
        byte[] faceCards = Arrays.copyOfRange(cardFaceCrt, 5, 75);

        // CAに関するヘッダー部スキップ
        if (cardFaceCrt[75] == tagHeaderKid[0] && cardFaceCrt[76] == tagHeaderKid[1]) {
            ;
        } else {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_CERTERROR);
        }

        // The 256-byte signature at offsets 80..335 is recovered with the supplied key record.
        // Bytes 77..79, after the DF 33 tag, are not read, and the certificate must be at least
        // 336 bytes long.
        byte[] ksignature = Arrays.copyOfRange(cardFaceCrt, 80, 336);
        ksignature = decryptRsa(parseRsaPublicKey(pubKey), ksignature);
        // The signed body is the 70 bytes at certificate offsets 5..74. Its SHA-256 digest must
        // equal the last 32 bytes of the recovered signature block.
        if(verifyHashSuffix(faceCards, ksignature)){
            ;
        } else {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_CERTERROR);
        }

        // CAが保持するICカードの認証鍵ハッシュ値の抽出
        byte[] cashHash = Arrays.copyOfRange(faceCards, 3, 35);
        // ICカードが保持する認証鍵ハッシュ値の抽出
        byte[] myHash = Arrays.copyOfRange(faceCards, 38, 70);
        // my_fieldハッシュの生成
        byte[] myHashValue;
        // The embedded hashes sit at faceCards offsets 3..34 and 38..69, which are certificate
        // offsets 8..39 and 43..74.
        myHashValue = sha256(myField);

        // The comparison runs byte by byte and throws CARD_FACE_CERTERROR3 at the first mismatch.
        // If the digest matches, the method returns normally, so a normal return means the check
        // passed.
        for (int i=0; i < cashHash.length; i++) {
            if(myHash[i] == myHashValue[i]){
                ;
            } else {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_CERTERROR3);
            }
        }
        return;
    }

    /**
     * カード証明書を検証し、対象ファイルのハッシュ値と照合する。
     * @param myFeild 対象ファイル(EF40 or EF41)
     * @param cardFeild 対象ファイル(EF43 or EF42)
     * @param cardCrt カード認証証明書ファイル(EF45 or EF44)
     * @param pubKey 公開鍵
     */
    public void verifyCardCertificates(byte[] myFeild, byte[] cardFeild, byte[] cardCrt, byte[] pubKey) {
        // ファイルヘッダー
        final byte[] tagHeader = new byte[] {(byte)0xDF, 0x31};
        // 証明書ヘッダー
        final byte[] tagHeaderKid = new byte[] {(byte)0xDF, 0x33};

        // 証明書のタイプ(TYPE A)
        if (cardCrt[5] == tagHeader[0] && cardCrt[6] == tagHeader[1]) {
            ;
        } else {
            // The same DF 31 type check, signed-body layout and signature recovery as
            // verifyCertificate apply here.
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_CERTERROR);
        }
        // ICカード証明書
        byte[] faceCards = Arrays.copyOfRange(cardCrt, 5, 75);

        // CAに関するヘッダー部スキップ
        if (cardCrt[75] == tagHeaderKid[0] && cardCrt[76] == tagHeaderKid[1]) {
            ;
        } else {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_CERTERROR);
        }

        byte[] ksignature = Arrays.copyOfRange(cardCrt, 80, 336);
        ksignature = decryptRsa(parseRsaPublicKey(pubKey), ksignature);
        if(verifyHashSuffix(faceCards, ksignature)){
            ;
        } else {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_CERTERROR);
        }

        // CAが保持するICカードの認証鍵ハッシュ値の抽出
        byte[] cashHash = Arrays.copyOfRange(faceCards, 3, 35);
        // ICカードが保持する認証鍵ハッシュ値の抽出
        byte[] myHash = Arrays.copyOfRange(faceCards, 38, 70);
        // my_fieldハッシュの生成
        byte[] myHashValue;
        // Both files are hashed in full with SHA-256, and each digest is checked against a
        // different embedded hash.
        myHashValue = sha256(myFeild);
        // card_fieldハッシュの生成
        byte[] cardHashValue;
        cardHashValue = sha256(cardFeild);

        // The checks are interleaved per byte index, so the error reported depends on which hash
        // mismatches first. At the same index, the cashHash check (CARD_FACE_CERTERROR2) wins over
        // the myHash check (CARD_FACE_CERTERROR3).
        for (int i=0; i < cashHash.length; i++){
            if(cashHash[i] == myHashValue[i]){
                ;
            } else {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_CERTERROR2);
            }
            if(myHash[i] == cardHashValue[i]){
                ;
            } else {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_CERTERROR3);
            }
        }
    }

    /**
     * 復号化したデータの末尾とICカードフィールドのハッシュ値を比較する。
     * @param card_field ICカードフィールド
     * @param decrypted 復号化したデータ
     * @return 検証結果
     */
    public boolean verifyHashSuffix(byte[] card_field, byte[] decrypted) {
        byte[] cardFieldDigest = sha256(card_field);

        int j = 0;
        boolean result = true;
        // The loop walks the last 32 bytes of decrypted from the end backwards against digest
        // bytes 31 down to 0. For a 256-byte block, indices 255..224 are compared with digest
        // 31..0. A block shorter than 32 bytes leads to a negative index.
        for (int i = decrypted.length - 1; i > decrypted.length - 32 - 1; i--) {
            if (decrypted[i] != cardFieldDigest[31 - j]) {
                result = false;
                break;
            }
            j++;
        }
        return result;
    }

    /**
     * AES鍵を導出する。
     * @param personId 個人識別ID
     * @param issueLocalGovernmentCode 証明書発行自治体コード
     * @return AES鍵
     */
    public Key deriveAesKey(byte[] personId, String issueLocalGovernmentCode) {
        Key encKey = null;
        // personId is Base64-encoded in URL-safe form without line wrapping or '=' padding, then
        // joined with the government code and a fixed string to form the secret text.
        String personIdHash = Base64.encodeToString(personId, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        StringBuilder secretStringBuilder = new StringBuilder();
        secretStringBuilder.append(personIdHash);
        secretStringBuilder.append(issueLocalGovernmentCode);
        secretStringBuilder.append("80cecdfa6351bd6e925c32203307a30ebf1490cb445f"); // 上位16バイトのみで実施する
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
            // getBytes() uses the platform default charset. Taking half of the 32-byte digest
            // gives a 16-byte AES-128 key. If SHA-256 is unavailable, the method returns null.
            byte[] cipherKey = digest.digest(secretStringBuilder.toString().getBytes());
            byte[] cipherKey24 = Arrays.copyOfRange(cipherKey, 0, cipherKey.length / 2);
            encKey = new SecretKeySpec(cipherKey24, "AES");
        } catch (NoSuchAlgorithmException e) {
            ;
        }
        return encKey;
    }

    /**
     * Retail MACによる検証値生成処理を行う。
     * @param key 鍵
     * @param data 元データ
     * @return 生成された検証値
     */
    public byte[] retailMac(byte[] key, byte[] data) {
        byte[] res = null;
        if (key != null && data != null) {
            try {
                final byte[] ZERO_8 = new byte[8];
                // The 16-byte key is split into two 8-byte single-DES keys, K1 (offset 0) and K2
                // (offset 8).
                byte[] key16_0 = this.helper.subArray(key, 0, 8);
                byte[] key16_1 = this.helper.subArray(key, 8, 8);

                Cipher cipher1 = Cipher.getInstance("DES/CBC/NoPadding");
                cipher1.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key16_0)), new IvParameterSpec(ZERO_8));

                Cipher cipher2 = Cipher.getInstance("DES/CBC/NoPadding");
                cipher2.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key16_1)), new IvParameterSpec(ZERO_8));

                Cipher cipher3 = Cipher.getInstance("DES/CBC/NoPadding");
                cipher3.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key16_0)), new IvParameterSpec(ZERO_8));

                // ISO 9797-1 method 2 padding always adds at least one byte. Empty data makes
                // padIso9797 return null, and the resulting failure is rethrown as
                // CARD_RESIDENCE_RETAILMAC_ERROR.
                data = padIso9797(data, 8);
                byte[] lastBlock = new byte[8];
                // This is a manual CBC-MAC: each 8-byte block is XORed with the previous
                // ciphertext and encrypted with K1 alone. Each doFinal restarts from the zero IV,
                // so the chaining happens only through lastBlock.
                for (int blockIndex = 0; blockIndex <= data.length - 8; blockIndex += 8) {
                    byte[] block = this.helper.subArray(data, blockIndex, 8);
                    byte[] daBlock = xorBytes(lastBlock, block);
                    lastBlock = cipher1.doFinal(daBlock);
                }
                // The Retail MAC finish decrypts the last chained block with K2 and re-encrypts it
                // with K1, producing the 8-byte result.
                res = cipher3.doFinal(cipher2.doFinal(lastBlock));
            } catch (Throwable e) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_RESIDENCE_RETAILMAC_ERROR);
            }
        }
        return res;
    }

    /**
     * ISO/IEC 9797-1 Method 2のpadding処理を行う。
     * @param data 元データ
     * @param blocksize ブロックサイズ
     * @return パディングされたデータ
     */
    public byte[] padIso9797(byte[] data, int blocksize) {
        byte[] res = null;
        if (data != null && data.length != 0) {
            // Appends the mandatory 0x80 marker (-0x80 as a byte) before any zero fill.
            byte[] src = CardCryptoUtil.concat(data, new byte[] {-0x80});
            if (src.length % blocksize == 0) {
                res = src;
            } else {
                // Zeros fill up to the next block boundary. With blocksize 8: 5 bytes -> 6 -> 2
                // zeros (total 8); 7 bytes -> 8, with no zeros; 8 bytes -> 9 -> 7 zeros (total
                // 16).
                byte[] pad = new byte[blocksize - src.length % blocksize];
                res = CardCryptoUtil.concat(src, pad);
            }
        }
        return res;
    }

    /**
     * バイト列の排他的論理和を求める。
     * @param data1 データ1
     * @param data2 データ2
     * @return 変換されたデータ
     */
    public byte[] xorBytes(byte [] data1, byte [] data2) {
        byte [] res = null;
        // Returns null instead of throwing when either input is null or empty, or when the lengths
        // differ.
        if(data1 != null && data2 != null && data1.length == data2.length && data1.length != 0 && data2.length != 0) {
            res = new byte [data1.length];
            for (int i=0; i < data1.length; i++) {
                res[i] = (byte)(data1[i]^data2[i]);
            }
        }
        return res;
    }

    /**
     * タグ(DF41)と種別値(01)を確認する。
     * @param apdu APDUレスポンスデータ
     * @return 一致すればtrue
     */
    public boolean isTypeA(byte[] apdu) {
        // Offsets 5..6 must hold tag DF 41 and offset 8 must hold the value 01. Offset 7 is not
        // checked, and the array must be at least 9 bytes long.
        return apdu[5] == (byte) 0xDF
                && apdu[6] == (byte) 0x41
                && apdu[8] == 0x01;
    }

    /**
     * タグ(DF31)と種別値(06)を確認する。
     * @param apdu APDUレスポンスデータ
     * @return 一致すればtrue
     */
    public boolean isTypeB(byte[] apdu) {
        // Offsets 5..6 must hold tag DF 31 and offset 8 must hold the value 06. Offset 7 is not
        // checked.
        return apdu[5] == (byte) 0xDF
                && apdu[6] == (byte) 0x31
                && apdu[8] == 0x06;
    }

    /**
     * 暗証番号照合のステータスワードに応じて例外をスローする。
     * @param apdu APDUレスポンスデータ
     */
    public void checkFaceSw(byte[] apdu) {
        // This method always throws, so callers invoke it only after a failed verification. It
        // maps 63 C0 to the lock type, 69 84 to the already-locked type, and 63 C1/C2 to the
        // per-count types (ISO 7816 63Cx carries a retry counter). Any other SW falls to the
        // generic error, with the SW in the detail text.
        if (apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC0) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_LOCK);
        } else if(apdu[apdu.length - 2] == 0x69 && apdu[apdu.length - 1] == (byte) 0x84)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_LOCKED);
        } else if(apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC1)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_PWINCORRECT1);
        } else if(apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC2)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_PWINCORRECT2);
        } else {
            ENinshoCardExceptionType type = ENinshoCardExceptionType.CARD_FACE_PWERROR;
            throw new ENinshoCardException(type.getStatusCode(), type.getErrorCode(), "SW1"+apdu[apdu.length - 2]+"SW2"+apdu[apdu.length - 1], type.getMsg());
        }
    }


    /**
     * タグ(5F4E)を検証してデータを抽出する。
     * @param apdu APDUレスポンスデータ
     * @return 抽出したデータ
     */
    public byte[] extractFaceField(byte[] apdu) {
        byte[] dest = null;
        byte[] tag = {0x5F, 0x4E};

        // Tag 5F 4E must sit at offsets 5..6. Bytes 7..9 are skipped, and the 16 bytes at offsets
        // 10..25 are returned.
        if (apdu[5] == tag[0] && apdu[6] == tag[1]) {
            dest = Arrays.copyOfRange(apdu, 10, 26);
        } else {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_CERTERROR);
        }
        return dest;
    }

    /**
     * カードIDを抽出する。
     * @param cardidFlg カードID
     * @return 抽出したデータ
     */
    public byte[] extractCardId(byte[] cardidFlg) {
        // Returns the 12 bytes at offsets 3..14. Arrays.copyOfRange zero-fills past the end of a
        // shorter array and throws if the array is shorter than 3 bytes.
        return Arrays.copyOfRange(cardidFlg, 3, 15);
    }

    /**
     * 署名用暗証番号照合のステータスワードに応じて例外をスローする。
     * @param apdu APDUレスポンスデータ
     */
    public void checkJpkiSw(byte[] apdu) {
        // This variant adds counts 63 C3 and 63 C4 to the same ordered mapping used by
        // checkFaceSw.
        if (apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC0) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_LOCK);
        } else if(apdu[apdu.length - 2] == 0x69 && apdu[apdu.length - 1] == (byte) 0x84)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_LOCKED);
        } else if(apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC1)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_PWINCORRECT1);
        } else if(apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC2)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_PWINCORRECT2);
        } else if(apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC3)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_PWINCORRECT3);
        } else if(apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC4)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_PWINCORRECT4);
        } else {
            ENinshoCardExceptionType type = ENinshoCardExceptionType.CARD_JPKI_PWERROR;
            throw new ENinshoCardException(type.getStatusCode(), type.getErrorCode(), "SW1"+apdu[apdu.length - 2]+"SW2"+apdu[apdu.length - 1], type.getMsg());
        }
    }

    /**
     * 利用者証明用暗証番号照合のステータスワードに応じて例外をスローする。
     * @param apdu APDUレスポンスデータ
     */
    public void checkJpkiUserSw(byte[] apdu) {
        // Only counts up to 63 C2 get their own types here. Anything else, including C3 and above,
        // falls to the final branch.
        if (apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC0) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKIUSER_LOCK);
        } else if(apdu[apdu.length - 2] == 0x69 && apdu[apdu.length - 1] == (byte) 0x84)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKIUSER_LOCKED);
        } else if(apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC1)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKIUSER_PWINCORRECT1);
        } else if(apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC2)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKIUSER_PWINCORRECT2);
        } else {
            ENinshoCardExceptionType type = ENinshoCardExceptionType.CARD_JPKI_PWERROR;
            throw new ENinshoCardException(type.getStatusCode(), type.getErrorCode(), "SW1"+apdu[apdu.length - 2]+"SW2"+apdu[apdu.length - 1], type.getMsg());
        }
    }

    /**
     * 券面確認APの暗証番号照合のステータスワードに応じて例外をスローする。
     * @param apdu APDUレスポンスデータ
     */
    public void checkFaceAppSw(byte[] apdu) {
        // The ordered mapping here covers retry counts 63 C1 through 63 C9, each with its own
        // exception type.
        if (apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC0) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_LOCK);
        } else if(apdu[apdu.length - 2] == 0x69 && apdu[apdu.length - 1] == (byte) 0x84)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_LOCKED);
        } else if(apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC1)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_PWINCORRECT1);
        } else if(apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC2)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_PWINCORRECT2);
        } else if(apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC3)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_PWINCORRECT3);
        } else if(apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC4)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_PWINCORRECT4);
        } else if(apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC5)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_PWINCORRECT5);
        } else if(apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC6)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_PWINCORRECT6);
        } else if(apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC7)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_PWINCORRECT7);
        } else if(apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC8)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_PWINCORRECT8);
        } else if(apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC9)  {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_PWINCORRECT9);
        } else {
            ENinshoCardExceptionType type = ENinshoCardExceptionType.CARD_FACEAPP_PWERROR;
            throw new ENinshoCardException(type.getStatusCode(), type.getErrorCode(), "SW1"+apdu[apdu.length - 2]+"SW2"+apdu[apdu.length - 1], type.getMsg());
        }
    }

    /**
     * 免許関連の暗証番号照合のステータスワードに応じて例外をスローする。
     * @param apdu APDUレスポンスデータ
     * @param passWdType パスワード種類
     */
    public void checkLicenseSw(byte[] apdu, int passWdType) {
        // 69 84 is tested first in this method. passWdType 1 selects the PW1 types, and any other
        // value selects the PW2 types.
        if (apdu[apdu.length - 2] == 0x69 && apdu[apdu.length - 1] == (byte) 0x84) {
            if (passWdType == 1) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_PW1_LOCKED);
            } else {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_PW2_LOCKED);
            }
        } else if (apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC0) {
            if (passWdType == 1) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_PW1_LOCK);
            } else {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_PW2_LOCK);
            }
        } else if (apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC1) {
            if (passWdType == 1) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_PW1INCORRECT1);
            } else {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_PW2INCORRECT1);
            }
        } else if (apdu[apdu.length - 2] == 0x63 && apdu[apdu.length - 1] == (byte) 0xC2) {
            if (passWdType == 1) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_PW1INCORRECT2);
            } else {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_PW2INCORRECT2);

            }
        } else {
            if (passWdType == 1) {
                ENinshoCardExceptionType type = ENinshoCardExceptionType.CARD_LICENSE_PW1_ERROR;
                throw new ENinshoCardException(type.getStatusCode(), type.getErrorCode(), "SW1"+apdu[apdu.length - 2]+"SW2"+apdu[apdu.length - 1], type.getMsg());
            } else {
                ENinshoCardExceptionType type = ENinshoCardExceptionType.CARD_LICENSE_PW2_ERROR;
                throw new ENinshoCardException(type.getStatusCode(), type.getErrorCode(), "SW1"+apdu[apdu.length - 2]+"SW2"+apdu[apdu.length - 1], type.getMsg());
            }
        }
    }

    /**
     * 指定位置のタグを検証し、続く長さ分のデータを抽出する。
     * @param apdu APDUレスポンスデータ
     * @param offset タグの位置
     * @param tag 期待するタグ
     * @return 抽出したデータ
     */
    public byte[] extractData(byte[] apdu, int offset, byte[] tag) {
        byte[] dest = null;
        // Expects a two-byte tag at offset, then a length field at offset+2, then the data. For
        // example, a tag at offset 0 followed by 81 C8 gives a 2-byte prefix and length 200, so
        // bytes 4..203 are copied.
        if(apdu[offset] == tag[0] && apdu[offset+1] == tag[1]){
            int dataLength = readLength(apdu,offset+2);
            int offset2 = getPrefixLength(apdu, offset+2);
            dest = Arrays.copyOfRange(apdu, offset+2+offset2, offset+2+offset2+dataLength);
        } else{
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_CERTERROR);
        }
        return dest;
    }

    /**
     * SHA-256ハッシュ値を求める。取得できない場合はnullを返す。
     * @param data データ
     * @return ハッシュ値
     */
    private byte[] sha256(byte[] data){
        byte[] mac = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // A null result here would make the digest comparisons in the verify methods fail with
            // an exception rather than a mismatch.
            mac = md.digest(data);
        }catch (NoSuchAlgorithmException e){
            ;
        }
        return mac;
    }
}
