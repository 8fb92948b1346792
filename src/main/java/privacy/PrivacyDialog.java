/*
 * Modal consent dialog that fills the width, has no title and ends only through its two buttons.
 * The agree button goes to ToolClickDispatcher kind 8, which is given this dialog; the disagree
 * button is handled inline here.
 */
package privacy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.chat.ToolClickDispatcher;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;

/**
 * First-run consent dialog. Agree runs ToolClickDispatcher's default action (saves the consent,
 * closes, then listener.onAgree); disagree closes and calls listener.onDisagree.
 */
public class PrivacyDialog extends Dialog {
    public static final int DEFAULT_MODE = 0;
    public PrivacyDialogListener listener;

    public interface PrivacyDialogListener {
        void onAgree();

        void onDisagree();
    }

    public PrivacyDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        // Together these two calls keep back presses and outside taps from closing the dialog, so
        // neither callback can be bypassed that way.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.btnPrivacyAgree).setOnClickListener(new ToolClickDispatcher(this, 8));
        findViewById(R.id.btnPrivacyDisagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback; with no listener set, the button only closes the
                // dialog.
                dismiss();
                if (listener != null) {
                    listener.onDisagree();
                }
            }
        });
    }
}
