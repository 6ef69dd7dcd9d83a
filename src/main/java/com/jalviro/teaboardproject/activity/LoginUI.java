/*
 * Runs the login screen. If the local LANGUAGE table marks the user as logged in, it jumps
 * straight to HomeUI; otherwise it wires up the form fields, the terms checkbox and the terms
 * text. attemptLogin validates input and checks the network, then starts a LoginTask in the
 * background and puts the form into a busy state. resetLoginForm undoes that busy state and is
 * called from both error dialogs. inputLayout holds whichever field last showed an error, so the
 * text watchers can clear it.
 */
package com.jalviro.teaboardproject.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import app.db.LanguageDao;
import app.factory.LoginTask;
import app.report.util.LinkHandler;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalviro.teaboardproject.R;

import java.sql.SQLException;

public class LoginUI extends AppCompatActivity
{
    public TextInputEditText emailField;
    public TextInputEditText passwordField;
    public AppCompatButton loginButton;
    /**
     * Holds the TextInputLayout that last received an error; it stays null until validation first
     * fails.
     */
    public TextInputLayout inputLayout;
    public LanguageDao databaseHelper;
    public CardView formHolder;
    public ProgressBar progressBar;
    /**
     * Created in onCreate with only the context and cancelled by showLoginFailed. attemptLogin
     * starts its own separate LoginTask instance.
     */
    public LoginTask loginTask;
    public CheckBox termsCheckbox;

    /**
     * Checks run in order: phone, then password, then terms. Only the first failing check shows an
     * error and shakes, so with both fields empty only the email error appears.
     */
    public final void attemptLogin() {
        String phone = this.emailField.getText().toString().trim();
        String password = this.passwordField.getText().toString().trim();
        boolean formComplete = true;
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        if (phone.length() == 0) {
            formComplete = false;
            // The cast assumes the edit text sits two parent levels below its TextInputLayout, as
            // Material's layout nests it inside an inner frame.
            TextInputLayout textInput = (TextInputLayout)this.findViewById(this.emailField.getId()).getParent().getParent();
            this.inputLayout = textInput;
            textInput.setError(this.getString(R.string.loginUIEnterErrorEmail));
            this.inputLayout.startAnimation(shakeAnimation);
        } else if (password.length() == 0) {
            formComplete = false;
            TextInputLayout textInput = (TextInputLayout)this.findViewById(this.passwordField.getId()).getParent().getParent();
            this.inputLayout = textInput;
            textInput.setError(this.getString(R.string.loginUIEnterPasswordError));
            this.inputLayout.startAnimation(shakeAnimation);
        } else if (!this.termsCheckbox.isChecked()) {
            formComplete = false;
            this.termsCheckbox.setError("Accept Terms & Conditions");
            this.termsCheckbox.startAnimation(shakeAnimation);
        }

        if (formComplete) {
            // "connectivity" is the literal value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager cm = (ConnectivityManager)this.getSystemService("connectivity");
            // A null manager or a null active network are both treated as offline.
            NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
            boolean connectivityAvailable = activeNetwork != null && activeNetwork.isConnected();
            if (connectivityAvailable) {
                // THREAD_POOL_EXECUTOR lets this task run in parallel instead of queuing behind
                // other AsyncTasks on the serial executor.
                new LoginTask(this, phone, password).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                // The next four lines put the form into the busy state: foreground overlay, blank
                // button, spinner, disabled button. resetLoginForm reverses each of these steps.
                formHolder.setForeground(getDrawable(R.drawable.login_field_foreground));
                loginButton.setText(null);
                progressBar.setVisibility(View.VISIBLE);
                loginButton.setEnabled(false);
            } else {
                this.showNoInternetDialog();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login_ui);
        // Stays false if open throws, in which case the stored-login check is skipped and the form
        // is always shown.
        boolean isDBOlignPossible = false;
        this.databaseHelper = new LanguageDao(this);

        try {
            this.databaseHelper.open();
            isDBOlignPossible = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (isDBOlignPossible) {
            // Skip the login form when the stored flag says the user is already logged in
            String logValue = "no";
            String[] columns = new String[]{"_id", "languagecode", "islogged"};

            Cursor cursor = this.databaseHelper.database.query("LANGUAGE", columns, (String)null, (String[])null, (String)null, (String)null, (String)null);
            // Only the first row is read. If the table is empty, logValue keeps its default "no".
            if (cursor != null && cursor.moveToFirst()) {
                logValue = cursor.getString(cursor.getColumnIndex("islogged"));
            }
            if (cursor != null) {
                cursor.close();
            }

            // The comparison ignores case, so "YES" also counts. finish removes this screen from
            // the back stack, but the rest of onCreate still runs and wires up the views.
            if (logValue.equalsIgnoreCase("yes")) {
                Intent homeUI = new Intent(this, HomeUI.class);
                this.startActivity(homeUI);
                this.finish();
            }
        }

        TextView terms = (AppCompatTextView)this.findViewById(R.id.terms);
        terms.setText(Html.fromHtml(this.getString(R.string.htmlString)));
        terms.setLinksClickable(true);
        // The static context is assigned before the shared LinkHandler instance is attached, so
        // link handling has a context when a link is tapped.
        LinkHandler.context = this;
        terms.setMovementMethod(LinkHandler.instance);
        this.loginTask = new LoginTask(this);
        this.formHolder = (CardView)this.findViewById(R.id.loginFormHolder);
        this.progressBar = (ProgressBar)this.findViewById(R.id.loginProgress);
        this.emailField = (TextInputEditText)this.findViewById(R.id.loginEmail);
        this.passwordField = (TextInputEditText)this.findViewById(R.id.loginPassword);
        this.termsCheckbox = (CheckBox)this.findViewById(R.id.termCheckbox);
        // Unchecking leaves the view as it is; only checking the box clears the terms error.
        this.termsCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                LoginUI.this.termsCheckbox.setError((CharSequence)null);
            }
        });
        this.loginButton = (AppCompatButton)this.findViewById(R.id.loginButton);
        this.loginButton.setOnClickListener((v) -> LoginUI.this.attemptLogin());
        // beforeTextChanged clears the error on the last failed field, which may be the password
        // layout even while the email field is being edited.
        this.emailField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (LoginUI.this.inputLayout != null) {
                    LoginUI.this.inputLayout.setError(null);
                }

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        passwordField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (inputLayout != null) {
                    inputLayout.setError(null);
                }

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        passwordField.setOnEditorActionListener((textView, pos, event) -> {
            // 2 is the value of EditorInfo.IME_ACTION_GO. Returning false lets the keyboard's
            // default handling also run.
            if (pos == 2) {
                LoginUI.this.attemptLogin();
            }

            return false;
        });
    }

    /**
     * Restores the idle form; the button label is the hard-coded "Login" rather than a string
     * resource.
     */
    public final void resetLoginForm() {
        formHolder.setForeground(null);
        progressBar.setVisibility(View.GONE);
        loginButton.setText("Login");
        loginButton.setEnabled(true);
    }

    /**
     * Both the OK button and cancelling the dialog lead to resetLoginForm, so the form never stays
     * stuck in the busy state.
     */
    public void showLoginFailed() {
        final AlertDialog loginError = (new AlertDialog.Builder(this)).create();
        loginError.setTitle(this.getString(R.string.loginFailed));
        loginError.setMessage(this.getString(R.string.loginFailedMessage));
        final DialogInterface.OnClickListener listener = (dialog, which) -> {
            loginError.dismiss();
            LoginUI.this.resetLoginForm();
        };
        loginError.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.ok), listener);
        loginError.show();
        loginError.setOnCancelListener((dialog) -> LoginUI.this.resetLoginForm());
        // cancel(true) may interrupt the task's thread if it is running.
        this.loginTask.cancel(true);
    }

    /**
     * The OK button also calls resetLoginForm, which is harmless here because the form was never
     * put into the busy state.
     */
    public void showNoInternetDialog() {
        final AlertDialog dialog;
        (dialog = (new AlertDialog.Builder(this)).create()).setMessage(this.getString(R.string.noInternetMessage));
        final DialogInterface.OnClickListener listener = (dialogInterface, i) -> {
            dialog.dismiss();
            LoginUI.this.resetLoginForm();
        };
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", listener);
        dialog.show();
    }
}
