/*
 * Declares the Retrofit endpoints the app calls, grouped into login and profile, reception status,
 * dictionaries, content, patient records and messages, video consultation, and comments and
 * consultation partners. Each method returns a cold RxJava Observable. Nothing is sent until it is
 * subscribed, and every new subscription sends the request again. The type argument of BaseModel
 * sets how the data field is parsed, and methods that return a raw BaseModel leave it untyped.
 */
package com.hospital.osdoctor.api;

import com.hospital.osdoctor.appui.banner.BannerList;
import com.hospital.osdoctor.appui.forum.bean.ArticleList;
import com.hospital.osdoctor.appui.interrogation.bean.AdviceModel;
import com.hospital.osdoctor.appui.interrogation.bean.CommentBean;
import com.hospital.osdoctor.appui.interrogation.bean.MissCallModel;
import com.hospital.osdoctor.appui.interrogation.bean.RecordDoctorModel;
import com.hospital.osdoctor.appui.interrogation.bean.UsersDetailModel;
import com.hospital.osdoctor.appui.interrogation.bean.WzFollow;
import com.hospital.osdoctor.appui.login.bean.Area;
import com.hospital.osdoctor.appui.login.bean.DoctorDepart;
import com.hospital.osdoctor.appui.login.bean.DoctorInfo;
import com.hospital.osdoctor.appui.login.bean.DoctorRankV;
import com.hospital.osdoctor.appui.login.bean.HospitalListV;
import com.hospital.osdoctor.appui.me.bean.AppConfigModel;
import com.hospital.osdoctor.appui.me.bean.AppUpdate;
import com.hospital.osdoctor.appui.message.bean.Depart;
import com.hospital.osdoctor.appui.message.bean.MultiHospital;
import com.hospital.osdoctor.https.BaseModel;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The backend calls. Convention, the same for every call: a GET on the path named after the Java
 * method (relative to the base URL, no leading slash), scalar arguments as query parameters of the
 * names given here, map arguments as their keys in the query string. BasicParamsInterceptor adds
 * deviceVersion, deviceType and appType to every request. Each answer is the BaseModel envelope.
 */
public interface ApiService {

    // 登录、注册、资料
    @GET("getCaptcha")
    Observable<BaseModel<String>> getCaptcha(@Query("phone") String phone);

    /**
     * The caller's map supplies every key, and the interface checks none of them; a null value in
     * a QueryMap makes Retrofit throw.
     */
    @GET("getDoctorUser")
    Observable<BaseModel<DoctorInfo>> getDoctorUser(@QueryMap Map<String, String> map);

    @GET("getCunDoctorComplete")
    Observable<BaseModel<DoctorInfo>> getCunDoctorComplete(@QueryMap Map<String, String> map);

    @GET("getDoctorComplete")
    Observable<BaseModel<DoctorInfo>> getDoctorComplete(@QueryMap Map<String, String> map);

    /**
     * The int type is sent as its decimal text, and the response has no typed payload.
     */
    @GET("qualiCheck")
    Observable<BaseModel> qualiCheck(@Query("doctorId") String doctorId, @Query("type") int type);

    @GET("getDoctorInfo")
    Observable<BaseModel<DoctorInfo>> getDoctorInfo(@Query("doctorId") String doctorId);

    @GET("getupdateDoct")
    Observable<BaseModel<DoctorInfo>> getupdateDoct(@QueryMap Map<String, String> map);

    @GET("changePhone")
    Observable<BaseModel<DoctorInfo>> changePhone(@QueryMap Map<String, String> map);

    /**
     * This call changes state yet is sent as a GET carrying only the doctor id.
     */
    @GET("removeAccount")
    Observable<BaseModel> removeAccount(@Query("doctorId") String doctorId);

    // 接诊状态
    @GET("getChangeStatus")
    Observable<BaseModel> getChangeStatus(@Query("doctorId") String doctorId, @Query("status") int status);

    /**
     * The status comes back as a boxed Integer, so data can be null and must be checked before
     * unboxing.
     */
    @GET("getDoctorStatus")
    Observable<BaseModel<Integer>> getDoctorStatus(@Query("doctorId") String doctorId);

    @GET("getDoctorAllotStatus")
    Observable<BaseModel<Integer>> getDoctorAllotStatus(@Query("doctorId") String doctorId);

    // 字典
    @GET("getLocationList")
    Observable<BaseModel<List<Area>>> getLocationList();

    /**
     * This returns a single HospitalListV, not a list, unlike the other dictionary calls.
     */
    @GET("getAreaHospitalInfo")
    Observable<BaseModel<HospitalListV>> getAreaHospitalInfo();

    /**
     * Each DoctorDepart labels itself by name through toString, so the list can feed a wheel
     * picker directly.
     */
    @GET("getDepartList")
    Observable<BaseModel<List<DoctorDepart>>> getDepartList();

    @GET("getRankList")
    Observable<BaseModel<List<DoctorRankV>>> getRankList();

    // 内容
    @GET("getBannerList")
    Observable<BaseModel<List<BannerList>>> getBannerList(@Query("position") String position, @Query("hospitalId") int hospitalId);

    /**
     * The caller's map supplies the paging and filter keys.
     */
    @GET("getArtList")
    Observable<BaseModel<List<ArticleList>>> getArtList(@QueryMap Map<String, String> map);

    /**
     * The result's deviceVersion is the newest versionCode, to compare with the installed one.
     */
    @GET("getVersionInfo")
    Observable<BaseModel<AppUpdate>> getVersionInfo();

    @GET("getAppConfig")
    Observable<BaseModel<AppConfigModel>> getAppConfig();

    // 患者列表、病历、留言
    @GET("getDoctorRecord")
    Observable<BaseModel<WzFollow>> getDoctorRecord(@QueryMap Map<String, String> map);

    /**
     * This call and its ForMore variant take the same map style but parse into different models.
     */
    @GET("getUserMedicalRecordDetail")
    Observable<BaseModel<UsersDetailModel>> getUserMedicalRecordDetail(@QueryMap Map<String, String> map);

    @GET("getUserMedicalRecordDetailForMore")
    Observable<BaseModel<RecordDoctorModel>> getUserMedicalRecordDetailForMore(@QueryMap Map<String, String> map);

    @GET("getLeaveMessageList")
    Observable<BaseModel<MissCallModel>> getLeaveMessageList(@QueryMap Map<String, String> map);

    /**
     * Even this write is a GET; Retrofit URL-encodes the message text into the query string, so
     * long messages make long URLs.
     */
    @GET("addLeaveMessage")
    Observable<BaseModel<Integer>> addLeaveMessage(@QueryMap Map<String, String> map);

    @GET("replyMissedCall")
    Observable<BaseModel> replyMissedCall(@Query("userId") String userId);

    // 视频问诊
    @GET("getIsInQueue")
    Observable<BaseModel<Boolean>> getIsInQueue(@Query("userId") String userId);

    /**
     * getRoomId returns a String, and removeRoomId takes a roomId String back.
     */
    @GET("getRoomId")
    Observable<BaseModel<String>> getRoomId(@Query("doctorId") String doctorId);

    @GET("removeRoomId")
    Observable<BaseModel<Boolean>> removeRoomId(@Query("roomId") String roomId);

    /**
     * startInquiry and endInquiry take the same two ids, and each answers with a boxed Boolean
     * that may be null.
     */
    @GET("startInquiry")
    Observable<BaseModel<Boolean>> startInquiry(@Query("userId") String userId, @Query("doctorId") String doctorId);

    @GET("endInquiry")
    Observable<BaseModel<Boolean>> endInquiry(@Query("userId") String userId, @Query("doctorId") String doctorId);

    @GET("startWriteRecord")
    Observable<BaseModel<Boolean>> startWriteRecord(@Query("userId") String userId, @Query("doctorId") String doctorId);

    @GET("getUserStatusInQueue")
    Observable<BaseModel<Integer>> getUserStatusInQueue(@Query("userId") String userId, @Query("doctorId") String doctorId);

    @GET("addMedicalRecordDoctor")
    Observable<BaseModel> addMedicalRecordDoctor(@QueryMap Map<String, String> map);

    @GET("getAdviceTemplateList")
    Observable<BaseModel<List<AdviceModel>>> getAdviceTemplateList(@Query("doctorId") String doctorId);

    /**
     * The advice text travels in the query string, where Retrofit URL-encodes it.
     */
    @GET("addAdviceTemplate")
    Observable<BaseModel> addAdviceTemplate(@Query("doctorId") String doctorId, @Query("advice") String advice);

    /**
     * Deletes by the template's int id, as AdviceModel carries it.
     */
    @GET("deleteAdviceTemplate")
    Observable<BaseModel> deleteAdviceTemplate(@Query("id") int id);

    // 评价、医生详情、会诊
    @GET("getCommList")
    Observable<BaseModel<List<CommentBean>>> getCommList(@QueryMap Map<String, String> map);

    @GET("getDoctDetail")
    Observable<BaseModel<DoctorInfo>> getDoctDetail(@QueryMap Map<String, String> map);

    /**
     * hospitalId is a String here while getBannerList takes an int; both end up as the same query
     * text.
     */
    @GET("getHospitalList")
    Observable<BaseModel<List<MultiHospital>>> getHospitalList(@Query("hospitalId") String hospitalId);

    @GET("getDepartAndDoctorList")
    Observable<BaseModel<List<Depart>>> getDepartAndDoctorList(@Query("hospitalId") String hospitalId);

    @GET("sendSMS")
    Observable<BaseModel> sendSMS(@Query("doctorId") String doctorId, @Query("toDoctorId") String invitedDoctorId,
                                  @Query("type") int type);
}
