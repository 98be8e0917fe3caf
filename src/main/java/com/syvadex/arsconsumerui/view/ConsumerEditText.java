/*
 * Wraps an EditText inside this TextInputLayout and configures it from custom XML attributes: a
 * required flag, packed input-type options, packed validation-type options, hint text and error
 * text. init reads the attributes once during construction, inflates the layout, turns the
 * input-type options into EditorInfo flags on the inner field, and posts the hint. hasError
 * unpacks the validation options and runs one regex check on the current text, picked by a fixed
 * precedence. Callers pair it with getErrorMessage, showError and hideError to show the outcome.
 * The value -1 in mTextType and mValidationType marks an attribute that was not set.
 */
package com.syvadex.arsconsumerui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.syvadex.arsconsumerui.R;
import com.syvadex.arsconsumerui.util.PackedInt;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ConsumerEditText extends TextInputLayout {
    private String TAG;
    /**
     * Option bits for the input_type attribute; each is a distinct bit, so several can be combined
     * in one attribute value, and init maps each one to an EditorInfo class or flag.
     */
    public static final int INPUT_TYPE_TEXT = 0x0001;
    public static final int INPUT_TYPE_TEXT_CAP_CHARACTERS = 0x0002;
    public static final int INPUT_TYPE_TEXT_CAP_WORDS = 0x0004;
    public static final int INPUT_TYPE_TEXT_CAP_SENTENCES = 0x0008;
    public static final int INPUT_TYPE_TEXT_AUTO_CORRECT = 0x0010;
    public static final int INPUT_TYPE_TEXT_AUTO_COMPLETE = 0x0020;
    public static final int INPUT_TYPE_NUMBER = 0x0040;
    public static final int INPUT_TYPE_PHONE = 0x0080;

    /**
     * Option bits for the validation_type attribute, read back through getValidationTypes and
     * matched in hasError.
     */
    public static final int VALIDATION_TYPE_ALPHA = 0x0001;
    public static final int VALIDATION_TYPE_NUMERIC = 0x0002;
    public static final int VALIDATION_TYPE_EMAIL = 0x0004;
    public static final int VALIDATION_TYPE_PHONE_NUMBER = 0x0008;
    public static final int VALIDATION_TYPE_VIN = 0x0010;

    private String mTextHint;
    private boolean mRequired = false;
    private String mTextError;
    private int mTextType = -1;
    private int mValidationType = -1;
    /**
     * The inner field is found by id after inflation; every text, input-type and validation call
     * reads it.
     */
    private EditText mEditText;

    public ConsumerEditText(Context context) {
        super(context);
        init(null, 0);
    }

    public ConsumerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ConsumerEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyleFromAttr) {
        // Initialize global variables
        TAG = getClass().toString();

        // Attributes missing from the XML fall back to the current field values, so mRequired
        // stays false and both type fields stay -1.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ConsumerEditText);
        this.mRequired = typedArray.getBoolean(R.styleable.ConsumerEditText_ars_consumer_common_required, mRequired);
        this.mTextType = typedArray.getInt(R.styleable.ConsumerEditText_ars_consumer_common_input_type, mTextType);
        this.mValidationType = typedArray.getInt(R.styleable.ConsumerEditText_ars_consumer_common_validation_type, mValidationType);

        this.mTextHint = typedArray.getString(R.styleable.ConsumerEditText_ars_consumer_common_text_hint);
        this.mTextError = typedArray.getString(R.styleable.ConsumerEditText_ars_consumer_common_text_error);

        // Recycle only after every attribute has been read, since the TypedArray must not be used
        // afterwards.
        typedArray.recycle();

        Log.d(TAG, "mTextType: " + mTextType);
        // Inflate and bind referenced views.
        inflate(getContext(), R.layout.view_consumer_edit_text, this);

        // The inflated layout must contain a view with id editText; otherwise mEditText is null
        // and later calls on it throw.
        mEditText = findViewById(R.id.editText);
        if (this.mTextHint != null) {
            // The hint is posted 10 ms later on a Handler for the current thread instead of being
            // set directly, so it is applied after the constructor has returned.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    setHint(mTextHint);
                    bringToFront();
                }
            }, 10);
        }

        // Without an input_type attribute the inner field keeps whatever input type its layout
        // declares.
        if (this.mTextType != -1) {
            // Translate the packed attribute options into EditText input type flags.
            int inputType = 0;
            // The loop treats each value returned by unpack as one option constant.
            PackedInt wrapper = new PackedInt(this.mTextType);
            wrapper.unpack();
            for (int option : wrapper.unpack()) {
                // For options TEXT and TEXT_CAP_WORDS the result is TYPE_CLASS_TEXT plus
                // TYPE_TEXT_FLAG_CAP_WORDS; a value that matches no constant adds nothing.
                switch (option) {
                    case INPUT_TYPE_TEXT:
                        inputType += EditorInfo.TYPE_CLASS_TEXT;
                        break;
                    case INPUT_TYPE_NUMBER:
                        inputType += EditorInfo.TYPE_CLASS_NUMBER;
                        break;
                    case INPUT_TYPE_PHONE:
                        inputType += EditorInfo.TYPE_CLASS_PHONE;
                        break;
                    case INPUT_TYPE_TEXT_CAP_CHARACTERS:
                        inputType += EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                        break;
                    case INPUT_TYPE_TEXT_CAP_WORDS:
                        inputType += EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS;
                        break;
                    case INPUT_TYPE_TEXT_CAP_SENTENCES:
                        inputType += EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES;
                        break;
                    case INPUT_TYPE_TEXT_AUTO_CORRECT:
                        inputType += EditorInfo.TYPE_TEXT_FLAG_AUTO_CORRECT;
                        break;
                    case INPUT_TYPE_TEXT_AUTO_COMPLETE:
                        inputType += EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE;
                        break;
                }
            }
            Log.d(TAG, "inputType: " + inputType);
            this.mEditText.setInputType(inputType);
            // getInputType reads the value back from mEditText, so this log shows what the field
            // actually holds.
            Log.d(TAG, "mEditText.getInputType(): " + getInputType());
        }
    }

    /* Validation Methods */
    private boolean mValidateAlpha() {
        // The + needs at least one letter, so an empty field fails, as does any digit, space or
        // accented letter.
        String regExp = "^[A-Za-z]+$";
        String txt = mEditText.getText().toString();

        return txt.matches(regExp);
    }

    private boolean mValidateNumeric() {
        // The * accepts the empty string, so an empty field passes this check.
        String regExp = "^[0-9]*$";
        String txt = mEditText.getText().toString();

        if (txt.matches(regExp)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean mValidationAlphaNumeric() {
        // Like the numeric check, this accepts empty text; hasError uses it only when both ALPHA
        // and NUMERIC are selected.
        String regExp = "^[A-Za-z0-9]*$";
        String txt = mEditText.getText().toString();

        if (txt.matches(regExp)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean mValidateEmail() {
        String regExp = "(?i)[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?";
        String txt = mEditText.getText().toString();

        if (txt.matches(regExp)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean mValidatePhone() {
        // "(555) 123-4567", "555-123-4567" and "5551234567" all match; matches() needs the whole
        // text to fit, so a leading country code fails.
        String regExp = "[(]?[0-9]{3}[)]?[\\s,-]*[0-9]{3}[\\s,-]*[0-9]{4}";
        String txt = mEditText.getText().toString();

        if (txt.matches(regExp)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean mValidateVIN() {
        String regExp = "^(([a-h,A-H,j-n,J-N,p-z,P-Z,0-9]{9})([a-h,A-H,j-n,J-N,p,P,r-t,R-T,v-z,V-Z,0-9])([a-h,A-H,j-n,J-N,p-z,P-Z,0-9])(\\d{6}))$";
        String txt = mEditText.getText().toString();

        if (txt.matches(regExp)) {
            return true;
        } else {
            return false;
        }
    }

    /* Setters & Getters */
    public void hideError() {
        // Disabling the error area removes both the message and the space reserved for it.
        this.setErrorEnabled(false);
    }

    public void showError(String error) {
        this.setError(error);
    }

    /**
     * The error_text attribute wins; without it a fixed default message is returned.
     */
    public String getErrorMessage() {
        if (mTextError != null) {
            return mTextError;
        } else {
            return "This field is not valid.";
        }
    }

    /**
     * Returns the hint from the XML attribute, not any hint later set on the layout, and null when
     * the attribute was absent.
     */
    @Override
    public String getHint() {
        return mTextHint;
    }

    public boolean isRequired() {
        return this.mRequired;
    }

    /**
     * A setter overload that shares the getter's name.
     */
    public void isRequired(boolean required) {
        this.mRequired = required;
    }

    public int getInputType() {
        return this.mEditText.getInputType();
    }

    public int getValidationType() {
        return this.mValidationType;
    }

    /**
     * Every character counts, including whitespace, so a field holding only spaces is not empty.
     */
    public boolean isEmpty() {
        if (this.mEditText.length() > 0) {
            return false;
        } else {
            return true;
        }
    }

    public void setText(String text) {
        this.mEditText.setText(text);
    }

    public ArrayList<Integer> getValidationTypes() {
        // With no validation_type attribute the list is empty, which hasError treats as nothing to
        // check.
        if (this.mValidationType != -1) {
            PackedInt wrapper = new PackedInt(this.mValidationType);
            return wrapper.unpack();
        } else {
            return new ArrayList<>();
        }
    }

    public boolean hasError() {
        // The checks run in order email, phone, VIN, alpha with numeric, alpha, numeric, and only
        // the first match runs; for {EMAIL, NUMERIC} only the email regex is tested. The result is
        // true when the text fails.
        Set<Integer> validationOptions = new HashSet<>(this.getValidationTypes());
        /* validate if mutuallyExclusive Types are selected */
        if (validationOptions.contains(VALIDATION_TYPE_EMAIL)) {
            return !this.mValidateEmail();
        } else if (validationOptions.contains(VALIDATION_TYPE_PHONE_NUMBER)) {
            return !this.mValidatePhone();
        } else if (validationOptions.contains(VALIDATION_TYPE_VIN)) {
            return !this.mValidateVIN();
        } else if (validationOptions.contains(VALIDATION_TYPE_ALPHA) && validationOptions.contains(VALIDATION_TYPE_NUMERIC)) {
            return !mValidationAlphaNumeric();
        } else if (validationOptions.contains(VALIDATION_TYPE_ALPHA)) {
            return !this.mValidateAlpha();
        } else if (validationOptions.contains(VALIDATION_TYPE_NUMERIC)) {
            return !this.mValidateNumeric();
        } else {
            // No validation type selected, nothing to check.
            return false;
        }
    }
}
