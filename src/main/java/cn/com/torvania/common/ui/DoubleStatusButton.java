/*
 * Turns a set of image buttons into an on-screen PIN pad that edits a shared password field and
 * checks the entry with the application. Every button registers itself in a static map by view id
 * and acts as both its own click listener and key listener. A hardware key press is mapped to a
 * button id, and the registered button for that id is clicked. The click finds the password field
 * from the root view and applies a digit, a delete or an enter. Enter hides the root view and asks
 * MainApp to verify the text, shutting down on a match.
 */
package cn.com.torvania.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.com.torvania.app.MainApp;
import cn.com.torvania.common.R;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({"NewApi", "UseSparseArrays", "Recycle"})
public class DoubleStatusButton extends ImageButton implements View.OnClickListener, View.OnKeyListener {

    // Shared by all instances and keyed by view id. A later button with the same id replaces the
    // earlier entry, and a button's entry is removed while it is detached from its window.
    private static final Map<Integer, DoubleStatusButton> instances = new HashMap<Integer, DoubleStatusButton>();
    private EditText passwordField;

    public DoubleStatusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The id read here is the one the View constructor set from the layout attributes, so the
        // button is reachable from key events as soon as it is built.
        instances.put(this.getId(), this);
        this.setOnClickListener(this);
        this.setOnKeyListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers on attach, so a button that was removed on detach, or replaced by another
        // button with the same id, becomes the target again.
        instances.put(this.getId(), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the entry only if it still points to this button, so detaching an older
        // duplicate does not drop a newer button registered under the same id.
        if (instances.get(this.getId()) == this) {
            instances.remove(this.getId());
        }
        super.onDetachedFromWindow();
    }

    private void handleClick(View v) {
        // The field is looked up once from the view's root and cached; if the lookup finds
        // nothing, the field stays null and the lookup runs again on the next click.
        if (passwordField == null) {
            passwordField = (EditText) (v.getRootView().findViewById(R.id.textView_passwd));
        }
        handleKeyInput(v.getId(), v, passwordField);
    }

    private void handleKeyInput(int key, View v, EditText passwdField) {
        if (passwdField == null) {
            passwdField = (EditText) (v.getRootView().findViewById(R.id.textView_passwd));
        }
        Editable content;
        int number;
        // Maps the clicked button's id to an action code: 0 to 9 for digits, -1 for delete, -2 for
        // enter, and -3 for anything else, which does nothing.
        if (key == R.id.button_0) {
            number = 0;
        } else if (key == R.id.button_1) {
            number = 1;
        } else if (key == R.id.button_2) {
            number = 2;
        } else if (key == R.id.button_3) {
            number = 3;
        } else if (key == R.id.button_4) {
            number = 4;
        } else if (key == R.id.button_5) {
            number = 5;
        } else if (key == R.id.button_6) {
            number = 6;
        } else if (key == R.id.button_7) {
            number = 7;
        } else if (key == R.id.button_8) {
            number = 8;
        } else if (key == R.id.button_9) {
            number = 9;
        } else if (key == R.id.button_delete) {
            number = -1;
        } else if (key == R.id.button_enter) {
            number = -2;
        } else {
            number = -3;
        }
        switch (number) {
            case -1:
                //delete
                content = passwdField.getText();
                // Drops the last character; an empty field is left unchanged.
                if (1 <= content.length()) {
                    passwdField.setText(content.subSequence(0, content.length() - 1));
                }
                break;
            case -2:
                //ok field
            	v.getRootView().setVisibility(View.INVISIBLE);
                if (((MainApp) v.getContext().getApplicationContext()).verifyPwd(passwdField.getText().toString())) {
                    ((MainApp) v.getContext().getApplicationContext()).shutdown();
                }else{
                	v.getRootView().setVisibility(View.INVISIBLE);
                }
                break;
            case -3:
                break;
            default:
                content = passwdField.getText();
                // Appends only while fewer than 11 characters are present, so the entry is capped
                // at 11: with 10 characters the digit is added, and with 11 it is ignored.
                if (11 > content.length()) {
                    passwdField.setText(content.toString() + number);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
        System.err.println("ActionCode=" + event.getAction());
        System.err.println("keyCode" + keyCode);
        // Key codes without a matching button come back as -3 and are consumed without further
        // action.
        int actionId = getIdByKeyCode(keyCode, event);
        if(-3 == actionId) return true;
        switch (event.getAction()) {
        	case KeyEvent.ACTION_DOWN:
        		// On key down the registered button is clicked, which runs its onClick and so
        		// handleClick with that button as the view; key up is consumed but ignored.
        		DoubleStatusButton target = instances.get(actionId);
        		if (target != null) {
        			target.callOnClick();
        		}
        		break;
        	case KeyEvent.ACTION_UP:
                break;
        	default:
        		break;
       }
        // Returning true consumes every key event that reaches this listener, including those not
        // mapped to a button.
        return true;
    }
	/**
	 * 按键ID转换
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public static int getIdByKeyCode(int keyCode, KeyEvent event){
		 // Both backspace and forward delete map to the delete button.
		 switch (keyCode) {
	         case KeyEvent.KEYCODE_0: //0
	        	 return R.id.button_0;
	         case KeyEvent.KEYCODE_1: //1
	        	 return R.id.button_1;
	         case KeyEvent.KEYCODE_2: //2
	         	 return R.id.button_2;
	         case KeyEvent.KEYCODE_3: //3
	        	 return R.id.button_3;
	         case KeyEvent.KEYCODE_4: //4
	        	 return R.id.button_4;
	         case KeyEvent.KEYCODE_5: //5
	        	 return R.id.button_5;
	         case KeyEvent.KEYCODE_6: //6
	        	 return R.id.button_6;
	         case KeyEvent.KEYCODE_7: //7
	        	 return R.id.button_7;
	         case KeyEvent.KEYCODE_8: //8
	        	 return R.id.button_8;
	         case KeyEvent.KEYCODE_9: //9
	        	 return R.id.button_9;
	         case KeyEvent.KEYCODE_ENTER: //enter
	        	 return R.id.button_enter;
	         case KeyEvent.KEYCODE_DEL:
	         case KeyEvent.KEYCODE_FORWARD_DEL: //删除
	        	 return R.id.button_delete;
	         default:
	        	 return -3;
		 }
	}
}
