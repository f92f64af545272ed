/*
 * Stores the cooperation flag from an OCR cooperation inquiry response in shared preferences.
 * process casts the response and returns early on null. Otherwise it writes the flag as the string
 * "true" or "false" under the key "cooperated" and commits synchronously.
 */
package app.sync;

import static app.sync2.AppUtils.logDebug;

import android.content.Context;
import android.content.SharedPreferences;

import app.api.AbstractApiHandler;
import app.util.SharedPrefs;

import jp.co.talvito.smart_receipt.api.entity.OcrCooperationInquiryResponse;

// OCR連携照会API
public class CooperationSyncTask extends AbstractApiHandler {

    @Override
    public void process(Object response) {
        logDebug("start");
        OcrCooperationInquiryResponse res = (OcrCooperationInquiryResponse) response;
        if (res == null) {
            return;
        }
        Boolean isLinked = res.getCooperated();

        // プリファレンスに書き込む
        Context action = this.context;
        SharedPreferences.Editor writer = SharedPrefs.getEditor(action);
        String dataToSave = isLinked.toString();
        writer.putString("cooperated", dataToSave);
        writer.commit();
    }

}
