/*
 * Static checks for form input: email text against the platform email pattern, phone strings
 * against length, zero-count and leading-digit rules before the platform phone pattern, and
 * whether an EditText holds non-blank text.
 */
package com.elvalin.elvalin.utils;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

/**
 * Input Validation Utilities for the Project
 */
public class InputValidateUtil {
    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public final static boolean isValidPhone(String phone) {
        boolean check;
        int count_zero = 0;
        for (int i = 0; phone != null && i < phone.length(); i++) {
            if (phone.charAt(i) == '0') {
                count_zero = count_zero + 1;
            }
        }
        // Length is measured before trimming, so padding counts toward the ten; "0123456789" fails
        // on its leading zero, and any string with nine or more zeros fails.
        if (phone == null || phone.length() < 10 || count_zero > 8 || phone.indexOf("0") == 0) {
            check = false;
        } else {
            String str = phone.trim();
            check = Patterns.PHONE.matcher(str).matches();
        }
        return check;
    }

    public static boolean isEditTextHasvalue(EditText edt) {
        return !TextUtils.isEmpty(edt.getText().toString().trim());
    }
}
