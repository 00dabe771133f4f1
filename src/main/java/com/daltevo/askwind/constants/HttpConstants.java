/*
 * Holds the app's server addresses as string constants: a few absolute base URLs, several complete
 * web-page URLs, and a large set of relative endpoint paths that networking code joins to one of
 * the bases. The class has no methods and no state beyond these fields. Every field is a public
 * static final String literal, so the compiler inlines each value into the classes that read it,
 * and a changed value reaches them only after they are recompiled. Paths come in two forms, with
 * and without a leading slash, and a few carry a %d placeholder or end in id= for a
 * caller-supplied number.
 */
package com.daltevo.askwind.constants;

/**
 * Only static constants live here, so callers read the fields directly through the class name, as
 * in HttpConstants.DOMAIN, without creating an instance.
 */
public class HttpConstants {

    /**
     * Absolute base ending in a slash, so a relative path appends cleanly: DOMAIN_V1 +
     * PATH_SEND_SMS gives the host root followed by sms/send.
     */
    public static final String DOMAIN_V1 = "http://api.clinic-app.example/";
    /**
     * Holds exactly the same text as DOMAIN_V1, but the two are separate constants, so editing one
     * leaves code that reads the other on the old value.
     */
    public static final String DOMAIN_CHAT = "http://api.clinic-app.example/";
    /**
     * Differs from DOMAIN_V1 only by the trailing v2/ segment. A path that already begins with
     * v2/, such as PATH_AUDIO_AUTH_INFO, would end up under v2/v2/ if joined to this base instead
     * of DOMAIN_V1.
     */
    public static final String DOMAIN = "http://api.clinic-app.example/v2/";
    /**
     * Relative paths from here on carry no host and, in this block, no leading slash; they become
     * a request URL only when a caller joins them to a base above, and the choice of base is made
     * by that caller, not here.
     */
    public static final String PATH_SEND_SMS = "sms/send";
    /**
     * Shares the sms/ prefix with PATH_SEND_SMS and PATH_SEND_CODE, and is a different string from
     * LOGIN and USERLOGINORREGISTER further down, so the login-named constants are not
     * interchangeable.
     */
    public static final String PATH_LOGIN = "sms/login";
    /**
     * Distinct from PATH_USER_IMAGE, USERUSERIMAGE, UPDATEIMAGE and UPDATEIMAGEDOCTOR; each is its
     * own literal, so changing one does not carry over to the others.
     */
    public static final String PATH_UPLOAD_IMAGE = "upload/image";

    /**
     * Despite the V2 suffix, this value has no v2 segment, while PATH_AUDIO_AUTH_INFO below does;
     * the suffix in a name does not tell which version a path targets, so read the value.
     */
    public static final String PATH_AUDIO_AUTH_INFO_V2 = "api/oss/auth";
    /**
     * Carries its own v2/ prefix, so joined to DOMAIN_V1 it already lands under v2/ without
     * needing DOMAIN.
     */
    public static final String PATH_AUDIO_AUTH_INFO = "v2/audio/upload";
    /**
     * A single segment with no prefix, so it resolves directly under whichever base it is joined
     * to.
     */
    public static final String PATH_API_LOGOUT = "logout";
    /**
     * Pairs by name with PATH_DISEASE_LIST_ADD, but that one lives under api/user/follow/, so the
     * two reach unrelated paths.
     */
    public static final String PATH_DISEASE_LIST = "user/disease";
    /**
     * Each user/ field is a complete path on its own, not a suffix meant to be combined with
     * another constant.
     */
    public static final String PATH_USER_INFO = "user/info";

    public static final String PATH_USER_TITLE = "user/title";
    public static final String PATH_USER_SKILLS = "user/skills";
    public static final String PATH_USER_DEPT = "user/dept";
    public static final String PATH_USER_NAME = "user/name";

    /**
     * Same user/ family as above; these three plain segments have no leading slash, unlike the
     * /user/ constants further down.
     */
    public static final String PATH_USER_CONFIG = "user/config";
    public static final String PATH_USER_IMAGE = "user/image";
    public static final String PATH_USER_HOSPITAL = "user/hospital";

    /**
     * The four area/ constants step from provinces down to hospitals. The address/ and hospital/
     * constants further down form separate path families with similar names, each with its own
     * literal strings.
     */
    public static final String PATH_LIST_PROVINCE = "area/provinces";
    public static final String PATH_LIST_CITY = "area/cites";
    public static final String PATH_LIST_AREA = "area/areas";
    public static final String PATH_LIST_HOSPITAL = "area/hospitals";

    /**
     * Both calendar paths sit under schedules/, while DOCTORCONTROLLERQUERYCALENDAR and
     * DOCTORCONTROLLERSAVECALENDAR below are separate paths under /doctorController/.
     */
    public static final String PATH_CALENDAR_GET = "schedules/query";
    public static final String PATH_CALENDAR_SET = "schedules/update";
    /**
     * A format template, not a finished path: the %d must be filled with an integer through
     * String.format before joining, e.g. String.format(PATH_QUESTION_DETAIL, 42) gives
     * api/audiomaterial/42/detail. A String argument makes String.format throw
     * IllegalFormatConversionException, no argument throws MissingFormatArgumentException, and
     * sending the raw template leaves the literal %d in the URL.
     */
    public static final String PATH_QUESTION_DETAIL = "api/audiomaterial/%d/detail";
    /**
     * Third sms/ path, separate from the user/code constant CODE further down.
     */
    public static final String PATH_SEND_CODE = "sms/code";
    /**
     * Differs from QUERYUSERCERT, which is a bare single segment with no prefix at all.
     */
    public static final String PATH_USER_CERT = "user/cert";
    /**
     * Shares the asso/ prefix with ASSOQUERYASSOLIST below; the two share only that prefix.
     */
    public static final String PATH_TEAM_LIST = "asso/hospitals";

    /**
     * Start of the materials/ family; PATH_HOME_MESSAGES below is the bare materials segment with
     * nothing after it.
     */
    public static final String PATH_MATERIALS = "materials/tags";
    /**
     * The only constant here in mixed case rather than upper case; code refers to it by this exact
     * spelling, and its value belongs to the materials/ family.
     */
    public static final String SrarchNews = "materials/lists";
    /**
     * Relative API path; the two URL_ constants just below are complete page URLs and are not
     * joined to a base.
     */
    public static final String PATH_USER_FOLLOWED = "api/follow/list";
    /**
     * Compare USERCOLLECTION (user/collection) and the /api/material/collection/ group; each
     * collection-related constant points at a different path.
     */
    public static final String PATH_QUERY_COLLECTION = "materials/collection";
    public static final String PATH_DISEASE_LIST_ADD = "api/user/follow/disease";
    /**
     * A complete URL that ends in id=, so the caller appends the identifier by plain
     * concatenation, e.g. URL_FOLLOWED + 15 ends in myfollow?id=15. It already includes the host,
     * so prefixing it with a base URL would produce a broken address.
     */
    public static final String URL_FOLLOWED = "http://m.clinic-app.example/myfollow?id=";
    /**
     * Filled the same way as URL_FOLLOWED: URL_FANS + 15 ends in myfans?id=15.
     */
    public static final String URL_FANS ="http://m.clinic-app.example/myfans?id=";
    /**
     * Lives under api/audiomaterial/ like PATH_QUESTION_DETAIL, but needs no formatting because it
     * has no placeholder.
     */
    public static final String PATH_QUESTION_SAVE = "api/audiomaterial/save";

    /**
     * Sibling of PATH_MATERIALS under materials/; USERTAGGED below uses the same last segment
     * under user/ instead.
     */
    public static final String PATH_MATERIALS_TAGGED = "materials/tagged";
    /**
     * Bare single segments, so these two resolve directly under the chosen base.
     */
    public static final String PATH_HOME_BANNER = "banners";
    public static final String PATH_HOME_MESSAGES = "materials";
    /**
     * One of three api/ paths here whose segments are spelled out as words separated by slashes;
     * all are plain text with no placeholder.
     */
    public static final String PATH_DOCTOR_QUESTION_LIST = "api/audiomaterial/list/page/filter";
    public static final String PATH_USER_QUESTION_LIST = "api/user/question/list/by/page";
    public static final String PATH_USER_VIEW = "api/user/view/doctor";

    /**
     * Despite the URL_ prefix, this is a relative path like the PATH_ constants and needs a base
     * joined in front, unlike URL_ASK_QUESTION just below.
     */
    public static final String URL_DOCTOR_COMMENT_LIST = "materials/list/materials/by/author";
    /**
     * Complete page URL used as is, with no query part to fill.
     */
    public static final String URL_ASK_QUESTION = "http://m.clinic-app.example/question";
    /**
     * Template with a %d query value, filled by String.format: String.format(URL_QUESTION_DETAIL,
     * 7) ends in detail/question?id=7. Unlike URL_FOLLOWED, concatenating an id here would leave
     * the %d in the string, so the two id-style URLs are filled in different ways.
     */
    public static final String URL_QUESTION_DETAIL = "http://m.clinic-app.example/detail/question?id=%d";

    /**
     * The page URLs in this class spell out their host in full rather than building on this
     * constant, so editing this value leaves them unchanged.
     */
    public static final String DOMAIN_WAP = "http://m.clinic-app.example/";
    /**
     * Filled by appending the doctor id, e.g. DETAIL_DOCTOR + 3 ends in detail/doctor?id=3.
     */
    public static final String DETAIL_DOCTOR = "http://m.clinic-app.example/detail/doctor?id=";

    //个人中心问诊数
    public static final String USERGETTYPE = "/user/getType";
    //切换账号
    public static final String SENDSMSLOGINCODE  = "user/sendsmslogincode";
    //确认切换
    public static final String LOGINCODE  = "user/logincode";

    /**
     * From here on, paths come both with and without a leading slash. Joining a slashed path to a
     * base that already ends in a slash by plain concatenation yields a doubled slash, so code
     * combining them has to handle both forms. This value repeats user twice, which keeps it
     * distinct from PATH_USER_IMAGE.
     */
    public static final String USERUSERIMAGE = "/user/user/image";

    //个人设置
    public static final String LABEL = "/user/label";
    /**
     * Sibling of LABEL under /user/; both start with a slash.
     */
    public static final String DRUGLABEL = "/user/drugLabel";
    //消息中心
    public static final String GETMESSAGE = "user/getMessage";
    /**
     * Has a leading slash, while GETREADLABELBYDOCTORID and USERSAVEREADLABEL, which share the
     * readlabel wording, have none.
     */
    public static final String GETREADLABEL = "/user/getReadlabel";
    /**
     * Plain user/ path with no slash, unlike GETREADLABEL right above it.
     */
    public static final String GETSCANCODE = "user/getScanCode";
    /**
     * Only constant under picture/; nothing else here shares that prefix.
     */
    public static final String PICTUREUPDATEPICTUREURL = "picture/updatePictureUrl";
    /**
     * The bank/ constants below are separate money-related paths; this one sits under user/.
     */
    public static final String SETMONEY = "user/setmoney";

    //获取问诊列表
    public static final String GETORDERS = "order/getOrders";

    //获取处方列表
    public static final String GETPRESCRIPTIONORDERS = "/order/getPrescriptionOrders";
    /**
     * This order/ pair has no leading slash, unlike GETPRESCRIPTIONORDERS just above.
     */
    public static final String GETSERVICEMONEYBYORDER = "order/getServiceMoneyByOrder";
    public static final String GETPRESCRIPTIONMONEYBYORDER = "order/getPrescriptionMoneyByOrder";
    //门诊订单选择药品
    public static final String GETDRUG = "/drug/getDrug1";
    //保存病例
    public static final String SAVEPATIENTCASE = "/order/savePatientCase";
    //聊天信息
    public static final String ORDERGETMESSAGE = "order/getMessage";
    /**
     * No leading slash, unlike the related /user/getReadlabel in GETREADLABEL.
     */
    public static final String GETREADLABELBYDOCTORID = "user/getReadlabelByDoctorId";
    //获取个人信息
    public static final String GETPATIENTBYCHATID = "/user/getPatientByChatId";
    //获取主题信息
    public static final String VIEWCONTENT = "/api/meterial/view/content";

    /**
     * These three share /api/material/collection/; VIEWCONTENT above uses a different second
     * segment, so it does not belong to this group.
     */
    public static final String ISCOLLECTED = "/api/material/collection/isCollected";

    /**
     * Create and delete differ only in the last segment, so a typo there would silently hit the
     * other action.
     */
    public static final String COLLECTIONCREATE = "/api/material/collection/create";

    /**
     * Last of the collection trio, same prefix and leading slash as the other two.
     */
    public static final String COLLECTIONDELETE = "/api/material/collection/delete";

    //修改个人信息
    public static final String UPDATEIMAGEDOCTOR = "/doctorController/updateImageDoctor";
    //查询电话医生设置信息
    public static final String DOCTORCONTROLLERQUERYPHONEDOCTOR = "/doctorController/queryPhoneDoctor";
    //查询视频医生设置信息
    public static final String DOCTORCONTROLLERQUERYVIDEODOCTOR = "doctorController/queryVideoDoctor";
    //保存设置信息
    public static final String DOCTORCONTROLLERUPDATEPRESCRIPTIONDOCTOR = "/doctorController/updatePrescriptionDoctor";
    //保存设置信息
    public static final String DOCTORCONTROLLERUPDATEPHONEDOCTOR = "/doctorController/updatePhoneDoctor";
    //保存设置信息
    public static final String DOCTORCONTROLLERUPDATEVIDEODOCTOR = "doctorController/updateVideoDoctor";
    //查询处方审核
    public static final String QUERYSETUPPRESCRIPTION = "/doctorController/querySetupPrescription";
    //保存常用医嘱
    public static final String PRESCRIPTIONSAVECOMMONADVICE = "/Prescription/saveCommonAdvice";
    //常用医嘱列表
    public static final String PRESCRIPTIONQUERYCOMMONADVICE = "/Prescription/queryCommonAdvice";
    //删除常用医嘱
    public static final String PRESCRIPTIONDELETECOMMONADVICE = "/Prescription/deleteCommonAdvice";

    /**
     * The doctorOrderProfit/ pair has no leading slash, while the income queries below sit under
     * /Prescription/ and /consultingOrder/ with one.
     */
    public static final String DOCTORORDERPROFITDOCTORPRESCRIPTIONORDERPROFIT = "doctorOrderProfit/doctorPrescriptionOrderProfit";
    //“图文收入”详情
    public static final String DOCTORORDERPROFITDOCTORCONSULTINGORDERPROFIT = "doctorOrderProfit/doctorConsultingOrderProfit";
    //“药品收入”详情
    public static final String PRESCRIPTIONQUERYDRUGINCOME = "/Prescription/queryDrugIncome";

    /**
     * Leading slash and consultingOrder/ prefix, matching CONSULTINGORDERCALLTELEPHONE but not
     * CONSULTINGORDERGETCONSULTINGORDERPATIENTINFO.
     */
    public static final String CONSULTINGORDERQUERYCONSULTINGINCOME = "/consultingOrder/queryConsultingIncome";
    //查询康复建议
    public static final String PRESCRIPTIONQUERYADVICEDATE = "/Prescription/queryAdviceDate";
    //查询药品信息
    public static final String DRUGMODULARGETGRAMMAGE = "/DrugModular/getGrammage";


    //修改审核结果
    public static final String SETUPPRESCRIPT = "/doctorController/setupPrescript";
    //设置代煎
    public static final String SETUPDECOCTING = "/doctorController/setupDecocting";
    //查询快递信息
    public static final String PRESCRIPTIONQUERYEXPRESS = "Prescription/queryExpress";

    //查询医生电话医生问诊列表
    public static final String DOCTORCONTROLLERQUERYPATIENTCONSULTING = "/doctorController/queryPatientConsulting";
    //查询患者信息
    public static final String CONSULTINGORDERGETCONSULTINGORDERPATIENTINFO = "consultingOrder/getConsultingOrderPatientInfo";
    //呼叫电话医生
    public static final String CONSULTINGORDERCALLTELEPHONE = "/consultingOrder/callTelephone";
    //查询医生信息
    public static final String DOCTORCONTROLLERQUERYDOCTORPATIENTINFO = "/doctorController/queryDoctorPatientInfo";

    //日历查询
    public static final String DOCTORCONTROLLERQUERYCALENDAR = "/doctorController/queryCalendar";
    //日历保存
    public static final String DOCTORCONTROLLERSAVECALENDAR = "/doctorController/saveCalendar";
    //保存医生手机号
    public static final String DOCTORCONTROLLERSAVEDOCTORMOBILE = "/doctorController/saveDoctorMobile";
    //修改图文咨询状态
    public static final String DOCTORCONTROLLERIMAGESTATUS = "/doctorController/imageStatus";
    //查询处方状态
    public static final String DOCTORCONTROLLERPRESCRIPTIONSTATUS = "/doctorController/prescriptionStatus";
    //修改处方状态
    public static final String DOCTORCONTROLLERCOMMONLYSTATUS = "/doctorController/commonlyStatus";

    //查询图文短信状态
    public static final String DOCTORCONTROLLERDOCTORSMSSTATUS = "/doctorController/doctorSmsStatus";
    //修改图文短信状态
    public static final String DOCTORCONTROLLERUPDATEDOCTORSMS = "/doctorController/updateDoctorSms";
    //修改处方状态
    public static final String DOCTORCONTROLLERUPDATECOMMONLYDOCTOR = "/doctorController/updateCommonlyDoctor";
    //查询出诊量
    public static final String DOCTORCONTROLLERHITSDATA = "/doctorController/hitsData";
    //查询挂号量
    public static final String DOCTORCONTROLLERSCANDATA = "/doctorController/scanData";
    //查询感谢信息
    public static final String DOCTORCONTROLLERQUERYTHANKINFO = "/doctorController/queryThankInfo";
    //查询感谢信息
    public static final String DOCTORCONTROLLERQUERYTHANKLIST = "/doctorController/queryThankList";

    //查询患者是否列入黑名单
    public static final String DOCTORCONTROLLERISBLOCKPATIENT = "/doctorController/isBlockPatient";
    //加入黑名单
    public static final String DOCTORCONTROLLERDOCTORBLOCKPATIENT = "/doctorController/doctorBlockPatient";
    //移除黑名单
    public static final String DOCTORCONTROLLERRELIEVEBLOCKPATIENT = "/doctorController/relieveBlockPatient";

    //获取药品信息流量
    public static final String DOCTORCONTROLLERGETGRAMMAGE = "/doctorController/getGrammage";

    //保存药品信息流量
    public static final String DOCTORCONTROLLERSAVEGRAMMAGE = "/doctorController/saveGrammage";

    //医生端入口小程序
    public static final String DOCTORCONTROLLERENTERWXAPPLET = "/doctorController/enterWxapplet";

    //入驻公告
    public static final String DOCTORCONTROLLERAGREEMENTSIGNATURE = "doctorController/agreementSignature";

    //查询售后随访通知
    public static final String DOCTORCONTROLLERFOLLOWUPNOTICE = "/doctorController/followupNotice";
    //更新售后随访通知
    public static final String DOCTORCONTROLLERINSERTORUPDATENOTES = "/doctorController/insertOrUpdateNotes";

    //查询电话医生问诊信息
    public static final String DOCTORCONTROLLERQUERYCONSULTINGLIST = "/doctorController/queryConsultingList";
    //查询问诊列表
    public static final String NEWGETCONSULTINGORDERS = "order/newGetConsultingOrders";
    //快捷回复排序
    public static final String DOCTORFASTREPLYSORTING = "/newApi/doctorFastReply/sorting";
    //查询处方列表
    public static final String NEWGETPRESCRIPTIONORDERS = "order/newGetPrescriptionOrders";
    //提现申请
    public static final String NEWCASHWITHDRAWAL = "link/newCashWithdrawal";

    //获取广告列表
    public static final String NEWAPIADVERTISING = "new/api/advertising/list";
    //删除fastreply
    public static final String NEWAPIDOCTORFASTREPLYDELETE = "newApi/doctorFastReply/delete";
    //保存fastreply
    public static final String NEWAPIDOCTORFASTREPLYINSERT = "newApi/doctorFastReply/insert";
    //fastreply列表
    public static final String NEWAPIDOCTORFASTREPLYPAGELIST = "newApi/doctorFastReply/pageList";
    //修改fastreply
    public static final String NEWAPIDOCTORFASTREPLYUPDATE = "newApi/doctorFastReply/update";

    //查询我的评论列表
    public static final String MEDICALINFOCOMMENTSMYPAGELIST = "medical/info/comments/myPageList";
    //发表评论
    public static final String MEDICALINFOCOMMENTSINSERT = "medical/info/comments/insert";
    //删除评论
    public static final String MEDICALINFOCOMMENTSDELETE = "medical/info/comments/delete";
    //查询DICTIONARY
    public static final String MEDICALINFODICTIONARYTYPE = "medical/info/dictionaryType";
    //查询医学资讯列表
    public static final String MEDICALINFOPAGELIST = "medical/info/pageList";
    //查询个人医学资讯列表
    public static final String MEDICALINFOMYPAGELIST = "medical/info/myPageList";
    //删除个人医学资讯
    public static final String MEDICALINFODELETE = "medical/info/delete";

    //查询获取公告信息
    public static final String NOTICEGETNOTICE = "notice/getNotice";

    //查询分类
    public static final String MATERIALKEYWORDSGETKEYWORDS = "/materialKeywords/getKeywords";

    //查询好评率
    public static final String COMMENTSCONTROLLERGETFAVORABLERATE = "/commentsController/getFavorableRate";
    //查询评价
    public static final String COMMENTSCONTROLLERGETCOMMENTS = "commentsController/getComments";

    //获取口述病例
    public static final String GETPATIENTCASEBYID = "/order/getPatientCaseById";

    //保存入口病例
    public static final String UPDATEPATIENTCASEBYID = "/order/updatePatientCaseById";

    //工作台提现历史
    public static final String GETCASHWITHDRAWALLIST = "bank/getCashWithdrawalList";
    //查询问卷
    public static final String QUERYQUESTIONNAIRE = "questionnaire/queryQuestionnaire";

    //获取针刀价格
    public static final String NEEDLEKNIFEGETPRICE = "/needleKnife/getPrice";

    //获取默认问卷
    public static final String DEFAULTQUESTIONNAIRE = "questionnaire/defaultQuestionnaire";

    //患者列表
    public static final String DOCTORCONTROLLERPATIENTLIST = "/doctorController/patientList";

    //供应商提现
    public static final String BANKLIST = "/bank/list";
    //供应商金额
    public static final String BANKGETTAXMONEY = "/bank/getTaxMoneyNew";

    //供应商公告
    public static final String ANNOUNCEMENTLIST = "announcement/announcementList";
    //供应商公告
    public static final String ANNOUNCEMENTUPDATEANNOUNCEMENT = "announcement/updateAnnouncement";
    //供应商公告
    public static final String ANNOUNCEMENTUPDATE = "announcement/update";
    //供应商公告
    public static final String ANNOUNCEMENTDELETE = "announcement/delete";
    //供应商公告
    public static final String ANNOUNCEMENTINSERT = "announcement/insert";
    //供应商公告
    public static final String ANNOUNCEMENTINSERTANNOUNCEMENT = "announcement/insertAnnouncement";


    //筛选是首页还是单位
    public static final String HOSPITALS = "hospital/hospitals";
    //根据上级区域查询子区域位置信息
    public static final String ADDRESSGETPROVINCE = "address/getProvince";
    //查询城市
    public static final String ADDRESSGETCITY = "address/getCity";
    //查询区
    public static final String ADDRESSGETAREA = "address/getArea";
    //查询区
    public static final String GETAREA = "hospital/getArea";
    //查询医院
    public static final String GETHOSPITAL = "hospital/getHospital";
    //查询城市
    public static final String GETCITY = "hospital/getCity";
    //查询省
    public static final String PROVICE = "hospital/provice";
    //查询省
    public static final String GETPROVINCE = "hospital/getProvince";
    //获取单位公告列表
    public static final String ANNOUNCEMENTDOCTORLIST = "announcement/doctorList";
    //获取单位公告详情
    public static final String ANNOUNCEMENTAPP = "/announcement/app";
    //保存默认公告
    public static final String ANNOUNCEMENTUPDATEISDEFAULT = "announcement/updateIsDefault";
    //登录或注册
    public static final String USERLOGINORREGISTER = "user/loginOrRegister";

    //查询会话信息
    public static final String LINKGETSESSIONINFO = "/link/getSessionInfo";
    //修改消息已读状态
    public static final String MARKREADCHATRECORD = "/link/markReadChatRecord";
    //查询消息
    public static final String LINKGETRECENTMESSAGE = "/link/getRecentMessage";
    //批量查询消息
    public static final String GETMESSAGEBYIDS = "/link/getMessageByIds";
    //发送消息
    public static final String LINKSENDMESSAGE = "/link/sendMessage";

    //查询问诊时间
    public static final String GETCANCELTIME = "/user/getCancelTime";


    //审核问卷
    public static final String QUERYBUTTONSTATUS = "questionnaire/queryButtonStatus";

    /**
     * The questionnaire/ paths here have no leading slash; SENDQUESTIONNAIRETOPATIENT below sits
     * under user/ instead.
     */
    public static final String EDITQUESTIONNAIRE = "questionnaire/editQuestionnaire";

    public static final String DELETEQUESTIONNAIRE = "questionnaire/deleteQuestionnaire";

    public static final String SENDQUESTIONNAIRE = "questionnaire/sendQuestionnaire";

    /**
     * Submit and send differ only in the verb inside the last segment, so each needs its own
     * constant.
     */
    public static final String SUBMITQUESTIONNAIRE = "questionnaire/submitQuestionnaire";

    public static final String GETQUESTIONNAIRELIST = "questionnaire/getQuestionnaireList";

    /**
     * The questionnaire wording alone does not put a path under questionnaire/; this one is under
     * user/.
     */
    public static final String SENDQUESTIONNAIRETOPATIENT = "user/sendQuestionnaireToPatient";

    /**
     * Separate from DOCTORCONTROLLERIMAGESTATUS even though both are /doctorController/ image
     * status paths.
     */
    public static final String IMAGECONSULTATIONSTATUS = "/doctorController/imageConsultationStatus";
    
    /**
     * Under onlineDrug/, like ONLINEDRUGADDADDRESS and ONLINEDRUGRECIPEORDERSUBMITPAYORDER below,
     * which add deeper segments.
     */
    public static final String ONLINEDRUGORDERONLINEBYJSON = "onlineDrug/orderOnlineByJson";

    /**
     * Different from DOCTORCONTROLLERHITSDATA, which lives under /doctorController/.
     */
    public static final String GETHITSCODE = "user/getHitsCode";
    /**
     * 题目列表
     */
    public static final String ASSOQUERYASSOLIST = "asso/queryAssoList";

    /**
     * 撤回消息
     */
    public static final String LINKCANCELMESSAGE = "link/cancelMessage";

    /**
     * 修改展示状态
     */
    public static final String DOCTORCONTROLLERUPDATEISSHOW = "doctorController/updateIsShow";

    /**
     * 查询展示状态
     */
    public static final String DOCTORCONTROLLERGETISSHOW = "doctorController/getIsShow";

    /**
     * 获取验证码
     */
    public static final String  CODE= "user/code";
    /**
     * 注册
     */
    public static final String  REGISTER= "user/register";
    /**
     * 登录
     */
    public static final String  LOGIN= "user/login";
    /**
     * 其他问题反馈
     */
    public static final String  PROPOSAL= "user/proposal";
    /**
     * 忘记密码短信发送
     */
    public static final String  SENDSMSFORGETPASSWORD= "user/sendsmsforgetpassword";
    /**
     * 忘记密码校验
     */
    public static final String  CHECKFORGETPASSWORD= "user/checkforgetpassword";

    /**
     * 出诊证明
     */
    public static final String  SAVE= "/user/save";
    /**
     * 出诊证明问卷
     */
    public static final String  GETPATIENTQUESTIONNAIREBYORDERCODE= "user/getPatientQuestionnaireByOrderCode";
    /**
     * 出诊证明处方
     */
    public static final String  GETPRESCRIPTIONBYORDERCODE= "user/getPrescriptionByOrderCode";
    /**
     * 出诊证明状态
     */
    public static final String  UPDATEORDERSTATUS= "user/updateOrderStatus";
    /**
     * 获取token
     */
    public static final String  GETTOKEN= "/link/getToken";
    /**
     * 提交处方
     */
    public static final String  SAVEPRESCRIPTION= "drug/savePrescription";
    /**
     * 静默注册
     */
    public static final String  USER_SENDSMS= "user/sendsms";

    /**
     * 个人信息身份认证
     */
    public static final String  AUTHENTICATION= "user/authentication";
    /**
     * 账单
     */
    public static final String BILL = "order/bill";
    /**
     * 出诊截图
     */
    public static final String UPDATECHAT = "user/updateChat";
    /**
     * 绑定银行卡
     */
    public static final String BANKAUTHENTICATION = "bank/authentication";
    /**
     * 提现申请
     */
    public static final String CASHWITHDRAWAL = "bank/cashWithdrawal";
    /**
     * 图文问诊
     */
    public static final String ORDERINFOBYDOCTORID = "order/orderInfoByDoctorId";

    /**
     * Separate from GETCANCELTIME; both are /user/ paths with a leading slash.
     */
    public static final String GETTIME = "/user/getTime";

    /**
     * Leading slash, matching the surrounding /user/ constants.
     */
    public static final String UPDATEMOBILETYPE = "/user/updateMobileType";

    /**
     * Capital P like the other Prescription constants, but without their leading slash.
     */
    public static final String PRESCRIPTIONGETEXAMINE = "Prescription/getExamine";

    /**
     * 科室列表
     */
    public static final String DEPARTMENTLIST = "table/department/list";
    /**
     * 科室新建
     */
    public static final String DEPARTMENTCREATE = "table/department/create";
    /**
     * 科室修改
     */
    public static final String DEPARTMENTUPDATE = "table//department/update";
    /**
     * 科室删除
     */
    public static final String DEPARTMENTDELETE = "table/department/delete";
    /**
     * 科室根据ID查询
     */
    public static final String DEPARTMENTFINDONE = "table/department/findOne";
    /**
     * 科室列表
     */
    public static final String LIST = "table/list";
    /**
     * 科室新建
     */
    public static final String CREATE = "table/create";
    /**
     * 科室修改
     */
    public static final String UPDATE = "table/update";
    /**
     * 科室删除
     */
    public static final String DELETE = "table/delete";
    /**
     * 科室根据ID查询
     */
    public static final String FINDONE = "table/findOne";
    /**
     * 模板列表
     */
    public static final String GETTEMPLATES1 = "/drug/getTemplates1";

    /**
     * Leading slash and capital P, like most Prescription paths here.
     */
    public static final String PRESCRIPTIONFINDPRESCRIPTIONLIST = "/Prescription/findPrescriptionList";

    /**
     * Three segments deep under onlineDrug/, with no leading slash.
     */
    public static final String ONLINEDRUGRECIPEORDERSUBMITPAYORDER = "onlineDrug/recipeOrder/submitPayOrder";
    /**
     * 模板列表
     */
    public static final String GETTEMPLATES = "/drug/getTemplates";
    /**
     * 工作台轮播图
     */
    public static final String GETBANNERLIST = "/bank/getBannerList";
    /**
     * 工作台直播列表
     */
    public static final String GETLIVELIST = "/bank/getLiveList";

    /**
     * Separate from GETLIVELIST; the All suffix is part of the value, so each needs its own
     * constant.
     */
    public static final String GETLIVELISTALL = "/bank/getLiveListAll";
    /**
     * 工作台播放列表
     */
    public static final String GETPLAYBACK = "/bank/getPlayback";
    /**
     * 工作台广播能力
     */
    public static final String GETLIVEBROADCAST = "/bank/getLiveBroadcast";
    /**
     * 查询模板通过名字查询
     */
    public static final String GETTEMPLATESBYNAME = "/drug/getTemplatesByName";
    /**
     * 按患者查询模板
     */
    public static final String GETTEMPLATESBYPATIENT = "/drug/getTemplatesByPatient";
    /**
     * 获取医生信息
     */
    public static final String GETDOCTORINFO = "/user/getDoctorInfo";

    /**
     * 查询模板根据ID
     */
    public static final String GETTEMPLATEBYID = "/drug/getTemplateById";

    /**
     * 根据id修改模板
     */
    public static final String UPDATETEMPLATEBYID = "/drug/updateTemplateById1";
    /**
     * 医生通过id获取
     */
    public static final String GETDOCTORBYID = "/user/getDoctorById";
    /**
     * 根据id删除模板
     */
    public static final String DELETETEMPLATEBYID = "/drug/deleteTemplateById";
    /**
     * 保存模板
     */
    public static final String SAVETEMPLATE = "/drug/saveTemplate1";
    /**
     * 获取问诊
     */
    public static final String GETCONSULTINGORDERS = "/order/getConsultingOrders";
    /**
     * 模板获取药品
     */
    public static final String TEMPLATEGETDRUG = "/template/getDrug";
    /**
     * 查询模板
     */
    public static final String TEMPLATEQUERYTEMPLATELIST = "/template/queryTemplateList";
    /**
     * 查询模板数据
     */
    public static final String TEMPLATEQUERYTEMPLATEDATA = "/template/queryTemplateData";
    /**
     * 查询模板
     */
    public static final String TEMPLATEQUERYTEMPLATE = "/template/queryTemplate";

    /**
     * 最新开药模板置顶
     */
    public static final String TEMPLATETOPPINGTEMPLATE = "/template/toppingTemplate";

    /**
     * 咨询医生列表
     */
    public static final String DOCTOR = "api/user/list/by/hospital/id";

    /**
     * 按名称搜索医院
     */
    public static final String SEARCH = "api/hospital/list/by/hospital/name";

    /**
     * 注销账号
     */
    public static final String USERMODULARCANCELLATION = "Usermodular/Cancellation";

    /**
     * 证书
     */
    public static final String QUERYUSERCERT = "queryUserCert";

    /**
     * 全部药品列表
     */
    public static final String DRUGMODULARALLDRUGLIST = "DrugModular/AllDrugList";
    /**
     * 根据订单号获取处方单
     */
    public static final String GETORDERBYCODE = "/user/getOrderByCode";

    /**
     * Capital P and no leading slash, like PRESCRIPTIONGETEXAMINE.
     */
    public static final String PRESCRIPTIONPRESCRIPTIONTOVOID = "Prescription/prescriptionTovoid";

    /**
     * Shares onlineDrug/ with the other online drug paths, and continues through address/.
     */
    public static final String ONLINEDRUGADDADDRESS = "onlineDrug/address/addAddress";
    /**
     * 根据订单号获取处方单
     */
    public static final String GETORDERSBYORDERCODE = "/order/getOrdersByOrderCode";
    /**
     * 多家公司切换
     */
    public static final String DRUGSWITCHDRUGCOMPANY = "drug/switchDrugCompany";
    /**
     * 煎药方式
     */
    public static final String GETDECOCTTYPE = "drug/getDecoctType";
    /**
     * 提交医嘱单
     */
    public static final String DRUGSUBMITMULTIRECIPEFORSIGN = "/drug/submitMultiRecipeForSign";
    /**
     *提交医嘱单
     **/
    public static final String DRUGSUBMITMULTIRECIPEFORSIGNA = "/drug/submitMultiRecipeForSignMoney";
    /**
     * 同步接口
     */
    public static final String SYNCMULTISIGNRESULT = "/drug/syncMultiSignResult";
    /**
     * 查询所有药厂
     */
    public static final String GETCOMPANY = "/drug/getCompany";

    /**
     * Leading slash, under /user/ like GETORDERSTATUS below.
     */
    public static final String ENDORDERSTATUS = "/user/endOrderStatus";

    /**
     * The drugexcess/ pair differs only in the last segment.
     */
    public static final String DRUGEXCESSEXCESSLIST = "drugexcess/excessList";

    public static final String DRUGEXCESSEXCESS = "drugexcess/excess";

    /**
     * Carries its own v3/ segment, so joined to DOMAIN it ends in v2/v3/appPay and joined to
     * DOMAIN_V1 only in v3/appPay.
     */
    public static final String APPPAYCREATEAPPPAY = "v3/appPay";

    /**
     * Another area family next to area/, address/ and hospital/, this one under api/area/list/.
     */
    public static final String AREALISTPROV1 = "api/area/list/prov1";

    /**
     * The four /backlog/ paths differ only in the last segment and all start with a slash.
     */
    public static final String BACKLOGDELETEBACKLOG = "/backlog/deleteBacklog";

    public static final String BACKLOGGETBACKLOG = "/backlog/getBacklog";

    public static final String BACKLOGONECLICKREAD = "/backlog/oneClickRead";

    public static final String BACKLOGUPDATEBACKLOG = "/backlog/updateBacklog";

    /**
     * These /bank/ paths sit next to GETNOTICE, which is under bank/ without a slash.
     */
    public static final String BANKCREATE = "/bank/create";

    public static final String BANKGETTELEPHONE = "/bank/getTelephone";

    public static final String BANKGETVERSION = "/bank/getVersion";

    /**
     * Under /consultingOrder/ with a leading slash, like CONSULTINGORDERCALLTELEPHONE.
     */
    public static final String CONSULTINGORDERFINDCONSULTINGLIST = "/consultingOrder/findConsultingList";

    /**
     * The three company-type constants differ only by a trailing digit in both name and value.
     */
    public static final String GETCOMPANYTYPE = "/drug/getCompanyType";

    public static final String GETCOMPANYTYPE1 = "/drug/getCompanyType1";

    public static final String GETCOMPANYTYPE2 = "/drug/getCompanyType2";

    /**
     * The digit in the name and the one in the path differ; the request goes to the value,
     * getDeliverFee2.
     */
    public static final String GETDELIVERFEE1 = "/drug/getDeliverFee2";

    /**
     * Same /drug/ prefix as GETPATIENTINFO below.
     */
    public static final String GETDOCTORPRESCRIPTION = "/drug/getDoctorPrescription";

    /**
     * questionnaire/ path without a slash, like the rest of that family.
     */
    public static final String GETDOCTORQUESTIONNAIRE = "questionnaire/getDoctorQuestionnaire";

    /**
     * No leading slash, unlike GETDOCTORINFO and GETDOCTORBYID.
     */
    public static final String GETDOCTORTITLE = "user/getDoctorTitle";

    /**
     * Under bank/ without a slash, while most bank constants carry one.
     */
    public static final String GETNOTICE = "bank/getNotice";

    /**
     * Near-identical in purpose-named wording to GETORDERSBYLKCODENNDDOCTORCODE below, but this
     * one is under user/ without a slash and the other under /order/ with one.
     */
    public static final String GETORDERCODEBYDOCTORCODEANDLKCODE = "user/getOrderCodeByDoctorCodeAndlkcode";

    /**
     * Spelled exactly as the value shows; any change to its text changes the path requested.
     */
    public static final String GETORDERSBYLKCODENNDDOCTORCODE = "/order/getOrdersByLkCodeNndDoctorCode";

    /**
     * Leading slash, under /user/.
     */
    public static final String GETORDERSTATUS = "/user/getOrderStatus";

    /**
     * Under /drug/, not /user/, despite the patient wording.
     */
    public static final String GETPATIENTINFO = "/drug/getPatientInfo";

    /**
     * Part of the /link/ group with GETTOKEN and the message paths.
     */
    public static final String LINKCHAT = "/link/chat";

    /**
     * All-lowercase last segment, spelled exactly as requested.
     */
    public static final String OPENINTERROGATION = "/user/openinterrogation";

    /**
     * Capital P with leading slash, like PRESCRIPTIONQUERYADVICEDATE.
     */
    public static final String PRESCRIPTIONQUERYADVICETABOO = "/Prescription/queryAdviceTaboo";

    /**
     * questionnaire/ path without a slash.
     */
    public static final String SETQUESTIONNAIRE = "questionnaire/setQuestionnaire";

    /**
     * Lowercase d inside the last segment is part of the value.
     */
    public static final String UPDATEDRUGORDERREFUND = "order/updatedrugOrderRefund";

    /**
     * Plain user/ path, distinct from USERUSERIMAGE and PATH_USER_IMAGE.
     */
    public static final String UPDATEIMAGE = "user/updateImage";

    /**
     * Leading slash, under /order/.
     */
    public static final String UPDATEORDER = "/order/updateOrder";

    /**
     * Separate from UPDATEPATIENTCASEBYID, which uses /order/ with a slash.
     */
    public static final String UPDATEPATIENTCASEBYORDERCODE = "order/updatePatientCaseByOrderCode";

    /**
     * Its A variant below differs only by Money appended to the last segment, the same pattern as
     * the two submitMultiRecipeForSign constants.
     */
    public static final String UPDATEPRESCRIPTIONBYORDERNUM = "user/updatePrescriptionByOrderNum";

    /**
     * Money-suffixed twin of UPDATEPRESCRIPTIONBYORDERNUM.
     */
    public static final String UPDATEPRESCRIPTIONBYORDERNUMA = "user/updatePrescriptionByOrderNumMoney";

    /**
     * user/ path without a slash.
     */
    public static final String USERCOLLECTION = "user/collection";

    /**
     * user/ path without a slash.
     */
    public static final String USERSAVEPATIENT = "user/savePatient";

    /**
     * No leading slash, unlike GETREADLABEL.
     */
    public static final String USERSAVEREADLABEL = "user/saveReadlabel";

    /**
     * Same last segment as PATH_MATERIALS_TAGGED, but under user/.
     */
    public static final String USERTAGGED = "user/tagged";

    /**
     * The two weXin/ paths differ only in the last segment.
     */
    public static final String WEXINAPPJUMPWXPAY = "weXin/appJumpWxPay";

    /**
     * Last weXin/ path, no leading slash.
     */
    public static final String WEXINCREATENATIVE = "weXin/createNative";


}
