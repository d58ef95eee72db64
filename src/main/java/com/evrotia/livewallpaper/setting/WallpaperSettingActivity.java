/*
 * Settings screen with rows that download, open this app's store page, open a web page and search
 * the store, plus a grid of recommended apps built from two parallel resource arrays. Row clicks
 * go through onClick, and grid cells carry their package name as a tag for a separate listener.
 * The static helpers read a store type from the uid string resource (200 for Google Play, 201 for
 * the Amazon Appstore), check the network and whether the store app is installed, and open store
 * pages or URLs with new-task intents, showing toasts when that fails. A receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.evrotia.livewallpaper.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.elrilia.nextlauncher.liverpaper.christmassalvo.R;
import com.evrotia.livewallpaper.down.DownloadHelper;

public class WallpaperSettingActivity extends Activity implements View.OnClickListener
{
	private static final String downloadDir = Environment.getExternalStorageDirectory() + "/NextLauncher_Data/download/";
	private IntentFilter finishFilter;
	private RelativeLayout downloadLayout;
	private RelativeLayout rateLayout;
	private RelativeLayout followLayout;
	private TextView moreWallpaperText;

	private TableLayout recommendTable;
	private ActivityFinishReceiver finishReceiver;
	private static int counter = 0;
	/**
	 * One instance serves every recommended-app cell; each cell's tag holds its package name.
	 */
	private View.OnClickListener itemClickListener = new TagClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		downloadLayout = (RelativeLayout) findViewById(R.id.setting_download);
		rateLayout = (RelativeLayout) findViewById(R.id.setting_rate);
		followLayout = (RelativeLayout) findViewById(R.id.setting_follow_us);
		moreWallpaperText = (TextView) findViewById(R.id.setting_more_wallpaper);

		recommendTable = (TableLayout) findViewById(R.id.recommendAppLayout);
		loadRecommendApps();

		downloadLayout.setOnClickListener(this);
		rateLayout.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		moreWallpaperText.setOnClickListener(this);
		finishReceiver = new ActivityFinishReceiver(this);
		finishFilter = new IntentFilter("finishSetting");
		// Paired with the unregisterReceiver in onDestroy, so each created activity registers
		// exactly once and removes it.
		registerReceiver(finishReceiver, finishFilter);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}

	/**
	 * Fills a table with rows of five cells, reading logos and packages at the same index, so the
	 * package array needs at least as many entries as the logo array. Example: 12 logos give rows
	 * of 5, 5 and 2 cells.
	 */
	private void loadRecommendApps()
	{
		String[] arrLogos = getResources().getStringArray(R.array.app_icon_id);
		String[] arrPkgs = getResources().getStringArray(R.array.app_pkg_name);
		int imgId = 0;
		String pkg = null;
		LayoutInflater inflater = LayoutInflater.from(this);
		recommendTable.setStretchAllColumns(true);
		recommendTable.setShrinkAllColumns(true);

		TableRow hRow = null;
		String pkgName = getPackageName();
		for (int i = 0; i < arrLogos.length; i++)
		{
			// Resolves each logo name as a drawable in this package; getIdentifier returns 0 for a
			// name it cannot find.
			imgId = getResources().getIdentifier(arrLogos[i], "drawable", pkgName);
			// New rows start at indices 0, 5, 10 and so on, so hRow is always set before the first
			// addView.
			if (i % 5 == 0)
			{
				hRow = new TableRow(this);
				TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
						TableLayout.LayoutParams.WRAP_CONTENT);
				rowParams.bottomMargin = 10;
				recommendTable.addView(hRow, rowParams);
			}
			pkg = arrPkgs[i];
			FrameLayout ll = (FrameLayout) inflater.inflate(R.layout.recommend_app_grid_item, null);
			((ImageView) ll.findViewById(R.id.appImageView)).setImageResource(imgId);
			((ImageView) ll.findViewById(R.id.fakeImageView)).setImageResource(imgId);
			FrameLayout clickLayout = (FrameLayout) ll.findViewById(R.id.clickLayout);
			// The package name rides on the clickable layer's tag for the shared listener to read.
			clickLayout.setTag(pkg);
			clickLayout.setOnClickListener(itemClickListener);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.FILL_PARENT);
			params.gravity = Gravity.CENTER;
			hRow.addView(ll, params);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.setting_download:
				DownloadHelper.download(getApplicationContext());
				break;
			case R.id.setting_rate:
				// Opens this app's own store entry; with a null download URL, a store type other
				// than 200 or 201 opens the Play web page instead.
				openMarketOrDownload(this, getPackageName(), null, null);
				break;
			case R.id.setting_follow_us:
				openFacebookPage();
				break;
			case R.id.setting_more_wallpaper:
				openMarketSearch(this, "com.elrilia.nextlauncher.liverpaper");
				break;
			default:
				break;
		}
	}

	public static void openMarketOrDownload(
			Context context, String packageName, String downloadUrl, String downloadFileName)
	{
		// Network is checked first; with no connected network only a toast is shown and no store
		// is tried.
		if (!isNetworkAvailable(context))
		{
			Toast.makeText(context, R.string.networkunavailible, Toast.LENGTH_SHORT).show();
		}
		else
		{
			// getStoreType re-reads and parses the uid resource on each call; types 200 and 201
			// both go to openMarketDetail, which chooses the store package itself.
			if (getStoreType(context) == 200)
			{

				openMarketDetail(context, packageName);
			}
			else if (getStoreType(context) == 201)
			{
				openMarketDetail(context, packageName);
			}
			else
			{
				if (downloadUrl != null)
				{
					if (!isSdCardMounted())
					{
						Toast.makeText(context, R.string.sdcard_cannot_use, Toast.LENGTH_SHORT).show();
					}
					return;
				}
				else
				{
					// The web page opens in whatever app handles the URL, so this works without a
					// store app installed.
					openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
				}
			}
		}
	}

	/**
	 * Uses packageName as a store search query; when the store app for the current store type is
	 * missing, it shows that store's install tip instead.
	 */
	public static void openMarketSearch(Context context, String packageName)
	{

		if (isStoreAvailable(context))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (getStoreType(context) == 201)
			{
				intent.setPackage("com.amazon.venezia");
				intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?s=" + packageName));
			}
			else
			{
				intent.setPackage("com.android.vending");
				intent.setData(Uri.parse("https://play.google.com/store/search?q=" + packageName));
			}
			// NEW_TASK lets this start from a non-Activity context, such as the application
			// context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try
			{
				context.startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				// A store package that is installed but cannot handle the intent lands here and
				// gets a toast.
				Toast.makeText(context, R.string.mark_cannot_use, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			if (getStoreType(context) == 201)
			{
				Toast.makeText(context, R.string.install_amasonmarket_tips, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(context, R.string.install_google_play, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public static boolean isNetworkAvailable(Context context)
	{
		// Returns true only for a non-null context with an active network that reports connected;
		// a network still connecting counts as unavailable.
		if (context != null)
		{
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null)
			{
				NetworkInfo info = manager.getActiveNetworkInfo();
				if (info != null && info.isConnected())
				{
					return true;
				}
			}
		}
		return false;
	}

	public static int getStoreType(Context context)
	{
		String uid = getStoreUid(context);
		// Falls back to 200, the Play store type, when the resource is not a number; "201" gives
		// 201 and "abc" gives 200.
		int result = 200;
		try
		{
			result = Integer.parseInt(uid);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	public static String getStoreUid(Context context)
	{
		return context.getString(R.string.uid);
	}

	/**
	 * Returns true only when startActivity did not throw; a missing store app gives a
	 * store-specific install tip and false.
	 */
	public static boolean openMarketDetail(Context context, String packageName)
	{
		boolean result = false;
		if (isStoreAvailable(context))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (getStoreType(context) == 201)
			{
				intent.setPackage("com.amazon.venezia");
				intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName));
			}
			else
			{
				intent.setPackage("com.android.vending");
				// The market scheme, pinned to the Play store package, opens the details page
				// inside the store app.
				intent.setData(Uri.parse("market://details?id=" + packageName));
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try
			{
				context.startActivity(intent);
				result = true;
			}
			catch (ActivityNotFoundException e)
			{
				Toast.makeText(context, R.string.mark_cannot_use, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			if (getStoreType(context) == 201)
			{
				Toast.makeText(context, R.string.install_amasonmarket_tips, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(context, R.string.install_playmarket_tips, Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}

	public static boolean isStoreAvailable(Context context)
	{
		String packageName = "com.android.vending";
		// Unknown store types keep the Play store package set above, so they check for Google
		// Play.
		switch (getStoreType(context))
		{
			case 200:
				packageName = "com.android.vending";
				break;
			case 201:
				packageName = "com.amazon.venezia";
				break;
			default:
				break;
		}
		return isPackageInstalled(context, packageName);
	}

	public static boolean isPackageInstalled(Context context, String packageName)
	{
		boolean result = false;
		try
		{
			// createPackageContext throws NameNotFoundException for a package that is not
			// installed, so reaching the next line means it is present; any other exception also
			// leaves false.
			context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
			result = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isSdCardMounted()
	{
		boolean result = false;
		try
		{
			String cardState = Environment.getExternalStorageState();
			// Only MEDIA_MOUNTED counts; a read-only mount returns false.
			result = cardState.equals(Environment.MEDIA_MOUNTED);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	public static void openUrl(Context context, String url)
	{
		// A null context, a null URL or one that is blank after trimming does nothing.
		if (context != null && url != null && !"".equals(url.trim()))
		{
			Uri uri = Uri.parse(url);
			if (uri != null)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try
				{
					context.startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					// With no app to handle the URL the failure is only logged; the user sees
					// nothing.
					e.printStackTrace();
				}
			}
		}
	}

	public void openFacebookPage()
	{
		Uri uri = Uri.parse("http://www.facebook.com/NextLauncher");
		// Goes through startActivitySafely so a missing browser does not crash the screen.
		startActivitySafely(new Intent(Intent.ACTION_VIEW, uri));
	}

	public void startActivitySafely(Intent intent)
	{
		try
		{
			// Every exception from starting the activity is caught and only logged.
			super.startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
