// Stand-in for es.dmoral.toasty.Toasty (the Toasty library), which no registry here serves.
// Only the members the app calls: error(...) and success(...) with a context, a message and a
// duration, and the two duration constants. Both return a plain android.widget.Toast carrying
// the message; show() on it displays it like any toast. A null message (some exceptions have
// none) gives an empty toast rather than a toast with no text, which the system refuses to show.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    private Toasty() {
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message == null ? "" : message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message == null ? "" : message, duration);
    }
}
