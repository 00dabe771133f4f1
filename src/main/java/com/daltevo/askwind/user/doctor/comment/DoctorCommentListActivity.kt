/*
 * Shows a paged list of items whose author is the signed-in user, fetched ten per page. The first
 * page loads on create, and the XRecyclerView pull-to-refresh and load-more listeners set a flag
 * and adjust pageNo before calling the same request method. Results pile up in commentList, and
 * the whole list is handed to the adapter each time; a refresh clears the list first. The
 * isRefresh and isLoadMore flags are shared between the listeners and the HTTP callback: they
 * decide whether a failed request rolls the page back and which completion call the list receives.
 */
package com.daltevo.askwind.user.doctor.comment

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.TypeReference
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.daltevo.askwind.R
import com.daltevo.askwind.app.BaseActivity
import com.daltevo.askwind.http.BaseParameter
import com.daltevo.askwind.http.CommonPageResponse
import com.daltevo.askwind.http.HttpCallback
import com.daltevo.askwind.http.HttpUtil
import com.daltevo.askwind.user.doctor.comment.adapter.DoctorCommentAdapter
import com.daltevo.askwind.user.doctor.comment.model.bean.DoctorCommentBean
import com.daltevo.askwind.user.manager.UserManager

class DoctorCommentListActivity : BaseActivity(),View.OnClickListener {
    private lateinit var commentListAdapter: DoctorCommentAdapter
    private lateinit var commentListLayoutManager: LinearLayoutManager
    private lateinit var commentListRecyclerView: XRecyclerView
    private lateinit var commentEmptyTip: TextView
    private lateinit var commentTitleView : TextView
    private lateinit var commentBackBtn : LinearLayout

    /**
     * One-based page index sent with each request.
     */
    private var pageNo = 1
    /**
     * Set by a listener just before a request and cleared in onFinish, so the callback knows which
     * list indicator to stop.
     */
    private var isRefresh = false
    private var isLoadMore = false
    /**
     * Holds every item loaded since the last refresh, not only the newest page.
     */
    private var commentList = mutableListOf<DoctorCommentBean>()

    companion object {
        private val TAG = "DoctorComment"
    }

    var handler = Handler()

    override fun onCreate(boundle: Bundle?) {
        super.onCreate(boundle)
        setContentView(R.layout.activity_doctor_comment_list)
        // initView must run first, because initData attaches the adapter, layout manager and
        // listeners to the views it looks up.
        initView()
        initData()
    }

    /**
     * The back button is the only view registered here, and it closes the screen.
     */
    override fun onClick(v: View?) {
        when(v) {
            commentBackBtn -> {
                finish()
            }
        }
    }

    private fun initView() {
        commentListRecyclerView = findViewById(R.id.doctor_comment_list_view)
        commentEmptyTip = findViewById(R.id.tv_doctor_empty_comment)
        commentTitleView = findViewById(R.id.nav_title)
        commentBackBtn = findViewById(R.id.btn_back)
    }



    private fun initData() {
        commentListAdapter = DoctorCommentAdapter()
        commentListLayoutManager = LinearLayoutManager(this)
        commentListRecyclerView.adapter = commentListAdapter
        commentListRecyclerView.layoutManager = commentListLayoutManager
        commentTitleView.text = "评论列表"
        commentBackBtn.setOnClickListener(this)
        commentListRecyclerView.setLoadingListener(object: XRecyclerView.LoadingListener{
            override fun onRefresh() {
                isRefresh = true
                // Resets to page 1 and drops the old items, so the refreshed first page is not
                // appended after stale ones.
                pageNo = 1
                commentList.clear()
                requestCommentList()
            }

            override fun onLoadMore() {
                isLoadMore = true
                // Advanced before the request. If the request fails, onFailure steps it back: page
                // 3 failing returns pageNo to 2, so the next load-more asks for page 3 again.
                pageNo += 1
                requestCommentList()
            }

        })
        // The initial load runs with neither flag set, so onFinish ends neither refresh nor
        // load-more.
        requestCommentList()
    }



    private fun requestCommentList() {
        var parameter = BaseParameter()
        // Items are selected by author, using the signed-in user's id.
        parameter.set("authorId", UserManager.getIntance().userInfo.id)
        parameter.set("pageNo", pageNo)
        parameter.set("pageSize", 10)

        HttpUtil.getAsync("http://api.app.example/v2/", "materials/list/materials/by/author", parameter, object: HttpCallback<CommonPageResponse<DoctorCommentBean>>(){
            override fun onFailure() {
                Log.d(TAG, "requestQuestionList onFailure")
                if (isLoadMore) {
                    pageNo -= 1
                }
            }

            override fun onSuccess(result: CommonPageResponse<DoctorCommentBean>?) {
                // A null result, a failure flag or zero items show the empty tip instead of
                // the list when nothing has been loaded yet.
                if (result != null && result.isSuccess && result.data != null && result.data.size > 0) {
                    commentEmptyTip.visibility = View.GONE
                    commentListRecyclerView.visibility = View.VISIBLE
                    // Appends rather than replaces, then hands the accumulated list to the
                    // adapter.
                    commentList.addAll(result.data)
                    commentListAdapter.refresh(commentList)
                } else if (commentList.isEmpty()) {
                    commentEmptyTip.visibility = View.VISIBLE
                    commentListRecyclerView.visibility = View.GONE
                }
            }

            override fun onFinish() {
                Log.d(TAG, "requestQuestionList onFinish")
                if (isRefresh) {
                    isRefresh = false
                    commentListRecyclerView.refreshComplete()
                }
                if (isLoadMore) {
                    isLoadMore = false
                    commentListRecyclerView.loadMoreComplete()
                }
            }

            override fun createTypeReference(): TypeReference<CommonPageResponse<DoctorCommentBean>> {
                // The anonymous subclass keeps the full generic type, so fastjson can build a
                // CommonPageResponse of DoctorCommentBean instead of a raw type.
                return object : TypeReference<CommonPageResponse<DoctorCommentBean>>() {
                }
            }

        })
    }
}
