/*
 * Watches an input field and shows a clear icon only while the trimmed text is non-empty. When
 * built with an EditText, it also limits how the number is typed. A lone "0" or "." is wiped, and
 * the field's maximum length changes with the content. Once the text ends with a dot, the limit
 * leaves room for two more characters. While there is no dot, the limit is 9 characters.
 */
package com.daldetro.sp2p.activity.more.control;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class CancelEditWatch implements TextWatcher {
    private ImageView img_cancel;
    private int beforelen;
    private int afterlen;
    private EditText edt_percent;
    private boolean isdouble;/*是否可以是浮点*/

    /**
     * With this constructor edt_percent stays null, so every number rule is skipped and only the
     * icon toggles.
     */
    public CancelEditWatch(ImageView img) {
        img_cancel = img;
    }

    public CancelEditWatch(ImageView img, EditText edt_percent,boolean isdouble) {
        img_cancel = img;
        this.edt_percent=edt_percent;
        this.isdouble=isdouble;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforelen = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String contents = s.toString().trim();
        afterlen = contents.length();
              /*不接受0开头的*/
            if((contents.equals("0")||contents.equals("."))&&edt_percent!=null){
                edt_percent.setText("");
            }
        if (afterlen == 0) {
            img_cancel.setVisibility(View.INVISIBLE);
        } else {
            img_cancel.setVisibility(View.VISIBLE);
        }
            /*小数点的规则*/
        if(contents.endsWith(".")&&edt_percent!=null) {
            // The limit is the length before trimming plus two. For example "12." has length 3, so
            // the limit is 5, which allows "12.34".
            InputFilter[] filter = {new InputFilter.LengthFilter(s.length() + 2)};
            edt_percent.setFilters(filter);
        }

        // This runs on every change while the text has no dot, so the decimal limit above is kept.
        // The limit is 1 character while the text is "0" and decimals are off, and 9 otherwise.
        if (edt_percent != null && !contents.contains(".")) {
            if(contents.equals("0")&&!isdouble){
                InputFilter[] filter = {new InputFilter.LengthFilter(1)};
                edt_percent.setFilters(filter);
            }else{
                InputFilter[] filter = {new InputFilter.LengthFilter(9)};
                edt_percent.setFilters(filter);
            }
        }

    }

}
