package com.example.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.myapplication.R;
import com.example.myapplication.service.APIHelper;
import com.example.myapplication.service.SessionManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    TextInputLayout tEmail, tPassword;
    Button bLogin, bRegister, bForgot;
    SessionManager session;

    public boolean validateField(TextInputLayout field, String error) {
        if (field.getEditText().getText().toString().trim().isEmpty()) {
            field.setError(error);
            return false;
        } else {
            field.setError(null);
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        session = new SessionManager(getApplicationContext());
        tEmail = findViewById(R.id.tEmail);
        tPassword = findViewById(R.id.tPassword);
        bLogin = findViewById(R.id.bLogin);
        bRegister = findViewById(R.id.bRegister);
        bForgot = findViewById(R.id.bForgot);

        bRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), RegisterActivity2.class));
            }
        });
        bForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ResetPassword.class));
            }
        });

        bLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateField(tEmail, "Email address cannot be empty.") | !validateField(tPassword, "Password cannot be empty.")) {
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("email", tEmail.getEditText().getText().toString());
                params.put("password", tPassword.getEditText().getText().toString());

                APIHelper request = new APIHelper(Request.Method.POST, getString(R.string.api_url) + "login", params);
                request.setOnResponseCompleteListener(new APIHelper.OnResponseCompleteListener() {
                    @Override
                    public void onResponseComplete(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            if (jObj.getString("error_code").equals("400")) {
                                Toast.makeText(LoginActivity.this, jObj.getString("message"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            JSONObject user = jObj.getJSONArray("data").getJSONObject(0);
                            session.createLoginSession(user.getString("name"), user.getString("email"));
                            session.setKeyid(user.getString("id"));
                            startActivity(new Intent(getApplicationContext(), StoreActivity.class));
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                request.setOnResponseErrorListener(new APIHelper.OnResponseErrorListener() {
                    @Override
                    public void onResponseError(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
                request.send();
            }
        });
    }
}
