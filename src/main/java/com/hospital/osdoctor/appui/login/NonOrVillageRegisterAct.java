/*
 * Registration screen that collects a doctor's profile in one of two modes, chosen by the integer
 * identity extra: 1 for a village doctor who picks a region, and any other value for a hospital
 * doctor who picks a hospital, a department and skill tags. initAct reads the mode, starts
 * background loads that fill the picker lists, then sets up labels and listeners. Each picker
 * writes both a display text and a numeric id into fields. The submit button runs isComplete,
 * copies the fields into infoMap and posts it. On success, enterMain stores the returned doctor
 * record and opens the qualification screen.
 */
package com.hospital.osdoctor.appui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.login.bean.Area;
import com.hospital.osdoctor.appui.login.bean.DoctorDepart;
import com.hospital.osdoctor.appui.login.bean.DoctorHospitalV;
import com.hospital.osdoctor.appui.login.bean.DoctorInfo;
import com.hospital.osdoctor.appui.login.bean.DoctorRankV;
import com.hospital.osdoctor.appui.login.bean.HospitalListV;
import com.hospital.osdoctor.appui.login.dao.DoctorDatabase;
import com.hospital.osdoctor.appui.login.dao.DoctorJson;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.event.EdittextScrollCrash;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.hospital.osdoctor.utils.IntentUtil;
import com.hospital.osdoctor.utils.XGson;
import com.hospital.osdoctor.utils.XToast;
import com.hospital.osdoctor.widget.AddressPop;
import com.hospital.osdoctor.widget.EditTxtPop;
import com.hospital.osdoctor.widget.HospitalPop;
import com.hospital.osdoctor.widget.SortHospitalPop;
import com.jakewharton.rxbinding2.view.RxView;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotyox.widget.XRoundTextView;

public class NonOrVillageRegisterAct extends BaseActivity {
	@BindView(R.id.come_back)
	ImageView come_back;
	@BindView(R.id.title_ap)
	TextView title_ap;
	@BindView(R.id.c_name)
	EditText c_name;
	@BindView(R.id.fei_cl_yy)
	LinearLayout fei_cl_yy;
	@BindView(R.id.ct_v1)
	TextView ct_v1;
	@BindView(R.id.ct_yv)
	TextView ct_yv;
	@BindView(R.id.fei_cl_sk)
	LinearLayout fei_cl_sk;
	@BindView(R.id.ct_v2)
	TextView ct_v2;
	@BindView(R.id.ct_sv)
	TextView ct_sv;
	@BindView(R.id.vt_iv)
	ImageView vt_iv;
	@BindView(R.id.fei_cl_wz)
	LinearLayout fei_cl_wz;
	@BindView(R.id.ct_wv)
	TextView ct_wv;
	@BindView(R.id.cf_tag)
	TagFlowLayout cf_tag;
	@BindView(R.id.fei_cl_cs)
	LinearLayout fei_cl_cs;
	@BindView(R.id.c_rv)
	RecyclerView c_rv;
	@BindView(R.id.ct_vlv)
	EditText ct_vlv;
	@BindView(R.id.v_brn)
	XRoundTextView v_brn;

	/**
	 * Ids chosen in the popups stay 0 until a choice is made. sexType is 0 for no selection and 1
	 * or 2 otherwise. identity keeps the mode read in initAct.
	 */
	private int sexType, hospitalId, doctorDepartmentId, doctorRankId, areaId, identity;
	private List<String> sexList = Arrays.asList("男", "女");
	/*擅长标签*/
	private ShcAdapter shcAdapter;
	/**
	 * Skill tags shown in c_rv. The list is shared with shcAdapter, so every change here is
	 * followed by a notify call on the adapter.
	 */
	private List<String> shcList = new ArrayList<>();
	/*科室和职位数据*/
	private List<DoctorDepart> departmentList = new ArrayList<>();
	/**
	 * Picker sources, each filled once by its loader. Each stays empty if its request fails, and
	 * addAll appends rather than replaces.
	 */
	private List<DoctorRankV> rankList = new ArrayList<>();
	private List<DoctorHospitalV> hospitalList = new ArrayList<>();
	/**
	 * Reused across submit attempts; put overwrites keys, so a retry sends the latest values.
	 */
	private Map<String, String> infoMap = new HashMap<>();
	private List<Area> locationList = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.nonvillage_layout;
	}

	@Override
	protected void initAct(Bundle savedInstanceState) {
		// Without extras identity stays 0, which takes the non-village branch everywhere below.
		if (getIntent().getExtras() != null) {
			identity = getIntent().getExtras().getInt("identity");
		}
		come_back.setVisibility(View.VISIBLE);
		title_ap.setVisibility(View.VISIBLE);
		// The rank list is loaded in both modes because the position picker serves both.
		getRankList();
		// Only the data each mode needs is fetched: regions for village doctors, hospitals and
		// departments otherwise.
		if (identity == 1) {
			title_ap.setText("村医注册");
			getLocationList();
		} else {
			title_ap.setText("非村医注册");
			getHospList();//获取医院
			getDepartList();
		}
		initSex();
		initLayout();
	}

	/**
	 * 初始化布局
	 */
	@SuppressLint({"ClickableViewAccessibility", "CheckResult"})
	private void initLayout() {
		ct_vlv.setOnTouchListener(new EdittextScrollCrash(ct_vlv));
		if (identity == 1) {
			// Village mode hides the skill-tag section and the arrow icon. Its second row is
			// filled as a side effect of the area picker rather than by a popup of its own.
			fei_cl_cs.setVisibility(View.GONE);
			ct_v1.setText("所在区域：");
			ct_yv.setHint("请选择所在区域");
			vt_iv.setVisibility(View.GONE);
			ct_v2.setText("所在村室：");
			ct_sv.setHint("所在村室");
		} else {
			fei_cl_cs.setVisibility(View.VISIBLE);
			ct_v1.setText("所在医院：");
			ct_yv.setHint("请选择所在医院");
			vt_iv.setVisibility(View.VISIBLE);
			ct_v2.setText("所在科室：");
			ct_sv.setHint("请选择所在科室");
			shcAdapter = new ShcAdapter(this, shcList);
			c_rv.setAdapter(shcAdapter);
			shcAdapter.setOnDealwithListener(new ShcAdapter.OnDealwithListener() {
				@Override
				public void delete(int pos) {
					shcList.remove(pos);
					// The full refresh after notifyItemRemoved makes every remaining row rebind
					// against the shortened list.
					shcAdapter.notifyItemRemoved(pos);
					shcAdapter.notifyDataSetChanged();
				}

				@Override
				public void add() {
					addTag();
				}
			});
		}
		/*按钮点击*/
		RxView.clicks(v_brn).throttleFirst(2, TimeUnit.SECONDS)
				.subscribe(o -> {
					if (identity == 1) cunCompleteInfo();
					else completeInfo();
				});
	}

	/**
	 * 添加标签
	 */
	private void addTag() {
		// Each tap builds a new popup, and its callback appends the entered text to shcList.
		EditTxtPop editTxtPop = new EditTxtPop(this);
		editTxtPop.showPopupWindow();
		editTxtPop.setOnEditPop((str) -> {
			// Empty input from the popup is ignored, so no blank tag is added.
			if (!TextUtils.isEmpty(str)) {
				shcList.add(str);
				shcAdapter.notifyDataSetChanged();
				c_rv.scrollToPosition(shcList.size());
			}
		});
	}

	/**
	 * 设置性别
	 */
	private void initSex() {
		SexFlowAdapter sexFlowAdapter = new SexFlowAdapter(sexList);
		cf_tag.setAdapter(sexFlowAdapter);
		cf_tag.setOnSelectListener((selectPosSet) -> {
			// The first position maps to 2 and any other position maps to 1. If several positions
			// are set, the last one iterated decides. An empty set resets the value to 0, which
			// isComplete rejects.
			if (selectPosSet.size() > 0) {
				for (Integer integer : selectPosSet) {
					if (integer == 0) sexType = 2;
					else sexType = 1;
				}
			} else sexType = 0;
		});
	}

	/**
	 * 获取全部的区划信息
	 */
	private void getLocationList() {
		HttpRequest.getInstance().getApiService().getLocationList()
				.compose(SchedulerProvider.getInstance().applySchedulers())
				.subscribe(new BaseObserver<BaseModel<List<Area>>>() {
					@Override
					protected void onSuccess(BaseModel<List<Area>> basebean) throws Exception {
						// Failures are ignored, which leaves locationList empty; in that case the
						// area row click does nothing.
						locationList.addAll(basebean.getData());
					}

					@Override
					protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

					}

					@Override
					protected void onDisposable(Disposable d) {
						getListCompositeDisposable().add(d);
					}
				});
	}

	/**
	 * 提交申请 村医
	 */
	private void cunCompleteInfo() {
		if (!isComplete()) return;
		// userId is the value stored under EUId. This request sends areaId in place of the
		// hospital, department and goodAt keys that the non-village request uses.
		infoMap.put("userId", SPUtils.getInstance().getString("EUId"));
		infoMap.put("realName", c_name.getText().toString());
		infoMap.put("sex", String.valueOf(sexType));
		infoMap.put("areaId", String.valueOf(areaId));
		infoMap.put("personalDetail", ct_vlv.getText().toString());
		infoMap.put("doctorRankId", String.valueOf(doctorRankId));
		HttpRequest.getInstance().getApiService().getCunDoctorComplete(infoMap)
				.compose(SchedulerProvider.getInstance().applySchedulers())
				.subscribe(new BaseObserver<BaseModel<DoctorInfo>>() {
					@Override
					protected void onSuccess(BaseModel<DoctorInfo> basebean) throws Exception {
						// Only success is handled here; it hands the returned record to enterMain.
						enterMain(basebean.getData());
					}

					@Override
					protected void onDisposable(Disposable d) {
						getListCompositeDisposable().add(d);
					}
				});
	}

	/**
	 * 获取全部的医院信息
	 */
	private void getHospList() {
		HttpRequest.getInstance().getApiService().getAreaHospitalInfo()
				.compose(SchedulerProvider.getInstance().applySchedulers())
				.subscribe(new BaseObserver<BaseModel<HospitalListV>>() {
					@Override
					protected void onSuccess(BaseModel<HospitalListV> basebean) throws Exception {
						// Only the hospitalDtos list inside the response is kept.
						hospitalList.addAll(basebean.getData().getHospitalDtos());
					}

					@Override
					protected void onDisposable(Disposable d) {
						getListCompositeDisposable().add(d);
					}
				});
	}

	/**
	 * 获取全部的科室信息
	 */
	private void getDepartList() {
		HttpRequest.getInstance().getApiService().getDepartList()
				.compose(SchedulerProvider.getInstance().applySchedulers())
				.subscribe(new BaseObserver<BaseModel<List<DoctorDepart>>>() {
					@Override
					protected void onSuccess(BaseModel<List<DoctorDepart>> basebean) throws Exception {
						departmentList.addAll(basebean.getData());
					}

					@Override
					protected void onDisposable(Disposable d) {
						getListCompositeDisposable().add(d);
					}
				});
	}

	/**
	 * 获取全部的医生职位
	 */
	private void getRankList() {
		HttpRequest.getInstance().getApiService().getRankList()
				.compose(SchedulerProvider.getInstance().applySchedulers())
				.subscribe(new BaseObserver<BaseModel<List<DoctorRankV>>>() {
					@Override
					protected void onSuccess(BaseModel<List<DoctorRankV>> basebean) throws Exception {
						rankList.addAll(basebean.getData());
					}

					@Override
					protected void onDisposable(Disposable d) {
						getListCompositeDisposable().add(d);
					}
				});
	}

	/**
	 * 检查个人资料是否完整
	 *
	 * @return 个人资料完整性
	 */
	private boolean isComplete() {
		// Checks run in order and stop at the first gap, showing a toast that names it. Name and
		// resume are trimmed; the picker-filled texts are not.
		if (TextUtils.isEmpty(c_name.getText().toString().trim())) {
			XToast.showToast("姓名不能为空");
			return false;
		}
		if (identity == 1) {//村医
			// Picker rows are validated by their text, not by the ids stored alongside them.
			if (TextUtils.isEmpty(ct_yv.getText().toString())) {
				XToast.showToast("所在区域不能为空");
				return false;
			}
			if (TextUtils.isEmpty(ct_sv.getText().toString())) {
				XToast.showToast("所在村室不能为空");
				return false;
			}
			if (TextUtils.isEmpty(ct_wv.getText().toString())) {
				XToast.showToast("医生职位不能为空");
				return false;
			}
			if (sexType == 0) {
				XToast.showToast("请选择性别");
				return false;
			}
		} else {//非村医
			if (TextUtils.isEmpty(ct_yv.getText().toString())) {
				XToast.showToast("所在医院不能为空");
				return false;
			}
			if (TextUtils.isEmpty(ct_sv.getText().toString())) {
				XToast.showToast("所在科室不能为空");
				return false;
			}
			if (TextUtils.isEmpty(ct_wv.getText().toString())) {
				XToast.showToast("医生职位不能为空");
				return false;
			}
			if (sexType == 0) {
				XToast.showToast("请选择性别");
				return false;
			}
			// Non-village submissions need at least one skill tag.
			if (shcList == null || shcList.size() == 0) {
				XToast.showToast("擅长标签不能为空");
				return false;
			}
		}
		if (TextUtils.isEmpty(ct_vlv.getText().toString().trim())) {
			XToast.showToast("履历不能为空");
			return false;
		}
		return true;
	}

	/**
	 * 提交审核
	 */
	private void completeInfo() {
		if (!isComplete()) return;
		infoMap.put("userId", SPUtils.getInstance().getString("EUId"));
		infoMap.put("realName", c_name.getText().toString());
		infoMap.put("sex", String.valueOf(sexType));
		infoMap.put("hospitalId", String.valueOf(hospitalId));
		// The whole tag list is serialised with XGson into a single string value.
		infoMap.put("goodAt", XGson.toJson(shcList));
		infoMap.put("personalDetail", ct_vlv.getText().toString());
		infoMap.put("doctorDepartmentId", String.valueOf(doctorDepartmentId));
		infoMap.put("doctorRankId", String.valueOf(doctorRankId));
		HttpRequest.getInstance().getApiService().getDoctorComplete(infoMap)
				.compose(SchedulerProvider.getInstance().applySchedulers())
				.subscribe(new BaseObserver<BaseModel<DoctorInfo>>() {
					@Override
					protected void onSuccess(BaseModel<DoctorInfo> basebean) throws Exception {
						enterMain(basebean.getData());
					}

					@Override
					protected void onDisposable(Disposable d) {
						getListCompositeDisposable().add(d);
					}
				});
	}

	/**
	 * 保存本地json 进入资质页面
	 */
	private void enterMain(DoctorInfo doctorInfo) {
		// Both scalar values and the full record as JSON are stored before navigating;
		// updateDoctorJson receives a fresh DoctorJson holding only the serialised record.
		SPUtils.getInstance().put("systemHospitalId", doctorInfo.getSystemHospitalId());
		SPUtils.getInstance().put("DoctorType", doctorInfo.getDoctor().getDoctorType());
		DoctorJson doctorJson = new DoctorJson();
		doctorJson.setJson(XGson.toJson(doctorInfo));
		DoctorDatabase.getInstance(this).getDoctorJsonDao().updateDoctorJson(doctorJson);
		IntentUtil.toActivity(this, null, DoctorZiZhiAct.class);
	}

	@OnClick({R.id.come_back, R.id.fei_cl_yy, R.id.fei_cl_sk, R.id.fei_cl_wz})
	public void clicks(View v) {
		// The keyboard is hidden first so it does not stay over the popup that is about to open.
		if (KeyboardUtils.isSoftInputVisible(this)) {//强制隐藏键盘
			KeyboardUtils.hideSoftInput(this);
		}
		switch (v.getId()) {
			case R.id.come_back:
				finish();
				break;
			case R.id.fei_cl_yy:
				if (identity == 1) {//村医
					// The area picker opens only after the region list has loaded.
					if (!ObjectUtils.isEmpty(locationList)) {
						AddressPop addressPop = new AddressPop(this);
						addressPop.setAddress(locationList).showPopupWindow();
						addressPop.setOnAddressListener((pName, cName, dName, vName,id) -> {
							//省 市 县
							areaId = id;
							if (!StringUtils.isEmpty(vName)) {
								ct_yv.setText(vName);
							} else {
								ct_yv.setText(String.format("%s%s%s", pName, cName, dName));
							}
							ct_sv.setText(String.format("%s村室", dName));
						});
					}
				} else {//非村医
					// Unlike the area picker, this one opens even while hospitalList is still empty.
					SortHospitalPop hospitalPop = new SortHospitalPop(this);
					hospitalPop.setData(hospitalList).showPopupWindow();
					hospitalPop.setOnAddressListener((id, str) -> {
						hospitalId = id;
						ct_yv.setText(str);
					});
				}
				break;
			case R.id.fei_cl_sk:
				// Only identity 2 opens the department picker. With identity 1 this row holds text
				// derived from the area picker.
				if (identity == 2) {
					HospitalPop hospitalPop = new HospitalPop(this);
					hospitalPop.setDepart(departmentList).showPopupWindow();
					hospitalPop.setOnHospAddress((str, integer) -> {
						ct_sv.setText(str);
						doctorDepartmentId = integer;
					});
				}
				break;
			case R.id.fei_cl_wz:
				// The position picker behaves the same in both modes and sets doctorRankId.
				HospitalPop hospitalPop = new HospitalPop(this);
				hospitalPop.setRank(rankList).showPopupWindow();
				hospitalPop.setOnHospAddress((str, integer) -> {
					ct_wv.setText(str);
					doctorRankId = integer;
				});
				break;
			default:
				break;
		}
	}

}
