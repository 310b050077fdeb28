/*
 * Embeds a web page in a WebView and connects it to native features: loading the page, sharing it,
 * and uploading images or videos the page asks for. The page triggers native actions by navigating
 * to URLs containing "evnedor$". shouldOverrideUrlLoading catches these and opens a picker dialog,
 * and the dialog starts another activity for a result under a request code. onActivityResult turns
 * each returned file into a BaoliaoFileModel, adds it to fileList, rebuilds imgList and videoList
 * from that list, and constructs UploadFileConn on a worker thread with the shared handler. The
 * handler reacts on the main thread: on 1000 it records the upload through NewsHttpService and
 * clears the three lists, and on 1 it calls the page's GetAlert script.
 */
package com.evnedor.newslib3.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.androidtranscoder.compat.MediaTranscoder;
import com.evnedor.base.androidtranscoder.format.MediaFormatStrategyPresets;
import com.evnedor.base.api.API;
import com.evnedor.base.filechoose.ipaulpro.afilechooser.utils.FileUtils;
import com.evnedor.base.model.BaoliaoFileModel;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.recorder.FFmpegRecorderActivity;
import com.evnedor.base.share.BaseShare;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CommonTools;
import com.evnedor.base.utils.DateTool;
import com.evnedor.base.utils.HybridUtils;
import com.evnedor.base.utils.StringOper;
import com.evnedor.base.utils.UploadFileConn;
import com.evnedor.base.view.CompressImage;
import com.evnedor.base.view.MyWebChromeClient;
import com.evnedor.base.view.X5WebView;
import com.evnedor.newslib3.R;
import com.evnedor.newslib3.api.NewListAPI;
import com.evnedor.newslib3.service.NewsHttpService;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NewsWebView extends BaseActivity implements View.OnClickListener {
	private X5WebView webView = null;
	/**
	 * Loaded on first resume and by the refresh button. A user GUID may be appended once, and
	 * isAddUserGuid guards that append.
	 */
	private String PageUrl = "";
	private String strTitle = "";
	private String strLogo = "";
	/**
	 * The starting value " " is overwritten in initview. It becomes "" when no Type extra is
	 * present and " " if reading the extras throws. An empty value makes sharing take its title
	 * from the web page; any other value uses strTitle.
	 */
	private String strType = " ";
	/**
	 * Set to true by either share button and reset to false on every onResume.
	 */
	private boolean isShare = false;
	/**
	 * Set once a GUID has been appended to PageUrl, so later onResume calls do not append it a
	 * second time.
	 */
	private boolean isAddUserGuid = false;
	private String shareUrl = "";
	private String shareContent = "";
	/**
	 * onResume loads PageUrl only while this is true. It is set back to true after a GUID is
	 * appended, so the changed URL gets loaded once.
	 */
	private boolean isFirst = true;
	public ValueCallback<Uri> mUploadMessage;
	public ValueCallback<Uri[]> uploadMessage;
	public static final int REQUEST_SELECT_FILE = 100;
	public final static int FILECHOOSER_RESULTCODE = 1;

	/**
	 * Joined file strings built by StringOper.addSplit from videoList and imgList. The handler's
	 * case 1000 sends them to insert_file, and img_url is blanked there whenever a video string is
	 * present.
	 */
	private String video_url = "";
	private String img_url = "";
	private static final int REQUEST_CODE_PICK = 1;
	/**
	 * Request code for video picking on the brand-specific path and on newer OS versions. Its
	 * result URI is turned into a file path with FileUtils.getPath.
	 */
	private static final int REQUEST_CODE = 10010;
	private String img_name;
	private String img_path;
	private String video_path;
	/**
	 * fileList holds every file picked since the last success or cancel. imgList and videoList are
	 * rebuilt from it after each add: type "image" (any case) goes to imgList, and every other
	 * type goes to videoList.
	 */
	private ArrayList<BaoliaoFileModel> fileList;
	private ArrayList<BaoliaoFileModel> videoList;
	private ArrayList<BaoliaoFileModel> imgList;
	/**
	 * Holds the camera output path chosen in showImageDailog. The 1000 result branch reads element
	 * 0 to decode the photo.
	 */
	private ArrayList<String> listCphto;

	public static List<String> selected_list;
	/**
	 * Volatile because it is assigned on an upload worker thread and read on the UI thread by the
	 * cancel handlers. It stays null until the worker has constructed it, which is why the cancel
	 * handlers check for null before calling stop.
	 */
	public volatile UploadFileConn con;
	private ProgressDialog progressDialog;
	private Thread thread;
	private CompressImage CI;
	private UserInfoModel user;
	/**
	 * Set to the transcoded file's path when transcoding completes, and then used as that upload's
	 * file URL.
	 */
	public static String ResultFilePath = "";
	/**
	 * Set to 1 just before the image bucket picker is launched, and passed to it as the "DataType"
	 * extra.
	 */
	private int DataType = -1;
	private int scrollY = 0;
	private String summary = "";
	private ImageView iv_colse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initview must run first, because the login check below reads PageUrl, strType and user,
		// which initview fills.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_webview);
		initview();

		// With no stored user and a URL that expects a GUID, a login screen is opened through the
		// action basePackage + "login". A 404 result from it makes onActivityResult finish this
		// screen. Otherwise onResume reloads the user from storage and appends its GUID.
		if (user == null) {
			if ((PageUrl.contains("?EvneDorUserGuid="))
					|| (("活动".equals(strType)) && (PageUrl
							.contains("?EvneDorUserGuid=")))) {

				Intent intent = new Intent();
				intent.setAction(basePackage + "login");
				startActivityForResult(intent, 10);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy so its native resources are released
		// while the activity still exists.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		isShare = false;

		if (webView != null) {
			webView.onResume();
		}
		if (user == null) {
			// The user is read again on each resume while none is known. This lets a login
			// completed in another screen take effect when the user returns here.
			user = Assistant.getUserInfoByOrm(getApplicationContext());
		}
		// Both branches append the same way; the "活动" type only changes which branch runs. The
		// GUID is concatenated onto the end of the URL, so "a.html?EvneDorUserGuid=" becomes
		// "a.html?EvneDorUserGuid=G1" for GUID "G1".
		if (("活动".equals(strType))
				&& (PageUrl.contains("?EvneDorUserGuid="))) {

			if ((user != null) && (!this.isAddUserGuid)) {

				this.PageUrl = (this.PageUrl + user.getUserGUID());
				this.isAddUserGuid = true;
				this.isFirst = true;
			}
		} else if ((this.PageUrl.contains("?EvneDorUserGuid="))
				&& (user != null) && (!this.isAddUserGuid)) {

			this.PageUrl = (this.PageUrl + user.getUserGUID());
			this.isAddUserGuid = true;
			this.isFirst = true;
		}

		// The page loads only the first time or after PageUrl has changed. Returning from a
		// picker, the camera or a share screen therefore keeps the page in its current state.
		if (this.isFirst) {
			this.webView.loadUrl(this.PageUrl);
			this.isFirst = false;
		}
	}

	TextView txtTitle;

	private void initview() {
		// Every extra is optional and falls back to a default. Any exception while reading them
		// leaves strType as " ", which makes sharing use strTitle.
		Intent intent = getIntent();
		try {
			if (!TextUtils.isEmpty(intent.getStringExtra("PageUrl"))) {
				this.PageUrl = intent.getStringExtra("PageUrl");
			}
			if (!TextUtils.isEmpty(intent.getStringExtra("shareUrl"))) {
				this.shareUrl = intent.getStringExtra("shareUrl");
			} else {
				// shareUrl falls back to PageUrl as it is before any GUID is appended. Shared
				// links therefore never carry the user's GUID.
				this.shareUrl = this.PageUrl;
			}

			if (!TextUtils.isEmpty(intent.getStringExtra("shareContent"))) {
				this.shareContent = intent.getStringExtra("shareContent");
			} else {
				this.shareContent = (API.ShareName + "，主流新媒体，权威发声！");
			}

			if (!TextUtils.isEmpty(intent.getStringExtra("Title"))) {
				this.strTitle = intent.getStringExtra("Title");
			} else {
				this.strTitle = " ";
			}
			if (!TextUtils.isEmpty(intent.getStringExtra("LogoUrl"))) {
				this.strLogo = intent.getStringExtra("LogoUrl");
			}
			if (!TextUtils.isEmpty(intent.getStringExtra("Type"))) {
				this.strType = intent.getStringExtra("Type");
			} else {
				this.strType = "";
			}
			if (getIntent().hasExtra("summary")) {
				summary = getIntent().getStringExtra("summary");
			}
			if (TextUtils.isEmpty(summary)) {
				summary = "";
			}
		} catch (Exception e) {
			this.strType = " ";
		}
		findViewById(R.id.imgPL).setOnClickListener(this);

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(this.strTitle);
		// The user is loaded here as well as in onResume, so the "投票" title check can add
		// "?UserGUID=..." at once. Setting isAddUserGuid stops onResume from appending a second
		// GUID.
		this.user = Assistant.getUserInfoByOrm(getApplicationContext());

		if (("投票".equals(this.strTitle)) && (this.user != null)) {

			this.PageUrl = (this.PageUrl + "?UserGUID=" + this.user
					.getUserGUID());
			this.isAddUserGuid = true;
		}
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setOnClickListener(this);
		findViewById(R.id.iv_refresh).setOnClickListener(this);
		findViewById(R.id.imgBack).setOnClickListener(this);
		findViewById(R.id.imgActiveShare).setOnClickListener(this);
		// The close button clears the WebView by loading an empty URL and then finishes, whatever
		// page history exists.
		iv_colse = (ImageView) findViewById(R.id.iv_colse);
		iv_colse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				webView.loadUrl("");
				finish();
			}
		});
		// The lists are allocated here, before any picker can return. onActivityResult and the
		// handler use them without null checks, apart from the combined checks on imgList and
		// videoList.
		this.CI = new CompressImage();
		this.data = new ArrayList();
		this.fileList = new ArrayList();
		this.videoList = new ArrayList();
		this.imgList = new ArrayList();
		this.listCphto = new ArrayList();

		this.webView = ((X5WebView) findViewById(R.id.wvCommon));
		WebSettings set = this.webView.getSettings();

		// DOM storage and JavaScript are needed by the page's scripts, and the handler later calls
		// the page's GetAlert function through a javascript: URL.
		set.setDomStorageEnabled(true);

		set.setJavaScriptEnabled(true);
		set.setUseWideViewPort(true);
		this.webView.getSettings().setAllowContentAccess(true);
		this.webView.getSettings().setAllowFileAccessFromFileURLs(true);
		this.webView.getSettings().setAppCacheEnabled(true);
		this.webView.getSettings().setLoadWithOverviewMode(true);
		this.webView.getSettings().setUseWideViewPort(true);
		set.setLoadWithOverviewMode(true);

		// Kept in a field because the share buttons read its getTitle() when strType is empty.
		chromeClient = new MyWebChromeClient();
		// 设置setWebChromeClient对象
		webView.setWebChromeClient(chromeClient);

		this.webView.setWebViewClient(new WebViewClient() {
			// Always returns true, so the WebView never navigates on its own. Plain URLs are
			// loaded again into the same view, URLs with the three listed app schemes are dropped,
			// and URLs containing "evnedor$" are handled as commands. For example,
			// "...evnedor$file@Img" opens the image dialog.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("evnedor$")) {

					// A login command while a user is already stored only shows a toast; no login
					// screen is opened.
					if ((url.contains("evnedor$denglu")) && (NewsWebView.this.user != null)) {

						Toast.makeText(NewsWebView.this
								.getApplicationContext(), "您已经登录！", Toast.LENGTH_SHORT).show();
					} else {
						if (url.contains("file@Media")) {
							// Only one video can wait for upload at a time, because a non-empty
							// videoList blocks the video dialog. videoList is emptied again after
							// a successful upload or a cancel.
							if ((NewsWebView.this.videoList == null)
									|| (NewsWebView.this.videoList.size() <= 0))

								NewsWebView.this.showVideoDailog();
							else
								Toast.makeText(
										NewsWebView.this
												.getApplicationContext(),
										"只能上传一个视频文件", Toast.LENGTH_SHORT).show();
						} else if (url.contains("file@Img")) {
							NewsWebView.this.showImageDailog();
						} else {

							// Every other "evnedor$" command goes to HybridUtils.HtmlEvent,
							// together with this activity.
							HybridUtils.HtmlEvent(url, NewsWebView.this);
						}
					}
				} else if ((!url.startsWith("bytedance"))
						&& (!url.startsWith("tmall://"))
						&& (!url.startsWith("tbopen:"))) {
					view.loadUrl(url);
				}

				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				Log.e("NewsWebView", "url--->" + url);

				super.onPageStarted(view, url, favicon);
			}

			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {

				Log.e("NewsWebView", "error--->" + description + "finalUrl-->"
						+ failingUrl);

				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 404 result finishes the screen whatever the request code. The RESULT_OK branches below
		// never run for it, because 404 is not RESULT_OK.
		if (resultCode == 404) {
			finish();
		}

		if (resultCode == RESULT_OK) {
			// This check is a separate if statement, outside the else-if chain below that handles
			// the other request codes.
			if ((requestCode == REQUEST_CODE) && (data != null)) {
				Uri mediaSelectedUri = data.getData();
				try {
					this.video_path = FileUtils.getPath(this, mediaSelectedUri);

					// The extension is the text after the last dot, lowercased; "/v/Clip.MP4"
					// gives "mp4". A path with no dot yields the whole path, which then fails the
					// format check.
					String pex = this.video_path
							.substring(this.video_path.lastIndexOf(".") + 1)
							.toLowerCase();
					if ((!pex.equals("mp4")) && (!pex.equals("mov"))
							&& (!pex.equals("rm")) && (!pex.equals("rmvb"))
							&& (!pex.equals("wmx")) && (!pex.equals("avi"))) {

						Toast.makeText(
								this,
								"请选择文件格式为: mp4,mov,avi,rm,rmvb,wmx的格式视频，谢谢。",
								Toast.LENGTH_LONG).show();
					} else {
						String[] strArr = this.video_path.split("/");
						String str_name = strArr[(strArr.length - 1)];
						BitmapFactory.Options bOptions = new BitmapFactory.Options();
						bOptions.inJustDecodeBounds = true;

						Bitmap bitmap = null;
						bitmap = getVideoThumbnail(this.video_path, 400, 300, MediaStore.Video.Thumbnails.MICRO_KIND);

						bOptions.inJustDecodeBounds = false;
						bOptions.inPreferredConfig = Bitmap.Config.RGB_565;

						Bitmap BitmapOrg = getVideoThumbnail(this.video_path,
								400, 300, MediaStore.Video.Thumbnails.MICRO_KIND);
						int width = 400;

						int height = 300;

						// The thumbnail is scaled to 400x300, compressed and saved by
						// CompressImage. This branch does not keep the saved path, so FileImagUrl
						// stays empty.
						Bitmap bmp = Bitmap.createScaledBitmap(BitmapOrg,
								width, height, true);

						bmp = this.CI.compressImage(bmp);
						this.CI.saveToNewFile(bmp);
						BaoliaoFileModel fileInfo = new BaoliaoFileModel();
						// ID and name both come from the current time in milliseconds, for example
						// "active<millis>.mp4", so two picks in the same millisecond share an ID.
						fileInfo.setFileID(String.valueOf(System
								.currentTimeMillis()));
						fileInfo.setFileName("active"
								+ String.valueOf(System.currentTimeMillis()
								+ "." + pex));

						fileInfo.setFileUrl(this.video_path);
						fileInfo.setFileImagUrl("");
						fileInfo.setFileType("video");
						this.fileList.add(fileInfo);
						// Both lists are cleared and rebuilt from fileList after each add, so each
						// one always mirrors fileList's contents split by type.
						this.imgList.clear();
						this.videoList.clear();
						for (int i = 0; i < this.fileList.size(); i++) {
							if (this.fileList.get(i)
									.getFileType().equalsIgnoreCase("image"))
								this.imgList.add(this.fileList
										.get(i));
							else {
								this.videoList.add(this.fileList.get(i));
							}
						}
						if ((this.imgList.size() > 0) && (this.imgList != null)) {
							this.img_url = StringOper.addSplit(this.imgList);
						}
						if ((this.videoList.size() > 0)
								&& (this.videoList != null)) {
							this.video_url = StringOper.addSplit(this.videoList);
						}

						// The spinner dialog can be cancelled. Its button and its cancel listener
						// both discard the pending files and stop con if the worker has already
						// created it.
						this.progressDialog = new ProgressDialog(this);
						this.progressDialog.setMax(100);
						this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						this.progressDialog.setMessage("上传文件中...");
						this.progressDialog.setCancelable(true);
						this.progressDialog.setButton("取消上传",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
														int arg1) {
										NewsWebView.this.videoList.clear();
										NewsWebView.this.imgList.clear();
										if (NewsWebView.this.con != null)
											NewsWebView.this.con.stop();
										NewsWebView.this.fileList.clear();
										Toast.makeText(
												NewsWebView.this,
												"文件上传取消，请重新上传", Toast.LENGTH_SHORT)
												.show();
									}

								});
						this.progressDialog
								.setOnCancelListener(new DialogInterface.OnCancelListener() {
									public void onCancel(
											DialogInterface dialog) {
										NewsWebView.this.videoList.clear();
										NewsWebView.this.imgList.clear();
										if (NewsWebView.this.con != null)
											NewsWebView.this.con.stop();
										NewsWebView.this.fileList.clear();
										Toast.makeText(
												NewsWebView.this,
												"文件上传取消，请重新上传", Toast.LENGTH_SHORT)
												.show();
									}
								});
						this.progressDialog.show();

						// Only the UploadFileConn constructor is called, on a worker thread with
						// this activity's handler. The handler's case 1000 is where a finished
						// upload is handled.
						this.thread = new Thread(new Runnable() {
							@Override
							public void run() {

								NewsWebView.this.con = new UploadFileConn(
										NewsWebView.this.fileList,
										NewsWebView.this.handler);
							}
						});

						this.thread.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "获取视频失败，请重新选择", Toast.LENGTH_SHORT).show();
				}
			}

			// Result of the camera capture started from showImageDailog. The photo was written to
			// the path stored in listCphto and img_path, so both are read here.
			if (requestCode == 1000)
				try {
					if (Environment.getExternalStorageState().equals("mounted")) {

						// The first decode with inJustDecodeBounds only reads the photo's size.
						// The second decodes the pixels in RGB_565, which uses half the memory of
						// ARGB_8888.
						BitmapFactory.Options bOptions = new BitmapFactory.Options();
						bOptions.inJustDecodeBounds = true;
						Bitmap bitmap = null;
						BitmapFactory.decodeFile(
								this.listCphto.get(0), bOptions);
						int bitmapHeight = bOptions.outHeight;
						int bitmapWidth = bOptions.outWidth;
						bOptions.inJustDecodeBounds = false;
						bOptions.inPreferredConfig = Bitmap.Config.RGB_565;
						bitmap = BitmapFactory.decodeFile(
								this.listCphto.get(0), bOptions);

						Log.i("压缩后的图片", "....。路径。。。。：" + this.img_path);
						String[] strArr = this.img_path.split("/");
						this.img_name = strArr[(strArr.length - 1)];
						// The upload name is DateTool.getDate() plus the original extension, so
						// "IMG_x.jpg" becomes "<date>.jpg". The split uses "[.]" because split
						// takes a regex and a bare "." would match every character.
						String[] str = this.img_name.split("[.]");
						this.img_name = (DateTool.getDate() + "." + str[(str.length - 1)]);
						// A path under "/mnt/sdcard" that does not exist is retried under
						// "/storage/sdcard0", another mount point for the same storage. Only the
						// first occurrence is replaced.
						if ((this.img_path.indexOf("mnt/sdcard") != -1)
								&& (!new File(this.img_path).exists())) {
							this.img_path = this.img_path.replaceFirst("/mnt/sdcard",
									"/storage/sdcard0");
						}
						BaoliaoFileModel fileInfo = new BaoliaoFileModel();
						fileInfo.setFileID(String.valueOf(System
								.currentTimeMillis()));
						Log.i("压缩后的图片", "....。img_name。。。。：" + this.img_name);
						fileInfo.setFileName("active" + this.img_name);
						fileInfo.setFileUrl(this.img_path);
						fileInfo.setFileImagUrl(this.img_path);
						fileInfo.setFileType("image");
						this.fileList.add(fileInfo);
						this.imgList.clear();
						this.videoList.clear();
						for (int i = 0; i < this.fileList.size(); i++) {
							if (this.fileList.get(i)
									.getFileType().equalsIgnoreCase("image"))
								this.imgList.add(this.fileList
										.get(i));
							else {
								this.videoList.add(this.fileList.get(i));
							}
						}
						if ((this.imgList.size() > 0) && (this.imgList != null)) {
							this.img_url = StringOper.addSplit(this.imgList);
						}
						if ((this.videoList.size() > 0)
								&& (this.videoList != null)) {
							this.video_url = StringOper.addSplit(this.videoList);
						}
						this.progressDialog = new ProgressDialog(this);
						this.progressDialog.setMax(100);
						this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						this.progressDialog.setMessage("上传文件中...");
						this.progressDialog.setCancelable(true);
						this.progressDialog.setButton("取消上传",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
														int arg1) {
										NewsWebView.this.videoList.clear();
										NewsWebView.this.imgList.clear();
										if (NewsWebView.this.con != null)
											NewsWebView.this.con.stop();
										NewsWebView.this.fileList.clear();
										Toast.makeText(
												NewsWebView.this,
												"文件上传取消，请重新上传", Toast.LENGTH_SHORT)
												.show();
									}

								});

						this.progressDialog.show();

						this.thread = new Thread(new Runnable() {
							@Override
							public void run() {

								NewsWebView.this.con = new UploadFileConn(
										NewsWebView.this.fileList,
										NewsWebView.this.handler);
							}
						});

						this.thread.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "获取图片失败，请重新拍摄", Toast.LENGTH_SHORT).show();
				}
			else if (requestCode == 101) {
				List<String> mSelected = new ArrayList();

				mSelected = data.getStringArrayListExtra("selected_list");
				for (int i = 0; i < mSelected.size(); i++) {
					this.img_path = mSelected.get(i);
					String[] strArr = this.img_path.split("/");
					this.img_name = strArr[(strArr.length - 1)];

					String[] str = this.img_name.split("[.]");
					this.img_name = (DateTool.getDate() + "."
							+ str[(str.length - 1)]);
					if ((this.img_path.indexOf("mnt/sdcard") != -1)
							&& (!new File(this.img_path).exists())) {
						this.img_path = this.img_path.replaceFirst("/mnt/sdcard",
								"/storage/sdcard0");
					}
					BaoliaoFileModel fileInfo = new BaoliaoFileModel();
					fileInfo.setFileID(String.valueOf(System
							.currentTimeMillis()));
					fileInfo.setFileName("active" + this.img_name);
					fileInfo.setFileUrl(this.img_path);
					fileInfo.setFileImagUrl(this.img_path);
					fileInfo.setFileType("image");
					this.fileList.add(fileInfo);
					this.imgList.clear();
					this.videoList.clear();
					for (int k = 0; k < this.fileList.size(); k++) {
						if (this.fileList.get(k)
								.getFileType().equalsIgnoreCase("image"))
							this.imgList.add(this.fileList
									.get(k));
						else {
							this.videoList.add(this.fileList.get(k));
						}
					}
					if ((this.imgList.size() > 0) && (this.imgList != null)) {
						this.img_url = StringOper.addSplit(this.imgList);
					}
					if ((this.videoList.size() > 0)
							&& (this.videoList != null)) {
						this.video_url = StringOper.addSplit(this.videoList);
					}
					this.progressDialog = new ProgressDialog(this);
					this.progressDialog.setMax(100);
					this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					this.progressDialog.setMessage("上传文件中...");
					this.progressDialog.setCancelable(true);
					this.progressDialog.setButton("取消上传",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
													int arg1) {
									NewsWebView.this.videoList.clear();
									NewsWebView.this.imgList.clear();
									if (NewsWebView.this.con != null)
										NewsWebView.this.con.stop();
									NewsWebView.this.fileList.clear();
									Toast.makeText(NewsWebView.this,
											"文件上传取消，请重新上传", Toast.LENGTH_SHORT).show();
								}

							});
					this.progressDialog.show();

					this.thread = new Thread(new Runnable() {
						@Override
						public void run() {
							NewsWebView.this.con = new UploadFileConn(
									NewsWebView.this.fileList,
									NewsWebView.this.handler);
						}

					});
					this.thread.start();
				}
			} else if (requestCode == 200) {
				ContentResolver cr = getContentResolver();
				Uri uri = data.getData();

				String[] proj = {"_data"};

				Cursor cursor = managedQuery(uri, proj, null, null, null);

				int column_index = cursor
						.getColumnIndexOrThrow("_data");
				cursor.moveToFirst();

				this.video_path = cursor.getString(column_index);
				String[] strArr = this.video_path.split("/");
				String str_name = strArr[(strArr.length - 1)];
				BitmapFactory.Options bOptions = new BitmapFactory.Options();
				bOptions.inJustDecodeBounds = true;

				Bitmap bitmap = null;
				bitmap = getVideoThumbnail(this.video_path, 190, 157, MediaStore.Video.Thumbnails.MICRO_KIND);

				bOptions.inJustDecodeBounds = false;
				bOptions.inPreferredConfig = Bitmap.Config.RGB_565;

				Bitmap BitmapOrg = getVideoThumbnail(this.video_path, 190, 157,
						MediaStore.Video.Thumbnails.MICRO_KIND);
				int width = 174;

				int height = 144;

				// The thumbnail is taken at 190x157, scaled to 174x144, compressed and saved. The
				// saved path becomes FileImagUrl, while FileUrl stays the video's own path.
				Bitmap bmp = Bitmap.createScaledBitmap(BitmapOrg, width, height,
						true);

				bmp = this.CI.compressImage(bmp);
				this.img_path = this.CI.saveToNewFile(bmp);
				String[] str = this.img_path.split("/");
				// The name comes from the video's file name, not from the saved thumbnail's, and
				// gets the date prefix and the video's extension.
				this.img_name = strArr[(strArr.length - 1)];
				str = this.img_name.split("[.]");
				this.img_name = (DateTool.getDate() + "." + str[(str.length - 1)]);

				if ((this.img_path.indexOf("mnt/sdcard") != -1)
						&& (!new File(this.img_path).exists())) {

					this.img_path = this.img_path.replaceFirst("/mnt/sdcard",
							"/storage/sdcard0");
				}
				BaoliaoFileModel fileInfo = new BaoliaoFileModel();
				fileInfo.setFileID(String.valueOf(System.currentTimeMillis()));
				Log.i("tag", this.img_name);
				fileInfo.setFileName("active" + this.img_name);

				fileInfo.setFileUrl(this.video_path);

				fileInfo.setFileImagUrl(this.img_path);
				fileInfo.setFileType("video");
				this.fileList.add(fileInfo);
				this.imgList.clear();
				this.videoList.clear();
				for (int i = 0; i < this.fileList.size(); i++) {
					if (this.fileList.get(i).getFileType()
							.equalsIgnoreCase("image"))
						this.imgList.add(this.fileList
								.get(i));
					else {
						this.videoList.add(this.fileList.get(i));
					}
				}
				if ((this.imgList.size() > 0) && (this.imgList != null)) {
					this.img_url = StringOper.addSplit(this.imgList);
				}
				if ((this.videoList.size() > 0) && (this.videoList != null)) {
					this.video_url = StringOper.addSplit(this.videoList);
				}

				this.progressDialog = new ProgressDialog(this);
				this.progressDialog.setMax(100);
				this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.progressDialog.setMessage("上传文件中...");
				this.progressDialog.setCancelable(true);
				this.progressDialog.setButton("取消上传",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								NewsWebView.this.videoList.clear();
								NewsWebView.this.imgList.clear();
								if (NewsWebView.this.con != null)
									NewsWebView.this.con.stop();
								NewsWebView.this.fileList.clear();
								Toast.makeText(NewsWebView.this,
										"文件上传取消，请重新上传", Toast.LENGTH_SHORT).show();
							}

						});
				this.progressDialog.show();

				this.thread = new Thread(new Runnable() {
					@Override
					public void run() {
						NewsWebView.this.con = new UploadFileConn(
								NewsWebView.this.fileList, NewsWebView.this.handler);
					}
				});
				this.thread.start();
			} else if (requestCode == 2000) {
				Log.i("tag", "拍摄视频视频");
				this.video_path = data.getStringExtra("path");
				Log.i("video_path", this.video_path);
				Bitmap bitmap = getVideoThumbnail(this.video_path, 400, 300, MediaStore.Video.Thumbnails.MICRO_KIND);
				String[] strArr = this.video_path.split("/");
				bitmap = this.CI.compressImage(bitmap);
				this.img_path = this.CI.saveToNewFile(bitmap);
				String[] str = this.img_path.split("/");
				this.img_name = strArr[(strArr.length - 1)];
				str = this.img_name.split("[.]");
				this.img_name = (DateTool.getDate() + "." + str[(str.length - 1)]);

				if ((this.img_path.indexOf("mnt/sdcard") != -1)
						&& (!new File(this.img_path).exists())) {
					this.img_path = this.img_path.replaceFirst("/mnt/sdcard",
							"/storage/sdcard0");
				}
				String tempPath = this.img_path;
				BaoliaoFileModel fileInfo = new BaoliaoFileModel();
				fileInfo.setFileID(String.valueOf(System.currentTimeMillis()));
				Log.i("tag", this.video_path + "!");
				fileInfo.setFileName("active" + this.img_name);
				fileInfo.setFileUrl(this.video_path);
				fileInfo.setFileImagUrl("");
				fileInfo.setFileType("video");
				this.fileList.add(fileInfo);
				this.imgList.clear();
				this.videoList.clear();
				for (int j = 0; j < this.fileList.size(); j++) {
					if (this.fileList.get(j).getFileType()
							.equalsIgnoreCase("image"))
						this.imgList.add(this.fileList
								.get(j));
					else {
						this.videoList.add(this.fileList.get(j));
					}
				}
				if ((this.imgList.size() > 0) && (this.imgList != null)) {
					this.img_url = StringOper.addSplit(this.imgList);
				}
				if ((this.videoList.size() > 0) && (this.videoList != null)) {
					this.video_url = StringOper.addSplit(this.videoList);
				}
				this.progressDialog = new ProgressDialog(this);
				this.progressDialog.setMax(100);
				this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.progressDialog.setMessage("上传文件中...");
				this.progressDialog.setCancelable(true);
				this.progressDialog.setButton("取消上传",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								NewsWebView.this.videoList.clear();
								NewsWebView.this.imgList.clear();
								if (NewsWebView.this.con != null)
									NewsWebView.this.con.stop();
								NewsWebView.this.fileList.clear();
								Toast.makeText(NewsWebView.this,
										"文件上传取消，请重新上传", Toast.LENGTH_SHORT).show();
							}

						});
				this.progressDialog.show();

				this.thread = new Thread(new Runnable() {
					@Override
					public void run() {

						NewsWebView.this.con = new UploadFileConn(
								NewsWebView.this.fileList, NewsWebView.this.handler);
					}
				});
				this.thread.start();
			} else if (requestCode == 1) {
				Log.i("tag", "拍摄视频视频1231313");
				final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
				if (resultCode == RESULT_OK) {
					File tempFile;
					try {
						tempFile = File.createTempFile("video_temp_name",
								".mp4", getExternalFilesDir(null));
					} catch (IOException e) {
						Toast.makeText(this, "不能创建临时文件.", Toast.LENGTH_LONG).show();
						return;
					}
					final File outFile = tempFile;

					ContentResolver cr = getContentResolver();
					ParcelFileDescriptor pfd;
					try {
						pfd = cr.openFileDescriptor(data.getData(), "r");
					} catch (FileNotFoundException e) {
						Log.w("文件不能打开 '" + data.getDataString() + "'", e);
						Toast.makeText(this, "视频文件未找到.", Toast.LENGTH_LONG).show();
						return;
					}
					// Kept final so both the completion and failure callbacks can close the
					// descriptor. Each callback closes it exactly once on its own path.
					final ParcelFileDescriptor pfdFinal = pfd;
					FileDescriptor fileDescriptor = pfd.getFileDescriptor();
					progressBar.setMax(1000);
					long startTime = SystemClock.uptimeMillis();
					MediaTranscoder.Listener listener = new MediaTranscoder.Listener() {
						// Progress arrives as a fraction and is scaled to the bar's maximum of
						// 1000, so 0.42 shows as 420. A negative value switches the bar to
						// indeterminate.
						public void onTranscodeProgress(double progress) {
							if (progress < 0.0D)
								progressBar.setIndeterminate(true);
							else {
								progressBar.setIndeterminate(false);
								progressBar.setProgress((int) Math
										.round(1000.0D * progress));
							}
						}

						public void onTranscodeCompleted() {
							NewsWebView.ResultFilePath = (outFile + "");
							progressBar.setIndeterminate(false);
							progressBar.setProgress(1000);
							// The finished MP4 is first opened in a viewer app, and then it is
							// registered for upload.
							NewsWebView.this.startActivity(new Intent(
									"android.intent.action.VIEW").setDataAndType(
									Uri.fromFile(outFile), "video/mp4"));

							Log.i("ResultFilePath",
									NewsWebView.ResultFilePath + "");
							Bitmap bitmap = NewsWebView.this.getVideoThumbnail(
									NewsWebView.ResultFilePath, 400, 300, MediaStore.Video.Thumbnails.MICRO_KIND);

							String[] strArr = NewsWebView.ResultFilePath
									.split("/");
							bitmap = NewsWebView.this.CI.compressImage(bitmap);
							NewsWebView.this.img_path = NewsWebView.this.CI
									.saveToNewFile(bitmap);
							String[] str = NewsWebView.this.img_path
									.split("/");
							NewsWebView.this.img_name = strArr[(strArr.length - 1)];
							str = NewsWebView.this.img_name.split("[.]");
							NewsWebView.this.img_name = (DateTool.getDate()
									+ "." + str[(str.length - 1)]);
							if ((NewsWebView.this.img_path
									.indexOf("mnt/sdcard") != -1)
									&& (!new File(NewsWebView.this.img_path)
									.exists())) {
								NewsWebView.this.img_path = NewsWebView.this.img_path.replaceFirst(
										"/mnt/sdcard", "/storage/sdcard0");
							}
							BaoliaoFileModel fileInfo = new BaoliaoFileModel();
							fileInfo.setFileID(String.valueOf(System
									.currentTimeMillis()));
							fileInfo.setFileName("active"
									+ NewsWebView.this.img_name);
							fileInfo.setFileUrl(NewsWebView.ResultFilePath);
							fileInfo.setFileImagUrl("");
							fileInfo.setFileType("video");
							NewsWebView.this.fileList.add(fileInfo);
							for (int i = 0; i < NewsWebView.this.fileList
									.size(); i++) {
								if (NewsWebView.this.fileList
										.get(i).getFileType()
										.equalsIgnoreCase("image"))
									NewsWebView.this.imgList
											.add(NewsWebView.this.fileList
													.get(i));
								else {
									NewsWebView.this.videoList
											.add(NewsWebView.this.fileList
													.get(i));
								}
							}
							if ((NewsWebView.this.imgList.size() > 0)
									&& (NewsWebView.this.imgList != null)) {
								NewsWebView.this.img_url = StringOper
										.addSplit(NewsWebView.this.imgList);
							}
							if ((NewsWebView.this.videoList.size() > 0)
									&& (NewsWebView.this.videoList != null)) {
								NewsWebView.this.video_url = StringOper
										.addSplit(NewsWebView.this.videoList);
							}

							// Upload starts the same way as in the other branches, but without a
							// progress dialog. The created connection is not stored in con.
							NewsWebView.this.thread = new Thread(
									new Runnable() {
										@Override
										public void run() {

											new UploadFileConn(
													NewsWebView.this.fileList,
													NewsWebView.this.handler);
										}
									});
							NewsWebView.this.thread.start();
							try {
								pfdFinal.close();
							} catch (IOException e) {
								Log.w("Error ", e);
							}
						}

						// On failure the bar is reset and the user is told which formats are
						// accepted. The descriptor is still closed.
						public void onTranscodeFailed(Exception exception) {
							progressBar.setIndeterminate(false);
							progressBar.setProgress(0);
							Toast.makeText(
									NewsWebView.this,
									"只支持.3gp.mp4格式视频并且视频未进行过转码处理 .",
									Toast.LENGTH_LONG).show();

							try {
								pfdFinal.close();
							} catch (IOException e) {
								Log.w("文件关闭错误 ： ", e);
							}
						}
					};
					Log.d("tag", "转码成 " + outFile);
					MediaTranscoder
							.getInstance()
							.transcodeVideo(
									fileDescriptor,
									outFile.getAbsolutePath(),
									MediaFormatStrategyPresets
											.createAndroid720pStrategy(),
									listener);
				}
			}
		}
	}

	/**
	 * Back finishes the activity instead of stepping back through the page history; the iv_left
	 * button handles history.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_left) {
			this.webView.goBack();
		} else if (id == R.id.iv_right) {
			this.webView.goForward();
		} else if (id == R.id.iv_refresh) {
			// Refresh reloads PageUrl, including any GUID already appended, rather than the page
			// currently shown.
			this.webView.loadUrl(this.PageUrl);
		} else if (id == R.id.imgBack) {
			finish();
		} else if (id == R.id.imgPL) {
			BaseShare bs;
			isShare = true;
			try {
				// An empty strType takes the share title from the page through chromeClient, and
				// anything else uses the intent's title. Both use shareContent, shareUrl and the
				// launcher icon under API.ICON_URL. Exceptions from sharing are ignored.
				if (TextUtils.isEmpty(this.strType)) {
					bs = new BaseShare(this, chromeClient.getTitle(), shareContent, shareUrl, (API.ICON_URL + "Images/ic_launcher.png"), "99", "");
				} else {
					if (getIntent().hasExtra("summary")) {
						summary = getIntent().getStringExtra("summary");
					}
					if (TextUtils.isEmpty(summary)) {
						summary = "";
					}

					bs = new BaseShare(this, strTitle, shareContent, shareUrl, API.ICON_URL + "Images/ic_launcher.png", "99", "");
				}
				bs.oneShare();

			} catch (Exception e) {
			}
		} else if (id == R.id.imgActiveShare) {
			isShare = true;
			try {
				BaseShare bs;
				if (TextUtils.isEmpty(this.strType)) {
					bs = new BaseShare(this, chromeClient.getTitle(), shareContent, shareUrl, API.ICON_URL + "Images/ic_launcher.png", "99", "");
				} else {
					if (getIntent().hasExtra("summary")) {
						summary = getIntent().getStringExtra("summary");
					}
					if (TextUtils.isEmpty(summary)) {
						summary = "";
					}

					bs = new BaseShare(this, strTitle, shareContent, shareUrl, API.ICON_URL + "Images/ic_launcher.png", "99", "");
				}
				bs.oneShare();

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Offers pick, record or cancel. "取消" (index 2) has no case, so choosing it only closes the
	 * dialog. Recording opens FFmpegRecorderActivity with request 2000.
	 */
	private void showVideoDailog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] arrayOfString = {"选择视频", "拍摄视频", "取消"};
		builder.setItems(arrayOfString,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface paramDialogInterface,
										int paramInt) {
						switch (paramInt) {
							case 0:

								String versionRelease = CommonTools
										.getPhoneBanben();
								String versionReleaseMain = null;
								int versionReleaseMainInt = 0;
								String versionReleaseGen = null;
								int versionReleaseGenInt = 0;
								// Parses the OS release string into a major number (the text
								// before the first dot) and a minor number (the single digit after
								// it). "4.4.2" gives 4 and 4, "4.2" gives 4 and 2, and "10" gives
								// 10 and 0.
								if (versionRelease.indexOf(".") != -1) {
									versionReleaseMain = versionRelease
											.substring(
													0,
													versionRelease.indexOf("."));
									versionReleaseGen = versionRelease
											.substring(
													versionRelease
															.indexOf(".") + 1,
													versionRelease
															.indexOf(".") + 2);
								} else {
									versionReleaseMain = versionRelease;
								}
								if ((versionReleaseGen != null)
										&& (!"".equals(versionReleaseGen))) {
									versionReleaseMainInt = Integer
											.parseInt(versionReleaseMain);

									versionReleaseGenInt = Integer
											.parseInt(versionReleaseGen);
								} else if ((versionReleaseMain != null)
										&& (!"".equals(versionReleaseMain))) {
									versionReleaseMainInt = Integer
											.parseInt(versionReleaseMain);
								}
								// On this brand a chooser built by FileUtils is used. If no
								// activity can handle it, the ActivityNotFoundException is ignored
								// and nothing opens.
								if (Build.BRAND.equals("samsung")) {
									Intent localIntentvideo = Intent.createChooser(
											FileUtils.createGetContentIntent(),
											"选择视频文件");
									try {
										NewsWebView.this.startActivityForResult(
												localIntentvideo, REQUEST_CODE);
									} catch (ActivityNotFoundException localActivityNotFoundException1) {
									}
								} else if ((versionReleaseMainInt >= 5)
										|| ((versionReleaseMainInt >= 4) && (versionReleaseGenInt >= 3))) {
									Intent localIntentvideo = new Intent(
											"android.intent.action.GET_CONTENT");
									localIntentvideo.setType("video/*");
									NewsWebView.this.startActivityForResult(
											localIntentvideo, REQUEST_CODE);
								} else {
									Intent localIntentvideo = new Intent(
											"android.intent.action.GET_CONTENT");
									localIntentvideo.setType("video/*");
									NewsWebView.this.startActivityForResult(
											localIntentvideo, 200);
								}
								break;
							case 1:
								Intent intent = new Intent(
										NewsWebView.this,
										FFmpegRecorderActivity.class);
								NewsWebView.this.startActivityForResult(intent,
										2000);
								break;
						}

					}
				});
		builder.create().show();
	}

	/**
	 * Offers the in-app image bucket picker or the camera; "取消" (index 2) has no case.
	 */
	private void showImageDailog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] arrayOfString = {"选择照片", "拍摄照片", "取消"};
		builder.setItems(arrayOfString,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface paramDialogInterface,
										int paramInt) {
						switch (paramInt) {
							case 0:
								Intent intent = new Intent();
								intent.setAction(NewsWebView.this.basePackage
										+ "ImageBucket");
								// DataType 1 and limit 1 are passed to the bucket picker, whose
								// result comes back under request code 101.
								NewsWebView.this.DataType = 1;
								intent.putExtra("DataType",
										NewsWebView.this.DataType);
								intent.putExtra("limit", 1);
								NewsWebView.this.startActivityForResult(intent,
										101);
								break;
							case 1:
								try {
									Intent openCameraIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// The camera file name uses yyyyMMdd_hhmmss, where hh is the
									// 12-hour clock, inside a fixed DCIM/Camera directory that is
									// created if missing. The path is saved before the camera
									// starts, because the 1000 result branch has no other way to
									// find the photo.
									String strMyImagePath = "IMG_"
											+ DateFormat
											.format("yyyyMMdd_hhmmss",
													Calendar.getInstance(Locale.CHINA))
											+ ".jpg";

									File file = new File(
											"/mnt/sdcard/DCIM/Camera");
									if (!file.exists())
										file.mkdirs();
									NewsWebView.this.img_path = (file.getPath() + "/" + strMyImagePath);
									NewsWebView.this.listCphto.clear();
									NewsWebView.this.listCphto
											.add(NewsWebView.this.img_path);
									File file1 = new File(
											NewsWebView.this.img_path);
									Uri imageUri = Uri.fromFile(file1);
									openCameraIntent.putExtra(
											MediaStore.EXTRA_OUTPUT, imageUri);
									NewsWebView.this.startActivityForResult(
											openCameraIntent, 1000);
								} catch (Exception ex) {
									ex.printStackTrace();
									Toast.makeText(NewsWebView.this, "获取图片失败，请重新拍摄",
											Toast.LENGTH_SHORT).show();
								}
								break;
						}
					}
				});
		builder.create().show();
	}

	private Bitmap getVideoThumbnail(String videoPath, int width, int height,
									 int kind) {
		Bitmap bitmap = null;

		// If no thumbnail can be made, a blank RGB_565 bitmap of the requested size is returned.
		// Callers therefore always get a non-null bitmap to scale, compress and save.
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		if (bitmap == null) {
			return Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		}
		System.out.println("w" + bitmap.getWidth());
		System.out.println("h" + bitmap.getHeight());
		// extractThumbnail center-crops and scales to exactly width x height, for example 400x300.
		// OPTIONS_RECYCLE_INPUT recycles the first bitmap once the new one is made.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

		return bitmap;
	}

	private List<String> data;
	/**
	 * Created as a field initializer, so it is bound to the thread that constructs the activity,
	 * which is the main thread. Messages sent from upload worker threads therefore run here, where
	 * touching views and dialogs is allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 1:
					if (NewsWebView.this.data.size() > 0) {
						NewsWebView.this.data.clear();
					}

					// Element 0 of the "list" parcelable array is cast to a list of strings. That
					// list's first string is then placed inside single quotes in a call to the
					// page's GetAlert function.
					NewsWebView.this.data = (List<String>) msg.getData()
							.getParcelableArrayList("list").get(0);
					NewsWebView.this.webView
							.loadUrl("javascript:GetAlert('" +
									NewsWebView.this.data.get(0) + "')");

					break;
				case 1000:
					Toast.makeText(NewsWebView.this, "文件上传成功，请点击提交按钮。",
							Toast.LENGTH_SHORT).show();
					NewsWebView.this.progressDialog.dismiss();
					// When a video is pending, the image string is blanked so the record sent
					// below carries only the video.
					if (NewsWebView.this.video_url.length() > 0)
						NewsWebView.this.img_url = "";
					// Records the uploaded files through NewsHttpService with StID "0" and the
					// current date. The Messenger wraps this same handler, so the service's
					// replies come back here.
					NewsWebView.this.insert_file(
							NewsWebView.this,
							API.COMMON_URL
									+ "interface/RevelationManagementAPI.ashx?action=InserBM",
							"0", NewsWebView.this.img_url,
							NewsWebView.this.video_url, DateTool.getNowDate(),
							new Messenger(NewsWebView.this.handler));

					// Clearing all three lists after success starts the next pick from an empty
					// set and lifts the one-video limit.
					NewsWebView.this.fileList.clear();
					NewsWebView.this.imgList.clear();
					NewsWebView.this.videoList.clear();
					break;
				case 909:
					// On message 909 the current user's GUID is added with "&UserGUID=" and the
					// page reloads. With no stored user the screen finishes instead.
					UserInfoModel user = Assistant
							.getUserInfoByOrm(getApplicationContext());
					if (user != null) {
						PageUrl += "&UserGUID=" + user.getUserGUID();
						webView.loadUrl(PageUrl);
					} else {
						finish();
					}
					break;
				default:
					break;
			}
		}
	};
	private MyWebChromeClient chromeClient;

	/**
	 * Packs the arguments into an intent for NewsHttpService, with NewListAPI.INSERT_FILE
	 * selecting the operation and the messenger stored under its own key. startService returns at
	 * once, and any result comes back through the messenger.
	 */
	public void insert_file(Context context, String httpURL, String StID,
							String PicUrl, String VideoUrl, String FileDate, Messenger msg) {
		Intent intent = new Intent(context, NewsHttpService.class);
		intent.putExtra("api", NewListAPI.INSERT_FILE);
		intent.putExtra(NewListAPI.INSERT_FILET_MESSENGER, msg);
		intent.putExtra("url", httpURL);
		intent.putExtra("StID", StID);
		intent.putExtra("PicUrl", PicUrl);
		intent.putExtra("VideoUrl", VideoUrl);
		intent.putExtra("FileDate", FileDate);
		context.startService(intent);
	}

}
