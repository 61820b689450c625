package com.sina.ggt.httpprovider.data.js;

/**
 * H5 打开 PDF 的参数
 */
public class PdfInfo {
    public String url;
    public String title;
}
