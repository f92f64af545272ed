/*
 * Receipt with only the BaseReceipt fields and their equality.
 */
package app.database.table;

public class SimpleReceipt extends BaseReceipt {}
