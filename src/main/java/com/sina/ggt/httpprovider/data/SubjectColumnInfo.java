/*
 * A topic with its name and introduction plus its columns, each carrying a code, a name and an int
 * follow flag.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 专题及其下属专栏
 */
public class SubjectColumnInfo {
    public String name;
    public String introduction;
    public List<SubjectColumns> subjectColumns;

    public static class SubjectColumns {
        public String colCode;
        public String colName;
        public int isConcern;
    }
}
