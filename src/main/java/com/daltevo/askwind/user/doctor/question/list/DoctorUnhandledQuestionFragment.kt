/*
 * Shows a doctor's questions from two server lists, processStatus 0 (the pending ones) and 1 (the
 * drafts), in a single XRecyclerView. Each load sends both status requests asynchronously. Their
 * results are appended to two separate lists, and both lists are handed to the adapter together.
 * Page number and the refresh/load-more flags are shared fields: they are set before the requests
 * go out, and the callbacks read them to decide which completion signal to send. Each callback
 * also sums the two server totals and reports them to a hosting DoctorQuestionListActivity.
 */
package com.daltevo.askwind.user.doctor.question.list

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.alibaba.fastjson.TypeReference
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.daltevo.askwind.R
import com.daltevo.askwind.http.BaseParameter
import com.daltevo.askwind.http.CommonPageResponse
import com.daltevo.askwind.http.HttpCallback
import com.daltevo.askwind.http.HttpUtil
import com.daltevo.askwind.user.doctor.question.list.adapter.DoctorUnhandledQuestionListAdapter
import com.daltevo.askwind.user.doctor.question.list.model.bean.DoctorQuestionBean
import com.daltevo.askwind.user.manager.UserManager

class DoctorUnhandledQuestionFragment : Fragment() {
    private lateinit var unhandledDoctorRequestList: XRecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var listLayoutManager: LinearLayoutManager
    private lateinit var adapter: DoctorUnhandledQuestionListAdapter

    /**
     * Holds totalNum from the latest status-0 response, falling back to 0 when the response is
     * null. It is added to the status-1 total before being reported to the activity.
     */
    private var unHandledQuestionNum0 = 0 // 待处理问诊数量
    private var unHandledQuestionNum1 = 0 // 草稿箱问诊数量
    /**
     * A single page counter serves both statuses, so one load-more asks for the same page number
     * of pending items and of drafts.
     */
    private var pageNum = 1
    /**
     * This flag and isLoadMore are read in onFinish to decide whether to end the pull-to-refresh
     * or the load-more indicator.
     */
    private var isRefresh = false
    private var isLoadMore = false
    private var draftQuestionList = mutableListOf<DoctorQuestionBean>()
    private var unhandledQuestionList = mutableListOf<DoctorQuestionBean>()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_doctor_question_list, container, false)


        unhandledDoctorRequestList = view.findViewById(R.id.rv_doctor_request_list_view)
        progressBar = view.findViewById(R.id.pb_request_list_progress)
        // The non-null assertion requires the fragment to be attached to an activity when its view
        // is created.
        adapter = DoctorUnhandledQuestionListAdapter(activity!!)

        listLayoutManager = LinearLayoutManager(activity)
        unhandledDoctorRequestList.layoutManager = listLayoutManager
        unhandledDoctorRequestList.adapter = adapter

        unhandledDoctorRequestList.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                isRefresh = true
                isLoadMore = false
                pageNum = 1
                // Both lists are cleared before page 1 is requested, because the callbacks only
                // append results.
                draftQuestionList.clear()
                unhandledQuestionList.clear()

                requestQuestionList(0) // 待处理的
                requestQuestionList(1) // 草稿箱的
            }

            override fun onLoadMore() {
                isLoadMore = true
                isRefresh = false
                pageNum++

                requestQuestionList(0) // 待处理的
                requestQuestionList(1) // 草稿箱的
            }
        })

        return view
    }

    override fun onResume() {
        super.onResume()
        // Clearing both flags makes the reload on resume silent: no progress bar appears and no
        // XRecyclerView completion call is made.
        isRefresh = false
        isLoadMore = false
        pageNum = 1
        draftQuestionList.clear()
        unhandledQuestionList.clear()
        requestQuestionList(1)  // 草稿箱的
        requestQuestionList(0)  // 待处理的
    }

    private fun requestQuestionList(inStatus: Int) {
        Log.d(TAG, "requestQuestionList")

        // The progress bar appears only for user-started refresh or load-more.
        if (isRefresh || isLoadMore) {
            progressBar.visibility = View.VISIBLE
        }

        val baseParameter = BaseParameter()
        val userInfo = UserManager.getIntance().userInfo
        baseParameter["userId"] = userInfo.id
        baseParameter["pageSize"] = 10
        // With pageSize 10, a third load-more sends pageNo 4 for each status.
        baseParameter["pageNo"] = pageNum
        baseParameter["type"] = 0
        baseParameter["processStatus"] = inStatus

        HttpUtil.postAsync("http://api.appserver.example/", "api/audiomaterial/list/page/filter", baseParameter, object : HttpCallback<CommonPageResponse<DoctorQuestionBean>>() {
            override fun createTypeReference(): TypeReference<CommonPageResponse<DoctorQuestionBean>> {
                return object : TypeReference<CommonPageResponse<DoctorQuestionBean>>() {

                }
            }

            override fun onSuccess(commonResponse: CommonPageResponse<DoctorQuestionBean>?) {
                progressBar.visibility = View.GONE
                Log.d(TAG, "unhandledQuestion size = ${commonResponse?.data?.size}, current status = $inStatus")
                // A failed, null or empty response appends nothing, but the adapter is still
                // refreshed and the count is still updated below.
                if (commonResponse != null && commonResponse.isSuccess
                        && commonResponse.data != null && commonResponse.data.size > 0) {
                    if (inStatus == 0) {
                        unhandledQuestionList.addAll(commonResponse.data)
                    } else {
                        draftQuestionList.addAll(commonResponse.data)
                    }
                }

                // Both lists are passed on every response, so whichever of the two requests
                // returns second shows the combined content.
                adapter.refresh(draftQuestionList, unhandledQuestionList)

                if (inStatus == 0) {
                    unHandledQuestionNum0 = commonResponse?.totalNum ?: 0
                    Log.d(TAG, "unHandledQuestionNum0 = $unHandledQuestionNum0")
                } else {
                    unHandledQuestionNum1 = commonResponse?.totalNum ?: 0
                    Log.d(TAG, "unHandledQuestionNum1 = $unHandledQuestionNum1")
                }

                (activity as? DoctorQuestionListActivity)?.updateUnhandledNum(unHandledQuestionNum0 + unHandledQuestionNum1)

            }

            override fun onFailure() {
                Log.d(TAG, "requestQuestionList onFailure")
                progressBar.visibility = View.GONE
            }

            // Runs for each of the two requests, so the completion call for the active mode can
            // happen twice per load.
            override fun onFinish() {
                progressBar.visibility = View.GONE
                Log.d(TAG, "requestQuestionList onFinish")
                if (isRefresh) {
                    unhandledDoctorRequestList.refreshComplete()
                }
                if (isLoadMore) {
                    unhandledDoctorRequestList.loadMoreComplete()
                }
            }


        })

    }

    companion object {
        private const val TAG = "UnhandledQuestion"
    }
}
