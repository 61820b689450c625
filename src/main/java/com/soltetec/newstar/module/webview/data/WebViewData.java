/*
 * Holds everything a web-view screen needs: what to load, title-bar and right-button behaviour,
 * share content, token and theme flags, and analytics maps. Instances are made through
 * BaseBuilder, which creates the class or subclass by reflection and then sets the fields one by
 * one. The object crosses screens as a Parcelable, whose write and read steps must follow the same
 * field order. Enums are stored as ordinals with -1 for null. A few getters derive their answer
 * instead of returning a field.
 */
package com.soltetec.newstar.module.webview.data;

import android.os.Parcel;

import com.nortevio.logutil.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class WebViewData implements IWebData {
  private static final String TAG = "WebViewData";

  protected WebDataType dataType;
  protected boolean reloadEnable = false;

  protected String title;
  protected String subTitle;
  protected String url;

  protected Share share;
  protected boolean isShowH5Title = false;
  protected boolean isNeedWithToken = true;
  protected boolean hasTheme = false;

  protected boolean usePageHistory = true;
  /**
   * 0 means the title-bar bottom line is shown and 1 means it is hidden. The default 0 therefore
   * shows the line, and isShowBottomLine returns true only for 0.
   */
  protected int showTitleBarBottomLine = 0;

  protected String injectData;
  protected RightAction rightAction;
  protected HashMap<String, Object> sensorsData;
  protected HashMap<String, String> sensorsViewArticleData;
  protected HashMap<String, Object> otherData;

  /**
   * BaseBuilder finds this exact (WebDataType, String) signature by reflection, so a subclass must
   * declare a constructor with the same parameters.
   */
  protected WebViewData(WebDataType dataType, String url) {
    this.dataType = dataType;
    this.url = url;
  }

  /**
   * An ordinal of -1 becomes null. Any other ordinal indexes values(): for example, 4 for the
   * right action gives SHARE_NEW.
   */
  protected WebViewData(Parcel in) {
    int tmpRightAction = in.readInt();
    rightAction = tmpRightAction == -1 ? null : RightAction.values()[tmpRightAction];
    int tmpDataType = in.readInt();
    dataType = tmpDataType == -1 ? null : WebDataType.values()[tmpDataType];
    title = in.readString();
    subTitle = in.readString();
    url = in.readString();
    injectData = in.readString();
    share = in.readParcelable(Share.class.getClassLoader());
    reloadEnable = in.readByte() != 0;
    usePageHistory = in.readByte() != 0;
    // The three maps go through Java serialization and are cast back without a check. Every value
    // stored in them must be Serializable, or writeSerializable fails when the object is parceled.
    sensorsData = (HashMap<String, Object>) in.readSerializable();
    sensorsViewArticleData = (HashMap<String, String>) in.readSerializable();
    otherData = (HashMap<String, Object>) in.readSerializable();
    isShowH5Title = in.readByte() != 0;
    showTitleBarBottomLine = in.readInt();
    isNeedWithToken = in.readByte() != 0;
    hasTheme = in.readByte() != 0;
  }

  public void setUsePageHistory(boolean usePageHistory) {
    this.usePageHistory = usePageHistory;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // rightAction and dataType are written as their ordinals, or as -1 when null, and the Parcel
    // constructor reverses this.
    dest.writeInt(rightAction == null ? -1 : rightAction.ordinal());
    dest.writeInt(dataType == null ? -1 : dataType.ordinal());
    dest.writeString(title);
    dest.writeString(subTitle);
    dest.writeString(url);
    dest.writeString(injectData);
    dest.writeParcelable(share, flags);
    dest.writeByte((byte) (reloadEnable ? 1 : 0));
    dest.writeByte((byte) (usePageHistory ? 1 : 0));
    dest.writeSerializable(sensorsData);
    dest.writeSerializable(sensorsViewArticleData);
    dest.writeSerializable(otherData);
    dest.writeByte((byte) (isShowH5Title ? 1 : 0));
    // same order as read in WebViewData(Parcel)
    dest.writeInt(showTitleBarBottomLine);
    dest.writeByte((byte) (isNeedWithToken ? 1 : 0));
    dest.writeByte((byte) (hasTheme ? 1 : 0));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<WebViewData> CREATOR =
      new Creator<WebViewData>() {
        @Override
        public WebViewData createFromParcel(Parcel in) {
          return new WebViewData(in);
        }

        @Override
        public WebViewData[] newArray(int size) {
          return new WebViewData[size];
        }
      };

  @Override
  public WebDataType getDataType() {
    return dataType;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getSubTitle() {
    return subTitle;
  }

  @Override
  public String getUrl() {
    return url;
  }

  @Override
  public String getInjectData() {
    return injectData;
  }

  @Override
  public Map<String, Object> getOtherData() {
    return otherData;
  }

  @Override
  public boolean isCanShare() {
    // Sharing needs both conditions: one of four right actions and a non-null share. For example,
    // TEXT_RESIZE with a share gives false, and SHARE_NEW without a share also gives false.
    return (rightAction == RightAction.SHARE_NEW
            || rightAction == RightAction.SHARE_NEW_ICON
            || rightAction == RightAction.OPTIONAL_STOCK_SETTING
            || rightAction == RightAction.INTELLIGENT_LOOK)
        && share != null;
  }

  @Override
  public boolean isCanResizeText() {
    return (rightAction == RightAction.TEXT_RESIZE);
  }

  @Override
  public Share getShare() {
    return share;
  }

  @Override
  public boolean canReload() {
    return reloadEnable;
  }

  @Override
  public boolean isShowH5Title() {
    return isShowH5Title;
  }

  @Override
  public RightAction getRightAction() {
    return rightAction;
  }

  @Override
  public boolean canUsePageHistory() {
    return usePageHistory;
  }

  @Override
  public HashMap<String, Object> getSensorData() {
    return sensorsData;
  }

  @Override
  public HashMap<String, String> getSensorViewArticleData() {
    return sensorsViewArticleData;
  }

  @Override
  public boolean isNeedWithToken() {
    return isNeedWithToken;
  }

  @Override
  public boolean hasTheme() {
    return hasTheme;
  }

  @Override
  public void setShowH5Title(boolean isShowH5Title) {
    this.isShowH5Title = isShowH5Title;
  }

  @Override
  public boolean isShowBottomLine() {
    return showTitleBarBottomLine == 0;
  }

  /**
   * Generic builder that creates T through its protected (WebDataType, String) constructor and
   * writes fields directly. If any reflection step throws, the error is only logged and webData
   * stays null, so the setters then throw NullPointerException and build returns null.
   */
  public abstract static class BaseBuilder<T extends WebViewData> {
    private T webData;

    public BaseBuilder(Class<T> clazz, WebDataType dataType, String url) {
      Constructor<T> con;
      try {
        con = clazz.getDeclaredConstructor(WebDataType.class, String.class);
        // The target constructor is protected, so it is made accessible before newInstance is
        // called.
        con.setAccessible(true);
        webData = con.newInstance(dataType, url);
      } catch (NoSuchMethodException e) {
        Logger.error(e.toString());
      } catch (IllegalAccessException e) {
        Logger.error(e.toString());
      } catch (InstantiationException e) {
        Logger.error(e.toString());
      } catch (InvocationTargetException e) {
        Logger.error(e.toString());
      }
    }

    public BaseBuilder<T> title(String title) {
      webData.title = title;
      return this;
    }

    public BaseBuilder<T> subTitle(String subTitle) {
      webData.subTitle = subTitle;
      return this;
    }

    public BaseBuilder<T> rightAction(String action) {
      // An unknown key leaves rightAction null. For SHARE_NEW and SHARE_NEW_ICON, a default Share
      // is made from the title and url as they stand at this call, with the title used for the
      // content too. So call title() and url() first: title("A") followed by
      // rightAction("share_new") gives Share("A", "A", url).
      webData.rightAction = RightAction.fromValue(action);
      if ((webData.rightAction == RightAction.SHARE_NEW
              || webData.rightAction == RightAction.SHARE_NEW_ICON)
          && webData.share == null) {
        webData.share = new Share(webData.title, webData.title, webData.url);
      }
      return this;
    }

    public BaseBuilder<T> url(String url) {
      webData.url = url;
      return this;
    }

    public BaseBuilder<T> injectData(String injectData) {
      webData.injectData = injectData;
      return this;
    }

    public BaseBuilder<T> canReload(boolean isCanReload) {
      webData.reloadEnable = isCanReload;
      return this;
    }

    public BaseBuilder<T> canShowH5Title(boolean canShowH5Title) {
      webData.isShowH5Title = canShowH5Title;
      return this;
    }

    public BaseBuilder<T> immediatelyShowShare(boolean immediately) {
      // This only changes a share that already exists, so it has to follow share() or a
      // rightAction() call that creates one. Otherwise it does nothing.
      if (webData.share != null) {
        webData.share.immediately = immediately;
      }
      return this;
    }

    public BaseBuilder<T> share(Share share) {
      // This replaces any default share created earlier by rightAction().
      webData.share = share;
      return this;
    }

    public BaseBuilder<T> usePageHistory(boolean usePageHistory) {
      webData.usePageHistory = usePageHistory;
      return this;
    }

    public BaseBuilder<T> withSensorsData(HashMap<String, Object> sensorsData) {
      webData.sensorsData = sensorsData;
      return this;
    }

    public BaseBuilder<T> viewArticleSensorsData(
        HashMap<String, String> sensorsViewArticleData) {
      webData.sensorsViewArticleData = sensorsViewArticleData;
      return this;
    }

    public BaseBuilder<T> withOtherData(HashMap<String, Object> otherData) {
      webData.otherData = otherData;
      return this;
    }

    public BaseBuilder<T> isNeedWithToken(boolean isNeedWithToken) {
      webData.isNeedWithToken = isNeedWithToken;
      return this;
    }

    public BaseBuilder<T> hasTheme(boolean hasTheme) {
      webData.hasTheme = hasTheme;
      return this;
    }

    public BaseBuilder<T> showTitleBarBottomLine(boolean isShowBottomLine) {
      // Converts the flag to the 0/1 encoding, so true is stored as 0 and false as 1.
      if (isShowBottomLine) {
        webData.showTitleBarBottomLine = 0;
      } else {
        webData.showTitleBarBottomLine = 1;
      }
      return this;
    }

    public T build() {
      // Returns the same instance every time, so setters called after build() still change the
      // object already handed out.
      return webData;
    }
  }

  /**
   * Builder for plain WebViewData. It passes WebViewData.class so the reflective constructor
   * lookup targets this class.
   */
  public static class Builder extends BaseBuilder<WebViewData> {
    public Builder(WebDataType dataType, String url) {
      super(WebViewData.class, dataType, url);
    }
  }
}
