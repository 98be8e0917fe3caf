/*
 * Formats typed digits as a phone number of the form "(123) 456-7890" by inserting punctuation
 * when the text reaches fixed lengths. When the user deletes a single hyphen or space, it also
 * removes a neighbouring character. beforeTextChanged records whether such a delete is happening,
 * at which index, and in which direction, and afterTextChanged reads those fields before inserting
 * "(", ") " and "-" at lengths 3, 4 and 9. The isFormatting flag makes both callbacks skip the
 * edits that afterTextChanged makes itself.
 */
package com.syvadex.arsconsumerui.view.TextWatcher;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

public class PhoneNumberTextFormatter implements TextWatcher {
    private boolean isFormatting;
    private boolean deletingHyphen;
    private int hyphenStart;
    private boolean deletingBackward;
    private boolean deletingBrace;

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        if (isFormatting)
            return;

        // Make sure user is deleting one char, without a selection
        final int selStart = Selection.getSelectionStart(s);
        final int selEnd = Selection.getSelectionEnd(s);
        // Matches only a one-character delete with a collapsed cursor, so deleting a selection or
        // typing over a hyphen leaves deletingHyphen false.
        if (s.length() > 1 // Can delete another character
                && count == 1 // Deleting only one character
                && after == 0 // Deleting
                && s.charAt(start) == '-' // a hyphen
                && selStart == selEnd) { // no selection
            deletingHyphen = true;
            hyphenStart = start;
            // Check if the user is deleting forward or backward
            if (selStart == start + 1) {
                deletingBackward = true;
            } else {
                deletingBackward = false;
            }
        } else {
            deletingHyphen = false;
        }

        // The same test for a space. It shares hyphenStart and deletingBackward with the hyphen
        // case, and both cases cannot match at once because the character differs.
        if (s.length() > 1 // Can delete another character
                && count == 1 // Deleting only one character
                && after == 0 // Deleting 检查是否删除头部的括号
                && s.charAt(start) == ' ' // a brace
                && selStart == selEnd) { // no selection
            deletingBrace = true;
            hyphenStart = start;
            // Check if the user is deleting forward or backward
            if (selStart == start + 1) {
                deletingBackward = true;
            } else {
                deletingBackward = false;
            }
        } else {
            deletingBrace = false;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (isFormatting)
            return;
        isFormatting = true;
        // If deleting 如果是删除“-”则将-之前的数字前移(删除)
        if (deletingHyphen && hyphenStart > 0) {
            if (deletingBackward) {
                if (hyphenStart - 1 < text.length()) {
                    text.delete(hyphenStart - 1, hyphenStart);
                }
            } else {
                if (hyphenStart < text.length()) {
                    text.delete(hyphenStart, hyphenStart + 1);
                }
            }
        }

        //如果删除的是“ ”则删除头部的“（”
        if (deletingBrace && hyphenStart > 0) {
            if (deletingBackward) {
                if (hyphenStart - 1 < text.length()) {
                    text.delete(hyphenStart - 2, hyphenStart);
                    text.delete(0, 1);
                }
            } else {
                if (hyphenStart < text.length()) {
                    text.delete(hyphenStart, hyphenStart + 1);
                }
            }
        }

        // The checks run in sequence, so reaching length 3 fires both of the first two: "123"
        // becomes "(123" and then "(123) ".
        if (text.length() == 3) {
            text.insert(0, "(");
        }
        if (text.length() == 4) {

            text.insert(4, ") ");
        }
        if (text.length() == 9) {
            text.append('-');
        }
        isFormatting = false;
    }
}
