/*
 * Collects a first name, last name, membership id and zip code in four EditTexts inflated from a
 * layout, and checks each one against a regular expression. XML attributes supply each field's
 * pattern and maximum length, plus the zip field's input type. Construction inflates the layout
 * first, then applies these attributes to the fields it found. areAllInputFieldsFilled runs every
 * field through validateFieldWithRegex and can mark failing fields with an error message.
 */
package com.syvadex.arsconsumerui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.syvadex.arsconsumerui.R;

public class MembershipInfoView extends LinearLayout  {

    private EditText mEtZipCode;
    private EditText mEtLastName;
    private EditText mEtMembershipId;
    private EditText mEtFirstName;

    /**
     * Patterns read from XML. A missing attribute, or a view built without attributes, leaves a
     * pattern null, and a null pattern makes that field pass validation unconditionally.
     */
    private String mFirstNameReg;
    private String mLastNameReg;
    private String mMembershipIdReg;
    private String mZipCodeReg;

    /**
     * Maximum input lengths as read from XML; they stay 0 when no attributes were given, because
     * no filters are then applied.
     */
    private int mFirstNameLength;
    private int mZipCodeInputType;
    private int mZipCodeLength;
    private int mMembershipIdNameLength;
    private int mLastNameLength;

    public MembershipInfoView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MembershipInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MembershipInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * initView must run first, because initAttributeSet sets filters on the EditTexts that
     * initView looks up; in the other order those fields would still be null.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        initView(context);
        initAttributeSet(attrs);
    }

    private void initView(Context context) {
        inflate(context, R.layout.activity_membership_info, this);
        mEtFirstName = (EditText) findViewById(R.id.etFirstName);
        mEtLastName = (EditText) findViewById(R.id.etLastName);
        mEtMembershipId = (EditText) findViewById(R.id.etMemberId);
        mEtZipCode = (EditText) findViewById(R.id.etZipCode);
    }


    private void initAttributeSet(AttributeSet attrs) {

        // Without attributes, no length filters are added, the zip input type is left as the
        // layout set it, and every pattern stays null.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MembershipInfoView);

            if (a != null) {
                mFirstNameReg = a.getString(R.styleable.MembershipInfoView_arsFirstNameRegex);
                // Falls back to a length of 2 when the attribute is absent. LengthFilter drops
                // characters beyond the limit, so with a limit of 2, typing "Ann" leaves "An".
                mFirstNameLength = a.getInteger(R.styleable.MembershipInfoView_arsFirstNameMaxLength, 2);
                mEtFirstName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mFirstNameLength)});
                mLastNameReg = a.getString(R.styleable.MembershipInfoView_arsLastNameRegex);
                mLastNameLength = a.getInteger(R.styleable.MembershipInfoView_arsLastNameMaxLength, 2);
                mEtLastName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mLastNameLength)});
                mMembershipIdReg = a.getString(R.styleable.MembershipInfoView_arsMembershipIdRegex);
                mMembershipIdNameLength = a.getInteger(R.styleable.MembershipInfoView_arsMembershipIdMaxLength, 2);
                mEtMembershipId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMembershipIdNameLength)});
                mZipCodeReg = a.getString(R.styleable.MembershipInfoView_arsZipCodeRegex);
                mZipCodeLength = a.getInteger(R.styleable.MembershipInfoView_arsZipCodeMaxLength, 2);
                mEtZipCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mZipCodeLength)});
                // Falls back to 2 when the attribute is absent, and replaces whatever input type
                // the layout gave the zip field.
                mZipCodeInputType = a.getInteger(R.styleable.MembershipInfoView_arsZipCodeInputType, 2);
                mEtZipCode.setInputType(mZipCodeInputType);
                // Recycled only after every value has been read, since the TypedArray can't be
                // used afterwards.
                a.recycle();
            }
        }
    }

    /**
     * Uses &= rather than &&, so every field is still checked and shows its error even after an
     * earlier field fails. For example, a bad first name makes the result false, and the zip field
     * is still marked.
     */
    public boolean areAllInputFieldsFilled(boolean isShowError) {
        boolean result = validateFieldWithRegex(mEtFirstName, getContext().getString(R.string.first_name_error_message), isShowError, mFirstNameReg);
        result &= validateFieldWithRegex(mEtLastName, getContext().getString(R.string.last_name_error_message), isShowError, mLastNameReg);
        result &= validateFieldWithRegex(mEtMembershipId, getContext().getString(R.string.membership_id_error_message), isShowError, mMembershipIdReg);
        result &= validateFieldWithRegex(mEtZipCode, getContext().getString(R.string.zip_code_error_message), isShowError, mZipCodeReg);

        return result;
    }

    public boolean validateFieldWithRegex(@NonNull EditText editText, String message, boolean isShowError, String regex) {
        boolean result = true;

        // Text is trimmed before matching, and matches must cover the whole string. With the
        // pattern [0-9]{5}, " 12345 " passes and "1234" fails.
        if (regex != null && !editText.getText().toString().trim().matches(regex)) {
            // Passing false lets a caller check the fields silently, without marking them.
            if (isShowError) {
                editText.setError(message);
            }

            result = false;
        }

        return result;
    }

    public String getFirstNameReg() {
        return mFirstNameReg;
    }

    public String getLastNameReg() {
        return mLastNameReg;
    }

    public String getMembershipIdReg() {
        return mMembershipIdReg;
    }

    public String getZipCodeReg() {
        return mZipCodeReg;
    }

    public int getFirstNameLength() {
        return mFirstNameLength;
    }

    public int getZipCodeInputType() {
        return mZipCodeInputType;
    }

    public int getZipCodeLength() {
        return mZipCodeLength;
    }

    public int getMembershipIdNameLength() {
        return mMembershipIdNameLength;
    }

    public int getLastNameLength() {
        return mLastNameLength;
    }

    public EditText getEtFirstName() {
        return mEtFirstName;
    }

    /**
     * Validation reads whichever EditText is set here. The filters and input type applied during
     * construction remain on the view that was found in the layout.
     */
    public void setEtFirstName(EditText mEtFirstName) {
        this.mEtFirstName = mEtFirstName;
    }

    public EditText getEtLastName() {
        return mEtLastName;
    }

    public void setEtLastName(EditText mEtLastName) {
        this.mEtLastName = mEtLastName;
    }

    public EditText getmEtMembershipId() {
        return mEtMembershipId;
    }

    public EditText getEtZipCode() {
        return mEtZipCode;
    }

    public void setEtZipCode(EditText etZipCode) {
        this.mEtZipCode = etZipCode;
    }
}
