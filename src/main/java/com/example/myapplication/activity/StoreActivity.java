package com.example.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.example.myapplication.R;
import com.example.myapplication.service.SessionManager;

public class StoreActivity extends AppCompatActivity {
    ListView departments;
    Button bLogout;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        session = new SessionManager(getApplicationContext());
        session.checkLogin();
        departments = findViewById(R.id.departments);
        bLogout = findViewById(R.id.bLogout);

        departments.setAdapter(ArrayAdapter.createFromResource(this, R.array.departments, android.R.layout.simple_list_item_1));
        departments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                session.setKeyDeptName(parent.getItemAtPosition(position).toString());
                startActivity(new Intent(getApplicationContext(), Question1.class));
            }
        });

        bLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.logoutUser();
                finish();
            }
        });
    }
}
