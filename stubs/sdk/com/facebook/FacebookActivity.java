// Stand-in for the Facebook SDK's FacebookActivity (the login screen): the user types a Facebook
// id or e-mail and continues; the result carries that id for LoginManager. A test may give the
// input with setInputForTest, which the next launch submits at once.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class FacebookActivity extends Activity {
    public static final String EXTRA_USER_ID = "com.facebook.login.user_id";
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";

    private static String inputForTest;

    /** The next FacebookActivity submits this input without waiting for the user. */
    public static synchronized void setInputForTest(String input) {
        inputForTest = input;
    }

    private static synchronized String takeInputForTest() {
        String input = inputForTest;
        inputForTest = null;
        return input;
    }

    EditText inputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("Log in with Facebook");
        title.setTextSize(20);
        layout.addView(title);
        inputView = new EditText(this);
        inputView.setHint("Facebook id or e-mail");
        inputView.setSingleLine(true);
        layout.addView(inputView);
        Button continueButton = new Button(this);
        continueButton.setText("Continue");
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(inputView.getText().toString());
            }
        });
        layout.addView(continueButton);
        setContentView(layout);

        // The SDK has no such hook; a pending test input is used once, so only the next launch
        // submits on its own.
        String input = takeInputForTest();
        if (input != null) {
            inputView.setText(input);
            submit(input);
        }
    }

    /**
     * The SDK's FacebookActivity runs a real web or native login; this stub accepts any non-blank
     * text as the user id with no check, and hands back the requested permissions.
     */
    void submit(String input) {
        String id = input == null ? "" : input.trim();
        if (TextUtils.isEmpty(id)) {
            inputView.setError("Enter your Facebook id or e-mail");
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_USER_ID, id);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        data.putStringArrayListExtra(EXTRA_PERMISSIONS, permissions != null ? permissions : new ArrayList<String>());
        setResult(RESULT_OK, data);
        finish();
    }
}
