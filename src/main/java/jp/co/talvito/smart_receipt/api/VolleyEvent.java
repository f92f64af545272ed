/*
 * Pairs an outcome kind with an HTTP status code; Lombok generates the all-field constructor,
 * accessors, equals and hashCode.
 */
package jp.co.talvito.smart_receipt.api;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class VolleyEvent {

    public static enum VolleyEventType {
        SUCCESS, API_ERROR, AUTH_ERROR, ERROR;
    }

    private VolleyEventType eventType;

    private int statusCode;
}
