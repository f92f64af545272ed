/*
 * Orders values by a mode fixed at construction: mode 1 compares CompanyVo entries by brand name,
 * mode 0 compares toString forms in natural order with digit runs weighed by length and then by
 * digits, and every other mode compares Receipt entries through compareEntries. compare casts both
 * arguments to the type its mode expects, so a value of another class throws ClassCastException.
 * charOrNull returns char 0 past a string's end, which the natural-order loop treats as its end
 * marker.
 */
package receipt.mapping;

import app.model.CompanyVo;
import app.model.Receipt;

import java.util.Comparator;

public class SortKeyComparator implements Comparator<Object> {

    /**
     * 0 and 1 pick their own cases in compare, 2 picks the descending branch of compareEntries,
     * and any other value picks the ascending branch.
     */
    public final int mode;

    public SortKeyComparator(int mode) {
        this.mode = mode;
    }

    /**
     * Keys in order: sortableRangeKey, viewType, then rangeKey only for viewType "2" and receiptId
     * only for viewType "5"; once viewType has tied, e's viewType alone decides which of these
     * applies.
     */
    public int compareEntries(Receipt e, Receipt e2) {
        int result;
        switch (mode) {
            // sortableRangeKey and rangeKey run descending here, so the entry with the larger key
            // gets -1 and sorts first.
            case 2: {
                result = e.sortableRangeKey.compareTo(e2.sortableRangeKey);
                if (result < 0) {
                    return 1;
                }
                if (result > 0) {
                    return -1;
                }
                result = e.viewType.compareTo(e2.viewType);
                if (result < 0) {
                    return -1;
                }
                if (result > 0) {
                    return 1;
                }
                // Only a viewType equal to "2" takes this branch.
                if ("2".equals(e.viewType)) {
                    result = e.rangeKey.compareTo(e2.rangeKey);
                    if (result < 0) {
                        return 1;
                    }
                    if (result > 0) {
                        return -1;
                    }
                }
                // Entries of any viewType other than "5" that tie so far
                // compare equal, even with different receiptIds.
                if (!"5".equals(e.viewType)) {
                    return 0;
                }
                result = e.receiptId.compareTo(e2.receiptId);
                if (result < 0) {
                    return 1;
                }
                if (result > 0) {
                    return -1;
                }
                return 0;
            }
            // Same keys as mode 2, with sortableRangeKey and rangeKey ascending.
            default: {
                result = e.sortableRangeKey.compareTo(e2.sortableRangeKey);
                if (result < 0) {
                    return -1;
                }
                if (result > 0) {
                    return 1;
                }
                result = e.viewType.compareTo(e2.viewType);
                if (result < 0) {
                    return -1;
                }
                if (result > 0) {
                    return 1;
                }
                if ("2".equals(e.viewType)) {
                    result = e.rangeKey.compareTo(e2.rangeKey);
                    if (result < 0) {
                        return -1;
                    }
                    if (result > 0) {
                        return 1;
                    }
                }
                if (!"5".equals(e.viewType)) {
                    return 0;
                }
                // receiptId is descending in both branches, so among tied viewType "5" entries the
                // larger receiptId sorts first.
                result = e.receiptId.compareTo(e2.receiptId);
                if (result < 0) {
                    return 1;
                }
                if (result > 0) {
                    return -1;
                }
                return 0;
            }
        }
    }

    @Override
    public int compare(Object p0, Object p1) {
        switch (mode) {
            case 1: {
                CompanyVo a = (CompanyVo) p0;
                CompanyVo b = (CompanyVo) p1;
                // Entries with a null brand name sort before all named entries.
                if (a.brandName == null || b.brandName == null) {
                    // E.g. a null against b named gives -1, both null give 0, a named against b
                    // null gives 1.
                    return a.brandName == null ? (b.brandName == null ? 0 : -1) : 1;
                }
                return a.brandName.compareTo(b.brandName);
            }
            case 2: {
                return compareEntries((Receipt) p0, (Receipt) p1);
            }
            case 0: {
                // Natural order: leading spaces and zeros are skipped, digit runs compare by value
                String a = p0.toString();
                String b = p1.toString();
                int leftIndex = 0;
                int rightIndex = 0;
                while (true) {
                    char x = charOrNull(a, leftIndex);
                    char y = charOrNull(b, rightIndex);
                    // The counts restart in each pass of the outer loop and go back to 0 on a
                    // space, so they hold only zeros skipped since the last space in this pass;
                    // they are read only when both strings end in this pass.
                    int count_x = 0;
                    while (Character.isSpaceChar(x) || x == '0') {
                        if (x == '0') {
                            count_x++;
                        } else {
                            count_x = 0;
                        }
                        leftIndex++;
                        x = charOrNull(a, leftIndex);
                    }
                    int count_y = 0;
                    while (Character.isSpaceChar(y) || y == '0') {
                        if (y == '0') {
                            count_y++;
                        } else {
                            count_y = 0;
                        }
                        rightIndex++;
                        y = charOrNull(b, rightIndex);
                    }
                    // The run is read from substrings, so leftIndex and rightIndex do not move;
                    // after an equal run the outer loop steps through the same digits one char at
                    // a time.
                    if (Character.isDigit(x) && Character.isDigit(y)) {
                        int count = 0;
                        String tempA = a.substring(leftIndex);
                        String tempB = b.substring(rightIndex);
                        int tempAIndex = 0;
                        int tempBIndex = 0;
                        while (true) {
                            char digitA = charOrNull(tempA, tempAIndex);
                            char digitB = charOrNull(tempB, tempBIndex);
                            if (!Character.isDigit(digitA) && !Character.isDigit(digitB)) {
                                break;
                            }
                            // A run that ends first is shorter and thus smaller, whatever count
                            // holds: "9" against "12" sets count to 1 at 9 over 1, then hits the
                            // end of "9" and returns -1.
                            if (!Character.isDigit(digitA)) {
                                return -1;
                            }
                            if (!Character.isDigit(digitB)) {
                                return 1;
                            }
                            // count keeps the first differing digit, which decides between runs of
                            // equal length: "10" against "20" gives -1.
                            if (digitA < digitB) {
                                if (count == 0) {
                                    count = -1;
                                }
                            } else if (digitA > digitB) {
                                if (count == 0) {
                                    count = 1;
                                }
                            } else if (digitA == 0 && digitB == 0) {
                                break;
                            }
                            tempAIndex++;
                            tempBIndex++;
                        }
                        if (count != 0) {
                            return count;
                        }
                    }
                    // Both strings ended, so more zeros skipped in this last pass sorts later:
                    // "a0" against "a" returns 1, while "01" against "1" returns 0 because its
                    // leading zero was skipped in an earlier pass.
                    if (x == 0 && y == 0) {
                        return count_x - count_y;
                    }
                    // A string that has ended reads char 0 and so sorts before the longer one.
                    if (x < y) {
                        return -1;
                    }
                    if (x > y) {
                        return 1;
                    }
                    leftIndex++;
                    rightIndex++;
                }
            }
            default: {
                return compareEntries((Receipt) p0, (Receipt) p1);
            }
        }
    }

    /**
     * Neither Character.isDigit nor Character.isSpaceChar accepts char 0, so every scan above
     * stops at the end of its string.
     */
    public static char charOrNull(String a, int index) {
        if (index >= a.length()) {
            return 0;
        }
        return a.charAt(index);
    }
}
