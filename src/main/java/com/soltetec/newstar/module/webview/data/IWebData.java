package com.soltetec.newstar.module.webview.data;

import android.os.Parcelable;

import java.util.Map;

/** Description: WebViewActivity 所需要的的所有数据 */
public interface IWebData extends Parcelable {

  /**
   * 设置WebViewActivity中是否显示H5网页的Title
   *
   * @param isShowH5Title 是否显示
   */
  void setShowH5Title(boolean isShowH5Title);

  boolean isShowH5Title();

  /**
   * 数据类型
   *
   * @return 数据类型
   */
  WebDataType getDataType();

  /**
   * H5界面的标准标题
   *
   * @return 标题字符串
   */
  String getTitle();

  /**
   * H5界面的副标题
   *
   * @return 副标题字符串
   */
  String getSubTitle();

  /**
   * H5界面的URL
   *
   * @return url
   */
  String getUrl();

  /**
   * 注入的数据
   *
   * @return 注入的数据
   */
  String getInjectData();

  /**
   * 扩展类，可以自定义WebView所需的其它数据
   *
   * @return 扩展需要的数据
   */
  Map<String, Object> getOtherData();

  /**
   * 是否可以分享 使用右边栏为分享按钮 且share数据不为空
   *
   * @return true 可以分享 ，false 不可分享
   */
  boolean isCanShare();

  /**
   * 是否可以调节字体大小
   *
   * @return true 可以调节字体大小；false 不能调节字体大小
   */
  boolean isCanResizeText();

  /**
   * H5界面右边栏的操作
   *
   * @return 右边栏的操作
   */
  RightAction getRightAction();

  /**
   * 分享的内容数据
   *
   * @return 分享内容数据
   */
  Share getShare();

  /**
   * 是否可以刷新
   *
   * @return 可以刷新返回true
   */
  boolean canReload();

  /**
   * 网页使用返回键是否可以返回
   *
   * @return 可以返回则返回true
   */
  boolean canUsePageHistory();

  /**
   * 获取神策数据
   *
   * @return 神策数据
   */
  Map<String, Object> getSensorData();

  /**
   * 文章打开统计数据
   *
   * @return 文章打开统计数据
   */
  Map<String, String> getSensorViewArticleData();

  /**
   * H5链接是否需要自带token
   *
   * @return true 自动带token
   */
  boolean isNeedWithToken();

  /**
   * 传递给H5时是否需要输出theme信息
   *
   * @return true 输出
   */
  boolean hasTheme();

  /**
   * 是否显示TitleBar的底部分割线
   *
   * @return true 显示
   */
  boolean isShowBottomLine();
}
