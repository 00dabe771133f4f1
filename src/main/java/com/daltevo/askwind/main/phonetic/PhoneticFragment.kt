/*
 * Shows a paged list of audio messages from the server, reloading from page 1 on each online
 * resume or reconnect and appending further pages on pull-up. onCreateView wires the views and the
 * refresh and load-more listener, loadData builds the request, and fillData appends each returned
 * page on the UI handler. The listener and the HTTP callback share requestList, pageNo and the two
 * flags isRefresh and isLoadMore. When offline, the fragment registers as a network listener and
 * shows an error view until onNetConnected reloads; onDestroyView unregisters it.
 */
package com.daltevo.askwind.main.phonetic

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.fastjson.TypeReference
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.daltevo.askwind.R
import com.daltevo.askwind.app.BaseBranchFragment
import com.daltevo.askwind.browser.BrowserActivity
import com.daltevo.askwind.http.BaseParameter
import com.daltevo.askwind.http.CommonPageResponse
import com.daltevo.askwind.http.HttpCallback
import com.daltevo.askwind.http.HttpUtil
import com.daltevo.askwind.main.home.model.Message
import com.daltevo.askwind.main.phonetic.adapter.PhoneticSquareListAdapter
import com.daltevo.askwind.splash.manager.UserModelManager
import com.daltevo.askwind.util.HandlerUtil
import com.daltevo.askwind.util.NetworkUtil

class PhoneticFragment : BaseBranchFragment(), NetworkUtil.OnNetworkChangeListener {

    private lateinit var phoneticBackBtnLayout: ImageView
    private lateinit var phoneticAskQuestionBtnLayout: LinearLayout
    private lateinit var phoneticListView: XRecyclerView
    private lateinit var phoneticListAdapter: PhoneticSquareListAdapter
    private lateinit var phoneticListLayoutManager: LinearLayoutManager
    private lateinit var mNetworkErrorView: View

    /**
     * Set by the loading listener and read by the HTTP callback, which resets each flag and ends
     * the matching indicator on the list view.
     */
    private var isLoadMore: Boolean = false
    private var isRefresh: Boolean = false

    /**
     * Holds every page loaded so far; the adapter is handed this whole list after each page is
     * appended.
     */
    private var requestList: MutableList<Message> = mutableListOf()
    /**
     * One-based page counter: after a refresh and two load-mores it is 3. A failed load-more steps
     * it back by one.
     */
    private var pageNo = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_phonetic_square, container, false)
        phoneticBackBtnLayout = rootView.findViewById(R.id.iv_back_btn) as ImageView
        phoneticAskQuestionBtnLayout = rootView.findViewById(R.id.ll_phonetic_ask_layout) as LinearLayout
        phoneticListView = rootView.findViewById(R.id.phonetic_list_view) as XRecyclerView
        mNetworkErrorView = rootView.findViewById(R.id.network_error)

        phoneticListAdapter = PhoneticSquareListAdapter()
        phoneticListLayoutManager = LinearLayoutManager(activity)
        phoneticListView.adapter = phoneticListAdapter
        phoneticListView.layoutManager = phoneticListLayoutManager

        phoneticBackBtnLayout.setOnClickListener {
            activity.finish()
        }
        rootView.findViewById<View>(R.id.ll_phonetic_ask_layout).setOnClickListener {
            BrowserActivity.browse(activity, "http://m.app.example/question", true)
        }

        // onRefresh restarts from page 1 with an emptied list, while onLoadMore increments pageNo
        // before requesting, so the request asks for the next page.
        phoneticListView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                pageNo = 1
                isRefresh = true
                requestList.clear()
                loadData(TYPE_MATERIALS)
            }

            override fun onLoadMore() {
                isLoadMore = true
                pageNo += 1
                loadData(TYPE_MATERIALS)
            }
        })

        // The ask button is visible only when the selected model string equals "user"; any other
        // value, null included, hides it.
        if (TextUtils.equals(UserModelManager.getSelectedModel(), "user")) {
            phoneticAskQuestionBtnLayout.visibility = View.VISIBLE
        } else {
            phoneticAskQuestionBtnLayout.visibility = View.GONE
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume===")
        // Online, every resume discards loaded pages and fetches page 1 again. Offline, the
        // fragment only registers for network callbacks and swaps the list for the error view.
        if (NetworkUtil.isNetAvailable()) {
            requestList.clear()
            pageNo = 1
            phoneticListView.reset()
            loadData(TYPE_MATERIALS)
        } else {
            NetworkUtil.registerListener(this)
            phoneticListView.visibility = View.GONE
            mNetworkErrorView.visibility = View.VISIBLE
        }
    }

    /**
     * Called through the listener registered in onResume once the connection returns; it shows the
     * list again and hides the error view.
     */
    override fun onNetConnected() {
        phoneticListView.visibility = View.VISIBLE
        mNetworkErrorView.visibility = View.GONE
        // This reload starts again from page 1 with a cleared requestList.
        requestList.clear()
        pageNo = 1
        phoneticListView.reset()
        loadData(TYPE_MATERIALS)
    }

    /**
     * Hides the list without clearing requestList or pageNo, so the loaded data stays in place
     * until the next reload.
     */
    override fun onNetDisconnect() {
        phoneticListView.visibility = View.GONE
        mNetworkErrorView.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        NetworkUtil.unRegisterListener(this)
        super.onDestroyView()
    }

    private fun loadData(type: Int) {
        var url = ""
        val parameter = BaseParameter()
        // Both branches send the same parameters and differ only in path; every call in this file
        // passes TYPE_MATERIALS.
        when (type) {
            TYPE_MATERIALS -> {
                url = "materials"
                parameter.put("type", "audio")
                parameter.put("pageNo", pageNo)
            }
            TYPE_TAG -> {
                url = "materials/tagged"
                parameter.put("type", "audio")
                parameter.put("pageNo", pageNo)
            }
        }
        parameter.put("ctype", UserModelManager.getCType())
        HttpUtil.getAsync(url, parameter, object : HttpCallback<CommonPageResponse<Message>>() {

            override fun createTypeReference(): TypeReference<CommonPageResponse<Message>> {
                return object : TypeReference<CommonPageResponse<Message>>() {}
            }

            override fun onSuccess(o: CommonPageResponse<Message>) {
                Log.d(TAG, "fillData===")
                // This local shadows the requestList field; only this page's items are passed on,
                // and fillData merges them.
                val requestList: List<Message> = o.data
                fillData(requestList)
            }

            // On a failed load-more, pageNo goes back so the next pull retries the same page: page
            // 3 fails, pageNo returns to 2, and the next onLoadMore asks for 3 again. Flags are
            // cleared here, so if onFinish then runs, it does not complete the indicators a second
            // time.
            override fun onFailure() {
                if (isRefresh) {
                    isRefresh = false
                    phoneticListView.refreshComplete()
                }
                if (isLoadMore) {
                    isLoadMore = false
                    pageNo -= 1
                    phoneticListView.loadMoreComplete()
                }
                showToast(R.string.load_failed)
            }

            // Ends any pending refresh or load-more indicator; pageNo is left as requested, so the
            // next load-more moves on.
            override fun onFinish() {
                super.onFinish()
                if (isRefresh) {
                    isRefresh = false
                    phoneticListView.refreshComplete()
                }
                if (isLoadMore) {
                    isLoadMore = false
                    phoneticListView.loadMoreComplete()
                }
            }
        })
    }

    private fun fillData(dataList: List<Message>) {
        Log.d(TAG, "fillData===111111 $dataList")
        // The list and adapter are changed inside a task posted to the UI handler, keeping these
        // updates on that handler's thread.
        HandlerUtil.getUIHandler().post {
            requestList.addAll(dataList)
            phoneticListAdapter.refresh(requestList)
        }
    }

    companion object {
        private const val TAG = "PhoneticFragment"
        /**
         * Select the endpoint path in loadData.
         */
        private const val TYPE_MATERIALS = 1
        private const val TYPE_TAG = 2

        /**
         * Lets Java callers use PhoneticFragment.newInstance() without going through Companion.
         */
        @JvmStatic
        fun newInstance(): PhoneticFragment {
            return PhoneticFragment()
        }
    }
}
