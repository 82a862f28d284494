/*
 * Summary and submit screen at the end of the rating flow. It reads five stored answers, an id and
 * a department name from SessionManager and shows them with fixed labels. On confirm, it posts
 * them with a required comment to the result endpoint. Any completed response leads to
 * StoreActivity and closes this screen. initialize must run before showRating, because showRating
 * uses the views and strings that initialize fills.
 */
package com.example.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.myapplication.R;
import com.example.myapplication.service.APIHelper;
import com.example.myapplication.service.SessionManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends AppCompatActivity {
    ImageView img1, img2, img3;
    TextView deptView, questionView, questionView2, questionView3, questionView4, questionView5, personView;
    /**
     * Read once in initialize. Later session changes are not picked up while this screen is open.
     */
    String question, question2, question3, question4, question5, personName, deptName, id;
    TextInputLayout et_comment;
    SessionManager session;
    Button btn_confirm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        initialize();
        showRating();
    }
    /**
     * Rejects only an empty or all-whitespace comment. The comment sent in the request is the
     * untrimmed text.
     */
    public boolean validateComment(){
        String userInput = et_comment.getEditText().getText().toString().trim();
        if (userInput.isEmpty()){
            et_comment.setError("Comment cannot be empty.");
            return false;
        }else{
            et_comment.setError(null);
            return true;
        }
    }
    public boolean confirmInput() {
        if (!validateComment()) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Each session getter's result is read with a fixed key, such as "deptname". A null value
     * would show up as the text "null" in showRating's labels.
     */
    private void initialize(){
        deptView        = findViewById(R.id.deptView);
        questionView    = findViewById(R.id.questionView);
        questionView2   = findViewById(R.id.questionView2);
        questionView3   = findViewById(R.id.questionView3);
        questionView4   = findViewById(R.id.questionView4);
        questionView5   = findViewById(R.id.questionView5);
        et_comment      = findViewById(R.id.et_comment);
        btn_confirm     = findViewById(R.id.btn_confirm);
        session         = new SessionManager(getApplicationContext());
        question = session.getQuestion().get("question");
        question2 = session.getQuestion2().get("question2");
        question3 = session.getQuestion3().get("question3");
        question4 = session.getQuestion4().get("question4");
        question5 = session.getQuestion5().get("question5");
        id = session.getid().get("id");
        deptName = session.getDeptName().get("deptname");
    }
    private void showRating() {
        // Labels pair the answers in order: question is service quality, question2
        // professionalism, question3 reliability, question4 responsiveness and question5
        // accessibility.
        deptView.setText("Department Name: " + deptName);
        questionView.setText("Service Quality: " + question);
        questionView2.setText("Professionalism: " + question2);
        questionView3.setText("Reliability: " + question3);
        questionView4.setText("Responsiveness: " + question4);
        questionView5.setText("Accessability: " + question5);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!confirmInput()){
                    return;
                }else{
                    // Request names differ from the session keys: the first answer is sent as
                    // question1 and the department as dept_name.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", id);
                    params.put("question1", question);
                    params.put("question2", question2);
                    params.put("question3", question3);
                    params.put("question4", question4);
                    params.put("question5", question5);
                    params.put("dept_name", deptName);
                    params.put("comment", et_comment.getEditText().getText().toString());

                    // Posts to the api_url resource with result appended, the same base URL the
                    // other forms use.
                    APIHelper request = new APIHelper(Request.Method.POST, getString(R.string.api_url) + "result", params);
                    request.setOnResponseCompleteListener(new APIHelper.OnResponseCompleteListener() {
                        @Override
                        public void onResponseComplete(String response) {
                            try {
                                // A reply without a message field only logs the JSONException. The
                                // navigation below sits outside the try, so it happens either way.
                                Toast.makeText(ResultActivity.this, new JSONObject(response).getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // finish removes this screen, so Back from StoreActivity does not
                            // return to the summary.
                            Intent intent = new Intent(getApplicationContext(), StoreActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    });

                    request.setOnResponseErrorListener(new APIHelper.OnResponseErrorListener() {
                        @Override
                        public void onResponseError(VolleyError error) {
                            // On a Volley error, nothing is navigated. The summary stays, and
                            // confirm can be tapped again to resend.
                            Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                    request.send();


                }
            }
        });
    }
}
