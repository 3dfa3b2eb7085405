package i3;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A plain message dialog showing the given layout.
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context, int layout) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
    }
}
