/*
 * Builds and shows a consent dialog in code, in one of three variants chosen by titleCode (0, 1 or
 * 2). The caller supplies the texts as a labels array, read by fixed index. showDialog assembles
 * the layout, wires the listeners and shows an AlertDialog. dismiss closes the flow once and
 * reports a Boolean through a runnable posted 200 ms later. The dismissed flag and the
 * consentChecked state are shared with the listener objects that receive this instance.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dispatch3.CheckedChangeHandler;
import app.crashlytics.session.ConsentListener;

import java.util.HashSet;
import java.util.Locale;

import org.json.JSONObject;

public final class ConsentDialog {
    /**
     * Colors used throughout: primary and secondary text, and the accent for the main button and
     * the checked checkbox.
     */
    public static final int textPrimary = Color.rgb(33, 40, 52), textSecondary = Color.rgb(82, 91, 105), accentColor = Color.rgb(35, 88, 211);
    public final Activity activity;
    public final JSONObject config;
    public final String[] labels;
    public final String languageTag;
    public final ConsentListener listener;
    /**
     * Checkbox state. It starts from the constructor's setting and is passed to the checkbox when
     * the dialog is built.
     */
    public boolean consentChecked;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once by dismiss. It blocks later dismiss calls and any further showDialog.
     */
    public boolean dismissed;
    public int pendingChoice;

    public ConsentDialog(Activity activity, JSONObject config, String[] labels, String languageTag, Boolean setting, ConsentListener listener) {
        this.activity = activity;
        this.config = config;
        this.labels = labels;
        this.languageTag = languageTag;
        HashSet vendorIds = ConsentVendorIds.ids;
        // Only an explicit Boolean.FALSE starts unchecked. Both null and TRUE start checked.
        consentChecked = !Boolean.FALSE.equals(setting);
        this.listener = listener;
    }

    /**
     * Makes a full-width button on a rounded ripple background. Accent buttons are white bold caps
     * on the accent color with a 20dp top margin. Others are grey, flat and without elevation,
     * with an 8dp margin.
     */
    public final Button createButton(int id, String label, boolean accent) {
        Activity host = activity;
        Button button = new Button(host);
        button.setId(id);
        button.setText(label);
        button.setAllCaps(accent);
        button.setTextSize(16.0F);
        button.setTextColor(accent ? 0xFFFFFFFF : textSecondary);
        button.setTypeface(null, accent ? Typeface.BOLD : Typeface.NORMAL);
        button.setMinHeight(toPx(48));
        button.setMinimumHeight(toPx(48));
        button.setPadding(toPx(12), toPx(12), toPx(12), toPx(12));
        // Clearing the tint stops the theme from recoloring the custom ripple background set
        // below.
        button.setBackgroundTintList(null);
        ColorStateList rippleColor = ColorStateList.valueOf(0x22000000);
        int fillColor = accent ? accentColor : Color.rgb(242, 244, 247);
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(fillColor);
        fill.setCornerRadius((float) toPx(12));
        button.setBackground(new RippleDrawable(rippleColor, fill, null));
        if (!accent) {
            button.setStateListAnimator(null);
            button.setElevation(0.0F);
            button.setTranslationZ(0.0F);
        }
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, -2);
        buttonParams.topMargin = toPx(accent ? 20 : 8);
        button.setLayoutParams(buttonParams);
        return button;
    }

    /**
     * Converts dp to pixels and rounds. For example, 48dp at density 2.75 gives 132px.
     */
    public final int toPx(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Idempotent. Only the first call posts the result, with a 200 ms delay on the main looper. A
     * null argument is passed when the dialog cannot be shown at all.
     */
    public final void dismiss(Boolean consE) {
        if (!dismissed) {
            dismissed = true;
            mainHandler.postDelayed(new com.smaato.sdk.banner.widget.a(19, this, consE), 200L);
        }
    }

    public final TextView createText(int sizeSp, int color, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(sizeSp);
        textView.setTextColor(color);
        textView.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        textView.setLineSpacing(toPx(2), 1.0F);
        return textView;
    }

    /**
     * Variant 0 shows header 0, body 1, accept 2 and decline 11. Variant 1 adds the checkbox (12)
     * and uses header 11, accept 13 and decline 14. Variant 2 shows header 10, the fixed partner
     * list, accept 14 and no decline button. Labels therefore needs at least 15 entries. Nothing
     * happens after dismissal.
     */
    public final void showDialog(int titleCode) {
        if (!dismissed) {
            Activity activity = this.activity;
            // A finishing or destroyed activity cannot host a dialog, so the flow ends at once
            // with a null result.
            if (activity.isFinishing() || activity.isDestroyed()) {
                dismiss(null);
                return;
            }
            // The panel is capped at 85% of screen height. For example, a 2400px-tall screen gives
            // 2040px.
            int maxHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.85F);
            final MaxHeightLayout content = new MaxHeightLayout(activity, maxHeight);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(toPx(24), toPx(24), toPx(24), toPx(20));
            GradientDrawable panel = new GradientDrawable();
            panel.setColor(Color.WHITE);
            panel.setCornerRadius((float) toPx(20));
            content.setBackground(panel);
            // An empty languageTag falls back to the device's first locale, so right-to-left
            // languages mirror the layout.
            content.setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(languageTag.isEmpty() ? activity.getResources().getConfiguration().getLocales().get(0) : Locale.forLanguageTag(languageTag)));
            int headerIndex = titleCode == 0 ? 0 : (titleCode == 1 ? 11 : 10);
            TextView title = createText(22, textPrimary, labels[headerIndex]);
            title.setId(android.R.id.title);
            title.setTypeface(null, Typeface.BOLD);
            title.setPadding(0, 0, 0, toPx(18));
            content.addView(title);
            LinearLayout scrollContent = new LinearLayout(activity);
            scrollContent.setOrientation(LinearLayout.VERTICAL);
            scrollContent.addView(createText(16, textPrimary, titleCode == 2 ? "Amazon, AppLovin, BidMachine, BIGO Ads, Pangle, Chartboost, Meta, DT Exchange, Google, InMobi, ironSource, LINE, LinkedIn, Mintegral, RenlaRix, Moloco, Ogury, PubMatic, Smaato, Unity Ads, Verve, Liftoff Monetize, Yandex, YSO Network" : labels[1]));
            if (titleCode == 1) {
                CheckBox checkbox = new CheckBox(activity);
                checkbox.setText(labels[12]);
                checkbox.setTextSize(16.0F);
                checkbox.setTextColor(textPrimary);
                checkbox.setButtonTintList(new ColorStateList(new int[][]{{android.R.attr.state_checked}, new int[0]}, new int[]{accentColor, textSecondary}));
                checkbox.setChecked(consentChecked);
                checkbox.setMinHeight(toPx(48));
                checkbox.setPadding(0, toPx(12), 0, toPx(12));
                checkbox.setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
                scrollContent.addView(checkbox);
            }
            // Every URL and label is HTML-escaped before it goes into the markup. The partners
            // entry uses the placeholder href grs:partners, which is replaced with a click span
            // below.
            String links = "<a href=\"" + Html.escapeHtml(config.optString("privacyUrl")) + "\">" + Html.escapeHtml(labels[8]) + "</a> \u00b7 <a href=\"" + Html.escapeHtml(config.optString("termsUrl")) + "\">" + Html.escapeHtml(labels[9]) + "</a>";
            if (titleCode != 2) {
                links += "<br><a href=\"grs:partners\">" + Html.escapeHtml(labels[10]) + "</a>";
            }
            // Wrapping the parsed HTML in a SpannableString allows its URLSpans to be removed and
            // replaced.
            final SpannableString partnersLink = new SpannableString(Html.fromHtml(links, 0));
            final TextView linkLabel = createText(13, textSecondary, "");
            linkLabel.setLinkTextColor(textSecondary);
            linkLabel.setPadding(0, toPx(16), 0, 0);
            linkLabel.setLineSpacing(toPx(6), 1.0F);
            linkLabel.setMovementMethod(LinkMovementMethod.getInstance());
            scrollContent.addView(linkLabel);
            ScrollView scroll = new ScrollView(activity);
            scroll.addView(scrollContent);
            // Weight 1 lets the scroll area shrink so the buttons stay visible inside the height
            // cap.
            content.addView(scroll, new LinearLayout.LayoutParams(-1, -2, 1.0F));
            final Button acceptButton = createButton(android.R.id.button1, labels[titleCode == 0 ? 2 : (titleCode == 1 ? 13 : 14)], true);
            content.addView(acceptButton);
            final Button declineButton = titleCode == 2 ? null : createButton(android.R.id.button2, labels[titleCode == 0 ? 11 : 14], false);
            if (declineButton != null) {
                content.addView(declineButton);
            }
            // A one-element array, so the same mutable flag is shared by the settings callback and
            // the dismiss listener.
            final boolean[] transitioning = new boolean[1];
            final AlertDialog dialog = new AlertDialog.Builder(activity).setView(content).create();
            final DialogCallback openSettings = new DialogCallback(this, transitioning, dialog, 0);
            // The placeholder link is swapped for a LinkClickSpan over the same character range,
            // so tapping it runs the variant's action instead of opening a URL.
            for (URLSpan span : partnersLink.getSpans(0, partnersLink.length(), URLSpan.class)) {
                if ("grs:partners".equals(span.getURL())) {
                    int spanStart = partnersLink.getSpanStart(span);
                    int spanEnd = partnersLink.getSpanEnd(span);
                    partnersLink.removeSpan(span);
                    partnersLink.setSpan(new LinkClickSpan(this, titleCode, openSettings), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            final Activity ctx = activity;
            final View root = content;
            // The text is set only after the spans are replaced, so the TextView receives the
            // finished links.
            linkLabel.setText(partnersLink);
            acceptButton.setOnClickListener(new DialogClickListener2(this, titleCode, openSettings, dialog));
            if (declineButton != null) {
                declineButton.setOnClickListener(new com.google.android.exoplayer2.ui.s_2(titleCode, 1, openSettings));
            }
            // Touches outside do not close the dialog. Back still cancels it and goes through the
            // cancel listener.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogCancelListener(this, titleCode, openSettings));
            dialog.setOnDismissListener(new DismissListener(this, transitioning));
            // If show throws, for example because the window is no longer valid, the flow ends
            // with a null result instead of crashing.
            try {
                dialog.show();
                // A transparent window lets the rounded white panel show as the dialog's edge. The
                // width is min(480dp, screen width − 48dp). For example, at density 3 on a 1080px
                // screen that is min(1440, 936) = 936px.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                    dialog.getWindow().getDecorView().setLayoutDirection(root.getLayoutDirection());
                    dialog.getWindow().setLayout(Math.min(toPx(480), ctx.getResources().getDisplayMetrics().widthPixels - toPx(48)), -2);
                }
            } catch (RuntimeException e) {
                dismiss(null);
            }
        }
    }
}
