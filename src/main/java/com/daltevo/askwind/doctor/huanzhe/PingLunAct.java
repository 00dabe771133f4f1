/*
 * Lists all comments for the logged-in doctor and shows their count and favourable rate. onCreate
 * sets up a vertical RecyclerView with PinglunAdapter, then calls getInfo, which sends two
 * independent requests keyed by the doctor id. The comment reply fills the adapter and switches
 * between the list and the empty-state view; the rate reply fills two text views. Replies may
 * arrive in either order, since each touches only its own views.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.adapter.PinglunAdapter;
import com.daltevo.askwind.doctor.bean.PingLunBean;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.manager.UserManager;

/**
 * 查看全部评论
 *
 */

public class PingLunAct extends BaseActivity implements View.OnClickListener {
	
	
    private RecyclerView recyclerView;


    //	评论
    private PinglunAdapter mContentAdapterchufang;
	/**
	 * Empty-state view, shown in place of the list when no comments come back.
	 */
	private LinearLayout search_no;
    /**
     * Filled only from the favourable-rate reply, together with favorableRateText.
     */
    private TextView commentCountText;
    private TextView favorableRateText;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pinglun);
		
		findViewById(R.id.back).setOnClickListener(this);
		search_no = (LinearLayout)findViewById(R.id.search_no);
		recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
		commentCountText = (TextView) findViewById(R.id.tva);
        favorableRateText = (TextView) findViewById(R.id.tvb);
        
        
//		评论
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		mContentAdapterchufang = new PinglunAdapter(PingLunAct.this);
		recyclerView.setAdapter(mContentAdapterchufang);
	 
		getInfo();
	}
	
	

	
    /**
     * Both requests read the doctor id from UserManager, so user info must be present when this
     * runs.
     */
    private void getInfo(){
    	
		HttpUtil.getNewAsync("commentsController/getComments", new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonPageResponse<PingLunBean>>(){

            @Override
            protected void onFinish() {
                super.onFinish();
            }
            @Override
            public void onSuccess(CommonPageResponse<PingLunBean> response) {
                // The adapter is given the data before the empty check, so it receives null as
                // well when the server sends no list.
                mContentAdapterchufang.addMessages(response.getData());
                mContentAdapterchufang.notifyDataSetChanged();
                // Null and empty lists both show search_no and hide the list; any other size shows
                // the list.
                if (response.getData()==null){
                	search_no.setVisibility(View.VISIBLE);
                	recyclerView.setVisibility(View.GONE);
                }else if (response.getData().size()==0){
                	search_no.setVisibility(View.VISIBLE);
                	recyclerView.setVisibility(View.GONE);
                }else {
                	search_no.setVisibility(View.GONE);
                	recyclerView.setVisibility(View.VISIBLE);
                }

    
            }

            @Override
            public TypeReference<CommonPageResponse<PingLunBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<PingLunBean>>(){
                };
            }

            // Failures are silent: the list and empty view keep whatever visibility they had.
            @Override
            public void onFailure() {
            }
        });

		HttpUtil.getNewAsync("/commentsController/getFavorableRate", new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<UserInfo>>() {
            @Override
            public void onSuccess(CommonResponse<UserInfo> response) {
                // Only code 200 fills the two texts; any other code shows the server's message as
                // a toast.
                if (response.getCode()==200){
                    commentCountText.setText(response.getData().getCommentnum());
                    favorableRateText.setText(response.getData().getFavorableRate());
                }else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<UserInfo>>(){
                };
            }

            // A failed rate request leaves both texts as the layout set them.
            @Override
            public void onFailure() {

            }
        });
    	
	}
	

	@Override
	public void onClick(View v) {
  	// Only the back button is routed here, and it closes the screen.
  	switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		 
		default:
			break;
		}
	}



 

}
