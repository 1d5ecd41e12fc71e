/*
 * Builds a scrollable "about" dialog of five stacked text rows: team name, rights notice, and
 * three clickable links for email support, the website and the privacy page. Everything is
 * assembled in the constructor. The caller shows the wrapped AppAlertDialog through the public
 * dialog field. Its OK button dismisses that same dialog through clickListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlavia.android.util.Style;

public final class AboutDialog {

    public AppAlertDialog dialog;

    public AboutDialog(Context context) {

        // The title and every row text come from Messages by key. The two link URLs come from
        // AppLinkHelper.
        dialog = new AppAlertDialog(context, Messages.getString("about"));

        LinearLayout linear = Style.createLinearLayout(dialog.getContext());

        TextView teamName = new TextView(dialog.getContext());
        teamName.setText(Messages.getString("dorlavia.team"));
        // The first row has 15dp top padding and no bottom padding. Each later row has no top
        // padding and 15dp bottom padding, so every gap between rows is 15dp.
        teamName.setPadding(BitmapUtils.dpToPx(dialog.getContext(), 15), BitmapUtils.dpToPx(dialog.getContext(), 15), BitmapUtils.dpToPx(context, 15), 0);
        linear.addView(teamName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView allRightReserved = new TextView(dialog.getContext());
        allRightReserved.setText(Messages.getString("all.rights.reserved"));
        allRightReserved.setPadding(BitmapUtils.dpToPx(dialog.getContext(), 15), 0, BitmapUtils.dpToPx(context, 15), BitmapUtils.dpToPx(context, 15));
        linear.addView(allRightReserved, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView emailSupport = new TextView(dialog.getContext());
        // The anchor wraps the address Messages returns in a mailto: link. Html.fromHtml turns it
        // into a URLSpan, which opens a mail app when tapped.
        emailSupport.setText(Html.fromHtml("<a href=\"mailto:" + Messages.getString("dorlavia.email") + "\">" + Messages.getString("email.support") + "</a>"));
        emailSupport.setPadding(BitmapUtils.dpToPx(dialog.getContext(), 15), 0, BitmapUtils.dpToPx(context, 15), BitmapUtils.dpToPx(context, 15));
        // Without LinkMovementMethod the span would draw as a link but taps would do nothing. The
        // website and privacy rows need the same call.
        emailSupport.setMovementMethod(LinkMovementMethod.getInstance());
        linear.addView(emailSupport, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView website = new TextView(dialog.getContext());
        website.setText(Html.fromHtml("<a href=\"" + AppLinkHelper.getAppUrl(context) + "\" >" + Messages.getString("website") + "</a>"));
        website.setPadding(BitmapUtils.dpToPx(dialog.getContext(), 15), 0, BitmapUtils.dpToPx(context, 15), BitmapUtils.dpToPx(context, 15));
        website.setMovementMethod(LinkMovementMethod.getInstance());
        linear.addView(website, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView privacy = new TextView(dialog.getContext());
        privacy.setText(Html.fromHtml("<a href=\"" + AppLinkHelper.getPrivacyUrl(context) + "\" >" + Messages.getString("privacy") + "</a>"));
        privacy.setPadding(BitmapUtils.dpToPx(dialog.getContext(), 15), 0, BitmapUtils.dpToPx(context, 15), BitmapUtils.dpToPx(context, 15));
        privacy.setMovementMethod(LinkMovementMethod.getInstance());
        linear.addView(privacy, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The gravity and vertical orientation are set after the rows are added, which still takes
        // effect at layout time.
        linear.setGravity(Gravity.LEFT);
        linear.setOrientation(LinearLayout.VERTICAL);
        // Wrapping the layout in a ScrollView keeps all rows reachable when the dialog is taller
        // than the screen.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(linear);

        dialog.setView(scrollView);
        // The button label is the platform's own "OK" string. clickListener is already set here,
        // because field initializers run before the constructor body.
        dialog.setPositiveButton(context.getResources().getString(android.R.string.ok), clickListener);

    }

    private final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

        @Override
        public final void onClick(final DialogInterface dialog, final int which) {
            // Only the positive button is handled; other button codes reach this listener and are
            // ignored.
            if (which == AlertDialog.BUTTON_POSITIVE) {
                DialogUtils.dismissSafely(AboutDialog.this.dialog);
            }
        }

    };

}
