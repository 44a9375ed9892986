// Stand-in for TastyToast (not served here): a toast whose colour tells its type, shown at once.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class TastyToast {

    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;
    public static final int CONFUSING = 4;

    /** Shows the text for length (LENGTH_SHORT or LENGTH_LONG) on the colour of type, and returns the toast. */
    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length);
        TextView view = new TextView(context);
        view.setText(msg);
        view.setTextColor(Color.WHITE);
        view.setPadding(32, 16, 32, 16);
        view.setBackgroundColor(type == SUCCESS ? 0xFF2E7D32 : type == WARNING ? 0xFFE65100
                : type == ERROR ? 0xFFC62828 : type == CONFUSING ? 0xFF6A1B9A : 0xFF424242);
        toast.setView(view);
        toast.show();
        return toast;
    }
}
