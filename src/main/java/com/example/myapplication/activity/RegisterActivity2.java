/*
 * Sign-up screen. A checkbox must be ticked to enable the confirm button. Tapping it validates
 * email, username and password, then posts them to the server's createuser endpoint through
 * APIHelper. The JSON reply's message is shown as a toast; any error_code other than "400" sends
 * the user to LoginActivity and closes this screen. Missing runtime permissions are requested when
 * the activity is created.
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
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class RegisterActivity2 extends AppCompatActivity {
    TextInputLayout tEmail, tUser, tPassword;
    CheckBox checkBox;
    Button bConfirm;
    /**
     * Request code sent with the permission request, so a result callback can tell it apart from
     * other requests.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 100;
    String[] permissions= new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Collects each permission from the array that checkSelfPermission reports as not granted. If
     * any are missing, it asks for all of them in one system dialog and returns false; it returns
     * true only when none were missing. The request is asynchronous, so false means a prompt was
     * shown, not that it was refused. Example: if only the two location permissions are missing,
     * just those two are requested under code 100.
     */
    private boolean checkPermissions(){
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions){
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED){
                listPermissionsNeeded.add(p);
            }
        }if (!listPermissionsNeeded.isEmpty()){
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    public boolean validateEmail(){
        String emailInput = tEmail.getEditText().getText().toString().trim();
        if (emailInput.isEmpty()){
            tEmail.setError("Email address cannot be empty.");
            return false;
        }else
        if (!Patterns.EMAIL_ADDRESS.matcher(emailInput).matches()){
            tEmail.setError("Invalid email address.");
            return false;
        }else{
            tEmail.setError(null);
            return true;
        }
    }

    public boolean validateUser(){
        String userInput = tUser.getEditText().getText().toString().trim();
        if (userInput.isEmpty()){
            tUser.setError("Username cannot be empty.");
            return false;
        }else{
            tUser.setError(null);
            return true;
        }
    }

    /**
     * Only an empty or all-whitespace password is rejected; no length or strength rule applies.
     */
    public boolean validatePassword(){
        String passwordInput = tPassword.getEditText().getText().toString().trim();
        if (passwordInput.isEmpty()){
            tPassword.setError("Password cannot be empty.");
            return false;
        }else{
            tPassword.setError(null);
            return true;
        }
    }

    /**
     * The non-short-circuit | makes all three validators run, so every invalid field shows its
     * error in one tap. With || a bad email would keep the username and password errors hidden.
     */
    public boolean confirmInput(){
        if (!validateEmail() | !validateUser() | !validatePassword()){
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Copies the enabled state of the given view onto the confirm button.
     */
    public void isConfirm(View v){
        if (v.isEnabled()){
            bConfirm.setEnabled(true);
        }else{
            bConfirm.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkPermissions();
        setContentView(R.layout.activity_register2);
        tEmail = findViewById(R.id.tEmail);
        tUser = findViewById(R.id.tUsername);
        tPassword = findViewById(R.id.tPassword);
        bConfirm = findViewById(R.id.bConfirm);
        checkBox = findViewById(R.id.chkConfirm);

        // Ties the confirm button to the checkbox. Checked swaps in the rounded_button background
        // and enables the button; unchecked shows the gray background and disables it.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    bConfirm.setBackgroundResource(R.drawable.rounded_button);
                    bConfirm.setEnabled(true);
                }else{
                    bConfirm.setBackgroundResource(R.drawable.rounded_button_gray);
                    bConfirm.setEnabled(false);
                }
            }
        });

        bConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops before any network call when a field fails validation, leaving the
                // validators' error messages on screen.
                if(!confirmInput()) {
                    return;
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    // Values are read again here without trimming, so leading or trailing spaces
                    // the validators ignored are sent to the server.
                    params.put("name", tUser.getEditText().getText().toString());
                    params.put("email", tEmail.getEditText().getText().toString());
                    params.put("password", tPassword.getEditText().getText().toString());

                    // The URL is the api_url string resource with createuser appended directly, so
                    // that resource must end with a path separator.
                    APIHelper request = new APIHelper(Request.Method.POST, getString(R.string.api_url) + "createuser", params);
                    request.setOnResponseCompleteListener(new APIHelper.OnResponseCompleteListener() {
                        @Override
                        public void onResponseComplete(String response) {
                            try {
                                JSONObject jObj = new JSONObject(response);
                                String mess = jObj.getString("message");
                                Toast.makeText(RegisterActivity2.this, mess, Toast.LENGTH_SHORT).show();
                                // getString throws JSONException if message or error_code is
                                // missing; the catch then shows the exception text instead. Only
                                // an exact "400" keeps the user on this form. Any other code, such
                                // as "200", opens LoginActivity, and finish removes this screen
                                // from the back stack.
                                String code = jObj.getString("error_code");
                                if (code.equals("400")) {
                                    Intent intent = new Intent(getApplicationContext(), RegisterActivity2.class);
                                } else {
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(RegisterActivity2.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    request.setOnResponseErrorListener(new APIHelper.OnResponseErrorListener() {
                        @Override
                        public void onResponseError(VolleyError error) {
                            // Volley transport or HTTP failures arrive here. The form stays open,
                            // so the user can tap confirm again.
                            Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                    request.send();
                }
            }
        });
    }
}
