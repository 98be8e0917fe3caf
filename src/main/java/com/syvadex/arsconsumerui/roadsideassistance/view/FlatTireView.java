/*
 * Lets the user mark which of four tires are flat on a car image, asks follow-up spare-tire and
 * tire-key questions, and then opens either a tow flow or a non-tow flow as a named activity. The
 * constructors read the styled attributes first. init then inflates the layout, sets every tire
 * checkbox to the off drawable, and wires the shared tire listener, the two switches and the Next
 * button. Each tire tap updates mTotalTiresSelected, which drives the visibility of the question
 * rows, whether Next is enabled, and the confirmation dialogs. Those dialogs and the Next button
 * both end in startNewActivityIfTireSelected, which picks the target activity and intent extra
 * from the count and the switch states.
 */
package com.syvadex.arsconsumerui.roadsideassistance.view;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.syvadex.arsconsumerui.R;
import com.syvadex.arsconsumerui.listener.ARSDialogListener;
import com.syvadex.arsconsumerui.view.ARSDialog;
import com.syvadex.arsconsumerui.view.ActivityActionButton;

public class FlatTireView extends LinearLayout{

    /**
     * The activity fields hold fully qualified class names passed to Intent.setClassName. All text
     * here comes from styled attributes and stays null when the view is built without an
     * AttributeSet.
     */
    private String titleText, towServiceActivity, dropOffLocationActivity, nonTowServiceActivity,
            singleTireText, multipleTireText, suggestedTowDestinationsActivity,mChangeOfServiceTextNoSpareTire;
    /**
     * mServiceChangeIntentKey is the extra name under which the chosen change-of-service text is
     * sent to the tow destination activity.
     */
    private String mChangeOfServiceTextMultipleTires, mServiceChangeIntentKey;
    /**
     * Dialog bodies for one tire with no spare, for several tires, and for a missing tire key; the
     * no-tire-key message is also reused as an intent extra.
     */
    private String mTireToTowMsg_noSpare, mTireToTowMsg_multiTire, mTireToTowMsg_noTireKey;
    private String mNoSpareHeader, mMultiTireHeader, mNoTireKeyHeader;

    private int aabNextBtnColor, tvTireChangeTitleColor;
    private Drawable mCarImage;
    private LinearLayout llSpareTire, llNoTireKey;
    /**
     * Each tire's selected state lives only in which of these two drawables is its background,
     * compared by reference in toggleTireOption.
     */
    private Drawable mCheckBoxOn, mCheckBoxOff;
    private ImageView ivCar, ivFrontLeftOption, ivFrontRightOption, ivRearLeftOption,
            ivRearRightOption;
    private ActivityActionButton aabNext;
    private View.OnClickListener mTireOnClickListener;
    /**
     * Kept in step with the backgrounds by toggleTireOption; the branches on 0, 1 or more than 1
     * all read it.
     */
    private int mTotalTiresSelected;
    private Switch swNoTireKey, swSpareTire;
    private TextView tvTireChangeTitle, tvSpareTireQuestion;
    private View horizontalRule1, horizontalRule2;
    private boolean isFlavorNeedMyVehicleDetail;
    private boolean isFlavorIsVinBase;
    private String mVinBaseVehicleDetailActivity;

    public FlatTireView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(attrs);
        init();
    }

    public FlatTireView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
        init();
    }

    /**
     * No attributes are read here, so the strings and drawables stay null and both colors are 0
     * when init applies them.
     */
    public FlatTireView(Context context) {
        super(context);
        init();
    }

    /**
     * Must run before init, which applies these values to the inflated views. The colors fall back
     * to the accent and primary text resources, and both flavor flags fall back to false.
     */
    private void setAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FlatTireView);
        if (a != null) {
            mCarImage = a.getDrawable(R.styleable.FlatTireView_carImage);
            mCheckBoxOff = a.getDrawable(R.styleable.FlatTireView_checkBoxOffImage);
            mCheckBoxOn = a.getDrawable(R.styleable.FlatTireView_checkBoxOnImage);
            titleText = a.getString(R.styleable.FlatTireView_titleText);
            singleTireText = a.getString(R.styleable.FlatTireView_singleTireText);
            multipleTireText = a.getString(R.styleable.FlatTireView_multipleTireText);
            towServiceActivity = a.getString(R.styleable.FlatTireView_towServiceActivity);
            dropOffLocationActivity = a.getString(R.styleable.FlatTireView_dropOffLocationActivity);
            suggestedTowDestinationsActivity = a.getString(R.styleable.FlatTireView_suggestedTowDestinationsActivity);
            nonTowServiceActivity = a.getString(R.styleable.FlatTireView_nonTowServiceActivity);
            mChangeOfServiceTextNoSpareTire = a.getString(R.styleable.FlatTireView_changeOfServiceTextNoSpareTire);
            mChangeOfServiceTextMultipleTires = a.getString(R.styleable.FlatTireView_changeOfServiceTextMultipleTires);
            mServiceChangeIntentKey = a.getString(R.styleable.FlatTireView_serviceChangeIntentKey);
            aabNextBtnColor = a.getColor(R.styleable.FlatTireView_aabNextBtnColor, getResources().getColor(R.color.accent));
            tvTireChangeTitleColor = a.getColor(R.styleable.FlatTireView_tvTireChangeTitleColor, getResources().getColor(R.color.primary_text));
            isFlavorNeedMyVehicleDetail = a.getBoolean(R.styleable.FlatTireView_isFlavorNeedMyVehicleDetail, false);
            isFlavorIsVinBase = a.getBoolean(R.styleable.FlatTireView_isFlavorIsVinBase, false);
            mVinBaseVehicleDetailActivity = a.getString(R.styleable.FlatTireView_mVinBaseVehicleDetailActivity);
            mNoSpareHeader = a.getString(R.styleable.FlatTireView_noSpareHeader);
            mMultiTireHeader = a.getString(R.styleable.FlatTireView_multiTireHeader);
            mTireToTowMsg_noSpare = a.getString(R.styleable.FlatTireView_tireToTowMsg_noSpare);
            mTireToTowMsg_multiTire = a.getString(R.styleable.FlatTireView_tireToTowMsg_multiTire);
            mNoTireKeyHeader = a.getString(R.styleable.FlatTireView_noTireKeyHeader);
            mTireToTowMsg_noTireKey = a.getString(R.styleable.FlatTireView_tireToTowMsg_noTireKey);

            a.recycle();
        }
    }

    private void init() {
        // Inflates into this LinearLayout, so every findViewById below searches the inflated
        // children.
        inflate(getContext(), R.layout.flat_tire_view, this);

        ivCar = (ImageView) findViewById(R.id.ivCar);

        ivFrontLeftOption = (ImageView) findViewById(R.id.ivFrontLeftOption);
        ivFrontRightOption = (ImageView) findViewById(R.id.ivFrontRightOption);
        ivRearLeftOption = (ImageView) findViewById(R.id.ivRearLeftOption);
        ivRearRightOption = (ImageView) findViewById(R.id.ivRearRightOption);

        aabNext = (ActivityActionButton) findViewById(R.id.aabNext);

        llSpareTire = (LinearLayout) findViewById(R.id.llSpareTire);
        llNoTireKey = (LinearLayout) findViewById(R.id.llNoTireKey);
        swSpareTire = (Switch) findViewById(R.id.swSpareTire);
        swNoTireKey = (Switch) findViewById(R.id.swNoTireKey);
        horizontalRule1 = findViewById(R.id.horizontalRule1);
        horizontalRule2 = findViewById(R.id.horizontalRule2);
        tvTireChangeTitle = (TextView) findViewById(R.id.tvTireChangeTitle);
        tvSpareTireQuestion = (TextView) findViewById(R.id.tvSpareTireQuestion);

        tvTireChangeTitle.setTextColor(tvTireChangeTitleColor);
        // Both switch states are set before their listeners are attached, so these initial values
        // do not open a dialog.
        swSpareTire.setChecked(true);
        swSpareTire.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a single selected tire with the spare switched off asks to confirm a tow;
                // with any other count this switch change shows nothing.
                if(mTotalTiresSelected == 1 && !(swSpareTire.isChecked())) {
                    showDialog(mNoSpareHeader, mTireToTowMsg_noSpare, null);
                }

            }
        });
        swNoTireKey.setChecked(false);
        swNoTireKey.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning no-tire-key on with exactly one tire selected offers a tow; turning it
                // off shows nothing.
                if(mTotalTiresSelected == 1 && swNoTireKey.isChecked()) {
                    showDialog(mNoTireKeyHeader, mTireToTowMsg_noTireKey, null);
                }

            }
        });

        setTireChangeTitle(titleText);
        setSpareTireQuestion(singleTireText);
        ivCar.setImageDrawable(mCarImage);
        setOptionImage(ivFrontLeftOption, mCheckBoxOff);
        setOptionImage(ivFrontRightOption, mCheckBoxOff);
        setOptionImage(ivRearLeftOption, mCheckBoxOff);
        setOptionImage(ivRearRightOption, mCheckBoxOff);

        // All four tires share the one cached listener instance.
        ivFrontLeftOption.setOnClickListener(getTireOptionOnClickListener());
        ivFrontRightOption.setOnClickListener(getTireOptionOnClickListener());
        ivRearLeftOption.setOnClickListener(getTireOptionOnClickListener());
        ivRearRightOption.setOnClickListener(getTireOptionOnClickListener());

        aabNext.setBackgroundColor(aabNextBtnColor);
        // This handler is replaced entirely if setNextButtonOnClickListener is called later.
        aabNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivityIfTireSelected();
            }
        });

        // The question rows and their rules stay hidden until at least one tire is on.
        llSpareTire.setVisibility(GONE);
        llNoTireKey.setVisibility(GONE);
        horizontalRule1.setVisibility(GONE);
        horizontalRule2.setVisibility(GONE);

        mTotalTiresSelected = 0;
        disableNextButton(); // Disabled by default until tires are selected
    }

    /**
     * Replaces the default handler, so Next no longer calls startNewActivityIfTireSelected unless
     * the new listener does.
     */
    public void setNextButtonOnClickListener(OnClickListener onClickListener) {
        aabNext.setOnClickListener(onClickListener);
    }

    public int getTotalTiresSelected() {
        return mTotalTiresSelected;
    }

    /**
     * Builds the listener on first call and caches it in mTireOnClickListener. After toggling the
     * tapped tire, it reads the new count. At 0 it hides the question rows and disables Next. At 1
     * it shows them with the single-tire question. At 2 or more it shows them and raises the
     * multi-tire dialog, passing the tapped view so Cancel can unselect that tire. For example,
     * going from one to two tires opens the dialog, and so does going from three back to two.
     */
    private OnClickListener getTireOptionOnClickListener() {
        if (mTireOnClickListener == null) {
            mTireOnClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleTireOption((ImageView) v);

                    if (mTotalTiresSelected < 1) {

                        llSpareTire.setVisibility(GONE);
                        llNoTireKey.setVisibility(GONE);
                        horizontalRule1.setVisibility(GONE);
                        horizontalRule2.setVisibility(GONE);

                        disableNextButton();
                    } else {
                        enableNextButton();
                        llSpareTire.setVisibility(VISIBLE);
                        llNoTireKey.setVisibility(VISIBLE);
                        horizontalRule1.setVisibility(VISIBLE);
                        horizontalRule2.setVisibility(VISIBLE);

                        if (mTotalTiresSelected == 1) {
                            swSpareTire.setVisibility(VISIBLE);
                            tvSpareTireQuestion.setText(singleTireText);

                        } else {
                            swSpareTire.setVisibility(VISIBLE);

                            showDialog(mMultiTireHeader, mTireToTowMsg_multiTire, v);
                        }
                    }
                }
            };
        }
        return mTireOnClickListener;
    }

    /**
     * Is "Next" button enabled
     */
    public boolean isNextButtonEnabled() {
        return aabNext.isEnabled();
    }

    /**
     * Enable the "Next" button
     */
    public void enableNextButton() {
        aabNext.setEnabled(true);
    }

    /**
     * Disable the "Next" button
     */
    public void disableNextButton() {
        aabNext.setEnabled(false);
    }

    /**
     * Set the title text
     */
    public void setTireChangeTitle(String text) {
        tvTireChangeTitle.setText(text);
    }

    /**
     * Set the spare tire question text
     */
    public void setSpareTireQuestion(String text) {
        tvSpareTireQuestion.setText(text);
    }

    /**
     * Overrides the styled attribute; it is read only when Next resolves to the non-tow branch.
     */
    public void setNonTowServiceActivity(String name) {
        nonTowServiceActivity = name;
    }

    /**
     * Retrieve the next button so any click listeners can be set
     */
    public Button getNextButton() {
        return aabNext;
    }

    /**
     * Toggle the front left tire option
     */
    public void toggleFrontLeftOption() {
        toggleTireOption(ivFrontLeftOption);
    }

    /**
     * Toggle the front right tire option
     */
    public void toggleFrontRightOption() {
        toggleTireOption(ivFrontRightOption);
    }

    /**
     * Toggle the rear left tire option
     */
    public void toggleRearLeftOption() {
        toggleTireOption(ivRearLeftOption);
    }

    /**
     * Toggle the rear right tire option
     */
    public void togleRearRightOption() {
        toggleTireOption(ivRearRightOption);
    }

    /**
     * An option counts as off only when its background is the exact mCheckBoxOff instance, so any
     * other background is treated as on and decrements the count. The tap listener, the public
     * toggle methods and the dialog Cancel path all call this. Only the tap listener then
     * refreshes row visibility and the Next button.
     */
    private void toggleTireOption(ImageView option) {
        // Swap the background image and update the selected count
        if (getImage(option) == mCheckBoxOff) {
            setOptionImage(option, mCheckBoxOn);
            mTotalTiresSelected++;
        } else {
            setOptionImage(option, mCheckBoxOff);
            mTotalTiresSelected--;
        }
    }

    /**
     * With no tire selected, nothing starts. Otherwise the target defaults to the suggested tow
     * destinations, and the extra is chosen in this order. More than one tire sends the multi-tire
     * text. One tire with the spare off sends the no-spare text. One tire with a spare but no tire
     * key sends the no-tire-key message. Only one tire with both a spare and a key swaps the class
     * to nonTowServiceActivity, with no extra.
     */
    public void startNewActivityIfTireSelected() {
        Intent intent = new Intent();
        if (mTotalTiresSelected > 0) {
            intent.setClassName(getContext(), suggestedTowDestinationsActivity);
            if (mTotalTiresSelected > 1) {
                intent.putExtra(mServiceChangeIntentKey, mChangeOfServiceTextMultipleTires);
            } else if (!swSpareTire.isChecked()) {
                intent.putExtra(mServiceChangeIntentKey, mChangeOfServiceTextNoSpareTire);

            }else if (swNoTireKey.isChecked()) {

                intent.putExtra(mServiceChangeIntentKey, mTireToTowMsg_noTireKey);
            } else {
                intent.setClassName(getContext(), nonTowServiceActivity);

            }

            getContext().startActivity(intent);
        }
    }

    /**
     * Selection is stored as the view background rather than its image source, and getImage reads
     * the same property back.
     */
    public void setOptionImage(ImageView option, Drawable image) {
        option.setBackground(image);
    }

    public Drawable getImage(ImageView option) {
        return option.getBackground();
    }

    /**
     * Positive runs the same navigation as Next. Cancel undoes whichever choice raised the dialog,
     * tested in order. With more than one tire and a tapped view, it unselects that tire.
     * Otherwise, if the spare switch is off, it turns it back on. Otherwise, if no-tire-key is on,
     * it turns it off. Each switch reset fires its listener, but that listener's condition then
     * fails, so no second dialog opens.
     */
    public void showDialog(String title, String message, final View tireView) {
        ARSDialogListener listener = new ARSDialogListener() {
            @Override
            public void onPositiveClicked() {
                startNewActivityIfTireSelected();
            }

            @Override
            public void onNegativeClicked() {
                if (mTotalTiresSelected > 1 && tireView != null) {//when two tires are selected and No is clicked untoggle it.
                    toggleTireOption((ImageView) tireView);
                } else if (!(swSpareTire.isChecked())) {//when one tire is selected and No is clicked it means spare tire is available so toggle the spare tire switch.
                    swSpareTire.setChecked(true);
                } else if (swNoTireKey.isChecked()) {//when No is selected in a No Tire Key Dialog.
                    swNoTireKey.setChecked(false);
                }
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }
        };

        // The Context must be a FragmentActivity or this cast throws ClassCastException; the
        // platform fragment manager it returns hosts the dialog.
        FragmentManager fragmentManager = ((FragmentActivity) getContext()).getFragmentManager();
        ARSDialog.newInstance(title, message, "OK", "CANCEL", listener).show(fragmentManager, "");
    }

}
