/*
 * Builds the passcode pad. The constructor inflates the layout, gathers the four input indicators
 * into inputs and clears them. It attaches one PassKeyListener to all ten digit keys, a
 * DeleteKeyListener to delete, and a CloseClickListener to both the close button and the cancel
 * key, then sets the messages by mode. enteredCodes holds the digits, and updateInput keeps each
 * indicator's image in step with it. The instance must also be a PasscodeDialog, because the
 * constructor casts itself to one for the key listener and for mode 2's forgotten-passcode link.
 */
package app.modal;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.view.PassCodeInputView;

import org.apache.commons.lang.StringUtils;

/**
 * パスコード入力画面のViewクラス
 */
public class PinPadView extends RelativeLayout {

    public TextView upperMessage;
    public TextView middleMessage;
    public TextView lowerMessage;
    public ImageView closeButton;
    public PassCodeInputView inputOne;
    public PassCodeInputView inputTwo;
    public PassCodeInputView inputThree;
    public PassCodeInputView inputFour;
    public Button key1;
    public Button key2;
    public Button key3;
    public Button key4;
    public Button key5;
    public Button key6;
    public Button key7;
    public Button key8;
    public Button key9;
    public Button key0;
    /**
     * Replaced with a new empty list by clearInput; DeleteKeyListener removes digits from its end.
     */
    public List<String> enteredCodes; // 入力された番号リスト
    /**
     * 1 shows the new-passcode message, 2 shows the unlock message with the count and the
     * forgotten link, and any other value shows the normal input message.
     */
    public int mode; // 表示モード
    /**
     * Set only in mode 2; otherwise null, which keeps the middle message empty.
     */
    public String countText; // カウント
    /**
     * Set only in mode 1, from the same constructor argument that mode 2 uses as the count.
     */
    public String newCode; // 新規番号
    /**
     * Indicators in display order; index i shows whether digit i+1 has been entered.
     */
    public List<PassCodeInputView> inputs;

    /**
     * コンストラクタ
     *
     * @param context   コンテキスト
     * @param pMode     モード
     * @param pCountStr カウンタ
     */
    public PinPadView(Context context, int pMode, String pCountStr) {
        super(context);
        mode = pMode;
        // pCountStr means different things by mode and is dropped for any other mode.
        if (mode == 2) {
            countText = pCountStr;
        } else if (mode == 1) {
            newCode = pCountStr;
        }
        // Throws ClassCastException unless this object is a PasscodeDialog.
        final PasscodeDialog dialog = (PasscodeDialog) this;
        final Context mPinPadViewContext = getContext();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_pass_lock, this, true);
        closeButton = findViewById(R.id.dialog_header_close_button);
        closeButton.setOnClickListener(new CloseClickListener(this));
        closeButton.setVisibility(VISIBLE);

        upperMessage = findViewById(R.id.pass_lock_message_upper);
        middleMessage = findViewById(R.id.pass_lock_message_middle);
        lowerMessage = findViewById(R.id.pass_lock_message_lower);

        inputOne = findViewById(R.id.pass_lock_letters_one);
        inputTwo = findViewById(R.id.pass_lock_letters_two);
        inputThree = findViewById(R.id.pass_lock_letters_three);
        inputFour = findViewById(R.id.pass_lock_letters_four);

        // Must be filled before clearInput runs, since clearInput walks this list.
        inputs = new ArrayList<>();
        inputs.add(inputOne);
        inputs.add(inputTwo);
        inputs.add(inputThree);
        inputs.add(inputFour);

        clearInput();

        key1 = findViewById(R.id.pass_lock_keys_1);
        key2 = findViewById(R.id.pass_lock_keys_2);
        key3 = findViewById(R.id.pass_lock_keys_3);
        key4 = findViewById(R.id.pass_lock_keys_4);
        key5 = findViewById(R.id.pass_lock_keys_5);
        key6 = findViewById(R.id.pass_lock_keys_6);
        key7 = findViewById(R.id.pass_lock_keys_7);
        key8 = findViewById(R.id.pass_lock_keys_8);
        key9 = findViewById(R.id.pass_lock_keys_9);
        key0 = findViewById(R.id.pass_lock_keys_0);

        // One listener serves all the digit keys and reads the pressed key's label, so each key's
        // text must be its digit.
        PassKeyListener keyListener = new PassKeyListener(dialog);
        key1.setOnClickListener(keyListener);
        key2.setOnClickListener(keyListener);
        key3.setOnClickListener(keyListener);
        key4.setOnClickListener(keyListener);
        key5.setOnClickListener(keyListener);
        key6.setOnClickListener(keyListener);
        key7.setOnClickListener(keyListener);
        key8.setOnClickListener(keyListener);
        key9.setOnClickListener(keyListener);
        key0.setOnClickListener(keyListener);

        ImageButton keyDel = findViewById(R.id.pass_lock_keys_delete);
        keyDel.setOnClickListener(new DeleteKeyListener(PinPadView.this));

        Button keyCancel = findViewById(R.id.pass_lock_keys_cancel);
        // Cancel behaves the same as the header close button.
        keyCancel.setOnClickListener(new CloseClickListener(PinPadView.this));

        if (mode == 1) {
            upperMessage.setText(getContext().getString(R.string.pass_lock_setting_message_new));
        } else if (mode == 2) {
            upperMessage.setText(getContext().getString(R.string.pass_unlock_input_message));
        } else {
            upperMessage.setText(getContext().getString(R.string.pass_lock_input_message_normal));
        }
        middleMessage.setText("");

        lowerMessage.setText("");

        ((BaseActivity) mPinPadViewContext).sendGoogleAnalyticsScreenName(((BaseActivity) mPinPadViewContext).getString(R.string.ga_screen_id_passcode_input));

        // StringUtils.isEmpty treats null as empty, so only mode 2 shows a count; for example "3"
        // replaces every XXXX in the resource text.
        if (!StringUtils.isEmpty(countText)) {
            String acceptCountText = getContext().getString(R.string.pass_unlock_accept_count_message);
            middleMessage.setText(acceptCountText.replace("XXXX", countText));
        }

        if (mode == 2) {
            // Stored on the dialog's messageText field, and the underline flag is added to the
            // text's existing paint flags.
            dialog.messageText = findViewById(R.id.pass_lock_message_under);
            dialog.messageText.setPaintFlags(dialog.messageText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            dialog.messageText.setText(getContext().getString(R.string.pass_unlock_passcode_forget));
            dialog.messageText.setOnClickListener(new ForgetPasscodeClickListener(dialog));
        }

    }


    /**
     * 入力された番号を反映
     *
     * @param index   位置
     * @param chinled true or false
     */
    public void updateInput(final int index, boolean chinled) {
        // index must be 0 to 3 for the four indicators; chinled true shows the entered image and
        // false shows the blank one.
        inputs.get(index).setEntered(chinled);
        PassCodeInputView input = inputs.get(index);
        input.setImageResource(input.entered ? R.drawable.pass_lock_input : R.drawable.pass_lock_blank);
    }

    /**
     * 入力番号をクリア
     */
    public void clearInput() {
        // Resets the code list before blanking each indicator, so the list and the indicators stay
        // in step.
        enteredCodes = null;
        enteredCodes = new ArrayList<>();
        for (int i = 0; i < inputs.size(); i++) {
            updateInput(i, false);
        }
    }

    /**
     * パスコードを保持するデータクラス
     */
    public class PassCodeData {
        public String code;

        /**
         * コンストラクタ
         *
         * @param code passcode
         */
        public PassCodeData(String code) {
            this.code = code;
        }
    }

    /**
     * パスコード画面のイベントクラス
     */
    public class PassCodeEvent {
        /**
         * CloseClickListener posts type 1 for a close or cancel tap.
         */
        public int type;
        /**
         * The pad's mode at the time the event was created.
         */
        public int mode;

        /**
         * コンストラクタ
         *
         * @param pType イベント種別
         * @param pMode モード
         * @param count カウント
         */
        public PassCodeEvent(int pType, int pMode, String count) {
            this.type = pType;
            this.mode = pMode;
        }
    }

}
