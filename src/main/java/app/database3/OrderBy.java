/*
 * Holds one sort column and its direction for an ORDER BY clause.
 */
package app.database3;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class OrderBy {
    public String columnName;
    public boolean ascending;
}
