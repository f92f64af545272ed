/*
 * Shows the description argument with a single OK button that finishes the host activity.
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

import jp.co.talvito.smart_receipt.R;

// +----------------------------------------------------------------------
// | FinishActivityDialog
// +----------------------------------------------------------------------

public class FinishActivityDialog extends BaseDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Arguments must be set; a missing description appears as the literal text null.
        StringBuffer descriptionBuffer = BufferUtils.toBuffer(this.getArguments().getString("description"));

        LayoutInflater inflater = (LayoutInflater) this.getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // カスタマイズレイアウトの設定
        View customView = inflater.inflate(R.layout.dialog_message, null);

        //メッセージの追加
        TextView dialogMesssageText = (TextView) customView.findViewById(R.id.dialog_message_text);
        dialogMesssageText.setText(descriptionBuffer.toString());

        // The message reaches the AlertDialog only through setView, and BaseDialog still resizes
        // the window to the full display in onActivityCreated.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getLifecycleActivity());
        builder
            .setView(customView)
            .setPositiveButton(this.getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The activity is finished directly. The AlertDialog closes on its own after
                    // the click, and the fragment goes away with the finished host.
                    getLifecycleActivity().finish();
                }
            });

        return builder.create();
    }
}
