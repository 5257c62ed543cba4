/*
 * Opens an app's market details page and reports which app-store apps are installed. goToAppMarket
 * picks a preferred store package from the device brand and sends the details intent straight to
 * that store's activity if one resolves; otherwise it falls back to launchAppDetail, which lets
 * the system choose a handler. filterInstalledPkgs checks installed packages against a fixed
 * static list of store packages, while queryInstalledMarketInfos asks the package manager for
 * activities in the app-market category. The launch helpers catch exceptions and print them
 * instead of propagating them.
 */
package com.tormevex.sdk.nativeads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for opening app market pages and finding installed market apps.
 */
public class MarketUtils {
  /**
   * Filled once in the static initializer; only filterInstalledPkgs reads it, and its order fixes
   * the order of that method's result.
   */
  private static List<String> MarketPackages;

  public MarketUtils(){};

  static {
    MarketPackages = new ArrayList<>();
    MarketPackages.add("com.lenovo.leos.appstore");
    MarketPackages.add("com.android.vending");
    MarketPackages.add("com.xiaomi.market");
    MarketPackages.add("com.qihoo.appstore");
    MarketPackages.add("com.wandoujia.phoenix2");
    MarketPackages.add("com.baidu.appsearch");
    MarketPackages.add("com.tencent.android.qqdownloader");
  }

  /**
   * Per-brand preferred stores chosen in goToAppMarket; the MI entry is also present in
   * MarketPackages.
   */
  private static final String MARKET_PKG_NAME_VIVO = "com.bbk.appstore";
  private static final String MARKET_PKG_NAME_HUAWEI = "com.huawei.appmarket";
  private static final String MARKET_PKG_NAME_OPPO = "com.oppo.market";
  private static final String MARKET_PKG_NAME_MI = "com.xiaomi.market";
  private static final String MARKET_PKG_NAME_MEIZU = "com.meizu.mstore";

  /**
   * Returns Build.BRAND, the device brand rather than its model, which goToAppMarket compares
   * against brand names.
   */
  private static String getSystemModel() {
    //调用系统类库
    String brand = Build.BRAND;
    return brand;
  }

  public static void goToAppMarket(Context context,String pkg){
    try {
      Uri uri = Uri.parse("market://details?id=" + pkg);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      PackageManager manager = context.getPackageManager();
      List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
      // Stays empty for brands not listed below, so no package name matches in the loop and the
      // call falls through to launchAppDetail.
      String dstPkg = "";
      String brand= getSystemModel();
      if (!TextUtils.isEmpty(brand)){
        // Brand comparison ignores case, so a brand reported as "oppo" still selects the OPPO
        // store.
        if (brand.equalsIgnoreCase("HUAWEI")){
          dstPkg=MARKET_PKG_NAME_HUAWEI;
        }else if (brand.equalsIgnoreCase("OPPO")){
          dstPkg=MARKET_PKG_NAME_OPPO;
        }else if (brand.equalsIgnoreCase("Vivo")){
          dstPkg=MARKET_PKG_NAME_VIVO;
        }else if (brand.equalsIgnoreCase("Xiaomi")){
          dstPkg=MARKET_PKG_NAME_MI;
        }else if (brand.equalsIgnoreCase("Meizu")){
          dstPkg=MARKET_PKG_NAME_MEIZU;
        }
      }
      if(infos.size() > 0) {
        for (int i = 0; i < infos.size(); i++) {
          ResolveInfo info = infos.get(i);
          String pkgName = info.activityInfo.packageName;
          Log.e("pak1",pkgName);
          // The lowercased package name is compared with the all-lowercase constants, so only the
          // preferred store's activity is picked, and only the first such one.
          if (pkgName.toLowerCase().equals(dstPkg)){
            // This intent is built without FLAG_ACTIVITY_NEW_TASK; if startActivity throws here,
            // the catch below retries through launchAppDetail, which adds that flag.
            Intent it1 = new Intent(Intent.ACTION_VIEW, uri);
            it1.setComponent(new ComponentName(pkgName,info.activityInfo.name));
            context.startActivity(it1);
            return;
          }
        }
      }
      // Reached when no resolved activity belongs to the preferred store, including when the brand
      // had no preference.
      launchAppDetail(context, pkg);
    } catch(Exception e) {
      e.printStackTrace();
      // Any failure above falls back to the generic launch, which catches its own errors.
      launchAppDetail(context, pkg);
    }
  }
  /**
   * Launch an activity for details field of market app
   * @param appPackageName package name of app
   */
  public static void _launchAppDetail(Context context, String appPackageName, String marketPackageName) {
    try {
      // A null or empty package name makes the call a no-op.
      if(appPackageName == null || appPackageName.length() <= 0) {
        return;
      }
      final String marketSchema = "market://details?id=" + appPackageName;
      Uri uri = Uri.parse(marketSchema);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      // With a market package set, only that app may handle the view intent; if it has no matching
      // activity, startActivity throws ActivityNotFoundException, which is caught and printed
      // below.
      if(!TextUtils.isEmpty(marketPackageName)) {
        intent.setPackage(marketPackageName);
      }
      // NEW_TASK lets a non-Activity context, such as the application context, start the activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void launchAppDetail(Context context, String appPackageName){
    try {
      if(appPackageName == null || appPackageName.length() <= 0) {
        return;
      }
      final String marketSchema = "market://details?id=" + appPackageName;
      Uri uri = Uri.parse(marketSchema);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // The system resolves the handler itself and may show a chooser when several apps accept
      // market links; with none, the exception is caught and printed.
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Filter an ApplicationInfo list that contains installed applications by some certain
   * package names
   * @param context Context an Activity Context
   * @return List<ApplicationInfo> a specific installed applications set
   */
  public static List<ApplicationInfo> filterInstalledPkgs(Context context) {
    List<ApplicationInfo> installedDstPkgs = new ArrayList<ApplicationInfo>();
    // A missing context or an empty store list yields an empty list, never null.
    if(context == null || MarketPackages == null || MarketPackages.size() == 0) {
      return installedDstPkgs;
    }
    PackageManager pkgMgr = context.getPackageManager();
    List<PackageInfo> pkgs = pkgMgr.getInstalledPackages(0);
    int pkgSize = pkgs.size();
    int dstSize = MarketPackages.size();
    // Outer loop over store names, inner over installed packages, with a break on the first match,
    // so each store adds at most one entry and the result follows MarketPackages order.
    for(int i = 0; i < dstSize; i++){
      for(int j = 0; j < pkgSize; j++) {
        String dstName = MarketPackages.get(i);
        String pkgName = "";
        try {
          // A package without applicationInfo throws here; pkgName then stays empty and the
          // isEmpty check below skips it.
          pkgName = pkgs.get(j).applicationInfo.packageName;
        } catch(Exception e) {
          e.printStackTrace();
        }
        if(!TextUtils.isEmpty(pkgName) && pkgName.equals(dstName)) {
          ApplicationInfo info = pkgs.get(j).applicationInfo;
          installedDstPkgs.add(info);
          break;
        }
      }
    }
    return installedDstPkgs;
  }


  /**
   * Query installed market apps with same package of target market apps
   * @param context Context context in an Activity
   * @return a set of installed market apps info list
   */
  public static List<ActivityInfo> queryInstalledMarketInfos(Context context) {
    List<ActivityInfo> acts = new ArrayList<ActivityInfo>();
    if(context == null) {
      return acts;
    }
    Intent actIntent = new Intent();
    // Finds activities declaring the main action with the app-market category, independent of the
    // fixed MarketPackages list.
    actIntent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MARKET);
    PackageManager pkgMgr = context.getPackageManager();
    List<ResolveInfo> infos = pkgMgr.queryIntentActivities(actIntent, 0);
    if(infos == null || infos.size() == 0) {
      return acts;
    }
    int length = infos.size();
    for(int i = 0;i < length;i++) {
      try {
        ActivityInfo actInfo = infos.get(i).activityInfo;
        acts.add(actInfo);
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
    return acts;
  }

  /**
   * Detect package presence
   */
  public static boolean isAppInstall(Context context, String appPackage) {
    try {
      // A package that is not installed makes getPackageInfo throw NameNotFoundException, which
      // maps to false like a null result.
      PackageInfo packageInfo = context.getPackageManager().
          getPackageInfo(appPackage, 0);
      if (packageInfo == null) {
        return false;
      } else {
        return true;
      }
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
