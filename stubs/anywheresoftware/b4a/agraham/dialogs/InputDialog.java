// Stand-in for the B4A dialogs library's InputDialog (no registry serves it): a text field in a dialog
// that waits for the user's answer.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class InputDialog {
    public final int INPUT_TYPE_NUMBERS = android.text.InputType.TYPE_CLASS_NUMBER;
    private int inputType = android.text.InputType.TYPE_CLASS_TEXT;
    private String input = "";

    public void setInputType(int type) {
        inputType = type;
    }

    public String getInput() {
        return input;
    }

    public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
        final EditText field = new EditText(ba.context);
        field.setInputType(inputType);
        field.setText(input);
        int result = Msgbox.showAndWait(new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message).setView(field), positive, cancel, negative);
        input = field.getText().toString();
        return result;
    }
}
