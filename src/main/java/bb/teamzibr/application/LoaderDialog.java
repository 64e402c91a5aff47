/*
 * Shows a loading dialog driven by a 16-second countdown that ticks every 800 ms. Each tick
 * animates trailing dots and, later, switches the label text. Once under 8 seconds remain, each
 * tick runs the action given to setOnFinishAction. When the countdown ends, the dialog dismisses
 * itself if still showing.
 */
package bb.teamzibr.application;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.TextView;

import bb.teamzibr.template.R;

public class LoaderDialog extends Dialog{

    private Context mContext;
    private TextView loadingText,appNameLoader,dots;
    private Runnable mOnFinishAction;

    /**
     * Only this constructor inflates the layout and starts the timer; the other two leave the text
     * views unset.
     */
    public LoaderDialog(Context context) {
        super(context,R.style.BaseAppTheme);
        mContext = context;

        setContentView(R.layout.dialog_loader);
        loadingText = findViewById(R.id.text_load);
        appNameLoader = findViewById(R.id.app_title);
        dots = findViewById(R.id.text_dots);

        loadingText.setTypeface(Util.getAppTypeface(mContext));
        appNameLoader.setTypeface(Util.getAppTypeface(mContext));
        dots.setTypeface(Util.getAppTypeface(mContext));

        int loaderTimerInit = 16000;
        new CountDownTimer(loaderTimerInit, 800) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Cycles the dots by tick index: with 15200 ms left, 15200 / 800 = 19 and 19 % 3 =
                // 1, giving two dots.
                if ((millisUntilFinished / 800) % 3 == 0) {
                    dots.setText("...");
                } else if ((millisUntilFinished / 800) % 3 == 1) {
                    dots.setText("..");
                } else {
                    dots.setText(".");
                }

                if (millisUntilFinished < 12000) {
                    loadingText.setText("Loading elements");
                }
                // Runs on every tick below 8000 ms, not just once, so the action must be set
                // before that point and tolerate repeated calls.
                if (millisUntilFinished < 8000 && mOnFinishAction != null) {
                    mOnFinishAction.run();
                }
            }

            @Override
            public void onFinish() {
                if (LoaderDialog.this.isShowing()) {
                    try {
                        dismiss();
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }.start();

    }

    public LoaderDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoaderDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Not calling super keeps back presses from cancelling the dialog.
     */
    @Override
    public void onBackPressed() {
        setCancelable(false);
    }

    public void setOnFinishAction(Runnable onFinishAction) {
        mOnFinishAction = onFinishAction;
    }
}
