/*
 * Asks the user to rate, using two buttons set in the app typeface. The No button only dismisses
 * the dialog. The Yes button does nothing until setAction gives it a handler.
 */
package bb.teamzibr.application.selector.rate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bb.teamzibr.application.Util;
import bb.teamzibr.lib.thronesDialog;
import bb.teamzibr.template.R;

public class RateDialog extends thronesDialog {
    private TextView mTextTitle;
    private TextView mTextInfo;
    private Button mButtonYes;
    private Button mButtonNo;

    public RateDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_rate);
        mTextTitle = findViewById(R.id.text_title);
        mTextInfo = findViewById(R.id.text_info);
        mButtonYes = findViewById(R.id.button_yes);
        mButtonNo = findViewById(R.id.button_no);

        mTextTitle.setTypeface(Util.getAppTypeface(getContext()));
        mTextInfo.setTypeface(Util.getAppTypeface(getContext()));
        mButtonYes.setTypeface(Util.getAppTypeface(getContext()));
        mButtonNo.setTypeface(Util.getAppTypeface(getContext()));

        // Only No is wired here, and Yes waits for setAction.
        mButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Uses mButtonYes, which init assigns, so this must run after init. A null listener still
     * dismisses, a second call replaces the earlier handler, and the dialog is returned so calls
     * can be chained.
     */
    public RateDialog setAction(@Nullable final View.OnClickListener listener) {
        mButtonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismisses after the caller's listener, so the listener runs while the dialog is
                // still showing.
                dismiss();
            }
        });

        return this;
    }
}
