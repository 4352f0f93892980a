// Stand-in for the Account Kit SDK's AccountKitActivity: asks for a phone number or an e-mail (as
// the configuration's LoginType says) and returns an AccountKitLoginResult whose AccessToken is
// made from that input (see AccessToken.fromInput). No code is sent or checked. A test may give
// the input with setInputForTest, which the next launch submits at once. n_4 is the obfuscated
// name of the configuration extra key.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKitLoginResult;

public class AccountKitActivity extends Activity {
    public static final String n_4 = "AccountKitActivity.AccountKitConfiguration";

    public enum ResponseType {
        CODE, TOKEN
    }

    public enum TitleType {
        APP_NAME, LOGIN
    }

    private static String inputForTest;

    /** The next AccountKitActivity submits this phone number or e-mail without waiting for the user. */
    public static synchronized void setInputForTest(String input) {
        inputForTest = input;
    }

    private static synchronized String takeInputForTest() {
        String input = inputForTest;
        inputForTest = null;
        return input;
    }

    private LoginType loginType = LoginType.PHONE;
    EditText inputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AccountKitConfiguration configuration = getIntent().getParcelableExtra(n_4);
        if (configuration != null) {
            loginType = configuration.getLoginType();
            if (configuration.getTheme() != 0) setTheme(configuration.getTheme());
        }
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(loginType == LoginType.PHONE ? "Enter your phone number" : "Enter your email address");
        title.setTextSize(20);
        layout.addView(title);
        inputView = new EditText(this);
        inputView.setSingleLine(true);
        inputView.setInputType(loginType == LoginType.PHONE ? InputType.TYPE_CLASS_PHONE
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        inputView.setHint(loginType == LoginType.PHONE ? "+1 555 0100" : "name@example.com");
        layout.addView(inputView);
        Button next = new Button(this);
        next.setText("Next");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(inputView.getText().toString());
            }
        });
        layout.addView(next);
        setContentView(layout);

        String input = takeInputForTest();
        if (input != null) {
            inputView.setText(input);
            submit(input);
        }
    }

    void submit(String input) {
        String normalized = normalize(input);
        if (normalized == null) {
            inputView.setError(loginType == LoginType.PHONE ? "Enter a valid phone number" : "Enter a valid email address");
            return;
        }
        Intent data = new Intent();
        data.putExtra(AccountKitLoginResult.RESULT_KEY,
                new AccountKitLoginResult(AccessToken.fromInput(normalized), false));
        setResult(RESULT_OK, data);
        finish();
    }

    /** Phone: "+" and digits only (7 to 15 digits); e-mail: trimmed and lowercased; null if invalid. */
    String normalize(String input) {
        if (input == null) return null;
        String text = input.trim();
        if (loginType == LoginType.PHONE) {
            String digits = text.replaceAll("[^0-9]", "");
            if (digits.length() < 7 || digits.length() > 15) return null;
            return "+" + digits;
        }
        text = text.toLowerCase();
        return Patterns.EMAIL_ADDRESS.matcher(text).matches() ? text : null;
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(AccountKitLoginResult.RESULT_KEY, new AccountKitLoginResult(null, true));
        setResult(RESULT_CANCELED, data);
        super.onBackPressed();
    }
}
