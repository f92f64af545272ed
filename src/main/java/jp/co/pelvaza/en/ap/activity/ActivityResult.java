package jp.co.pelvaza.en.ap.activity;

import android.content.Intent;

/**
 * Holds the result code and data delivered to onActivityResult.
 */
public final class ActivityResult  {
    /**
     * Both values are stored as given. data may be null when the finished activity set no result
     * Intent.
     */
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    /**
     * @return resultCode set by the Activity that was finished
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * @return data {@link Intent} set by the Activity that was finished
     */
    public Intent getData() {
        return data;
    }
}
