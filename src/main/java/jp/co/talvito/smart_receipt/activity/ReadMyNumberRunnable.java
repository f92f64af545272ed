/*
 * Runnable that applies one of two states to a ReadMyNumberActivity: mode 0 applies the success
 * state, and any other mode applies the unmatched-requirement state.
 */
package jp.co.talvito.smart_receipt.activity;

public final class ReadMyNumberRunnable implements Runnable {
    public final ReadMyNumberActivity activity;
    public final int mode;

    public ReadMyNumberRunnable(ReadMyNumberActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.applySuccessState();
                return;
            default:
                activity.applyUnmatchRequirementState();
        }
    }
}
