/*
 * Shows the "mine" tab of the home screen. Signed-out users see a panel with a login button;
 * signed-in users see a list whose header holds their ID, avatar, gender, follow and request
 * counts and followed diseases, with their collected messages below it. onCreateView builds both
 * headers, wraps MessageAdapter in HeaderAndFooterWrapper with the signed-in header, and registers
 * for network changes and EventBus events, which onDestroyView undoes. When the user is logged in
 * at onStart or on reconnect, loadCollection fetches page 1 and loadUserStatus fetches profile
 * data, and their callbacks fill the adapter and the header. Login-state events redraw the screen
 * through setViewState and then fillHeader.
 */
package com.daltevo.askwind.main.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.TypeReference
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.daltevo.askwind.R
import com.daltevo.askwind.browser.BrowserActivity
import com.daltevo.askwind.customview.CustomButton
import com.daltevo.askwind.http.BaseParameter
import com.daltevo.askwind.http.CommonPageResponse
import com.daltevo.askwind.http.CommonResponse
import com.daltevo.askwind.http.HttpCallback
import com.daltevo.askwind.http.HttpUtil
import com.daltevo.askwind.login.LoginActivity
import com.daltevo.askwind.login.UploadDoctorPortraitActivity
import com.daltevo.askwind.main.home.BaseHomeTabFragment
import com.daltevo.askwind.main.home.adapter.MessageAdapter
import com.daltevo.askwind.main.home.model.Message
import com.daltevo.askwind.main.mine.model.UserStatus
import com.daltevo.askwind.main.mine.view.UserInfoFollowedDiseaseItem
import com.daltevo.askwind.splash.manager.UserModelManager
import com.daltevo.askwind.user.client.info.UserEditActivity
import com.daltevo.askwind.user.client.info.model.UserDisease
import com.daltevo.askwind.user.client.request.ClientRequestListActivity
import com.daltevo.askwind.user.manager.UserManager
import com.daltevo.askwind.user.manager.UserStatusManager
import com.daltevo.askwind.util.HeaderAndFooterWrapper
import com.daltevo.askwind.util.LogUtil
import com.daltevo.askwind.util.NetworkUtil
import com.daltevo.askwind.util.RecyclerViewDivider
import com.daltevo.askwind.util.ViewUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserMineFragment : BaseHomeTabFragment(), View.OnClickListener, NetworkUtil.OnNetworkChangeListener, XRecyclerView.LoadingListener {
    private lateinit var mHeaderLogin : View
    private lateinit var mHeaderNotLogin : View
    private lateinit var mRecyclerView : XRecyclerView
    private lateinit var mLoginButton : CustomButton
    private lateinit var mEditInfoBtn : LinearLayout
    private lateinit var mImageAvatar : ImageView
    private lateinit var mTextViewID : TextView
    private lateinit var mTextViewSex : TextView
    private lateinit var mButtonLogout : TextView
    private lateinit var mUserRequestNum: TextView
    private lateinit var mUserFollowedNum: TextView
    private lateinit var mUserFollowedLayout: RelativeLayout
    private lateinit var mUserRequestLayout: RelativeLayout
    private lateinit var mUserFollowedDiseaseLayout: LinearLayout
    private lateinit var mFollowedDiseaseLayout: FlexboxLayout
    private lateinit var mUserMineCollectedLayout: LinearLayout
    private lateinit var mCollectionTitle: TextView
    /**
     * Last successful status payload, or null before one arrives; loadUserInfo reads the request
     * count from it.
     */
    private var userStatusData: UserStatus? = null
    private lateinit var mAdapter: MessageAdapter
    /**
     * Last collection page loaded successfully, starting at 0; only onLoadCollection updates it,
     * so onLoadMore always asks for the page after the last one that arrived.
     */
    private var mPageNo: Int = 0
    /**
     * The proxy forwards network callbacks to this fragment's onNetConnected and onNetDisconnect;
     * it is registered in onCreateView and unregistered in onDestroyView.
     */
    private val mNetworkChangeProxy = NetworkUtil.NetworkChangeProxy(this)

    private lateinit var recyclerViewDivider: RecyclerViewDivider
    /**
     * Stays -1 until loadUserInfo gets a non-empty gender, then holds SEX_MALE or SEX_FEMALE.
     */
    private var mUserGender = -1

    companion object {
        private val TAG = "UserMineFragment"
        private val SEX_MALE = 0           // 男
        private val SEX_FEMALE = 1         // 女
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.user_mine, container, false)
        // Inflated apart from the layout, this view becomes the list's header row through the
        // wrapper, so it is hidden whenever mRecyclerView is hidden.
        mHeaderLogin = inflater.inflate(R.layout.user_mine_item_logined, container, false)
        mHeaderNotLogin = view.findViewById(R.id.nologin_layout)
        mHeaderNotLogin = view.findViewById(R.id.nologin_layout)
        mRecyclerView = view.findViewById(R.id.recyclerView)
        mLoginButton = mHeaderNotLogin.findViewById(R.id.btn_login)
        mEditInfoBtn = mHeaderLogin.findViewById(R.id.user_mine_info_edit_layout)
        mImageAvatar = mHeaderLogin.findViewById(R.id.user_mine_avatar)
        mTextViewID = mHeaderLogin.findViewById(R.id.user_mine_id)
        mTextViewSex = mHeaderLogin.findViewById(R.id.user_mine_sex)
        mButtonLogout  = mHeaderLogin.findViewById(R.id.user_mine_btn_logout)
        mUserFollowedNum  = mHeaderLogin.findViewById(R.id.user_mine_followed_num)
        mUserRequestNum  = mHeaderLogin.findViewById(R.id.user_mine_request_num)
        mUserFollowedLayout  = mHeaderLogin.findViewById(R.id.user_mine_followed_layout)
        mUserRequestLayout  = mHeaderLogin.findViewById(R.id.user_mine_request_layout)
        mUserFollowedDiseaseLayout  = mHeaderLogin.findViewById(R.id.user_followed_disease_layout)
        mFollowedDiseaseLayout  = mHeaderLogin.findViewById(R.id.user_mine_followed_disease)
        mUserMineCollectedLayout = mHeaderLogin.findViewById(R.id.user_mine_collected_layout)
        mCollectionTitle = mHeaderLogin.findViewById(R.id.user_mine_collection_title)
        // The divider is attached to the list only while followed diseases exist; see
        // loadUserInfo.
        recyclerViewDivider = ViewUtil.getDefaultListDivider(activity,resources.getColor(R.color.team_list_divider_color))
        val linearLayoutManager = LinearLayoutManager(container.context,
                LinearLayoutManager.VERTICAL, false)
        mRecyclerView.layoutManager = linearLayoutManager
        // Pull-to-refresh stays off, and load-more starts off until onLoadCollection finds at
        // least one message.
        mRecyclerView.setPullRefreshEnabled(false)
        mRecyclerView.setLoadingMoreEnabled(false)
        mRecyclerView.setHasFixedSize(true)
        mAdapter = MessageAdapter()
        // The wrapper puts mHeaderLogin at position 0, so change notifications go through
        // mRecyclerView.adapter (the wrapper) rather than mAdapter.
        val footerWrapper = HeaderAndFooterWrapper<MessageAdapter.MessageViewHolder>(mAdapter)
        footerWrapper.addHeaderView(mHeaderLogin)
        mRecyclerView.adapter = footerWrapper

        // Visibility is set before fillHeader because fillHeader does nothing for a signed-out
        // user, and the panel must still appear.
        setViewState()
        fillHeader()

        mButtonLogout.setOnClickListener(this)
        mLoginButton.setOnClickListener(this)
        mEditInfoBtn.setOnClickListener(this)
        mImageAvatar.setOnClickListener(this)
        mRecyclerView.setLoadingListener(this)
        mUserFollowedLayout.setOnClickListener(this)
        mUserRequestLayout.setOnClickListener(this)

        // A long press on the logout button calls UserModelManager.selectModel("doctor") instead
        // of logging out; returning true consumes the press.
        mButtonLogout.setOnLongClickListener {
            UserModelManager.selectModel("doctor")
            true
        }

        // Both registrations are undone in onDestroyView, so each view creation registers exactly
        // once.
        NetworkUtil.registerListener(mNetworkChangeProxy)
        EventBus.getDefault().register(this)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the fragment starts: page 1 replaces the list, and the header is
        // refreshed from the server.
        if (UserManager.getIntance().isLogin) {
            loadCollection(1, false)
            loadUserStatus()
        }
    }

    override fun onDestroyView() {
        NetworkUtil.unRegisterListener(mNetworkChangeProxy)
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onNetDisconnect() {
    }

    /**
     * Reconnecting repeats the same two loads as onStart, so data missed while offline is fetched
     * again.
     */
    override fun onNetConnected() {
        if (UserManager.getIntance().isLogin) {
            loadCollection(1, false)
            loadUserStatus()
        }
    }

    override fun onRefresh() {
    }

    /**
     * For example, after page 2 has loaded this requests page 3; a failed request leaves mPageNo
     * unchanged, so the next attempt asks for the same page.
     */
    override fun onLoadMore() {
        loadCollection(mPageNo + 1, true)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_login -> {
                val intent = Intent(activity, LoginActivity::class.java)
                startActivity(intent)
            }
            R.id.user_mine_avatar -> {
                val intent = Intent(activity, UploadDoctorPortraitActivity::class.java)
                startActivityForResult(intent, 0)
            }
            R.id.user_mine_btn_logout -> {
                logout()
            }
            R.id.user_mine_followed_layout -> {
                // The current user's id is appended as a query parameter to the followed-list
                // page.
                BrowserActivity.browse(activity, "http://m.service.example/myfollow?id="
                        + UserManager.getIntance().userInfo.id, true)
            }
            R.id.user_mine_info_edit_layout -> {
                startActivity(Intent(activity, UserEditActivity::class.java))
            }
            R.id.user_mine_request_layout->{
                ClientRequestListActivity.startMyRequestActivity(activity, 1)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginStatusEvent: UserManager.LoginStatusEvent) {
        // Events can arrive while the fragment is detached, when activity and resources are not
        // available, so they are dropped.
        if (!isAdded) {
            return
        }
        when (loginStatusEvent.action) {
            // Only these two actions redraw the header; other actions are ignored.
            UserManager.LoginStatusEvent.ACTION_UPDATE_USERINFO, UserManager.LoginStatusEvent.ACTION_LOGOUT -> {
                setViewState()
                fillHeader()
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserStatusEvent(userStatusEvent: UserStatus.UserStatusEvent) {
        if (!isAdded) {
            return
        }
        // Any status event triggers a fresh status request, whatever the event carries.
        loadUserStatus()
    }

    /**
     * Signed in shows the list with its header and hides the login panel; signed out does the
     * reverse.
     */
    private fun setViewState() {
        LogUtil.debug(TAG, "UserMineFragment setViewState: logined = " + UserManager.getIntance().isLogin)
        if (UserManager.getIntance().isLogin) {
            mHeaderNotLogin.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
        } else {
            mHeaderNotLogin.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun fillHeader() {
        if (UserManager.getIntance().isLogin) {
            if (UserManager.getIntance().isLackInfo) {
                mTextViewID.text = "ID:" + UserManager.getIntance().userInfo.id
                mAdapter.clearMessages()
                mRecyclerView.adapter.notifyDataSetChanged()
            } else {
                mTextViewID.text = "ID:" + UserManager.getIntance().userInfo.id
            }

            // Shows the default portrait while the image loads and also if it fails.
            Glide.with(activity).load(UserManager.getIntance().userInfo.image)
                    .placeholder(R.drawable.default_portrait)
                    .error(R.drawable.default_portrait).into(mImageAvatar)
            setCollectionTitleState()
        }
    }

    private fun setCollectionTitleState() {
        // mAdapter counts only messages, not the wrapper's header row, so the collection section
        // appears only when at least one message is loaded.
        mUserMineCollectedLayout.visibility = if (mAdapter.itemCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Every outcome ends in loadUserInfo, so the header is always redrawn. Failure passes empty
     * values, which show the plain ID, zero followers and the unset-gender text.
     */
    private fun loadUserStatus() {
        val parameter = BaseParameter()
        parameter.put("userId", UserManager.getIntance().userInfo.id)
        parameter.put("ctype", 0)
        HttpUtil.postAsync("http://api.service.example/", "api/user/view/doctor", parameter, object : HttpCallback<CommonResponse<UserStatus>>() {

            override fun onFailure() {
                loadUserInfo("", null, 0,"")
            }

            override fun onSuccess(o: CommonResponse<UserStatus>) {
                if (o.isSuccess && o.data != null) {
                    userStatusData = o.data
                    val loginName: String
                    // Keeps characters 0–2 and 7–10 around four asterisks, so an 11-character name
                    // such as "13812345678" becomes "138****5678". Names shorter than 11
                    // characters cannot take this path.
                    loginName = if (TextUtils.isEmpty(o.data.loginName)) {
                        ""
                    } else {
                        o.data.loginName.substring(0, 3) + "****" + o.data.loginName.substring(7, 11)
                    }
                    val userGender: String
                    if (TextUtils.isEmpty(o.data.gender)) {
                        userGender = ""
                    } else {
                        userGender = o.data.gender
                    }
                    val followedNum = o.data.followCount
                    val questionCount = o.data.followCount
                    // The payload is also published to UserStatusManager.userStatusInfo in
                    // addition to userStatusData.
                    UserStatusManager.userStatusInfo = o.data
                    loadUserInfo(loginName,o.data.labels, questionCount, userGender)
                } else {
                    loadUserInfo("",null, 0,"")
                }
            }

            override fun createTypeReference(): TypeReference<CommonResponse<UserStatus>> {
                return object : TypeReference<CommonResponse<UserStatus>>() {}
            }
        })
    }

    // loginName 转手机号， labels 关注的疾病， followCount 关注人数， gender 性别
    private fun loadUserInfo(loginName: String, labels: List<UserDisease>?, followCount: Int, gender: String) {
        // An empty loginName falls back to the numeric user id.
        if (TextUtils.isEmpty(loginName)) {
            mTextViewID.text = "ID:" + UserManager.getIntance().userInfo.id
        } else {
            mTextViewID.text = "ID:" + loginName
        }

        if (labels == null || labels.isEmpty()) {
            // The divider is removed before it is added, so repeated calls never stack duplicate
            // decorations, and it stays off when there are no diseases.
            mRecyclerView.removeItemDecoration(recyclerViewDivider)
            mUserFollowedDiseaseLayout.visibility = View.GONE
        } else {
            mRecyclerView.removeItemDecoration(recyclerViewDivider)
            mRecyclerView.addItemDecoration(recyclerViewDivider)
            mUserFollowedDiseaseLayout.visibility = View.VISIBLE
            loadFollowDisease(labels)
        }

        mUserFollowedNum.visibility = View.VISIBLE
        mUserFollowedNum.text = followCount.toString()
        // Read null-safely from userStatusData, so the text is null until a status payload has
        // been stored.
        mUserRequestNum.text = userStatusData?.questionCount?.toString()

        // Only the exact string "男" maps to SEX_MALE; any other non-empty value maps to
        // SEX_FEMALE. The label shows the received string in every branch.
        if (!TextUtils.isEmpty(gender)) {
            if(gender=="男"){
                mUserGender = SEX_MALE
            }else{
                mUserGender = SEX_FEMALE
            }
            mTextViewSex.text = when (mUserGender) {
                SEX_MALE -> {
                    gender
                }
                SEX_FEMALE -> {
                    gender
                }
                else -> {
                    gender
                }
            }
        } else {
            // An empty gender shows the localized "unset" string and leaves mUserGender unchanged.
            mTextViewSex.text = resources.getString(R.string.user_info_sex_unset)
        }
    }

    private fun loadFollowDisease(diseases: List<UserDisease>?) {
        // An empty or null list returns early without clearing old chips; loadUserInfo hides the
        // section in that case.
        if (diseases == null || diseases.isEmpty()) {
            return
        }

        // Old chips are cleared before rebuilding, so repeated status loads do not duplicate
        // disease names.
        mFollowedDiseaseLayout.removeAllViewsInLayout()
        for (disease in diseases) {
            val item = UserInfoFollowedDiseaseItem(activity)
            item.setText(disease.name)
            mFollowedDiseaseLayout.addView(item.get())
        }
    }

    /**
     * Same rebuild as the list overload above, but each entry is already the text to show.
     */
    private fun loadFollowDisease(diseases: Array<String>?) {
        if (diseases == null || diseases.isEmpty()) {
            return
        }

        mFollowedDiseaseLayout.removeAllViewsInLayout()
        for (disease in diseases) {
            val item = UserInfoFollowedDiseaseItem(activity)
            item.setText(disease)
            mFollowedDiseaseLayout.addView(item.get())
        }
    }

    /**
     * Requests 20 messages per page. Errors are ignored, but onFinish still stops the load-more
     * spinner for load-more requests so the list does not stay in a loading state.
     */
    private fun loadCollection(pageNo: Int, isLoadMore: Boolean) {
        val params = BaseParameter()
        params.put("pageSize", "20")
        params.put("pageNo", pageNo)

        HttpUtil.getAsync("materials/collection", params, object : HttpCallback<CommonPageResponse<Message>>() {

            override fun createTypeReference(): TypeReference<CommonPageResponse<Message>> {
                return object : TypeReference<CommonPageResponse<Message>>() {}
            }

            public override fun onSuccess(response: CommonPageResponse<Message>) {
                onLoadCollection(response.data, pageNo, response.totalPages)
            }

            override fun onFinish() {
                super.onFinish()
                if (isLoadMore) {
                    mRecyclerView.loadMoreComplete()
                }
            }

            override fun onFailure() {
            }
        })
    }

    /**
     * Page 1 replaces the list, and later pages append. For example, with totalPage 3, pages 1 and
     * 2 leave more to load, while page 3 sets noMore. If the adapter ends up empty, load-more is
     * turned off and the no-more state is cleared.
     */
    fun onLoadCollection(messageList: List<Message>, pageNo: Int, totalPage: Int) {
        if (pageNo == 1) {
            mAdapter.clearMessages()
        }
        mAdapter.addMessages(messageList)
        mPageNo = pageNo
        if (mAdapter.itemCount > 0) {
            mRecyclerView.setLoadingMoreEnabled(true)
            mRecyclerView.setNoMore(pageNo >= totalPage)
        } else {
            mRecyclerView.setLoadingMoreEnabled(false)
            mRecyclerView.setNoMore(false)
        }

        // The wrapper is notified so the header and message rows are laid out again together.
        mRecyclerView.adapter.notifyDataSetChanged()
        setCollectionTitleState()
    }

    /**
     * The login screen opens in every outcome, but local session state is cleared through
     * UserManager.onLogout only when the server reports success.
     */
    private fun logout() {
        HttpUtil.postAsync("logout",
                BaseParameter(), object : HttpCallback<CommonResponse<String>>() {
            public override fun onSuccess(response: CommonResponse<String>) {
                if (response.isSuccess) {
                    showToast(R.string.logout_succeed)
                    UserManager.getIntance().onLogout()
                } else {
                    showToast(R.string.logout_failed)
                }
                startActivity(Intent(activity, LoginActivity::class.java))
            }

            override fun onFailure() {
                showToast(R.string.logout_failed)
                startActivity(Intent(activity, LoginActivity::class.java))
            }

            override fun createTypeReference(): TypeReference<CommonResponse<String>> {
                return object : TypeReference<CommonResponse<String>>() {}
            }
        })
    }


}
