package com.example.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.example.myapplication.R;
import com.example.myapplication.service.SessionManager;

public class Question1 extends AppCompatActivity implements View.OnClickListener {
    Button btn_a;
    Button btn_b;
    Button btn_c;
    Button btn_d;

    SessionManager session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question1);
        initialize();
    }

    private void initialize(){
        session = new SessionManager(getApplicationContext());
        btn_a = findViewById(R.id.btn_a);
        btn_b = findViewById(R.id.btn_b);
        btn_c = findViewById(R.id.btn_c);
        btn_d = findViewById(R.id.btn_d);

        btn_a.setOnClickListener(this);
        btn_b.setOnClickListener(this);
        btn_c.setOnClickListener(this);
        btn_d.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_a:
                Intent i = new Intent(getApplicationContext(), Question2.class);
                String answer = btn_a.getText().toString();
                session.setKeyQuestion(answer);
                startActivity(i);
                break;
            case R.id.btn_b:
                Intent i2 = new Intent(getApplicationContext(), Question2.class);
                String answer2 = btn_b.getText().toString();
                session.setKeyQuestion(answer2);
                startActivity(i2);

                break;

            case R.id.btn_c:
                Intent i3 = new Intent(getApplicationContext(), Question2.class);
                String answer3 = btn_c.getText().toString();
                session.setKeyQuestion(answer3);
                startActivity(i3);
                break;

            case R.id.btn_d:
                Intent i4 = new Intent(getApplicationContext(), Question2.class);
                String answer4 = btn_d.getText().toString();
                session.setKeyQuestion(answer4);
                startActivity(i4);
                break;
        }
    }
}
