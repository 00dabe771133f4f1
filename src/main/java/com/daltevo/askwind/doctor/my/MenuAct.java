/*
 * Lets the user reorder a list of Model entries, passed in as the "taglist" extra, in a
 * four-column grid with drag-to-swap. Each drag step swaps two entries in the list and refreshes
 * the adapter. The share button adds one more entry, returns the list with result code 557 and
 * closes. The back button closes without setting a result.
 */
package com.daltevo.askwind.doctor.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.bean.Model;
import com.daltevo.askwind.doctor.huanzhe.HomeAdapter;
import com.daltevo.askwind.util.MyItemTouchHelper;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class MenuAct extends Activity implements View.OnClickListener {

    List<Model> titles;
    RecyclerView rv_1;
    private HomeAdapter rv_1_homeAdapter;
    ItemTouchHelper mItemTouchHelper;

    @SuppressLint({"MissingInflatedId", "WrongViewCast"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_menu);
        findViewById(R.id.fanhui).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        // The same list object goes to the adapter and the touch helper, so swaps made in the
        // callback show in both.
        titles = (List<Model>) getIntent().getSerializableExtra("taglist");
        rv_1 = findViewById(R.id.rv_1);
        rv_1_homeAdapter = new HomeAdapter(MenuAct.this, titles);
        rv_1.setLayoutManager(new GridLayoutManager(MenuAct.this, 4));
        rv_1.setAdapter(rv_1_homeAdapter);
        mItemTouchHelper = new ItemTouchHelper(new MyItemTouchHelper(this, titles, rv_1_homeAdapter, (from, to) -> {
            //把数据源中的数据按拖动交换位置,from是开始拖动的位置，to是拖到的位置
            if (from == -1) {
                return;
            }
            Collections.swap(titles, from, to);
            rv_1_homeAdapter.notifyDataSetChanged();
        }));
        //把拖拽处理绑定到列表上
        mItemTouchHelper.attachToRecyclerView(rv_1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui: {
                finish();
            }
            break;
            case R.id.share: {
                // The entry is appended before the list is returned, so the caller receives it as
                // the last item after the reordered ones.
                titles.add(new Model("编辑排序", R.drawable.zzzzz, ""));
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("taglist", (Serializable) titles);
                intent.putExtras(bundle);
                setResult(557, intent);
                finish();
            }
            break;
        }
    }
}
