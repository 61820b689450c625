/*
 * Stores and reads one boolean in the comment_support preference file under the guide key through
 * SpUtils, which records whether the comment guide has already been shown.
 */
package com.soltetec.newstar.module.newlive.comments;

import android.content.Context;

import com.soltetec.newstar.base.support.util.SpUtils;

/**
 * 评论相关指引状态控制
 */

public class CommentGuidePreferences {

  private static String preferenceName = "comment_support";
  private static String saveKey = "save";
  private static String guideKey = "guide";

  public static void setGuideShown(Context context, boolean value) {
    SpUtils.putBoolean(preferenceName, guideKey, value);
  }

  public static boolean isGuideShown(Context context) {
    return SpUtils.getBoolean(preferenceName, guideKey);
  }
}
