/*
 * Same shape as the newest list: result holds home Blacklist entries, one stock each.
 */
package com.sina.ggt.httpprovider.data.godeye;

import java.util.List;

/**
 * 自选股中的风险股票
 */
public class GodEyeOptionalResult {
    public List<GodEyeHomeResult.Blacklist> result;
}
