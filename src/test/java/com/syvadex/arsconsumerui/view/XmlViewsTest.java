/*
 * Tests the custom views that layouts build from XML alone, by passing each one a synthetic
 * AttributeSet the way inflation would. Each test builds one view inside a single activity that
 * Robolectric has set up. It then drives the view by clicks, text or looper time. Finally it
 * checks the view's state or the activity that was started. The helper attrs turns alternating
 * attribute ids and string values into an AttributeSet. The helper started pops the next activity
 * start that the shadow recorded.
 */
package com.syvadex.arsconsumerui.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.syvadex.arsconsumerui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The arsconsumerui views that layouts use by XML alone, built from XML attributes as inflation does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmlViewsTest {

    private static final String TOW = "com.syvadex.arsconsumer.TowServiceActivity";
    /**
     * One activity shared by every view in a test; JUnit creates a fresh instance, and so a fresh
     * activity, for each test method.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * Takes pairs as id, value, id, value; an odd count fails on the missing value, and a swapped
     * order fails on the casts.
     */
    private static AttributeSet attrs(Object... pairs) {
        org.robolectric.android.AttributeSetBuilder b = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) b.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
        return b.build();
    }

    /**
     * Each call takes the start off the shadow's queue, so a second call sees the next start or
     * null, not the same one again.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashWaitsThenStartsTheNextActivityAndFinishes() {
        new SplashView(activity, attrs(R.attr.splash_next_activity, TOW, R.attr.splash_wait_milli_seconds, "2000"));
        // After 1500 ms of a 2000 ms wait nothing may have started yet; a further 600 ms brings
        // the total to 2100 ms, past the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(started());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(TOW, started().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoSplashStartsTheNextActivityWhenTheVideoEnds() {
        VideoSplashView video = new VideoSplashView(activity, attrs(R.attr.splash_next_activity, TOW,
                R.attr.ars_consumer_common_video_uri, "android.resource://com.syvadex.AARP/raw/splash"));
        // Calls the completion listener the view registered directly, standing in for the end of
        // playback.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(TOW, started().getComponent().getClassName());
    }

    @Test
    public void guidePagerShowsOnePagePerImage_dotsMoveIt_skipStartsTheNextActivity() {
        NavGuideView guide = new NavGuideView(activity, attrs(R.attr.img_array, "@array/nav_guide_pages",
                R.attr.next_activity, TOW));
        // Attaches the guide to the activity window before its pager and dots are looked up.
        activity.setContentView(guide);
        ViewPager pager = guide.findViewById(R.id.pager);
        LinearLayout dots = guide.findViewById(R.id.dots_view_container);
        // The referenced array is expected to hold two images, hence two pages.
        assertEquals(2, pager.getAdapter().getCount());
        // The second dot maps to page index 1.
        dots.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        ((ImageButton) guide.findViewById(R.id.btn_skip)).performClick();
        assertEquals(TOW, started().getComponent().getClassName());
    }

    @Test
    public void editTextAppliesItsInputTypeAndValidatesByItsType() {
        ConsumerEditText email = new ConsumerEditText(activity, attrs(R.attr.ars_consumer_common_input_type, "text",
                R.attr.ars_consumer_common_validation_type, "email"));
        // The input-type attribute value "text" is expected to map to TYPE_CLASS_TEXT.
        assertEquals(InputType.TYPE_CLASS_TEXT, email.getInputType());
        // An address with no dot after the @ must fail email validation; adding ".com" must clear
        // it.
        email.setText("jane@example");
        assertTrue(email.hasError());
        email.setText("jane@example.com");
        assertFalse(email.hasError());

        ConsumerEditText vin = new ConsumerEditText(activity, attrs(R.attr.ars_consumer_common_validation_type, "vin"));
        // A 17-character VIN made only of allowed characters.
        vin.setText("1HGCM82633A004352");
        assertFalse(vin.hasError());
        vin.setText("1HGCM82633A00435O");              // letter O is never part of a VIN
        assertTrue(vin.hasError());
        assertEquals("This field is not valid.", vin.getErrorMessage());
    }

    @Test
    public void membershipFormChecksEachFieldAgainstItsRegexAndLength() {
        // Each field gets a regex and a maximum length; the membership id is limited to exactly
        // nine digits and the zip code to five.
        MembershipInfoView form = new MembershipInfoView(activity, attrs(
                R.attr.arsFirstNameRegex, "[A-Za-z]+", R.attr.arsFirstNameMaxLength, "20",
                R.attr.arsLastNameRegex, "[A-Za-z]+", R.attr.arsLastNameMaxLength, "20",
                R.attr.arsMembershipIdRegex, "[0-9]{9}", R.attr.arsMembershipIdMaxLength, "9",
                R.attr.arsZipCodeRegex, "[0-9]{5}", R.attr.arsZipCodeMaxLength, "5"));
        form.getEtFirstName().setText("Jane");
        form.getEtLastName().setText("Doe");
        form.getmEtMembershipId().setText("1234567890123");   // cut to 9 by the length filter
        form.getEtZipCode().setText("6006");
        // Passing true also marks the failing fields; the four-digit zip fails its five-digit
        // regex, so the whole check is false.
        assertFalse(form.areAllInputFieldsFilled(true));
        assertEquals("123456789", form.getmEtMembershipId().getText().toString());
        // The truncated nine-digit id matches its regex, so only the zip field carries an error.
        assertNull(form.getmEtMembershipId().getError());
        assertEquals(activity.getString(R.string.zip_code_error_message), form.getEtZipCode().getError().toString());
        form.getEtZipCode().setText("60062");
        // With a five-digit zip every field passes.
        assertTrue(form.areAllInputFieldsFilled(true));
    }

    @Test
    public void hyperlinkOpensItsUrlWhenTapped() {
        new ConsumerHyperLinkText(activity, attrs(R.attr.url, "https://www.example.com/terms")).performClick();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.example.com/terms"), view.getData());
    }

    @Test
    public void actionRowShowsItsTextsAndStartsItsActivityWhenTapped() {
        ActivityActionLayout row = new ActivityActionLayout(activity, attrs(R.attr.arsTitleText, "Tow",
                R.attr.arsSubtitleText, "To a nearby shop", R.attr.arsNextActivityName, TOW,
                R.attr.arsLeftDrawable, "@drawable/ic_tow"));
        assertEquals("Tow", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("To a nearby shop", ((TextView) row.findViewById(R.id.tvSubtitle)).getText().toString());
        // getTextSize is in pixels, so dividing by scaledDensity gives the size in sp, which is
        // expected to be 16 with a 0.01 tolerance.
        assertEquals(16f, ((TextView) row.findViewById(R.id.tvTitle)).getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
        // The left-drawable attribute must have been resolved and loaded into the icon view.
        assertTrue(row.getLeftDrawableImageView().getIconImageView().getDrawable() != null);
        row.performClick();
        assertEquals(TOW, started().getComponent().getClassName());
    }

    @Test
    public void scrollingTextShowsItsAttributeText() {
        ScrollableTextView text = new ScrollableTextView(activity, attrs(R.attr.ars_consumer_common_scroll_text, "Terms of service"));
        assertEquals("Terms of service", ((TextView) text.findViewById(R.id.scrollableTextView)).getText().toString());
    }
}
