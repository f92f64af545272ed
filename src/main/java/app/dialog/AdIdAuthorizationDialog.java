/*
 * Asks whether the advertising identifier may be used and saves the answer in encrypted shared
 * preferences under the key ad_id_authorization_type. Allow stores optInValue and then asks the
 * host activity, cast to BaseActivity, to load the identifier. Deny stores only optOutValue, so
 * this dialog starts no identifier load. The message comes from a string resource, so the dialog
 * needs no arguments.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.util.SharedPrefs;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;

// +----------------------------------------------------------------------
// | AdIdAuthorizationDialog
// +----------------------------------------------------------------------

public class AdIdAuthorizationDialog extends BaseDialog {

    // 同意の値
    public String optInValue = "optIn";
    // 拒否の値
    public String optOutValue = "optOut";

    /**
     * A public no-argument constructor lets the fragment framework recreate the dialog when the
     * host is rebuilt, for example on rotation.
     */
    public AdIdAuthorizationDialog() {
        super();
    }

    /**
     * Dialogを作成する
     * @param savedInstanceState
     * @return Dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The inflater comes from the host activity, so this must run while the fragment is
        // attached; getLifecycleActivity returns null otherwise.
        LayoutInflater inflater = (LayoutInflater) this.getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View customView = inflater.inflate(R.layout.dialog_message, null);

        // 表示文言を設定する
        TextView dialogMesssageText = (TextView) customView.findViewById(R.id.dialog_message_text);
        dialogMesssageText.setText(this.getString(R.string.dialog_message_ad_id));

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getLifecycleActivity());
        builder
                .setView(customView)
                .setCancelable(false)
                .setPositiveButton(this.getString(R.string.dialog_ad_id_allow), new DialogInterface.OnClickListener() {
                    // Stores the opt-in value before loading the ad identifier, since
                    // callAdIdentifier sends the id only when the stored consent is opt-in; the
                    // activity cast assumes the host extends BaseActivity.
                    public void onClick(DialogInterface dialog, int which) {
                        // AdID利用同意を保存する
                        SharedPrefs.putEncryptedString(getLifecycleActivity().getApplicationContext(), "ad_id_authorization_type", optInValue);
                        // AdIdの利用が同意された場合アドIDを読み込む
                        ((BaseActivity) getLifecycleActivity()).callAdIdentifier();

                        dialog.dismiss();
                    }
                }).setNegativeButton(this.getString(R.string.dialog_ad_id_deny), new DialogInterface.OnClickListener() {
                    // Saves only the refusal, so a later read of ad_id_authorization_type sees
                    // optOutValue and this dialog requests no identifier.
                    public void onClick(DialogInterface dialog, int which) {

                        // AdID利用拒否を保存する
                        SharedPrefs.putEncryptedString(getLifecycleActivity().getApplicationContext(), "ad_id_authorization_type", optOutValue);

                        dialog.dismiss();
                    }
                });

        return builder.create();
    }
}
