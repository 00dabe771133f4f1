/*
 * Shows a three-column grid of chat messages handed over in an intent extra, with a back button
 * that closes the screen.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.db.ChatMessage;

import java.util.List;

/**
 * All the chat pictures of BlkBannerChatActivity (extra "localUrl", the picture messages) in a grid.
 */
public class BlkBannerChatMoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_blkbannerchatmore);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The cast is unchecked. The extra must hold a serializable List of ChatMessage. A missing
        // extra passes null on to the adapter. A list of another element type only fails with
        // ClassCastException when an item is read as ChatMessage.
        recyclerView.setAdapter(new RecyclerMessageBLKBigMoreAdapter(this, (List<ChatMessage>) getIntent().getSerializableExtra("localUrl")));
    }
}
