/*
 * Lets a signed-in user compose and send a mutual-help post made of text, image and video
 * attachments, a chosen expert ID and the device location. onCreate builds the views, then takes
 * the expert either from the launching intent or from a list that MutualService (api 105) sends
 * back to mHandler. Each attachment source (camera, album, video pickers, recorder, transcoder)
 * returns through onActivityResult and appends a BaoliaoFileModel to fileList, which the grid's
 * ImageAdapter shows. On submit, onClick validates and encodes the fields; with attachments,
 * UploadFileConn runs on a worker thread and its message 1000 makes mHandler call insert_Mutual,
 * while without attachments insert_Mutual is called at once. The encoded fields and the image and
 * video lists are set in onClick and read back in mHandler, so the submit path must run before
 * message 1000 arrives.
 */
package com.evnedor.dtmutual.activity;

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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.androidtranscoder.compat.MediaTranscoder;
import com.evnedor.base.androidtranscoder.format.MediaFormatStrategyPresets;
import com.evnedor.base.api.API;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.filechoose.ipaulpro.afilechooser.utils.FileUtils;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.recorder.FFmpegRecorderActivity;
import com.evnedor.base.userscore.ShowJiFen;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CommonTools;
import com.evnedor.base.utils.DateTool;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.view.CompressImage;
import com.evnedor.base.view.MyGridView;
import com.evnedor.base.xunfei.VoiceToWord;
import com.evnedor.dtmutual.R;
import com.evnedor.dtmutual.adapter.GroupAdapter;
import com.evnedor.dtbaoliao.adapter.ImageAdapter;
import com.evnedor.base.model.BaoliaoFileModel;
import com.evnedor.dtmutual.model.Professioner;
import com.evnedor.base.utils.UploadFileConn;
import com.evnedor.dtmutual.service.MutualAPI;
import com.evnedor.dtmutual.service.MutualService;
import com.evnedor.base.utils.StringOper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One onClick serves every clickable view registered in initView and branches on the view id.
 */
public class PushMutual extends BaseActivity implements
        View.OnClickListener {

    /**
     * title_bar_right_img is the submit control: onClick disables it while a post is in flight,
     * and mHandler enables it again on any reply other than 1000.
     */
    private View title_bar_back, title_bar_right_img;

    /**
     * These three buttons open, in turn, the picture dialog, the video dialog and voice input.
     */
    private ImageButton baoliao_release_picture, baoliao_release_video,
            baoliao_release_audio;
    /**
     * Shows fileList through imageAdapter.
     */
    private MyGridView baoliao_release_media;

    /**
     * Shows the resolved address, the application's cached address, or a failure text that can be
     * tapped to retry.
     */
    private TextView  baoliao_release_position;
    /**
     * Submission needs at least five characters here, and voice results are appended to what is
     * already typed.
     */
    public EditText baoliao_release_content;
    /**
     * Holds the same list instance as fileList. setIsDel is given 1 after a long press and 0 after
     * every attachment is added.
     */
    private ImageAdapter imageAdapter = null;
    /**
     * Set to 1 and passed as the "DataType" extra when the album picker is opened.
     */
    private int DataType = -1;
    /**
     * Read once from the application in initView and used as the fallback text when the location
     * callback gets no result.
     */
    private String addresss = "";
    /**
     * Every attachment, kept in the order it was added. Its size is checked against the limit of
     * six at submit.
     */
    private ArrayList<BaoliaoFileModel> fileList;
    /**
     * The no-attachment insert in onClick sends the literal "1" and does not read this field. Only
     * case 1000 of mHandler sets and sends it.
     */
    private int BaoliaoType = 1;//1文字，2文字图片，3文字视频,4文字图片视频
    /**
     * Rebuilt from fileList on each submit and read in mHandler case 1000 to build the URL
     * strings.
     */
    private ArrayList<BaoliaoFileModel> imgList;
    private ArrayList<BaoliaoFileModel> videoList;
    /**
     * Created and started in Location(), and released in onDestroy.
     */
    private LocationClient mLocationClient;
    private MyLocationListener myListener;
    /**
     * Shared by all result branches, so each holds only the most recent path. The video branches
     * overwrite img_path with the saved thumbnail path.
     */
    private String img_path, video_path, img_name;//图片本地地址,视频地址
    /**
     * Starts as "", so case 1000 treats an unset value as "no videos" when it picks the type.
     */
    private String video_url = "";//视频url
    private String img_url = "";//图片url
    /**
     * Compresses the video thumbnails and saves them to new files whose paths become each entry's
     * image URL.
     */
    private CompressImage CI;
    /**
     * Created only when there are attachments, which is why the reply cases check it for null
     * before dismissing.
     */
    private ProgressDialog progressDialog;

    /**
     * Filled and URL-encoded in onClick, then read again in mHandler case 1000 for the insert
     * after the upload.
     */
    private String RevelationContent, UserGUID = "", UserName = "", UserPhone;
    /**
     * Holds a single entry, the camera's output path. It is cleared and set just before capture
     * and read as element 0 in result 1000.
     */
    private ArrayList<String> listCphto;
    private int color = Color.parseColor("#11cd6e");

    private String IsComment = "True";
    private String isNoComment = "True";

    /**
     * Result code for the generic content picker; its data URI is turned into a path by
     * FileUtils.getPath.
     */
    private static final int REQUEST_CODE = 10010;
    /**
     * A result with request code 1 takes the transcoding branch of onActivityResult.
     */
    private static final int REQUEST_CODE_PICK = 1;

    /**
     * The popup and its list are built on the first showWindow call and reused after that.
     */
    private PopupWindow popupWindow;
    private View view;
    private ListView lv_group;

    /**
     * Shows "互助 · " plus the chosen expert's name. Tapping it opens the expert popup, except when
     * the expert comes fixed from the intent.
     */
    private TextView pinglunshu;
    /**
     * The same instance is handed to GroupAdapter in showWindow and refilled in mHandler, so the
     * popup reads the current experts.
     */
    private List<Professioner> list = new ArrayList<Professioner>();

    /**
     * Sent as ProfessionerID with every insert. It stays "0" until the intent, the first listed
     * expert or a popup choice replaces it.
     */
    private String ProfessionerId = "0";
    public static List<String> selected_list;
    /**
     * Path of the most recent transcoded output, set in onTranscodeCompleted.
     */
    public static String ResultFilePath = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, or the window feature cannot be applied.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mutual_push);
        // The lists and CI are created before initView, because initView passes fileList to
        // ImageAdapter. requestData and Location come after it, because they write to views that
        // initView finds.
        listCphto = new ArrayList<String>();
        fileList = new ArrayList<BaoliaoFileModel>();
        CI = new CompressImage();
        initView();
        requestData();
        Location();
    }

    /**
     * The launching intent must carry a "type" extra. The value "0" fixes the expert from the
     * "Name" and "ID" extras, and any other value fetches the list.
     */
    private void requestData() {
        if (getIntent().getStringExtra("type").equalsIgnoreCase("0")) {
            pinglunshu.setText("互助 · " + getIntent().getStringExtra("Name"));
            ProfessionerId = getIntent().getStringExtra("ID");
            // With the expert fixed, the label is disabled so the popup can't change it.
            pinglunshu.setEnabled(false);
        } else {
            // The request asks for the expert list of this site, given by API.STID. The reply
            // reaches mHandler with arg1 set to 4.
            String url = API.COMMON_URL + "interface/Cooperation.ashx?action=GetProfessioner&StID=" + API.STID;
            get_Professioner(this, url, new Messenger(mHandler));
        }
    }

    /**
     * Finds the views, registers the click targets, and attaches the adapter to the shared
     * fileList.
     */
    private void initView() {
        title_bar_back = findViewById(R.id.title_bar_back);
        title_bar_right_img = findViewById(R.id.title_bar_right_img);
        pinglunshu = (TextView) findViewById(R.id.pinglunshu);

        baoliao_release_content = (EditText) findViewById(R.id.baoliao_release_content);

        baoliao_release_position = (TextView) findViewById(R.id.baoliao_release_position);

        baoliao_release_picture = (ImageButton) findViewById(R.id.baoliao_release_picture);
        baoliao_release_video = (ImageButton) findViewById(R.id.baoliao_release_video);
        baoliao_release_audio = (ImageButton) findViewById(R.id.baoliao_release_audio);
        baoliao_release_media = (MyGridView) findViewById(R.id.baoliao_release_media);

        // Taken before any location fix, so it can serve as the fallback when the fix fails.
        addresss = ((MyApplication) getApplication()).address;

        title_bar_back.setOnClickListener(this);
        title_bar_right_img.setOnClickListener(this);

        pinglunshu.setOnClickListener(this);
        baoliao_release_picture.setOnClickListener(this);
        baoliao_release_audio.setOnClickListener(this);
        baoliao_release_video.setOnClickListener(this);

        // Because the adapter and the activity share one list, an append to fileList followed by
        // notifyDataSetChanged is enough to refresh the grid.
        imageAdapter = new ImageAdapter(this, fileList);
        imageAdapter.setIsDel(0);
        baoliao_release_media.setAdapter(imageAdapter);
        // A long press on any item switches the adapter to mode 1. Returning false reports the
        // long click as not consumed.
        baoliao_release_media.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                imageAdapter.setIsDel(1);
                imageAdapter.notifyDataSetChanged();
                return false;
            }
        });
        // Created here so the list is non-null before the first submit replaces it.
        videoList = new ArrayList<BaoliaoFileModel>();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pinglunshu) {
            showWindow(v);
        } else if (id == R.id.title_bar_right_img) {
            Log.e("tag", baoliao_release_content.getText().toString());
            // A null result means no stored user, and the chain below then opens the login screen
            // instead of submitting.
            UserInfoModel userInfo = Assistant.getUserInfoByOrm(PushMutual.this);
            // New lists on each press keep a retried submit from counting attachments twice.
            imgList = new ArrayList<>();
            videoList = new ArrayList<>();
            // Splits attachments by file type before the checks below count the videos: only
            // "image" goes to imgList, and every other type counts as video. Case 1000 of the
            // handler later turns these two lists into the URL strings.
            for (int j = 0; j < fileList.size(); j++) {
                if (fileList.get(j).getFileType().equalsIgnoreCase("image")) {
                    imgList.add(fileList.get(j));
                } else {
                    videoList.add(fileList.get(j));
                }
            }
            // The checks run in order: content length, total attachments, then videos. For
            // example, 4 images and 3 videos make 7 attachments, so the six-attachment message is
            // shown, not the video one.
            if (baoliao_release_content.length() < 5) {
                Toast.makeText(this, "请输入不少于5个字的内容", Toast.LENGTH_SHORT).show();
            } else if (fileList.size() > 6) {
                Toast.makeText(this, "单篇内容最多允许上传6个附件，请长按删减附件，谢谢", Toast.LENGTH_SHORT).show();
            } else if (videoList.size() > 3) {
                Toast.makeText(this, "上传视频最多不能超过3个", Toast.LENGTH_SHORT).show();
            } else if (userInfo != null) {
                try {
                    UserGUID = userInfo.getUserGUID();
                    UserName = userInfo.getUserName();
                    // Backslashes are doubled before URL encoding. For example, "a\b" becomes
                    // "a\\b", which is then sent as "a%5C%5Cb".
                    RevelationContent = URLEncoder.encode(baoliao_release_content.getText().toString().replace("\\", "\\\\"), "utf-8");
                    UserPhone = URLEncoder.encode(userInfo.getUserPhone(), "utf-8");
                    if (RevelationContent.equalsIgnoreCase("") || RevelationContent == "") {
                        Toast.makeText(this, "内容为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // Disabling the control here blocks a second submit while the upload or
                        // insert is pending.
                        v.setEnabled(false);
                        // With attachments, the insert waits for the upload. The spinner stays up
                        // until mHandler gets 1000, 1 or -1.
                        if (fileList.size() > 0) {
                            progressDialog = new ProgressDialog(PushMutual.this);
                            progressDialog.setMax(100);
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.setMessage("上传文件中...");
                            progressDialog.show();
                            // The upload runs off the main thread. It is given fileList and
                            // mHandler, and mHandler's case 1000 carries on to the insert.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    new UploadFileConn(fileList, mHandler);
                                }
                            }).start();
                        } else {
                            // With no attachments, the post is sent at once: type "1", empty
                            // picture and video strings, the application's longitude and latitude,
                            // upload type "1", the current date and IsAnswer "false".
                            String url = API.COMMON_URL_JS + "interface/Cooperation.ashx?action=InsertCooperation";
                            insert_Mutual(PushMutual.this, url, API.STID, RevelationContent, UserGUID, UserPhone, "1",
                                    "", "", String.valueOf(((MyApplication) getApplication()).lontitude), String.valueOf(((MyApplication) getApplication()).latitude), "1", DateTool.getNowDate(), "false", ProfessionerId, new Messenger(mHandler));
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    // An encoding failure is only printed. It happens before the control is
                    // disabled, so the user can press again.
                    e.printStackTrace();

                }
            } else {
                // Opens the login screen through an implicit action built from basePackage.
                Intent intent = new Intent();
                intent.setAction(basePackage + "login");
                startActivity(intent);
            }
        } else if (id == R.id.rlBaoliaoreleaseCall) {
            // Opens a fixed tel: URI with ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + "02700000000"));
            startActivity(intent);
        } else if (id == R.id.title_bar_back) {
            finish();
        } else if (id == R.id.baoliao_release_picture) {

            showPictureDailog();

        } else if (id == R.id.baoliao_release_audio) {
            // Recognition starts, and the listener then appends each result to the existing text
            // instead of replacing it.
            VoiceToWord voice = new VoiceToWord(this, "YOUR_XUNFEI_APP_ID", 0);
            voice.GetWordFromVoice();
            voice.setListener(new VoiceToWord.VoiceResultListener() {
                @Override
                public void onResult(String result) {
                    baoliao_release_content.setText(baoliao_release_content.getText().toString() + result);
                }
            });
        } else if (id == R.id.baoliao_release_video) {
            showVideoDailog();
        }
    }

    /**
     * Asks for a high-accuracy fix with an address, in "gcj02" coordinates, with a timeout of 15
     * (unit as the location library defines it). The result goes to MyLocationListener.
     */
    private void Location() {
        // 定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        myListener = new MyLocationListener();

        mLocationClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        // 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置坐标类型
        option.setCoorType("gcj02");
        option.setIsNeedAddress(true);//确认定位地址
        option.setTimeOut(15);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * The first callback after each start stops the client, so a tap on the failure label that
     * restarts it yields one more attempt.
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // With no location, the cached address is shown if there is one. Otherwise a failure
            // text is shown, and tapping the label starts the client again.
            if (location == null) {
                if (addresss.isEmpty()) {
                    baoliao_release_position.setText("定位失败");
                    baoliao_release_position.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            mLocationClient.start();
                        }
                    });
                } else {
                    baoliao_release_position.setText(addresss);
                }
                mLocationClient.stop();
            } else {
                baoliao_release_position.setText(location.getAddrStr());
                mLocationClient.stop();
            }
        }

    }



    /**
     * Item 0 opens the album (result 100), item 1 opens the camera (result 1000), and item 2
     * closes the dialog.
     */
    private void showPictureDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PushMutual.this);

        builder.setItems(new String[] { "选择照片", "拍摄照片", "取消" }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                switch (arg1) {
                case 2:// 取消
                    break;
                case 1:
                    try {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The file name is "IMG_" plus the formatted time plus ".jpg", and it is
                        // created in a fixed camera folder that is made first if it is missing.
                        String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                        File path = new File("/mnt/sdcard/DCIM/Camera");
                        if(!path.exists()){
                            path.mkdirs();
                        }
                        // The target path is stored both in img_path and in listCphto, because the
                        // result branch reads the path from listCphto.get(0) rather than from the
                        // returned intent.
                        img_path = path.getPath() + "/" + fileName;
                        listCphto.clear();
                        listCphto.add(img_path);
                        File f = new File(img_path);
                        Uri u = Uri.fromFile(f);
                        // EXTRA_OUTPUT makes the camera write the full image to this file.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        startActivityForResult(intent, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        imageAdapter.notifyDataSetChanged();
                        Toast.makeText(PushMutual.this, "获取图片失败，请重新拍摄", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 0:// 相册
                    // The album screen is opened through an implicit action and returns the chosen
                    // paths in the "selected_list" extra.
                    Intent intent = new Intent();
                    intent.setAction(basePackage + "ImageBucket");
                    DataType = 1;
                    intent.putExtra("DataType", DataType);
                    startActivityForResult(intent, 100);
                    break;
                default:
                    break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Only RESULT_OK results are handled. REQUEST_CODE is tested on its own, and the other codes
     * (1000 camera, 100 album, 200 and 2000 video, 1 transcode) form one if-else chain.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode ==REQUEST_CODE  && data != null) {
                Uri uri = data.getData();
                try {

                    String strFileURL = FileUtils.getPath(this, uri);
                    video_path = strFileURL;


                    // The extension is the text after the last dot, lowercased, so "/x/Clip.MP4"
                    // gives "mp4". With no dot, lastIndexOf returns -1 and the whole path is used,
                    // which fails the format check.
                    String extension = strFileURL.substring(strFileURL.lastIndexOf(".") + 1).toLowerCase();
                    if (extension.equals("mp4") || extension.equals("mov") ||extension.equals("rm") || extension.equals("rmvb")
                            ||extension.equals("wmx") || extension.equals("avi")) {
                        // The file name is the last "/" segment of the path.
                        String[] videoInfo = strFileURL.split("/");
                        String video_name = videoInfo[videoInfo.length - 1];
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        getVideoThumbnail(strFileURL, 400, 300, MediaStore.Images.Thumbnails.MICRO_KIND);
                        options.inJustDecodeBounds = false;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        // The thumbnail is cut to 400x300, scaled, compressed and saved. The saved
                        // path becomes FileImagUrl, while FileUrl keeps the video path.
                        Bitmap bit = getVideoThumbnail(strFileURL, 400, 300, MediaStore.Images.Thumbnails.MICRO_KIND);
                        bit = Bitmap.createScaledBitmap(bit, 400, 300, true);
                        bit = CI.compressImage(bit);
                        String img_path = CI.saveToNewFile(bit);
                        BaoliaoFileModel fileModel = new BaoliaoFileModel();
                        // IDs come from the clock, so entries added in the same millisecond, for
                        // example inside the album loop, can share an ID.
                        fileModel.setFileID(String.valueOf(System.currentTimeMillis()));
                        fileModel.setFileName(video_name);
                        fileModel.setFileUrl(video_path);
                        fileModel.setFileImagUrl(img_path);
                        fileModel.setFileType("video");
                        fileList.add(fileModel);
                        imageAdapter.setIsDel(0);
                        imageAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, "请选择文件格式为: " + "mp4,mov,avi,rm,rmvb,wmx的格式视频，谢谢。",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PushMutual.this, "获取视频失败，请重新选择", Toast.LENGTH_SHORT).show();
                }
            }

            if (requestCode == 1000) {// 拍摄照片
                try {
                    // The photo is added only while external storage reports "mounted". In any
                    // other state the result is dropped without a message.
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode reads the image size without allocating pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(listCphto.get(0), options);
                        int oHeight = options.outHeight;
                        int oWidth = options.outWidth;
                        options.inJustDecodeBounds = false;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        Bitmap bit = BitmapFactory.decodeFile(listCphto.get(0), options);
                        Log.i("压缩后的图片", "....。路径。。。。：" + img_path);
                        String[] imgInfo = img_path.split("/");
                        img_name = imgInfo[imgInfo.length - 1];
                        // The stored name is DateTool.getDate() plus the text after the last dot.
                        // For example, "IMG_1.v2.jpg" keeps "jpg".
                        img_name = DateTool.getDate() + "." + img_name.substring(img_name.lastIndexOf(".") + 1);
                        // If the path names "mnt/sdcard" but no file exists there, the first
                        // "/mnt/sdcard" is replaced. For example,
                        // "/mnt/sdcard/DCIM/Camera/IMG_1.jpg" becomes
                        // "/storage/sdcard0/DCIM/Camera/IMG_1.jpg".
                        if (img_path.indexOf("mnt/sdcard") != -1 && !(new File(img_path).exists())) {
                            img_path = img_path.replaceFirst("/mnt/sdcard", "/storage/sdcard0");
                        }
                        BaoliaoFileModel fileModel = new BaoliaoFileModel();
                        fileModel.setFileID(String.valueOf(System.currentTimeMillis()));
                        Log.i("压缩后的图片", "....。img_name。。。。：" + img_name);
                        fileModel.setFileName(img_name);
                        fileModel.setFileUrl(img_path);
                        fileModel.setFileImagUrl(img_path);
                        fileModel.setFileType("image");
                        fileList.add(fileModel);
                        imageAdapter.setIsDel(0);
                        imageAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imageAdapter.setIsDel(0);
                    imageAdapter.notifyDataSetChanged();
                    Toast.makeText(PushMutual.this, "获取图片失败，请重新拍摄", Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == 100) {// 相册

                ArrayList<String> list = new ArrayList<String>();
                // One image entry is added for each returned path, each renamed with
                // DateTool.getDate() and its own extension.
                List<String> pathList = data.getStringArrayListExtra("selected_list");
                for (int i = 0; i < pathList.size(); i++) {
                    img_path = pathList.get(i);
                    String[] imgInfo = img_path.split("/");
                    img_name = imgInfo[imgInfo.length - 1];
                    img_name = DateTool.getDate() + "." + img_name.substring(img_name.lastIndexOf(".") + 1);

                    if (img_path.indexOf("mnt/sdcard") != -1 && !(new File(img_path).exists())) {
                        img_path = img_path.replaceFirst("/mnt/sdcard", "/storage/sdcard0");
                    }

                    BaoliaoFileModel fileModel = new BaoliaoFileModel();
                    fileModel.setFileID(String.valueOf(System.currentTimeMillis()));
                    fileModel.setFileName(img_name);
                    fileModel.setFileUrl(img_path);
                    fileModel.setFileImagUrl(img_path);
                    fileModel.setFileType("image");
                    fileList.add(fileModel);
                }
                imageAdapter.setIsDel(0);
                imageAdapter.notifyDataSetChanged();

            } else if (requestCode == 200) {// 选择视频
                // Older pickers return a media URI, so the file path is read from the DATA column
                // of the first row of the query.
                ContentResolver cr = this.getContentResolver();
                Uri originalUri = data.getData();
                String[] proj = { MediaStore.Images.Media.DATA };
                Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                video_path = cursor.getString(column_index);
                double size = 0;
                File file = new File(video_path);
                if (file != null) {
                    size = (double) file.length();
                }
                String[] videoInfo = video_path.split("/");
                String video_name = videoInfo[videoInfo.length - 1];
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // This branch makes a smaller thumbnail: 190x157, then scaled to 174x144.
                getVideoThumbnail(video_path, 190, 157, MediaStore.Images.Thumbnails.MICRO_KIND);
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bit = getVideoThumbnail(video_path, 190, 157, MediaStore.Images.Thumbnails.MICRO_KIND);
                bit = Bitmap.createScaledBitmap(bit, 174, 144, true);
                bit = CI.compressImage(bit);
                img_path = CI.saveToNewFile(bit);

                String[] imgInfo = img_path.split("/");
                // The stored name comes from the video's file name, not from the thumbnail. For
                // example, "clip.3gp" becomes DateTool.getDate() + ".3gp".
                img_name = videoInfo[videoInfo.length - 1];
                img_name = DateTool.getDate() + "." + img_name.substring(img_name.lastIndexOf(".") + 1);
                if (img_path.indexOf("mnt/sdcard") != -1 && !(new File(img_path).exists())) {
                    img_path = img_path.replaceFirst("/mnt/sdcard", "/storage/sdcard0");
                }

                BaoliaoFileModel fileModel = new BaoliaoFileModel();
                fileModel.setFileID(String.valueOf(System.currentTimeMillis()));
                Log.i("tag", img_name);
                fileModel.setFileName(img_name);
                fileModel.setFileUrl(video_path);
                fileModel.setFileImagUrl(img_path);
                fileModel.setFileType("video");
                fileList.add(fileModel);
                imageAdapter.setIsDel(0);
                imageAdapter.notifyDataSetChanged();
            } else if (requestCode == 2000) {// 拍摄视频视频
                Log.i("tag", "拍摄视频视频");
                // The recorder returns the recorded file's path in the "path" extra.
                video_path = data.getStringExtra("path");
                Log.i("video_path", video_path);
                // The 400x300 thumbnail is compressed as it is, without the extra scaling step of
                // the other branches.
                Bitmap bit = getVideoThumbnail(video_path, 400, 300, MediaStore.Images.Thumbnails.MICRO_KIND);//获取视频缩略图
                String[] videoInfo = video_path.split("/");
                bit = CI.compressImage(bit);
                img_path = CI.saveToNewFile(bit);

                String[] imgInfo = img_path.split("/");
                img_name = videoInfo[videoInfo.length - 1];
                img_name = DateTool.getDate() + "." + img_name.substring(img_name.lastIndexOf(".") + 1);

                if (img_path.indexOf("mnt/sdcard") != -1 && !(new File(img_path).exists())) {
                    img_path = img_path.replaceFirst("/mnt/sdcard", "/storage/sdcard0");
                }
                String img = img_path;


                BaoliaoFileModel fileModel = new BaoliaoFileModel();
                fileModel.setFileID(String.valueOf(System.currentTimeMillis()));
                Log.i("tag", video_path + "!");
                fileModel.setFileName(img_name);
                fileModel.setFileUrl(video_path);
                fileModel.setFileImagUrl(img_path);
                fileModel.setFileType("video");
                fileList.add(fileModel);
                imageAdapter.setIsDel(0);
                imageAdapter.notifyDataSetChanged();


            }else if (requestCode == REQUEST_CODE_PICK){
                Log.i("tag", "拍摄视频视频1231313");

                // Transcoding progress is shown on the layout's progress bar.
                final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
                if (resultCode == RESULT_OK) {
                    final File outputFile;
                    try {
                        // The output goes to a temporary .mp4 in the app's external files
                        // directory. If it can't be created, the method returns after a toast.
                        outputFile = File.createTempFile("video_temp_name", ".mp4", getExternalFilesDir(null));
                    } catch (IOException e) {
                        Toast.makeText(this, "不能创建临时文件.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    final ContentResolver resolver = getContentResolver();
                    final ParcelFileDescriptor parcelFileDescriptor;
                    try {
                        // The source is opened read-only. The descriptor stays open after this
                        // method returns, because transcoding finishes later, and the completion
                        // or failure callback closes it.
                        parcelFileDescriptor = resolver.openFileDescriptor(data.getData(), "r");
                    } catch (FileNotFoundException e) {
                        Log.w("文件不能打开 '" + data.getDataString() + "'", e);
                        Toast.makeText(this, "视频文件未找到.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    final FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    // A maximum of 1000 gives tenths of a percent. For example, a progress of
                    // 0.4567 becomes round(456.7) = 457.
                    progressBar.setMax(1000);

                    final long startTime = SystemClock.uptimeMillis();

                    MediaTranscoder.Listener listener = new MediaTranscoder.Listener() {
                        @Override
                        public void onTranscodeProgress(double progress) {
                            // A negative progress is shown as indeterminate.
                            if (progress < 0) {
                                progressBar.setIndeterminate(true);
                            } else {
                                progressBar.setIndeterminate(false);
                                progressBar.setProgress((int) Math.round(progress * 1000));
                            }
                        }

                        @Override
                        public void onTranscodeCompleted() {
                            ResultFilePath = outputFile.toString();
                            progressBar.setIndeterminate(false);
                            progressBar.setProgress(1000);
                            // The finished file is opened in a viewer before it is added to the
                            // attachments.
                            startActivity(new Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(Uri.fromFile(outputFile), "video/mp4"));
                            Log.i("ResultFilePath", ResultFilePath);
                            Bitmap bit = getVideoThumbnail(ResultFilePath, 400, 300, MediaStore.Images.Thumbnails.MICRO_KIND);//获取视频缩略图
                            String[] videoInfo = ResultFilePath .split("/");
                            bit = CI.compressImage(bit);
                            img_path = CI.saveToNewFile(bit);

                            String[] imgInfo = img_path.split("/");
                            img_name = videoInfo[videoInfo.length - 1];
                            img_name = DateTool.getDate() + "." + img_name.substring(img_name.lastIndexOf(".") + 1);

                            if (img_path.indexOf("mnt/sdcard") != -1 && !(new File(img_path).exists())) {
                                img_path = img_path.replaceFirst("/mnt/sdcard", "/storage/sdcard0");
                            }
                            BaoliaoFileModel fileModel = new BaoliaoFileModel();
                            fileModel.setFileID(String.valueOf(System.currentTimeMillis()));
                            // The name gets the clock value as a prefix. For example, 123 and
                            // "d.mp4" give "123d.mp4".
                            fileModel.setFileName(System.currentTimeMillis()+img_name);
                            fileModel.setFileUrl(ResultFilePath );
                            fileModel.setFileImagUrl(img_path);
                            fileModel.setFileType("video");
                            fileList.add(fileModel);
                            imageAdapter.setIsDel(0);
                            imageAdapter.notifyDataSetChanged();
                            // The input descriptor is closed only after the entry has been added.
                            try {
                                parcelFileDescriptor.close();
                            } catch (IOException exception) {
                                Log.w("Error ", exception);
                            }
                        }

                        @Override
                        public void onTranscodeFailed(Exception exception) {
                            progressBar.setIndeterminate(false);
                            progressBar.setProgress(0);
                            // On failure the bar is reset to 0, a toast names the supported
                            // formats, and the input descriptor is closed.
                            Toast.makeText(PushMutual.this, "只支持.3gp.mp4格式视频并且视频未进行过转码处理 .", Toast.LENGTH_LONG).show();
                            try {
                                parcelFileDescriptor.close();
                            } catch (IOException e) {
                                Log.w("文件关闭错误 ： " , e);
                            }
                        }
                    };
                    Log.d("tag", "转码成 " + outputFile);
                    // Transcodes with the 720p preset strategy into the temporary file. The
                    // listener above reports progress and the result.
                    MediaTranscoder.getInstance().transcodeVideo(fileDescriptor, outputFile.getAbsolutePath(),
                            MediaFormatStrategyPresets.createAndroid720pStrategy(), listener);


                }

            }
        }
    }

    /**
     * Callers always get a bitmap. When no frame can be taken, a blank RGB_565 bitmap of the
     * requested size is returned; otherwise extractThumbnail scales and crops the frame to width x
     * height and recycles the original.
     */
    private Bitmap getVideoThumbnail(String filePath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind); //调用ThumbnailUtils类的静态方法createVideoThumbnail获取视频的截图
        if (bitmap == null) {
            return Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        }
        System.out.println("w" + bitmap.getWidth());
        System.out.println("h" + bitmap.getHeight());
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT); //调用ThumbnailUtils类的静态方法extractThumbnail生成新的缩略图（自定义高度与宽度）
    }

    /**
     * On ACTION_DOWN, the keyboard is hidden when an EditText has focus and the touch falls
     * outside it, and the event is then dispatched as usual. Other actions go to the window first
     * and then to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch with the view's window bounds using strict inequalities, so the edges
     * count as outside. With left 0 and width 100, x 50 gives false and x 150 gives true. A view
     * that is not an EditText always gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before stopping ensures no location callback reaches this activity's views
        // after it is destroyed.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        super.onDestroy();
    }

    /**
     * Item 0 picks an existing video by a path that depends on brand and version, item 1 records
     * one with FFmpegRecorderActivity (result 2000), and item 2 closes the dialog.
     */
    private void showVideoDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PushMutual.this);

        builder.setItems(new String[] { "选择视频", "拍摄视频", "取消" }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                switch (arg1) {
                case 2:// 取消
                    break;
                case 1: // 拍摄视频
                    Intent intent = new Intent(PushMutual.this, FFmpegRecorderActivity.class);
                    startActivityForResult(intent, 2000);
                    break;
                case 0:// 选择视频
                    String SystemVersion = CommonTools.getPhoneBanben();
                    String minorText=null;
                    String majorText=null;
                    int v1=0;
                    int v2=0;
                    // Parses the system version string. Only one digit after the first dot is
                    // read, so "4.4.2" gives v1=4, v2=4 and "4.10" gives v2=1. With no dot, the
                    // whole string is the major version, so "10" gives v1=10, v2=0.
                    if (SystemVersion.indexOf(".")!=-1) {
                        minorText= SystemVersion.substring(SystemVersion.indexOf(".")+1,SystemVersion.indexOf(".")+2);
                        majorText=SystemVersion.substring(0,SystemVersion.indexOf("."));
                    }else {
                        majorText=SystemVersion;
                    }

                    if (minorText!=null&&!"".equals(minorText)) {
                        v1 = Integer.parseInt(majorText);
                        v2 = Integer.parseInt(minorText);
                    }else {
                        if (majorText!=null&&!"".equals(majorText)) {
                            v1 = Integer.parseInt(majorText);
                        }
                    }


                    // On this brand, a chooser around FileUtils' content intent is used. If no
                    // activity can handle it, the exception is swallowed and nothing opens.
                    if (Build.BRAND.equals("samsung")) {

                        Intent iVideo = Intent.createChooser(FileUtils.createGetContentIntent(), "选择视频文件");
                        try {
                            startActivityForResult(iVideo, REQUEST_CODE);
                        } catch (ActivityNotFoundException ex) {
                        }
                    }else if (v1<5&&(v1<4||v2<3)){

                        Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                        intent2.setType("video/*");
                        startActivityForResult(intent2, 200);
                    }else {

                        Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                        intent2.setType("video/*");
                        startActivityForResult(intent2, REQUEST_CODE);
                    }

                    break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Returns the same list the grid shows, not a copy.
     */
    public ArrayList<BaoliaoFileModel> getFileList() {
        return fileList;
    }

    /**
     * Only calls notifyDataSetChanged on the grid's adapter.
     */
    public void setFileList(int position) {
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * The popup is 200x250 dp, focusable, dismissible by an outside touch, and has a transparent
     * background. The item listener is set again on every call.
     */
    private void showWindow(View parent) {
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.popu_group_list, null);
            lv_group =  (ListView) view.findViewById(R.id.lvGroup);
            GroupAdapter groupAdapter=new GroupAdapter(PushMutual.this,list);
            lv_group.setAdapter(groupAdapter);
            popupWindow = new PopupWindow(view, DisplayMetricsTool.dip2px(this, 200), DisplayMetricsTool.dip2px(this, 250));
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // The x offset is -(screenWidth/2 - popupWidth/2 - parentWidth/2). For example, with a
        // 1080 px screen, a 600 px popup and a 300 px label, it is -(540 - 300 - 150) = -90.
        popupWindow.showAsDropDown(pinglunshu, -(DisplayMetricsTool.getWidth(this) / 2 - popupWindow.getWidth() / 2
                - parent.getWidth() / 2), 15);

        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Choosing an expert updates the label, uses the expert's info as the content
                // hint, and sets the ID sent with the insert.
                pinglunshu.setText("互助 · "+list.get(i).getProfessionerName());
                baoliao_release_content.setHint(list.get(i).getProfessionerInfo());
                ProfessionerId=list.get(i).getID();

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }


    /**
     * Created in a field initializer, so it uses the looper of the thread that builds the
     * activity, and the view updates below run there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message paramMessage) {

            // arg1 of 4 marks replies to the professioner-list request. Every other message is an
            // upload or insert reply, so the submit button is re-enabled before its code is
            // handled, except for the upload-complete 1000, which is followed by the insert.
            if (paramMessage.arg1 == 4) {
                // For the expert list, 0 means a fetch error, -1 means no data, and 1 carries the
                // list.
                switch (paramMessage.what) {
                    case 0:
                        Toast.makeText(PushMutual.this, "获取数据异常，请重试", Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(PushMutual.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        list.clear();
                        // The payload is element 0 of the "list" parcelable array. The first
                        // expert becomes the default choice without any user action.
                        list.addAll((List<Professioner>) paramMessage.getData().getParcelableArrayList("list").get(0));
                        pinglunshu.setText("互助 · "+list.get(0).getProfessionerName());
                        baoliao_release_content.setHint(list.get(0).getProfessionerInfo());
                        ProfessionerId=list.get(0).getID();
                        break;
                }
            }else {
                if (paramMessage.what != 1000) {
                    title_bar_right_img.setEnabled(true);
                }
                switch (paramMessage.what) {
                    // The upload has finished. The dialog is closed and each non-empty list is
                    // joined into a URL string by StringOper.addSplit.
                    case 1000:
                        Toast.makeText(PushMutual.this, "文件上传成功", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();

                        if (imgList.size() > 0 && imgList != null) {
                            img_url = StringOper.addSplit(imgList);
                        }
                        if (videoList.size() > 0 && videoList != null) {
                            video_url = StringOper.addSplit(videoList);
                        }
                        // Images only give 2, videos only give 3, both give 4, and neither gives
                        // 1. For example, 2 images and 1 video give 4.
                        if (!img_url.equalsIgnoreCase("")) {
                            BaoliaoType = 2;
                            if (!video_url.equalsIgnoreCase("")) {
                                BaoliaoType = 4;
                            }
                        } else {
                            if (!video_url.equalsIgnoreCase("")) {
                                BaoliaoType = 3;
                                if (!img_url.equalsIgnoreCase("")) {
                                    BaoliaoType = 4;
                                }
                            }else {
                                BaoliaoType = 1;
                            }
                        }

                        // This is the same insert as the no-attachment path, but with the computed
                        // type and the uploaded URL strings.
                        String url = API.COMMON_URL_JS + "interface/Cooperation.ashx?action=InsertCooperation";
                        insert_Mutual(PushMutual.this, url,API.STID,RevelationContent,UserGUID,UserPhone,String.valueOf(BaoliaoType),
                                img_url,video_url, String.valueOf(((MyApplication)getApplication()).lontitude), String.valueOf(((MyApplication)getApplication()).latitude),"1",DateTool.getNowDate(),"false",ProfessionerId,new Messenger(mHandler));
                        break;
                    // On success the spinner is closed. If the user is signed in and the score map
                    // has "100110", points are shown using the first string of the reply. Every
                    // branch then toasts, sets result 200 and finishes.
                    case 1:// 互助添加成功
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (Assistant.getUserInfoByOrm(PushMutual.this) != null) {
                            if (UserScoreConstant.ScoreMap.containsKey("100110")) {//参与互助积分
                                List<String> listInfo = (List<String>) paramMessage.getData().getParcelableArrayList("list").get(0);
                                new ShowJiFen(PushMutual.this,"100110","1","1",Assistant.getUserInfoByOrm(PushMutual.this),listInfo.get(0));
                                Toast.makeText(PushMutual.this, "互助提交成功", Toast.LENGTH_SHORT).show();
                                setResult(200, getIntent());
                                finish();
                            }else {
                                Toast.makeText(PushMutual.this, "互助提交成功", Toast.LENGTH_SHORT).show();
                                setResult(200, getIntent());
                                finish();
                            }
                        }else {
                            Toast.makeText(PushMutual.this, "互助提交成功", Toast.LENGTH_SHORT).show();
                            setResult(200, getIntent());
                            finish();
                        }

                        break;
                    // On failure only the spinner and a toast are handled. The submit control was
                    // already enabled above.
                    case -1:
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(PushMutual.this, "互动提交失败", Toast.LENGTH_LONG).show();
                        break;


                }
            }

        }
    };
    /***
     * 获取专家列表
     */
    public void get_Professioner(Context paramContext, String paramString, Messenger paramMessenger) {
        // Starts MutualService with api 105 and the URL. The reply Messenger is stored under the
        // MUTUAL_PROFESSIONER_MESSAGE key.
        Intent localIntent = new Intent(paramContext, MutualService.class);
        localIntent.putExtra("api", 105);
        localIntent.putExtra(MutualAPI.MUTUAL_PROFESSIONER_MESSAGE, paramMessenger);
        localIntent.putExtra("url", paramString);
        paramContext.startService(localIntent);
    }

    /**
     * Argument order must match the call sites.
     */
    public void insert_Mutual(Context paramContext,String paramString,String SId,String content,String User,String Phone,String type,String Img,String Video,
                              String Longitude,String Latitude,String UploadType,String FileDate,String IsAnswer,String ProfessionerID,Messenger paramMessen) {
        // Starts MutualService with api 109. Each argument is put under its own extra name, and
        // the reply Messenger goes under MUTUAL_PUSH_MUTUAL_MESSAGE.
        Intent localIntent = new Intent(paramContext, MutualService.class);
        localIntent.putExtra("api", 109);
        localIntent.putExtra(MutualAPI.MUTUAL_PUSH_MUTUAL_MESSAGE, paramMessen);
        localIntent.putExtra("url", paramString);
        localIntent.putExtra("StID", SId);
        localIntent.putExtra("CooperationContent", content);
        localIntent.putExtra("UserGUID", User);
        localIntent.putExtra("UserPhone", Phone);
        localIntent.putExtra("CooperationType", type);
        localIntent.putExtra("PicUrl", Img);
        localIntent.putExtra("VideoUrl", Video);
        localIntent.putExtra("Longitude", Longitude);
        localIntent.putExtra("Latitude", Latitude);
        localIntent.putExtra("UploadType", UploadType);
        localIntent.putExtra("FileDate", FileDate);
        localIntent.putExtra("IsAnswer", IsAnswer);
        localIntent.putExtra("ProfessionerID", ProfessionerID);
        paramContext.startService(localIntent);
    }

}
