/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package jp.co.pelvaza.en.ap.nfc;

public interface NfcCardCallback {
}
