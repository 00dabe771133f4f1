/*
 * Ties two tab labels to a two-page ViewPager and offers methods that rewrite each label with a
 * count. The pages are created once in onCreate in a fixed order: unhandled at index 0 and handled
 * at index 1.
 */
package com.daltevo.askwind.user.doctor.question.list

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.daltevo.askwind.R
import com.daltevo.askwind.user.doctor.question.list.adapter.QuestionListFragmentAdapter

/**
 * The doctor's questions: the unhandled and the handled list as two pages, each tab showing the
 * total its fragment reports.
 */
class DoctorQuestionListActivity : FragmentActivity() {
    private lateinit var unhandledTab: TextView
    private lateinit var handledTab: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doctor_question_list)
        unhandledTab = findViewById(R.id.tv_question_list_unhandled)
        handledTab = findViewById(R.id.tv_question_list_handled)
        val pager: ViewPager = findViewById(R.id.vp_question_list)
        // The order of this list fixes the indexes the tab listeners below use, so the two must
        // change together.
        pager.adapter = QuestionListFragmentAdapter(supportFragmentManager,
            listOf(DoctorUnhandledQuestionFragment(), DoctorHandledQuestionFragment()))
        unhandledTab.setOnClickListener { pager.currentItem = 0 }
        handledTab.setOnClickListener { pager.currentItem = 1 }
        findViewById<View>(R.id.btn_back).setOnClickListener { finish() }
    }

    /**
     * For example, 3 gives "已处理(3)". handledTab is lateinit, so a call before onCreate throws
     * UninitializedPropertyAccessException.
     */
    fun updateHandledNum(num: Int) {
        handledTab.text = "已处理($num)"
    }

    fun updateUnhandledNum(num: Int) {
        unhandledTab.text = "待处理($num)"
    }
}
