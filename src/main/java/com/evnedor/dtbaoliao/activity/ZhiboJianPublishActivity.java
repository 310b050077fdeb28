/*
 * Lets a logged-in user compose a live text-and-picture entry with text (typed or dictated),
 * picture or video attachments, and a target event picked from a popup, then submits it. At
 * creation the attachment grid is filled from intent extras, and the event list is requested from
 * BaoLiaoHttpService; that reply reaches mHandler and is appended to liveEvents. Every attachment
 * source appends a BaoliaoFileModel to fileList, the list the grid adapter shows. On publish,
 * onClick validates the form and splits fileList into imgList and videoList. Without attachments
 * it calls insert_liveroom at once; otherwise a worker thread uploads and mHandler's
 * upload-success case joins the URLs, picks the entry type and calls insert_liveroom.
 */
package com.evnedor.dtbaoliao.activity;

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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.evnedor.base.listener.ProgressListener;
import com.evnedor.base.model.BaoliaoFileModel;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.recorder.FFmpegRecorderActivity;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CommonTools;
import com.evnedor.base.utils.DateTool;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.utils.StringOper;
import com.evnedor.base.utils.UploadFileConn;
import com.evnedor.base.view.CompressImage;
import com.evnedor.base.view.MyGridView;
import com.evnedor.base.xunfei.VoiceToWord;
import com.evnedor.dtbaoliao.R;
import com.evnedor.dtbaoliao.adapter.ImageAdapter;
import com.evnedor.dtbaoliao.api.BaoLiaoAPI;
import com.evnedor.dtbaoliao.model.ModelZhiboList;
import com.evnedor.dtbaoliao.service.BaoLiaoHttpService;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZhiboJianPublishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used by the video chooser on newer Android versions and by the chooser for the
     * brand checked in showVideoDailog; its result is resolved to a file path through FileUtils.
     */
    private static final int REQUEST_CODE = 10010;
    /**
     * Result code whose branch transcodes the returned video into a temporary 720p mp4 before
     * attaching it.
     */
    private static final int REQUEST_CODE_PICK = 1;
    private ImageButton baoliao_release_picture, baoliao_release_video, baoliao_release_audio;
    private EditText baoliao_release_phone;
    /**
     * Static, so it refers to the content field of the most recently created instance of this
     * activity.
     */
    public static EditText baoliao_release_content;
    public static List<String> selected_list;
    private Button baoliao_release_confirm;
    private ImageView left;
    private TextView baoliao_release_position;
    /**
     * Holds the path of the last transcoded mp4, written when transcoding completes.
     */
    public static String ResultFilePath = "";

    /**
     * Grid of attachment thumbnails, backed by imageAdapter over fileList.
     */
    private MyGridView baoliao_release_media;
    private ImageAdapter imageAdapter = null;

    /**
     * Rebuilt from fileList on each publish attempt: picture attachments go here, everything else
     * goes to videoList.
     */
    private ArrayList<BaoliaoFileModel> imgList;
    private ArrayList<BaoliaoFileModel> videoList;
    /**
     * Holds exactly one path, the photo being taken or passed in; the camera result decodes its
     * first entry.
     */
    private ArrayList<String> listCphto;
    /**
     * Passed to ImageBucketActivity as the "DataType" extra; the picture picker sets it to 1.
     */
    private int DataType = -1;
    /**
     * Reset to -1 when a picker dialog is cancelled with no attachments, when an upload or insert
     * succeeds, and in setFileList when fileList becomes empty.
     */
    private int selectType = -1; //1 图片，2 视频，-1 未选择
    private LocationClient mLocationClient;
    private MyLocationListener myListener;
    /**
     * Starts as the address cached in the application object; the location listener shows it when
     * no fix arrives.
     */
    private String addresss = "";
    private String img_name;
    /**
     * The camera option sets this to the capture target before the camera starts, and the result
     * with code 1000 reads it back. Other attachment flows overwrite it as a scratch value.
     */
    private String img_path;
    private String video_path;
    private int BaoliaoType = 1; //1.文字，2.图片，3.视频，4.图片和视频
    /**
     * Comma-style joined picture URLs built by StringOper.addSplit in the upload-success case;
     * they stay empty when nothing was uploaded.
     */
    private String video_url = "";
    private String img_url = "";
    private String UserGUID = "";
    private String UserName = "";
    private String UserPhone;
    private String IsComment = "True";
    private String RevelationContent;
    private String isNoComment = "True";
    /**
     * Filled by mHandler's case 100 and indexed by pos. The popup adapter holds this same list
     * instance, so appended events show up there.
     */
    public List<ModelZhiboList> liveEvents = new ArrayList<ModelZhiboList>();

    private ProgressDialog progressDialog;
    /**
     * Compresses video thumbnails and saves them to new files whose paths become the attachments'
     * image URLs.
     */
    private CompressImage CI;
    /**
     * One percent of the total upload size, in bytes or in kilobytes depending on sizeInKb, used
     * to turn progress into a 0–100 value.
     */
    private float dx;
    /**
     * True when the summed attachment size was too large for an int and was converted to
     * kilobytes; onProgress reads it from the upload thread.
     */
    private boolean sizeInKb;
    /**
     * The attachments shown in the grid and uploaded on publish. It is shared by reference with
     * imageAdapter and exposed through getFileList.
     */
    private ArrayList<BaoliaoFileModel> fileList;
    private TextView title_bar_center;
    /**
     * Built lazily on the first title tap and reused afterwards.
     */
    private PopupWindow popupWindow;
    private ListView lv_group;
    /**
     * Index into liveEvents of the event the entry is published to. It is 0 until an item is
     * picked, so the first loaded event is the default.
     */
    private int pos = 0;
    private int color_2;

    /**
     * Content view of the event popup, inflated once with the popup.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The attachment lists and compressor are created before initView because initView builds
        // the grid adapter on fileList and may immediately add attachments from the intent extras.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuwen_live);
        imgList = new ArrayList<>();
        videoList = new ArrayList<>();
        listCphto = new ArrayList<>();
        fileList = new ArrayList<>();
        CI = new CompressImage();
        initView();
        // Location starts after initView, because the location listener writes into
        // baoliao_release_position.
        Location();
    }

    /**
     * Binds the views, prefills the phone number from the stored user, wires click handlers,
     * builds the attachment grid, imports attachments passed by the starting intent, and requests
     * the event list.
     */
    private void initView() {
        color_2 = getResources().getColor(R.color.common_color);
        title_bar_center = (TextView) findViewById(R.id.title_bar_center);
        Drawable nav_up = getResources().getDrawable(R.drawable.bar_spinner_default);
// 这一步必须要做,否则不会显示.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        title_bar_center.setCompoundDrawables(null, null, nav_up, null);
        // The layout may contain a default title view; when present it is hidden so only the title
        // bar with the spinner arrow is shown.
        View defaultTitle = findViewById(R.id.baoliao_release_title);
        if (defaultTitle != null) {
            defaultTitle.setVisibility(View.GONE);
        }
        left = (ImageView) findViewById(R.id.title_bar_back);
        left.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_index_nav_back));
        baoliao_release_confirm = (Button) findViewById(R.id.title_bar_right_text);
        baoliao_release_confirm.setVisibility(View.VISIBLE);
        baoliao_release_content = (EditText) findViewById(R.id.baoliao_release_content);
        baoliao_release_phone = (EditText) findViewById(R.id.baoliao_release_phone);
        baoliao_release_position = (TextView) findViewById(R.id.baoliao_release_position);
        baoliao_release_picture = (ImageButton) findViewById(R.id.baoliao_release_picture);
        baoliao_release_video = (ImageButton) findViewById(R.id.baoliao_release_video);
        baoliao_release_audio = (ImageButton) findViewById(R.id.baoliao_release_audio);
        baoliao_release_media = (MyGridView) findViewById(R.id.baoliao_release_media);
        findViewById(R.id.rlBaoliaoreleaseCall).setOnClickListener(this);

        baoliao_release_confirm.setText("发布");
        baoliao_release_confirm.setTextColor(color_2);
        // Read before any location fix, so the listener has a fallback address to show if locating
        // fails.
        addresss = ((MyApplication) getApplication()).address;
        UserInfoModel userInfoModel = Assistant.getUserInfoByOrm(this);
        // Without a stored user, the phone field stays empty and must be typed in before
        // publishing.
        if (userInfoModel != null) {
            baoliao_release_phone.setText(userInfoModel.getUserPhone());
        }
        baoliao_release_content.setFocusable(true);
        baoliao_release_content.setFocusableInTouchMode(true);
        title_bar_center.setText("选择");
        left.setOnClickListener(this);
        baoliao_release_confirm.setOnClickListener(this);
        baoliao_release_picture.setOnClickListener(this);
        baoliao_release_audio.setOnClickListener(this);
        baoliao_release_video.setOnClickListener(this);
        title_bar_center.setOnClickListener(this);
        // Delete mode 0 is the normal display; the adapter and fileList are the same objects that
        // the attachment flows update.
        imageAdapter = new ImageAdapter(this, fileList);
        imageAdapter.setIsDel(0);
        baoliao_release_media.setAdapter(imageAdapter);
        baoliao_release_media.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A long press on any grid item switches the whole grid into delete mode 1.
                // Returning false leaves the event unconsumed.
                imageAdapter.setIsDel(1);
                imageAdapter.notifyDataSetChanged();
                return false;
            }
        });
        // The "img" extra is a list of picture paths and the "camera" extra a single photo path;
        // either or both may be present, and each adds image attachments.
        if (getIntent().getStringArrayListExtra("img") != null) {
            initImag(getIntent().getStringArrayListExtra("img"));
        }
        if (getIntent().getStringExtra("camera") != null) {
            initCamera(getIntent().getStringExtra("camera"));
        }
        // The title popup opens only once this request has put at least one event into liveEvents.
        getLiveRoom();
    }

    /**
     * Requests up to 999 live events through BaoLiaoHttpService. Replies come back to
     * mHandler through the Messenger.
     */
    private void getLiveRoom() {
        String url = API.COMMON_URL + "Interface/NewsLiveEventsAPI.ashx" + "?action=GetLiveDownEventList&num=999";
        Intent localIntent = new Intent(this, BaoLiaoHttpService.class);
        localIntent.putExtra("api", BaoLiaoAPI.ZHIBO_EVENT_LIST_API);
        // mHandler's case 100 appends the returned list and case 101 shows a failure toast.
        localIntent.putExtra(BaoLiaoAPI.ZHIBO_EVENT_LIST_MESSAGE, new Messenger(mHandler));
        localIntent.putExtra("url", url);
        localIntent.putExtra("stid", API.STID);
        startService(localIntent);
    }

    /**
     * Adds the photo at the given path as one image attachment, but only when external storage is
     * mounted. Any exception refreshes the grid and asks the user to take the picture again.
     */
    private void initCamera(String img_url) {
        img_path = img_url;
        listCphto.clear();
        listCphto.add(img_path);
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the image bounds; the second decodes the full
                // picture with the RGB_565 config.
                options.inJustDecodeBounds = true;
                Bitmap bitma = BitmapFactory.decodeFile(listCphto.get(0), options);
                int outheigth = options.outHeight;
                int outwidth = options.outWidth;

                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                Bitmap bitmap = BitmapFactory.decodeFile(listCphto.get(0), options);
                Log.i("压缩后的图片", "....。路径。。。。：" + img_path);

                // If the path has no slash, split returns the whole path as one element, which
                // then serves as the file name.
                String[] str_yuan = img_path.split("/");
                img_name = str_yuan[str_yuan.length - 1];


                // The attachment name is the date plus the piece after the last dot, so
                // "IMG_1.jpg" becomes "<date>.jpg". The full original path is still used as the
                // file URL.
                img_name = DateTool.getDate() + "." + img_name.substring(img_name.lastIndexOf(".") + 1);

                // If the path contains mnt/sdcard but no file exists there, the first
                // "/mnt/sdcard" is replaced with "/storage/sdcard0". For example, a missing
                // "/mnt/sdcard/DCIM/a.jpg" becomes "/storage/sdcard0/DCIM/a.jpg".
                if (img_path.indexOf("mnt/sdcard") != -1) {
                    File fr = new File(img_path);
                    if (!fr.exists()) {
                        img_path = img_path.replaceFirst("/mnt/sdcard", "/storage/sdcard0");
                    }
                }

                BaoliaoFileModel model = new BaoliaoFileModel();
                // The ID is the current millisecond, so attachments created within the same
                // millisecond get the same ID.
                model.setFileID(String.valueOf(System.currentTimeMillis()));
                Log.i("压缩后的图片", "....。img_name。。。。：" + img_name);
                model.setFileName(img_name);
                model.setFileUrl(img_path);
                model.setFileImagUrl(img_path);
                // File.length returns 0 for a missing file, so such an attachment adds nothing to
                // the upload size total.
                model.setFileSize(new File(img_path).length());
                model.setFileType("image");
                fileList.add(model);
                imageAdapter.setIsDel(0);
                imageAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            imageAdapter.setIsDel(0);
            imageAdapter.notifyDataSetChanged();
            Toast.makeText(this, "获取图片失败，请重新拍摄", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns each given path into an image attachment, using the same dated naming and sdcard path
     * rewrite as initCamera, and then refreshes the grid once. The parameter shadows the imgList
     * field, so the field is untouched.
     */
    private void initImag(ArrayList<String> imgList) {
        for (int k = 0; k < imgList.size(); k++) {
            img_path = imgList.get(k);
            String str_yuan[] = img_path.split("/");
            img_name = str_yuan[str_yuan.length - 1];

            // If the file name has no dot, lastIndexOf returns -1 and the whole name is used as
            // the extension, e.g. "photo" becomes "<date>.photo".
            img_name = DateTool.getDate() + "." + img_name.substring(img_name.lastIndexOf(".") + 1);

            if (img_path.indexOf("mnt/sdcard") != -1) {
                File fr = new File(img_path);
                if (!fr.exists()) {
                    img_path = img_path.replaceFirst("/mnt/sdcard", "/storage/sdcard0");
                }
            }

            BaoliaoFileModel model = new BaoliaoFileModel();
            model.setFileID(String.valueOf(System.currentTimeMillis()));
            model.setFileName(img_name);
            model.setFileUrl(img_path);
            model.setFileImagUrl(img_path);
            model.setFileSize(new File(img_path).length());
            model.setFileType("image");

            fileList.add(model);
        }

        imageAdapter.setIsDel(0);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Created on the main thread at field initialisation, so replies from BaoLiaoHttpService and
     * UploadFileConn are handled on the UI thread, where views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply re-enables the publish button, including event-list replies, because
            // onClick disables it before submitting.
            baoliao_release_confirm.setEnabled(true);
            switch (msg.what) {
                // Failure reply: closes any progress dialog and leaves the form filled in so the
                // user can retry.
                case -1:

                    if (progressDialog != null)
                        progressDialog.dismiss();
                    Toast.makeText(ZhiboJianPublishActivity.this, "图文直播提交失败", Toast.LENGTH_SHORT).show();
                    break;

                // Insert succeeded: closes the dialog, if any, and finishes the activity.
                case 1:
                    Bundle b = msg.getData();
                    List attachModels = (List) b
                            .getParcelableArrayList("list").get(0);
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    finish();
                    selectType = -1;
                    break;

                // Upload-success case. progressDialog exists here because onClick shows it before
                // starting the upload thread.
                case 1000:
                    Toast.makeText(ZhiboJianPublishActivity.this, "图文直播文件上传成功", Toast.LENGTH_SHORT).show();
                    selectType = -1;
                    progressDialog.dismiss();
                    // The upload lists are joined into one URL string each; an empty list leaves
                    // the previous value, which starts out empty.
                    if (imgList.size() > 0 && imgList != null) {
                        img_url = StringOper.addSplit(imgList);
                    }
                    if (videoList.size() > 0 && videoList != null) {
                        video_url = StringOper.addSplit(videoList);
                    }
                    // The type follows from which strings are non-empty. Pictures only gives 2,
                    // video only gives 3, both give 4, and neither gives 1; e.g. img_url "a.jpg"
                    // with an empty video_url yields 2.
                    if (!img_url.equalsIgnoreCase("")) {
                        BaoliaoType = 2;
                        if (!video_url.equalsIgnoreCase(""))
                            BaoliaoType = 4;
                    } else if (!video_url.equalsIgnoreCase("")) {
                        BaoliaoType = 3;
                        if (!img_url.equalsIgnoreCase(""))
                            BaoliaoType = 4;
                    } else {
                        BaoliaoType = 1;
                    }
                    // pos was checked against liveEvents.size() in onClick before the upload
                    // began. The entry is submitted with an empty title and upload type "1".
                    insert_liveroom(ZhiboJianPublishActivity.this,
                            BaoLiaoAPI.API_LIVEROOM_INSERT_URL,
                            "", RevelationContent, BaoliaoType + "", img_url, liveEvents.get(pos).getID(), video_url, "1",
                            DateTool.getNowDate(), UserGUID, API.STID,
                            new Messenger(mHandler));
                    break;
                // Event list reply. Each reply is appended, so a repeated reply would add its
                // events a second time.
                case 100:
                    Bundle bundle = msg.getData();
                    List<ModelZhiboList> object = (List<ModelZhiboList>) bundle
                            .getParcelableArrayList("list").get(0);
                    liveEvents.addAll(object);
                    break;
                // The event list could not be loaded; liveEvents stays as it was, and publishing
                // is refused until an event is present.
                case 101:
                    Toast.makeText(ZhiboJianPublishActivity.this, "获取发布列表失败", Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Publish button. Each check that fails shows a toast and returns before anything is sent.
        if (id == R.id.title_bar_right_text) {
            long file_size = 0L;
            sizeInKb = false;
            // Checks run in this order: at least 5 characters, at most 6 attachments, logged in,
            // phone present and well-formed, encoded content non-empty, event list loaded, at
            // most 3 videos.
            if (baoliao_release_content.length() < 5) {
                Toast.makeText(this, "请输入不少于5个字的爆料内容", Toast.LENGTH_SHORT).show();
                return;
            } else if (fileList.size() > 6) {  //超过6个附件时
                Toast.makeText(this, "单篇爆料内容最多允许上传6个附件，请长按删减附件，谢谢", Toast.LENGTH_SHORT).show();
                return;
            }
            // The stored user is read again on every tap, so logging in elsewhere and coming back
            // is enough for this check to pass.
            UserInfoModel infoModel = Assistant.getUserInfoByOrm(this);
            if (infoModel != null) {
                try{
                    UserGUID = infoModel.getUserGUID();
                    UserName = infoModel.getUserName();
                    // Backslashes are doubled before URL encoding, so typed "a\b" is sent as the
                    // encoding of "a\\b".
                    RevelationContent = URLEncoder.encode(baoliao_release_content.getText().toString().replace("\\", "\\\\"), "utf-8");
                    UserPhone = URLEncoder.encode(baoliao_release_phone.getText().toString().trim(), "utf-8");
                    UserInfoModel userInfoModel = Assistant.getUserInfoByOrm(this);
                    // This runs on the URL-encoded phone, which leaves digits unchanged. The
                    // pattern needs a leading 1, one digit from 3 to 8, then exactly nine
                    // digits, e.g. "13812345678".
                    String check2 = "^[1][3-8]\\d{9}$";
                    Pattern regex = Pattern.compile(check2);
                    Matcher matcher = regex.matcher(UserPhone);

                    boolean isMatched = matcher.matches();
                    // An empty phone field encodes to an empty string and is reported before the
                    // pattern result is looked at.
                    if (UserPhone.equalsIgnoreCase("") || UserPhone == "") {
                        Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!isMatched) {
                        Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (RevelationContent.equalsIgnoreCase("") || RevelationContent == "") {
                        Toast.makeText(this, "直播内容为空", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (liveEvents.size() <= pos) {
                        Toast.makeText(this, "发布列表尚未获取", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The button stays disabled until mHandler receives a message, which
                    // re-enables it. This keeps repeated taps from submitting twice.
                    v.setEnabled(false);
                    // Attachments are split by type here. imgList and videoList are what case 1000
                    // joins into the image and video URL strings; a retry splits them afresh.
                    imgList.clear();
                    videoList.clear();
                    for (int m = 0; m < fileList.size(); m++) {
                        // Sizes are summed as longs, so the total can exceed the int range before
                        // the kilobyte switch below.
                        file_size += fileList.get(m).getFileSize();
                        if (fileList.get(m).getFileType().equalsIgnoreCase("image")) {
                            imgList.add(fileList.get(m));
                        } else {
                            videoList.add(fileList.get(m));
                        }
                    }
                    if (videoList.size() > 3) {
                        Toast.makeText(this, "爆料上传视频最多不能超过3个", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (fileList.size() > 0) {
                        // Sizes are summed in bytes. When the total is over Integer.MAX_VALUE, the
                        // sum and dx switch to kilobytes, and sizeInKb tells onProgress to divide by
                        // 1024 as well. For example, 3,000,000,000 bytes becomes 2,929,687 KB.
                        if (file_size > Integer.MAX_VALUE) {
                            file_size = file_size / 1024;
                            sizeInKb = true;
                        }
                        // The long division happens before the conversion to float. For example,
                        // 250,000 bytes gives dx 2500, and 125,000 bytes reported later shows 50
                        // percent.
                        dx = file_size / 100;

                        // A new dialog is made on each upload; mHandler and the upload listener
                        // close whichever one is current.
                        progressDialog = new ProgressDialog(ZhiboJianPublishActivity.this);
                        progressDialog.setMax(100);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setMessage("上传文件中...");
                        progressDialog.show();
                        // The thread only creates UploadFileConn with fileList and mHandler, for
                        // its replies, and attaches the progress listener.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                UploadFileConn con = new UploadFileConn(fileList, mHandler);
                                con.setListener(new ProgressListener() {
                                    @Override
                                    public void onProgress(long p) {
                                        // In kilobyte mode, progress is converted the same way as
                                        // the total. With a total of 3,000,000,000 bytes, dx is
                                        // 29,296 KB, and 1,500,000,000 bytes reported becomes
                                        // 1,464,843 KB, which shows 50.
                                        if (sizeInKb) {
                                            progressDialog.setProgress((int) (p / 1024 / dx));
                                        } else {
                                            progressDialog.setProgress((int) (p / dx));
                                        }

                                    }

                                    @Override
                                    public void onUploadFinish(boolean isFinish) {
                                        // On completion the dialog is cancelled and the kilobyte
                                        // flag cleared, so the next publish starts in byte mode.
                                        if (isFinish) {
                                            progressDialog.cancel();
                                            sizeInKb = false;
                                        }
                                    }
                                });
                            }
                        }).start();

                    } else {
                        // liveEvents.get(pos) needs at least one event loaded. pos stays 0
                        // until an event is picked from the popup.
                        insert_liveroom(this,
                                BaoLiaoAPI.API_LIVEROOM_INSERT_URL,
                                "", RevelationContent, "1", "", liveEvents.get(pos).getID(), "", "1",
                                DateTool.getNowDate(), UserGUID, API.STID,
                                new Messenger(mHandler));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // Without a stored user, the login screen is opened through the action basePackage
                // + "login" and nothing is submitted.
                Intent intent = new Intent();
                intent.setAction(basePackage + "login");
                startActivity(intent);
            }
        } else if (id == R.id.rlBaoliaoreleaseCall) {
            // Opens the dialer on a fixed tel: URI using ACTION_VIEW.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:01000000000")));
        } else if (id == R.id.title_bar_back) {
            finish();
        } else if (id == R.id.baoliao_release_picture) {
            // Pictures are refused once video was chosen this session; otherwise the mode becomes
            // pictures before the picture dialog opens.
            if (selectType == 2) {
                Toast.makeText(getApplicationContext(), "单次只能上传图片或视频", Toast.LENGTH_SHORT).show();
            } else {
                selectType = 1;
                showPictureDailog();
            }
        } else if (id == R.id.baoliao_release_audio) {
            // Starts voice dictation; each recognised result is appended to the current content
            // text, not replacing it.
            VoiceToWord voiceToWord = new VoiceToWord(this, "YOUR_XUNFEI_APP_ID", 0);
            voiceToWord.GetWordFromVoice();
            voiceToWord.setListener(new VoiceToWord.VoiceResultListener() {
                @Override
                public void onResult(String result) {
                    baoliao_release_content.setText(baoliao_release_content.getText().toString() + result);
                }
            });
        } else if (id == R.id.baoliao_release_video) {
            // Video is refused once pictures were chosen. Both calls run on the UI thread, so
            // selectType is already 2 by the time any dialog item can be tapped.
            if (selectType == 1) {
                Toast.makeText(getApplicationContext(), "单次只能上传图片或视频", Toast.LENGTH_SHORT).show();
            } else {
                showVideoDailog();
                selectType = 2;
            }
        } else if (id == R.id.title_bar_center && liveEvents.size() > 0) {
            showWindow(v);
        }
    }

    /**
     * Asks BaoLiaoHttpService to store the entry. Each argument is passed as a string
     * extra under its own name, and the reply goes to mMessenger.
     */
    public void insert_liveroom(Context context, String scheduleUrl,
                                String Title, String Content, String LiveType, String PicUrl,
                                String EventID, String VideoUrl, String UploadType,
                                String FileDate, String UserGUID, String StID,
                                Messenger mMessenger) {
        // Both callers in this class pass an empty Title and upload type "1"; Content arrives
        // already URL-encoded from onClick.
        Intent intent = new Intent(context, BaoLiaoHttpService.class);
        intent.putExtra("api", BaoLiaoAPI.LIVEROOM_INSERT_API);
        intent.putExtra(BaoLiaoAPI.LIVEROOM_INSERT_MESSAGE, mMessenger);
        intent.putExtra("url", scheduleUrl);
        intent.putExtra("Title", Title);
        intent.putExtra("Content", Content);
        intent.putExtra("LiveType", LiveType);
        intent.putExtra("PicUrl", PicUrl);
        intent.putExtra("EventID", EventID);
        intent.putExtra("VideoUrl", VideoUrl);
        intent.putExtra("UploadType", UploadType);
        intent.putExtra("FileDate", FileDate);
        intent.putExtra("UserGUID", UserGUID);
        intent.putExtra("StID", StID);
        context.startService(intent);
    }

    /**
     * Starts a high-accuracy location request with gcj02 coordinates, address information included
     * and a timeout of 15. The listener stops the client after its first callback, so each start
     * yields one fix at most.
     */
    private void Location() {
        mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setTimeOut(15);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * Offers picking from the gallery, taking a photo, or cancelling. The first two start
     * activities whose results arrive in onActivityResult with codes 100 and 1000.
     */
    private void showPictureDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] item = new String[]{"选择照片", "拍摄照片", "取消"};
        builder.setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0,
                                int position) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(ZhiboJianPublishActivity.this,
                                ImageBucketActivity.class);
                        // The bucket picker returns the chosen paths in the "selected_list" extra,
                        // which is read by the branch for result code 100.
                        DataType = 1;
                        intent.putExtra("DataType", DataType);
                        startActivityForResult(intent, 100);
                        break;
                    case 1:
                        try {
                            Intent openCameraIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // The hh pattern is the 12-hour field, so captures at the same minute
                            // and second twelve hours apart on one day get the same file name.
                            CharSequence format = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
                            String name = "IMG_" + format + ".jpg";
                            File f = new File("/mnt/sdcard/DCIM/Camera");
                            if (!f.exists()) {
                                f.mkdirs();
                            }
                            // Stored in both img_path and listCphto, because the result branch for
                            // code 1000 decodes the first list entry and names the attachment from
                            // img_path.
                            img_path = f.getPath() + "/" + name;
                            listCphto.clear();
                            listCphto.add(img_path);
                            File file = new File(img_path);
                            Uri u = Uri.fromFile(file);
                            // EXTRA_OUTPUT makes the camera write the photo to this file, so the
                            // result branch reads the picture from disk, not from the returned
                            // intent.
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                            startActivityForResult(openCameraIntent,
                                    1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            imageAdapter.notifyDataSetChanged();
                            Toast.makeText(ZhiboJianPublishActivity.this, "获取图片失败，请重新拍摄", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        // Cancelling with nothing attached clears the picture mode, so the video
                        // button works again.
                        if (fileList.size() == 0) {
                            selectType = -1;
                        }
                        break;
                }
            }
        });
        // Back or an outside tap counts the same as the cancel item.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (fileList.size() == 0) {
                    selectType = -1;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Only RESULT_OK results are handled; each branch builds a BaoliaoFileModel for the returned
     * media, appends it to fileList and refreshes the grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Video from the chooser. FileUtils resolves the URI to a path and a File, and a null
            // File leaves the size at 0.
            if (requestCode == REQUEST_CODE && data != null) {
                Uri uri = data.getData();
                try {
                    String path = FileUtils.getPath(this, uri);
                    File file = FileUtils.getFile(getApplicationContext(), uri);
                    long video_size = 0;
                    if (file != null) {
                        video_size = file.length();
                    }
                    video_path = path;
                    // The extension is lowercased before the whitelist check, so "clip.MP4" is
                    // accepted as "mp4"; other extensions only show a toast.
                    String extensionName = path.substring(path.lastIndexOf(".") + 1);
                    extensionName = extensionName.toLowerCase();

                    if (extensionName.equals("mp4") || extensionName.equals("mov") || extensionName.equals("rm")
                            || extensionName.equals("rmvb") || extensionName.equals("wmx") || extensionName.equals("avi")) {
                        String str_yuan[] = video_path.split("/");
                        String video_name = str_yuan[str_yuan.length - 1];
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        Bitmap vidtu1 = getVideoThumbnail(path, 400, 300, MediaStore.Images.Thumbnails.MICRO_KIND);
                        options.inJustDecodeBounds = false;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        // The thumbnail is cropped to 400×300 and then scaled to the same 400×300,
                        // so the saved image has exactly that size.
                        Bitmap vidtu  = Bitmap.createScaledBitmap(getVideoThumbnail(path, 400, 300, MediaStore.Images.Thumbnails.MICRO_KIND), 400, 300, true); //把原bm按照制定的宽高缩放


                        vidtu = CI.compressImage(vidtu);
                        // This local img_path shadows the field; it is the saved thumbnail file,
                        // used as the grid image while FileUrl keeps the video path.
                        String img_path = CI.saveToNewFile(vidtu);
                        BaoliaoFileModel model = new BaoliaoFileModel();
                        model.setFileID(String.valueOf(System.currentTimeMillis()));
                        model.setFileName(video_name);
                        model.setFileUrl(video_path);
                        model.setFileImagUrl(img_path);
                        model.setFileType("video");
                        model.setFileSize(video_size);
                        //把附件地址保存到数据集合里
                        fileList.add(model);

                        imageAdapter.setIsDel(0);
                        imageAdapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(this, "请选择文件格式为: mp4,mov,avi,rm,rmvb,wmx的格式视频，谢谢。", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "获取视频失败，请重新选择", Toast.LENGTH_SHORT).show();
                }
            }
            // Photo from the camera, written to the path stored before capture. It is named,
            // path-rewritten and attached the same way as in initCamera, but only when external
            // storage is mounted.
            if (requestCode == 1000) {

                try {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        Bitmap bitma = BitmapFactory.decodeFile(listCphto.get(0), options);
                        int outheigth = options.outHeight;
                        int outwidth = options.outWidth;

                        options.inJustDecodeBounds = false;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;

                        Bitmap bitmap = BitmapFactory.decodeFile(listCphto.get(0), options);
                        Log.i("压缩后的图片", "....。路径。。。。：" + img_path);

                        String[] str_yuan = img_path.split("/");
                        img_name = str_yuan[str_yuan.length - 1];


                        img_name = DateTool.getDate() + "." + img_name.substring(img_name.lastIndexOf(".") + 1);

                        if (img_path.indexOf("mnt/sdcard") != -1) {
                            File fr = new File(img_path);
                            if (!fr.exists()) {
                                img_path = img_path.replaceFirst("/mnt/sdcard", "/storage/sdcard0");
                            }
                        }
                        File file = new File(img_path);
                        long file_size = 0;
                        // new never yields null, so this check always passes and the size is
                        // File.length, 0 when the file is absent.
                        if (file != null) {
                            file_size = file.length();
                        }
                        BaoliaoFileModel model = new BaoliaoFileModel();
                        model.setFileID(String.valueOf(System.currentTimeMillis()));
                        Log.i("压缩后的图片", "....。img_name。。。。：" + img_name);
                        model.setFileName(img_name);
                        model.setFileUrl(img_path);
                        model.setFileImagUrl(img_path);
                        model.setFileType("image");
                        model.setFileSize(file_size);
                        fileList.add(model);
                        imageAdapter.setIsDel(0);
                        imageAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imageAdapter.setIsDel(0);
                    imageAdapter.notifyDataSetChanged();
                    Toast.makeText(this, "获取图片失败，请重新拍摄", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 100) {
                List<String> selected_list = new ArrayList<>();
                selected_list = data.getStringArrayListExtra("selected_list");
                for (int i = 0; i < selected_list.size(); i++) {
                    img_path = selected_list.get(i);
                    File file = new File(img_path);
                    long file_size = 0;
                    if (file != null) {
                        file_size = file.length();
                    }
                    String str_yuan[] = img_path.split("/");
                    img_name = str_yuan[str_yuan.length - 1];


                    // Each picture gets a dated name; pictures picked in one pass can share a name
                    // when DateTool.getDate returns the same value for each.
                    img_name = DateTool.getDate() + "." + img_name.substring(img_name.lastIndexOf(".") + 1);
                    if (img_path.indexOf("mnt/sdcard") != -1) {
                        File fr = new File(img_path);
                        if (!fr.exists()) {
                            img_path = img_path.replaceFirst("/mnt/sdcard",
                                    "/storage/sdcard0");
                        }
                    }
                    BaoliaoFileModel model = new BaoliaoFileModel();
                    model.setFileID(String.valueOf(System.currentTimeMillis()));
                    model.setFileName(img_name);
                    model.setFileUrl(img_path);
                    model.setFileImagUrl(img_path);
                    model.setFileSize(file_size);
                    model.setFileType("image");

                    fileList.add(model);
                }
                imageAdapter.setIsDel(0);
                imageAdapter.notifyDataSetChanged();
            } else if (requestCode == 200) {
                ContentResolver resolver = getContentResolver();
                // 获得所选视频的Uri
                Uri originalUri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // 查询多媒体数据库
                Cursor cursor = managedQuery(originalUri, proj, null, null,
                        null);
                // 获得文件路径所在列的索引值
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                cursor.moveToFirst();
                // 最后根据索引值获取视频路径
                video_path = cursor.getString(column_index);
                File file = new File(video_path);
                long file_size = 0;
                if (file != null) {
                    file_size = file.length();
                }
                String[] str_yuan = video_path.split("/");
                String video_name = str_yuan[str_yuan.length - 1];
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                Bitmap vidtu = getVideoThumbnail(video_path, 190, 157,
                        MediaStore.Images.Thumbnails.MICRO_KIND);
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                // The 190×157 crop is scaled down to 174×144 before compression and saving.
                vidtu = Bitmap.createScaledBitmap(getVideoThumbnail(
                                video_path, 190, 157,
                                MediaStore.Images.Thumbnails.MICRO_KIND), 174, 144,
                        true

                );

                vidtu = CI.compressImage(vidtu);
                img_path = CI.saveToNewFile(vidtu);
                img_path.split("/");
                // str_yuan still holds the parts of the video path, because the split of the
                // thumbnail path is discarded, so a video "clip.3gp" is named "<date>.3gp".
                img_name = str_yuan[str_yuan.length - 1];
                img_name = DateTool.getDate() + "." + img_name.substring(img_name.lastIndexOf(".") + 1);

                if (img_path.indexOf("mnt/sdcard") != -1) {
                    File fr = new File(img_path);
                    if (!fr.exists()) {
                        img_path = img_path.replaceFirst("/mnt/sdcard",
                                "/storage/sdcard0");
                    }
                }
                BaoliaoFileModel model = new BaoliaoFileModel();
                model.setFileID(String.valueOf(System.currentTimeMillis()));
                Log.i("tag", img_name);
                model.setFileName(img_name);
                model.setFileUrl(video_path);
                model.setFileImagUrl(img_path);
                model.setFileType("video");
                model.setFileSize(file_size);
                fileList.add(model);
                imageAdapter.setIsDel(0);
                imageAdapter.notifyDataSetChanged();
            } else if (requestCode == 2000) {
                Log.i("tag", "拍摄视频视频");
                video_path = data.getStringExtra("path");
                File file = new File(video_path);
                long file_size = 0;
                if (file != null) {
                    file_size = file.length();
                }
                Log.i("video_path", video_path);

                Bitmap vidtu = getVideoThumbnail(video_path, 400, 300, MediaStore.Images.Thumbnails.MICRO_KIND);
                String split[] = video_path.split("/");
                vidtu = CI.compressImage(vidtu);
                img_path = CI.saveToNewFile(vidtu);
                img_path.split("/");
                // As in the chooser branch, the name comes from the video path's last part, not
                // from the thumbnail file.
                img_name = split[split.length - 1];
                img_name = DateTool.getDate() + "." + img_name.substring(img_name.lastIndexOf(".") + 1);

                if (img_path.indexOf("mnt/sdcard") != -1) {
                    File fr = new File(img_path);
                    if (!fr.exists()) {
                        img_path = img_path.replaceFirst("/mnt/sdcard",
                                "/storage/sdcard0");
                    }
                }
                String name = img_path;
                BaoliaoFileModel model = new BaoliaoFileModel();
                model.setFileID(String.valueOf(System.currentTimeMillis()));
                Log.i("tag", video_path + "!");
                model.setFileName(img_name);
                model.setFileUrl(video_path);
                model.setFileImagUrl(img_path);
                model.setFileSize(file_size);
                model.setFileType("video");
                fileList.add(model);
                imageAdapter.setIsDel(0);
                imageAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_PICK) {
                Log.i("tag", "拍摄视频视频1231313");

                final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
                if (resultCode == RESULT_OK) {
                    /*Initiate the Temp File.*/
                    final File tempFile;

                    try {
                        tempFile = File.createTempFile("video_temp_name", ".mp4", getExternalFilesDir(null));
                    } catch (IOException e) {
                        Toast.makeText(this, "不能创建临时文件.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    /*Set the destination mp4 file.*/
                    final File destination = tempFile;
                    ContentResolver cr = getContentResolver();
                    final ParcelFileDescriptor parcelFileDescriptor;
                    try {

                        parcelFileDescriptor = cr.openFileDescriptor(data.getData(), "r");
                    } catch (FileNotFoundException e) {
                        Log.w("文件不能打开 '" + data.getDataString() + "'", e);

                        Toast.makeText(this, "视频文件未找到.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    final FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    // The bar runs from 0 to 1000, so a transcoder progress of 0.4567 is shown as
                    // 457.
                    progressBar.setMax(1000);
                    final long startTime = SystemClock.uptimeMillis();
                    MediaTranscoder.Listener listener = new MediaTranscoder.Listener() {
                        @Override
                        public void onTranscodeProgress(double progress) {
                            // A negative progress means the transcoder cannot estimate progress,
                            // so the bar switches to indeterminate.
                            if (progress < 0) {
                                progressBar.setIndeterminate(true);
                            } else {
                                progressBar.setIndeterminate(false);
                                progressBar.setProgress((int) Math.round(progress * 1000));
                            }
                        }

                        @Override
                        public void onTranscodeCompleted() {

                            // On completion the result file is opened in a video viewer and then
                            // attached with a 190×157 thumbnail.
                            ResultFilePath = destination.toString();
                            progressBar.setIndeterminate(false);
                            progressBar.setProgress(1000);
                            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(destination), "video/mp4"));
                            Log.i("ResultFilePath", ResultFilePath);
                            Bitmap bitmap = getVideoThumbnail(ResultFilePath, 190, 157,
                                    MediaStore.Images.Thumbnails.MICRO_KIND);

                            String split[] = ResultFilePath.split("/");
                            bitmap = CI.compressImage(bitmap);
                            img_path = CI.saveToNewFile(bitmap);
                            img_path.split("/");
                            img_name = split[split.length - 1];
                            img_name = DateTool.getDate() + "." + img_name.substring(img_name.lastIndexOf(".") + 1);


                            if (img_path.indexOf("mnt/sdcard") != -1) {
                                File fr = new File(img_path);
                                if (!fr.exists()) {
                                    img_path = img_path.replaceFirst("/mnt/sdcard",
                                            "/storage/sdcard0");
                                }
                            }


                            File file = new File(ResultFilePath);
                            long file_size = 0;
                            if (file != null) {
                                file_size = file.length();
                            }
                            BaoliaoFileModel model = new BaoliaoFileModel();
                            model.setFileID(String.valueOf(System.currentTimeMillis()));
                            // The current milliseconds are prepended to the dated name, so two
                            // results converted on the same date still get different names.
                            model.setFileName(System.currentTimeMillis() + img_name);
                            model.setFileUrl(ResultFilePath);
                            model.setFileImagUrl(img_path);
                            model.setFileType("video");
                            fileList.add(model);

                            imageAdapter.setIsDel(0);
                            imageAdapter.notifyDataSetChanged();
                            /*Close the stream.*/
                            try {
                                // The source descriptor stays open during transcoding and is
                                // closed in the completion callback here or in the failure
                                // callback.
                                parcelFileDescriptor.close();
                            } catch (IOException e) {
                                Log.w("Error ", e);
                            }
                        }

                        @Override
                        public void onTranscodeFailed(Exception exception) {
                            progressBar.setIndeterminate(false);
                            progressBar.setProgress(0);
                            Toast.makeText(ZhiboJianPublishActivity.this, exception.getMessage(), Toast.LENGTH_LONG).show();
                            try {
                                parcelFileDescriptor.close();
                            } catch (IOException e) {
                                Log.w("文件关闭错误 ： ", e);
                            }
                        }
                    };
                    Log.d("tag", "转码成 " + destination);
                    // Transcoding runs asynchronously; this call returns at once and the listener
                    // reports progress, completion or failure.
                    MediaTranscoder.getInstance().transcodeVideo(fileDescriptor, destination.getAbsolutePath(), MediaFormatStrategyPresets.createAndroid720pStrategy(), listener);

                }
            }

        }
    }

    /**
     * Takes one frame of the video and crops it to width×height around its centre.
     * OPTIONS_RECYCLE_INPUT recycles the uncropped frame. A video without a readable frame gets a
     * blank bitmap of that size.
     */
    private Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                     int kind) {
        // 获取视频的缩略图
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // createVideoThumbnail returns null when it cannot read a frame, and the blank bitmap
        // keeps the callers from passing null to the compressor.
        if (bitmap == null) {
            return Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        }
        System.out.println("w" + bitmap.getWidth());
        System.out.println("h" + bitmap.getHeight());
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * On a finger-down outside the focused text field, the soft keyboard is hidden before normal
     * dispatch. Other actions go to the window first, then to onTouchEvent if unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // v may be null when nothing has focus; isShouldHideInput returns false then, so
            // v.getWindowToken is only reached with a focused EditText.
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies strictly outside
     * its bounds in window coordinates. A field at (20,100) sized 300×50 keeps the keyboard for a
     * touch at (150,120) but hides it for one at (150,160).
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The strict comparisons treat a touch exactly on the field's edge as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A focused view that is not an EditText never hides the keyboard here.
        return false;
    }

    @Override
    protected void onDestroy() {
        // The listener is removed and the client stopped before destruction, so no later location
        // callback writes into this activity's views.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        super.onDestroy();
    }

    /**
     * Offers picking a video, recording one, or cancelling. The pick path chooses the request code
     * from the device brand and the Android version.
     */
    private void showVideoDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] item = new String[]{"选择视频", "拍摄视频", "取消"};
        builder.setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0,
                                int position) {
                switch (position) {
                    case 0:
                        String banben = CommonTools.getPhoneBanben();//获取android手机版本
                        String v1 = null;
                        String v2 = null;
                        int v1_ = 0;
                        int v2_ = 0;
                        // The version string is split at the first dot: "4.4.2" gives 4 and 4,
                        // "5.0" gives 5 and 0, and a string without a dot leaves both values at 0.
                        if (banben.indexOf(".") != -1) {
                            v1 = banben.substring(0, banben.indexOf("."));
                            v2 = banben.substring(banben.indexOf(".") + 1, banben.indexOf(".") + 2);
                        }
                        if (v2 != null && !"".equals(v2)) {
                            v1_ = Integer.parseInt(v1);
                            v2_ = Integer.parseInt(v2);
                        } else if (v1 != null && !"".equals(v1)) {
                            v1_ = Integer.parseInt(v1);
                        }
                        // For the brand compared here, a chooser over the library's get-content
                        // intent is used with REQUEST_CODE. A missing handler is ignored, and
                        // nothing is attached.
                        if (Build.BRAND.equals("samsung")) {
                            Intent target = FileUtils.createGetContentIntent();
                            Intent i = Intent.createChooser(target, "选择视频文件");
                            try {
                                startActivityForResult(i, REQUEST_CODE);
                            } catch (ActivityNotFoundException e) {
                            }
                        } else {
                            // Versions 4.3 and later use REQUEST_CODE and the FileUtils path
                            // resolution; earlier ones, e.g. "4.2", use code 200 and the
                            // media-store query.
                            if (v1_ >= 5 || (v1_ >= 4) && v2_ >= 3) {
                                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                                intent.setType("video/*");
                                startActivityForResult(intent, REQUEST_CODE);
                            } else {
                                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                                intent.setType("video/*");
                                startActivityForResult(intent, 200);
                            }
                        }

                        break;
                    case 1:
                        // Recording goes to FFmpegRecorderActivity; its result arrives with code
                        // 2000.
                        Intent intent = new Intent(ZhiboJianPublishActivity.this, FFmpegRecorderActivity.class);
                        startActivityForResult(intent, 2000);
                        break;


                    case 2:
                        // Cancelling with nothing attached clears the video mode, so pictures can
                        // be chosen again.
                        if (fileList.size() == 0) {
                            selectType = -1;
                        }
                        break;
                }
            }

        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (fileList.size() == 0) {
                    selectType = -1;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Handles one location callback and stops the client. The text shows the resolved address or
     * the fallback, or a failure text that restarts locating when tapped.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                // With no fallback address, the position label becomes a retry button that starts
                // the client again.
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
                // The fix's address string replaces the fallback address; the client is stopped,
                // so the label is not updated again.
                baoliao_release_position.setText(location.getAddrStr());
                mLocationClient.stop();
            }
        }
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it also changes what the grid
     * and the next upload use.
     */
    public ArrayList<BaoliaoFileModel> getFileList() {
        return fileList;
    }

    /**
     * Refreshes the grid after fileList has changed and, once it is empty, lets the user choose
     * pictures or video again.
     */
    public void setFileList(int position) {
        imageAdapter.notifyDataSetChanged();
        if (fileList.size() == 0) {
            selectType = -1;
        }

    }

    //*********************************** PopupWindow ***************************************
    private void showWindow(View parent) {
        // The popup and its adapter are built only once. The adapter shares liveEvents, so it
        // lists whatever events have been appended.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.popu_group_list, null);
            lv_group = (ListView) view.findViewById(R.id.lvGroup);
            GroupAdapter groupAdapter = new GroupAdapter(this, liveEvents);
            lv_group.setAdapter(groupAdapter);
            popupWindow = new PopupWindow(view, DisplayMetricsTool.dip2px(this, 200), DisplayMetricsTool.dip2px(this, 150));

        }
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The x offset is -(screen width / 2 − popup width / 2 − title width / 2); with a 1080 px
        // screen, a 400 px popup and a 200 px title it is −240 px, placed 10 px below the title.
        popupWindow.showAsDropDown(title_bar_center, -(DisplayMetricsTool.getWidth(this) / 2 - popupWindow.getWidth() / 2 - parent.getWidth() / 2), 10);
        // A new listener replaces the previous one on every show. Picking an item stores its index
        // in pos and puts the event name into the title.
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                pos = position;
                title_bar_center.setText(liveEvents.get(position).getEventName());
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Caches the row's text view in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView groupItem;
    }

    /**
     * Lists event names for the popup. It reads the list passed in on every call, so appended
     * events appear without building a new adapter.
     */
    class GroupAdapter extends BaseAdapter {
        private Context context;
        private List<ModelZhiboList> list;

        public GroupAdapter(Context context, List<ModelZhiboList> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item ID, and the click handler indexes liveEvents
            // with the position it receives.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; a recycled one already
            // carries its holder in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.group_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.groupItem = (TextView) convertView.findViewById(R.id.groupItem);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The text is set for every call, so a recycled row always shows the event at the
            // current position.
            holder.groupItem.setText(list.get(position).getEventName());
            return convertView;
        }
    }

}
