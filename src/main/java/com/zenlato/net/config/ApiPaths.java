package com.zenlato.net.config;

public final class ApiPaths {

    /**
     * Root-level entries form URLs directly under the base: base + sendVerifyCode ends
     * ":8000/send_verify_code?", and pairs such as "a=1&b=2" can follow with no extra separator.
     */
    public static String sendVerifyCode = "send_verify_code?";
    public static String verifyCode = "verify_code?";
    public static String getSecuritiesList = "get_securities_list?";
    public static String addOaMb = "add_oa_mb?";
    /**
     * The "gm/" prefix keeps its slash inside the string, so nothing is inserted between parts:
     * base + gmGetMatchList ends ":8000/gm/get_match_list?".
     */
    public static String gmGetMatchList = "gm/get_match_list?";
    public static String gmGetMatchInfo = "gm/get_match_info?";
    public static String gmGetMatchRank = "gm/get_match_rank?";
    public static String gmGetUserMatch = "gm/get_user_match?";
    public static String gmEnterMatch = "gm/enter_match?";
    public static String gmGetMatchId = "gm/get_match_id?";
    public static String gmFollowMatch = "gm/follow_match?";
    public static String gmUnfollowMatch = "gm/unfollow_match?";
    public static String gmMatchFollowStatus = "gm/match_follow_status?";
    public static String gmGetUserFollowMatch = "gm/get_user_follow_match?";
    public static String gmGetNgbUserInfo = "gm/get_ngb_user_info?";
    public static String gmGetInitData = "gm/get_init_data?";
    
    
    public static String servers = "servers?";
    public static String newServers = "new_servers?";
    /**
     * Holds the same text as HostConfig.httpIp, but as a separate field, so reassigning one at
     * runtime does not update the other.
     */
    public static String defaultIp = "203.0.113.9";
    // 获取股票列表接口 
    public static String getStockList = "get_stock_list?";
    public static String getHotStock = "get_hot_stock?";
    // 用户注册接口
    public static String reg = "reg?";
    public static String gmRegInvite = "gm/reg_invite?";
    // 忘记密码接口
    public static String forgotPass = "forgot_pass?";
    // 用户登录接口
    public static String login = "login?";
    // 用户退出登录接口
    public static String logout = "logout?";
    // 修改密码接口
    public static String chgPass = "chg_pass?";
    // 通过sessionid获取userId接口
    public static String getUserId = "get_user_id?";
    
    // 获取用户余额及持仓信息
    public static String userMoney = "user_money?";
    // 获取用户排名信息
    public static String userRank = "user_rank?";
    // 添加委托订单
    public static String addOrder = "add_order?";
    /**
     * Differs from addOrder only by the "gm/" prefix, so the two reach distinct server paths:
     * ".../add_order?" versus ".../gm/add_order?".
     */
    public static String gmAddOrder = "gm/add_order?";
    // 获取委托流水接口
    public static String getOrders = "get_orders?";
    // 获取成交记录流水接口
    public static String getExchanges = "get_exchanges?";
    // 获取持仓记录接口
    public static String getHoldPosition = "get_hold_position?";
    // 获取当前可撤销委托订单接口
    public static String getCancellables = "get_cancellables?";
    // 撤销委托订单
    public static String cancelOrder = "cancel_order?";
    // 获取可卖出的股票 
    public static String getSellables = "get_sellables?";
    // 获取用户股票持仓数量
    public static String gmGetUserStockNum = "gm/get_user_stock_num?";
    // 获取用户历史收益
    public static String gmGetHisProfit = "gm/get_his_profit?";
    // 获取手机安装了哪些应用的签名信息接口
    public static String getAllApp3 = "get_all_app3?";
    public static String getAppDetail = "get_app_detail?";
    // 根据包名获取升级促使接口
    public static String getUpdateStatus = "get_update_status?";
    //检查更新的版本号VersionCode
    public static String checkUpdate = "check_update?";
    
    // 收益王接口
    public static String getIncomeRank = "get_income_rank?";
    /**
     * Numbered variants such as getIncomeRank2 are distinct paths ("get_income_rank2?"), not
     * aliases; switching between them changes the endpoint that is requested.
     */
    public static String getIncomeRank2 = "get_income_rank2?";
    public static String getAccuracyRank = "get_accuracy_rank?";
    // 获取三月以上参赛用户的月平均收益率排行
    public static String getAverageMonthRank = "get_average_month_rank?";
    // 获取赢得圣杯用户的排行榜
    public static String getWinGrailRank = "get_win_grail_rank?";
    
    public static String getRkLastOp = "get_rk_last_op?";
    
    
    // 获取精选牛人接口
    public static String getSelNiuren = "get_sel_niuren?";
    public static String getSelNiuren2 = "get_sel_niuren2?";
    // 反馈接口
    public static String feedback = "feedback?";
    public static String devinfo = "devinfo?";
    
    // 开始大赛
    public static String gmStart = "gm/start?";
    
    // 查找用户
    public static String findUser= "find_user?";
    // 查询跟单排行榜
    public static String followRank= "follow_rank?";
 // 查询跟单排行榜
    public static String traceRank= "trace_rank?";
    // 查询我的跟单 最后交易
    public static String getFollowLastOp= "get_follow_last_op?";
    /**
     * Mirrors getFollowLastOp under "gm/", following the same root-versus-gm split as addOrder and
     * gmAddOrder.
     */
    public static String gmGetFollowLastOp= "gm/get_follow_last_op?";
    //  跟单          
    public static String follow = "follow?";
    // 取消跟单
    public static String unfollow = "unfollow?";
    // 查询跟单状态
    public static String getFollowStatus = "get_follow_status?";
    // 查询是否跟单该大赛的排名前五个牛人的状态
    public static String getFollowTraceStatus = "get_follow_trace_status?";
    // 你追（高手）
    public static String gmTrace = "gm/trace?";
    // 追别的高手
    public static String gmUntrace = "gm/untrace?";
    
    // 接口请求次数统计
    public static String sumRequest = "sum_request?";
    
    // 新用户统计接口
    // 1.获取用户余额及持仓信息
    public static String userMoneyKey = "user_money";
    // 2.获取持仓股票数
    public static String holdPositionKey = "hold_position";
    // 3.获取用户排名
    public static String userRankKey = "user_rank";
    // 4.扇粉数
    public static String fansFollowNumberKey = "fans_follow_number";
    // 5.获取用户信息
    public static String getUserInfo = "get_user_info";
    
    // 推荐股票接口
    public static String recommend = "recommend?";
    // 获取关注牛人列表
    public static String getFollows = "get_follows?";
    /**
     * The request paths here end in "?", while the key names above lack it. fansFollowNumber is
     * "fans_follow_number?" but fansFollowNumberKey is "fans_follow_number", so appending query
     * text to the key form would leave no separator.
     */
    public static String getFans = "get_fans?";
    public static String fansFollowNumber = "fans_follow_number?";
    public static String getUserNumber = "get_user_number?";
    public static String stockInfoList = "stock_info_list?";
    /**
     * A separate path from stockInfoList rather than stockInfoList with a parameter; it already
     * ends in "?", so query text follows directly.
     */
    public static String stockInfoListSymbols = "stock_info_list_symbols?";
    public static String comBaseInfo = "com_base_info?";
    // 获取交易所列表
    public static String getStockExchanges = "get_stock_exchanges?";
    public static String stockInfoContent2 = "stock_info_content2?";
    
    // 设置报警信息
    public static String addAlarm = "add_alarm?";
    // 获取报警信息
    public static String getAlarms = "get_alarms?";
    // 修改报警
    public static String alterAlarm = "alter_alarm?";
    // 删除报警
    public static String delAlarm = "del_alarm?";
    
    // 1.获取消息接口
    public static String getMsgList = "get_msg_list?";
    // 2.获取消息内容接口
    public static String getMsgContent = "get_msg_content?";
    // 3.读取消息计数接口
    public static String readMsg = "read_msg?";
    // 4.删除消息接口
    public static String delMsg = "del_msg?";
    // 5.获取未读消息数接口
    public static String unreadMsgNum = "unread_msg_num?";
    
    // 1.赠送金币接口
    public static String setData = "set_data?";
    // 2.读取金币接口
    public static String getData = "get_data?";
    // 3.同步冻结资金股票数接口
    public static String gmSyncRecoveryStock = "gm/sync_recovery_stock?";
    // 修改头头像
    public static String gmChangeAvatar = "gm/change_avatar?";
    /**
     * Avatar read and change are separate gm/ paths. gmGetUserInfo ends in "?", unlike the
     * root-level getUserInfo, which has no "?".
     */
    public static String gmGetAvatar = "gm/get_avatar?";
    public static String gmGetUserInfo = "gm/get_user_info?";
    public static String gmUserRankNew = "gm/user_rank_new?";
    public static String gmScrollInfo = "gm/scroll_info?";
    public static String gmGetInviteCode = "gm/get_invite_code?";
    
    
    /**
     * The paths from here through gmGetIngotSignedData all sit under gm/ and end in "?", so each
     * takes the same base + path + query form.
     */
    public static String gmBuyProps = "gm/buy_props?";
    public static String gmPointExchange = "gm/point_exchange?";
    public static String gmGetProperty = "gm/get_property?";
    public static String gmGetPropTypes = "gm/get_prop_types?";
    public static String gmGetEffectiveProps = "gm/get_effective_props?";
    public static String gmGetProps = "gm/get_props?";
    public static String gmUseProp = "gm/use_prop?";
    public static String gmUseRandomProp = "gm/use_random_prop?";
    public static String gmDiscardProp = "gm/discard_prop?";
    public static String gmGetIngotSignedData = "gm/get_ingot_signed_data?";
    
    /**
     * The overview, bet and guess paths run through gmUserPermValue; as with the other numbered
     * names, gmGameOverview2 is its own path.
     */
    public static String gmGameOverview = "gm/game_overview?";
    public static String gmGameOverview2 = "gm/game_overview2?";
    public static String gmCrtBet = "gm/crt_bet?";
    public static String gmLatestBetList = "gm/latest_bet_list?";
    public static String gmBetList = "gm/bet_list?";
    public static String gmBetListAll = "gm/bet_list_all?";
    public static String gmGetBetDetail = "gm/get_bet_detail?";
    public static String gmGetBetUsers = "gm/get_bet_users?";
    public static String gmEnterBet = "gm/enter_bet?";
    public static String gmDelBet = "gm/del_bet?";
    public static String gmUserBetList = "gm/user_bet_list?";
    public static String gmGuessList = "gm/guess_list?";
    public static String gmUserGuessList = "gm/user_guess_list?";
    public static String gmGuess = "gm/guess?";
    public static String gmUserToolNum = "gm/user_tool_num?";
    public static String gmUserPermValue = "gm/user_perm_value?";
    
    public static String gmHaveAccess = "gm/have_access?";
    public static String gmOpenAccess = "gm/open_access?";
    public static String gmFinishOper = "gm/finish_oper?";
    
    // 获取个股排行榜
    public static String getStockRank = "data/get_stock_rank?";
    
    // 获取消息条数
    public static String getInfoNum= "get_info_num?";
    /**
     * getStockRank above is the only entry under "data/", the same text as HostConfig.dataPath;
     * stockScrollInfo is back at the root level.
     */
    public static String stockScrollInfo ="stock_scroll_info?";
    
   // 从合作商登录
    public static String loginPartner = "login_partner?";
    
    /**
     * From here to the end, entries are root-level "?"-terminated paths built as base + path, for
     * example ".../ac_st?".
     */
    public static String acSt = "ac_st?";
    // 获取服务器地址
    public static String getDmAddr = "get_dm_addr?";
    // 获取资讯列表
    public static String infoList = "info_list?";
}
