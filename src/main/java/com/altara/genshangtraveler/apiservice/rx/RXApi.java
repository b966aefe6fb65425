/*
 * Declares the backend's HTTP endpoints as a Retrofit service: a Retrofit instance turns each
 * method into a request, and the decoded response bean comes back through an rx Observable. Nearly
 * every call ends with the same five query values, access_token, ver, client_id, timestamp and
 * sign, and callers must supply them on every call. GET calls put all inputs in the URL. POST
 * calls send a bean through Body, form fields, or only query values. Paths have no leading slash,
 * so Retrofit resolves them under the base URL's path, which must end in a slash.
 */
package com.altara.genshangtraveler.apiservice.rx;

import com.altara.genshangtraveler.bean.AccessToken;
import com.altara.genshangtraveler.bean.BaseResponse;
import com.altara.genshangtraveler.bean.DeviceMsg;
import com.altara.genshangtraveler.bean.LocationResponse;
import com.altara.genshangtraveler.bean.LoginIMMsg;
import com.altara.genshangtraveler.bean.Schedule;
import com.altara.genshangtraveler.bean.group.GroupRequest;
import com.altara.genshangtraveler.bean.group.TeamInfo;
import com.altara.genshangtraveler.bean.group.TeamList;
import com.altara.genshangtraveler.bean.group.TeamMemberDetail;
import com.altara.genshangtraveler.bean.group.TeamMemberList;
import com.altara.genshangtraveler.bean.group.UnreadAndUnconfirmedCount;
import com.altara.genshangtraveler.bean.group.UnreadAndUnconfirmedRequest;
import com.altara.genshangtraveler.bean.group.UserInfo2;
import com.altara.genshangtraveler.bean.house.RoomRequest;
import com.altara.genshangtraveler.bean.house.TeamRoomDetail;
import com.altara.genshangtraveler.bean.importantmessage.DestinationInfo;
import com.altara.genshangtraveler.bean.importantmessage.InformationResponse;
import com.altara.genshangtraveler.bean.importantmessage.LatestTeam;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeComfirmList;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeEntity;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeList;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeReplyEntity;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeReplyList;
import com.altara.genshangtraveler.bean.importantmessage.inform.RemindRequest;
import com.altara.genshangtraveler.bean.importantmessage.inform.TrafficInfo;
import com.altara.genshangtraveler.bean.importantmessage.notic.AnnouncementEntity;
import com.altara.genshangtraveler.bean.importantmessage.notic.AnnouncementList;
import com.altara.genshangtraveler.bean.more.Guide;
import com.altara.genshangtraveler.bean.more.TeamDetail;
import com.altara.genshangtraveler.bean.personalCenter.UserResponse;
import com.altara.genshangtraveler.bean.rollcall.CallResponse;
import com.altara.genshangtraveler.bean.update.LasterVerResponse;
import com.altara.genshangtraveler.bean.xchanger.NationDictionaryResponse;
import com.altara.genshangtraveler.bean.xchanger.YahooRateResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Returning rx.Observable requires an RxJava call adapter on the Retrofit instance. With that
 * adapter, a returned Observable sends its request only when it is subscribed, so holding one
 * without subscribing sends nothing.
 */
public interface RXApi {
    /**
     * Takes a marker for each of the three message kinds: notice, gather and announcement.
     * Retrofit skips null Query values, so a null marker is left out of the query string rather
     * than sent empty.
     */
    @GET("api/user/getInformationList")
    Observable<InformationResponse> getInformationList(@Query("lastNoticeId") String lastNoticeId,
                                             @Query("lastGather") String lastGather,
                                             @Query("lastAnnouncementId") String lastAnnouncementId,
                                             @Query("access_token") String accessToken,
                                             @Query("ver") String verion,
                                             @Query("client_id") String clientId,
                                             @Query("timestamp") String timestamp,
                                             @Query("sign") String sign);

    /**
     * Carries no user key besides the five common values, unlike getUserInfo2, which adds an
     * identifier.
     */
    @GET("api/user/getUserInfo")
    Observable<UserResponse> getUserInfo(@Query("access_token") String accessToken,
                                       @Query("ver") String verion, @Query("client_id") String clientId,
                                       @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * The Java parameter username goes out under the key identifier, so the query reads
     * identifier=value, not username=value.
     */
    @GET("api/user/getUserInfo2")
    Observable<UserInfo2> getUserInfo2(@Query("identifier") String username,
                                     @Query("access_token") String accessToken,
                                     @Query("ver") String verion, @Query("client_id") String clientId,
                                     @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Sends no access_token, so a caller needs no login result to build this request. The other
     * four common values are still required.
     */
    @GET("api/system/getLastestVerInfo")
    Observable<LasterVerResponse> getLastestVerInfo(@Query("deviceType") String deviceType,
                                                    @Query("module") String module,
                                                  @Query("ver") String verion, @Query("client_id") String clientId,
                                                  @Query("timestamp") String timestamp, @Query("sign") String sign);


    /**
     * The team id goes out under the plain key id, while the notice, gather and announcement lists
     * send their team under teamId. Keep the key that each method uses when adding calls.
     */
    @GET("api/team/getTeamInfo")
    Observable<TeamInfo> getTeamInfo(@Query("id") String teamId,
                                       @Query("access_token") String accessToken,
                                       @Query("ver") String verion, @Query("client_id") String clientId,
                                       @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Takes only the common values, as getUserInfo does, and decodes into a TeamList.
     */
    @GET("api/team/getTeamList")
    Observable<TeamList> getTeamList(@Query("access_token") String accessToken,
                                         @Query("ver") String verion, @Query("client_id") String clientId,
                                         @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Here access_token comes before id in the parameter list. Retrofit appends Query values in
     * parameter order, so the URL reads access_token=...&id=...&ver=... Both are Strings, so a
     * caller that swaps them still compiles but sends each value under the wrong key.
     */
    @GET("api/team/getTeamMemberList")
    Observable<TeamMemberList> getTeamMemberList(@Query("access_token") String accessToken,
                                                 @Query("id") String teamId,
                                   @Query("ver") String verion, @Query("client_id") String clientId,
                                   @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Looks up one member by memberId, the same key that the member-editing POST calls further
     * down take.
     */
    @GET("api/member/getTeamMemberDetail")
    Observable<TeamMemberDetail> getTeamMemberDetail(@Query("memberId") String memberId,
                                                     @Query("access_token") String accessToken,
                                                     @Query("ver") String verion, @Query("client_id") String clientId,
                                                     @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * markRead is an int and goes out as its decimal text, so 1 gives markRead=1. Being primitive,
     * it can never be dropped the way a null String is. getGatherList takes the same arguments and
     * decodes into the same NoticeList type.
     */
    @GET("api/notice/getNoticeList")
    Observable<NoticeList> getNoticeList(@Query("teamId") String teamId,
                                            @Query("markRead") int markRead,
                                            @Query("access_token") String accessToken,
                                            @Query("ver") String verion, @Query("client_id") String clientId,
                                            @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * id names the notice whose replies are listed. The result type NoticeReplyList is shared with
     * getGatherReplyList, so code reading the result can serve both.
     */
    @GET("api/notice/getNoticeReplyList")
    Observable<NoticeReplyList> getNoticeReplyList(@Query("id") String id,
                                         @Query("access_token") String accessToken,
                                         @Query("ver") String verion, @Query("client_id") String clientId,
                                         @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Mirrors getNoticeList for gathers, down to the NoticeList result type; only the path
     * differs.
     */
    @GET("api/gather/getGatherList")
    Observable<NoticeList> getGatherList(@Query("teamId") String teamId,
                                            @Query("markRead") int markRead,
                                            @Query("access_token") String accessToken,
                                            @Query("ver") String verion, @Query("client_id") String clientId,
                                            @Query("timestamp") String timestamp, @Query("sign") String sign);


    /**
     * Gather twin of getNoticeReplyList, with the same parameters and the same result type.
     */
    @GET("api/gather/getGatherReplyList")
    Observable<NoticeReplyList> getGatherReplyList(@Query("id") String id,
                                                   @Query("access_token") String accessToken,
                                                   @Query("ver") String verion, @Query("client_id") String clientId,
                                                   @Query("timestamp") String timestamp, @Query("sign") String sign);


    /**
     * Takes the same teamId and markRead pair as the notice and gather lists, but decodes into its
     * own AnnouncementList type.
     */
    @GET("api/announcement/getAnnouncementList")
    Observable<AnnouncementList> getAnnouncementList(@Query("teamId") String teamId,
                                            @Query("markRead") int markRead,
                                            @Query("access_token") String accessToken,
                                            @Query("ver") String verion, @Query("client_id") String clientId,
                                            @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Takes the notice id under the key id and shares the NoticeComfirmList result with
     * getGatherComfirmList. The path text is sent verbatim, so it must stay exactly as written.
     */
    @GET("api/notice/getNoticeComfirmList")
    Observable<NoticeComfirmList> getNoticeComfirmList(@Query("id") String id,
                                                       @Query("access_token") String accessToken,
                                                       @Query("ver") String verion, @Query("client_id") String clientId,
                                                       @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Gather twin of getNoticeComfirmList, with the same id key and the same result type.
     */
    @GET("api/gather/getGatherComfirmList")
    Observable<NoticeComfirmList> getGatherComfirmList(@Query("id") String id,
                                                       @Query("access_token") String accessToken,
                                                       @Query("ver") String verion, @Query("client_id") String clientId,
                                                       @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Takes no filter argument, only the five common values.
     */
    @GET("api/system/getAllNationDictionary")
    Observable<NationDictionaryResponse> getAllNationDictionary(@Query("access_token") String accessToken,
                                                    @Query("ver") String verion, @Query("client_id") String clientId,
                                                    @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Apart from its path and result type, this request is built exactly as getTeamInfo's is, with
     * the team under id.
     */
    @GET("api/team/getLatestTeam")
    Observable<LatestTeam> getLatestTeam(@Query("id") String id, @Query("access_token") String accessToken,
                                        @Query("ver") String verion, @Query("client_id") String clientId,
                                        @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Shares TeamRoomDetail and its argument list with getTeamRoomDetail; the two differ only in
     * path.
     */
    @GET("api/room/getPersonalRoomDetail")
    Observable<TeamRoomDetail> getPersonalRoomDetail(@Query("teamId") String teamId, @Query("access_token") String accessToken,
                                       @Query("ver") String verion, @Query("client_id") String clientId,
                                       @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Team-wide counterpart of getPersonalRoomDetail. addTeamRoomDetail further down posts
     * RoomRequest entries under the same room path prefix.
     */
    @GET("api/room/getTeamRoomDetail")
    Observable<TeamRoomDetail> getTeamRoomDetail(@Query("teamId") String teamId, @Query("access_token") String accessToken,
                                                     @Query("ver") String verion, @Query("client_id") String clientId,
                                                     @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * date goes out exactly as the caller's string, with no formatting applied here, so the caller
     * owns its format.
     */
    @GET("api/schedule/getTrafficInfo")
    Observable<TrafficInfo> getTrafficInfo(@Query("teamId") String teamId,
                                     @Query("date") String date,
                                     @Query("access_token") String accessToken, @Query("ver") String verion,
                                     @Query("client_id") String clientId,
                                     @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Beyond the common values, the schedule is requested by teamId alone.
     */
    @GET("api/schedule/getSchedule")
    Observable<Schedule> getSchedule(@Query("teamId") String teamId,
                                     @Query("access_token") String accessToken, @Query("ver") String verion,
                                     @Query("client_id") String clientId,
                                     @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * lat and lng are doubles written with their Java string form, so 31.2304 gives lat=31.2304.
     * Magnitudes below 0.001 switch to exponent form, so 0.0005 becomes 5.0E-4. Here lat comes
     * before lng.
     */
    @GET("api/schedule/getDestinationInfo")
    Observable<DestinationInfo> getDestinationInfo(@Query("teamId") String teamId, @Query("lat") double lat,@Query("lng") double lng,
                                             @Query("access_token") String accessToken,
                                             @Query("ver") String verion, @Query("client_id") String clientId,
                                             @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Decodes into the same CallResponse type that createCall emits, keyed by the call id under
     * id.
     */
    @GET("api/call/getCallDetailLsit")
    Observable<CallResponse> getCallDetailLsit(@Query("id") String id, @Query("access_token") String accessToken,
                                               @Query("ver") String verion, @Query("client_id") String clientId,
                                               @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * The List of Strings is the request body and is serialized by the registered converter. An
     * empty list is sent as it is, while a null list fails the call with an
     * IllegalArgumentException instead of sending a request.
     */
    @POST("api/user/calculationRates")
    Observable<YahooRateResponse> calculationRates(@Body List<String> list, @Query("access_token") String accessToken,
                                                   @Query("ver") String verion, @Query("client_id") String clientId,
                                                   @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * replyNotice posts the same NoticeReplyEntity shape, so only the path tells a gather reply
     * from a notice reply.
     */
    @POST("api/gather/replyGather")
    Observable<BaseResponse> replyGather(@Body NoticeReplyEntity noticeReplyEntity, @Query("access_token") String accessToken,
                                         @Query("ver") String verion, @Query("client_id") String clientId,
                                         @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Notice-side twin of replyGather. The reply travels in the body while the five common values
     * stay in the URL.
     */
    @POST("api/notice/replyNotice")
    Observable<BaseResponse> replyNotice(@Body NoticeReplyEntity noticeReplyEntity, @Query("access_token") String accessToken,
                                @Query("ver") String verion, @Query("client_id") String clientId,
                                @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * A POST with no body: noticeId and teamId go in the URL alongside the common values, and the
     * Java parameter id is sent as noticeId.
     */
    @POST("api/notice/comfirmNotice")
    Observable<BaseResponse> comfirmNotice(@Query("noticeId") String id, @Query("teamId") String teamId,
                                          @Query("access_token") String accessToken,
                                          @Query("ver") String verion, @Query("client_id") String clientId,
                                          @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * The gather id is sent under the key noticeId, the same key that comfirmNotice uses, together
     * with teamId; only the path differs between the two.
     */
    @POST("api/gather/comfirmGather")
    Observable<BaseResponse> comfirmGather(@Query("noticeId") String id, @Query("teamId") String teamId,
                                             @Query("access_token") String accessToken,
                                             @Query("ver") String verion, @Query("client_id") String clientId,
                                             @Query("timestamp") String timestamp, @Query("sign") String sign);


    /**
     * Posts a NoticeEntity body. addGather posts the same type to its own path.
     */
    @POST("api/notice/addNotice")
    Observable<BaseResponse> addNotice(@Body NoticeEntity noticeEntity, @Query("access_token") String accessToken,
                                       @Query("ver") String verion, @Query("client_id") String clientId,
                                       @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Same body type and parameter list as addNotice, aimed at the gather path.
     */
    @POST("api/gather/addGather")
    Observable<BaseResponse> addGather(@Body NoticeEntity noticeEntity, @Query("access_token") String accessToken,
                                       @Query("ver") String verion, @Query("client_id") String clientId,
                                       @Query("timestamp") String timestamp, @Query("sign") String sign);


    /**
     * Takes an AnnouncementEntity rather than the NoticeEntity used by addNotice and addGather,
     * matching the separate AnnouncementList type on the read side.
     */
    @POST("api/announcement/addAnnouncement")
    Observable<BaseResponse> addAnnouncement(@Body AnnouncementEntity announcementEntity, @Query("access_token") String accessToken,
                                       @Query("ver") String verion, @Query("client_id") String clientId,
                                       @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * This is the only call without the common query parameters. The Field annotation sets the
     * form key, not the Java parameter name, so pwd goes out as password. All five values travel
     * in the form-encoded request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Observable<AccessToken> doLogin(@Field("client_secret") String clientSecretKey,
                                   @Field("client_id") String clientId,
                                   @Field("grant_type") String grantType,
                                   @Field("username") String userName,
                                   @Field("password") String pwd);

    /**
     * Shares the GroupRequest body with modifyGroup, while deleteGroup takes only a groupId in the
     * URL.
     */
    @POST("api/group/addGroup")
    Observable<BaseResponse> addGroup(@Body GroupRequest groupRequest,
                                              @Query("access_token") String accessToken,
                                              @Query("ver") String verion, @Query("client_id") String clientId,
                                              @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Unlike most POSTs here, which answer with BaseResponse, this one decodes into LoginIMMsg.
     */
    @POST("api/user/updateUserDevice")
    Observable<LoginIMMsg> updateUserDevice(@Body DeviceMsg deviceMsg,
                                            @Query("access_token") String accessToken,
                                            @Query("ver") String verion, @Query("client_id") String clientId,
                                            @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Same GroupRequest body and parameters as addGroup, sent to the modify path.
     */
    @POST("api/group/modifyGroup")
    Observable<BaseResponse> modifyGroup(@Body GroupRequest groupRequest,
                                      @Query("access_token") String accessToken,
                                      @Query("ver") String verion, @Query("client_id") String clientId,
                                      @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * A POST with no body: the group to remove is named only by groupId in the query string.
     */
    @POST("api/group/deleteGroup")
    Observable<BaseResponse> deleteGroup(@Query("groupId") String groupId,
                                         @Query("access_token") String accessToken,
                                         @Query("ver") String verion, @Query("client_id") String clientId,
                                         @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * The whole room list is one Body, so many RoomRequest entries go out in a single request. A
     * null list fails the call before anything is sent.
     */
    @POST("api/room/addTeamRoomDetail")
    Observable<BaseResponse> addTeamRoomDetail(@Body List<RoomRequest> list,
                                             @Query("access_token") String accessToken,
                                             @Query("ver") String verion, @Query("client_id") String clientId,
                                             @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * FormUrlEncoded puts oldPassword and newPassword in the form body, while the common values
     * stay in the URL query. Retrofit requires at least one Field on a FormUrlEncoded method, and
     * these two meet that rule.
     */
    @FormUrlEncoded
    @POST("api/user/modifyPassword")
    Observable<BaseResponse> modifyPassword(@Field("oldPassword") String oldPassword,
                                            @Field("newPassword") String newPassword,
                                       @Query("access_token") String accessToken,
                                       @Query("ver") String verion, @Query("client_id") String clientId,
                                       @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Mixes locations: password travels in the form body, but code is a Query value and so appears
     * in the URL. Retrofit skips null Field values, so a null password would leave the form body
     * with no field.
     */
    @FormUrlEncoded
    @POST("api/user/setPassword")
    Observable<BaseResponse> setPassword(@Field("password") String password,
                                         @Query("code") String code,
                                         @Query("access_token") String accessToken,
                                         @Query("ver") String verion, @Query("client_id") String clientId,
                                         @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Although this call only fetches counts, it is a POST whose input is an
     * UnreadAndUnconfirmedRequest sent as the body.
     */
    @POST("api/user/getUnreadAndUnconfirmedCount")
    Observable<UnreadAndUnconfirmedCount> getUnreadAndUnconfirmedCount(@Body UnreadAndUnconfirmedRequest list,
                                                     @Query("access_token") String accessToken,
                                                     @Query("ver") String verion, @Query("client_id") String clientId,
                                                     @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * lng comes before lat here, the reverse of getDestinationInfo. Both are doubles, so a call
     * with the two swapped still compiles and sends each value under the wrong key.
     */
    @POST("api/location/submitLocation")
    Observable<LocationResponse> submitLocation(@Query("lng") double lng,
                                                @Query("lat") double lat,
                                                @Query("flag") String flag,
                                       @Query("access_token") String accessToken,
                                       @Query("ver") String verion, @Query("client_id") String clientId,
                                       @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Parameters run teamId, lng, lat. The CallResponse result has the same type that
     * getCallDetailLsit returns, and finishCall later takes a call id.
     */
    @POST("api/call/createCall")
    Observable<CallResponse> createCall(@Query("teamId") String teamId, @Query("lng") double lng,
                                        @Query("lat") double lat,
                                        @Query("access_token") String accessToken,
                                        @Query("ver") String verion, @Query("client_id") String clientId,
                                        @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * A POST with no body that names the call to end by its id.
     */
    @POST("api/call/finishCall")
    Observable<BaseResponse> finishCall(@Query("id") String id,
                                        @Query("access_token") String accessToken,
                                        @Query("ver") String verion, @Query("client_id") String clientId,
                                        @Query("timestamp") String timestamp, @Query("sign") String sign);


    /**
     * isAdmin is an int written as its decimal text, so 1 gives isAdmin=1. Which values are
     * accepted is not fixed here.
     */
    @POST("api/member/setAdministrator")
    Observable<BaseResponse> setAdministrator(@Query("memberId") String memberId,
                                              @Query("isAdmin") int isAdmin,
                                       @Query("access_token") String accessToken,
                                       @Query("ver") String verion, @Query("client_id") String clientId,
                                       @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * phone is a plain String placed in the URL, and no format check happens before the request is
     * built.
     */
    @POST("api/user/sendInvitationMessage")
    Observable<BaseResponse> sendInvitationMessage(@Query("memberId") String memberId,
                                                   @Query("phone") String phone,
                                                   @Query("access_token") String accessToken,
                                                   @Query("ver") String verion, @Query("client_id") String clientId,
                                                   @Query("timestamp") String timestamp, @Query("sign") String sign);


    /**
     * Takes the same memberId and phone pair as sendInvitationMessage, under the member path.
     */
    @POST("api/member/addMarkPhone")
    Observable<BaseResponse> addMarkPhone(@Query("memberId") String memberId,
                                          @Query("phone") String phone,
                                       @Query("access_token") String accessToken,
                                       @Query("ver") String verion, @Query("client_id") String clientId,
                                       @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Takes only memberId, with no phone value, unlike addMarkPhone.
     */
    @POST("api/member/deleteMarkPhone")
    Observable<BaseResponse> deleteMarkPhone(@Query("memberId") String memberId,
                                          @Query("access_token") String accessToken,
                                          @Query("ver") String verion, @Query("client_id") String clientId,
                                          @Query("timestamp") String timestamp, @Query("sign") String sign);
    /**
     * status is an int sent as decimal text. The common sign value stays the last query key, after
     * cdid and status.
     */
    @POST("api/call/setSign")
    Observable<BaseResponse> setSign(@Query("cdid") String cdid, @Query("status") int status,
                                     @Query("access_token") String accessToken,
                                     @Query("ver") String verion, @Query("client_id") String clientId,
                                     @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * The Java name differs from the path: teamEntity requests api/team/getTeamDetail and decodes
     * a TeamDetail.
     */
    @GET("api/team/getTeamDetail")
    Observable<TeamDetail> teamEntity(
                                @Query("id") String id,
                                @Query("access_token") String accessToken,
                                @Query("ver") String verion, @Query("client_id") String clientId,
                                @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Sends no access_token, like getLastestVerInfo, so it can be built before any login. The
     * other four common values remain.
     */
    @POST("api/system/sendValidCode")
    Observable<BaseResponse> sendValidCode(@Query("phone") String phone,
                                             @Query("ver") String verion, @Query("client_id") String clientId,
                                             @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * The Body sits between timestamp and sign in the parameter list. That does not put it in the
     * URL, and sign is still the last query key, because Query values follow parameter order.
     */
    @POST("api/team/addGuide")
    Observable<BaseResponse> addGuide(@Query("access_token") String accessToken,
                                      @Query("ver") String verion, @Query("client_id") String clientId,
                                      @Query("timestamp") String timestamp, @Body Guide guide, @Query("sign") String sign);

    /**
     * Posts the same RemindRequest shape that remindAgainNotic does; only the path separates a
     * gather reminder from a notice reminder.
     */
    @POST("api/gather/remindAgain")
    Observable<BaseResponse> remindAgainGather(@Body RemindRequest remindRequest,@Query("access_token") String accessToken, @Query("ver") String verion,
                                               @Query("client_id") String clientId,
                                               @Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Notice-side twin of remindAgainGather, with the same body type and the same query values.
     */
    @POST("api/notice/remindAgain")
    Observable<BaseResponse> remindAgainNotic(@Body RemindRequest remindRequest, @Query("access_token") String accessToken, @Query("ver") String verion,
                                               @Query("client_id") String clientId,
                                               @Query("timestamp") String timestamp, @Query("sign") String sign);
}
