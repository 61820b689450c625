package com.lorneza.data;

import com.sina.ggt.httpprovider.data.Result;

/**
 * 行情鉴权接口的返回，data 为 token
 */
public class ResultAuth extends Result<String> {
}
