/*
 * Shows an editor for one free-text question, prefilled from the launching intent, and hands the
 * edited texts back to the caller.
 */
package com.daltevo.askwind.doctor.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;

/**
 * 问答题: edits one free-text question of a questionnaire (ConsultationNewAct, request 2). Saving
 * returns result 3 with subject_name, answer_placeholder and the update / index it was given.
 */
public class ConsultationWendaAct extends BaseActivity {
    private EditText edtimu;
    private EditText edtishi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_consultationwenda);
        edtimu = findViewById(R.id.edtimu);
        edtishi = findViewById(R.id.edtishi);
        edtimu.setText(getIntent().getStringExtra("subject_name"));
        edtishi.setText(getIntent().getStringExtra("answer_placeholder"));
        // Back closes without calling setResult, so the caller gets RESULT_CANCELED with no data
        // and keeps the question as it was.
        findViewById(R.id.nav_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Only the title is required, and a title of blanks counts as empty; the hint may be left
     * empty. The update and index extras are returned unchanged so the caller can match the result
     * to the question it opened.
     */
    private void save() {
        String subject = edtimu.getText().toString().trim();
        if (subject.equals("")) {
            showToast("请输入题目");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("subject_name", subject);
        intent.putExtra("answer_placeholder", edtishi.getText().toString().trim());
        intent.putExtra("update", getIntent().getStringExtra("update"));
        intent.putExtra("index", getIntent().getStringExtra("index"));
        // The custom result code 3 is used instead of RESULT_OK, so the caller must check for 3 to
        // read this result.
        setResult(3, intent);
        finish();
    }
}
