/*
 * Runs the live wallpaper setup screen: one button asks the system to apply this package's
 * wallpaper service, and others open the wallpaper settings, start a download or search the app
 * store. A row of recommended apps is built from two parallel string arrays, and each item carries
 * its package name as a tag for the shared store listener. The static helpers hold the store
 * logic: the store type comes from the uid string resource, 201 selects the Amazon store and any
 * other value selects Google Play. Each store launch first checks that the chosen store app is
 * installed and shows a toast when it is not.
 */
package com.evrotia.livewallpaper.setting;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrilia.nextlauncher.liverpaper.christmassalvo.R;
import com.evrotia.livewallpaper.down.DownloadHelper;

public class SettingConfWallpaperActivity extends Activity implements View.OnClickListener {

	private Button mOpenButton;
	private Button mSettingButton;

	private LinearLayout mMoreLayout; // 推荐icon所在的layout
	private TextView mGetMoreView;
	private LinearLayout mDownLayout; // 下载更多

	/**
	 * The same code is used for both wallpaper intents, so onActivityResult cannot tell the direct
	 * preview from the chooser fallback.
	 */
	private int mRequestCode = 0; // 打开动态壁纸界面时的请求code
	
	// 下载文件目录 
    private static final String downloadDirectory = Environment.getExternalStorageDirectory() + "/"  
            + "NextLauncher_Data" + "/" + "download" + "/";
	private static int instanceCount = 0;
	
	/**
	 * Built when the activity object is constructed, before onCreate; one listener instance serves
	 * every recommended item and reads the package from the clicked view's tag.
	 */
	private View.OnClickListener recommendClickListener = new StoreClickListener(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_conf);
		// Must follow setContentView, because initViews looks up views in that layout.
		initViews();
	}

	private void initViews() {
		mOpenButton = (Button) findViewById(R.id.sett_conf_open_btn_id);
		mSettingButton = (Button) findViewById(R.id.sett_conf_setting_id);
		mMoreLayout = (LinearLayout) findViewById(R.id.sett_conf_more_ly_id);
		mGetMoreView = (TextView) findViewById(R.id.sett_conf_get_more_id);
		mDownLayout = (LinearLayout) findViewById(R.id.sett_conf_download_id);
		
		mOpenButton.setOnClickListener(this);
		mSettingButton.setOnClickListener(this);
		mGetMoreView.setOnClickListener(this);
		mDownLayout.setOnClickListener(this);
		
		// Runs last because it adds items to mMoreLayout, which must already be found.
		loadRecommendApps();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.sett_conf_open_btn_id :
				startLiveWallpaper("com.elrilia.nextlauncher.liverpaper.christmassalvo",
						"com.elrilia.nextlauncher.liverpaper.christmassalvo.LiveWallpaperEntryService");
				// finish() runs right after the wallpaper request is started, without waiting for
				// onActivityResult.
				finish();
				break;
				
			case R.id.sett_conf_setting_id :
				openWallpaperSettings();
				break;
			
			case R.id.sett_conf_download_id:
				onDownloadClick();
				break;
			
			case R.id.sett_conf_get_more_id :
				onGetMoreClick();
				break;

			default :
				break;
		}
	}
	
	private void onDownloadClick() {
		DownloadHelper.download(getApplicationContext());
	}
	
	private void onGetMoreClick() {
		openMarketPage(this, "com.elrilia.nextlauncher.liverpaper");
	}

	/**
	 * Tries two routes in order: first the preview of the given component through
	 * ACTION_CHANGE_LIVE_WALLPAPER, then the generic live wallpaper chooser if no activity handles
	 * the first intent. If neither exists, the click does nothing and no message is shown.
	 */
	private void startLiveWallpaper(String packageName, String className) {
		try {
			ComponentName name = new ComponentName(packageName, className);
			Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, name);
			startActivityForResult(intent, mRequestCode);
		} catch (ActivityNotFoundException e1) {
			try {
				// The result of the first try failed, so try a different
				// route...
				startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), mRequestCode);
			} catch (ActivityNotFoundException e2) {
				// Nope, still can't do it!
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, including a cancel, closes this screen once the wallpaper activity returns.
		if (requestCode == mRequestCode) {
			finish();
		}
	}

	private void openWallpaperSettings() {
		Intent settings = new Intent();
		settings.setClass(this.getApplicationContext(), WallpaperSettingActivity.class);
		startActivity(settings);
	}

	/**
	 * Both arrays are walked by the same index, so app_pkg_name needs at least as many entries as
	 * app_icon_id or the loop throws ArrayIndexOutOfBoundsException. Each icon name is resolved as
	 * a drawable in this package, and the same image is set on the front and background image
	 * views.
	 */
	private void loadRecommendApps() {
		String[] pic_id = getResources().getStringArray(R.array.app_icon_id);
		String[] pkg_names = getResources().getStringArray(R.array.app_pkg_name);
		
		LayoutInflater mInflater = LayoutInflater.from(this);
		String className = this.getPackageName();
		int id = 0;
		for (int i = 0; i < pic_id.length; i++) {
			id = getResources().getIdentifier(pic_id[i], "drawable", className);
			final String pckname = pkg_names[i];

			// Inflated without a parent, so the root's XML layout params are dropped and replaced
			// by the params built below.
			FrameLayout frameLayout = (FrameLayout) mInflater.inflate(R.layout.recommend_app_grid_item, null);
			ImageView image = (ImageView) frameLayout.findViewById(R.id.appImageView);
			image.setImageResource(id);
			ImageView backgroundImageView = (ImageView) frameLayout.findViewById(R.id.fakeImageView);
			backgroundImageView.setImageResource(id);
			FrameLayout clickLayout = (FrameLayout) frameLayout.findViewById(R.id.clickLayout);
			// The tag is how StoreClickListener learns which package the item stands for.
			clickLayout.setTag(pckname);
			clickLayout.setOnClickListener(recommendClickListener);
			
			// FILL_PARENT width with weight 1 makes the items share the row equally; the 12 left
			// margin is raw pixels, not dp.
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			params.leftMargin = 12;
			params.weight = 1;
			mMoreLayout.addView(frameLayout, params);
		}
	}
	
	/**
	 * <br>功能简述: 根据市场类型在应用市场中打开应用，未知市场且无下载地址时打开Google Play网页
	 * @param context
	 * @param packerName
	 * @param downloadUrl
	 * @param icon
	 */
	public static void openMarketOrDownload(final Context context, final String packerName, final String downloadUrl, final String icon) {
		// With no connected network, the method only shows a toast and returns.
		if (isNetworkAvailable(context) == false) {
			Toast.makeText(context, R.string.networkunavailible, Toast.LENGTH_SHORT).show();
			return;
		}
		// Types 200 and 201 both go to openAppInStore, which picks the store itself; for other
		// types with no download URL, the Google Play web page opens in whatever handles the URL.
		if (SettingConfWallpaperActivity.getStoreType(context) == 200) {
			// 打开市场
			SettingConfWallpaperActivity.openAppInStore(context, packerName);
		} else if (SettingConfWallpaperActivity.getStoreType(context) == 201) {
			// 打开市场
			SettingConfWallpaperActivity.openAppInStore(context, packerName);
		} else if (downloadUrl != null) {
			if (!SettingConfWallpaperActivity.isSdCardMounted()) {
				Toast.makeText(context, R.string.sdcard_cannot_use, Toast.LENGTH_SHORT).show();
			}
		} else {
			// google play web
			openUrl(context, "https://play.google.com/store/apps/details?id=" + packerName);
		}
	}
	
	/**
	 * <br>功能简述:从应用市场搜索关键字
	 */
	public static void openMarketPage(final Context context, String keyword) {
		// The store app must be installed: the intent is bound to its package, Amazon with the s=
		// search parameter and Play with its search URL. NEW_TASK is set because the caller may
		// pass a non-Activity context.
		if (SettingConfWallpaperActivity.isStoreInstalled(context)) {
			final Intent intent = new Intent("android.intent.action.VIEW");
			if (SettingConfWallpaperActivity.getStoreType(context) == 201) {
				intent.setPackage("com.amazon.venezia");
				intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?s=" + keyword));
			} else {
				intent.setPackage("com.android.vending");
				intent.setData(Uri.parse("https://play.google.com/store/search?q=" + keyword));
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, R.string.mark_cannot_use, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// With no store app, only a hint to install the matching store is shown.
			if (SettingConfWallpaperActivity.getStoreType(context) == 201) {
				Toast.makeText(context, R.string.install_amasonmarket_tips, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.install_google_play, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	  * 检测是否有可用的网络
	  *
	  * @param context
	  * @return
	  */
	  public static boolean isNetworkAvailable(final Context context) {
	   // Gives false for a null context, a missing connectivity service, or no active network that
	   // is connected.
	   if (context != null) {
	    final ConnectivityManager cm = (ConnectivityManager) context
	      .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm != null) {
	     final NetworkInfo info = cm.getActiveNetworkInfo();
	     if (info != null && info.isConnected()) {
	      return true;
	     }
	    }
	   }
	   return false;
	  }

	/**
	 * 
	 * @param context
	 *            context
	 * @return 获取当前所在包下的市场类型，解析失败时为200
	 */
	public static int getStoreType(final Context context) {
		// The uid string is parsed as a decimal number, with 200 as the fallback: "201" gives 201,
		// "abc" gives 200, and "205" stays 205, which the other helpers treat like Google Play.
		final String stryUid =  getStoreUid(context);
		int uid = 200;
		try {
			uid = Integer.parseInt(stryUid);
		} catch (NumberFormatException e) {
			uid = 200;
			e.printStackTrace();
		}
		return uid;
	}

	/**
	 * 
	 * @param context
	 *            context
	 * @return 获取当前所在包下的市场类型字符串
	 */
	public static String getStoreUid(final Context context) {
		String value = context.getString(R.string.uid);
		return value;
	}
	
/**
 * <br>在应用市场中打开指定包名的APP。市场类型为201时打开亚马逊市场，否则打开Google Play
 *
 * @param context
 * @param packerName
 * @return 是否成功打开市场
 */
 public static boolean openAppInStore(final Context context, final String packerName) {
	 	// The store type is read once here and reused for both the launch and the failure toast.
	 	int storeType = getStoreType(context);
		if (isStoreInstalled(context)) {
			final Intent intent = new Intent("android.intent.action.VIEW");
			if (storeType == 201) {
				intent.setPackage("com.amazon.venezia");
				intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packerName));
			} else {
				intent.setPackage("com.android.vending");
				intent.setData(Uri.parse("market://details?id=" + packerName));
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
				// True only when startActivity did not throw; every failure path, including a
				// missing store, ends in false.
				return true;
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, R.string.mark_cannot_use, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} catch (Exception e) {
				 e.printStackTrace();
			}
			return false;
		}
		if (storeType == 201) {
			Toast.makeText(context, R.string.install_amasonmarket_tips, Toast.LENGTH_SHORT).show();
		} else {
			// Uses install_playmarket_tips, while openMarketPage uses install_google_play for the
			// same case.
			Toast.makeText(context, R.string.install_playmarket_tips, Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	
	/**
	 * <br>检测应用市场是否安装
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isStoreInstalled(final Context context) {
		// Google Play is the starting value, so any store type other than 201, not only 200,
		// checks the Play package.
		String pckName = "com.android.vending";

		switch (getStoreType(context)) {
			case 200 :
				pckName = "com.android.vending";
				break;
			case 201 :
				pckName = "com.amazon.venezia";
				break;
			default :
				break;
		}
		return isPackageInstalled(context, pckName);
	}

	/**
	 * <br>检测指定包名的APP是否安装
	 *
	 * @param context
	 * @param path
	 * @return
	 */
	public static boolean isPackageInstalled(final Context context, final String path) {
		try {
			// createPackageContext throws NameNotFoundException when the package is not installed,
			// so reaching return true means it is present.
			context.createPackageContext(path, Context.CONTEXT_IGNORE_SECURITY);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * <br>获取sdcard是否准备好的信息，现先决条件是MOUNTED状态
	 * @return
	 */
	public static boolean isSdCardMounted() {
		boolean sdCardAlready = false;
		try {
			// Only the MEDIA_MOUNTED state counts as ready; an exception also leaves the result
			// false.
			sdCardAlready = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdCardAlready;
	}
	
	/**
	 * <br>打开指定的网址.
	 *
	 * @param context
	 * @param url
	 */
	public static void openUrl(final Context context, final String url) {
		// A null context, a null URL or a URL that is blank after trim returns without any
		// message.
		if (context == null || url == null || "".equals(url.trim())) {
			return;
		}
		final Uri uri = Uri.parse(url);
		if (uri == null) {
			return;
		}
		final Intent intent = new Intent("android.intent.action.VIEW", uri);
		// NEW_TASK lets a non-Activity context start the viewer; if no app handles the URL, the
		// exception is only logged.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
}
