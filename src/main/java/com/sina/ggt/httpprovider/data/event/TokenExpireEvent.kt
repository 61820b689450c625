package com.sina.ggt.httpprovider.data.event

//token失效事件
class TokenExpireEvent
