/*
 * Shows a three-column grid of image URL strings taken from an intent extra, with a back button
 * that closes the screen.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;

/**
 * All the pictures of BlkBannerActivity (extra "localUrl", the image URLs) in a grid.
 */
public class BlkBannerMoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_blkbannermore);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // getStringArrayListExtra returns null when "localUrl" is absent, and that null goes
        // straight to RecyclerMessageBLKBigAdapterA.
        recyclerView.setAdapter(new RecyclerMessageBLKBigAdapterA(this, getIntent().getStringArrayListExtra("localUrl")));
    }
}
