/*
 * Group of receipt lines with its own code, name, memo, print flag, date and count.
 */
package app.database.table;

import java.util.Date;
import java.util.List;

public class ReceiptGroup extends BaseModel {
    public String groupId;
    public String groupCode;
    public String groupName;
    public String groupMemo;
    public Boolean groupPrinted;
    public Date groupDate;
    public Integer groupCount;

    public List<ReceiptLine> lines;
}
