/*
 * A reply whose result reuses the home Blacklist entries, each wrapping one BlackStock.
 */
package com.sina.ggt.httpprovider.data.godeye;

import java.util.List;

/**
 * 天眼最新风险股票
 */
public class GodEyeNewestResult {
    public List<GodEyeHomeResult.Blacklist> result;
}
