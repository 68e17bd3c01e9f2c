/*
 * Drives DialogActivity under Robolectric the way a real caller would. Each test launches it for a
 * result through start(), then checks one of three things on the shown dialog: its window size,
 * the spans on its two linked titles, or what each button returns. Every loop iteration builds a
 * fresh activity, so no dialog state carries over between cases.
 */
package com.lantafen.b1_privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    /** Starts DialogActivity for a result from a caller, as a calling activity does. */
    private static DialogActivity start() {
        // A fully set-up caller is needed so that its shadow records the startActivityForResult
        // call.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(new Intent(caller, DialogActivity.class), 1);
        // The intent is read back from the caller's shadow, so the activity under test receives
        // exactly what the caller sent.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Fails when DialogActivity is missing from the manifest, which building it directly would
        // not catch.
        assertNotNull(caller.getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
    }

    @Test
    public void dialogShowsSizedToTheScreenOnEverySize() {
        // The empty string keeps the default configuration, and the second entry is a phone-sized
        // screen, so sizing is checked at two resolutions.
        for (String screen : new String[] {"", "w360dp-h640dp-xxhdpi"}) {
            RuntimeEnvironment.setQualifiers(screen);
            DialogActivity activity = start();
            // The host activity hides its action bar and goes fullscreen, so only the dialog is
            // visible.
            assertFalse(activity.getSupportActionBar().isShowing());
            assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            WindowManager.LayoutParams attributes = activity.dialog.getWindow().getAttributes();
            // Integer division truncates: a 1080 by 1920 pixel screen must give a 648 by 1344
            // dialog.
            assertEquals(dm.widthPixels * 3 / 5, attributes.width);
            assertEquals(dm.heightPixels * 7 / 10, attributes.height);
            // Back must leave the dialog showing, so the user has to pick a button.
            activity.dialog.onBackPressed();
            assertTrue(activity.dialog.isShowing());
        }
    }

    @Test
    public void titlesAreBlueUnderlinedLinksThatOpenTheirPages() {
        DialogActivity activity = start();
        TextView content = activity.dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        String[][] links = {{"《服务协议》", "https://res.game.example/page/pages/hllt/999999985-bcc1a9.html"},
                {"《隐私政策》", "https://res.game.example/page/pages/hllt/999999986-fdeba2.html"}};
        for (String[] link : links) {
            // Spans are found by the title's first occurrence in the rendered text, so each title
            // must be present.
            int start = text.toString().indexOf(link[0]);
            int end = start + link[0].length();
            ClickableSpan clickable = text.getSpans(start, end, ClickableSpan.class)[0];
            assertEquals(end, text.getSpanEnd(clickable));
            ForegroundColorSpan color = text.getSpans(start, end, ForegroundColorSpan.class)[0];
            assertEquals(activity.getColor(R.color.color_p_spannable_blue), color.getForegroundColor());
            UnderlineSpan underline = text.getSpans(start, end, UnderlineSpan.class)[0];
            // The underline is one character shorter than the link at each end, leaving the
            // title's first and last characters without an underline.
            assertEquals(start + 1, text.getSpanStart(underline));
            assertEquals(end - 1, text.getSpanEnd(underline));
            // Clicking the span must start a VIEW intent for that title's own page, which the
            // activity's shadow records.
            clickable.onClick(content);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(link[1], opened.getDataString());
        }
    }

    @Test
    public void buttonsReturnTheChoiceAndFinish() {
        // Pairs each button id with the result code the caller must receive.
        int[][] choices = {{R.id.btn_cancel, 10}, {R.id.btn_ok, 11}};
        for (int[] choice : choices) {
            DialogActivity activity = start();
            activity.dialog.findViewById(choice[0]).performClick();
            assertTrue(activity.isFinishing());
            // The dialog must be dismissed as well as the activity finishing.
            assertFalse(activity.dialog.isShowing());
            assertEquals(choice[1], shadowOf(activity).getResultCode());
        }
    }
}
