/*
 * Builds a WHERE-style SQL string from a list of Condition objects and keeps it in the inherited
 * query buffer. Adding conditions through addCondition or addConditions sets queryDirty, so the
 * next getQuery call rebuilds the text; otherwise the earlier text is returned unchanged. Each
 * condition becomes its column and operator followed, except for IS NULL and IS NOT NULL, by a
 * value that a registered TypeConverter may convert first. The value is then SQL-escaped unless it
 * is a Number or the "?" placeholder.
 */
package app.db.query;

import android.database.DatabaseUtils;

import builder.Joiner;
import app.converter.TypeConverter;
import receipt.mapping.FlowManager;
import structure.Model;
import structure.Table;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup<ModelClass extends Model> extends Joiner<ConditionGroup<ModelClass>> {
    public String queryPrefix;
    /**
     * Kept in insertion order, which is the order the conditions appear in the query.
     */
    public List<Condition> conditions = new ArrayList<>();
    public Table<ModelClass> table;
    public boolean queryDirty = false;
    /**
     * When true, values are written as given, with no converter lookup.
     */
    public boolean skipTypeConversion = false;
    /**
     * Used between two conditions when the earlier one's own conjunction is null or empty.
     */
    public String defaultConjunction = "AND";

    public ConditionGroup<ModelClass> addCondition(Condition condition) {
        conditions.add(condition);
        queryDirty = true;
        return this;
    }

    public ConditionGroup(Class cls, Condition... conditions) {
        this.table = FlowManager.getTable(cls);
        addConditions(conditions);
    }

    @Override
    public String getQuery() {
        // Rebuilds when a condition was added since the last build or when nothing has been built
        // yet.
        if (queryDirty || (this.query.length() == 0)) {
            queryDirty = false;
            this.query = new StringBuilder();
            if (queryPrefix != null) {
                this.query.append(queryPrefix);
            }
            int numberOfConditions = conditions.size();
            for (int y = 0; y < numberOfConditions; y++) {
                Condition condition = conditions.get(y);
                appendColumn(condition.columnName).query.append(condition.operator);
                // The null tests take no value, so the trimmed operator is compared to skip the
                // value part.
                if (!"IS NOT NULL".equals(condition.operator.trim()) &&
                        !"IS NULL".equals(condition.operator.trim())) {
                    Object value = condition.value;
                    if (!skipTypeConversion && value != null) {
                        TypeConverter typeConverter = FlowManager.converterFor(value.getClass());
                        if (typeConverter != null) {
                            value = typeConverter.convert(value);
                        }
                    }
                    String valueString = String.valueOf(value);
                    // Example: value 5 stays 5, text abc becomes 'abc' with quotes, and "?" stays
                    // bare as a bind placeholder; a null value becomes the quoted text 'null'.
                    if (!(value instanceof Number) && !valueString.equals("?")) {
                        valueString = DatabaseUtils.sqlEscapeString(String.valueOf(value));
                    }
                    this.query.append(valueString);
                }

                // No conjunction follows the last condition, so three conditions under the default
                // give a AND b AND c.
                if (y < numberOfConditions - 1) {
                    boolean overrideConjunction = condition.conjunction != null && condition.conjunction.length() > 0;
                    appendConjunction(overrideConjunction ? condition.conjunction : defaultConjunction);
                }
            }
        }
        return this.query.toString();
    }

    public ConditionGroup addConditions(Condition... conditions) {
        // An empty argument list leaves queryDirty as it was.
        if (conditions.length > 0) {
            for (Condition condition : conditions) {
                addCondition(condition);
            }

            queryDirty = true;
        }
        return this;
    }
}
