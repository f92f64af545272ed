/*
 * Converts one value type, chosen by kind, between model objects and the numbers stored in the
 * database. convert picks the direction by testing whether the value already has the model type.
 * Kinds 2 and 3 share the Date branches when writing, since java.sql.Date is a Date.
 */
package app.converter;

import java.util.Calendar;
import java.util.Date;

/**
 * モデルの型とデータベースの値を相互に変換します。<br>
 * <p>種別 0:Boolean(1/0) 1:Calendar 2:java.util.Date 3:java.sql.Date(いずれもミリ秒のLong)</p>
 */
public class TypeConverter {

    public final int kind;

    public TypeConverter(int kind) {
        this.kind = kind;
    }

    /**
     * 値がモデルの型であればデータベースの値へ、そうでなければモデルの型へ変換します。
     * @param value 変換する値
     * @return 変換した値
     */
    public Object convert(Object value) {
        // An Integer 1 with kind 0 is not a Boolean, so it goes to fromDatabaseValue and comes
        // back as true.
        if (isModelValue(value)) {
            return toDatabaseValue(value);
        }
        return fromDatabaseValue(value);
    }

    /**
     * モデルの値をデータベースの値に変換します。{@code null}は{@code null}のままです。
     */
    public Object toDatabaseValue(Object value) {
        if (value == null) {
            return null;
        }
        switch (kind) {
            case 0:
                return ((Boolean) value) ? 1 : 0;
            case 1:
                return ((Calendar) value).getTimeInMillis();
            default:
                return ((Date) value).getTime();
        }
    }

    /**
     * データベースの値をモデルの値に変換します。{@code null}はBooleanでは{@code false}、それ以外では{@code null}です。
     */
    public Object fromDatabaseValue(Object value) {
        if (value == null) {
            return kind == 0 ? Boolean.FALSE : null;
        }
        // Any non-null value must be a Number or this cast throws; for booleans every nonzero
        // value, such as 2 or -1, becomes true.
        long number = ((Number) value).longValue();
        switch (kind) {
            case 0:
                return number != 0;
            case 1:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(number);
                return calendar;
            case 2:
                return new Date(number);
            default:
                return new java.sql.Date(number);
        }
    }

    private boolean isModelValue(Object value) {
        switch (kind) {
            case 0:
                return value instanceof Boolean;
            case 1:
                return value instanceof Calendar;
            default:
                return value instanceof Date;
        }
    }
}
