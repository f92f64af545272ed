/*
 * Fills the inherited converters map with a TypeConverter for Boolean and three date types; each
 * new instance is then passed to SmartReceiptMapping, which registers entity classes on it.
 */
package receipt.mapping;

import app.converter.TypeConverter;

import java.sql.Date;
import java.util.Calendar;

public final class DefaultMapper extends QueryRequest {

    public static final int mappingId;

    static {
        mappingId = 0;
        converters.put(Boolean.class, new TypeConverter(0));
        converters.put(Date.class, new TypeConverter(3));
        converters.put(java.util.Date.class, new TypeConverter(2));
        converters.put(Calendar.class, new TypeConverter(1));
    }

    public DefaultMapper() {
        new SmartReceiptMapping(this);
    }
}
