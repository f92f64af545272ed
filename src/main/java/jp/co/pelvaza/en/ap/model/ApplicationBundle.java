/*
 * Groups three sub-records: an ApplicationRecord, a NameRecord held in the field named
 * addressRecord, and a ShinseiHolder. Each is created once with the bundle and has only a getter,
 * so callers edit them in place.
 */
package jp.co.pelvaza.en.ap.model;

public class ApplicationBundle {
  private ApplicationRecord shinseiRecord = new ApplicationRecord();
  private NameRecord addressRecord = new NameRecord();
  private ShinseiHolder statusRecord = new ShinseiHolder();

  public ApplicationRecord getShinseiRecord() {
    return shinseiRecord;
  }

  public ShinseiHolder getStatusRecord() {
    return statusRecord;
  }

  public NameRecord getAddressRecord() {
    return addressRecord;
  }
}
