/*
 * Collects a doctor's certification details and passes them on to the picture step screen.
 * onCreate starts the token, department and title requests, binds the form, starts the province
 * load and then calls getInfo to prefill the form from the saved profile. The area, hospital,
 * title and department pickers are bottom dialogs that write the chosen id into a shared field and
 * the chosen name into its TextView. Picking an avatar uploads it twice: once to a server-issued
 * PUT URL, whose file key reaches img1 through the handler, and once to Qiniu, whose key becomes
 * ali_url. The next button checks the fields in a fixed order and starts RenzhengTupianAct, and a
 * result code of 99 closes this screen.
 */
package com.daltevo.askwind.doctor.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.customview.CustomEditText;
import com.daltevo.askwind.doctor.bean.DTitleBean;
import com.daltevo.askwind.doctor.bean.KeshiBean;
import com.daltevo.askwind.doctor.bean.LKprovincecityarea;
import com.daltevo.askwind.doctor.bean.LKyiyuanBean;
import com.daltevo.askwind.doctor.bean.LabelBean;
import com.daltevo.askwind.doctor.bean.ProviceBean;
import com.daltevo.askwind.doctor.bean.QiniuToken;
import com.daltevo.askwind.doctor.bean.RenZhengBean;
import com.daltevo.askwind.doctor.parameter.YaoqingCadeParameter;
import com.daltevo.askwind.doctor.utils.BankUtils;
import com.daltevo.askwind.doctor.view.pickerview.builder.OptionsPickerBuilder;
import com.daltevo.askwind.doctor.view.pickerview.listener.OnOptionsSelectListener;
import com.daltevo.askwind.doctor.view.pickerview.view.OptionsPickerView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonDoctorResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.puchabiao.view.Mylistview;
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.ImageInfoBean;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.ImageUtils;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;
import com.daltevo.askwind.util.Util;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity, its dialogs and the network callbacks share form state through fields. depart,
 * titleid, yiyuanid and sex hold the ids that the next button sends, while the TextViews hold the
 * names shown to the user.
 */
public class RenzhengAct extends BaseActivity implements View.OnClickListener {
	private static final String TAG = RenzhengAct.class.getSimpleName();

	LinearLayout btn_back;
	RelativeLayout relSelArea;
	TextView tvquyu;
	RelativeLayout relSelYiyuan;
	TextView tvyiyuan;
	/**
	 * Department id, set by getInfo or by the department dialog. An empty value stops the next
	 * step with the department prompt.
	 */
	String depart="";
	/**
	 * Title id, set by getInfo or by the title dialog. It is sent under the extra name
	 * "tvZhicheng".
	 */
	String titleid="";
	RelativeLayout relSelZhicheng,selkeshi;
	TextView tvZhicheng,tvkeshi;
	ImageView ivheader;
	/**
	 * getSelKeShi replaces this list as a whole. The department dialog opens only while it is
	 * non-empty.
	 */
	private ArrayList<KeshiBean> keshilist=new ArrayList<>();
	/**
	 * getDTitle replaces this list as a whole, and isReadyTitle gates the title dialog that reads
	 * it.
	 */
	private ArrayList<DTitleBean> titlelist=new ArrayList<>();

	private EditText etname ;           //名字 输入框
	private CustomEditText etworkYear;         //工作年限 输入框
	private EditText etcard_no;         //身份证号 输入框
	private CustomEditText etadministrativeDuties;   //行政职务 输入框
	private EditText etsketch;          //个人简介 输入框
	private RadioGroup rgSex;           //性别选择 单选框
    private TagFlowLayout idFlowlayout;
	private LinearLayout linbianji;
	private LinearLayout linnext;
	private TextView tvbianji;

	TagAdapter mAdapter;

	/**
	 * Filled by getQiniu from the "token" field of its response.
	 */
	private String strToken = "";
	private ImageInfoBean currentImage = new ImageInfoBean();

	/**
	 * "0" means the man button and "1" the woman button. It stays empty until the user checks one
	 * or getInfo prefills it, and the next step requires it.
	 */
	private String sex = "";


	private RelativeLayout relshanchang;

	private ArrayList<String> technicalTitleData = new ArrayList<>();

	/**
	 * Hospital id, set by getInfo or by the hospital dialog.
	 */
	String yiyuanid="";
	/**
	 * getInfo stores the profile's area value here as it comes. showPickerView stores the picked
	 * AreaBean id as text.
	 */
	String area_id = "";

	/**
	 * Several loaders set this one flag, so true only means that one of them succeeded. Each click
	 * handler also checks its own list.
	 */
	boolean isReady = false;
	/**
	 * Set only by a successful getDTitle.
	 */
	boolean isReadyTitle = false;

	/**
	 * The hospitals from the last successful getYiyuan call. These feed the hospital dialog.
	 */
	private ArrayList<LKyiyuanBean> yiyuanoptions1Items = new ArrayList<>();

	/**
	 * These three lists run in parallel and are built by getProvice. Index i in each list belongs
	 * to province i; options2Items[i][c] is a city name and options3Items[i][c] is that city's
	 * area list.
	 */
	private List<ProviceBean> options1Items = new ArrayList<>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
	private ArrayList<ArrayList<ArrayList<ProviceBean.AreaBean>>> options3Items = new ArrayList<>();


	/**
	 * The order matters. Requests whose callbacks touch only fields start first, the views are
	 * bound next, and getInfo comes last because its callback writes into the bound views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logs an analytics event each time the screen is created.
		MobclickAgent.onEvent(RenzhengAct.this, "chlick_Interrogation_Authentication");

		// getQiniu fills strToken. The request below fills qiniutoken, which is the token the
		// Qiniu avatar upload uses; an avatar picked before that reply arrives is uploaded with
		// the empty string.
		getQiniu();

		HttpUtil.postNewQiniuAsync("", new BaseParameter(), new HttpCallback<CommonDoctorResponse<QiniuToken>>() {

			@Override
			public void onFailure() {
				if(!NetworkUtil.isNetAvailable()){
					showToast(R.string.network_error);
				}
			}

			@Override
			public void onSuccess(CommonDoctorResponse<QiniuToken> response) {
				// Only code 200 stores the token. Any other code leaves qiniutoken empty and shows
				// no message.
				if (response.getCode() == 200) {
					qiniutoken = response.getData().getToken();
				}
			}

			@Override
			public TypeReference createTypeReference() {
				return new TypeReference<CommonDoctorResponse<QiniuToken>>() {
				};
			}
		});

		// These calls start before the layout exists. That works because their callbacks only set
		// lists and flags and use no views.
		getSelKeShi();
		getDTitle();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// An "elder" value of "1" selects the larger layout. Both layouts must contain every id
		// looked up below, because the results are used without null checks.
		if (ShareUtils.getValue(this, "elder").equals("1")) {
			setContentView(R.layout.act_renzheng_elder);
		} else {
			setContentView(R.layout.act_renzheng);
		}

		idFlowlayout = (TagFlowLayout)findViewById(R.id.id_flowlayout);
		tvbianji = (TextView)findViewById(R.id.tvbianji);

		// Loads the province list for the area dialog and shows a loading indicator until the
		// reply arrives.
		loadData();

		// Three fixed title names kept in technicalTitleData.
		technicalTitleData.add("住院医师");
		technicalTitleData.add("副主任医师");
		technicalTitleData.add("主任医师");

		relSelArea=(RelativeLayout)findViewById(R.id.relSelArea);
		relSelArea.setOnClickListener(this);
		tvquyu=(TextView)findViewById(R.id.tvquyu);

		relSelYiyuan=(RelativeLayout)findViewById(R.id.relSelYiyuan);
		relSelYiyuan.setOnClickListener(this);
		tvyiyuan=(TextView)findViewById(R.id.tvyiyuan);

		relSelZhicheng=(RelativeLayout)findViewById(R.id.relSelZhicheng);
		relSelZhicheng.setOnClickListener(this);
		tvZhicheng=(TextView)findViewById(R.id.tvZhicheng);

		ivheader=(ImageView)findViewById(R.id.ivheader) ;
		ivheader.setOnClickListener(this);

		btn_back=(LinearLayout)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		etname = (EditText)findViewById(R.id.etname);
		etcard_no = (EditText)findViewById(R.id.etcard_no);
		etsketch = (EditText)findViewById(R.id.etsketch);

		linnext= (LinearLayout) findViewById(R.id.linnext);
		linnext.setOnClickListener(this);

		linbianji= (LinearLayout) findViewById(R.id.linbianji);
		linbianji.setOnClickListener(this);

		rgSex = (RadioGroup)findViewById(R.id.rgSex);
		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				group.getCheckedRadioButtonId();
				// sex is set from the checked button id. Any other id leaves sex unchanged. This
				// listener also fires when getInfo calls rgSex.check.
				int id = group.getCheckedRadioButtonId();
				switch (id) {
					case R.id.radioMan:// 男
						sex = "0";
						break;
					case R.id.radioWoman:// 女
						sex = "1";
						break;
				}
			}
		});

		relshanchang = (RelativeLayout) findViewById(R.id.relshanchang);
		relshanchang.setOnClickListener(this);

		selkeshi= (RelativeLayout)findViewById(R.id.selkeshi);
		selkeshi.setOnClickListener(this);
		tvkeshi=(TextView)findViewById(R.id.tvkeshi);

		// Called only after every view its callback writes to has been looked up.
		getInfo();

	}

	private void getInfo() {
		// Loads the current user's doctor profile and copies it into the form. Any exception while
		// filling it, such as missing data, is swallowed, and the fields not yet reached keep
		// their defaults.
		HttpUtil.getNewAsync("/user/getDoctorById", new YaoqingCadeParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<RenZhengBean>>() {
			@Override
			public void onSuccess(CommonResponse<RenZhengBean> response) {
				try {
					if (response.getCode() == 200) {
						// Both Glide caches are skipped, so an avatar replaced at the same URL is
						// loaded fresh.
						Glide.with(RenzhengAct.this).load(response.getData().getImg1()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivheader);
						// img1 is always taken. img2 to img7 change only when non-null, and
						// card_img1 and card_img2 fill img8 and img9, so a null value keeps the ""
						// default.
						img1 = response.getData().getImg1();
						if (response.getData().getImg2() != null) {
							img2 = response.getData().getImg2();
						}
						if (response.getData().getImg3() != null) {
							img3 = response.getData().getImg3();
						}
						if (response.getData().getImg4() != null) {
							img4 = response.getData().getImg4();
						}
						if (response.getData().getImg5() != null) {
							img5 = response.getData().getImg5();
						}
						if (response.getData().getImg6() != null) {
							img6 = response.getData().getImg6();
						}
						if (response.getData().getImg7() != null) {
							img7 = response.getData().getImg7();
						}
						if (response.getData().getCard_img1() != null) {
							img8 = response.getData().getCard_img1();
						}
						if (response.getData().getCard_img2() != null) {
							img9 = response.getData().getCard_img2();
						}
						etname.setText(response.getData().getName());
						etname.setSelection(etname.getText().length());
						etcard_no.setText(response.getData().getCard_no());
                        // A gender of "0" checks the man button and any other non-null value
                        // checks the woman button. A null gender leaves sex empty, so the user
                        // must choose.
                        if (response.getData().getGender() != null) {
                            if (response.getData().getGender().equals("0")) {
                                sex = "0";
                                rgSex.check(R.id.radioMan);
                            } else {
                                sex = "1";
                                rgSex.check(R.id.radioWoman);
                            }
                        }
						// The province is shown only when it is neither null nor the text "NULL"
						// or "null". The joined text can still contain "null" when the city or
						// area is missing, and the hospital click rejects that text.
						if (response.getData().getProvince() != null && !response.getData().getProvince().equals("NULL") && !response.getData().getProvince().equals("null")) {
							tvquyu.setText(response.getData().getProvince() + "-" + response.getData().getCity() + "-" + response.getData().getArea());
						}

						area_id = response.getData().getArea();

						tvyiyuan.setText(response.getData().getHospital_name());
						yiyuanid = response.getData().getHospital_id();

						// The title first shows the getTitle value and is then overwritten below
						// with getTitle_name. titleid keeps the getTitle value.
						tvZhicheng.setText(response.getData().getTitle());

						etsketch.setText(response.getData().getSketch());

						ali_url = response.getData().getAli_url();

                        // The saved labels replace the current list. The edit button is hidden and
                        // the tag view is shown with these labels.
                        labels = (ArrayList<LabelBean>) response.getData().getLabels();

						linbianji.setVisibility(View.GONE);
						tvbianji.setVisibility(View.VISIBLE);
                        idFlowlayout.setVisibility(View.VISIBLE);

						LayoutInflater mInflater = LayoutInflater.from(RenzhengAct.this);
						// Each label becomes a shanchang_renz TextView showing its name.
						// onActivityResult builds the same adapter again after the labels are
						// edited.
						mAdapter = new TagAdapter<LabelBean>(labels) {
							@Override
							public View getView(FlowLayout parent, int position, LabelBean labelBean) {
								TextView tv = (TextView) mInflater.inflate(R.layout.shanchang_renz, idFlowlayout, false);
								tv.setText(labelBean.getName());
								return tv;
							}
						};

						idFlowlayout.setAdapter(mAdapter);

						// depart holds the id that is sent on, and tvkeshi shows depart_name.
						depart=response.getData().getDepart();
						tvkeshi.setText(response.getData().getDepart_name());

						titleid=response.getData().getTitle();
						tvZhicheng.setText(response.getData().getTitle_name());

					} else {
						// For a non-200 code, the server message is shown and the form stays at
						// its defaults.
						showToast(response.getMsg());
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure() {
				if(!NetworkUtil.isNetAvailable()){
					showToast(R.string.network_error);
				}
			}

			@Override
			public TypeReference createTypeReference() {
				return new TypeReference<CommonResponse<RenZhengBean>>(){};
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.relSelArea:
				// isReady is set by getSelKeShi, loadData and getProvice alike, so the area list
				// itself is checked as well.
				if(isReady && lkareaTeams != null){
					// When OK is pressed, CityDialog writes "province-city-area" into tvquyu. The
					// hospital click below takes the area back out of that text.
					new CityDialog(view.getContext(),tvquyu,"请选择地区",lkareaTeams).show();
				}
				break;
			case R.id.relSelYiyuan:
				// Example: a prefill of "X-null-null" fails the "null" check here. "X-Y-Z" passes,
				// splits into three parts, and "Z" (the area name) goes to getYiyuan.
				if(tvquyu.getText().toString().equals("") || tvquyu.getText().toString().contains("null")){
					showToast("请选择地区");
				}else {
					if(tvquyu.getText().toString().equals("请选择地区") || tvquyu.getText().toString().equals("")){
						showToast("请选择地区");
					}else {
						String[] parts = tvquyu.getText().toString().split("-");
						// Text with fewer than three dash-separated parts, such as a hint with no
						// dashes, asks for the area again.
						if (parts.length < 3) {
							showToast("请选择地区");
						} else {
							getYiyuan(parts[2]);
						}
					}
				}
				break;
			case R.id.relSelZhicheng:
				// The title dialog opens only after getDTitle has succeeded. Until then, taps do
				// nothing.
				if(isReadyTitle){
					new ZhichengSingleElectionDialog(RenzhengAct.this, titlelist, "请选择职称").show();
				}
				break;
			case R.id.ivheader:
				// Opens the system image picker. The result comes back to onActivityResult under
				// REQUEST_CODE_PICK_PHOTO.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");	//选择图片
				startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.selkeshi:

				// isReady may have been set by a different loader, so the department list itself
				// must also be non-empty.
				if(isReady && !keshilist.isEmpty()){
					new KeshiSingleElectionDialog(RenzhengAct.this, keshilist, "请选择科室").show();
				}
				break;
			case R.id.linnext:
				// Checks run in order and stop at the first failure, so only one prompt shows at a
				// time. The avatar needs both img1 and ali_url, which come from the two uploads or
				// from the profile.
				if (TextUtils.isEmpty(img1) || TextUtils.isEmpty(ali_url)) {
					showToast("请上传头像");
				} else if (etname.getText().toString().trim().equals("")) {
					showToast("请输入姓名");
				} else if (!BankUtils.isLegalId(etcard_no.getText().toString().trim())) {
					showToast("请输入身份证号");
				} else if (TextUtils.isEmpty(sex)) {
					showToast("请选择性别");
				} else if (tvyiyuan.getText().toString().trim().equals("")) {
					showToast("请选择医院");
				} else if (titleid == null || titleid.equals("")) {
					showToast("请选择职称");
				} else if (depart == null || depart.equals("")) {
					showToast("请选择科室");
				} else if (labels.size() == 0) {
					showToast("请编辑标签");
				} else {
					// Label ids are joined, each followed by a comma, and the last character is
					// dropped later. Example: ids 3 and 7 build "3,7," and are sent as "3,7".
					String s = "";
					for (int i = 0; i < labels.size(); i++) {
						s += labels.get(i).getId() + ",";
					}
					if (s.equals("")){
						showToast("请编辑标签");
					}else {
						if (etsketch.getText().toString().trim().equals("")) {
							showToast("请填写描述信息");
						} else {
							// Forwards every image key, the trimmed form values, the label list
							// and ali_url. onActivityResult closes this screen on result code 99,
							// whatever request produced it.
							Intent intent1 = new Intent(RenzhengAct.this, RenzhengTupianAct.class);
							intent1.putExtra("img1", img1);
							intent1.putExtra("img2", img2);
							intent1.putExtra("img3", img3);
							intent1.putExtra("img4", img4);
							intent1.putExtra("img5", img5);
							intent1.putExtra("img6", img6);
							intent1.putExtra("img7", img7);
							intent1.putExtra("img8", img8);
							intent1.putExtra("img9", img9);

							intent1.putExtra("etcard_no", etcard_no.getText().toString().trim());
							intent1.putExtra("etname", etname.getText().toString().trim());
							intent1.putExtra("sex", sex);
							intent1.putExtra("yiyuanid", yiyuanid);
							intent1.putExtra("tvZhicheng", titleid);
							intent1.putExtra("etsketch", etsketch.getText().toString().trim());
							intent1.putExtra("lab", s.substring(0, s.length() - 1));
							intent1.putExtra("depart", depart);
							intent1.putExtra("ali_url", ali_url);

							startActivityForResult(intent1, 99);
						}
					}
				}
				break;
				case R.id.relshanchang:
				case R.id.linbianji:

					// Sends the current labels as a Serializable under "tbItemBeanList". The
					// edited list is expected back under "lablist" with result code 777.
					Intent intent2=new Intent(RenzhengAct.this, ShanchangAct.class);
					Bundle bundle2 = new Bundle();
					bundle2.putSerializable("tbItemBeanList", labels);
					intent2.putExtras(bundle2);

					startActivityForResult(intent2, 777);
					break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The 99 and 777 branches test only resultCode. The photo branch tests both the request
		// code and the result code.
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode==99){
			finish();
		}

		if(resultCode==777){

			// data must be non-null here. The returned list replaces labels as a whole, so the
			// next button sends the edited ids.
			labels = (ArrayList<LabelBean>) data.getSerializableExtra("lablist");

			linbianji.setVisibility(View.GONE);
			tvbianji.setVisibility(View.VISIBLE);
			// After an edit, the edit label reads "修改".
			tvbianji.setText("修改");
			idFlowlayout.setVisibility(View.VISIBLE);

			LayoutInflater mInflater = LayoutInflater.from(RenzhengAct.this);
			mAdapter = new TagAdapter<LabelBean>(labels) {
				@Override
				public View getView(FlowLayout parent, int position, LabelBean labelBean) {
					TextView tv = (TextView) mInflater.inflate(R.layout.shanchang_renz, idFlowlayout, false);
					tv.setText(labelBean.getName());
					return tv;
				}
			};

			idFlowlayout.setAdapter(mAdapter);
		}

		if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			// The picked URI is turned into a file path and then compressed. The compressed path
			// replaces realPath, and both uploads read that field.
			realPath = Util.getPathByUri(this, uri);
			realPath = ImageUtils.compressImage(realPath);
			if (!TextUtils.isEmpty(realPath)) {
				// Clearing img1 makes the next button refuse until the new PUT upload's file key
				// arrives through the handler.
				img1 = "";
				try {
					// Asks the server for an upload URL, sending the body {"isAudio":"0"}. On code
					// 200, the returned data string is the URL the file is PUT to.
					HttpUtil.postNewAsyncToBody("picture/updatePictureUrl","{\"isAudio\":\""+"0"+"\"}", new HttpCallback<CommonResponse<String>>() {
						@Override
						public void onSuccess(CommonResponse<String> response) {
							if (response.getCode() == 200) {
								// OkHttp calls this callback off the main thread. The file key and
								// local path therefore travel in a Message to handler, which
								// updates the views on the main thread.
								HttpUtil.uploadFilePut(response.getData(),realPath, new okhttp3.Callback() {
									@Override
									public void onFailure(Call call, IOException e) {

									}
									@Override
									public void onResponse(Call call, Response response) {
										if (response.isSuccessful()){
											try {
												// The PUT reply must be JSON with a "filekey" field.
												// Any read or parse error is swallowed, and img1
												// stays empty.
												String strresponse = response.body().string();
												JSONObject object=new JSONObject(strresponse);
												Message msg=new Message();
												msg.what=1;
												Bundle bundle=new Bundle();
												bundle.putString("text1",object.get("filekey").toString());
												bundle.putString("text2", realPath);
												msg.setData(bundle);
												handler.sendMessage(msg);

											}catch (Exception e){

											}

										}else{
											// A failed reply is closed and nothing else happens,
											// so img1 stays empty with no message. Network
											// failures above behave the same way.
											response.close();
										}
									}
								});
							}
						}

						@Override
						public TypeReference createTypeReference() {
							return new TypeReference<CommonResponse<String>>() {
							};
						}
						@Override
						public void onFailure() {
						}
					});
				} catch (Exception e) {

				}

				try {
					// A second upload, separate from the first, goes to Qiniu over HTTPS with
					// connect and response timeouts of 10 and 60.
					Configuration config = new Configuration.Builder()
							.connectTimeout(10) // 连接时间
							.useHttps(true)     // 是否https上传
							.responseTimeout(60) // 服务器响应超时
							.build();
					UploadManager uploadManager = new UploadManager(config, 3);
					// The key is the UUID without hyphens (32 hex characters), then the user id,
					// then the extension from the last dot. Example: "<32 hex>" + "42" + ".jpg". A
					// path with no dot makes lastIndexOf return -1, substring throws, and the
					// catch below skips the upload.
					uploadManager.put(realPath, UUID.randomUUID().toString().replace("-", "")  + UserManager.getIntance().getUserInfo().getId() + realPath.substring(realPath.lastIndexOf(".", realPath.length())), qiniutoken, new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info, JSONObject response) {
							// On success, ali_url becomes the CDN prefix plus the key. A failed
							// upload leaves ali_url at its previous value, which may still be the
							// profile's.
							if (info.isOK()) {
								ali_url = "http://cdn.example/" + key;
							}
						}
					}, null);
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Adds the list type under "type" on top of the base parameters.
	 */
	class ParameterKeShi extends BaseParameter {
		private String type;

		public ParameterKeShi(String type) {
			this.type = type;
		}


		@Override
		protected void fillParameter() {
			super.fillParameter();
			put("type", type);
		}
	}

	//获取科室列表
	private void getSelKeShi() {
		// Requests the DRPART_TYPE list. The data is JSON array text that is parsed into
		// keshilist. On failure, MyLoadingFail runs only when the device is offline, and a server
		// error while online changes nothing.
		HttpUtil.postNewAsync("/user/getType", new ParameterKeShi("DRPART_TYPE"), new HttpCallback<CommonDoctorResponse<String>>() {
			@Override
			public void onFailure() {
				if(!NetworkUtil.isNetAvailable()){
					MyLoadingFail();
				}
			}
			@Override
			public void onSuccess(CommonDoctorResponse<String> response) {
				// A non-200 code silently leaves the list and the flag as they were.
				if (response.getCode() == 200) {
					keshilist = parseDataKeshi(response.getData());
					isReady = true;
				}
			}
			@Override
			public TypeReference createTypeReference() {
				return new TypeReference<CommonDoctorResponse<String>>() {
				};
			}
		});
	}

	//获取职称列表
	private void getDTitle() {
		// TitleParameter sends the user id under the key "token".
		HttpUtil.postNewAsync("user/getDoctorTitle", new TitleParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonDoctorResponse<String>>() {
			@Override
			public void onFailure() {
				if(!NetworkUtil.isNetAvailable()){
					MyLoadingFail();
				}
			}
			@Override
			public void onSuccess(CommonDoctorResponse<String> response) {
				if (response.getCode() == 200) {
					titlelist = parseDataTitle(response.getData());
					isReadyTitle = true;
				}
			}
			@Override
			public TypeReference createTypeReference() {
				return new TypeReference<CommonDoctorResponse<String>>() {
				};
			}
		});
	}

	/**
	 * Parses JSON array text into beans one element at a time with Gson. Any error returns what
	 * was parsed so far. Example: a non-object element gives null from optJSONObject, toString
	 * throws, and the list keeps only the earlier elements; text that is not an array gives an
	 * empty list.
	 */
	public ArrayList<KeshiBean> parseDataKeshi(String response) {
		ArrayList<KeshiBean> departments = new ArrayList<KeshiBean>();
		try {
			JSONArray array = new JSONArray(response);
			JSONObject object = null;
			KeshiBean department = null;
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				object = array.optJSONObject(i);
				department = gson.fromJson(object.toString(), KeshiBean.class);
				departments.add(department);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return departments;
	}

	/**
	 * Follows the same pattern as parseDataKeshi: an error returns the titles parsed before it.
	 */
	public ArrayList<DTitleBean> parseDataTitle(String response) {
		ArrayList<DTitleBean> titles = new ArrayList<DTitleBean>();
		try {
			JSONArray array = new JSONArray(response);
			JSONObject object = null;
			DTitleBean title = null;
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				object = array.optJSONObject(i);
				title = gson.fromJson(object.toString(), DTitleBean.class);
				titles.add(title);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return titles;
	}

	/**
	 * A bottom dialog listing departments. A tap stores the id in depart, shows the name in
	 * tvkeshi and closes. OK takes the first entry the same way, and cancel only dismisses.
	 */
	class KeshiSingleElectionDialog extends Dialog {
		private AAdapter listAdapter1 = null;
		private List<KeshiBean> AmData = null;
		private Mylistview listview1;

		private TextView tvtitle;
		private String str = "";
		private String title = "";

		public KeshiSingleElectionDialog(Context context, ArrayList<KeshiBean> vect,
									 String strtitle) {
			super(context);
			this.AmData = vect;
			this.title = strtitle;
			configView(context);
		}

		private void configView(Context context) {
			// 取消标题
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_renzheng_singleelection);

			getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
			getWindow().getDecorView().setPadding(0, 0, 0, 0);
			setCancelable(true);//允许用户取消对话框
			setCanceledOnTouchOutside(true);//触摸对话框之外取消对话框显示

			// Width, height and gravity are set on the window's own attributes object, which puts
			// the dialog full-width at the bottom.
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.BOTTOM;


			tvtitle=(TextView)findViewById(R.id.title);
			tvtitle.setText(title);

			// The first entry is preselected, and OK without a tap takes it; cancel leaves
			// depart as it was. An empty list throws here.
			str=AmData.get(0).getName();

			listview1 = (Mylistview) findViewById(R.id.listview1);
			listAdapter1 = new AAdapter(AmData, context);
			listview1.setAdapter(listAdapter1);
			listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// A tap stores the id and name and closes the dialog at once, so OK can only
					// be reached without a tap.
					listAdapter1.setSelectedPosition(position);
					listAdapter1.notifyDataSetChanged();
					str = ((KeshiBean) parent.getAdapter().getItem(position)).getName();
					depart = ((KeshiBean) parent.getAdapter().getItem(position)).getId();
					tvkeshi.setText(str);
					dismiss();
				}
			});
			findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Because a tap dismisses first, both the id and str here come from entry 0.
					depart=AmData.get(0).getId();
					tvkeshi.setText(str);
					dismiss();
				}
			});
		}

		/**
		 * Inflates a new row for every call without reusing convertView. Every row gets the same
		 * text colour whether or not it is selected.
		 */
		class AAdapter extends BaseAdapter {
			private Context mContext;

			public AAdapter(List<KeshiBean> data, Context context) {
				this.mData = data;
				this.mContext = context;
			}

			private List<KeshiBean> mData;
			private int selectedPosition = 0; // 选中的位置

			public void setSelectedPosition(int position) {
				selectedPosition = position;
			}

			public int getCount() {
				return mData.size();
			}

			public Object getItem(int position) {
				return mData.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View v = LayoutInflater.from(mContext).inflate(
						R.layout.item_screen_b, parent, false);
				TextView tv1 = ((TextView) v.findViewById(R.id.tv));
				tv1.setText(mData.get(position).getName());
				tv1.setTextColor(Color.parseColor("#333333"));
				if (selectedPosition == position) {
					tv1.setTextColor(Color.parseColor("#333333"));
				} else {
					tv1.setTextColor(Color.parseColor("#333333"));
				}
				return v;
			}
		}
	}

	/**
	 * Works like the department dialog but for titles. A tap or OK writes titleid and tvZhicheng,
	 * and cancel only dismisses.
	 */
	class ZhichengSingleElectionDialog extends Dialog {
		private AAdapter listAdapter1 = null;
		private List<DTitleBean> AmData = null;
		private Mylistview listview1;

		private TextView tvtitle;
		private String str = "";
		private String title = "";

		public ZhichengSingleElectionDialog(Context context, ArrayList<DTitleBean> vect,
									   String strtitle) {
			super(context);
			this.AmData = vect;
			this.title = strtitle;
			configView(context);
		}

		private void configView(Context context) {
			// 取消标题
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_renzheng_singleelection);

			getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
			getWindow().getDecorView().setPadding(0, 0, 0, 0);
			setCancelable(true);//允许用户取消对话框
			setCanceledOnTouchOutside(true);//触摸对话框之外取消对话框显示

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.BOTTOM;


			tvtitle = (TextView) findViewById(R.id.title);
			tvtitle.setText(title);

			// The first entry is preselected, and OK without a tap takes it; cancel leaves
			// titleid as it was. An empty list throws here.
			str = AmData.get(0).getName();

			listview1 = (Mylistview) findViewById(R.id.listview1);
			listAdapter1 = new AAdapter(AmData, context);
			listview1.setAdapter(listAdapter1);
			listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					listAdapter1.setSelectedPosition(position);
					listAdapter1.notifyDataSetChanged();
					str = ((DTitleBean) parent.getAdapter().getItem(position)).getName();
					titleid = ((DTitleBean) parent.getAdapter().getItem(position)).getId();
					tvZhicheng.setText(str);
					dismiss();
				}
			});
			findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// OK without a tap takes entry 0's id. str still holds entry 0's name.
					titleid = AmData.get(0).getId();
					tvZhicheng.setText(str);
					dismiss();
				}
			});
		}

		class AAdapter extends BaseAdapter {
			private Context mContext;

			public AAdapter(List<DTitleBean> data, Context context) {
				this.mData = data;
				this.mContext = context;
			}

			private List<DTitleBean> mData;
			private int selectedPosition = 0; // 选中的位置

			public void setSelectedPosition(int position) {
				selectedPosition = position;
			}

			public int getCount() {
				return mData.size();
			}

			public Object getItem(int position) {
				return mData.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View v = LayoutInflater.from(mContext).inflate(
						R.layout.item_screen_b, parent, false);
				TextView tv1 = ((TextView) v.findViewById(R.id.tv));
				tv1.setText(mData.get(position).getName());
				tv1.setTextColor(Color.parseColor("#333333"));
				if (selectedPosition == position) {
					tv1.setTextColor(Color.parseColor("#333333"));
				} else {
					tv1.setTextColor(Color.parseColor("#333333"));
				}
				return v;
			}
		}
	}

	/**
	 * Three cascading lists. A province tap loads its cities, each city load selects the first
	 * city and loads its areas, and OK writes "str1-str2-str3" into targetView.
	 */
	class CityDialog extends Dialog {
		private TextView tvtitle;
		private String title = "";
		private Mylistview listview1 = null;
		private AAdapter listAdapter1 = null;
		private List<LKprovincecityarea> AmData = null;

		private Mylistview listview2 = null;
		private BAdapter listAdapter2 = null;
		private List<LKprovincecityarea> BmData = null;
		private Mylistview listview3 = null;
		private CAdapter listAdapter3 = null;
		private List<LKprovincecityarea> CmData = null;

		private TextView targetView;
		private String str1 = "";
		private String str2 = "";
		private String str3 = "";

		public CityDialog(Context context, TextView targetView, String strtitle, List<LKprovincecityarea> vect) {
			super(context);
			this.targetView = targetView;
			this.title = strtitle;
			configView(context, vect);
		}

		private void configView(Context context, List<LKprovincecityarea> vect) {
			// 取消标题
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_city_renzheng);

			getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			getWindow().getDecorView().setPadding(0, 0, 0, 0);
			setCancelable(true);// 允许用户取消对话框
			setCanceledOnTouchOutside(true);// 触摸对话框之外取消对话框显示

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.BOTTOM;

			tvtitle = (TextView) findViewById(R.id.title);
			tvtitle.setText(title);
			
			findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dismiss();
				}
			});

			findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: province P, city C and area A give "P-C-A". Pressing OK before a
					// new city or area reply arrives writes the older or empty values, for example
					// "P--".
					targetView.setText(str1 + "-" + str2 + "-"+str3);
					dismiss();
				}
			});

			// 省份
			listview1 = (Mylistview) findViewById(R.id.listview1);
			// Starts as an empty list. fillData swaps in the real province list at the end of
			// configView.
			AmData = new ArrayList<LKprovincecityarea>();
			listAdapter1 = new AAdapter(AmData, context);
			listview1.setAdapter(listAdapter1);
			listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					listAdapter1.setSelectedPosition(position);
					listAdapter1.notifyDataSetChanged();
					// Only the province name changes at once. str2 and str3 keep their old values
					// until the new city and area replies set them.
					str1 = AmData.get(position).getProvince();
					getCity(AmData.get(position).getProvince());
				}
			});

			// 城市
			listview2 = (Mylistview) findViewById(R.id.listview2);
			BmData = new ArrayList<LKprovincecityarea>();
			listAdapter2 = new BAdapter(BmData, context);
			listview2.setAdapter(listAdapter2);
			listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					listAdapter2.setSelectedPosition(position);
					listAdapter2.notifyDataSetChanged();
					// A city tap stores its name and loads that city's areas.
					str2 = ((LKprovincecityarea) parent.getAdapter().getItem(position)).getCity();
					getArea(((LKprovincecityarea) parent.getAdapter().getItem(position)).getCity());
				}
			});

			//地区
			listview3 = (Mylistview) findViewById(R.id.listview3);
			CmData = new ArrayList<LKprovincecityarea>();
			listAdapter3 = new CAdapter(CmData, context);
			listview3.setAdapter(listAdapter3);
			listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					listAdapter3.setSelectedPosition(position);
					listAdapter3.notifyDataSetChanged();
					// Area entries carry their name in the city field, which CAdapter also shows.
					str3 = ((LKprovincecityarea) parent.getAdapter().getItem(position)).getCity();
				}
			});

			// fillData needs a non-empty list. An empty one throws at get(0).
			fillData(vect);
		}

		/**
		 * Shows provinces. The selected row is dark (#333333) and the rest are grey (#808080).
		 */
		class AAdapter extends BaseAdapter {
			private Context mContext;

			public AAdapter(List<LKprovincecityarea> data, Context context) {
				this.mData = data;
				this.mContext = context;
			}

			private List<LKprovincecityarea> mData;
			private int selectedPosition = 0; // 选中的位置

			public void setSelectedPosition(int position) {
				selectedPosition = position;
			}

			public int getCount() {
				return mData.size();
			}

			public Object getItem(int position) {
				return mData.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View v = LayoutInflater.from(mContext).inflate(
						R.layout.item_screen_city, parent, false);
				TextView tv1 = ((TextView) v.findViewById(R.id.tv));
				tv1.setText(mData.get(position).getProvince());
				tv1.setTextColor(Color.parseColor("#808080"));
				if (selectedPosition == position) {
					tv1.setTextColor(Color.parseColor("#333333"));
				} else {
					tv1.setTextColor(Color.parseColor("#808080"));
				}
				return v;
			}
			public void setDataNew(List<LKprovincecityarea> data) {
				// Clears the list it held before swapping in the new one. Passing the very list it
				// already holds would therefore empty it.
				mData.clear();
				this.mData = data;
				this.notifyDataSetChanged();
			}
		}

		class BAdapter extends BaseAdapter {
			private Context mContext;

			public BAdapter(List<LKprovincecityarea> data, Context context) {
				this.bmData = data;
				this.mContext = context;
			}
			private List<LKprovincecityarea> bmData;
			private int selectedPosition = 0;// 选中的位置

			public void setSelectedPosition(int position) {
				selectedPosition = position;
			}

			public int getCount() {
				return bmData.size();
			}

			public Object getItem(int position) {
				return bmData.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View v = LayoutInflater.from(mContext).inflate(
						R.layout.item_screen_city, parent, false);
				TextView tv1 = ((TextView) v.findViewById(R.id.tv));
				tv1.setText(bmData.get(position).getCity());
				tv1.setTextColor(Color.parseColor("#808080"));
				if (selectedPosition == position) {
					tv1.setTextColor(Color.parseColor("#333333"));
				} else {
					tv1.setTextColor(Color.parseColor("#808080"));
				}
				return v;
			}
			public void setDataNew(List<LKprovincecityarea> data) {
				// Unlike the province adapter, this swaps the list without clearing the old one.
				this.bmData = data;
				this.notifyDataSetChanged();
			}
		}

		class CAdapter extends BaseAdapter {
			private Context mContext;

			public CAdapter(List<LKprovincecityarea> data, Context context) {
				this.cmData = data;
				this.mContext = context;
			}
			private List<LKprovincecityarea> cmData;
			private int selectedPosition = 0;  // 选中的位置

			public void setSelectedPosition(int position) {
				selectedPosition = position;
			}

			public int getCount() {
				return cmData.size();
			}

			public Object getItem(int position) {
				return cmData.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View v = LayoutInflater.from(mContext).inflate(
						R.layout.item_screen_city, parent, false);
				TextView tv1 = ((TextView) v.findViewById(R.id.tv));
				tv1.setText(cmData.get(position).getCity());
				tv1.setTextColor(Color.parseColor("#808080"));
				if (selectedPosition == position) {
					tv1.setTextColor(Color.parseColor("#333333"));
				} else {
					tv1.setTextColor(Color.parseColor("#808080"));
				}
				return v;
			}
			public void setDataNew(List<LKprovincecityarea> data) {
				this.cmData = data;
				this.notifyDataSetChanged();
			}
		}

		private void fillData(List<LKprovincecityarea> vect) {
			// Preselects the first province and loads its cities, which cascades down to the first
			// city's areas.
			str1 = vect.get(0).getProvince();
			AmData = vect;

			listAdapter1.setDataNew(AmData);
			getCity(vect.get(0).getProvince());
		}

		//获取城市列表
		private void getCity(String province) {
			// Sends the province name. The reply's code is not checked, and a null or empty list
			// throws at get(0), leaving the city list as it was.
			HttpUtil.postNewAsync("hospital/getCity", new CityParameter(province), new HttpCallback<CommonResponse<List<LKprovincecityarea>>>() {
				@Override
				public void onFailure() {
					hideLoadingDelay();
					if(!NetworkUtil.isNetAvailable()){
						showToast(R.string.network_error);
					}
				}

				@Override
				public void onSuccess(CommonResponse<List<LKprovincecityarea>> response) {
					hideLoadingDelay();

					BmData = response.getData();
					str2 = BmData.get(0).getCity();

					listAdapter2.setDataNew(BmData);
					// Marks row 0 as selected to match str2. The areas for that first city are
					// then loaded.
					listAdapter2.setSelectedPosition(0);
					str2=BmData.get(0).getCity();
					getArea(BmData.get(0).getCity());

				}

				@Override
				public TypeReference createTypeReference() {
					return new TypeReference<CommonResponse<List<LKprovincecityarea>>>() {
					};
				}
			});
		}

		//获取地区列表
		private void getArea(String strCity) {
			// Sends the city name. As with cities, an empty list throws at get(0); otherwise the
			// first area is preselected in str3.
			HttpUtil.postNewAsync("hospital/getArea", new ScreenParameter(strCity), new HttpCallback<CommonResponse<List<LKprovincecityarea>>>() {
				@Override
				public void onFailure() {
					hideLoadingDelay();
					if(!NetworkUtil.isNetAvailable()){
						showToast(R.string.network_error);
					}
				}

				@Override
				public void onSuccess(CommonResponse<List<LKprovincecityarea>> response) {
					hideLoadingDelay();
					CmData = response.getData();
					str3 = CmData.get(0).getCity();

					listAdapter3.setSelectedPosition(0);
					listAdapter3.setDataNew(CmData);
				}

				@Override
				public TypeReference createTypeReference() {
					return new TypeReference<CommonResponse<List<LKprovincecityarea>>>() {
					};
				}
			});
		}


		/**
		 * Sends the city name under the key "city".
		 */
		public class ScreenParameter extends BaseParameter {
			private String city;

			public ScreenParameter(String city) {
				this.city = city;
			}

			@Override
			protected void fillParameter() {
				super.fillParameter();
				put("city", city);
			}
		}

		/**
		 * Sends the province name under the key "province".
		 */
		public class CityParameter extends BaseParameter {
			private String province;

			public CityParameter(String province) {
				this.province = province;
			}

			@Override
			protected void fillParameter() {
				super.fillParameter();
				put("province", province);
			}
		}

	}

	//----------------获取医院列表------------------------
	private void getYiyuan(String areaid) {
		// Looks up hospitals by the area name taken from tvquyu. A non-empty result opens the
		// hospital dialog, an empty one does nothing, and a non-200 code shows the server message.
		HttpUtil.postNewAsync("hospital/getHospital", new YiyuanParameter(areaid), new HttpCallback<CommonDoctorResponse<String>>() {
			@Override
			public void onFailure() {
				if(!NetworkUtil.isNetAvailable()){
					showToast(R.string.network_error);
				}
			}

			@Override
			public void onSuccess(CommonDoctorResponse<String> response) {
				if (response.getCode() == 200) {

					yiyuanoptions1Items = parseDataYiyuan(response.getData());

					if (!yiyuanoptions1Items.isEmpty()) {
						showYiyuanPickerView();
					}
				} else {
					showToast(response.getMsg());
				}
			}

			@Override
			public TypeReference createTypeReference() {
				return new TypeReference<CommonDoctorResponse<String>>() {
				};
			}
		});
	}

	/**
	 * Sends the area name under the key "area".
	 */
	public class YiyuanParameter extends BaseParameter {
		private String area;

		public YiyuanParameter(String area) {
			this.area = area;
		}

		@Override
		protected void fillParameter() {
			super.fillParameter();
			put("area", area);
		}

	}

	/**
	 * Follows the same parsing pattern as the other lists: an error returns the hospitals parsed
	 * before it.
	 */
	public ArrayList<LKyiyuanBean> parseDataYiyuan(String response) {
		ArrayList<LKyiyuanBean> hospitals = new ArrayList<LKyiyuanBean>();
		try {
			JSONArray array = new JSONArray(response);
			JSONObject object = null;
			LKyiyuanBean hospital = null;
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				object = array.optJSONObject(i);
				hospital = gson.fromJson(object.toString(), LKyiyuanBean.class);
				hospitals.add(hospital);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hospitals;
	}

	private void showYiyuanPickerView() {// 弹出选择器
		new YiyuanSingleElectionDialog(RenzhengAct.this, yiyuanoptions1Items, "请选择医院").show();
	}


	/**
	 * Works like the department dialog but for hospitals. A tap or OK writes yiyuanid and
	 * tvyiyuan.
	 */
	class YiyuanSingleElectionDialog extends Dialog {

		private AAdapter listAdapter1 = null;
		private List<LKyiyuanBean> AmData = null;
		private Mylistview listview1;

		private TextView tvtitle;
		private String str = "";
		private String title = "";

		public YiyuanSingleElectionDialog(Context context, ArrayList<LKyiyuanBean> vect,
										  String strtitle) {
			super(context);
			this.AmData = vect;
			this.title = strtitle;
			configView(context);
		}

		private void configView(Context context) {
			// 取消标题
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_renzheng_singleelection);

			getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
			getWindow().getDecorView().setPadding(0, 0, 0, 0);
			setCancelable(true);//允许用户取消对话框
			setCanceledOnTouchOutside(true);//触摸对话框之外取消对话框显示

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.BOTTOM;


			tvtitle = (TextView) findViewById(R.id.title);
			tvtitle.setText(title);

			// The first entry is preselected, and OK without a tap takes it; cancel leaves
			// yiyuanid as it was. An empty list throws here.
			str = AmData.get(0).getHospital_name();

			listview1 = (Mylistview) findViewById(R.id.listview1);
			listAdapter1 = new AAdapter(AmData, context);
			listview1.setAdapter(listAdapter1);
			listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					listAdapter1.setSelectedPosition(position);
					listAdapter1.notifyDataSetChanged();
					str = ((LKyiyuanBean) parent.getAdapter().getItem(position)).getHospital_name();
					yiyuanid = ((LKyiyuanBean) parent.getAdapter().getItem(position)).getHospital_id();
					tvyiyuan.setText(str);
					dismiss();
				}
			});
			findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();

				}
			});

			findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// OK without a tap takes entry 0's id. str still holds entry 0's hospital
					// name.
					yiyuanid = AmData.get(0).getHospital_id();
					tvyiyuan.setText(str);
					dismiss();
				}
			});
		}

		class AAdapter extends BaseAdapter {
			private Context mContext;

			public AAdapter(List<LKyiyuanBean> data, Context context) {
				this.mData = data;
				this.mContext = context;
			}

			private List<LKyiyuanBean> mData;
			private int selectedPosition = 0; // 选中的位置

			public void setSelectedPosition(int position) {
				selectedPosition = position;
			}

			public int getCount() {
				return mData.size();
			}

			public Object getItem(int position) {
				return mData.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View v = LayoutInflater.from(mContext).inflate(
						R.layout.item_screen_b, parent, false);
				TextView tv1 = ((TextView) v.findViewById(R.id.tv));
				tv1.setText(mData.get(position).getHospital_name());
				tv1.setTextColor(Color.parseColor("#333333"));
				if (selectedPosition == position) {
					tv1.setTextColor(Color.parseColor("#333333"));
				} else {
					tv1.setTextColor(Color.parseColor("#333333"));
				}
				return v;
			}
		}
	}

	/**
	 * Sends the given id under the key "token".
	 */
	class TitleParameter extends BaseParameter {
		private String doctor_id;

		public TitleParameter(String doctor_id) {
			this.doctor_id = doctor_id;
		}

		@Override
		protected void fillParameter() {
			super.fillParameter();
			put("token", doctor_id);
		}

	}

	private void showPickerView() {// 弹出选择器
		// Builds the area text from the three positions. A missing level becomes an empty string:
		// a city with no areas gives "P-C-" and sets area_id to "".
		OptionsPickerView pvOptions = new OptionsPickerBuilder(RenzhengAct.this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				//返回的分别是三个级别的选中位置
				String tx = (options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "")
						+ "-" + (options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2) : "")
						+ "-" + (options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0 ?
							options3Items.get(options1).get(options2).get(options3).getAreaName() : "");
				area_id = options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0 ?
						options3Items.get(options1).get(options2).get(options3).getAreaId() + "": "";

				tvquyu.setText(tx);
				tvquyu.setTextColor(Color.parseColor("#333333"));
			}
		})

				.setTitleText("请选择区域")
				.setDividerColor(getResources().getColor(R.color.pickerview_divider_color))
				.setTextColorCenter(Color.BLACK) //设置选中项文字颜色
				.setContentTextSize(18)
				.build();


		// The three lists must share indexes, as getProvice builds them.
		pvOptions.setPicker(options1Items, options2Items, options3Items);
		pvOptions.show();
	}

	private void getProvice() {
		// GETs the province tree and flattens it into the three parallel picker lists.
		HttpUtil.getNewAsync("hospital/provice", new BaseParameter(), new HttpCallback<CommonDoctorResponse<String>>() {
			@Override
			public void onFailure() {
				if(!NetworkUtil.isNetAvailable()){
					showToast(R.string.network_error);
				}
			}

			@Override
			public void onSuccess(CommonDoctorResponse<String> response) {
				if (response.getCode() == 200) {

					ArrayList<ProviceBean> list = parseData(response.getData());

					// options1Items is replaced, but the city and area lists are appended to. The
					// indexes line up only if those two lists were empty before the call.
					options1Items = list;

					for (int i = 0; i < list.size(); i++) {//遍历省份

						ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
						ArrayList<ArrayList<ProviceBean.AreaBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

						for (int c = 0; c < list.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
							String CityName = list.get(i).getCityList().get(c).getCityName();
							CityList.add(CityName);//添加城市

							ArrayList<ProviceBean.AreaBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
							City_AreaList.addAll(list.get(i).getCityList().get(c).getAreaList());
							Province_AreaList.add(City_AreaList);//添加该省所有地区数据
						}

						options2Items.add(CityList);
						options3Items.add(Province_AreaList);
					}

					isReady = true;

				} else {
					showToast(response.getMsg());
				}
			}

			@Override
			public TypeReference createTypeReference() {
				return new TypeReference<CommonDoctorResponse<String>>() {
				};
			}
		});
	}

	/**
	 * Follows the same parsing pattern: an error returns the provinces parsed before it.
	 */
	public ArrayList<ProviceBean> parseData(String response) {
		ArrayList<ProviceBean> provinces = new ArrayList<ProviceBean>();
		try {
			JSONArray array = new JSONArray(response);
			JSONObject object = null;
			ProviceBean province = null;
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				object = array.optJSONObject(i);
				province = gson.fromJson(object.toString(), ProviceBean.class);
				provinces.add(province);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return provinces;
	}

	/**
	 * The province list from loadData. It stays null until a reply arrives, and the area click
	 * checks for that.
	 */
	private List<LKprovincecityarea> lkareaTeams;
	private void loadData() {
		showLoadingDelay();
		// The reply's code is not checked. The data is stored as it comes and isReady is set.
		HttpUtil.postNewAsync("hospital/getProvince", new BaseParameter(), new HttpCallback<CommonResponse<List<LKprovincecityarea>>>() {
			@Override
			public void onFailure() {
				hideLoadingDelay();
				showToast(R.string.load_failed);
			}

			@Override
			public void onSuccess(CommonResponse<List<LKprovincecityarea>> response) {
				hideLoadingDelay();
				lkareaTeams = response.getData();
				isReady = true;
			}

			@Override
			public TypeReference createTypeReference() {
				return new TypeReference<CommonResponse<List<LKprovincecityarea>>>() {
				};
			}
		});
	}


	/**
	 * The request code for the gallery pick, matched in onActivityResult.
	 */
	private static int REQUEST_CODE_PICK_PHOTO = 1000;

	/**
	 * Set by the request started in onCreate and used as the Qiniu upload token.
	 */
	private String qiniutoken="";

	//已选标签
	ArrayList<LabelBean> labels=new ArrayList<>();


	/**
	 * The path of the compressed picked image. The upload callbacks read this field at the time
	 * they run.
	 */
	String realPath="";
	/**
	 * The avatar URL from the Qiniu upload, or from the profile. The next button requires it.
	 */
	private String ali_url="";
	/**
	 * img1 is the avatar file key from the PUT upload or the profile. img2 to img7 are profile
	 * images and img8 and img9 are card images; all are forwarded unchanged.
	 */
	private String img1="";
	private String img2="";
	private String img3="";
	private String img4="";
	private String img5="";
	private String img6="";
	private String img7="";
	private String img8="";
	private String img9="";

	/**
	 * Created while the activity is constructed, so it handles messages on the main thread. A
	 * message with what 1 carries the file key in "text1" and the local path in "text2".
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){

				String text1 = msg.getData().getString("text1");
				img1=text1;

				try {
					// Shows the local file rather than downloading it. A failure here is
					// swallowed, and img1 stays set.
					ivheader.setImageURI(Uri.fromFile(new File(msg.getData().getString("text2"))));
				}catch (Exception e){

				}

			}
		}
	};


	/**
	 * Sends the user id under the key "doctor_id".
	 */
	class TokenParameter extends BaseParameter {
		private String doctor_id;

		public TokenParameter(String doctor_id) {
			this.doctor_id = doctor_id;
		}

		@Override
		protected void fillParameter() {
			super.fillParameter();
			put("doctor_id", doctor_id);
		}

	}

	private void getQiniu() {
		// The reply data is JSON text whose "token" field is stored in strToken. A non-200 code, a
		// parse error or a network failure leaves strToken empty with no message.
		HttpUtil.postNewLiaotianAsync("/link/getToken", new TokenParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<String>>() {
			@Override
			public void onSuccess(CommonResponse<String> response) {
				if (response.getCode() == 200) {
					try {
						JSONObject jsonObject = new JSONObject(response.getData());
						strToken = jsonObject.get("token").toString();
					} catch (Exception e) {

					}
				}
			}

			@Override
			public void onFailure() {

			}

			@Override
			public TypeReference createTypeReference() {
				return new TypeReference<CommonResponse<String>>() {
				};
			}
		});
	}
}
