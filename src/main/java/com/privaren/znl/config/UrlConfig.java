/*
 * Holds server addresses as string constants: a few absolute URLs with scheme and host, some with
 * a port, and many relative endpoint paths with no host. The class keeps no changing state and has
 * no methods; every member is a public static final String set from a literal, so callers read it
 * through the class name. BaseUrl, BaseUrlap and qianxiangwanchunUrl end in a slash, and no
 * relative value starts with one, so plain concatenation of a base and a path yields exactly one
 * separator.
 */
package com.privaren.znl.config;

/**
 * Every field is set from a string literal, which makes each one a compile-time constant that Java
 * copies into the classes that read it; after a value is edited, each class using it must be
 * recompiled or it keeps the old text.
 */
public class UrlConfig {
    /**
     * RSA签名接口
     */
    public static final String RSA_SIGN_PHP = "http://www.farm-service.example/api/RsaSign.php";
    /**
     * 通联支付注册接口
     */
    public static final String ALLINPAY_REG_PHP = "http://www.farm-service.example/api/allinpay_reg.php";
    /**
     * v2版 接口地址
     */
    public static final String BaseUrl = "http://v2.farm-service.example/api/";
    /**
     * v2版 9901端口地址
     */
    public static final String BaseUrlap = "http://v2.farm-service.example:9901/";
    public static final String UN_GET_UN_TALENTED = "un/getUnTalented";//获奖学生列表
    public static final String UN_GET_UN_TALENTED_BY_ID = "un/getUnTalentedById";//获奖学生详情
    public static final String UN_GOTO_TALENT_LISTS = "un/gotoTalentLists";//个人风采列表
    public static final String UN_GET_HOME_IMAGES = "un/getHomeImages";//首页天窗文章
    public static final String UN_GET_HONORS_BY_CONDITION = "un/getHonorsByCondition";//传升学率
    public static final String UN_GET_SPECIALIZED = "un/getSpecialized";//获取专业
    public static final String UN_GET_CLASS = "un/getClass";//获取班级
    /**
     * The path is the whole identity of the call, and URL paths are compared case-sensitively
     * under the URI standard, so each value here must keep its exact letters and spelling.
     */
    public static final String UN_GET_COUTSES = "un/getCoutses";//获取课程信息
    /**
     * Getting a paper, saving its questions and reading its questions are three separate paths
     * under un/, differing only in the last segment.
     */
    public static final String UN_GET_EXAMINATION_PAPER = "un/getExaminationPaper";//获取试卷
    public static final String UN_SAVE_EXAMINATION_PAPER = "un/saveExaminationPaper";//保存试卷题目
    public static final String UN_GET_EXAMINATION_BY_PAPER = "un/getExaminationByPaper";//获取试卷题目
    public static final String UN_SAVE_CLASS = "un/saveClass";//保存班级
    public static final String UN_SUBMIT_CATALOG = "un/submitCatalog";//提交课堂笔记
    public static final String UN_GOTO_MY_NOTES = "un/gotoMyNotes";//我的笔记
    public static final String UN_XXCOURSE = "un/xxcourse";//培训课程
    public static final String UN_ADD_COURSE_STUDENT = "un/addCourseStudent";//添加听课学生
    public static final String UN_GOTO_SIGNUP = "un/gotoSignup";//报名
    public static final String GET_ARTICLE_WEB = "getArticleWeb";//获取文章资讯
    public static final String GET_INFO_READ_ARTICLE = "getInfoReadArticle";//浏览文章
    public static final String GET_INFO_READ_VIDEO = "getInfoReadVideo";//浏览视频
    public static final String HOME_SHOW_IMG = "home/showImg";//获取首页天窗图
    /**
     * GET_SMS_CODE, GET_SMS_CODE2 and SMS_CODE further down are three distinct strings; none is an
     * alias of another, so swapping them reaches a different endpoint.
     */
    public static final String GET_SMS_CODE = "getSmsCode";//发送验证码
    public static final String GET_SMS_CODE2 = "getSmsCode2";//修改密码，发送验证码
    public static final String MEMBER_REGISTRATION = "memberRegistration";//注册
    public static final String MEMBER_LOGIN = "memberLogin";//登录
    public static final String UPDATE_PWD = "updatePwd";//忘记密码
    /**
     * These five region paths sit at the base root with no folder. The xx/ set below repeats
     * province to town under a subfolder and adds tech, so a matching last word does not make the
     * two sets interchangeable.
     */
    public static final String CITY = "city";//市级
    public static final String COUNTY = "county";//县区
    public static final String TOWN = "town";//乡镇
    public static final String VILLAGE = "village";//村级
    public static final String PROVINCE = "province";//省直辖级
    /**
     * The xx/ paths carry a folder and one more level of nesting than the bare region names above.
     */
    public static final String XX_PROVINCE = "xx/province";//省级
    public static final String XX_CITY = "xx/city";//市级
    public static final String XX_COUNTY = "xx/county";//县区
    public static final String XX_TOWN = "xx/town";//乡镇
    public static final String XX_TECH = "xx/tech";//技术员
    public static final String UPDATE_NICK_NAME = "updateNickname";//更新用户昵称
    public static final String UPLOAD_AVATAR = "uploadAvatar";//上传用户头像
    /**
     * The isHomeIcon flag in the note is not part of this string; the path holds only the endpoint
     * name.
     */
    public static final String HOME_ICON_NEW = "homeIconNew";//用户在首页设置自己的icon,isHomeIcon 1为展示0：不展示
    public static final String SMS_CODE = "smsCode";//获取短信验证码
    public static final String UPDATE_PAY_CODE = "updatePaycode";//更新支付密码
    public static final String UPDATE_AREA = "updateArea";//更新个人资料
    //<---------------------------------以上是新版--------------------------------->//
    //新版购物熊
    //读熊call:会员卡审核相关接口
    public static final String BOND_MY_TOTAL_ASHX = "BondMyTotal.ashx";//我的购物熊（额度）查询接口
    /**
     * The Bond, Knife, Order and other entries ending in .ashx hold only a file name, with no
     * folder and no leading slash, so each resolves directly under whatever base it is appended
     * to.
     */
    public static final String BOND_ORDER_ASHX = "BondOrder.ashx";//下单接口
    public static final String BOND_TOPUP_LOGS_ASHX = "BondTopupLogs.ashx";//充值日志
    public static final String BOND_COST_LOGS_ASHX = "BondCostLogs.ashx";//消费日志
    public static final String BOND_SHIFT_ASHX = "BondShift.ashx";//购物熊平移操作
    public static final String BOND_ACTLIST_ASHX = "BondActlist.ashx";//活动产品列表

    //开通读熊call接口
    public static final String KNIFE_ORDER_ASHX = "KnifeOrder.ashx";

    //嘎嘎粮+接口
    public static final String KNIFE_ORDER_LIST_ASHX = "KnifeOrderList.ashx";//订单列表
    public static final String KNIFE_USER_LIST_ASHX = "KnifeUserList.ashx";//奖励列表
    public static final String KNIFE_ORDER_PAY_ASHX = "KnifeOrderPay.ashx";//订单支付

    //产品类型相关接口
    public static final String GET_PRODUCT_CAT_ASHX = "GetProductCat.ashx";
    public static final String GET_PRODUCTS_ASHX = "GetProducts.ashx";
    public static final String GET_PRODUCTS_INFO_ASHX = "GetProductsInfo.ashx";

    //订单相关
    public static final String ORDER_LIST_ASHX = "OrderList.ashx";// 订单列表
    public static final String ORDER_SAVE_ASHX = "OrderSave.ashx";// 直接购买保存订单
    /**
     * Each plain save has a ByBond twin: OrderSave and OrderSaveByBond, OrderMergeSave and
     * OrderMergeSaveByBond, and NongzActivityOrderSave with its own bond form. The pairs are
     * separate endpoints, so the bond choice is made by which constant is used, not by a flag in
     * the path.
     */
    public static final String ORDER_SAVE_BY_BOND_ASHX = "OrderSaveByBond.ashx";// 直接购买保存订单（使用购物熊）
    public static final String ORDER_CANCLE_ASHX = "OrderCancle.ashx";// 订单取消
    public static final String ORDER_GOODS_RECEIVE_ASHX = "OrderGoodsReceive.ashx";// 订单确认收货
    public static final String ORDER_MERGE_SAVE_ASHX = "OrderMergeSave.ashx";//多个商品合并下单
    public static final String ORDER_MERGE_SAVE_BY_BOND_ASHX = "OrderMergeSaveByBond.ashx";//多个商品合并下单（购物熊）
    //秒杀/砍价/奖券 相关
    public static final String SEC_KILL_ASHX = "SecKill.ashx";
    public static final String NONGZ_ACTIVITY_LIST_ASHX = "NongzActivityList.ashx";
    public static final String NONGZ_ACTIVITY_CHILD_LIST_ASHX = "NongzActivityChildList.ashx";
    public static final String NONGZ_ACTIVITY_VIEW_ASHX = "NongzActivityView.ashx";
    public static final String NONGZ_ACTIVITY_ORDER_SAVE_ASHX = "NongzActivityOrderSave.ashx";
    public static final String NONGZ_ACTIVITY_ORDER_SAVE_BY_BOND_ASHX = "NongzActivityOrderSaveByBond.ashx";
    public static final String NONGZ_ACTIVITY_AUTH_ASHX = "NongzActivityAuth.ashx";// 置换券核销和附加验证码验证
    public static final String WHEEL_PRIZE_LIST_ASHX = "WheelPrizeList.ashx";// 奖品列表
    public static final String WHEEL_PRIZE_VIEW_ASHX = "WheelPrizeView.ashx";// 查看奖品
    public static final String NONGZ_SECKILL_VIEW_ASHX = "NongzSeckillView.ashx";// 查看秒杀/砍价
    public static final String WHEEL_MY_LOGS_ASHX = "WheelMyLogs.ashx";// 我的中奖纪录
    public static final String WHEEL_PRIZE_RATE_ASHX = "WheelPrizeRate.ashx";// 检查用户抽奖级别
    public static final String NONGZ_IN_ACTIVITY_ASHX = "NongzInActivity.ashx";
    public static final String NONGZ_ACT_SIGN_COUNT_ASHX = "NongzActSignCount.ashx";

    /**
     * This name uses an underscore and a Znl prefix, unlike the Nongz names around it; it must be
     * kept exactly as written.
     */
    public static final String ZNL_FOOT_PRINT_PICS_ASHX = "Znl_FootPrintPics.ashx";// 获取足迹相片
    public static final String NONGZ_TUAN_MY_LIST_ASHX = "NongzTuanMyList.ashx";// 我的拼团列表接口
    public static final String NONGZ_TUAN_LIST_ASHX = "NongzTuanList.ashx";// 全部拼团
    public static final String NONGZ_TUAN_MAKE_NEW_ASHX = "NongzTuanMakeNew.ashx";//开团
    public static final String NONGZ_TUAN_USER_LIST_ASHX = "NongzTuanUserList.ashx";// 拼团会员列表(我参与的拼团/团用户信息列表)
    /**
     * NongzTuanViewNormal and NongzTuanView both take a group id per their notes but are distinct
     * file names; only the Normal one also covers joining a group.
     */
    public static final String NONGZ_TUAN_VIEW_NORMAL_ASHX = "NongzTuanViewNormal.ashx";// 拼团详情(拼团参团/点击进一个拼团 传拼团Id）
    public static final String NONGZ_TUAN_VIEW_ASHX = "NongzTuanView.ashx";// 拼团详情(点击进一个拼团 传拼团Id）
    public static final String NONGZ_TUAN_SHARE_INFO_ASHX = "NongzTuanShareInfo.ashx";// 分享团
    public static final String NONGZ_TUAN_ORDER_ASHX = "NongzTuanOrder.ashx";// 拼团下单
    public static final String NONGZ_SEARCH_ASHX = "NongzSearch.ashx";// 搜索

    /**
     * The points entries cover giving points, the points log, the balance and the wheel; the wheel
     * prize, record and rate lookups are separate Wheel names further up.
     */
    public static final String PTS_GIVEN_ASHX = "PtsGiven.ashx";// 赠送分数
    public static final String PTS_LOGS_ASHX = "PtsLogs.ashx";// 成长助手
    public static final String MY_POINTS_ASHX = "MyPoints.ashx";// 我的积分
    public static final String MY_POINTS_WHEEL_ASHX = "MyPointsWheel.ashx";// 幸运大转盘
    //<---------------------积分相关接口-------------------->//
    public static final String JIFEN_GOODS_ASHX = "JifenGoods.ashx";// 积分商品列表
    /**
     * Points goods are ordered through their own save file rather than OrderSave or its bond
     * variants.
     */
    public static final String JIFEN_ORDER_SAVE_ASHX = "JifenOrderSave.ashx";// 保存积分订单
    public static final String JIFEN_GOODS_VIEW_ASHX = "JifenGoodsView.ashx";// 查看积分商品
    //<---------------------商铺相关接口-------------------->//
    public static final String GET_SORT_NAME_ASHX = "GetSortName.ashx";
    //<---------------------技术员相关接口-------------------->//
    public static final String OTHER_GOODS_LIST_ASHX = "OtherGoodsList.ashx";//技术员购买产品
    //<---------------------我的地址相关接口-------------------->//
    public static final String MY_ADDRESS_ADD_ASHX = "MyAddressAdd.ashx";//地址添加
    public static final String MY_ADDRESS_LIST_ASHX = "MyAddressList.ashx";//地址列表
    //<---------------------其他相关接口-------------------->//
    public static final String SERVICE_CLIENTS_ASHX = "ServiceClients.ashx";//服务客户
    public static final String TECH_COUNTY_LIST_ASHX = "TechCountyList.ashx";//技术员县区列表
    public static final String TECH_TOWN_LIST_ASHX = "TechTownList.ashx";//技术员乡镇列表
    /**
     * Unlike the .ashx names around it, this value is a slash path in the member/ folder, so it
     * joins to a base the same way as the paths before the divider.
     */
    public static final String MEMBER_INVCODE_CHECK = "member/invcodeCheck";//验证邀请码是否有效

    /**
     * 注意：以下wytw即为乡村医生，zzcx即为农邦查
     */
    //乡村医生
    public static final String  ZXZX_FIND_ALL_MESSAGE = "wytw/zxzx/findAllMessage"; //查询所有信息的方法
    /**
     * Upload paths here extend the path of the action they attach to: the two addMessage uploads
     * add one segment to this value, so wytw/zxzx/addMessage is a prefix of three constants.
     */
    public static final String  ZXZX_ADD_MESSAGE = "wytw/zxzx/addMessage";//上传基本信息
    public static final String  ZXZX_FIND_MESSAGE_BY_ID = "wytw/zxzx/findMessageById";//查询自己的所有信息
    /**
     * Declared with the wytw/zxzx group, but its folder is wytw/zzzd, and it extends
     * ZZZD_ADD_DIAGNOSIS by one segment.
     */
    public static final String  ADD_DIAGNOSIS_UPLOAD_DIAGNOSIS = "wytw/zzzd/addDiagnosis/uploadDiagnosis";//上传诊断信息
    public static final String  ADD_MESSAGE_UPLOAD_MESSAGE_VOICE = "wytw/zxzx/addMessage/uploadMessageVoice";//留言上传音频
    public static final String  ADD_MESSAGE_UPLOAD_MESSAGE_IMAGE = "wytw/zxzx/addMessage/uploadMessageImage";//留言上传图片
    /**
     * This upload sits at upload/video, outside the wytw folder that holds the voice and image
     * uploads beside it.
     */
    public static final String  UPLOAD_VIDEO = "upload/video";//留言上传视频
    public static final String  FUZLB_ADD_FWZAPPLY = "wytw/fuzlb/addFwzapply";//服务站申请
    public static final String  ADD_COMMENT_UPLOAD_COMMENT_VOICE = "wytw/zxzx/addComment/uploadCommentVoice";//评论上传音频
    /**
     * Finds technicians by town through the fuzlb folder, separate from the TechTownList.ashx
     * entry above.
     */
    public static final String  FUZLB_TECH_BY_TOWN = "wytw/fuzlb/techByTown";//根据乡镇找技术员

    //农邦查
    public static final String  ZZCX_FIND_ILLNESS_NAME = "wytw/zzcx/findIllnessName";//查询病例名称列表
    /**
     * Case details and case images are two separate calls in the same wytw/zzcx folder, each
     * looked up by id.
     */
    public static final String  ZZCX_FIND_PETSSEARCH_BY_ID= "wytw/zzcx/findPetssearchById";//根据bsid 查询病例的详细信息
    public static final String  FIND_PETSSEARCH_IMAGE_BY_ID= "wytw/zzcx/findPetssearchImageById";//查询病例图片
    public static final String  ZZZD_FIND_ALL_DIAGNOSIS = "wytw/zzzd/findAllDiagnosis"; //查询所有信息的方法
    public static final String  ZZZD_FIND_DIAGNOSIS_BY_ID = "wytw/zzzd/findDiagnosisById";//查询自己的所有信息
    public static final String  ZZZD_ADD_DIAGNOSIS = "wytw/zzzd/addDiagnosis";//上传方法

    //出售页面
    public static final String SELLFRUIT_FIND_ALL_SELLFRUIT = "tosell/sellfruit/findAllSellfruit";
    /**
     * The sellfruit and sellganji groups mirror each other with find all, add, voice upload, image
     * upload and find by id.
     */
    public static final String SELLFRUIT_ADD_SELLFRUIT = "tosell/sellfruit/addSellfruit";
    public static final String SELLFRUIT_UPLOADFRUIT_VOX = "tosell/sellfruit/uploadfruitVox";
    public static final String SELLFRUIT_UPLOADFRUIT_IMGS = "tosell/sellfruit/uploadfruitImgs";
    public static final String SELLFRUIT_FIND_SELLFRUIT_BY_ID = "tosell/sellfruit/findSellfruitById";

    //赶集页面
    public static final String SELLGANJI_FIND_ALL_SELLGANJJI = "tosell/sellganji/findAllSellganjji";
    /**
     * The folder segment reads sellganji while several file segments read Sellganjji; each part
     * must be kept exactly as written.
     */
    public static final String SELLGANJI_ADD_SELLGANJJI = "tosell/sellganji/addSellganjji";
    public static final String SELLGANJI_UPLOAD_GANJI_VOX = "tosell/sellganji/uploadGanjiVox";
    public static final String SELLGANJI_FIND_SELLGANJJI_BY_ID = "tosell/sellganji/findSellganjjiById";
    public static final String SELLGANJI_UPLOAD_GANJI_IMGS = "tosell/sellganji/uploadGanjiImgs";


    /**
     * 知心知语
     */
    public static final String UN_GET_LEARN_CLASS = "un/getLearnClass";
    /**
     * showLearnLog and myLearnRecord are two different paths even though both concern learning
     * records.
     */
    public static final String UN_SHOW_LEARN_LOG = "un/showLearnLog";//我的学习记录
    public static final String UN_MY_LEARN_RECORD = "un/myLearnRecord";//查询学习记录


    /**
     * 新闻资讯部分
     */
    public static final String ACTICLE_GET_ARTICLE_LIST = "cms/acticle/getArticleList";
    /**
     * The cms/ paths add a second folder (acticle, video, category); GET_CHILD_CATEGORY near the
     * end shares cms/category.
     */
    public static final String VIDEO_GET_VIDEO_LIST = "cms/video/getVideoList";
    public static final String CATEGORY_GET_CATEGORY = "cms/category/getCategory";
    public static final String VIDEO_GET_VIDEO_WEB = "cms/video/getVideoWeb";

    /**
     * This value puts un before signup, while SIGNUP_UPLOAD_IMAGE and the signup/ entries below
     * start with signup; the two orders name different folders.
     */
    public static final String SIGNUP_GOTO_UN_SIGNUP = "un/signup/gotoUnSignup";


    /**
     *  创客社区
     *
     */
    public static final String SIGNUP_UPLOAD_IMAGE = "signup/uploadImage";//上传图片
    /**
     * un/signup/saveUnSignup and signup/save are distinct save paths in different folders.
     */
    public static final String SIGNUP_SAVE_UN_SIGNUP = "un/signup/saveUnSignup";//保存信息
    public static final String MIAOMU_UPDATE_MIAOMU = "miaomu/updateMiaomu";//修改信息
    public static final String MIAOMU_UPLOAD_IMAGE = "miaomu/uploadImage";//上传头像
    public static final String MIAOMU_MIAOMU_LIST = "miaomu/miaomuList";
    public static final String MIAOMUGQ_MIAOMUGQ_LIST = "miaomugq/miaomugqList";
    public static final String SIGN_UP_TP = "signup/tp";//首页获取滚播数据
    public static final String SIGN_UP_LIST = "signup/list";//全部活动列表
    public static final String SIGN_UP_SAVE = "signup/save";//众创空间活动报名
    /**
     * Lives in its own hd/ folder although its note ties it to the carousel fed by signup/tp.
     */
    public static final String HD_HDCONFIG = "hd/hdconfig";//首页滚播获取详情


    public static final String UN_READ_ARTICLE_OR_VIDEO = "un/readArticleOrVideo";//观看课程后调取积分接口

    public static final String UN_GET_DISCUSS = "un/getDiscuss";
    public static final String UN_INSERT_REPLY_MSG = "un/insertReplyMsg";
    public static final String UN_GET_DISCUSS_BY_ID = "un/getDiscussById";
    public static final String UN_DISCUSS_TAGS = "un/discuss/tags";//获取发布话题标签
    public static final String UN_ADD_DISCUSS = "un/addDiscuss";//发布话题
    /**
     * Extends the UN_ADD_DISCUSS value by one segment, the same nesting used by the wytw upload
     * paths.
     */
    public static final String ADD_DISCUSS_UPLOAD_IMAGE = "un/addDiscuss/uploadImage";//发布话题上传图片
    public static final String UN_ADD_COMMENT = "un/addComment";//新增评论
    public static final String UN_LIKES = "un/likes";//点赞
    public static final String UN_GOTO_UNIVERSITY_INDEX = "un/gotoUniversityIndex";
    public static final String UN_SAVE_IMG = "un/saveImg";//首页轮播图
    public static final String UN_GOTO_COURSE = "un/gotoCourse";
    public static final String UN_GOTO_COURSE_TYPE = "un/gotoCourseType";//跳转二级课堂列表
    public static final String UN_GOTO_BY_SPECIALIZED = "un/gotoBySpecialized";//课堂列表按专业获取
    public static final String UN_GOTO_BY_COURSE = "un/gotoByCourse";
    public static final String UN_WRITE_STARTTIME = "un/writeStarttime";
    public static final String UN_SAVE_OFFLINE = "un/saveOffline";//网课离线保存接口
    public static final String UN_GET_EXAM_RECORD_LOG = "un/getExamRecordLog";//获取考试记录
    public static final String UN_GOTO_MY_COURSES = "un/gotoMyCourses";
    public static final String UN_GET_BASE = "un/getBase";//获取基础课程
    public static final String UN_GOTO_HONOR_LIST = "un/gotoHonorList";//获取升学率
    public static final String UN_GOTO_TALENTS = "un/gotoTalents";//获奖学生列表页
    public static final String UN_FIND_SPECIALIZED_LIST = "un/findSpecializedList";//获取全部专业
    //获取微信分享信息
    public static final String SHARE_WXSHARE = "member/share/wxshare";
    //获取二维码
    public static final String SHARE_GET_INVCODE = "member/share/getInvcode";
    //--------------------------------------------------
    public static final String ORCHARD_GET_ORCHARD = "orchard/getOrchard";//根据果园ID查果园
    /**
     * The last segment mixes case across this group (SaveOrchard and SaFruitInfo beside getOrchard
     * and fruDelete); each value must keep its exact letters.
     */
    public static final String ORCHARD_SAVE_ORCHARD = "orchard/SaveOrchard";//保存或更新果园
    public static final String ORCHARD_IS_LIAN_MENG = "orchard/isLianMeng";//是否需要认证
    public static final String ORCHARD_GET_PSERSON = "orchard/getPserson";//获取果园管理人员列表
    public static final String ORCHARD_OIMG       = "orchard/oimg";//果园上传图片
    //我的果园
    public static final String ORCHARD_SA_FRUIT_INFO   = "orchard/SaFruitInfo";
    /**
     * Delete, type lookup and update for fruit share the orchard folder with the orchard record
     * paths above.
     */
    public static final String ORCHARD_FRU_DELETE   = "orchard/fruDelete";
    public static final String ORCHARD_GET_FRU_TYPE   = "orchard/getFruType";
    public static final String ORCHARD_FRU_UPDATE = "orchard/fruUpdate"; //编辑



    //农情速报
    //果园农事记录相关操作开始
    public static final String ORCHARD_LOGS_LIST = "orchard/orchardLogs/list";       //分页显示
    /**
     * The farm-log paths nest one level deeper under orchard/orchardLogs, with list, save, audit
     * and identity check.
     */
    public static final String ORCHARD_LOGS_SAVE = "orchard/orchardLogs/save";
    public static final String ORCHARD_ORCHARD_LOGS_AUDIT   = "orchard/orchardLogs/audit";
    public static final String ORCHARD_LOGS_IDENTITY_WHAT   = "orchard/orchardLogs/identityWhat";
    //果园农事记录结束
    public static final String MIAOMU_ADD_MIAOMU = "miaomu/addMiaomu";//添加信息
    /**
     * miaomu/get and MIAOMU_ADD_MIAOMU join the update, image and list paths declared earlier in
     * the same folder.
     */
    public static final String MIAOMU_GET = "miaomu/get";//获取信息


    //果树管家
    public static final String FRUIT_LOGS_SAVE_FRUIT_LOG = "fruitLogs/saveFruitLog";//添加信息
    /**
     * GetFruitLog starts its last segment with a capital, unlike saveFruitLog in the same folder.
     */
    public static final String FRUIT_LOGS_GET_FRUIT_LOG = "fruitLogs/GetFruitLog";//获取信息
    //果树分级首页
    public static final String GRADE_SELECT_FRUITGRADE_INFO = "grade/selectFruitgradeInfo";//我的分级
    /**
     * selectFruitgradeInfo and selectFruitgrade differ only by the Info suffix yet are separate
     * listing paths.
     */
    public static final String GRADE_SELECT_FRUITGRADE = "grade/selectFruitgrade";//全部分级
    //分级添加
    public static final String GRADE_SAVE_FRUITFRADE_INFO = "grade/saveFruitfradeInfo";
    //分级修改
    public static final String GRADE_UPDATE_FRUITFRADE_INFO = "grade/updateFruitfradeInfo";
    //删除分级
    public static final String GRADE_DELETE_FRUITGRADE = "grade/deleteFruitgrade";
    //赚钱分享部分---------------------------------------
    public static final String TAO_UPDATE_TAO_ACTICLE = "tao/updateTaoActicle";//发信息
    /**
     * One path serves several listings, per its note, rather than one path for each.
     */
    public static final String TAO_TAO_ACTICLE_LIST = "tao/taoActicleList";//我的求购、我的预售、果农服务点赞
    public static final String TAO_GET = "tao/get";
    /**
     * Add and update for miaomugq share the folder with MIAOMUGQ_MIAOMUGQ_LIST above.
     */
    public static final String MIAOMUGQ_ADD_MIAOMUGQ = "miaomugq/addMiaomugq";//保存地址信息
    public static final String MIAOMUGQ_UPDATE_MIAOMUGQ = "miaomugq/updateMiaomugq";//修改地址信息


    //--------------------以下为新版APP---------------------
    public static final String qianxiangwanchunUrl = "http://www.farm-service.example:8090/";
    public static final String GET_CHILD_CATEGORY = "cms/category/getChildCategoryByParentId";//根据父分类获取子分类
    //珍鲜果
    public static final String RANK_RANK_DETAILS     = "cms/rank/rankDetails";//排行详情
    /**
     * Unlike its neighbours this value has no slash and no file extension; per its own note it is
     * a code, not an endpoint path.
     */
    public static final String APP_OFFICE_CODE     = "OFFICE_02_20171128";//办公区编号
    /**
     * all/comments/like, cms/likes and un/likes are three separate like endpoints in different
     * folders.
     */
    public static final String COMMENTS_LIKE     = "all/comments/like";//点赞接口
    public static final String COMMENTS_GET_COMMENTS_BY_CID     = "all/comments/getCommentsByCid";//评论列表
    public static final String CMS_REPLY     = "cms/reply";//评论
    public static final String CMS_GET_POINT_BY_CATELOG     = "cms/getPointByCatelog";
    public static final String CMS_LIKES     = "cms/likes";//新增点赞
    public static final String CMS_RANK     = "cms/rank";//新增排行
    /**
     * FAV_ADD_FAV and FAV_ADD_ASHX carry the same note but are different strings, a fav/ path and
     * an .ashx file name, so they reach different endpoints.
     */
    public static final String FAV_GET_FAV_SHOW = "fav/getFavShow";//文章列表里面
    public static final String FAV_GET_FAV_BY_LOGIN_ID = "fav/getFavByLoginId";//我的收藏
    public static final String FAV_ADD_FAV = "fav/addFav";//添加收藏
    public static final String FAV_DEL_FAV = "fav/delFav";//删除我的收藏
    public static final String FAV_ADD_ASHX = "FavAdd.ashx";//添加收藏
    /**
     * Sits at the base root with no folder, like updateNickname and updateArea near the top.
     */
    public static final String EDIT_BY_LOGIN_ID = "editByLoginId";//修改用户信息
    public static final String HOME_INDEX = "home/index";//首页获取下拉选项
    /**
     * Both home/sign paths share a folder one level below home, apart from home/index and
     * home/showImg.
     */
    public static final String SIGN_ADD_COMMENTS = "home/sign/addComments";//首页评论
    public static final String SIGN_UPDATE_HOME_HOME_ICON = "home/sign/updateHomeHomeIcon";//修改用户首页设置展示图标
    /**
     * Carries no note; it shares the un/ folder with the course and discussion paths above.
     */
    public static final String UN_SAVE_MAKE = "un/saveMake";
}
