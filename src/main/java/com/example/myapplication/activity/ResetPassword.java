/*
 * Password-reset lookup. The user's email and username are validated and posted to the verify
 * endpoint. The reply's message is shown as a toast, an id is taken from its data array, and
 * SaveResetPassword opens with that id while this screen finishes. A broad set of runtime
 * permissions is requested once the layout is set.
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
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.myapplication.R;
import com.example.myapplication.service.APIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassword extends AppCompatActivity {
    Button breset;
    TextInputLayout tresetEmail;
    TextInputLayout tusername;
    /**
     * Any of these that are not yet granted are requested together when the activity is created.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO
    };
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 100;

    /**
     * Gathers every entry that checkSelfPermission reports as ungranted and requests them in a
     * single call under code 100. It returns true only if all seven were already granted; false
     * means a dialog was launched.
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
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // The permission dialog is asynchronous and does not block the view lookups and listener
        // setup below.
        checkPermissions();
        tresetEmail = findViewById(R.id.resetpassword);
        tusername   = findViewById(R.id.pangalan);
        breset      = findViewById(R.id.bReset);
        breset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!confirmInput()){
                    return;
                }else{
                    HashMap<String, String> params = new HashMap<>();
                    // The lookup is keyed by email plus name, both sent untrimmed.
                    params.put("email", tresetEmail.getEditText().getText().toString());
                    params.put("name", tusername.getEditText().getText().toString());

                    APIHelper request = new APIHelper(Request.Method.POST, getString(R.string.api_url) + "verify", params);

                    request.setOnResponseCompleteListener(new APIHelper.OnResponseCompleteListener() {
                        @Override
                        public void onResponseComplete(String response) {
                            try {
                                JSONObject jObj = new JSONObject(response);
                                // The message is shown before data is parsed. If "data" is absent
                                // or not an array, getJSONArray throws, and the catch only logs
                                // it, so the user stays on this screen.
                                Toast.makeText(ResetPassword.this, jObj.getString("message"), Toast.LENGTH_SHORT).show();
                                // Starts empty. If data is an empty array, it stays empty and is
                                // still passed to the next screen.
                                String id = "";

                                JSONArray user = jObj.getJSONArray("data");

                                // Each pass overwrites id, so with several entries the last one
                                // wins: data [{id:"3",...},{id:"7",...}] yields "7". Every entry
                                // also needs an email field, or getString throws and navigation is
                                // skipped.
                                for(int i = 0; i < user.length(); i++){
                                    JSONObject c = user.getJSONObject(i);

                                    // Storing each json item in variable
                                    id = c.getString("id");
                                    String email = c.getString("email");


                                }
                                // SaveResetPassword receives the id as the "id" string extra.
                                // finish drops this screen, so Back does not return to it.
                                Intent intent = new Intent(getApplicationContext(), SaveResetPassword.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                                finish();


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Network or HTTP errors are shown as Volley's error text, and the form stays
                    // open for another try.
                    request.setOnResponseErrorListener(new APIHelper.OnResponseErrorListener() {
                        @Override
                        public void onResponseError(VolleyError error) {
                            Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });request.send();
                }
            }
        });
    }
    /**
     * The single | makes both validators run, so both fields show their errors after one tap.
     */
    public boolean confirmInput(){
        if(!validateEmail() | !validateUser()){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Checks for empty first, then applies Android's EMAIL_ADDRESS pattern to the trimmed text. A
     * valid entry clears any earlier error on the field.
     */
    public boolean validateEmail(){
        String Email = tresetEmail.getEditText().getText().toString().trim();
        if (Email.isEmpty()){
            tresetEmail.setError("Email address cannot be empty.");
            return false;
        }else
        if (!Patterns.EMAIL_ADDRESS.matcher(Email).matches()){
            tresetEmail.setError("Invalid email address.");
            return false;
        }else{
            tresetEmail.setError(null);
            return true;
        }
    }

    public boolean validateUser(){
        String userInput = tusername.getEditText().getText().toString().trim();
        if (userInput.isEmpty()){
            tusername.setError("Username cannot be empty.");
            return false;
        }else{
            tusername.setError(null);
            return true;
        }
    }
}
