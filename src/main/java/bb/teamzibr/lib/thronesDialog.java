/*
 * Base for dialogs that use the app theme, shrink to their content and sit centered on a
 * transparent background. The screen behind is dimmed by 70%, and then subclasses build their
 * content in init.
 */
package bb.teamzibr.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import bb.teamzibr.template.R;

public abstract class thronesDialog extends Dialog {

    public thronesDialog(Context context) {
        super(context, R.style.BaseAppTheme);

        //set the dialogs window to a reasonable size
        Window dialogWindow = getWindow();
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setLayout(width, height);
        dialogWindow.setGravity(Gravity.CENTER);

        // A transparent window background means only the content the subclass lays out is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //set the dim amount for the background of the dialog
        WindowManager.LayoutParams lpDialogWindow = dialogWindow.getAttributes();
        float dimAmount = 0.7f;
        lpDialogWindow.dimAmount = dimAmount;
        // This assigns the flags rather than ORing them in, so any flags already set are replaced
        // by dimming alone.
        lpDialogWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(lpDialogWindow);

        // This runs after the window setup but before subclass field initializers, so an override
        // that reads subclass fields sees default values.
        init();
    }

    protected abstract void init();
}
