// Stand-in for the AwesomeValidation library (BASIC style): each EditText's whole text must match
// its regex; validate() sets the error message on every field that does not and answers whether
// all matched; clear() removes the errors.
package com.basgeekball.awesomevalidation;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AwesomeValidation {
    private static class Rule {
        final EditText field;
        final Pattern pattern;
        final String message;

        Rule(EditText field, Pattern pattern, String message) {
            this.field = field;
            this.pattern = pattern;
            this.message = message;
        }
    }

    private final ValidationStyle style;
    private final List<Rule> rules = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
        this.style = style;
    }

    public void addValidation(EditText editText, String regex, String errMsg) {
        rules.add(new Rule(editText, Pattern.compile(regex), errMsg));
    }

    public boolean validate() {
        boolean valid = true;
        for (Rule rule : rules) {
            if (!rule.pattern.matcher(rule.field.getText().toString()).matches()) {
                rule.field.setError(rule.message);
                valid = false;
            }
        }
        return valid;
    }

    public void clear() {
        for (Rule rule : rules) {
            rule.field.setError(null);
        }
    }
}
