/*
 * Shows a notice with a title, an info text and a single button, all set in the app typeface. The
 * button only dismisses the dialog.
 */
package bb.teamzibr.application.selector.rate;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bb.teamzibr.application.Util;
import bb.teamzibr.lib.thronesDialog;
import bb.teamzibr.template.R;

public class AlreadyRatedDialog extends thronesDialog {
    private TextView mTextTitle;
    private TextView mTextInfo;
    private Button mButtonYes;

    public AlreadyRatedDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // The content view must be set before the lookups below, because findViewById searches the
        // inflated layout.
        setContentView(R.layout.dialog_rated_already);
        mTextTitle = findViewById(R.id.text_title);
        mTextInfo = findViewById(R.id.text_info);
        mButtonYes = findViewById(R.id.button_yes);

        mTextTitle.setTypeface(Util.getAppTypeface(getContext()));
        mTextInfo.setTypeface(Util.getAppTypeface(getContext()));
        mButtonYes.setTypeface(Util.getAppTypeface(getContext()));

        mButtonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
