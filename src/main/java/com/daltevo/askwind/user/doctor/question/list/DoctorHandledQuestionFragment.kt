package com.daltevo.askwind.user.doctor.question.list

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.TypeReference
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.daltevo.askwind.R
import com.daltevo.askwind.http.BaseParameter
import com.daltevo.askwind.http.CommonPageResponse
import com.daltevo.askwind.http.HttpCallback
import com.daltevo.askwind.http.HttpUtil
import com.daltevo.askwind.user.doctor.question.list.adapter.DoctorHandledQuestionListAdapter
import com.daltevo.askwind.user.doctor.question.list.model.bean.DoctorQuestionBean
import com.daltevo.askwind.user.manager.UserManager

/**
 * Shows the current user's handled questions as a paged list. It loads page 1 when the view is
 * created, reloads from page 1 on pull-to-refresh and fetches the next page on load-more.
 */
class DoctorHandledQuestionFragment: Fragment() {

    companion object {
        private const val TAG = "HandledQuestion"
    }

    private lateinit var handledDoctorRequestList: XRecyclerView
    private lateinit var adapter: DoctorHandledQuestionListAdapter
    private lateinit var listLayoutManager: LinearLayoutManager
    /**
     * Holds every page received since the last refresh; each response passes this whole list to
     * the adapter.
     */
    private var questionList: MutableList<DoctorQuestionBean> = ArrayList()
    /**
     * Page number sent as pageNo, starting at 1; refresh resets it to 1 and a failed load-more
     * steps it back.
     */
    private var pageNum = 1
    /**
     * Set by the listener before a request so onFinish knows which loading indicator to close.
     */
    private var isRefreshing = false
    private var isLoadMore = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_doctor_question_list, container, false)
        handledDoctorRequestList = root.findViewById(R.id.rv_doctor_request_list_view)

        adapter = DoctorHandledQuestionListAdapter(activity as Activity)
        adapter = DoctorHandledQuestionListAdapter(activity as Activity)
        listLayoutManager = LinearLayoutManager(activity as Context)
        handledDoctorRequestList.layoutManager = listLayoutManager
        handledDoctorRequestList.adapter = adapter
        handledDoctorRequestList.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                isRefreshing = true
                pageNum = 1
                // Cleared before the request so that page 1 replaces the old rows instead of being
                // appended after them.
                questionList.clear()
                requestQuestionList()
            }

            override fun onLoadMore() {
                isLoadMore = true
                // Advanced before the request; if the call fails, onFailure undoes it, so 3 goes
                // to 4 and back to 3 and the next load-more asks for page 4 again.
                pageNum++
                requestQuestionList()
            }
        })
        requestQuestionList()
        return root
    }

    private fun requestQuestionList() {
        Log.d(TAG, "requestQuestionList")
        val params = BaseParameter()
        params["userId"] = UserManager.getIntance().userInfo.id
        // With 10 items per page, pageNo 2 asks for items 11 to 20.
        params["pageSize"] = 10
        params["pageNo"] = pageNum
        params["type"] = 1
        HttpUtil.postAsync("https://api.service.example/", "api/audiomaterial/list/page/filter", params, object : HttpCallback<CommonPageResponse<DoctorQuestionBean>>() {
            override fun createTypeReference(): TypeReference<CommonPageResponse<DoctorQuestionBean>> {
                return object : TypeReference<CommonPageResponse<DoctorQuestionBean>>() {}
            }

            override fun onSuccess(o: CommonPageResponse<DoctorQuestionBean>?) {
                Log.d(TAG, "handledQuestionFragment, current o = $o")
                if (o != null && o.isSuccess && o.data != null) {
                    // Rows are appended only on a successful response with data, yet the adapter
                    // and the count below still update either way, with the count falling back to
                    // 0 when there is no response.
                    questionList.addAll(o.data!!)
                }
                adapter.refresh(questionList)
                (activity as? DoctorQuestionListActivity)?.updateHandledNum(o?.totalNum
                        ?: 0)
            }

            override fun onFailure() {
                Log.d(TAG, "requestQuestionList onFailure")
                // Only a load-more moves pageNum forward, so a failed refresh keeps page 1 and the
                // list cleared.
                if (isLoadMore) {
                    pageNum--
                }
            }

            override fun onFinish() {
                Log.d(TAG, "requestQuestionList onFinish")
                if (isRefreshing) {
                    // Each flag is reset right after its indicator closes, so the next request is
                    // not taken for the same kind.
                    handledDoctorRequestList.refreshComplete()
                    isRefreshing = false
                }
                if (isLoadMore) {
                    handledDoctorRequestList.loadMoreComplete()
                    isLoadMore = false
                }
                super.onFinish()
            }
        })
    }
}
