/*
 * Holds every backend address the app uses as string constants, plus the reply codes and status
 * strings the HTTP layer works with. The root comes from the flasherrands.backend system property
 * with a built-in default, and each endpoint is that root plus "index.php/" plus a controller and
 * action path. All values are fixed once when the class initializes, so the property must be set
 * before the class is first touched; setting it later changes nothing. Request code such as
 * HttpFactory and screens such as TaskHallFragment read these fields directly.
 */
package com.peltavik.flasherrands.http;

/**
 * Static fields initialize top to bottom, so IMGURL is set before BASE_URL and before every
 * endpoint built from it.
 */
public class HttpConstant {
    //后台地址，由系统属性 flasherrands.backend 指定
    public static final String IMGURL = System.getProperty("flasherrands.backend", "https://203.0.113.10/");
    /**
     * For example, a root R gives BASE_URL R + "index.php/" and TASK_HALL R +
     * "index.php/task/Task/index".
     */
    public static final String BASE_URL = IMGURL + "index.php/";

    //返回码
    public static final int SUCCESS_NUMBER = 10000;
    /**
     * A "20000" reply goes to HttpListener.onCodeError, whose default marks the user logged out
     * and returns to the login screen.
     */
    public static final int FAIL_NUMBER = 20000;
    /**
     * A "30000" reply goes to onCodeOtherError, which by default only shows the message as a
     * toast.
     */
    public static final int OTHER_NUMBER = 30000;

    //返回参数
    public static final String SUCCESS = "success";
    /**
     * HttpListener.onCodeError stores this value under the "islogin" cache key.
     */
    public static final String FALSE = "false";
    public static final String CHECKFALSE = "CheckFalse";
    public static final String NODATE = "noDate";

    //获取图片完整路径
    public static String getImgUrl(String url) {
        // Plain concatenation with no slash handling: getImgUrl("a/b.png") gives IMGURL +
        // "a/b.png", and a url starting with "/" gets two slashes under the default root.
        return IMGURL + url;
    }

    /*****************注册,登录,忘记密码*******************/
    //验证码获取
    public static final String REGISTER_CODE = BASE_URL +"Users/Logins/code";

    //注册
    public static final String REGISTER_SUBMIT = BASE_URL +"Users/Logins/in_app";

    //登录
    public static final String USER_LOGIN = BASE_URL +"Users/Logins/subs";

    //找回密码
    public static final String FORGET_CODE = BASE_URL +"Users/Logins/forgetpw";

    //修改密码
    public static final String FORGET_SUBMIT = BASE_URL +"Users/Logins/savepasswd";

    /**
     * Paths are concatenated exactly as written; this one starts with lowercase "users/Logins"
     * while the login entries above use "Users/Logins".
     */
    public static final String REGISTRATION_AGREEMENT = BASE_URL + "users/Logins/deal";

    /******************我的***********************/

    //获取头像，昵称，代金券数
    public static final String AVATAR_NICKNAME = BASE_URL +"users/My/index";

    //认证
    public static final String CERTIFICATION = BASE_URL +"users/My/certification";

    /**
     * Pairs with CERTIFICATION: same users/My controller, certification_win action.
     */
    public static final String RENZHEN_SUCCESS = BASE_URL + "users/My/certification_win";

    //我的代金券
    public static final String MY_REDPG = BASE_URL +"users/My/myredbag";

    //我的零钱
    public static final String MY_WALLET = BASE_URL + "users/My/wallet";

    //消费记录
    public static final String MONEY_RECORD = BASE_URL + "users/My/spend_record";

    //红包使用
    public static final String REDBAG_NOTE = BASE_URL + "users/My/redbagnote";

    //充值
    public static final String pay_to_gong = BASE_URL + "users/Pay/pay_staff";

    //提现充值
    public static final String PAY_CASH = BASE_URL + "users/Pay/pay_cash";

    //消息
    public static final String PUSH_MESSAGE = BASE_URL + "users/My/message_info";

    //资料
    public static final String DATA_QUERY = BASE_URL + "users/My/personal_data";

    //保存资料
    public static final String DATA_MODIFY = BASE_URL + "users/My/save_data";

    //绑定银行卡
    public static final String ADD_CARD = BASE_URL + "users/My/addpay";

    //银行卡
    public static final String CARD_DETAILS = BASE_URL + "users/My/bank_account";

    //我的银行卡
    public static final String MY_CARD = BASE_URL + "users/My/mybank";

    //是否可以提现申请
    public static final String WANTTO_CASH = BASE_URL + "users/My/tixian";

    //提交现金申请
    public static final String SUBMIT_CASH = BASE_URL + "users/My/tixian_zhen";

    //现金记录
    public static final String XIANJIN_RECORD = BASE_URL + "users/My/xianjinqianbao";

    //转出
    public static final String OUT_ACCOUNT = BASE_URL + "users/My/out_account";

    //余额记录
    public static final String YUE_RECORD = BASE_URL + "users/My/yueqianbao";

    //余额支付
    public static final String PAY_REMAIN = BASE_URL + "users/Pay/pay_remain";

    /**
     * Lives under users/Config, the same controller as SYSTEM_SETTING, ABOUT_US, JOIN_US and
     * FEED_BACK below.
     */
    public static final String BAO_JIA = BASE_URL + "users/Config/baojia";

    /**
     * The only endpoint here under the staff/ path; the rest use users/, Users/, task/, helpme/ or
     * access/.
     */
    public static final String SHARE_REDPK = BASE_URL + "staff/My/fenxiang";


    //订单查询
    public static final String QUERY_ORDER = BASE_URL + "users/Users/order_list";

    //系统设置
    public static final String SYSTEM_SETTING = BASE_URL + "users/Config/index";

    //公司简介
    public static final String ABOUT_US = BASE_URL + "users/Config/company";

    //用户须知
    public static final String USER_KNOW = BASE_URL + "access/Config/list_users_know";

    //加入我们
    public static final String JOIN_US = BASE_URL + "users/Config/join_me";

    //意见反馈
    public static final String FEED_BACK = BASE_URL + "users/Config/yijian";

    //紧急订单详情
    public static final String ORDER_INFO_DETAILS = BASE_URL + "users/Users/orderdesc";

    //紧急订单列表
    public static final String ORDER_INFO = BASE_URL + "users/Users/orderlist";

    //跑男详情
    public static final String PAONAN_DETAILS = BASE_URL + "task/Task/runboydesc";

    //删除订单
    public static final String DELETE_ORDER = BASE_URL + "users/Users/del_order";

    //开启订单
    public static final String OPEN_ORDER = BASE_URL + "users/Users/for_order";

    //首页投诉
    public static final String ORDER_TOUSU = BASE_URL + "users/Users/complaints";


    //任务投诉
    public static final String TOUSU_JIANYI = BASE_URL + "task/Task/complaints";


    //订单评论
    public static final String ORDER_COMMENT = BASE_URL + "users/Users/evaluation";

    //订单评论查看
    public static final String ORDER_COMMENT_LOOK = BASE_URL + "users/Users/get_evaluation";

    //小费
    public static final String XIAO_FEI = BASE_URL + "task/Task/A_tip";

    //看任务详情
    public static final String TASK_DETAILS = BASE_URL + "task/Task/taskdesc";



    //活动
    public static final String YUE_ACTIVITY = BASE_URL + "users/Users/pay_lab";

    //搜索任务取出价格列表
    public static final String MONEY_MONEY = BASE_URL + "task/Task/money_list";

    //所有的城市
    public static final String ALL_CITY = BASE_URL + "users/Users/city";



    /******************大厅***********************/
    //发布的订单
    public static final String ALREADY_PUBLISH = BASE_URL + "task/Task/gettask";

    //删除发布的订单
    public static final String DELETE_TASK = BASE_URL + "task/Task/del_task";

    //取消发布的订单
    public static final String CANCEL_TASK = BASE_URL + "task/Task/kill_order";

    /**
     * PUBLISH_TASK, SEARCH_TASK and ADD_MONEY share the task/Task controller with the hall
     * endpoints and differ only in the final action segment.
     */
    public static final String PUBLISH_TASK = BASE_URL + "task/Task/settask";

    public static final String SEARCH_TASK = BASE_URL + "task/Task/select_order";

    public static final String ADD_MONEY = BASE_URL + "task/Task/add_money";


    /******************订单***********************/
    //取消订单
    public static final String CANCEL_ORDER = BASE_URL + "users/Users/kill_order";

    //订单评论
    public static final String TO_COMMENT = BASE_URL + "task/Task/evaluation";

    //看订单评论
    public static final String LOOK_COMMENT = BASE_URL + "task/Task/get_evaluation";

    //补充状态
    public static final String MONEY_RULE = BASE_URL + "helpme/Sendthings/charge_state1";




    /******************大厅的订单***********************/

    //任务大厅
    public static final String TASK_HALL = BASE_URL + "task/Task/index";

    //任务选择
    public static final String TASK_PAY = BASE_URL + "task/Task/zhifulist";

    //发单时候的信息
    public static final String MEN_INFO = BASE_URL + "task/Task/ineedsay";

    //任务大厅的信息
    public static final String MEN_INFO_TASK = BASE_URL + "task/Task/ineedsay_task";

    //发单选择条件
    public static final String ADD_TASK_MONEY = BASE_URL + "task/Task/pay";

    //发单提交任务
    public static final String CONFIRM_PAY = BASE_URL + "task/Task/submit";


    /******************大厅的订单详情***********************/

    public static final String VIEW_REQUEST = BASE_URL + "task/Task/look_qingqiu";

    /******************我的关于***********************/

    //更新经纬度
    public static final String GEN_ZONG = BASE_URL + "Users/users/refresh";

    //附近跑男
    public static final String NEAR_MEN = BASE_URL + "users/Users/near_run_man";

    //首页弹窗
    public static final String INDEX_DIALOG = BASE_URL + "users/Logins/tanchu";

    /**
     * Differs from ALL_CITY only in the action name, Open_city versus city, both on users/Users.
     */
    public static final String OPEN_CITY = BASE_URL + "users/Users/Open_city";



    /******************买 帮我买***********************/

    //居民先看有没有折扣，再选择物品，价格，车型
    public static final String GOOGS_CAR = BASE_URL + "helpme/Buythings/labelandcar";

    //历史记录地址
    public static final String HISTORY_ADDRESS = BASE_URL + "helpme/Buythings/old_location";

    //计算路费
    public static final String COUNT_MONEY = BASE_URL + "helpme/Buythings/valuation";

    //添加至购物车，生成订单
    public static final String MAI_ADD_ORDER = BASE_URL + "helpme/Buythings/add_order";

    //确认订单
    public static final String MAI_ORDER_INFO = BASE_URL + "helpme/Buythings/confirmpay";

    //代买的最终完成支付
    public static final String MAI_ORDER_SUBMIT = BASE_URL + "helpme/Buythings/submit";

    //代买的最终完成支付
    public static final String MAI_ORDER_PAY = BASE_URL + "helpme/Buythings/finalpay";



    /******************取代取***********************/

    //最终完成支付
    public static final String QU_ORDER_SUBMIT = BASE_URL + "helpme/Takethings/submit";

    //生成订单
    public static final String QU_ADD_ORDER = BASE_URL + "helpme/Takethings/add_order";


    //生成订单
    public static final String SONG_ADD_ORDER = BASE_URL + "helpme/Sendthings/add_order";

    //计算路费
    public static final String COUNT_ORDER_PRICE = BASE_URL + "helpme/Sendthings/allvaluation";

    //计算路费
    public static final String ONE_ORDER_PRICE = BASE_URL + "helpme/Sendthings/valuation";

    //最终完成支付
    public static final String MAX_ORDER_PAY = BASE_URL + "helpme/Sendthings/submit_order";

    //计算路费
    public static final String SONGQU_COUNT_MONEY = BASE_URL + "helpme/Takethings/valuation";

}
