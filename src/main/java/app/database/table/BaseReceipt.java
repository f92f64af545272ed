/*
 * Adds the receipt header columns (sale date, total, company, store and brand data) to the shared
 * model, and gives equality, hashing and text form over them. equals and hashCode cover the same
 * eleven fields declared here, so the hash contract holds. canEqual is overridden so that
 * BaseModel.equals, run on a model that is not a receipt, rejects a receipt. ReceiptFull and
 * SimpleReceipt inherit these methods unchanged.
 */
package app.database.table;

import java.util.Date;

public class BaseReceipt extends BaseModel {
    public String receiptId;
    public Date salesDate;
    /**
     * Boxed, so a missing total is null rather than 0, and equals and hashCode take their null
     * branches for it.
     */
    public Integer totalPrice;
    public String companyCode;
    public String companyNameBought;
    public String companyLogoUrlBought;
    public String storeCode;
    public String storeNameBought;
    /**
     * Boxed Boolean, so it has three states, and in equals null is a value distinct from false.
     */
    public Boolean trainingModeFlag;
    public String brandCode;
    public String brandNameBought;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BaseReceipt)) {
            return false;
        }
        BaseReceipt other = (BaseReceipt) obj;
        Object this$receiptId = BaseReceipt.this.receiptId;
        Object other$receiptId = other.receiptId;
        // Two nulls count as equal, and a null on only one side makes the objects differ; the same
        // pattern repeats for every field below.
        if (this$receiptId == null ? other$receiptId != null : !this$receiptId.equals(other$receiptId)) {
            return false;
        }
        Object this$salesDate = BaseReceipt.this.salesDate;
        Object other$salesDate = other.salesDate;
        if (this$salesDate == null ? other$salesDate != null : !this$salesDate.equals(other$salesDate)) {
            return false;
        }
        Object this$totalPrice = BaseReceipt.this.totalPrice;
        Object other$totalPrice = other.totalPrice;
        // Integer.equals compares values, so two separately boxed totals of 1500 are equal even
        // where == would not be.
        if (this$totalPrice == null ? other$totalPrice != null : !this$totalPrice.equals(other$totalPrice)) {
            return false;
        }
        Object this$companyCode = BaseReceipt.this.companyCode;
        Object other$companyCode = other.companyCode;
        if (this$companyCode == null ? other$companyCode != null : !this$companyCode.equals(other$companyCode)) {
            return false;
        }
        Object this$companyNameBought = BaseReceipt.this.companyNameBought;
        Object other$companyNameBought = other.companyNameBought;
        if (this$companyNameBought == null ? other$companyNameBought != null : !this$companyNameBought.equals(other$companyNameBought)) {
            return false;
        }
        Object this$companyLogoUrlBought = BaseReceipt.this.companyLogoUrlBought;
        Object other$companyLogoUrlBought = other.companyLogoUrlBought;
        if (this$companyLogoUrlBought == null ? other$companyLogoUrlBought != null : !this$companyLogoUrlBought.equals(other$companyLogoUrlBought)) {
            return false;
        }
        Object this$storeCode = BaseReceipt.this.storeCode;
        Object other$storeCode = other.storeCode;
        if (this$storeCode == null ? other$storeCode != null : !this$storeCode.equals(other$storeCode)) {
            return false;
        }
        Object this$storeNameBought = BaseReceipt.this.storeNameBought;
        Object other$storeNameBought = other.storeNameBought;
        if (this$storeNameBought == null ? other$storeNameBought != null : !this$storeNameBought.equals(other$storeNameBought)) {
            return false;
        }
        Object this$trainingModeFlag = BaseReceipt.this.trainingModeFlag;
        Object other$trainingModeFlag = other.trainingModeFlag;
        if (this$trainingModeFlag == null ? other$trainingModeFlag != null : !this$trainingModeFlag.equals(other$trainingModeFlag)) {
            return false;
        }
        Object this$brandCode = BaseReceipt.this.brandCode;
        Object other$brandCode = other.brandCode;
        if (this$brandCode == null ? other$brandCode != null : !this$brandCode.equals(other$brandCode)) {
            return false;
        }
        Object this$brandNameBought = BaseReceipt.this.brandNameBought;
        Object other$brandNameBought = other.brandNameBought;
        if (this$brandNameBought == null ? other$brandNameBought != null : !this$brandNameBought.equals(other$brandNameBought)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $receiptId = BaseReceipt.this.receiptId;
        result = result * PRIME + ($receiptId == null ? 43 : $receiptId.hashCode());
        Object $salesDate = BaseReceipt.this.salesDate;
        result = result * PRIME + ($salesDate == null ? 43 : $salesDate.hashCode());
        Object $totalPrice = BaseReceipt.this.totalPrice;
        // Integer.hashCode is the value itself, so a total of 1500 adds 1500 at this step.
        result = result * PRIME + ($totalPrice == null ? 43 : $totalPrice.hashCode());
        Object $companyCode = BaseReceipt.this.companyCode;
        result = result * PRIME + ($companyCode == null ? 43 : $companyCode.hashCode());
        Object $companyNameBought = BaseReceipt.this.companyNameBought;
        result = result * PRIME + ($companyNameBought == null ? 43 : $companyNameBought.hashCode());
        Object $companyLogoUrlBought = BaseReceipt.this.companyLogoUrlBought;
        result = result * PRIME + ($companyLogoUrlBought == null ? 43 : $companyLogoUrlBought.hashCode());
        Object $storeCode = BaseReceipt.this.storeCode;
        result = result * PRIME + ($storeCode == null ? 43 : $storeCode.hashCode());
        Object $storeNameBought = BaseReceipt.this.storeNameBought;
        result = result * PRIME + ($storeNameBought == null ? 43 : $storeNameBought.hashCode());
        Object $trainingModeFlag = BaseReceipt.this.trainingModeFlag;
        // Boolean.hashCode gives 1231 for true and 1237 for false, which keeps a null flag (43)
        // apart from both.
        result = result * PRIME + ($trainingModeFlag == null ? 43 : $trainingModeFlag.hashCode());
        Object $brandCode = BaseReceipt.this.brandCode;
        result = result * PRIME + ($brandCode == null ? 43 : $brandCode.hashCode());
        Object $brandNameBought = BaseReceipt.this.brandNameBought;
        result = result * PRIME + ($brandNameBought == null ? 43 : $brandNameBought.hashCode());
        return result;
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof BaseReceipt;
    }

    @Override
    public String toString() {
        return "BaseReceipt(receiptId=" + BaseReceipt.this.receiptId + ", salesDate=" + BaseReceipt.this.salesDate + ", totalPrice=" + BaseReceipt.this.totalPrice + ", companyCode=" + BaseReceipt.this.companyCode + ", companyNameBought=" + BaseReceipt.this.companyNameBought + ", companyLogoUrlBought=" + BaseReceipt.this.companyLogoUrlBought + ", storeCode=" + BaseReceipt.this.storeCode + ", storeNameBought=" + BaseReceipt.this.storeNameBought + ", trainingModeFlag=" + BaseReceipt.this.trainingModeFlag + ", brandCode=" + BaseReceipt.this.brandCode + ", brandNameBought=" + BaseReceipt.this.brandNameBought + ")";
    }
}
