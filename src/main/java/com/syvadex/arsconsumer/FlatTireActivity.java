/*
 * Collects tire-change triage: the user ticks which of four wheels are flat and answers a yes/no
 * question, then continues. Each wheel checkbox swaps its wheel image between an orange selected
 * image and a blue one and moves wheelCount up or down. Each checkbox change, and each answer that
 * resolves to a button, calls toggleButton, which makes continue clickable only when at least one
 * wheel is ticked and an answer is picked. continueToNext then picks the next activity from the
 * number of flat tires and the answer.
 */
package com.syvadex.arsconsumer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.syvadex.arsconsumer.util.AppPreferenceHelper;

import java.util.ArrayList;

public class FlatTireActivity extends RoadsideFlowActivity implements
		View.OnClickListener {

	RadioButton yesRadio;
	RadioButton noRadio;
	RadioGroup answerGroup;

	ImageView backButton;
	TextView titleView;
	ImageView leftTopWheel;
	ImageView leftBottomWheel;
	ImageView rightTopWheel;
	ImageView rightBottomWheel;

	AppCompatCheckBox leftTopCheck;
	AppCompatCheckBox leftBottomCheck;
	AppCompatCheckBox rightTopCheck;
	AppCompatCheckBox rightBottomCheck;

	/**
	 * Number of ticked wheels; each checkbox adds one when ticked and takes one away when
	 * unticked, so the count stays from 0 to 4.
	 */
	int wheelCount = 0;
	/**
	 * View id of the checked answer; it becomes -1 when the group is cleared.
	 */
	int selectedRadioId;
	/**
	 * Label of the chosen radio button, compared with "Yes" and "No" in continueToNext.
	 */
	String selectedAnswer;
	Button continueButton;
	/**
	 * All four wheel checkboxes, in left-top, left-bottom, right-top, right-bottom order.
	 */
	private ArrayList<CheckBox> mChecks;
	private ArrayList<CheckBox> mSelectedChecks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		com.dynatrace.android.callback.Callback.onCreate(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flat_tire);
		initializeViews();
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		titleView.setText("Tire Change");
		mChecks = new ArrayList<>();
		mSelectedChecks = new ArrayList<>();
		mChecks.add(leftTopCheck);
		mChecks.add(leftBottomCheck);
		mChecks.add(rightTopCheck);
		mChecks.add(rightBottomCheck);
		continueButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The group is cleared before its listener is attached, so no answer is selected when the
		// screen opens.
		answerGroup.clearCheck();
		answerGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup rg, int checkedId) {
						RadioButton radioBtn = (RadioButton) rg
								.findViewById(checkedId);
						// The id is stored before the null check, so a cleared group records -1
						// and the next toggleButton call treats the answer as missing.
						selectedRadioId = answerGroup.getCheckedRadioButtonId();

						if (null != radioBtn
								&& answerGroup.getCheckedRadioButtonId() != -1) {
							toggleButton();
							selectedAnswer = radioBtn.getText().toString();
						}
					}
				});

		// Each wheel listener sets its own image and adjusts the count, then recomputes the state
		// of the continue button.
		rightBottomCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean selected) {
						if (selected) {
							toggleButton();
							rightBottomWheel
									.setImageResource(R.drawable.selected_orange_wheel_right);
							wheelCount++;

						} else {
							rightBottomWheel
									.setImageResource(R.drawable.blue_wheel_right);
							wheelCount--;
						}
						toggleButton();
					}
				});
		leftBottomCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean selected) {
						if (selected) {
							toggleButton();
							leftBottomWheel
									.setImageResource(R.drawable.selected_orange_wheel_left);
							wheelCount++;
						} else {
							leftBottomWheel
									.setImageResource(R.drawable.blue_wheel_left);
							wheelCount--;
						}
						toggleButton();
					}
				});
		leftTopCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean selected) {
						if (selected) {
							leftTopWheel
									.setImageResource(R.drawable.selected_orange_wheel_left);
							wheelCount++;

						} else {
							leftTopWheel
									.setImageResource(R.drawable.blue_wheel_left);
							wheelCount--;

						}
						toggleButton();
					}
				});
		rightTopCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean selected) {
						if (selected) {
							rightTopWheel
									.setImageResource(R.drawable.selected_orange_wheel_right);
							wheelCount++;

						} else {
							rightTopWheel
									.setImageResource(R.drawable.blue_wheel_right);
							wheelCount--;
						}
						toggleButton();
					}
				});
	}

	private void initializeViews() {
		continueButton = (Button) findViewById(R.id.btnContinue);
		backButton = (ImageView) findViewById(R.id.btnBack);
		titleView = (TextView) findViewById(R.id.title);
		leftTopCheck = (AppCompatCheckBox) findViewById(R.id.checkBoxLeftTop);
		leftBottomCheck = (AppCompatCheckBox) findViewById(R.id.checkBoxLeftBottom);
		rightTopCheck = (AppCompatCheckBox) findViewById(R.id.checkBoxRightTop);
		rightBottomCheck = (AppCompatCheckBox) findViewById(R.id.checkBoxRightBottom);

		yesRadio = (RadioButton) findViewById(R.id.rbYes);
		noRadio = (RadioButton) findViewById(R.id.rbNo);

		answerGroup = (RadioGroup) findViewById(R.id.rBGPoly);

		leftTopWheel = (ImageView) findViewById(R.id.ivLeftTop);
		leftBottomWheel = (ImageView) findViewById(R.id.ivLeftBottom);
		rightBottomWheel = (ImageView) findViewById(R.id.ivRightBottom);
		rightTopWheel = (ImageView) findViewById(R.id.ivRightTop);

	}

	/**
	 * Continue is clickable, with the primary-colour border, only when at least one wheel is
	 * ticked and selectedRadioId is greater than 1. An answer id of -1 or a count of zero leaves
	 * it grey and unclickable; for example, one wheel ticked with no answer stays disabled.
	 */
	private void toggleButton() {
		if (wheelCount >= 1 && selectedRadioId > 1) {
			continueButton.setBackgroundResource(R.drawable.card_view_border_loginbtn);
			continueButton.setTextColor(getResources().getColor(R.color.primary));
			continueButton.setClickable(true);
		} else {
			continueButton
					.setBackgroundResource(R.drawable.button_border_grey);
			continueButton.setTextColor(getResources().getColor(
					R.color.text_color_new));
			continueButton.setClickable(false);
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	@Override
	public void onClick(View view) {
		// The two checks are separate ifs, so a view matching neither button is ignored.
		if (view.equals(continueButton)) {
			continueToNext();
		}
		if (view.equals(backButton)) {
			onBackPressed();
		}
	}

	/**
	 * Two or more flat tires (wheelCount > 1) set the selected service to 2 and open
	 * SoftServiceTriageFlow, whatever the answer. With one tire, "No" opens SoftServiceTriageFlow
	 * without changing the service, and "Yes" sets the service to 2 and opens MainActivity. Both
	 * comparisons ignore case, and any other answer text starts nothing. This screen is not
	 * finished, so going back returns to it.
	 */
	private void continueToNext() {
		if (wheelCount > 1) {
			AppPreferenceHelper.setSpCurrentlySelectedService(this, 2);
			startActivity(new Intent(this, SoftServiceTriageFlow.class));
		} else if ("No".equalsIgnoreCase(selectedAnswer)) {
			startActivity(new Intent(this, SoftServiceTriageFlow.class));
		} else if ("Yes".equalsIgnoreCase(selectedAnswer)) {
			AppPreferenceHelper.setSpCurrentlySelectedService(this, 2);
			startActivity(new Intent(this, MainActivity.class));
		}

	}

	@Override
	public void onDestroy() {
		com.dynatrace.android.callback.Callback.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		com.dynatrace.android.callback.Callback.onPause(this);
		super.onPause();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		com.dynatrace.android.callback.Callback.onPostCreate(this);
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		com.dynatrace.android.callback.Callback.onPostResume(this);
		super.onPostResume();
	}

	@Override
	public void onRestart() {
		com.dynatrace.android.callback.Callback.onRestart(this);
		super.onRestart();
	}

	@Override
	public void onResume() {
		com.dynatrace.android.callback.Callback.onResume(this);
		super.onResume();
	}

	@Override
	public void onStart() {
		com.dynatrace.android.callback.Callback.onStart(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		com.dynatrace.android.callback.Callback.onStop(this);
		super.onStop();
	}
}
