/*
 * Holds one column test for a query: the column name, an operator, a value and an optional
 * conjunction that ConditionGroup uses to join it to the next condition.
 */
package app.db.query;

public class Condition {
    public String columnName;
    public String operator;
    public String conjunction;
    public Object value;
    public Condition equalTo(Object value) {
        this.operator = "=";
        this.value = value;
        return this;
    }


    public Condition(String columnName) {
        if (columnName == null) {
            throw new IllegalArgumentException("Column " + columnName + " cannot be null");
        }
        this.columnName = columnName;
    }

    /**
     * The operator is padded with spaces, and ConditionGroup trims it to recognise the null tests
     * and append no value after them.
     */
    public Condition isNotNull() {
        operator = String.format(" %1s ", "IS NOT NULL");
        return this;
    }

    public Condition isNull() {
        operator = String.format(" %1s ", "IS NULL");
        return this;
    }
}
