/*
 * Shows a scrolling form that asks for an email address and sends it, together with the app's
 * package name, to a remote register service. initHelper builds the view tree and routes both the
 * Enter key and the button to submitRegistration. submitRegistration checks the address against a
 * pattern and only then runs requestRegistration inside a TaskDialog. The service proxy and its
 * HTTP client are built lazily and kept in static fields shared by every instance. An empty reply
 * list closes the activity with a toast, while any other reply, a failed request or a bad address
 * shows the red error label.
 */
package com.dorlavia.android.util.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.Messages;
import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.app.PActivity;
import com.dorlavia.android.util.graphics.GraphicsUtil;
import com.dorlavia.android.util.widget.TaskDialog;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import unnamed.ActivityWindowUtils;
import unnamed.AppConfig;
import unnamed.ConnectionErrorHandler;
import unnamed.DialogUtils;
import unnamed.HttpSrmiClient;
import unnamed.ServiceProxyFactory;

public class DorlaviaRegisterActivity extends PActivity {

	/**
	 * Stays null until getRegisterService succeeds, so a failed creation is tried again on the
	 * next call.
	 */
	private static RegisterService registerService;

	private static HttpSrmiClient serverClient;

	private final int topSpacing = 40;

	private final int bottomSpacing = 40;

	private final int horizontalPadding = 15;

	private final int verticalPadding = 15;

	private final int innerPadding = 15;

	private final int labelTextSize = 25;

	private final int bottomPadding = 40;

	/**
	 * The local part allows letters, digits, underscore and hyphen in dot-separated runs, and the
	 * last domain label needs two or more letters, so a name with a plus sign fails, and so does
	 * one ending in a one-letter label such as .c.
	 */
	private Pattern emailPattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");

	private LinearLayout contentLayout;

	private LinearLayout topTextLayout;

	private LinearLayout bottomTextLayout;

	private LinearLayout formLayout;

	private LinearLayout buttonLayout;

	private LinearLayout policyLayout;

	private TextView mailLabel;

	private TextView mailErrorLabel;

	private TextView topText;

	private TextView bottomText;

	private TextView policyText;

	private EditText mailInput;

	private Button registerButton;

	private Toast toast;

	/**
	 * Builds the endpoint by appending the package name to the configured server.otherapps.url
	 * value and passes 30000 to the client; on any failure it logs the error and returns null.
	 */
	public static RegisterService getRegisterService(Context context) {
		if (registerService == null) {
			try {
				serverClient = new HttpSrmiClient(new URI(AppConfig.getStore().getString("server.otherapps.url") + context.getPackageName()), 30000);
				registerService = new ServiceProxyFactory<RuntimeException>(serverClient).createProxy(RegisterService.class);
			} catch (Throwable e) {
				Logger.getLogger(DorlaviaRegisterActivity.class.getName()).log(Level.SEVERE, null, e);
			}
		}
		return registerService;
	}

	@Override
	public final void initHelper() {
		super.initHelper();

		// Created here but shown only after the server accepts a registration.
		toast = Toast.makeText(this, Messages.getString("dorlavia.register.ok"), Toast.LENGTH_LONG);

		contentLayout = Style.createLinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);

		LinearLayout mainLayout = Style.createLinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);

		ScrollView scrollView = new ScrollView(this);
		// The content sits in a ScrollView so the whole form stays reachable when it is taller
		// than the screen.
		scrollView.addView(contentLayout);

		mainLayout.addView(scrollView);

		formLayout = Style.createLinearLayout(this);
		formLayout.setOrientation(LinearLayout.VERTICAL);
		formLayout.setGravity(Gravity.CENTER);
		// setPadding takes left, top, right and bottom, so the sides get 15 dp each and the top
		// and bottom 40 dp, all converted to pixels.
		formLayout.setPadding(GraphicsUtil.dpToPx(this, horizontalPadding), GraphicsUtil.dpToPx(this, topSpacing), GraphicsUtil.dpToPx(this, verticalPadding), GraphicsUtil
				.dpToPx(this, bottomSpacing));

		buttonLayout = Style.createLinearLayout(this);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayout.setPadding(0, 0, 0, GraphicsUtil.dpToPx(this, bottomPadding));

		topTextLayout = Style.createLinearLayout(this);
		topTextLayout.setGravity(Gravity.CENTER);

		bottomTextLayout = Style.createLinearLayout(this);
		bottomTextLayout.setGravity(Gravity.CENTER);

		policyLayout = Style.createLinearLayout(this);
		policyLayout.setGravity(Gravity.CENTER);

		mailLabel = Style.createTextView(this, "style.text.size", "style.text.color");
		mailLabel.setText(Messages.getString("dorlavia.register.mail"));
		mailLabel.setGravity(Gravity.CENTER);

		Style.setTextSize(mailLabel, labelTextSize);
		mailErrorLabel = Style.createTextView(this, "style.text.size", "style.text.color");
		mailErrorLabel.setText(Messages.getString("dorlavia.register.mail.error"));

		// innerPadding doubles as a text size of 15 for the smaller texts, next to 25 for the
		// labels.
		Style.setTextSize(mailErrorLabel, innerPadding);
		mailErrorLabel.setTextColor(Color.RED);
		mailErrorLabel.setGravity(Gravity.CENTER);
		// INVISIBLE, unlike GONE, keeps the label's space, so showing the error later does not
		// shift the form.
		mailErrorLabel.setVisibility(TextView.INVISIBLE);

		topText = Style.createTextView(this, "style.text.size", "style.text.color");
		topText.setText(Messages.getString("dorlavia.register.text.top"));
		topText.setGravity(Gravity.CENTER);
		Style.setTextSize(topText, labelTextSize);

		bottomText = Style.createTextView(this, "style.text.size", "style.text.color");
		bottomText.setText(Messages.getString("dorlavia.register.text.bottom"));
		bottomText.setGravity(Gravity.CENTER);
		Style.setTextSize(bottomText, innerPadding);

		policyText = Style.createTextView(this, "style.text.size", "style.text.color");
		policyText.setMovementMethod(LinkMovementMethod.getInstance());
		// The policy text is an HTML link built from two message strings, and the
		// LinkMovementMethod set above lets it respond to taps.
		policyText.setText(Html.fromHtml("<a href='" + Messages.getString("dorlavia.register.policy.url") + "' >" + Messages.getString("dorlavia.register.policy") + "</a>"));
		policyText.setGravity(Gravity.CENTER);
		Style.setTextSize(policyText, innerPadding);

		mailInput = new EditText(this);
		Style.styleEditText(mailInput);
		mailInput.setMaxLines(1);
		// One line that scrolls sideways instead of wrapping a long address.
		mailInput.setHorizontallyScrolling(true);
		// The second filter hides the error message as soon as the mail is edited
		mailInput.setFilters(new InputFilter[] { new MailInputFilter(), new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				mailErrorLabel.setVisibility(TextView.INVISIBLE);
				// Returning null accepts the input unchanged, so this filter only clears the
				// error.
				return null;
			}
		} });
		mailInput.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mailInput.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-up event on the "enter" button
				if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
					submitRegistration();
					return true;
				}
				// Key-down of Enter and every other key return false, which leaves them to the
				// EditText's normal handling.
				return false;
			}
		});

		registerButton = Style.createButton(this, "style.button.text.size", "style.button.text.color", "style.button.pressed.text.color");
		// topSpacing, 40, is reused as the button's text size.
		Style.setTextSize(registerButton, topSpacing);
		registerButton.setText(Messages.getString("dorlavia.register"));
		registerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitRegistration();
			}
		});

		topTextLayout.addView(topText);
		bottomTextLayout.addView(bottomText);
		buttonLayout.addView(registerButton);

		formLayout.addView(mailLabel);
		formLayout.addView(mailInput);
		formLayout.addView(mailErrorLabel);

		policyLayout.addView(policyText);

		// On screen, top to bottom: intro text, form, button, closing text, policy link.
		contentLayout.addView(topTextLayout);
		contentLayout.addView(formLayout);
		contentLayout.addView(buttonLayout);
		contentLayout.addView(bottomTextLayout);
		contentLayout.addView(policyLayout);

		// mainLayout, which holds the ScrollView, becomes the content view.
		setContentView(mainLayout);
	}

	@Override
	@SuppressLint("ShowToast")
	public void onCreate(Bundle savedInstanceState) {
		ActivityWindowUtils.keepScreenOn(this);
		super.onCreate(savedInstanceState);
	}

	private void submitRegistration() {
		// The pattern must match the whole text; a mismatch shows the error without sending any
		// request.
		if (emailPattern.matcher(mailInput.getText()).matches()) {
			DialogUtils.showSafely(new TaskDialog(this) {

				@Override
				protected final Object runTask() {
					return requestRegistration();
				}

				@Override
				protected final void onTaskDone() {
					// Dismissed before the result is read, so the dialog closes on success and
					// failure alike.
					DialogUtils.dismissSafely(this);
					List result = null;
					try {
						result = (List) getResult();
					} catch (Throwable e) {
						// After a thrown error, result stays null, so the error label is also
						// shown below.
						ConnectionErrorHandler.showError(DorlaviaRegisterActivity.this, e);
					}
					// An empty list means the server accepted the registration
					if ((result != null) && result.isEmpty()) {
						toast.show();
						DorlaviaRegisterActivity.this.finish();
					} else {
						// Reached for a non-empty list, a null result or a failed request.
						mailErrorLabel.setVisibility(TextView.VISIBLE);
					}
				}
			});
		} else {
			mailErrorLabel.setVisibility(TextView.VISIBLE);
		}
	}

	/**
	 * Sends the typed address and this app's package name under RegisterParams keys and returns
	 * the service's reply; getRegisterService creates the proxy only on its first successful call.
	 */
	private List requestRegistration() {
		Map params = new HashMap();
		params.put(RegisterParams.MAIL, mailInput.getText().toString());
		params.put(RegisterParams.PACKAGE_NAME, this.getPackageName());
		return getRegisterService(this).register(params);
	}
}
