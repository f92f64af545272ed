/*
 * Callback that a CouponAlertDialog invokes when its OK button is pressed.
 */
package app.dialog;

import java.util.EventListener;

public interface CouponAlertListener extends EventListener {
    void doPositiveClickOnCouponAlert();
}
