/*
 * Plain holder for a name, a URL and guide fields; isOfficial is false when guideType is null,
 * since equals is called on the constant's value.
 */
package com.sina.ggt.httpprovider.data.js;

import com.sina.ggt.httpprovider.data.GuideType;

/**
 * 通用的数据信息
 */
public class CommonDataInfo {

    public String name;
    public String url;
    public String guideType;
    public String guideContent;


    public boolean isOfficial() {
        return GuideType.OFFICIAL_ACCOUNT_NOTIFY.guideType.equals(guideType);
    }
}
