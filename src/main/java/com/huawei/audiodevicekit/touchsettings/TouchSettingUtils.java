/*
 * Static helpers for the touch-settings screens: they read a per-product gesture config JSON from
 * assets, choose list-item layouts and preview fragments from config strings, map numeric gesture
 * function codes to string resource names, decide OS support, open a product's gesture-guidance
 * page through ARouter, and drive preview animations and analytics reports. Most dispatchers work
 * in two steps: a string switch maps a config name to a small int, then a second switch on that
 * int builds the result, so a new name needs a case in both. The class keeps no state of its own;
 * its only persistent write is a per-device flag in SpUtils.
 */
package com.huawei.audiodevicekit.touchsettings;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.bigdata.operations.OperationCode;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.touchsettings.base.activity.BaseFeatureFragmentActivity;
import com.huawei.audiodevicekit.touchsettings.bean.GesturesBean;
import com.huawei.audiodevicekit.touchsettings.bean.ImageBean;
import com.huawei.audiodevicekit.touchsettings.imagefragment.ApngImageFragment;
import com.huawei.audiodevicekit.touchsettings.imagefragment.ImageAnimFragment;
import com.huawei.audiodevicekit.touchsettings.imagefragment.NileDoubleClickFragment;
import com.huawei.audiodevicekit.touchsettings.imagefragment.NileLongPressFragment;
import com.huawei.audiodevicekit.touchsettings.imagefragment.RippleViewFragment;
import com.huawei.audiodevicekit.touchsettings.imagefragment.TextureViewFragment;
import com.huawei.audiodevicekit.uikit.anim.AnimHelper;
import com.huawei.audiodevicekit.uikit.anim.widget.ImageAnim;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiodevicekit.utils.AssetsUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.SystemPropertiesUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiodevicekit.utils.DeviceUtils;
import com.huawei.common.DeviceManager;
import com.huawei.libresource.helper.ImageLoader;

import com.google.gson.JsonSyntaxException;

import java.util.Objects;

public class TouchSettingUtils {

  private static final String TAG = "TouchSettingUtils";
  private static final String SCHEMA_PREFIX = "/gestureguidance/activity/";

  /**
   * Constants named after their values and used as case labels in getLeftStateText; TEN_SEVEN
   * holds 17, not 7.
   */
  private static final int TEN = 10;
  private static final int TEN_SEVEN = 17;
  private static final int FOURTEEN = 14;
  private static final int FIFTEEN = 15;

  /**
   * touch settings config item map key
   */
  private static final String BASE_TEXTVIEW = "BaseTextView";
  /**
   * Keys compared case-sensitively by the string switch in inflateAdapterItem; two keys share each
   * of the multi-usage layouts.
   */
  private static final String MULTIUSAGETEXTVIEW = "MultiUsageTextView";
  private static final String MULTIUSAGETEXTVIEW_BASEVIEW = "MultiUsageTextView_baseView";
  private static final String MULTIUSAGETEXTVIEW_IMAGEVIEW = "MultiUsageTextView_imageView";
  private static final String MULTIUSAGETEXTVIEW_IMAGEVIEW_12DP =
      "MultiUsageTextView_imageView_12dp";

  /**
   * 将int数组转换成byte数组
   *
   * @param array int array
   * @return byte array
   */
  public static byte[] intArrayToByteArray(int[] array) {
    // A null input gives an empty array rather than null, so callers can read length without a
    // check.
    if (array == null) {
      return new byte[0];
    }
    byte[] result = new byte[array.length];
    for (int i = 0; i < array.length; i++) {
      // The narrowing cast keeps only the low 8 bits: 255 becomes -1 and 256 becomes 0; values
      // 0..255 read back unchanged with & 0xFF.
      result[i] = (byte) array[i];
    }
    return result;
  }

  /**
   * 获取配置文件
   */
  public static GesturesBean getGesturesConfig() {
    // Without a product id no file name can be built, so null is returned; a malformed JSON file
    // also yields null, so callers must handle both.
    String productId = DeviceManager.getInstance().getDeviceProductId();
    if (TextUtils.isEmpty(productId)) {
      LogUtils.e(TAG, "get ProductId is null:");
      return null;
    }
    // The product id is lowercased into the asset name, e.g. "ZAA7" reads
    // touchsetting/config_zaa7.json.
    String filePath = "touchsetting/config_"
        + DeviceManager.getInstance().getDeviceProductId().toLowerCase()
        + ".json";
    String json = AssetsUtils.readAssetFile(filePath);
    GesturesBean taoCaiConfig;
    try {
      // Only JsonSyntaxException is caught here; any other exception from the parse propagates to
      // the caller.
      taoCaiConfig = GsonUtils.getInstance().parseObject(json, GesturesBean.class);
    } catch (JsonSyntaxException e) {
      LogUtils.e(TAG, "ConfigBean throw JsonSyntaxException:" + e.getMessage());
      return null;
    }
    return taoCaiConfig;
  }

  /**
   * 创建获取适配器的view
   *
   * @param configItemType 配置项类型
   * @param viewGroup 适配器父类
   * @param context 上下文
   * @return 获取适配器的view
   */
  public static View inflateAdapterItem(String configItemType, LinearLayout viewGroup,
      Context context) {
    // -1 marks an unrecognised type, which reaches the default layout in the second switch.
    int baseView = -1;
    // A switch on a String throws NullPointerException when configItemType is null.
    switch (configItemType) {
      case BASE_TEXTVIEW:
        baseView = 0;
        break;
      case MULTIUSAGETEXTVIEW:
      case MULTIUSAGETEXTVIEW_BASEVIEW:
        baseView = 1;
        break;
      case MULTIUSAGETEXTVIEW_IMAGEVIEW:
      case MULTIUSAGETEXTVIEW_IMAGEVIEW_12DP:
        baseView = 2;
        break;
      default:
        break;
    }

    switch (baseView) {
      case 0:
        // attachToRoot is false, so the parent's layout params are applied but adding the view to
        // viewGroup is left to the caller.
        return LayoutInflater.from(context).inflate(
            R.layout.adapter_item_basetextview, viewGroup, false);

      case 1:
        return LayoutInflater.from(context).inflate(
            R.layout.adapter_item_multiusagetextview, viewGroup, false);
      case 2:
        return LayoutInflater.from(context).inflate(
            R.layout.adapter_item_multiusagetextview_cardbg, viewGroup, false);
      // Unrecognised types get the same layout as MultiUsageTextView.
      default:
        return LayoutInflater.from(context).inflate(
            R.layout.adapter_item_multiusagetextview, viewGroup, false);
    }
  }

  /**
   * 列表中是否存在未勾选的项
   *
   * @param checkState 各项的勾选状态
   */
  public static boolean hasUncheckedItem(boolean[] checkState) {
    // A null array counts as having no unchecked item, as does an empty array, since the loop then
    // never runs.
    if (checkState == null) {
      return false;
    }
    for (int i = 0; i < checkState.length; i++) {
      if (!checkState[i]) {
        return true;
      }
    }
    return false;
  }

  /**
   * 根据配置的值显示不同的图片
   *
   * @param imageBean 图片配置，其中包含图片类型
   * @param subModelId 配置的机型id
   * @return touch settings的界面布局
   */
  public static Fragment getImageFragment(ImageBean imageBean, String subModelId) {
    Fragment fragment;
    // A null bean still yields a non-null, empty Fragment so callers can always add the result.
    if (imageBean == null) {
      fragment = new Fragment();
      return fragment;
    }
    String image_fragment = imageBean.getFragmentPath();
    int imageFragment = -1;
    // A null fragment path makes this switch throw NullPointerException.
    switch (image_fragment) {
      case "ripple_view":
        imageFragment = 0;
        break;
      case "texture_view":
        imageFragment = 1;
        break;
      case "apng_view":
        imageFragment = 2;
        break;
      case "my_long_click_animator":
        imageFragment = 3;
        break;
      case "double_click_animator":
        imageFragment = 4;
        break;
      case "image_anim":
        imageFragment = 5;
        break;
      default:
        break;
    }

    switch (imageFragment) {
      case 0:
        fragment = RippleViewFragment.newInstance(
            ResourceUtils2.getLayoutId(imageBean.getCurrentLayout()),
            imageBean.getCurrentAnim(),
            imageBean.getAnimationTime());
        return fragment;
      case 1:
        fragment = TextureViewFragment.newInstance(
            imageBean.getImageRes(),
            imageBean.getImageResDark());
        return fragment;
      case 2:
        // Only the APNG branch passes its values through a Bundle, and it is the only branch that
        // uses subModelId.
        Bundle args = new Bundle();
        args.putString("image_res", imageBean.getImageRes());
        args.putString("image_productId", imageBean.getImageProductId());
        args.putString("image_res_dark", imageBean.getImageResDark());
        args.putString("textId", imageBean.getTextId());
        args.putString("subModelId", subModelId);
        fragment = ApngImageFragment.newInstance(args);
        return fragment;
      case 3:
        fragment = new NileLongPressFragment();
        return fragment;
      case 4:
        fragment = new NileDoubleClickFragment();
        return fragment;
      case 5:
        fragment = ImageAnimFragment
            .newInstance(ResourceUtils2.getLayoutId(imageBean.getCurrentLayout()),
                imageBean.getImageRes(),
                imageBean.getCurrentAnim());
        return fragment;
      // Unrecognised fragment names are logged and answered with an empty Fragment.
      default:
        LogUtils.d(TAG, "getImageFragment:" + imageBean.getFragmentPath());
        fragment = new Fragment();
        return fragment;
    }
  }

  /**
   * 获取描述在左侧的状态所对应的描述内容
   *
   * @param descLeft 左侧描述id
   * @return 描述说明
   */
  public static String getLeftStateDescription(int descLeft) {
    // Returns a string resource name, not display text; unknown codes give an empty string plus a
    // debug log.
    String desc;
    switch (descLeft) {
      case 0:
        desc = "m1_touch_settings_light_twice_description1";
        break;
      // Code 255 maps to the "no function" name in every mapping method here.
      case 255:
        desc = "fiji_touch_settings_no_function";
        break;
      default:
        desc = "";
        LogUtils.d(TAG, "updateLeftState:" + descLeft);
    }
    return desc;
  }

  /**
   * 获取描述在左侧的状态所对应的文本内容
   *
   * @param descLeft 左侧描述id
   * @return 文本内容
   */
  public static String getLeftStateText(int descLeft) {
    String desc;
    switch (descLeft) {
      case 0:
        desc = "m1_touch_settings_pressed_voice_assistant";
        break;
      case 3:
        desc = "hero_noise_on_off";
        break;
      // Codes 10, 17, 14 and 15 come through the named constants, e.g. 17 selects the
      // heart-temperature text.
      case TEN:
        desc = "base_noise_control";
        break;
      case TEN_SEVEN:
        desc = "nemo_touch_settings_heart_temp";
        break;
      case FOURTEEN:
        desc = "listening_to_music";
        break;
      case FIFTEEN:
        desc = "short_audio";
        break;
      case 255:
        desc = "fiji_touch_settings_no_function";
        break;
      default:
        desc = "";
        LogUtils.d(TAG, "updateLeftState:" + descLeft);
    }
    return desc;
  }

  /**
   * 获取描述在右侧的状态所对应的文本内容
   *
   * @param descRight 右侧描述id
   * @return 文本内容
   */
  public static String getRightStateText(int descRight) {
    // The same code can mean different things per side: 3 gives the noise on/off name on the left
    // but short_audio on the right.
    String desc;
    switch (descRight) {

      case 0:
        desc = "fiji_touch_settings_face_to_face";
        break;

      case 3:
        desc = "short_audio";
        break;

      case 255:
        desc = "fiji_touch_settings_no_function";
        break;

      case 4:
        desc = "pinch_chat";
        break;

      case 5:
        desc = "listening_to_music";
        break;

      default:
        desc = "";
        break;
    }
    return desc;
  }

  /**
   * 获取上下滑动的描述信息
   *
   * @param touchMode 触控模式
   * @param descSlide 滑动id
   * @return 描述信息内容
   */
  public static String getSlideDescription(int touchMode, int descSlide) {
    // descSlide matters only when touchMode is 0: 0 gives the slide description, any other value
    // gives the volume name.
    String desc;
    switch (touchMode) {
      case 0:
        desc = (descSlide == 0) ? "base_touch_settings_slide_up_down_description"
            : "fiji_touch_settings_volume";
        break;

      case 1:
        desc = "fiji_touch_settings_previous_next";
        break;

      case 255:
        desc = "fiji_touch_settings_no_function";
        break;

      default:
        desc = "";
        break;
    }
    return desc;
  }

  /**
   * 根据功能获取文本内容
   *
   * @param touchFunction 一个功能的类型
   * @return 文本内容
   */
  public static String getTouchSettingText(int touchFunction) {
    // Codes are not contiguous: 3 has no case and returns "", while 7 maps to previous track.
    String desc;
    switch (touchFunction) {
      case 0:
        desc = "m1_touch_settings_pressed_voice_assistant";
        break;
      case 1:
        desc = "fiji_touch_settings_play_pause";
        break;
      case 2:
        desc = "otter_touch_settings_next";
        break;
      case 7:
        desc = "otter_touch_settings_previous";
        break;
      case 4:
        desc = "base_noise_control";
        break;
      case 5:
        desc = "short_audio";
        break;
      case 6:
        desc = "listening_to_music";
        break;
      case 255:
        desc = "fiji_touch_settings_no_function";
        break;
      default:
        desc = "";
        break;
    }
    return desc;
  }

  /**
   * 判断系统版本是否支持
   */
  public static boolean isVersionSupported(Context context) {
    // An overseas locale or a device that fails the vendor check is rejected before any version
    // check.
    if (LocaleUtils.checkOverseas(context) || !SystemUtils.isHuaweiDevice()) {
      return false;
    }
    if (SystemPropertiesUtils.isHarmonyOs()) {
      return true;
    }
    LogUtils.i(TAG, "版本号：---" + DeviceUtils.getEmuiVersion());
    // At least two characters are needed to parse a two-digit major version.
    if (DeviceUtils.getEmuiVersion().length() < 2) {
      return false;
    }
    try {
      // The first two characters are parsed: "11.0.1" gives 11 and is supported, "10.1" gives 10
      // and is rejected, and "9.1" gives "9." which fails to parse and returns false.
      int version = Integer.parseInt(DeviceUtils.getEmuiVersion().substring(0, 2));
      return version >= 11;
    } catch (NumberFormatException e) {
      LogUtils.d(TAG, "NumberFormatException error");
      return false;
    }
  }

  /**
   * 设置bigData点击事件
   *
   * @param tag log tag
   * @param element 点击控件
   * @param activity 跳转手势引导页的activity
   */
  public static void setBigDataClickListener(String tag, TextView element,
      FragmentActivity activity) {
    // Clicks do nothing unless the activity is a BaseFeatureFragmentActivity, whose launching
    // intent supplies the extras for the jump.
    ViewClickUtils.setOnClickListener(element, () -> {
      if (activity instanceof BaseFeatureFragmentActivity) {
        BiReportUtils.setClickDataMap("oper_key", "06306001");
        LogUtils.i(tag, "bigData click = 06306001");
        jumpToGestureGuidance(((BaseFeatureFragmentActivity) activity).getIntent());
      }
    });
  }

  /**
   * 跳转到手势引导页面
   *
   * @param intent 当前的intent
   */
  public static void jumpToGestureGuidance(Intent intent) {
    String mac = "";
    String deviceId = "";
    String subModelId = "";
    String productId = "";
    // A null intent leaves every value as ""; an empty productId then reaches the default case and
    // returns without navigating.
    if (intent != null) {
      mac = intent.getStringExtra("mac");
      deviceId = intent.getStringExtra("deviceId");
      subModelId = intent.getStringExtra("subModelId");
      productId = intent.getStringExtra("productId");
    }

    String schema;
    // A non-null intent without a productId extra yields null, and requireNonNull then throws
    // NullPointerException.
    switch (Objects.requireNonNull(productId)) {
      case "ZA07":
        schema = SCHEMA_PREFIX + "MermaidGestureGuidanceActivity";
        break;
      case "ZAA7":
      case "ZAA6":
        schema = SCHEMA_PREFIX + "NemoGestureGuidanceActivity";
        break;
      case "ZAA9":
      case "ZAAD":
        schema = SCHEMA_PREFIX + "OrangeGestureGuidanceActivity";
        break;
      case "ZAAB":
        schema = SCHEMA_PREFIX + "HoneyGestureGuidanceActivity";
        break;
      case "ZAA0":
        schema = SCHEMA_PREFIX + "CooperGestureGuidanceActivity";
        break;
      case "ZA09":
      case "ZAA4":
        schema = SCHEMA_PREFIX + "HeroGestureGuidanceActivity";
        break;
      // For an unmapped product nothing is navigated and no flag is written.
      default:
        LogUtils.e(TAG, "jumpToGestureGuidanceActivity fail, prodId = " + productId);
        return;
    }

    // The route is the prefix plus an activity name, e.g. "ZAA6" opens
    // /gestureguidance/activity/NemoGestureGuidanceActivity; only mac and subModelId are
    // forwarded, not deviceId.
    ARouter.getInstance().build(schema)
        .withString("mac", mac)
        .withString("subModelId", subModelId)
        .navigation();

    // The flag is stored only when checkMac rejects deviceId, under the key deviceId +
    // "ALREADY_CLICKED_GESTURE", and only after navigation has been requested.
    if (!BluetoothUtils.checkMac(deviceId)) {
      SpUtils sp = SpUtils.getInstance();
      boolean isAlreadyClicked = sp
          .getBoolean(deviceId + "ALREADY_CLICKED_GESTURE", false);
      // Reading first means the flag is written once; later clicks find it true and skip the put.
      if (!isAlreadyClicked) {
        sp.putBoolean(deviceId + "ALREADY_CLICKED_GESTURE", true);
      }
    }
  }

  /**
   * 设置默认进入某个界面
   *
   * @param viewPager 当前所在的vp
   * @param TagDefault 设置的默认界面（左起）
   */
  public static void setDefaultFragment(ViewPager viewPager, String TagDefault) {
    // An empty tag or a null pager leaves the pager on its current page.
    if (TextUtils.isEmpty(TagDefault) || viewPager == null) {
      return;
    }
    try {
      int pag = Integer.parseInt(TagDefault);
      // Only values below 3 are applied: "2" selects the third page, "5" is ignored, and a
      // non-numeric tag is logged below.
      if (pag < 3) {
        viewPager.setCurrentItem(pag);
      }
    } catch (java.lang.NumberFormatException e) {
      LogUtils.e(TAG, "defaultFragment is no number");
    }
  }

  /**
   * 加载动画
   *
   * @param currentAnim 当前动画
   * @param imageAnim 动画资源类
   */
  public static void loadAnimation(String currentAnim, ImageAnim imageAnim) {
    if (TextUtils.isEmpty(currentAnim) || imageAnim == null) {
      LogUtils.d(TAG, "loadAnimation currentAnim is null or imageAnim is null");
      return;
    }
    // Same two-step mapping as the other dispatchers; an unrecognised or missing animation name
    // starts nothing.
    int anim = -1;
    switch (currentAnim) {
      case "roc_double_click":
        anim = 0;
        break;
      case "roc_long_press":
        anim = 1;
        break;
      case "roc_anc":
        anim = 2;
        break;
      case "mermaid_light_hold":
        anim = 3;
        break;
      case "mermaid_long_hold":
        anim = 4;
        break;
      default:
        break;
    }

    switch (anim) {
      case 0:
        AnimHelper.startRocDoubleClickAnim(imageAnim.getAnchorViewBottom());
        break;
      case 1:
        // 开启手势引导动画
        AnimHelper.startRocLongPressAnimOnBottomView(imageAnim.getAnchorViewBottom());
        AnimHelper.startRocLongPressAnimOnTopView(imageAnim.getAnchorViewTop());
        break;
      case 2:
        AnimHelper.startRocANCAnim(imageAnim.getAnchorViewBottom());
        break;
      case 3:
        // 开启手势引导动画
        AnimHelper.startMermaidLightHoldAnim(imageAnim.getAnchorViewBottom());
        AnimHelper.startMermaidLightHoldAnim(imageAnim.getAnchorViewBottomBack());
        break;
      case 4:
        // Long hold starts four animations: bottom and top anchors, then their back counterparts.
        AnimHelper.startMermaidLongHoldAnimOnBottomView(imageAnim.getAnchorViewBottom());
        AnimHelper.startMermaidLongHoldAnimOnTopView(imageAnim.getAnchorViewTop());
        AnimHelper.startMermaidLongHoldAnimOnBottomView(imageAnim.getAnchorViewBottomBack());
        AnimHelper.startMermaidLongHoldAnimOnTopView(imageAnim.getAnchorViewTopBack());
        break;
      default:
        break;
    }
  }

  /**
   * 加载耳机图片
   *
   * @param layoutImageName 布局中加载的图片名称
   * @param defaultImage 默认名称的图片
   * @param imageAnim 动画资源类
   * @param lightOrDark 是深色还是浅色主题
   */
  public static void loadHeadsetImage(String layoutImageName, String defaultImage,
      ImageAnim imageAnim, boolean lightOrDark) {
    // The default name is substituted before the imageAnim check, so an empty layout name always
    // falls back to defaultImage.
    if (StringUtils.isEmpty(layoutImageName)) {
      layoutImageName = defaultImage;
    }
    if (imageAnim == null) {
      return;
    }
    Drawable drawable = imageAnim.getHeadsetPic().getDrawable();
    // The image is loaded only when lightOrDark is true and the headset view has no drawable yet,
    // so an existing image is not reloaded and false skips loading.
    if (lightOrDark && drawable == null) {
      LogUtils.d(TAG, " --- loadImg() --- ");
      // The name gets a ".png" suffix, e.g. "headset" becomes "headset.png", and is looked up
      // under the current device product id.
      ImageLoader.getInstance().displayImage(imageAnim.getHeadsetPic(),
          DeviceManager.getInstance().getDeviceProductId(), layoutImageName.concat(".png"));
    }
  }

  /**
   * 上报进入二级页面的大数据的点击
   *
   * @param operations 大数据中的枚举值
   * @param operationsIndex 当前枚举值的index
   * @param isEntered 是否加入
   */
  public static void reportEntryBigData(OperationCode[] operations, int operationsIndex,
      boolean isEntered) {
    // Entry and leave reports differ only in the final boolean passed to
    // getTouchSettingTypeFromArray (true here) and in which data map receives the result.
    BiReportUtils.setEntryDataMap("oper_key",
        BiReportUtils.getTouchSettingTypeFromArray(operations, operationsIndex, isEntered, true));
  }

  /**
   * 上报退出二级页面的大数据的点击
   *
   * @param operations 大数据中的枚举值
   * @param operationsIndex 当前枚举值的index
   * @param isEntered 是否加入
   */
  public static void reportLeaveBigData(OperationCode[] operations, int operationsIndex,
      boolean isEntered) {
    BiReportUtils.setLeaveDataMap("oper_key",
        BiReportUtils.getTouchSettingTypeFromArray(operations, operationsIndex, isEntered, false));
  }
}
