// Stand-in for the B4A runtime's modal dialogs (no registry serves it): a dialog shows, then the main thread's
// message loop runs until the user answers it.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    private static final ArrayList<Dialog> open = new ArrayList<>();

    /** Shows the dialog and runs the message loop until it is dismissed. */
    public static void showAndWait(Dialog dialog) {
        final boolean[] done = {false};
        dialog.setOnDismissListener(d -> done[0] = true);
        open.add(dialog);
        dialog.show();
        try {
            while (!done[0])
                if (!runOneMessage())
                    SystemClock.sleep(5);
        } finally {
            open.remove(dialog);
        }
    }

    /** Shows a dialog with the buttons whose texts aren't empty; returns the button pressed, or the cancel answer. */
    public static int showAndWait(AlertDialog.Builder b, String positive, String cancel, String negative) {
        final int[] result = {DialogInterface.BUTTON_NEUTRAL};
        DialogInterface.OnClickListener click = (d, which) -> result[0] = which;
        if (positive.length() > 0)
            b.setPositiveButton(positive, click);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, click);
        if (negative.length() > 0)
            b.setNegativeButton(negative, click);
        showAndWait(b.create());
        return result[0];
    }

    /** Runs the messages that are due now (B4A's DoEvents). */
    public static void doEvents() {
        for (int i = 0; i < 100 && runOneMessage(); i++) ;
    }

    private static boolean runOneMessage() {
        try {
            MessageQueue queue = Looper.myQueue();
            Field messages = MessageQueue.class.getDeclaredField("mMessages");
            messages.setAccessible(true);
            synchronized (queue) {
                Message m = (Message) messages.get(queue);
                if (m != null && m.getTarget() == null) { // a barrier: only asynchronous messages pass it
                    Field nextField = Message.class.getDeclaredField("next");
                    nextField.setAccessible(true);
                    do
                        m = (Message) nextField.get(m);
                    while (m != null && !m.isAsynchronous());
                }
                if (m == null || m.getWhen() > SystemClock.uptimeMillis())
                    return false;
            }
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            Message m = (Message) next.invoke(queue);
            m.getTarget().dispatchMessage(m);
            return true;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void dismiss(boolean onPause) {
        isDismissing = true;
        for (Dialog d : new ArrayList<>(open))
            d.dismiss();
    }
}
