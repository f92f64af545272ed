/*
 * Adds creation and update dates and a deleted flag to DeletableRecord, with value-based equals,
 * hashCode and toString. equals and hashCode read the same four fields, including LOG_TAG, so
 * equal objects get equal hashes.
 */
package app.database.table;

import java.util.Date;

import app.model3.DeletableRecord;

public class BaseModel extends DeletableRecord {
    /**
     * Set from the runtime class, so it is "ReceiptFull" for a ReceiptFull; because equals
     * compares it, models of different classes here do not compare equal through BaseModel.equals.
     */
    public final String LOG_TAG = getClass().getSimpleName();

    public Date createDate;

    public Date updateDate;

    public boolean deleted;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BaseModel)) {
            return false;
        }
        BaseModel other = (BaseModel) obj;
        // Asks the other object, so a subclass whose canEqual rejects this object's type makes the
        // result false.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        Object this$LOG_TAG = this.LOG_TAG;
        Object other$LOG_TAG = other.LOG_TAG;
        if (this$LOG_TAG == null ? other$LOG_TAG != null : !this$LOG_TAG.equals(other$LOG_TAG)) {
            return false;
        }
        Object this$createDate = this.createDate;
        Object other$createDate = other.createDate;
        if (this$createDate == null ? other$createDate != null : !this$createDate.equals(other$createDate)) {
            return false;
        }
        Object this$updateDate = this.updateDate;
        Object other$updateDate = other.updateDate;
        if (this$updateDate == null ? other$updateDate != null : !this$updateDate.equals(other$updateDate)) {
            return false;
        }
        if (this.deleted != other.deleted) {
            return false;
        }
        return true;
    }

    public boolean canEqual(Object other) {
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field in as result*59 + fieldHash, with 43 for null and 79/97 for deleted
        // true/false; e.g. null dates, deleted false and a tag hash h give
        // (((59+h)*59+43)*59+43)*59+97, wrapping on int overflow.
        int PRIME = 59;
        int result = 1;
        Object $LOG_TAG = this.LOG_TAG;
        result = result * PRIME + ($LOG_TAG == null ? 43 : $LOG_TAG.hashCode());
        Object $createDate = this.createDate;
        result = result * PRIME + ($createDate == null ? 43 : $createDate.hashCode());
        Object $updateDate = this.updateDate;
        result = result * PRIME + ($updateDate == null ? 43 : $updateDate.hashCode());
        result = result * PRIME + (this.deleted ? 79 : 97);
        return result;
    }

    @Override
    public String toString() {
        return "SmartReceiptBaseModel(LOG_TAG=" + this.LOG_TAG + ", createDate=" + this.createDate + ", updateDate=" + this.updateDate + ", deleted=" + this.deleted + ")";
    }
}
