/*
 * Binds Result's type parameter to Data, which keeps teachers and assistants as two separate
 * lists.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 直播间老师与助理
 */
public class TeacherAndAssistantReault extends Result<TeacherAndAssistantReault.Data> {

    public static class Data {
        public List<LiveRoomTeacher> teachers;
        public List<LiveRoomTeacher> assistants;
    }
}
