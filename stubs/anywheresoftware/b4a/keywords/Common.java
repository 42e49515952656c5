// Stand-in for the B4A runtime's keywords (no registry serves it): the functions and constants that
// generated code calls as Common.xxx.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static float Density = 1f;
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    public static final anywheresoftware.b4a.keywords.Regex Regex = new anywheresoftware.b4a.keywords.Regex();

    public static class Colors {
        public static final int Black = android.graphics.Color.BLACK;
        public static final int White = android.graphics.Color.WHITE;
        public static final int Transparent = android.graphics.Color.TRANSPARENT;

        public static int RGB(int r, int g, int b) {
            return android.graphics.Color.rgb(r, g, b);
        }
    }

    public static class Typeface {
        public static final android.graphics.Typeface SANS_SERIF = android.graphics.Typeface.SANS_SERIF;
        public static final int STYLE_NORMAL = android.graphics.Typeface.NORMAL;

        public static android.graphics.Typeface CreateNew(android.graphics.Typeface family, int style) {
            return android.graphics.Typeface.create(family, style);
        }
    }

    public static class Gravity {
        public static final int FILL = android.view.Gravity.FILL;
        public static final int CENTER_VERTICAL = android.view.Gravity.CENTER_VERTICAL;
        public static final int CENTER_HORIZONTAL = android.view.Gravity.CENTER_HORIZONTAL;
    }

    public static class Bit {
        public static int Or(int a, int b) {
            return a | b;
        }
    }

    public static class DialogResponse {
        public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
        public static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;
        public static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
    }

    public static class KeyCodes extends anywheresoftware.b4a.keywords.constants.KeyCodes {
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }

    /** The last exception, whose message reads "class: message". */
    public static class ExceptionWrapper extends AbsObjectWrapper<Exception> {
        public String getMessage() {
            return getObject().toString();
        }
    }

    public static class LayoutValues {
        public int Width, Height;
        public float Scale;

        public double getApproximateScreenSize() {
            return Math.sqrt(Width * Width + Height * Height) / 160 / Scale;
        }
    }

    public static int DipToCurrent(int length) {
        return Math.round(length * BALayout.getDeviceScale());
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getWidth() * percent / 100);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getHeight() * percent / 100);
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        android.util.DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
        LayoutValues lv = new LayoutValues();
        lv.Width = dm.widthPixels;
        lv.Height = dm.heightPixels;
        lv.Scale = dm.density;
        return lv;
    }

    public static BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        anywheresoftware.b4a.objects.streams.File.InputStreamWrapper in = File.OpenInput(dir, fileName);
        try {
            BitmapWrapper b = new BitmapWrapper();
            b.setObject(BitmapFactory.decodeStream(in.getObject()));
            return b;
        } finally {
            in.Close();
        }
    }

    public static ExceptionWrapper LastException(BA ba) {
        ExceptionWrapper e = new ExceptionWrapper();
        e.setObject(ba.getLastException());
        return e;
    }

    public static Object Sender(BA ba) {
        return ba.getSender();
    }

    public static void Log(String message) {
        android.util.Log.i("B4A", message);
    }

    public static void ToastMessageShow(String message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void DoEvents() {
        anywheresoftware.b4a.Msgbox.doEvents();
    }

    public static void Msgbox(String message, String title, BA ba) {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    /** Shows the dialog and waits for the user's answer: POSITIVE, CANCEL or NEGATIVE. */
    public static int Msgbox2(String message, String title, String positive, String cancel, String negative, Bitmap icon, BA ba) {
        // The icon is ignored and no icon is shown, unlike B4A, which shows the bitmap in the
        // dialog's title when it is not Null.
        return anywheresoftware.b4a.Msgbox.showAndWait(new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message), positive, cancel, negative);
    }

    /** Lets the user pick one item; returns its index, or CANCEL. */
    public static int InputList(anywheresoftware.b4a.objects.collections.List items, String title, int checkedItem, BA ba) {
        // This stub ignores checkedItem and shows a plain list with no item marked, unlike B4A,
        // which marks the item at checkedItem as already chosen.
        CharSequence[] texts = new CharSequence[items.getSize()];
        for (int i = 0; i < texts.length; i++)
            texts[i] = String.valueOf(items.Get(i));
        final int[] result = {DialogResponse.CANCEL};
        anywheresoftware.b4a.Msgbox.showAndWait(new AlertDialog.Builder(ba.context).setTitle(title)
                .setItems(texts, (d, which) -> result[0] = which).create());
        return result[0];
    }

    /**
     * Only a Class works here because the argument is cast to Class, unlike B4A, which also takes
     * the activity's name as a string or an Intent.
     */
    public static void StartActivity(BA ba, Object activity) {
        Intent i = new Intent(ba.context, (Class<?>) activity);
        if (ba.activity == null)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ba.context.startActivity(i);
    }

    /**
     * Only a Class works here because the argument is cast to Class, unlike B4A, which also takes
     * the service's name as a string.
     */
    public static void StartService(BA ba, Object service) {
        ba.context.startService(new Intent(ba.context, (Class<?>) service));
    }

    /**
     * Only a Class works here as well, unlike B4A, which also takes the service's name as a
     * string.
     */
    public static void StopService(BA ba, Object service) {
        ba.context.stopService(new Intent(ba.context, (Class<?>) service));
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) throws java.io.UnsupportedEncodingException {
        return new String(data, start, length, charset);
    }

    public static String NumberFormat2(double number, int minInt, int maxFrac, int minFrac, boolean grouping) {
        java.text.NumberFormat nf = java.text.NumberFormat.getInstance(BA.cul);
        nf.setMinimumIntegerDigits(minInt);
        nf.setMaximumFractionDigits(maxFrac);
        nf.setMinimumFractionDigits(minFrac);
        nf.setGroupingUsed(grouping);
        return nf.format(number);
    }
}
