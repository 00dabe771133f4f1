/*
 * Builds a two-pad handwriting screen as a tree of plain views hung off rootLayout. The
 * constructor never adds that tree to this view; callers obtain it from getDoubleSignLinearLayout.
 * Every size comes from the configured screen pixels times scale. The rows are: a title row with
 * back button, title and confirm button; a row with a single-line DoubleSignTextView in a
 * horizontal scroller next to a delete button; two equal square signature pads side by side; and a
 * hint line. Touch and click handling lives in separate listener classes that receive this view
 * and reach its package-private fields. distroy releases and nulls the text view, pads, point list
 * and config manager.
 */
package cn.org.bjca.anysign.core.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.component.signatureview.AnySignSignatureView;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignImgType;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignDoubleViewListener;
import cn.org.bjca.anysign.core.domain.ScaleBitmapAndPoints;
import cn.org.bjca.anysign.core.utils.BJCAAnysignUtils;
import cn.org.bjca.anysign.core.utils.SignStrokeBuffer;

import java.util.ArrayList;

public class BJCADoubleSignatureView extends LinearLayout {

    /**
     * Title-row height, 18% of screenHeight; the title view, its text size and the confirm button
     * height are fractions of it.
     */
    private int rowHeight;
    private LinearLayout rootLayout;
    private Button backButton;
    private Button confirmButton;
    private Button deleteButton;
    /**
     * Package-private, like the fields below, so the listener classes built in bindListeners can
     * read and change them through the view reference they are given.
     */
    HorizontalScrollView scrollView;
    DoubleSignTextView doubleSignTextView;
    AnySignSignatureView signView;
    AnySignSignatureView secondSignView;
    SignStrokeBuffer firstBuffer;
    SignStrokeBuffer secondBuffer;

    private int signState;


    /**
     * Copy of the ink colour kept on the view; setPenColor updates it together with both pads.
     */
    int penColor = Color.BLACK;
    private BJCAAnySignConfigManager configManager;
    /**
     * Cleared and set to null by distroy.
     */
    ArrayList<ScaleBitmapAndPoints> scaledPoints = new ArrayList<ScaleBitmapAndPoints>();
    AnySignImgType imgType = AnySignImgType.SIGN_IMG;
    Handler handler = new MessageHandler(this);
    BJCAAnySignDoubleViewListener doubleListener;
    BJCAAnysignUtils utils;
    Activity activity;
    /**
     * Scaled height; the four rows take 0.18 + 0.1 + 0.66 + 0.06 = 1.0 of it.
     */
    int screenHeight;


    /**
     * pageTitle must not be null. scale multiplies the configured screen width and height alike.
     */
    public BJCADoubleSignatureView(Context context, double scale, String pageTitle) {
        super(context);
        //设置rootLayout外层线性布局
        configManager = BJCAAnySignConfigManager.getInstance(context);
        // Worked example: a 1920 x 1080 configured screen at scale 0.8 gives windowWidth 1536,
        // screenHeight 864, rowHeight 155 and space 46; the figures below continue from these.
        int windowWidth = (int) (configManager.getScreenWidthPixals() * scale);
        screenHeight = (int) (configManager.getScreenHeightPixals() * scale);
        rowHeight = (int) (screenHeight * 0.18);
        int space = (int) (windowWidth * 0.03);
        rootLayout = new LinearLayout(context);
        LayoutParams rootLayoutParams = new LayoutParams(windowWidth, screenHeight);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setAlpha(1);//不透明

        //设置标题状况
        LinearLayout titleLayout = new LinearLayout(context);
        LayoutParams titleLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        titleLayout.setLayoutParams(titleLayoutParams);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);

        //标题第一个返回按钮
        backButton = new Button(context);
        // Square back button of 76 px in the example (1536 * 0.05 = 76.8, truncated).
        int backButtonSize = (int) (windowWidth * 0.05);
        LayoutParams backButtonParams = new LayoutParams(backButtonSize, backButtonSize);
        backButtonParams.leftMargin = space;
        backButton.setLayoutParams(backButtonParams);
        backButton.setBackground(configManager.getDoubleViewBack());//返回背景图案


        //标题第二个标题
        TitleTextView pageTitleView = new TitleTextView(context, (int) (rowHeight * 0.8));
        int titleWidth = (int) (windowWidth * 0.75);
        int titleHeight = (int) (rowHeight * 0.9);


        // 1152 x 139 in the example. The title-row children plus margins stay within windowWidth:
        // 46 + 76 + 9 + 1152 + 9 + 196 + 46 = 1534.
        LayoutParams pageTitleViewParams = new LayoutParams(titleWidth, titleHeight);
        pageTitleViewParams.leftMargin = pageTitleViewParams.rightMargin = space / 5;
        pageTitleView.setLayoutParams(pageTitleViewParams);
        pageTitleView.setText(pageTitle);
        // Titles of up to 6 characters are centred both ways; longer ones are only centred
        // vertically and start at the left.
        if (pageTitle.length() <= 6) {
            pageTitleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            pageTitleView.setGravity(Gravity.CENTER_VERTICAL);

        }
        TextPaint pageTitleViewPaint = new TextPaint(pageTitleView.getPaint());
        Rect pageTitleViewBound = new Rect();
        pageTitleViewPaint.getTextBounds(pageTitle, 0, pageTitle.length(),
                pageTitleViewBound);
        pageTitleViewBound.height();

        pageTitleView.setTextColor(Color.BLACK);


        //标题第三个确定按钮
        confirmButton = new Button(context);
        // 196 x 93 in the example (155 * 0.6 = 93).
        int confirmWidth = (int) (windowWidth * 0.128);
        int confirmHeight = (int) (rowHeight * 0.6);
        LayoutParams confirmButtonParams = new LayoutParams(confirmWidth, confirmHeight);
        confirmButtonParams.rightMargin = space;
        confirmButton.setLayoutParams(confirmButtonParams);
        confirmButton.setText("确定");
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setPadding(0, 0, 0, 0);
        // RoundRectShape reads the eight values as x and y radius pairs for the four corners, here
        // 50 px each.
        float[] outerRadius2 = {50, 50, 50, 50, 50, 50, 50, 50}; //数组大小必须是8
        RoundRectShape rr2 = new RoundRectShape(outerRadius2, null, null);
        ShapeDrawable sd = new ShapeDrawable(rr2);
        // 设置填充背景
        sd.getPaint().setColor(Color.parseColor("#70C7B4"));
        sd.getPaint().setStyle(Paint.Style.FILL);
        confirmButton.setBackground(sd);
        titleLayout.addView(backButton);
        titleLayout.addView(pageTitleView);
        titleLayout.addView(confirmButton);

        //设置显示输入输入框以及删除按钮布局
        LinearLayout operationLayout = new LinearLayout(context);
        // 86 px high in the example; this band holds the scrolling echo and the delete button.
        operationLayout.setLayoutParams(new LayoutParams(windowWidth, (int) (screenHeight * 0.1)));
        operationLayout.setBackgroundColor(Color.rgb(248, 248, 248));//设置浅白色背景颜色


        scrollView = new HorizontalScrollView(context);
        // The scroller's 90% and deleteLayout's 10% fill the row: 1382 + 153 = 1535 px in the
        // example.
        LayoutParams scrollViewParams = new LayoutParams((int) (windowWidth * 0.9), (int) (screenHeight * 0.1));
        scrollViewParams.gravity = Gravity.CENTER;
        scrollView.setLayoutParams(scrollViewParams);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.fullScroll(View.FOCUS_RIGHT);
        // Fill-viewport stretches the scroller's child to at least its width, so a short echo
        // stays centred inside it.
        scrollView.setFillViewport(true);


        LinearLayout tempInputBoxsLayout = new LinearLayout(context);
        LayoutParams tempLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tempLayoutParams.gravity = Gravity.CENTER;
        tempInputBoxsLayout.setLayoutParams(tempLayoutParams);
        tempInputBoxsLayout.setGravity(Gravity.CENTER);

        doubleSignTextView = new DoubleSignTextView(context);
        // WRAP_CONTENT width lets the text view grow wider than the scroller, and the excess then
        // scrolls horizontally.
        LayoutParams textViewParma = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (screenHeight * 0.1));
        textViewParma.gravity = Gravity.CENTER;
        doubleSignTextView.setLayoutParams(textViewParma);
        doubleSignTextView.setBackgroundColor(Color.TRANSPARENT);
        doubleSignTextView.setMaxLines(1);
        doubleSignTextView.setSingleLine();
        // Disabled, so it takes no direct touch or focus input.
        doubleSignTextView.setEnabled(false);
        doubleSignTextView.setGravity(Gravity.CENTER);
        doubleSignTextView.setPadding(0, 0, 0, 0);
        tempInputBoxsLayout.addView(doubleSignTextView);

        // The centring layout is the scroller's only direct child, as HorizontalScrollView accepts
        // just one.
        scrollView.addView(tempInputBoxsLayout);


        LinearLayout deleteLayout = new LinearLayout(context);
        deleteLayout.setLayoutParams(new LayoutParams((int) (windowWidth * 0.1), (int) (screenHeight * 0.1)));
        deleteLayout.setGravity(Gravity.CENTER);
        deleteButton = new Button(context);
        deleteButton.setBackground(configManager.getDoubleViewDelete());
        // Both sides come from screenHeight (77 x 51 in the example), not from the 153 px-wide
        // cell that centres the button.
        LayoutParams deleteButtonParams = new LayoutParams((int) (screenHeight * 0.09), (int) (screenHeight * 0.06));
        deleteButton.setLayoutParams(deleteButtonParams);
        deleteLayout.addView(deleteButton);


        operationLayout.addView(scrollView);
        operationLayout.addView(deleteLayout);

        //设置签名部分
        LinearLayout doubleSignLayout = new LinearLayout(context);
        // 570 px high in the example; each pad below takes 90% of this height.
        doubleSignLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.66)));
        doubleSignLayout.setOrientation(LinearLayout.HORIZONTAL);//设置水平方向布局
        doubleSignLayout.setBackgroundColor(Color.WHITE);//背景为白色
        doubleSignLayout.setGravity(Gravity.CENTER_VERTICAL);


        // Pad side: 864 * 0.66 * 0.9 = 513.2, so 513 px; both pads are squares of this side.
        int w = (int) (screenHeight * 0.66 * 0.9);
        signView = new AnySignSignatureView(context);
        signView.setWidth(w);
        signView.setHeight(w);
        signView.setBackground(configManager.getDoubleViewMizige());

        //间隔区域宽度
        int spaceGap = (int) (windowWidth * 0.1);
        // Centres the pads: (1536 - 2 * 513 - 153) / 2 = 178 px on each side, with spaceGap 153
        // between them. The five children then add up to 178 + 513 + 153 + 513 + 178 = 1535 px.
        int padding = (windowWidth - w * 2 - spaceGap) / 2;


        LayoutParams spaceLayout = new LayoutParams(spaceGap, ViewGroup.LayoutParams.MATCH_PARENT);
        // This one LayoutParams object is shared by the left and right padding views.
        LayoutParams paddingLayout = new LayoutParams(padding, ViewGroup.LayoutParams.MATCH_PARENT);
        View leftpaddingView = new View(context);
        leftpaddingView.setLayoutParams(paddingLayout);
        View spaceView = new View(context);
        spaceView.setLayoutParams(spaceLayout);
        View rightpaddingView = new View(context);
        rightpaddingView.setLayoutParams(paddingLayout);

        secondSignView = new AnySignSignatureView(context);
        secondSignView.setWidth(w);
        secondSignView.setHeight(w);
        secondSignView.setBackground(configManager.getDoubleViewMizige());

        // Frame of the same w x w size as the pad it holds.
        FrameLayout leftFrameLayout = new FrameLayout(context);//左边的签名框
        leftFrameLayout.setLayoutParams(new LayoutParams(w, w));
        leftFrameLayout.setBackgroundColor(Color.rgb(248, 248, 248));//设置浅白色背景颜色
        leftFrameLayout.addView(signView);

        FrameLayout rightFrameLayout = new FrameLayout(context);//右边的签名框
        rightFrameLayout.setLayoutParams(new LayoutParams(w, w));
        rightFrameLayout.setBackgroundColor(Color.rgb(248, 248, 248));//设置浅白色背景颜色
        rightFrameLayout.addView(secondSignView);

        doubleSignLayout.addView(leftpaddingView);
        doubleSignLayout.addView(leftFrameLayout);
        doubleSignLayout.addView(spaceView);
        doubleSignLayout.addView(rightFrameLayout);
        doubleSignLayout.addView(rightpaddingView);

        LinearLayout signExplainLayout = new LinearLayout(context);
        // The hint row takes the last 6% of the height (51 px in the example).
        LayoutParams signExplainParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.06));
        signExplainParam.gravity = Gravity.CENTER_VERTICAL;
        signExplainParam.leftMargin = space;
        signExplainLayout.setLayoutParams(signExplainParam);

        TextView teView = new TextView(context);
        teView.setText("*书写区域可连续书写两个字符，不分先后");
        teView.setTextColor(Color.rgb(255, 197, 128));

        signExplainLayout.addView(teView);

        // Rows are stacked top to bottom: title, echo with delete button, pads, hint.
        rootLayout.addView(titleLayout);
        rootLayout.addView(operationLayout);
        rootLayout.addView(doubleSignLayout);
        rootLayout.addView(signExplainLayout);

        // Runs last because it dereferences every pad and button created above.
        bindListeners();

    }


    /**
     * Each listener is handed this view, through which it reaches the pads, text view, buffers,
     * handler and other package-private state.
     */
    private void bindListeners() {//签名区域与按钮的事件监听
        signView.setOnTouchListener(new SignTouchListener(this));
        secondSignView.setOnTouchListener(new SecondSignTouchListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * Builds the same tree as the constructor and binds the same listeners inline. Calling it
     * replaces rootLayout and every child field with new instances, so views taken from the
     * earlier tree are no longer the ones the fields point at.
     */
    @SuppressLint("WrongConstant")
    private void initLayout(Context context, double scale, String pageTitle) {
        //设置rootLayout外层线性布局
        configManager = BJCAAnySignConfigManager.getInstance(context);
        // With a 1280 x 800 screen at scale 1.0 this gives windowWidth 1280, screenHeight 800,
        // rowHeight 144 and space 38.
        int windowWidth = (int) (configManager.getScreenWidthPixals() * scale);
        screenHeight = (int) (configManager.getScreenHeightPixals() * scale);
        rowHeight = (int) (screenHeight * 0.18);
        int space = (int) (windowWidth * 0.03);
        rootLayout = new LinearLayout(context);
        LayoutParams rootLayoutParams = new LayoutParams(windowWidth, screenHeight);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setAlpha(1);//不透明

        //设置标题状况
        LinearLayout titleLayout = new LinearLayout(context);
        LayoutParams titleLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        titleLayout.setLayoutParams(titleLayoutParams);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);

        //标题第一个返回按钮
        backButton = new Button(context);
        int backButtonSize = (int) (windowWidth * 0.05);
        LayoutParams backButtonParams = new LayoutParams(backButtonSize, backButtonSize);
        backButtonParams.leftMargin = space;
        backButton.setLayoutParams(backButtonParams);
        backButton.setBackground(configManager.getDoubleViewBack());//返回背景图案


        //标题第二个标题
        TitleTextView pageTitleView = new TitleTextView(context, (int) (rowHeight * 0.8));
        int titleWidth = (int) (windowWidth * 0.75);
        int titleHeight = (int) (rowHeight * 0.9);


        LayoutParams pageTitleViewParams = new LayoutParams(titleWidth, titleHeight);
        pageTitleViewParams.leftMargin = pageTitleViewParams.rightMargin = space / 5;
        pageTitleView.setLayoutParams(pageTitleViewParams);
        pageTitleView.setText(pageTitle);
        if (pageTitle.length() <= 6) {
            pageTitleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            pageTitleView.setGravity(Gravity.CENTER_VERTICAL);

        }
        TextPaint pageTitleViewPaint = new TextPaint(pageTitleView.getPaint());
        Rect pageTitleViewBound = new Rect();
        pageTitleViewPaint.getTextBounds(pageTitle, 0, pageTitle.length(),
                pageTitleViewBound);
        pageTitleViewBound.height();

        pageTitleView.setTextColor(Color.BLACK);


        //标题第三个确定按钮
        confirmButton = new Button(context);
        // 163 x 86 px at windowWidth 1280 and rowHeight 144.
        int confirmWidth = (int) (windowWidth * 0.128);
        int confirmHeight = (int) (rowHeight * 0.6);
        LayoutParams confirmButtonParams = new LayoutParams(confirmWidth, confirmHeight);
        confirmButtonParams.rightMargin = space;
        confirmButton.setLayoutParams(confirmButtonParams);
        confirmButton.setText("确定");
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setPadding(0, 0, 0, 0);
        float[] outerRadius2 = {50, 50, 50, 50, 50, 50, 50, 50}; //数组大小必须是8
        RoundRectShape rr2 = new RoundRectShape(outerRadius2, null, null);
        ShapeDrawable sd = new ShapeDrawable(rr2);
        // 设置填充背景
        sd.getPaint().setColor(Color.parseColor("#70C7B4"));
        sd.getPaint().setStyle(Paint.Style.FILL);
        confirmButton.setBackground(sd);
        titleLayout.addView(backButton);
        titleLayout.addView(pageTitleView);
        titleLayout.addView(confirmButton);

        //设置显示输入输入框以及删除按钮布局
        LinearLayout operationLayout = new LinearLayout(context);
        operationLayout.setLayoutParams(new LayoutParams(windowWidth, (int) (screenHeight * 0.1)));
        operationLayout.setBackgroundColor(Color.rgb(248, 248, 248));//设置浅白色背景颜色


        scrollView = new HorizontalScrollView(context);
        LayoutParams scrollViewParams = new LayoutParams((int) (windowWidth * 0.9), (int) (screenHeight * 0.1));
        scrollViewParams.gravity = Gravity.CENTER;
        scrollView.setLayoutParams(scrollViewParams);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.fullScroll(View.FOCUS_RIGHT);
        scrollView.setFillViewport(true);


        LinearLayout tempInputBoxsLayout = new LinearLayout(context);
        LayoutParams tempLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tempLayoutParams.gravity = Gravity.CENTER;
        tempInputBoxsLayout.setLayoutParams(tempLayoutParams);
        tempInputBoxsLayout.setGravity(Gravity.CENTER);

        doubleSignTextView = new DoubleSignTextView(context);
        LayoutParams textViewParma = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (screenHeight * 0.1));
        textViewParma.gravity = Gravity.CENTER;
        doubleSignTextView.setLayoutParams(textViewParma);
        doubleSignTextView.setBackgroundColor(Color.TRANSPARENT);
        doubleSignTextView.setMaxLines(1);
        doubleSignTextView.setSingleLine();
        doubleSignTextView.setEnabled(false);
        doubleSignTextView.setGravity(Gravity.CENTER);
        doubleSignTextView.setPadding(0, 0, 0, 0);
        tempInputBoxsLayout.addView(doubleSignTextView);

        scrollView.addView(tempInputBoxsLayout);


        LinearLayout deleteLayout = new LinearLayout(context);
        deleteLayout.setLayoutParams(new LayoutParams((int) (windowWidth * 0.1), (int) (screenHeight * 0.1)));
        deleteLayout.setGravity(Gravity.CENTER);
        deleteButton = new Button(context);
        deleteButton.setBackground(configManager.getDoubleViewDelete());
        LayoutParams deleteButtonParams = new LayoutParams((int) (screenHeight * 0.09), (int) (screenHeight * 0.06));
        deleteButton.setLayoutParams(deleteButtonParams);
        deleteLayout.addView(deleteButton);


        operationLayout.addView(scrollView);
        operationLayout.addView(deleteLayout);

        //设置签名部分
        LinearLayout doubleSignLayout = new LinearLayout(context);
        doubleSignLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.66)));
        doubleSignLayout.setOrientation(LinearLayout.HORIZONTAL);//设置水平方向布局
        doubleSignLayout.setBackgroundColor(Color.WHITE);//背景为白色
        doubleSignLayout.setGravity(Gravity.CENTER_VERTICAL);


        // At screenHeight 800 the pad side is 800 * 0.594 = 475.2, so 475 px.
        int w = (int) (screenHeight * 0.66 * 0.9);
        signView = new AnySignSignatureView(context);
        signView.setWidth(w);
        signView.setHeight(w);
        signView.setBackground(configManager.getDoubleViewMizige());

        //间隔区域宽度
        int spaceGap = (int) (windowWidth * 0.1);
        // With windowWidth 1280 and spaceGap 128: (1280 - 950 - 128) / 2 = 101 px of side padding.
        int padding = (windowWidth - w * 2 - spaceGap) / 2;


        LayoutParams spaceLayout = new LayoutParams(spaceGap, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutParams paddingLayout = new LayoutParams(padding, ViewGroup.LayoutParams.MATCH_PARENT);
        View leftpaddingView = new View(context);
        leftpaddingView.setLayoutParams(paddingLayout);
        View spaceView = new View(context);
        spaceView.setLayoutParams(spaceLayout);
        View rightpaddingView = new View(context);
        rightpaddingView.setLayoutParams(paddingLayout);

        secondSignView = new AnySignSignatureView(context);
        secondSignView.setWidth(w);
        secondSignView.setHeight(w);
        secondSignView.setBackground(configManager.getDoubleViewMizige());

        FrameLayout leftFrameLayout = new FrameLayout(context);//左边的签名框
        leftFrameLayout.setLayoutParams(new LayoutParams(w, w));
        leftFrameLayout.setBackgroundColor(Color.rgb(248, 248, 248));//设置浅白色背景颜色
        leftFrameLayout.addView(signView);

        FrameLayout rightFrameLayout = new FrameLayout(context);//右边的签名框
        rightFrameLayout.setLayoutParams(new LayoutParams(w, w));
        rightFrameLayout.setBackgroundColor(Color.rgb(248, 248, 248));//设置浅白色背景颜色
        rightFrameLayout.addView(secondSignView);

        doubleSignLayout.addView(leftpaddingView);
        doubleSignLayout.addView(leftFrameLayout);
        doubleSignLayout.addView(spaceView);
        doubleSignLayout.addView(rightFrameLayout);
        doubleSignLayout.addView(rightpaddingView);

        LinearLayout signExplainLayout = new LinearLayout(context);
        LayoutParams signExplainParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.06));
        signExplainParam.gravity = Gravity.CENTER_VERTICAL;
        signExplainParam.leftMargin = space;
        signExplainLayout.setLayoutParams(signExplainParam);

        TextView teView = new TextView(context);
        teView.setText("*书写区域可连续书写两个字符，不分先后");
        teView.setTextColor(Color.rgb(255, 197, 128));

        signExplainLayout.addView(teView);

        rootLayout.addView(titleLayout);
        rootLayout.addView(operationLayout);
        rootLayout.addView(doubleSignLayout);
        rootLayout.addView(signExplainLayout);

        // Same listener binding as bindListeners, done inline.
        signView.setOnTouchListener(new SignTouchListener(this));
        secondSignView.setOnTouchListener(new SecondSignTouchListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }


    /**
     * Each field is checked for null before release, so a second call does nothing more.
     * Afterwards signView and secondSignView are null, so setPenColor and setPenSize throw if
     * called.
     */
    public void distroy() {//销毁一些参数
        if (doubleSignTextView != null) {
            doubleSignTextView.release();
            doubleSignTextView = null;
        }

        if (signView != null) {
            signView.clearDrawing();
            signView.setBackground(null);
            signView = null;
        }
        if (secondSignView != null) {
            secondSignView.clearDrawing();
            secondSignView.setBackground(null);
            secondSignView = null;
        }

        if (scaledPoints != null) {
            scaledPoints.clear();
            scaledPoints = null;
        }

        if (configManager != null) {
            configManager.clearBuffer();
            configManager = null;
        }
    }


    public void setAnySignImgType(AnySignImgType imgType) {
        this.imgType = imgType;
    }

    /**
     * Both pads always receive the same colour; penColor keeps a copy readable from this view.
     */
    public void setPenColor(int color) {
        this.penColor = color;
        signView.setPenColor(color);
        secondSignView.setPenColor(color);
    }

    /**
     * Unlike the colour, the size is not kept on this view; only the pads hold it.
     */
    public void setPenSize(int size) {
        signView.setPenSize(size);
        secondSignView.setPenSize(size);

    }


    //返回该布局对象
    public LinearLayout getDoubleSignLinearLayout() {
        return rootLayout;
    }


    public void setDoubleListener(BJCAAnySignDoubleViewListener listener) {
        this.doubleListener = listener;
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
