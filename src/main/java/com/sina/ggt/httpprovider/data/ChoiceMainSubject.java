/*
 * ChoiceMainSubject has two public string fields, columnCode and title, and no logic.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 精选主题及其股票
 */
public class ChoiceMainSubject {
    public String columnCode;
    public String title;
}
