/*
 * Static helpers that hand the user to other apps through intents: a social page, an image share
 * carrying a link back to this app, the store listing, or any URL. Links to this app come from
 * buildBaseUrl, which joins a configured setting and the package name, and getAppUrl,
 * getPrivacyUrl and shareImage all use it. Each launcher either checks with the package manager
 * first or catches ActivityNotFoundException, except shareImage, which starts its chooser
 * directly.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.util.List;

public class AppLinkHelper {

	private static final String logTag = ErrorLogger.createTag("max-u ", AppLinkHelper.class);

	/**
	 * The package name is appended directly to the "dorlavia.url" setting with nothing in between,
	 * so any separator must already end the setting.
	 */
	private static String buildBaseUrl(String packageName) {
		return AppConfig.getStore().getString("dorlavia.url") + packageName;
	}

	private static boolean isFacebookInstalled(Context context) {
		boolean found = false;
		try {
			if (context.getPackageManager().getPackageInfo("com.facebook.katana", 0) != null) {
				found = true;
			}
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return found;
	}

	public static void openFacebookPage(Context context) {
		boolean handled = false;
		if (isFacebookInstalled(context)) {
			final String fbProtocol = "fb://facewebmodal/f?href=";
			handled = tryStartView(context, Uri.parse(fbProtocol + "https://m.facebook.com/SampleStudio"));
		}
		if (!handled) {
			tryStartView(context, Uri.parse("https://m.facebook.com/SampleStudio"));
		}
	}

	public static void shareImage(Context context, Uri uri) {

		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_STREAM, uri);

		// EXTRA_TEXT and sms_body carry the same text in both intents: the share.image.content
		// message, a blank line, then the app URL.
		email.putExtra("sms_body", Messages.getString("share.image.content") + "\n\n"
				+ buildBaseUrl(context.getPackageName()));
		email.putExtra(Intent.EXTRA_SUBJECT, Messages.getString("share.image.subject"));
		email.putExtra(Intent.EXTRA_TEXT, Messages.getString("share.image.content") + "\n\n"
				+ buildBaseUrl(context.getPackageName()));
		email.setType("image/jpeg");

		final Intent sendMessage = new Intent("android.intent.action.SEND_MSG");
		sendMessage.putExtra(Intent.EXTRA_SUBJECT, Messages.getString("share.image.subject"));
		sendMessage.putExtra(Intent.EXTRA_TEXT,
				Messages.getString("share.image.content") + "\n\n" + buildBaseUrl(context.getPackageName()));
		sendMessage.putExtra("sms_body",
				Messages.getString("share.image.content") + "\n\n" + buildBaseUrl(context.getPackageName()));
		sendMessage.putExtra(Intent.EXTRA_STREAM, uri);
		sendMessage.setType("image/jpeg");

		PackageManager packageManager = context.getPackageManager();

		// The custom-action intent is added to the chooser only when some default-category
		// activity answers it; otherwise the chooser lists just the ACTION_SEND handlers.
		List activities = packageManager.queryIntentActivities(sendMessage, PackageManager.MATCH_DEFAULT_ONLY);

		boolean isIntentSafe = activities.size() > 0;

		if (isIntentSafe) {
			Intent chooser = Intent.createChooser(email, Messages.getString("share.chooser.title"));
			// EXTRA_INITIAL_INTENTS lists sendMessage ahead of the apps found for the ACTION_SEND
			// intent.
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { sendMessage });

			context.startActivity(chooser);
		} else {

			Intent chooser = Intent.createChooser(email, Messages.getString("share.chooser.title"));
			context.startActivity(chooser);
		}
	}

	public static void openMarket(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, MarketLinks.buildUri(packageName));
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
		if (info != null) {
			try {
				Intent i = new Intent(Intent.ACTION_VIEW, MarketLinks.buildUri(packageName));
				// NEW_TASK allows starting from a non-activity context; the catch covers a store
				// that disappears between resolveActivity and the start.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} catch (ActivityNotFoundException anfe) {
				// We badly failed to start any market
				ErrorLogger.logError(logTag, anfe);
			}
		} else {
			Log.i(logTag, "Market " + MarketLinks.getMarket() + " not available");
		}
	}

	public static String getAppUrl(Context context) {
		return buildBaseUrl(context.getPackageName());
	}

	public static String getPrivacyUrl(Context context) {
		// Example: package com.example.app gives the setting, then com.example.app/privacy.
		return buildBaseUrl(context.getPackageName()) + "/privacy";
	}

	public static void openUrl(Context context, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			Log.i(logTag, url);
			// Uri.parse does not validate the string, and with no handler the exception is only
			// logged, so the caller gets no sign of failure.
			context.startActivity(intent);
		} catch (final ActivityNotFoundException e) {
			ErrorLogger.logError(logTag, e);
		}
	}

	/**
	 * Returns true only after starting an activity that resolves the URI, which lets
	 * openFacebookPage fall back to the web page on false.
	 */
	private static boolean tryStartView(Context context, Uri uri) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
			return true;
		}
		return false;
	}
}
