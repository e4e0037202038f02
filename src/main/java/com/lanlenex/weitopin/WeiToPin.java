/*
 * Second converter screen that reuses the weitopin layout and its ids. onCreate finds the views,
 * applies the asset font to the input and attaches its own input and output watchers. Its handlers
 * convert, copy, paste and clear like MainActivity's, but converted text goes through
 * capitalizeFirst, and there is no share, update check or toast.
 */
package com.lanlenex.weitopin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanlenex.weitopin.update.ArabicLatinConverter;

public class WeiToPin extends Activity {
    Button convertButton;
    private Button pasteButton;
    Button clearButton;
    Button copyButton;
    private EditText inputEdit;
    private EditText outputEdit;
    private CheckBox modeCheckBox;
    /**
     * Built during construction, before onCreate assigns the views; they are attached only at the
     * end of onCreate.
     */
    private TextWatcher outputWatcher = new WeiToPinOutputWatcher(this);
    private TextWatcher inputWatcher = new WeiToPinInputWatcher(this);

	@SuppressLint("NewApi")
	public void GoCopy(View view) {
		// Writes the output field's full text to the clipboard, replacing its previous content.
		ClipboardManager clipboard = (ClipboardManager)this.getSystemService(CLIPBOARD_SERVICE);
        clipboard.setText(this.outputEdit.getText().toString());
    }

    public void GoDel(View view) {
        // Empties both fields; setText notifies the registered watchers just as an edit would.
        this.inputEdit.setText("");
        this.outputEdit.setText("");
    }

    public void GoStar(View view) {
        String input = this.inputEdit.getText().toString();
        String converted;
        // The checked mode selects toLatinDigraphs and the unchecked mode toKeyboardLatin; both
        // results are passed through capitalizeFirst before display.
        if(this.modeCheckBox.isChecked()) {
            converted = ArabicLatinConverter.toLatinDigraphs(input);
            this.outputEdit.setText(ArabicLatinConverter.capitalizeFirst(converted));
        } else {
            converted = ArabicLatinConverter.toKeyboardLatin(input);
            this.outputEdit.setText(ArabicLatinConverter.capitalizeFirst(converted));
        }
    }

	@SuppressLint("NewApi")
	public void GoTie(View view) {
		ClipboardManager clipboard = (ClipboardManager)this.getSystemService(CLIPBOARD_SERVICE);
        this.inputEdit.setText(clipboard.getText());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.weitopin);
        // Same id mapping as MainActivity, with editText2 as input and editText1 as output;
        // button5 is not looked up here.
        this.inputEdit = this.findViewById(R.id.editText2);
        this.outputEdit = this.findViewById(R.id.editText1);
        this.convertButton = this.findViewById(R.id.button1);
        this.pasteButton = this.findViewById(R.id.button2);
        this.clearButton = this.findViewById(R.id.button3);
        this.copyButton = this.findViewById(R.id.button4);
        this.modeCheckBox = this.findViewById(R.id.checkBox1);
        Typeface weiwenFont = Typeface.createFromAsset(this.getAssets(), "fonts/UKIJTuT.ttf");
        this.inputEdit.setTypeface(weiwenFont);
        this.inputEdit.addTextChangedListener(this.inputWatcher);
        this.outputEdit.addTextChangedListener(this.outputWatcher);

    }
}
