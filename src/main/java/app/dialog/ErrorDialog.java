/*
 * Shows a full-screen error panel from component_error over a translucent white background. The
 * back key, the header container and a tap anywhere on the error view each ask the host
 * BaseActivity to show its finish-app dialog. It builds its own Dialog instead of calling the base
 * onCreateDialog, so the base close button, the customizeDialog hook and the animation are not
 * applied.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;

// +----------------------------------------------------------------------
// | エラーダイアログ
// +----------------------------------------------------------------------

public class ErrorDialog extends BaseDialog {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Dialog作成
        final Dialog dialog = new Dialog(this.getLifecycleActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setBackgroundDrawableResource(R.color.AppBackWhiteAlpha);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.component_error);

        // ▼戻るキー押下時
         dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-down half of a back press triggers the call, so one press asks
                // once. Returning false leaves the event to the dialog's default back handling.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    ((BaseActivity) getLifecycleActivity()).showFinishAppDialog();
                }
                return false;
            }
         });

        // ヘッダータイトル作成
        TextView headerTitle = (TextView) dialog.findViewById(R.id.dialog_header_title);
        headerTitle.setText(this.getString(R.string.dialog_error_title));

            // The whole header container acts as the close control.
            RelativeLayout closeButtonContainer = (RelativeLayout) dialog.findViewById(R.id.dialog_header_container);
            closeButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getLifecycleActivity()).showFinishAppDialog();
            }
        });


        //   ▼ダイアログ表示の為にこのActivityのレイアウト部分をボタンとしてみなす
       dialog.findViewById(R.id.error_dialog_view).setOnClickListener(new View.OnClickListener() {
          // Treating the entire error view as a button means a tap anywhere on the panel reaches
          // the host.
          @Override
          public void onClick(View v) {
              ((BaseActivity) getLifecycleActivity()).showFinishAppDialog();
          }
       });

    return dialog;
    }

    // ▼ DialogをCustomizeすることが可能
    @Override
    public void customizeDialog(Dialog dialog) {
    }
}
