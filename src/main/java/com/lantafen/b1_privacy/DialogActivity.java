/*
 * Shows a fixed-size consent dialog over a fullscreen activity and returns the user's choice to
 * the caller as a result code. onCreate inflates the layout, sizes the dialog from the screen
 * metrics, and passes the content text to initView. initView turns two bracketed titles in that
 * text into tappable links that open web pages in a browser. Either button sets its result code,
 * dismisses the dialog and finishes the activity.
 */
package com.lantafen.b1_privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class DialogActivity extends AppCompatActivity {
    private static String TAG = "DialogActivity";
    private TextView cancel, ok;
    private ImageView icon;
    private Activity context;
    /**
     * Held as a field so that both button listeners can dismiss the same dialog before finishing.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Fullscreen is set before the dialog is shown, so the dialog sits over a window with no
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_privacy_show, null);
        TextView tv_content = v.findViewById(R.id.tv_content);
        // show() returns the dialog, and the code below then overrides its window size and
        // background.
        dialog = new AlertDialog.Builder(this).setView(v).show();

        // 按屏幕尺寸比例设置dialog的宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Multiplication happens before integer division, so only the final result is truncated: a
        // 1080x1920 screen gives a dialog 648 px wide and 1344 px tall.
        attributes.width = dm.widthPixels * 3 / 5;
        attributes.height = dm.heightPixels * 7 / 10;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        initView(tv_content);

        // The back key and outside taps do not close the dialog, so only the two buttons below can
        // end the activity.
        dialog.setCancelable(false);
        cancel = v.findViewById(R.id.btn_cancel);
        ok = v.findViewById(R.id.btn_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 10 marks the cancel choice; the empty Intent carries no extras.
                setResult(10, new Intent());
                dialog.dismiss();
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 11 marks the confirm choice, again with an empty Intent.
                setResult(11, new Intent());
                dialog.dismiss();
                finish();
            }
        });
    }

    private final String str_url_user_agree_1 = "https://res.game.example/page/pages/wlltcs/999999990-cb17a9.html";
    private final String str_url_secret_1 = "https://res.game.example/page/pages/wlltcs/999999989-f308b9.html";
    private final String str_url_user_agree_2 = "https://res.game.example/page/pages/hllt/999999985-bcc1a9.html";
    private final String str_url_secret_2 = "https://res.game.example/page/pages/hllt/999999986-fdeba2.html";
    /**
     * The two click spans read these fields when tapped, and both fields start as the second pair
     * of addresses.
     */
    private String str_url_user_agree = str_url_user_agree_2;
    private String str_url_secret = str_url_secret_2;

    /**
     * The static offsets are recomputed on every initView call and are shared by all instances.
     */
    private static int START_AG;
    private static int END_AG;
    private static int START_SECRET;
    private static int END_SECRET;

    private void initView(TextView mContentTV) {
        String str_tv = mContentTV.getText().toString();
        // The text must contain both markers, because indexOf returns -1 otherwise. Each marker is
        // six characters (two brackets around four title characters), so adding 6 gives the
        // exclusive end.
        START_AG = str_tv.indexOf("《服务协议》");
        END_AG = START_AG + 6;
        START_SECRET = str_tv.indexOf("《隐私政策》");
        END_SECRET = START_SECRET + 6;
        SpannableString spannableString = new SpannableString(str_tv);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_p_spannable_blue));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.color_p_spannable_blue));
        UnderlineSpan underlineSpan1 = new UnderlineSpan();
        UnderlineSpan underlineSpan2 = new UnderlineSpan();
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str_url_user_agree)));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Turns off the link paint's default underline, so that only the UnderlineSpan
                // draws one, and that span skips the brackets.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_p_spannable_blue));
                ds.clearShadowLayer();
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str_url_secret)));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_p_spannable_blue));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // 下划线不包含书名号
        spannableString.setSpan(colorSpan1, START_AG, END_AG, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(underlineSpan1, START_AG + 1, END_AG - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The clickable range includes the brackets, so tapping a bracket also opens the page.
        spannableString.setSpan(clickableSpan1, START_AG, END_AG, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan2, START_SECRET, END_SECRET, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(underlineSpan2, START_SECRET + 1, END_SECRET - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpan2, START_SECRET, END_SECRET, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans never receive taps. The transparent
        // highlight hides the tint shown on press.
        mContentTV.setMovementMethod(LinkMovementMethod.getInstance());
        mContentTV.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        mContentTV.setText(spannableString);
    }
}
