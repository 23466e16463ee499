/*
 * Input checks for the account screens, each showing a toast for a wrong value, and a helper that
 * focuses a text field and opens the keyboard.
 */
package com.aliyun.iot.ilop.demo.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.aliyun.iot.ilop.demo.R;
import com.hjq.toast.ToastUtils;
import com.zalrerix.control.base.MyApplication;

import java.util.regex.Pattern;

public class EditTextUtil {
    public static final int PWD_MIN = 6;
    public static final int PWD_MAX = 16;
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /** A password is 6 to 16 characters without spaces; with showTip a wrong one is told by a toast. */
    public static boolean checkPassword(String pwd, boolean showTip) {
        // Length is counted in UTF-16 chars; null fails, and a space anywhere fails, even in the
        // middle.
        boolean ok = pwd != null && pwd.length() >= PWD_MIN && pwd.length() <= PWD_MAX && !pwd.contains(" ");
        if (!ok && showTip) {
            ToastUtils.show(MyApplication.getMyApplication().getString(R.string.pwd_format_tip));
        }
        return ok;
    }

    public static boolean checkEmail(Context context, String email) {
        boolean ok = email != null && EMAIL.matcher(email).matches();
        if (!ok) {
            ToastUtils.show(context.getString(R.string.email_format_tip));
        }
        return ok;
    }

    public static void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Puts the cursor after the existing text, so typing appends.
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
