/*
 * A browser tab view that hosts a web view and wires the address box, toolbar buttons, bottom
 * menu, downloads, image chooser, full-screen video, sharing and login around it. The constructor
 * binds the views, then initView installs every listener and loads either the static preLoadUrl or
 * the home page; loading the home page also starts a fresh home page archive download. Typed text
 * goes through loadAddressContent, which chooses between a direct URL, a bare host and a search
 * query. Suggestions are fetched on each edit unless blockTextChangeEvent marks the edit as
 * programmatic. Shared state lives in Global (user info, page list, configuration), CacheManager
 * (history, keywords, collections) and the cacheData preferences, where each received title stores
 * the last URL for loadLastPage.
 */
package com.soltetor.yixin.component;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.woblog.android.downloader.simple.activity.DownloadManagerActivity;
import cn.woblog.android.downloader.simple.domain.MyBusinessInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.soltetor.yixin.BaseApplication;
import com.soltetor.yixin.FavourateAcivity;
import com.soltetor.yixin.HistoryActivity;
import com.soltetor.yixin.R;
import com.soltetor.yixin.SettingAcivity;
import com.soltetor.yixin.WebPageListAcivity;
import com.soltetor.yixin.adapter.SearchListAdapter;
import com.soltetor.yixin.animation.WebViewMarginChangeAnimation;
import com.soltetor.yixin.component.delegate.MyWebClient;
import com.soltetor.yixin.javaScriptInterface.AndoridJavaScript;
import com.soltetor.yixin.pojo.Item;
import com.soltetor.yixin.pojo.UserAgent;
import com.soltetor.yixin.utils.CacheManager;
import com.soltetor.yixin.utils.FileUtil;
import com.soltetor.yixin.utils.Global;
import com.soltetor.yixin.utils.NetWorkUtil;
import com.soltetor.yixin.utils.QtDownloadManager;
import com.soltetor.yixin.utils.SettingManager;
import com.soltetor.yixin.utils.SystemUtil;
import com.soltetor.yixin.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebViewPage extends FrameLayout implements View.OnClickListener {
	private static  String ABOUT_BLANK = "";
	/**
	 * Static, so every page shares it: a non-null value is loaded by the next page constructed and
	 * then reset to null, so it is used once; when it is null, the new page opens the home page
	 * instead.
	 */
	public static String preLoadUrl;
	/**
	 * Address the box falls back to: set on direct http(s) loads and when a page finishes loading,
	 * compared against the box text to suppress suggestion lookups, and put back into the box when
	 * the box is touched.
	 */
	private String mCurrentUrl = "";
	private FrameLayout top_tool_bar, bottom_tool_bar;
	public MyWebView mWebView;
	public FrameLayout mWebViewContainer;
	private ClearEditText search_text;
	private SoftKeyboardStateHelper softKeyboardStateHelper;
	private ListView search_list_view;
	private TextView refresh_button;
	private TextView search_button;
	private ImageButton button_back, button_forward, button_home, button_menu,button_collec;
	private ProgressBar progressbar;
	private SearchListAdapter searchListAdapter;
	private BottomPopupWindowView bottom_popUp_Window;
	private View contentView;
	public ImageView headImage;
	private ImageView leftSearchIcon;
	private Bitmap snapShotBmp;
	private TextView page_num_text;
	private TextView error_tip_text;
	private LinearLayout viewPagerContainer;
	private LinearLayout bar_menu;
	private  String homePagePath;
	/**
	 * Set to true around every programmatic setText so the TextWatcher skips suggestion requests
	 * and list clearing; each setter restores false afterwards on the same thread.
	 */
	private boolean blockTextChangeEvent = false;
	private boolean keyBoardClosed;
	private Activity mAcivity;
	/**
	 * Last title reported by the web view; onTextChanged ignores text equal to it, so showing the
	 * title in the box does not start a suggestion lookup.
	 */
	private String mSiteTitle;


	/**
	 * Inflation must come before bindViews, and bindViews before initView, because initView uses
	 * the bound views and starts the first load.
	 */
	public WebViewPage(Activity context) {
		super(context);
		mAcivity = context;
		LayoutInflater.from(context).inflate(R.layout.webpage_layout, this);
		bindViews();
		initView();
	}

	/**
	 * The bitmap is kept in snapShotBmp and read back through getSnapShotBmp; the collection
	 * button refreshes it just before opening the page list.
	 */
	public void takeSnapShot(){
		//获取屏幕截图
		setSnapShotBmp(UIUtils.getSnapShotBitmapFromView(this));
	}

	/**
	 * Besides the lookups, this registers the page as click listener for the seven toolbar
	 * buttons, puts the inflated menu content into the bottom popup, and hides the suggestion list
	 * until text produces results.
	 */
	private void bindViews() {
		top_tool_bar = findViewById(R.id.top_tool_bar);
		bottom_tool_bar = findViewById(R.id.bottom_tool_bar);
		search_text = findViewById(R.id.search_text);
		leftSearchIcon = findViewById(R.id.leftSearchIcon);
		search_button = findViewById(R.id.search_button);
		refresh_button = findViewById(R.id.refresh_button);
		progressbar = findViewById(R.id.progressbar);
		bar_menu = findViewById(R.id.bar_menu);
		mWebViewContainer = findViewById(R.id.webViewContainer);
		button_back = findViewById(R.id.button_back);
		button_forward = findViewById(R.id.button_forward);
		button_home = findViewById(R.id.button_home);
		button_menu = findViewById(R.id.button_menu);
		button_collec = findViewById(R.id.button_collec);
		refresh_button.setOnClickListener(this);
		search_button.setOnClickListener(this);
		button_back.setOnClickListener(this);
		button_forward.setOnClickListener(this);
		button_home.setOnClickListener(this);
		button_menu.setOnClickListener(this);
		button_collec.setOnClickListener(this);
		bottom_popUp_Window = findViewById(R.id.bottom_popup_window);
		contentView = LayoutInflater.from(mAcivity).inflate(
				R.layout.layout_content_view, null);
		bottom_popUp_Window.setContextView(contentView);
		search_list_view = findViewById(R.id.search_list);
		search_list_view.setVisibility(View.INVISIBLE);
		page_num_text = findViewById(R.id.pange_num_text);
		error_tip_text = findViewById(R.id.error_tip_text);
	}

	/**
	 * Toggles between VISIBLE and INVISIBLE, so the tip keeps its layout space while hidden.
	 */
	public void showNetWorkError(boolean isShow){
		if (isShow) {
			error_tip_text.setVisibility(VISIBLE);
		} else {
			error_tip_text.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Pauses the web view, drops its drawing cache and destroys it; no method here creates a new
	 * web view afterwards.
	 */
	public void destory() {
		mWebView.onPause();
		mWebView.destroyDrawingCache();
		mWebView.destroy();
	}

	/**
	 * Returns 1 when a history step was taken and -1 when there is no earlier entry, so the caller
	 * can tell the two cases apart.
	 */
	public int goBack() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			mWebView.postDelayed(new Runnable() {
				@Override
				public void run() {
					//回到本地首页时恢复搜索图标
					if (mWebView.getUrl().startsWith("file:///")) {
						leftSearchIcon.setImageDrawable(getResources().getDrawable(R.drawable.search_icon));
					}
				}
			},200);
			return 1;
		}

		return -1;
	}

	@Override
	public void onClick(View v) {
		// Every click first hides the keyboard and the clear icon, so the refresh case repeats a
		// step that has already run.
		setKeyBordHide(true);
		switch (v.getId()) {
		case R.id.search_button:
			// The box text goes through the same URL-or-search decision as the keyboard search
			// action.
			loadAddressContent(search_text.getText().toString());
			break;
			case R.id.refresh_button: {
				setKeyBordHide(true);
				mWebView.reload();
				break;
			}
		case R.id.button_back: {
			goBack();
			break;
		}
		case R.id.button_forward:
			// Mirrors goBack without a return value, including the delayed icon reset for local
			// pages.
			if (mWebView.canGoForward()) {
				mWebView.goForward();
				mWebView.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mWebView.getUrl().startsWith("file:///")) {
							leftSearchIcon.setImageDrawable(getResources().getDrawable(R.drawable.search_icon));
						}
					}
				},200);
			}
			break;
		case R.id.button_collec: {
			// The snapshot is refreshed and the current activity stored in Global before the page
			// list opens; its result returns with request code 3.
			takeSnapShot();
			Global.instance().preAcivity = mAcivity;
			Intent intent = new Intent(mAcivity, WebPageListAcivity.class);
			mAcivity.startActivityForResult(intent, 3);
			break;
		}
		case R.id.button_home:
			loadHomePage();

			break;
		case R.id.button_menu:
			// The popup's isShowing flag turns the menu button into a toggle.
			if (!bottom_popUp_Window.isShowing) {
				bottom_popUp_Window.showPopouView();
			} else {
				bottom_popUp_Window.disMissPopupView();
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Only true does anything; false leaves the keyboard and clear icon unchanged. Hiding uses the
	 * decor view's window token, so it works whichever view has focus.
	 */
	public void setKeyBordHide(boolean isHide) {
		if (isHide) {
			// 隐藏虚拟键盘
			InputMethodManager imm = (InputMethodManager) mAcivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mAcivity.getWindow().getDecorView().getWindowToken(), 0);
			search_text.setClearIconVisible(false);
		}
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		// Clearing the box inside the block keeps the watcher from firing a lookup during setup.
		blockTextChangeEvent = true;
		search_text.setText("");
		search_text.setClearIconVisible(false);
		blockTextChangeEvent = false;
		mWebView = findViewById(R.id.webView);
		mWebView.setWebViewClient(new MyWebClient(mWebView));
		// The web view does not download by itself here; the listener asks the user first and then
		// hands the URL to QtDownloadManager.
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(final String url, final String userAgent, String contentDisposition, final String mimetype, final long contentLength) {
				// A finishing activity gets no dialog, since the dialog would be attached to a
				// window that is going away.
				if (mAcivity.isFinishing()) {
					return;
				}
				mAcivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The file name is the last path segment with any query removed:
						// .../a/b.apk?x=1 gives b.apk; String.split drops trailing empty strings,
						// so a URL ending in a slash yields the segment before it.
						String[] arr = url.split("/");
						String fileName = arr[arr.length - 1];
						String[] items = fileName.split("\\?");
						if (items != null && items.length > 1) {
							fileName = items[0];
						}

						final String fileName1 = fileName;
						AlertDialog.Builder itemDialog = new AlertDialog.Builder(mAcivity);
						itemDialog.setTitle("文件下载提示");
						// Size is shown in decimal megabytes with one decimal, so 2500000 bytes
						// displays as 2.5M.
						String msg = "文件名:" + fileName + "\n文件大小:" + String.format("%.1f", contentLength / 1000000.0f) + "M";
						itemDialog.setMessage(msg);
						// Only the negative button is set, so it is the one way to start a
						// download; cancelling or tapping outside just closes the dialog.
						itemDialog.setNegativeButton("确定下载",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String filePngname = "";
								// The icon path uses the text after the last dot, so b.apk gives
								// filesystem_grid_icon_apk.png; a name with no dot gets the
								// generic more icon.
								String[] fileTypeArr = fileName1.split("\\.");
								if (fileTypeArr.length > 1) {
									filePngname = "file:///android_asset/images/filesystem_grid_icon_" + fileTypeArr[fileTypeArr.length - 1] + ".png";
								} else {
									filePngname = "file:///android_asset/images/filesystem_grid_icon_more.png";
								}

								MyBusinessInfo bi = new MyBusinessInfo(fileName1, filePngname, url);

								QtDownloadManager.getInstance(mAcivity.getApplicationContext()).addDownLoadInfo(bi);
								Toast.makeText(mAcivity.getApplicationContext(),"已经开始下载，下载管理页面中查看下载进度",Toast.LENGTH_SHORT).show();
							}
						});

						AlertDialog itemDialog1 = itemDialog.create();
						itemDialog1.setCancelable(true);
						itemDialog1.setCanceledOnTouchOutside(true);
						itemDialog1.show();
					}
				});
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				mSiteTitle = title;
				Log.e("onReceivedTitle",mSiteTitle);
				//验证一下是否还在首页
				if (view.getUrl().indexOf("file:///") == -1) {
					Item item = new Item();
					item.setUrl(view.getUrl());
					item.setName(title);
					CacheManager.instance().updateHistory(item);
				}

				NetWorkUtil.analysis("andorid_loaded",title,view.getUrl());

				// The stored lastUrl is what loadLastPage reads later; commit writes it
				// synchronously on the calling thread.
				SharedPreferences mSharedPre = BaseApplication.instance.getSharedPreferences("cacheData", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = mSharedPre.edit();
				editor.putString("lastUrl",view.getUrl());
				editor.commit();

				//title解析完之后替换掉输入框的原始url内容
				blockTextChangeEvent = true;
				// Replacing the typed URL with the title inside the block avoids a suggestion
				// request for the title.
				search_text.setText(mSiteTitle);
				blockTextChangeEvent = false;
			}

			@Override
			public void onProgressChanged(final WebView view, final int newProgress) {

				Log.e("abc",newProgress + "");
				mAcivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Reported progress is doubled, so the bar fills by half load: 30 sets 60
						// and 60 sets 120. The bar is hidden only once the web view reports 100.
						final int mNewProgress = newProgress * 2;
						if (newProgress < 100) {
							progressbar.setVisibility(View.VISIBLE);
							progressbar.setProgress(mNewProgress);
						} else {
							// With newProgress at 100, mNewProgress is 200, so this test always
							// passes here. The finished URL then becomes mCurrentUrl, which the
							// box restores on touch and the watcher compares against.
							if (mNewProgress >= 100) {
								progressbar.setVisibility(View.INVISIBLE);
								//缓存当前地址
								mCurrentUrl = mWebView.getUrl();
								// One second after finishing, the inClient marker is prefixed to
								// the user agent if it is missing, so it applies to later
								// requests; the indexOf check keeps it from being added twice.
								view.postDelayed(new Runnable() {
									@Override
									public void run() {
										//设置UserAgent
										 String defaultUserAgentString = view.getSettings().getUserAgentString();
										if (defaultUserAgentString.indexOf("inClient") == -1) {
											String newUserAgentString = "inClient " + defaultUserAgentString;
											view.getSettings().setUserAgentString(newUserAgentString);
										}
									}
								}, 1000);

								button_back.setEnabled(mWebView.canGoBack());
								button_forward.setEnabled(mWebView.canGoForward());
							}
						}
					}
				});
			}

			@Override
			public void onReceivedIcon(WebView view, final Bitmap icon) {
				// Posting to the icon view makes the bitmap update run on the UI thread.
				leftSearchIcon.post(new Runnable() {
					@Override
					public void run() {
						leftSearchIcon.setImageBitmap(icon);
					}
				});
			}

			@Override
			public void onHideCustomView() {
				// Delegates to the page method, so a web view request, video completion and video
				// errors all leave full screen the same way.
				WebViewPage.this.onHideCustomView();
			}

			@Override
			public void onPermissionRequest(PermissionRequest request) {
				super.onPermissionRequest(request);
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
				//由用户决定是否允许该网站获取位置
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A retain value of false makes the answer apply to this request only; the
						// dialog cannot be cancelled, so one of its two buttons always answers the
						// callback.
						callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
					}
				};
				new AlertDialog.Builder(mAcivity).setTitle("提示").setMessage(origin + " 请求获取您的位置")
						.setPositiveButton("允许", listener).setNegativeButton("拒绝", listener).setCancelable(false).show();
				super.onGeolocationPermissionsShowPrompt(origin,callback);
			}

			@Override
			public View getVideoLoadingProgressView() {
				// An empty full-size frame is shown while video loads, in place of the default
				// loading view.
				FrameLayout frameLayout = new FrameLayout(mAcivity);
				frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				return frameLayout;
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// The custom view is laid over the whole window through the decor view, while this
				// page is hidden, painted black and the activity forced to landscape;
				// onHideCustomView undoes each step.
				FrameLayout normalView = (FrameLayout) mAcivity.getWindow().getDecorView();
				normalView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mCoustomView = view;
				// Only a focused VideoView inside a FrameLayout gets the completion and error
				// listeners; any other player leaves full screen only when the web view calls
				// onHideCustomView.
				if (view instanceof  FrameLayout) {
					FrameLayout frameLayout = (FrameLayout)view;
					View focusView = frameLayout.getFocusedChild();
					if (focusView instanceof VideoView) {
						videoView =  (VideoView)focusView;
						VideoCompletionListener onVideoListener = new VideoCompletionListener();
						videoView.setOnErrorListener(onVideoListener);
						videoView.setOnCompletionListener(onVideoListener);
					}
				}

				WebViewPage.this.setVisibility(View.GONE);
				WebViewPage.this.setCustomFullscreen(true);
				mAcivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				super.onShowCustomView(view, callback);
			}

			// These openFileChooser overloads override nothing; web views older than Lollipop call
			// them by name. All three store the single-Uri callback that onActivityResult answers.
			public void openFileChooser(ValueCallback<Uri> valueCallback) {
				uploadMessage = valueCallback;
				openImageChooserActivity();
			}

			public void openFileChooser(ValueCallback valueCallback, String acceptType) {
				uploadMessage = valueCallback;
				openImageChooserActivity();
			}

			public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
				uploadMessage = valueCallback;
				openImageChooserActivity();

			}

			// On Lollipop and later this path is used; returning true promises that the callback
			// will be answered, which onActivityResultAboveL does.
			@Override
			public boolean onShowFileChooser(WebView webView,ValueCallback<Uri[]> filePathCallback,WebChromeClient.FileChooserParams fileChooserParams) {
				uploadMessageAboveL = filePathCallback;
				openImageChooserActivity();
				return true;
			}
		});

		// Menu items are dispatched by position: 0 reload, 1 share board, 2 add dialog, 3 history,
		// 4 favourites, 5 download manager, 6 settings; the popup is dismissed after any position.
		SettingView settingView = contentView.findViewById(R.id.setting_view);
		settingView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setKeyBordHide(true);
				if (position == 0) {
					if (mWebView != null) {
						mWebView.reload();
					}
				} else if (position == 1) {
					// A new listener and share action are built on every tap; the listener holds
					// the activity only weakly.
					mShareListener = new CustomShareListener(mAcivity);
					mShareAction = new ShareAction(mAcivity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
							.addButton("复制链接","复制链接","umeng_socialize_copyurl","umeng_socialize_copyurl")
							.setShareboardclickCallback(new ShareBoardlistener() {
								@Override
								public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
									// The custom copy-link button is recognised by its label and
									// puts the current URL on the clipboard instead of sharing.
									if (snsPlatform.mShowWord.equals("复制链接")){
										ClipboardManager cmb = (ClipboardManager) mAcivity.getSystemService(Context.CLIPBOARD_SERVICE);
										cmb.setText(mWebView.getUrl());
										Toast.makeText(mAcivity,"链接已复制到剪贴板",Toast.LENGTH_LONG).show();
									}else {
										// A local page shares the configured download page under
										// the app name. A web page shares its own URL titled
										// page@app, wrapped in the base URL's sharepage.html with
										// the URL encoded when shareFrom is 1.
										String url = Global.instance().configModel.getDownloadPageUrl();

										String title =mAcivity.getString(R.string.app_name);
										if (!mWebView.getUrl().startsWith("file://")) {
											url = mWebView.getUrl();
											if (Global.instance().configModel.getShareFrom() == 1) {
												url = Global.instance().configModel.getBaseUrl() + "sharepage.html?url=" + Uri.encode(url);
											}

											title =mWebView.getTitle() + "@" + mAcivity.getString(R.string.app_name);
										}

										UMWeb  web = new UMWeb(url);
										web.setTitle(title);//标题
										web.setDescription("来自" + mAcivity.getString(R.string.app_name) +  "的分享");//描述
										// The thumbnail is chosen by package name; any other
										// package leaves iconUrl null.
										String iconUrl = null;
										if (mAcivity.getPackageName().equals("com.soltetor.yibijia")) {
											iconUrl = "http://appcdn.example/config/browser/icons/yibijia_icon_1.png";
										} else if (mAcivity.getPackageName().equals("com.soltetor.yixin")) {
											iconUrl = "http://appcdn.example/config/browser/icons/share_icon.png";
										}
										web.setThumb(new UMImage(mAcivity,iconUrl));  //缩略图

										new ShareAction(mAcivity).withMedia(web)
												.setPlatform(share_media)//传入平台
												.setCallback(mShareListener)//回调监听器
												.share();
									}

								}
							});

					ShareBoardConfig config = new ShareBoardConfig();
					config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
					mShareAction.open(config);
				} else if (position == 2) {
					final String[] items = { "添加到收藏夹","添加到首页" };
					AlertDialog.Builder listDialog = new AlertDialog.Builder(mAcivity,AlertDialog.THEME_HOLO_LIGHT);
					listDialog.setTitle("提示");
					listDialog.setItems(items, new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (which == 0) {
								// Both choices refuse the home page by comparing against
								// getHomePageUrl, which depends on whether the downloaded copy
								// exists.
								if (mWebView.getUrl().equals(getHomePageUrl())) {
									Toast.makeText(getContext(),"主页无需收藏",Toast.LENGTH_SHORT).show();
									return;
								}
								Item item = new Item();
								item.setName(mWebView.getTitle());
								item.setUrl(mWebView.getUrl());
								// A result of -1 is reported to the user as an already-collected
								// item.
								long lastInsertId = CacheManager.instance().updateCollection(item);
								if (lastInsertId == -1) {
									Toast.makeText(getContext(),"无需重复收藏",Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getContext(),"成功添加到收藏",Toast.LENGTH_SHORT).show();
								}
							} else {
								if (mWebView.getUrl().equals(getHomePageUrl())) {
									Toast.makeText(getContext(),"主页无需收藏",Toast.LENGTH_SHORT).show();
									return;
								}

								// Without a logged-in user, toAddCollection is set and a WEIXIN
								// login starts; the auth listener uses the flag to skip its
								// success toast and then clears it.
								if (Global.instance().getUserInfo() == null) {
									WebViewPage.this.toAddCollection = true;
									UMShareAPI.get(mAcivity).getPlatformInfo(mAcivity, SHARE_MEDIA.WEIXIN, new CoustomAuthListener(mAcivity,WebViewPage.this,1));
								} else {
									final String userId = (String) Global.instance().getUserInfo().get("userId");
									// Each argument goes through toJsString, so quotes and line
									// separators in a title or URL cannot break the addIcon call.
									final String js = "addIcon(" + toJsString(userId) + "," + toJsString(mWebView.getTitle()) + "," + toJsString(mWebView.getUrl()) + ");";

									mWebView.post(new Runnable() {
										@Override
										public void run() {
											// evaluateJavascript exists only from KitKat, so older
											// devices send nothing.
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
												mWebView.evaluateJavascript(js, new ValueCallback<String>() {
													@Override
													public void onReceiveValue(String s) {

													}
												});
											}
										}
									});
								}
							}
						}
					});
					listDialog.create().show();

				} else if (position == 3) {
					// Request codes 1, 2 and 5 let the host activity tell history, favourites and
					// settings results apart; the download manager is started without a result.
					Intent intent = new Intent(mAcivity, HistoryActivity.class);
					mAcivity.startActivityForResult(intent, 1);
				} else if (position == 4) {
					Intent intent = new Intent(mAcivity, FavourateAcivity.class);
					mAcivity.startActivityForResult(intent, 2);
				} else if (position == 5) {
					Intent intent = new Intent(mAcivity, DownloadManagerActivity.class);
					mAcivity.startActivity(intent);
				} else if (position == 6) {
					Intent intent = new Intent(mAcivity, SettingAcivity.class);
					mAcivity.startActivityForResult(intent, 5);
				}

				bottom_popUp_Window.disMissPopupView();
			}
		});

		headImage =  contentView.findViewById(R.id.userHeadIcon);
		RelativeLayout umengInfoBox = contentView.findViewById(R.id.umeng_info_box);
		umengInfoBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the user box starts a login when nobody is logged in; otherwise it
				// offers switching (a new login, type 1) or logging out (type 0).
				if (Global.instance().getUserInfo() == null) {
					UMShareAPI.get(mAcivity).getPlatformInfo(mAcivity, SHARE_MEDIA.WEIXIN, new CoustomAuthListener(mAcivity,WebViewPage.this,1));
				} else {
					final String[] items = { "切换用户","退出登录" };
					AlertDialog.Builder listDialog = new AlertDialog.Builder(mAcivity,AlertDialog.THEME_HOLO_LIGHT);
					listDialog.setTitle("提示");
					listDialog.setIcon(R.mipmap.ic_launcher);
					listDialog.setItems(items, new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (which == 0) {
								UMShareAPI.get(mAcivity).getPlatformInfo(mAcivity, SHARE_MEDIA.WEIXIN, new CoustomAuthListener(mAcivity,WebViewPage.this,1));
							} else {
								UMShareAPI.get(mAcivity).deleteOauth(mAcivity, SHARE_MEDIA.WEIXIN, new CoustomAuthListener(mAcivity,WebViewPage.this,0));
							}
						}
					});
					listDialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					listDialog.create().show();

				}
			}
		});

		userNameTextView = contentView.findViewById(R.id.userNameText);
		userStatusTextView = contentView.findViewById(R.id.userStatusText);
		// Restores the header from a user already stored in Global, so a new page shows the
		// logged-in state.
		if (Global.instance().getUserInfo() != null) {
			Picasso.with(mAcivity).load((String) Global.instance().getUserInfo().get("iconUrl")).into(headImage);
			userNameTextView.setText((CharSequence) Global.instance().getUserInfo().get("userName"));
			userStatusTextView.setText("已登录");
		}

		search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Other editor actions are consumed too, because true is always returned.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					loadAddressContent(v.getText().toString());
					setKeyBordHide(true);
					switchSearchViewStatus(0);
				}

				return true;
			}
		});

		search_text.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On press, a non-home page's URL replaces the displayed title so it can be
				// edited; a local file URL leaves the box empty instead.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (mCurrentUrl != null && !getHomePageUrl().equals(mCurrentUrl)) {
						blockTextChangeEvent = true;
						if (mCurrentUrl.startsWith("file:///")) {
							search_text.setText("");
						} else {
							search_text.setText(mCurrentUrl);
						}
						blockTextChangeEvent = false;
					}

					search_text.setClearIconVisible(true);
					setKeyBordHide(false);

				} else if (event.getAction() == MotionEvent.ACTION_UP){
					// Index 2 of getCompoundDrawables is the right-hand drawable, the clear icon.
					Drawable drawable = search_text.getCompoundDrawables()[2];
					//如果右边没有图片，不再处理
					if (drawable == null)
					return false;
					//如果不是抬起事件，不再处理
					if (event.getAction() != MotionEvent.ACTION_UP)
					return false;
					// A release within the icon's width from the right edge clears the box: with
					// width 300 and a 40-pixel icon, any x above 260 counts, and the event is
					// consumed.
					if (event.getX() > search_text.getWidth() - drawable.getBounds().width()) {
						mCurrentUrl = "";
						blockTextChangeEvent = true;
						search_text.setText(mCurrentUrl);
						blockTextChangeEvent = false;
						return true;
					}
				}


				return false//默认放行
				;
			}
		});
		search_text.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The ClearEditText's own focus handling runs first, before the panel is updated.
				search_text.onFocusChange(v,hasFocus);

				if(hasFocus) {
					Log.e("get focus", hasFocus + "");
					blockTextChangeEvent = true;
					if (mCurrentUrl != null && mCurrentUrl.startsWith("file://")) {
					}
					blockTextChangeEvent = false;

					// Gaining focus opens the search panel and losing it closes it.
					switchSearchViewStatus(1);
				} else {
					switchSearchViewStatus(0);
					Log.e("lost focus", hasFocus + "");
				}
			}
		});

		search_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Log.e("beforeTextChanged", s.toString());
				if (blockTextChangeEvent) {
					return;
				}

				// Here s is the text before the edit; only when it is empty is the suggestion list
				// cleared.
				if (s.toString().length() > 1) {
				} else {
					if (s.toString().length() > 0) {

					} else {
						mAcivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								getSearchListAdapter().setDatas(null);
								getSearchListAdapter().notifyDataSetChanged();
							}
						});

					}
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.e("onTextChanged", s.toString());
				// Programmatic edits, empty text and text equal to the site title or current URL
				// never start a lookup.
				if (!s.toString().equals(ABOUT_BLANK) && !s.toString().equals(mSiteTitle) && !s.toString().equals(mCurrentUrl)) {
					if (blockTextChangeEvent) {
						return;
					}

					if (s.toString().length() == 0) {
						return;
					}

					// Each keystroke builds a new OkHttpClient and sends an asynchronous request,
					// so replies can arrive out of order and the last one to arrive fills the
					// list; failures are ignored.
					OkHttpClient client = new OkHttpClient();
					Request request = new Request.Builder()
							.url(BaseApplication.searchTipUrl + "&wd=" + Uri.encode(s.toString()))
							.get()
							.build();
					Call call = client.newCall(request);
					call.enqueue(new Callback() {
						@Override
						public void onFailure(Call call, IOException e) {
						}

						@Override
						public void onResponse(Call call, Response response) throws IOException {
							// The body is JSONP: the wrapper is stripped, the s array is read as
							// strings, and the list goes to the adapter on the UI thread, which
							// reopens the panel.
							String string = response.body().string();
							String jsonp = NetWorkUtil.parseJSONP(string);
							final JSONObject jsonObject = JSONObject.parseObject(jsonp);
							JSONArray jsonArray = (JSONArray) jsonObject.get("s");
							final List<String> keyWordList = new ArrayList<>();
							for (Object value : jsonArray) {
								keyWordList.add((String) value);
							}

							WebViewPage.this.mAcivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									getSearchListAdapter().setDatas(keyWordList);
									switchSearchViewStatus(1);
								}
							});
							Log.e("jsonObject", keyWordList.toString());
						}
					});
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.e("afterTextChanged", s.toString());
			}
		});

		// The helper watches main_layout; when the keyboard closes, the clear icon is hidden and
		// the suggestion panel closed.
		softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.main_layout));
		softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
			@Override
			public void onSoftKeyboardOpened(int keyboardHeightInPx) {
				keyBoardClosed = false;
				Log.e("abc","onSoftKeyboardOpened");
			}

			@Override
			public void onSoftKeyboardClosed() {
				Log.e("abc","onSoftKeyboardClosed");
				keyBoardClosed = true;
				search_text.setClearIconVisible(false);
				switchSearchViewStatus(0);
			}
		});

		search_list_view.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
									View view, int position, long id) {

				 // The chosen suggestion is added to keyword history only if it is not already
				 // there, then loaded as if typed.
				 String textVale = getSearchListAdapter().getDatas().get(position);
				//更新历史内容
				List<String> historyList = CacheManager.instance().getHistoryKeyWordList();
				if (!historyList.contains(textVale)) {
					CacheManager.instance().updateHistoryKeyWord(textVale);
				}
				loadAddressContent(textVale);
				switchSearchViewStatus(0);
				setKeyBordHide(true);
			}
		});


		//注入js对象到页面中
		mWebView.addJavascriptInterface(new AndoridJavaScript(mAcivity), "android_api");

		// A pending preLoadUrl takes priority over the home page; only the home page path also
		// starts the home page archive download.
		if (preLoadUrl == null) {
			loadHomePage();
			storeHomePage();
		} else {
			loadAddressContent(preLoadUrl);
			preLoadUrl = null;
		}

		// The yibijia package keeps the top bar hidden and the bottom bar shown; the yixin package
		// moves both bars as the page scrolls.
		if (mAcivity.getPackageName().equals("com.soltetor.yibijia")) {
			setBottomTopHide(false,true);
		} else if (mAcivity.getPackageName().equals("com.soltetor.yixin")) {
			mWebView.setOnScrollChangedCallback( new MyWebView.OnScrollChangedCallback(){
				@Override
				public void onScroll(int dx, int dy) {
					// Only scroll steps beyond 60 act: a step of 80 down hides the bars, a step of
					// 80 up shows them, and smaller steps leave them as they are.
					if (dy > 60) {
						setBottomTopHide(true, true);
					} else if (dy < -60) {
						setBottomTopHide(false, false);
					}
				}
			});
		}
	}

	/**
	 * Pending single-Uri callback from the openFileChooser overloads; cleared once answered.
	 */
	private ValueCallback<Uri> uploadMessage;

	/**
	 * Pending multi-Uri callback from onShowFileChooser; cleared once answered.
	 */
	private ValueCallback<Uri[]> uploadMessageAboveL;

	public final static int FILE_CHOOSER_RESULT_CODE = 10000;

	/**
	 * Only image types are offered; the result returns to the activity under
	 * FILE_CHOOSER_RESULT_CODE and is answered in onActivityResult.
	 */
	private void openImageChooserActivity() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		mAcivity.startActivityForResult(Intent.createChooser(i,"Image Chooser"), FILE_CHOOSER_RESULT_CODE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILE_CHOOSER_RESULT_CODE) {
			// A result with no pending callback is ignored. The multi-Uri callback takes priority,
			// and a cancelled or empty result sends null.
			if (null == uploadMessage && null == uploadMessageAboveL) return;
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null: intent.getData();
			if (uploadMessageAboveL != null) {
				onActivityResultAboveL(requestCode, resultCode, intent);
			} else if (uploadMessage != null) {
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		if (requestCode != FILE_CHOOSER_RESULT_CODE
				|| uploadMessageAboveL == null)
			return;
		// Multiple picks fill the array from ClipData, but a non-null data string replaces it with
		// that single URI; a cancel leaves results null, which still answers and clears the
		// callback.
		Uri[] results = null;
		if (resultCode == Activity.RESULT_OK) {
			if (intent != null) {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				if (dataString != null)
					results = new Uri[] { Uri.parse(dataString) };
			}
		}
		uploadMessageAboveL.onReceiveValue(results);
		uploadMessageAboveL = null;
	}

	public boolean isHomePage() {
		return mWebView.getUrl().startsWith("file:///");
	}

	public void updatePageNum() {
		post(new Runnable() {
			@Override
			public void run() {
				String pageNum = "";
				// Counts above nine show as 9+: 12 tabs display 9+, while 9 tabs display 9.
				if (Global.instance().webViewPages.size() <= 9) {
					pageNum = Global.instance().webViewPages.size() + "";
				} else {
					pageNum =  "9+";
				}

				page_num_text.setText(pageNum);
			}
		});
	}

	public void updateSetting() {
		// The chosen agent replaces the current string outright; the next finished page adds the
		// inClient prefix back if it is missing.
		UserAgent userAgent = SettingManager.instance().getSettingModel().getUserAgent();
		if (userAgent != null && userAgent.getContent() != null) {
			mWebView.getSettings().setUserAgentString(userAgent.getContent());
		}
	}

	private View mCoustomView;

	//退出全屏播放
	public void onHideCustomView() {
		// Each step tolerates having already run, so a repeated call only repeats the orientation,
		// background and visibility changes.
		if (mCoustomView != null) {
			FrameLayout normalView = (FrameLayout) mAcivity.getWindow().getDecorView();
			normalView.removeView(mCoustomView);
		}
		mCoustomView = null;

		if (videoView != null) {
			videoView.setOnErrorListener(null);
			videoView.setOnCompletionListener(null);
			videoView = null;
		}

		// Orientation goes back to the user's choice and background and visibility are restored,
		// undoing onShowCustomView.
		mAcivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		WebViewPage.this.setCustomFullscreen(false);
		WebViewPage.this.setVisibility(View.VISIBLE);
	}

	private void setCustomFullscreen(boolean fullscreen) {
		if (fullscreen) {
			this.setBackgroundColor(Color.BLACK);
		} else {
			this.setBackgroundColor(Color.WHITE);
		}
	}

	//添加播放回掉，播放完毕或出错后自动切换成原始大小
	private VideoView videoView;
	/**
	 * Both callbacks leave full screen; onError returns false, which makes the player also call
	 * onCompletion, and that second onHideCustomView finds nothing left to remove.
	 */
	private class VideoCompletionListener implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			WebViewPage.this.onHideCustomView();
			return false;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			WebViewPage.this.onHideCustomView();
		}
	}

	public  String getHomePageUrl() {
		// A downloaded home page under the app's files directory takes precedence over the copy
		// bundled in assets; the result is also stored in homePagePath.
		String abstractPath = getContext().getFilesDir().getAbsolutePath() + "/homepage";
		if (new File(abstractPath).exists()) {
			homePagePath = "file://" + abstractPath + "/index.html";
		} else {
			homePagePath = "file:///android_asset/homepage/index.html";
		}
		return homePagePath;
	}

	public void loadHomePage() {
		// The search icon is reset because a local page supplies no site icon; posting queues both
		// steps behind pending work on the web view.
		mWebView.post(new Runnable(){
			@Override
			public void run() {
				leftSearchIcon.setImageDrawable(getResources().getDrawable(R.drawable.search_icon));
				mWebView.loadUrl(getHomePageUrl());
			}
		});
    }

	public  void storeHomePage() {
		// The archive URL depends on the package name; for any other package url stays null.
		String url = null;

		if (mAcivity.getPackageName().equals("com.soltetor.yibijia")) {
			url = "http://appcdn.example/config/yibijia/homepage/v1/homepage.zip";
		} else if (mAcivity.getPackageName().equals("com.soltetor.yixin")) {
			url = BaseApplication.homePageZipUrl;
		}

		final String savePath = getContext().getFilesDir().getAbsolutePath();
		// The archive is saved as homepage.zip in the files directory and unzipped there, creating
		// the homepage folder that getHomePageUrl checks. The home page reloads only when history
		// is empty, and unzip errors are only logged.
		FileUtil.downLoadFromUrl(url,  "homepage.zip", savePath, new FileUtil.OnCompleteInterface() {
			@Override
			public void onDownloaded() {
				try {
					FileUtil.unzip(savePath, savePath + "/homepage.zip");
					List<Item> historyList = CacheManager.instance().getHistoryList();
					if (historyList.size() <= 0) {
						loadHomePage();
					}
				} catch (Exception e) {
					Log.e("abc", Log.getStackTraceString(e));
				}
			}
		});
	}

	public void switchSearchViewStatus(int direction) {
		// 0 closes the panel and swaps the search button for refresh; any other value opens it,
		// showing the list only when the adapter holds at least one suggestion.
		if (direction == 0) {
			//关闭
			search_list_view.setVisibility(View.INVISIBLE);
			search_button.setVisibility(GONE);
			refresh_button.setVisibility(VISIBLE);
		} else {
			//关闭
			search_button.setVisibility(VISIBLE);
			refresh_button.setVisibility(GONE);
			//开启
			if (this.getSearchListAdapter().getDatas() != null && this.getSearchListAdapter().getDatas().size() > 0) {
				search_list_view.setVisibility(View.VISIBLE);
				mAcivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getSearchListAdapter().notifyDataSetChanged();
					}
				});
			} else {
				search_list_view.setVisibility(View.INVISIBLE);
			}
		}
	}

	//重置webview状态
	public void reset() {
		updatePageNum();
		loadHomePage();
	}

	//加载上次浏览的页面
	public void loadLastPage() {
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				// Reads the lastUrl saved by onReceivedTitle; nothing loads if none has been
				// saved.
				SharedPreferences  mSharedPre = BaseApplication.instance.getSharedPreferences("cacheData", Activity.MODE_PRIVATE);
				String lastPageUrl = mSharedPre.getString("lastUrl",null);
				if (lastPageUrl != null) {
					mWebView.loadUrl(lastPageUrl);
				}
			}
		});
	}

	public  void loadAddressContent(String url) {
		blockTextChangeEvent = true;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			mCurrentUrl = url;
			search_text.setText(mCurrentUrl);
		} else {
			Pattern pattern = Pattern.compile("([a-zA-Z0-9\\-\\_]+\\.)+[a-zA-Z0-9\\-\\_]+");
			if (pattern.matcher(url).matches()) {
				url = "http://" + url;
			}  else {
				//更新历史内容
				CacheManager.instance().updateHistoryKeyWord(url);
				mCurrentUrl = mWebView.getUrl();
				url = BaseApplication.searchUrl + Uri.encode(url);
				search_text.setText(url);
			}
		}

		// loadUrl is posted, so it runs after the current event; blockTextChangeEvent is already
		// false again by the time the load starts.
		final String _url = url;
		 mWebView.post(new Runnable() {
			 @Override
			 public void run() {
				 mWebView.loadUrl(_url);
			 }
		 });

		blockTextChangeEvent = false;

	}
	public SearchListAdapter getSearchListAdapter() {
		// Created on first use with the application context and attached to the suggestion list at
		// the same time.
		if (this.searchListAdapter == null) {
			this.searchListAdapter = new SearchListAdapter(mAcivity.getApplicationContext());
			search_list_view.setAdapter(this.searchListAdapter);
		}

		return this.searchListAdapter;
	}

	public Bitmap getSnapShotBmp() {
		return snapShotBmp;
	}

	public void setSnapShotBmp(Bitmap snapShotBmp) {
		this.snapShotBmp = snapShotBmp;
	}


	/**
	 * Type 1 handles completion of a login and type 0 completion of a logout; any other type makes
	 * onComplete do nothing.
	 */
	public static class CoustomAuthListener implements UMAuthListener {
		private Activity mActivity;
		private WebViewPage mWebPage;
		private int mType = 0;
		public CoustomAuthListener(Activity activity, WebViewPage webPage,int type) {
			mActivity = activity;
			mWebPage = webPage;
			mType = type;
		}

		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
			if (mType == 1) {
				OkHttpClient client = new OkHttpClient();
				// The login request carries the platform's uid, name and gender plus device ids
				// from SystemUtil; the reply body is closed without being read.
				String url = BaseApplication.userApiUrl + "login?userId=" + data.get("uid") + "&userName=" + data.get("name")  + "&gender=" + data.get("gender");
				String registrationID = SystemUtil.getUUid();
				if (registrationID != null) {
					url += "&registrationID=" + registrationID;
				}

				String idfv = SystemUtil.getUUid();
				if (idfv != null) {
					url += "&idfv=" + registrationID;
				}

				Request request = new Request.Builder()
						.url(url)
						.get()
						.build();

				client.newCall(request).enqueue(new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						Log.e("analysis error", e.toString());
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						response.close();
						// Once the server answers, the user map is built from the same auth data
						// and stored in Global, where the rest of this class reads it.
						Map userInfo = new HashMap<>();
						userInfo.put("userId",data.get("uid"));
						userInfo.put("userName",data.get("name"));
						userInfo.put("gender",data.get("gender"));
						userInfo.put("iconUrl",data.get("iconurl"));

						String registrationID = SystemUtil.getUUid();
						if (registrationID != null) {
							userInfo.put("registrationID", registrationID);
						}
						String idfv = SystemUtil.getUUid();
						if (idfv != null) {
							userInfo.put("idfv", idfv);
						}

						Global.instance().setUserInfo(userInfo);

						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Picasso.with(mActivity).load((String) Global.instance().getUserInfo().get("iconUrl")).into(mWebPage.headImage);
								mWebPage.userNameTextView.setText((CharSequence) Global.instance().getUserInfo().get("userName"));
								mWebPage.userStatusTextView.setText("已登录");
							}
						});

						// toAddCollection, set by the add-to-home path, suppresses the success
						// toast for that login.
						if (!mWebPage.toAddCollection) {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mActivity, "登录成功!", Toast.LENGTH_SHORT).show();
								}
							});
						}

						mWebPage.mWebView.post(new Runnable() {
							@Override
							public void run() {

								// Only a local page receives databack_1001, with the user map as a
								// JSON string.
								if (mWebPage.isHomePage()) {
									final String js = "javascript:databack_1001(" + toJsString(JSON.toJSONString(Global.instance().getUserInfo())) + ")";
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
										mWebPage.mWebView.evaluateJavascript(js, new ValueCallback<String>() {
											@Override
											public void onReceiveValue(String s) {
												//此处为 js 返回的结果
											}
										});
									}
								}
							}
						});
						// Cleared on the network thread right after the UI work is scheduled.
						mWebPage.toAddCollection = false;
					}
				});

			} else if (mType == 0) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mActivity, "注销成功!", Toast.LENGTH_SHORT).show();
						mWebPage.headImage.setImageResource(R.drawable.umeng_socialize_wechat);
						mWebPage.userNameTextView.setText("游客");
						mWebPage.userStatusTextView.setText("未登录");
						mWebPage.mWebView.post(new Runnable() {
							@Override
							public void run() {
								if (mWebPage.isHomePage()) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
										mWebPage.mWebView.evaluateJavascript("javascript:onLogout()", new ValueCallback<String>() {
											@Override
											public void onReceiveValue(String s) {
												//此处为 js 返回的结果
											}
										});
									}
								}
							}
						});
					}
				});

				// User info is cleared immediately, while the UI updates run later on the UI
				// thread.
				Global.instance().setUserInfo(null);
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			// Only an error whose message contains that code for WEIXIN shows a prompt; other auth
			// errors, like onStart and onCancel, do nothing.
			if (t.getMessage().contains("2008") && platform == SHARE_MEDIA.WEIXIN) {
				Toast.makeText(mActivity, "请您先安装微信客户端", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {

		}
	}

	public boolean toAddCollection = false;
	public TextView userNameTextView;
	private TextView userStatusTextView;

	//分享
	private ShareAction mShareAction;
	//自定义分享回调
	private static class CustomShareListener implements UMShareListener{
		/**
		 * A weak reference lets the activity be collected while a share is pending; get may then
		 * return null.
		 */
		private WeakReference<Activity> mActivity;
		private CustomShareListener(Activity activity) {
			mActivity = new WeakReference(activity);
		}
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}
		@Override
		public void onResult(SHARE_MEDIA platform) {
			// WEIXIN_FAVORITE is matched by enum name and gets a collected message instead of a
			// shared one.
			if(platform.name().equals("WEIXIN_FAVORITE")){
				Toast.makeText(mActivity.get(),platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
			}else{
				// The listed platforms get no toast on success or failure; all others get a
				// message with the platform name.
				if(platform!= SHARE_MEDIA.MORE && platform!=SHARE_MEDIA.SMS  && platform!=SHARE_MEDIA.EMAIL
						&&platform!=SHARE_MEDIA.FLICKR&&platform!=SHARE_MEDIA.FOURSQUARE&&platform!=SHARE_MEDIA.TUMBLR
						&&platform!=SHARE_MEDIA.POCKET&&platform!=SHARE_MEDIA.PINTEREST && platform!=SHARE_MEDIA.INSTAGRAM
						&&platform!=SHARE_MEDIA.GOOGLEPLUS  && platform!=SHARE_MEDIA.YNOTE && platform!=SHARE_MEDIA.EVERNOTE){
					Toast.makeText(mActivity.get(),platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
				}
			}
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if( platform!=SHARE_MEDIA.MORE && platform!=SHARE_MEDIA.SMS && platform!=SHARE_MEDIA.EMAIL
					&&platform!=SHARE_MEDIA.FLICKR&&platform!=SHARE_MEDIA.FOURSQUARE&&platform!=SHARE_MEDIA.TUMBLR
					&&platform!=SHARE_MEDIA.POCKET&&platform!=SHARE_MEDIA.PINTEREST && platform!=SHARE_MEDIA.INSTAGRAM
					&&platform!=SHARE_MEDIA.GOOGLEPLUS && platform!=SHARE_MEDIA.YNOTE && platform!=SHARE_MEDIA.EVERNOTE){
				Toast.makeText(mActivity.get(),platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(mActivity.get()," 分享取消了", Toast.LENGTH_SHORT).show();
		}
	}

 	private CustomShareListener mShareListener;

	public void setBottomTopHide(boolean bottomHide, boolean topHide) {
		// A call with the current state returns early, so repeated scroll events do not restart
		// the animations.
		if (this.bottomHide == bottomHide &&  this.topHide == topHide) {
			return;
		}

		// Toolbar heights in dp are converted to pixels: 50 for the bottom bar, 48 for the top
		// bar.
		int bouttomToolbarHeight = UIUtils.dip2px(getContext(), 50);
		int topToolbarHeight = UIUtils.dip2px(getContext(), 48);
		int topStartY;
		int topEndY;
		int fromTopMargin;
		int toTopMargin;
		// Hiding the top bar slides it from 0 up to -48dp while the container's top margin shrinks
		// from 48dp to 0; showing it reverses both.
		if (topHide == true) {
			topStartY = 0;
			topEndY = -topToolbarHeight;
			fromTopMargin = topToolbarHeight;
			toTopMargin = 0;
		} else {
			topStartY = -topToolbarHeight;
			topEndY = 0;
			fromTopMargin = 0;
			toTopMargin = topToolbarHeight;
		}

		int bottomStartY;
		int bottomEndY;
		int fromBottomMargin;
		int toBottomMargin;
		// The bottom bar hides only when that is requested and the auto-hide setting is on;
		// otherwise it slides into view, though bottomHide still records the request.
		if (bottomHide == true && SettingManager.instance().getSettingModel().isAutoHideToolBar()) {
			bottomStartY = 0;
			bottomEndY = bouttomToolbarHeight;
			fromBottomMargin = bouttomToolbarHeight;
			toBottomMargin = 0;
		} else {
			bottomStartY = bouttomToolbarHeight;
			bottomEndY = 0;
			fromBottomMargin = 0;
			toBottomMargin = bouttomToolbarHeight;
		}

		// The three animations each last 500 ms and start together.
		final ObjectAnimator animator = ObjectAnimator.ofFloat(top_tool_bar, "translationY", topStartY, topEndY);
		animator.setDuration(500);
		animator.start();

		final ObjectAnimator animator2 = ObjectAnimator.ofFloat(bottom_tool_bar, "translationY", bottomStartY, bottomEndY);
		animator2.setDuration(500);
		animator2.start();

		WebViewMarginChangeAnimation webViewAnimation = new WebViewMarginChangeAnimation(this.mWebViewContainer,fromBottomMargin,fromTopMargin,toBottomMargin,toTopMargin);
		webViewAnimation.setDuration(500);
		this.mWebViewContainer.startAnimation(webViewAnimation);

		this.bottomHide = bottomHide;
		this.topHide = topHide;
	}

	private boolean bottomHide;
	private boolean topHide;

	/**
	 * JSON encoding yields a quoted, escaped JavaScript string literal. U+2028 and U+2029 are
	 * escaped as well because they are legal in JSON strings but end lines in older JavaScript.
	 */
	private static String toJsString(String value) {
		return JSON.toJSONString(value)
				.replace(String.valueOf((char) 0x2028), "\\" + "u2028")
				.replace(String.valueOf((char) 0x2029), "\\" + "u2029");
	}
}
