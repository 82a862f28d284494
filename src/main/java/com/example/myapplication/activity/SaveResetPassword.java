/*
 * Collects a new password twice, checks the two entries, and posts the value to the server so the
 * account named by the "id" intent extra gets it. onCreate binds the two input layouts and the
 * button, and only the button's click listener triggers the request. The click path first compares
 * the raw texts, then runs the per-field empty checks through confirmInput, and only then builds
 * and sends an APIHelper POST. A success response shows the server's "message" and replaces this
 * screen with LoginActivity. An error response only shows a toast, so the user stays here and can
 * try again.
 */
package com.example.myapplication.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.myapplication.R;
import com.example.myapplication.service.APIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveResetPassword extends AppCompatActivity {

    /**
     * Passed along with the permission request so a result callback can tell this request apart
     * from others.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 100;
    /**
     * Every permission the activity asks for at startup; checkPermissions walks this whole list.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO};

    Button bsavereset;
    TextInputLayout password, confirmpassword;
    /**
     * Collects only the permissions not yet granted and requests them in one batch. Returns true
     * only when all of them are already granted; false means a system prompt was started and its
     * outcome arrives later.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }


    /**
     * The text is trimmed before the check, so input made only of spaces counts as empty and gets
     * the error. A valid entry clears any earlier error on the field.
     */
    public boolean validatePassword() {
        String passwordReset = password.getEditText().getText().toString().trim();

        if (passwordReset.isEmpty()) {
            password.setError("Password cannot be empty.");
            return false;
        } else {
            password.setError(null);
            return true;
        }
    }

    public boolean validateconfirmPassword() {
        String passwordConfirm = confirmpassword.getEditText().getText().toString().trim();

        if (passwordConfirm.isEmpty()) {
            confirmpassword.setError("Password cannot be empty.");
            return false;
        } else {
            confirmpassword.setError(null);
            return true;
        }
    }


    /**
     * The non-short-circuit | makes both validators run even when the first fails, so both fields
     * show their errors at once.
     */
    public boolean confirmInput() {

        if (!validatePassword() | !validateconfirmPassword()) {

            return false;
        }
        return true;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_reset_password);
        // The result is not used and onCreate goes on straight away, so the form works whether or
        // not the prompt is answered.
        checkPermissions();
        final String id = getIntent().getStringExtra("id");


        password = findViewById(R.id.newpassword);
        confirmpassword = findViewById(R.id.confirmpassword);
        bsavereset = findViewById(R.id.bSavePassword);

        bsavereset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String pass = password.getEditText().getText().toString();
                String confirm = confirmpassword.getEditText().getText().toString();

                // This compares the untrimmed texts before the emptiness checks. For example, "  "
                // and "  " match here, but confirmInput then rejects both because they trim to
                // empty.
                if (!pass.equals(confirm)) {
                    Toast.makeText(SaveResetPassword.this, "Entered Passwords do not match. ", Toast.LENGTH_SHORT).show();
                    return;

                }
                if(!confirmInput()){return;}
                else{
                    // Only one form field, "password", is sent. Its value comes from the confirm
                    // field, which equals pass once the check above has passed.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("password", confirmpassword.getEditText().getText().toString());
                    // The account id from the intent is appended as the last path segment of the
                    // endpoint under the configured api_url.
                    APIHelper req = new APIHelper(Request.Method.POST, getString(R.string.api_url) + "updateemail/" + id, params);

                    req.setOnResponseCompleteListener(new APIHelper.OnResponseCompleteListener() {
                        @Override
                        public void onResponseComplete(String response) {
                            // If the body is not JSON or has no "message", the stack trace is
                            // printed and no toast appears, but navigation below still happens.
                            try {
                                Toast.makeText(SaveResetPassword.this, new JSONObject(response).getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // finish() drops this screen, so Back from the login screen does not
                            // return to the reset form.
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    req.setOnResponseErrorListener(new APIHelper.OnResponseErrorListener() {
                        @Override
                        public void onResponseError(VolleyError error) {
                            // On failure the activity stays open and the form keeps what the user
                            // typed, so Save can be pressed again.
                            Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                    req.send();
                }

            }
        });

    }
}
