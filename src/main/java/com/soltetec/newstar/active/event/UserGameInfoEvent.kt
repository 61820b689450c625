package com.soltetec.newstar.active.event

import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.UserGameInfo

/**
 * 跟用户游戏数据相关信息的事件
 */
class UserGameInfoEvent(var result: Result<UserGameInfo>)
