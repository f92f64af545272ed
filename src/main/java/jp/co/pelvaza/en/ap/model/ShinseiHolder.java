/*
 * Pairs a checked flag, false by default, with one ShinseiRecord created alongside it and exposed
 * only by a getter for in-place editing.
 */
package jp.co.pelvaza.en.ap.model;

public class ShinseiHolder {
  private boolean checked = false;
  private ShinseiRecord shinseiRecord = new ShinseiRecord();

  public ShinseiRecord getShinseiRecord() {

    return shinseiRecord;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public boolean isChecked() {
    return checked;
  }
}
