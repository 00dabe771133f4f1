/*
 * Fetches a patient's profile by chat session id and fills a profile screen with a head image,
 * name, sex, age, complaint text, an "other" text and up to six photos. onCreateView reads the
 * "sessionId" argument, binds every view, then starts an asynchronous GET to
 * /user/getPatientByChatId. The callback writes into those bound views only when the response code
 * is 200 and data is present. Photos 1–3 are loaded whenever non-null, while photos 4–6 must also
 * be non-empty or are hidden, and their container is hidden when all three are missing. Tapping a
 * loaded photo opens ShowBigImageActivity with that photo's URL.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.EaseImageView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.doctor.parameter.HXgetInfoParameter;
import com.daltevo.askwind.http.CommonDoctorResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ViewUtil;

public class HZinfoFragment  extends Fragment {
    private EaseImageView ivheader;
    /**
     * Holds the arguments bundle; toChatUsername below keeps its "sessionId" value, which is the
     * only key sent to the lookup.
     */
    protected Bundle fragmentArgs;
    protected String toChatUsername;
    private ImageView iv1, iv2, iv3, iv4, iv5, iv6;
    private TextView tvname, tvage, tvsex, tvzisu, tvguomin;
    /**
     * Hidden as a whole when images 4, 5 and 6 are all null or empty; otherwise it stays visible
     * even if some of those images are hidden.
     */
    private LinearLayout linother;

public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentArgs = getArguments();
        // The session id is read before any view exists, because it is needed to build the request
        // further down.
        toChatUsername = fragmentArgs.getString("sessionId");
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.huanzhe_info, container, false);
        ivheader =view.findViewById(R.id.ivheader);
        tvname= view.findViewById(R.id.tvname);
        tvage= view.findViewById(R.id.tvage);
        tvsex= view.findViewById(R.id.tvsex);
        tvzisu=view.findViewById(R.id.tvzisu);
        tvguomin=view.findViewById(R.id.tvguomin);
        linother=view.findViewById(R.id.linother);
        iv1=view.findViewById(R.id.iv1);
        iv2=view.findViewById(R.id.iv2);
        iv3=view.findViewById(R.id.iv3);
        iv4=view.findViewById(R.id.iv4);
        iv5=view.findViewById(R.id.iv5);
        iv6=view.findViewById(R.id.iv6);
    // The request starts each time the view is created. All views must be bound above first,
    // because the callback writes straight into these fields.
    HttpUtil.getNewAsync("/user/getPatientByChatId",
            new HXgetInfoParameter(toChatUsername),
            new HttpCallback<CommonDoctorResponse<UserInfo>>() {

                @Override
                public void onFailure() {
                    // A toast appears only when the network is down. Other failures leave every
                    // view showing its layout defaults.
                    if (!NetworkUtil.isNetAvailable()) {
                        ViewUtil.showToast(R.string.network_error);
                    }
                }

                @Override
                public void onSuccess(final CommonDoctorResponse<UserInfo> response) {
                    // Any other code, or a missing data object, is ignored silently and nothing on
                    // screen changes.
                    if (response.getCode()==200&&response.getData()!=null){
                        if(response.getData().getHead_img()!=null) {
                            // Loading through the application context means Glide does not tie
                            // this request to the fragment's lifecycle. If the URL fails, the male
                            // edit icon is shown instead.
                            Glide.with(MyAppliation.getApplication())
                                    .load(response.getData().getHead_img())
                                    .error(R.drawable.icon_user_info_edit_male)
                                    .into(ivheader);
                            // The shape type is set only when a head image URL exists; with no
                            // URL, the view keeps its layout shape and image.
                            ivheader.setShapeType(1);
                        }
                        tvname.setText(response.getData().getName());
                        // Only the code "0" maps to 男; every other value, including "1", an empty
                        // string or null, shows 女.
                        if ("0".equals(response.getData().getSex())){
                            tvsex.setText("男");
                        }else {
                            tvsex.setText("女");
                        }
                        tvage.setText(response.getData().getAge());
                        tvzisu.setText(response.getData().getDescribe_illness());
                        // Images 1–3 are checked only for null. An empty string still goes to
                        // Glide, and these views are never hidden.
                        if (response.getData().getImage1()!=null){
                            Glide.with(MyAppliation.getApplication())
                                    .load(response.getData().getImage1())
                                    .error(R.drawable.ease_default_image)
                                    .into(iv1);
                            // The listener reads the URL from the captured response when it is
                            // clicked, so it opens the same URL that was loaded above.
                            iv1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent it=new Intent(getActivity(), ShowBigImageActivity.class);
                                    it.putExtra("localUrl",response.getData().getImage1());
                                    startActivity(it);
                                }
                            });
                        }
                        if (response.getData().getImage2()!=null){
                            Glide.with(MyAppliation.getApplication())
                                    .load(response.getData().getImage2())
                                    .error(R.drawable.ease_default_image)
                                    .into(iv2);
                            iv2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent it=new Intent(getActivity(), ShowBigImageActivity.class);
                                    it.putExtra("localUrl",response.getData().getImage2());
                                    startActivity(it);
                                }
                            });
                        }
                        if (response.getData().getImage3()!=null){
                            Glide.with(MyAppliation.getApplication())
                                    .load(response.getData().getImage3())
                                    .error(R.drawable.ease_default_image)
                                    .into(iv3);
                            iv3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent it=new Intent(getActivity(), ShowBigImageActivity.class);
                                    it.putExtra("localUrl",response.getData().getImage3());
                                    startActivity(it);
                                }
                            });
                        }


                        // When "other" is null, the text already in the layout stays as it is.
                        if (response.getData().getOther()!=null){
                            tvguomin.setText(response.getData().getOther());
                        }
                        // Images 4–6 need a value that is both non-null and non-empty; otherwise
                        // the view is set to GONE instead of showing the error drawable.
                        if (response.getData().getImage4()!=null&&!response.getData().getImage4().equals("")) {
                            Glide.with(MyAppliation.getApplication())
                                    .load(response.getData().getImage4())
                                    .error(R.drawable.ease_default_image)
                                    .into(iv4);
                            iv4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent it = new Intent(getActivity(), ShowBigImageActivity.class);
                                    it.putExtra("localUrl", response.getData().getImage4());
                                    startActivity(it);
                                }
                            });
                        }else {
                            iv4.setVisibility(View.GONE);
                        }
                        if (response.getData().getImage5()!=null&&!response.getData().getImage5().equals("")) {
                            Glide.with(MyAppliation.getApplication())
                                    .load(response.getData().getImage5())
                                    .error(R.drawable.ease_default_image)
                                    .into(iv5);
                            iv5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent it = new Intent(getActivity(), ShowBigImageActivity.class);
                                    it.putExtra("localUrl", response.getData().getImage5());
                                    startActivity(it);
                                }
                            });
                        }else {
                            iv5.setVisibility(View.GONE);
                        }
                        if (response.getData().getImage6()!=null&&!response.getData().getImage6().equals("")) {
                            Glide.with(MyAppliation.getApplication())
                                    .load(response.getData().getImage6())
                                    .error(R.drawable.ease_default_image)
                                    .into(iv6);
                            iv6.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent it = new Intent(getActivity(), ShowBigImageActivity.class);
                                    it.putExtra("localUrl", response.getData().getImage6());
                                    startActivity(it);
                                }
                            });
                        }else {
                            iv6.setVisibility(View.GONE);
                        }
                        // Repeats the three checks from above. For example, image4 "", image5 null
                        // and image6 "" hide the whole container. If only image5 has a URL, the
                        // container stays visible with iv4 and iv6 gone.
                        if ((response.getData().getImage4()==null||response.getData().getImage4().equals(""))
                                &&(response.getData().getImage5()==null||response.getData().getImage5().equals(""))
                                &&(response.getData().getImage6()==null||response.getData().getImage6().equals(""))){
                            linother.setVisibility(View.GONE);
                        }
                    }
                }

                // Gives fastjson the full generic type, so the nested UserInfo is built as that
                // class inside the response wrapper.
                @Override
                public TypeReference<CommonDoctorResponse<UserInfo>> createTypeReference() {
                    return new TypeReference<CommonDoctorResponse<UserInfo>>() {
                    };
                }
            });
    return view;
    }

    /**
     * Only forwards to the superclass; no extra setup happens here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
