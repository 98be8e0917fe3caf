/*
 * Lets the user cancel an active roadside request by picking a reason and confirming it. Checking
 * a radio button enables the confirm button and stores that button's label as the reason.
 * Confirming builds an ARSCancelServiceRequest from values in AppPreferenceHelper and sends it
 * through the SDK. On success, the local request flag and the provider-polling data are reset, and
 * a running polling service is stopped; a thank-you dialog then leads to the screen for starting a
 * new request. On failure, a dialog offers a retry or a call to support, while the No button and
 * the back key both return to RescueTrackerActivity.
 */
package com.syvadex.arsconsumer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.request.ARSCancelServiceRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSCancelServiceRequestPayload;
import com.syvadex.ars.roadsideservices.services.GetProviderPollingService;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.NothingSelectedSpinnerAdapter;
import com.syvadex.arsconsumerui.listener.ARSDialogListener;
import com.syvadex.arsconsumerui.view.ARSDialog;
import com.syvadex.arsconsumerui.view.ActivityActionButton;

import mvp.view.RescueTrackerActivity;

public class CancelServiceActivity extends BaseActivity {

	private ActivityActionButton btnCancelNo, btnCancelYes;
	/**
	 * Set by the spinner listener from the selected position, with positions 3 and above shifted
	 * down by one.
	 */
	int selectedReasonIndex;

	private RadioButton mService, mETA, mOthers;
	/**
	 * Entries for the spinner; the reason sent with the request is the radio button label kept in
	 * mReason.
	 */
	String[] reasons = { "Service no longer needed", "Unacceptable ETA",
			"Other(s)" };

	/**
	 * Label of the checked radio button; it stays null until a button is checked, and until then
	 * the confirm button stays disabled.
	 */
	private String mReason;
	ProgressBar progressBar;
	private Spinner spreason;
	/**
	 * Opened on the rescueAppPrefs file; updatePollingPreferences edits the polling keys in it.
	 */
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each lifecycle method reports to the Dynatrace callback before calling super.
		com.dynatrace.android.callback.Callback.onCreate(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cancelalertreasons);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		btnCancelNo = (ActivityActionButton) findViewById(R.id.btnCancelNo);
		btnCancelYes = (ActivityActionButton) findViewById(R.id.btnCancelYes);

		spreason = (Spinner) findViewById(R.id.spreason);
		sharedPreferences = getSharedPreferences(
				"rescueAppPrefs", Context.MODE_PRIVATE);

		final ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, reasons);
		// Confirm starts disabled and dimmed to 20% opacity, so no cancel can be sent before a
		// reason is chosen.
		btnCancelYes.setEnabled(false);
		btnCancelYes.setAlpha(0.2f);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rBGPoly);
		mService = (RadioButton) findViewById(R.id.radioButton1);
		mETA = (RadioButton) findViewById(R.id.radioButton2);
		mOthers = (RadioButton) findViewById(R.id.radioButton3);
		radioGroup.clearCheck();
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup rg, int checkedId) {
						// checkedId is the RadioButton selected
						final RadioButton rb = (RadioButton) rg
								.findViewById(checkedId);
						// An id that resolves to no button, or a cleared group (id -1), disables
						// confirm again; otherwise the button returns to full opacity and its
						// label becomes the reason.
						if (null != rb
								&& radioGroup.getCheckedRadioButtonId() != -1) {

							btnCancelYes.setEnabled(true);
							btnCancelYes.setAlpha(1f);
							mReason = rb.getText().toString();
						} else {
							btnCancelYes.setEnabled(false);
							btnCancelYes.setAlpha(0.2f);
						}
					}

				});

		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spreason.setAdapter(aa);
		spreason.setPrompt("Reason for cancellation");

		// Replaces the plain adapter set just above with a wrapper around it that shows the
		// spinner_row_nothing_selected layout as a placeholder row.
		spreason.setAdapter(new NothingSelectedSpinnerAdapter(aa,
				R.layout.spinner_row_nothing_selected, this));

		spreason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				spreason.setSelection(position);
				// Positions 3 and above move down by one, so position 3 gives index 2; positions 0
				// to 2 are kept as they are.
				if (position >= 3) {
					selectedReasonIndex = position - 1;
				} else {
					selectedReasonIndex = position;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		btnCancelYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getConsumerApplication().getInstance().trackEvent("CancelRescue",
						"CancelYesButton - Onclick", "Cancel Rescue");
				// Both buttons stop taking clicks so a second tap cannot send another request
				// while this one is pending; only the error dialog makes them clickable again.
				progressBar.setVisibility(View.VISIBLE);
				btnCancelNo.setClickable(false);
				btnCancelYes.setClickable(false);
				ARSCancelServiceRequest cancelServiceRequest = new ARSCancelServiceRequest();
				// The token, request id, session, consumer and provider ids are all read from
				// AppPreferenceHelper for this activity's context.
				cancelServiceRequest.setAccessToken(AppPreferenceHelper
						.getRescueAccessToken(CancelServiceActivity.this));
				cancelServiceRequest.setRequestId(AppPreferenceHelper
						.getRescueRequestId(CancelServiceActivity.this));
				ARSCancelServiceRequestPayload serviceRequestPayload = new ARSCancelServiceRequestPayload();
				serviceRequestPayload.setSessionId(AppPreferenceHelper
						.getRescueSessionId(CancelServiceActivity.this));
				serviceRequestPayload.setConsumerId(AppPreferenceHelper
						.getConsumerId(CancelServiceActivity.this));
				// The cancellation is marked as made by the consumer, and the reason is the label
				// of the checked radio button.
				serviceRequestPayload.setCancelledBy("Consumer");
				serviceRequestPayload.setProviderId(AppPreferenceHelper
						.getProviderId(CancelServiceActivity.this));
				serviceRequestPayload.setReason(mReason);
				cancelServiceRequest
						.setCancelServiceRequestPayload(serviceRequestPayload);
				getConsumerApplication().getARSSDKServiceRequest()
						.cancelServiceRequest(cancelServiceRequest,
								new SDKListener<String>() {

									@Override
									public void onSuccess(String successMsg) {
										progressBar.setVisibility(View.GONE);

										// Guest users get an extra note about the card refund;
										// other users get the short message.
										String bodyMsg = (AppPreferenceHelper
												.getContinueAsGuest(CancelServiceActivity.this)) ? "we've cancelled your request and your credit card refund will be processed in about 5 days"
												: "we've cancelled your request";

										// Local state is cleared right before the dialog is shown.
										// The polling service is stopped only if it is found
										// running, then its keys are reset.
										AppPreferenceHelper
												.setServiceExist(
														CancelServiceActivity.this,
														false);
										if (isMyServiceRunning(GetProviderPollingService.class)) {
											Intent intent = new Intent(CancelServiceActivity.this, GetProviderPollingService.class);
											stopService(intent);

										}
										updatePollingPreferences();

										ARSDialog successDialog = ARSDialog
												.newInstance(
														"Thank You!",
														bodyMsg);
										// The positive button of this dialog leads on to the next
										// request screen; see getARSDialogListener.
										successDialog
												.setARSDialogListener(getARSDialogListener());
										// commitAllowingStateLoss lets the dialog be added even if
										// the callback arrives after the activity's state was
										// saved, where a plain commit would throw.
										getFragmentManager().beginTransaction()
												.add(successDialog,
														"thank_you_message")
												.commitAllowingStateLoss();
									}

									@Override
									public void onError(ARSSDKError arg0) {
										progressBar.setVisibility(View.GONE);
										ARSDialog arsDialog = ARSDialog
												.newInstance(
														null,
														"Technical difficulty couldn't cancel the service",
														"TRY AGAIN", "CALL",
														new ARSDialogListener() {
															@Override
															public void onPositiveClicked() {
																// TRY AGAIN only makes both buttons clickable again,
																// so the user can send the cancel once more.
																btnCancelYes
																		.setClickable(true);
																btnCancelNo.setClickable(true);
															}

															@Override
															public void onNegativeClicked() {
																btnCancelYes
																		.setClickable(true);
																btnCancelNo.setClickable(true);
																Intent callIntent = new Intent(
																		Intent.ACTION_DIAL);
																// Every character other than digits and dots is
																// stripped from the support number, so "+1
																// 800-555-0100" dials "18005550100".
																callIntent.setData(Uri
																		.parse("tel:"
																				+ AppPreferenceHelper
																						.getCSRContactNumber(
																								CancelServiceActivity.this)
																						.replaceAll(
																								"[^\\d.]",
																								"")));
																startActivity(callIntent);
																// This screen closes after handing off to the
																// dialer, and no further cancel is sent.
																finish();
															}

															// The listener is Parcelable but holds no state, so
															// nothing is written to the parcel.
															@Override
															public int describeContents() {
																return 0;
															}

															@Override
															public void writeToParcel(Parcel dest, int flags) {

															}
														});
										getFragmentManager().beginTransaction()
												.add(arsDialog, "")
												.commitAllowingStateLoss();

									}
								});
			}
		});

		btnCancelNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getConsumerApplication().getInstance().trackEvent("CancelRescue",
						"CancelNoButton - Onclick", "Rescue not cancelled");
				// The button is made unclickable on the first tap, so repeated taps cannot open
				// several tracker screens.
				v.setClickable(false);
				startActivity(new Intent(CancelServiceActivity.this,
						RescueTrackerActivity.class));
				finish();

			}
		});
	}

	/**
	 * Resets the polling keys only where they already exist: isProviderAvailable is set to false
	 * but never created, and PollingServiceStartTime is removed. Both edits use apply, so they are
	 * written asynchronously.
	 */
	private void updatePollingPreferences() {

		if(sharedPreferences.contains("isProviderAvailable")){
			sharedPreferences
					.edit()
					.putBoolean("isProviderAvailable",
							false).apply();

		}

		if (sharedPreferences.contains("PollingServiceStartTime")) {
		    sharedPreferences
					.edit()
					.remove("PollingServiceStartTime").apply();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Going back reopens RescueTrackerActivity and closes this screen, the same as the No
		// button does.
		startActivity(new Intent(this, RescueTrackerActivity.class));
		finish();
	}

	/**
	 * Scans ActivityManager's list of running services, uncapped by Integer.MAX_VALUE, and returns
	 * true on the first entry whose class name equals the given class's name.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the listener for the success dialog. Its positive action clears the editing flag,
	 * then opens one of two screens and closes this one. The screen is chosen by whether the
	 * app_id_mwc string is contained in a fixed package-style literal. Its negative action does
	 * nothing.
	 */
	private ARSDialogListener getARSDialogListener() {
		final CancelServiceActivity activity = this;
		return new ARSDialogListener() {

			@Override
			public void onPositiveClicked() {
				Intent intent = new Intent();
				getConsumerApplication().setEditingRequest(false);
				if ("com.syvadex.AARP".contains(getString(R.string.app_id_mwc))) {
					// The target activities are named by strings, so renaming those classes is not
					// caught at compile time.
					intent.setClassName(activity, "com.syvadex.arsconsumer.VinBasedRegistrationActivity");
				} else {
					intent.setClassName(activity, "com.syvadex.arsconsumer.SelectServiceActivity");
				}
				startActivity(intent);
				finish();
			}

			@Override
			public void onNegativeClicked() {

			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {

			}
		};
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
