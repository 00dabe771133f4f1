/*
 * Shows the signed-in user's own questions as a paged list with pull-to-refresh and load-more.
 * onCreate binds the views, then loadData wires the adapter, layout manager and loading listener
 * and fires the first request for page 1. Each request posts the user id, ctype 0, the current
 * pageNo and a page size of 10. Each page that comes back successfully is appended to
 * questionList, and the whole list is handed to the adapter. pageNo, questionList and the
 * isRefresh/isLoadMore flags are shared between the listener and the HTTP callbacks, so the flags
 * tell onFailure and onFinish which gesture started the request.
 */
package com.daltevo.askwind.user.client.request

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.alibaba.fastjson.TypeReference
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.daltevo.askwind.R
import com.daltevo.askwind.app.BaseActivity
import com.daltevo.askwind.http.BaseParameter
import com.daltevo.askwind.http.CommonPageResponse
import com.daltevo.askwind.http.HttpCallback
import com.daltevo.askwind.http.HttpUtil
import com.daltevo.askwind.user.client.request.adapter.MyRequestListAdapter
import com.daltevo.askwind.user.client.request.model.bean.MyRequestItemBean
import com.daltevo.askwind.user.manager.UserManager

class ClientRequestListActivity : BaseActivity() ,View.OnClickListener{

    /**
     * Page numbers are 1-based: refresh resets this to 1 and load-more advances it before
     * requesting.
     */
    private var pageNo = 1
    private lateinit var requestListView: XRecyclerView
    private lateinit var mRequestListAdapter: MyRequestListAdapter
    /**
     * Holds every page received since the last refresh; the adapter copies its contents on each
     * refresh call.
     */
    private var questionList: MutableList<MyRequestItemBean> = mutableListOf()
    private lateinit var requestListLayoutManager: LinearLayoutManager
    private lateinit var questionListBackBtn:LinearLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_request)
        initView()
        loadData()
    }

    override fun onClick(v: View?) {
        if (v == questionListBackBtn) {
            finish()
        }
    }

    /**
     * Set by the loading listener and read and cleared by the HTTP callbacks to know which
     * indicator to stop.
     */
    private var isRefresh: Boolean = false
    private var isLoadMore: Boolean = false


    private fun initView() {
        requestListView = findViewById(R.id.my_request_list_view)
        questionListBackBtn = findViewById(R.id.btn_back)
    }

    private fun loadData() {
        mRequestListAdapter = MyRequestListAdapter()
        requestListLayoutManager = LinearLayoutManager(this)

        requestListView.adapter = mRequestListAdapter
        requestListView.layoutManager = requestListLayoutManager
        requestListView.isLoadingMoreEnabled = true
        requestListView.isPullRefreshEnabled = true

        questionListBackBtn.setOnClickListener(this)

        requestListView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                isLoadMore = true
                // The page is advanced before the request. For example, with page 2 loaded,
                // pulling up requests page 3, and if that fails onFailure steps pageNo back to 2.
                pageNo++
                requestQuestionList()
            }

            override fun onRefresh() {
                isRefresh = true
                pageNo = 1
                // Cleared before the request so the page-1 result replaces the old rows instead of
                // being appended after them.
                questionList.clear()
                requestQuestionList()
            }
        })

        requestQuestionList()
    }

    private fun requestQuestionList() {
        val param = BaseParameter()
        param.put("userId", UserManager.getIntance().getUserInfo().id)
        param.put("ctype", 0)
        param.put("pageNo", pageNo)
        param.put("pageSize", 10)

        HttpUtil.postAsync("https://api.qa-service.example/", "api/user/question/list/by/page", param, object : HttpCallback<CommonPageResponse<MyRequestItemBean>>() {
            override fun createTypeReference(): TypeReference<CommonPageResponse<MyRequestItemBean>> {
                return object : TypeReference<CommonPageResponse<MyRequestItemBean>>() {

                }
            }

            override fun onSuccess(data: CommonPageResponse<MyRequestItemBean>?) {
                val questionArray = data?.getData()
                // A null response, an unsuccessful status or a null data list leaves both
                // questionList and the adapter unchanged.
                if (data != null && data.isSuccess() && questionArray != null) {
                    questionList.addAll(questionArray)
                    mRequestListAdapter.refresh(questionList)
                } else {
                    Log.d(TAG, "data empty")
                }
            }

            override fun onFailure() {
                Log.d(TAG, "requestQuestionList onFailure")
                // Only a failed load-more past page 1 is rolled back, so the next pull-up asks for
                // the same page again.
                if (isLoadMore && pageNo > 1) {
                    pageNo--
                }
            }

            override fun onFinish() {
                Log.d(TAG, "requestQuestionList onFinish")
                // Each flag is cleared as its indicator is stopped, so the next gesture starts
                // with clean state.
                if (isRefresh) {
                    isRefresh = false
                    requestListView.refreshComplete()
                }

                if (isLoadMore) {
                    isLoadMore = false
                    requestListView.loadMoreComplete()
                }
            }

            })
    }

    companion object {
        private val TAG = "ClientQuestionList"
        fun startMyRequestActivity(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, ClientRequestListActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }


}
