/*
 * Collects a news tip (title, content, phone number, category and up to six photo, video or audio
 * attachments) and submits it through BaoLiaoHttpService. onCreate binds the views and starts a
 * one-shot location request, and the category list is read from the local table and then refreshed
 * from the server. Attachments arrive through onActivityResult and are appended to fileList, which
 * ImageAdapter also displays. On submit, onClick validates the input and then either sends the
 * insert directly, or uploads the files on a worker thread and sends the insert from mHandler's
 * case 1000. Submit fills the encoded text fields and the three per-type lists, and the handler
 * reads them later, so a submit must come before case 1000.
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
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import com.buihha.audiorecorder.Mp3Recorder;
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
import com.evnedor.base.userscore.ShowJiFen;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CommonTools;
import com.evnedor.base.utils.DateTool;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.utils.StringOper;
import com.evnedor.base.utils.UploadFileConn;
import com.evnedor.base.view.CompressImage;
import com.evnedor.base.view.MyGridView;
import com.evnedor.base.xunfei.VoiceToWord;
import com.evnedor.base.xunfei.VoiceToWord.VoiceResultListener;
import com.evnedor.dtbaoliao.R;
import com.evnedor.dtbaoliao.adapter.ImageAdapter;
import com.evnedor.dtbaoliao.api.BaoLiaoAPI;
import com.evnedor.dtbaoliao.model.RevelationClass;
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

/**
 * 投稿
 */
public class BaoLiaoReleaseActivity extends BaseActivity implements
        OnClickListener {
    /**
     * Request code for a picked video that is transcoded to a 720p MP4 before it is attached. The
     * other result codes used here are literals: 100 for gallery photos, 1000 for a camera photo,
     * 200 for the video picker on older systems, and 2000 for the in-app recorder.
     */
    private static final int REQUEST_CODE_PICK = 1;
    /**
     * Request code for the video picker used on Samsung devices and on systems 4.3 or newer. Its
     * result is accepted only when the file ends in one of six video extensions.
     */
    private static final int REQUEST_CODE = 10010;
    private ImageView left, right;
    public EditText baoliao_release_title, baoliao_release_content;
    private TextView baoliao_release_position, title_bar_center;
    private ImageButton baoliao_release_picture, baoliao_release_video,
            baoliao_release_audio, baoliao_release_voice;
    private MyGridView baoliao_release_media;
    private Button baoliao_release_confirm;
    private CompressImage CI;
    /**
     * Holds only the target path of the most recent camera capture. It is cleared before each
     * capture, and its first entry is decoded when result code 1000 returns.
     */
    private ArrayList<String> listCphto;
    public static List<String> selected_list;
    /**
     * Every attachment, in the order it was added. The same list object is given to ImageAdapter
     * and to UploadFileConn, so an item added here appears in the grid after notifyDataSetChanged
     * and is part of the next upload.
     */
    private ArrayList<BaoliaoFileModel> fileList;
    /**
     * audioList, imgList and videoList are rebuilt from fileList on each accepted submit. They are
     * read again when the upload finishes, to build the joined URL strings and the type code.
     */
    private ArrayList<BaoliaoFileModel> audioList;
    private ArrayList<BaoliaoFileModel> imgList;
    private ArrayList<BaoliaoFileModel> videoList;
    /**
     * These are scratch values that each attachment branch overwrites. img_path also carries the
     * camera target path from showPictureDailog to the code 1000 result.
     */
    private String audio_path, img_name, img_path, video_path;
    private MediaPlayer mediaPlayer;
    private String audio_name = "";
    private ImageAdapter imageAdapter = null;
    private int DataType = -1;
    private String addresss = "";
    /**
     * BaoliaoType is the type code sent with the insert after an upload. mposition is the grid
     * position of the last tapped audio item and is used to tell whether a tap targets the clip
     * already loaded in the player.
     */
    private int BaoliaoType = 1, mposition;
    /**
     * img_url and video_url hold the joined attachment strings built once the upload finishes.
     * UserPhone holds the URL-encoded phone number, which is used both for pattern validation and
     * for the insert.
     */
    private String img_url = "", UserPhone, video_url = "", AudioName = "",
            NoChangeName = "";
    private String UserGUID = "", UserName = "";
    /**
     * Path of the most recent transcoded temp file, written when transcoding completes.
     */
    public static String ResultFilePath = "";

    private UploadFileConn con;
    private ProgressDialog progressDialog;
    private String IsComment = "True", isNoComment = "True";

    private EditText baoliao_release_phone;
    private ImageView iv_yinliang;
    /**
     * Seven volume images, indexed by recorder amplitude level 0 to 6.
     */
    private Drawable[] progressImg = new Drawable[7];

    /************* 导入pop ****************************/
    private PopupWindow popupWindow;
    private View view;
    private ListView lv_group;
    public List<RevelationClass> revelationClass;
    /**
     * Index into revelationClass of the chosen category. Submit stops while the list has no entry
     * at this index. The index returns to 0 whenever a new list arrives in case 11.
     */
    private int pos = 0;

    // 发布按钮文字颜色
    private int color_2;
    // 是否正在暂停
    private boolean isPause = false;
    /**
     * URL-encoded content and title. Submit sets them, and the handler reads them again when it
     * sends the insert after an upload.
     */
    private String RevelationContent, RevelationTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoliao_release);
        color_2 = getResources().getColor(R.color.common_color);
        listCphto = new ArrayList<String>();
        fileList = new ArrayList<BaoliaoFileModel>();
        CI = new CompressImage();
        // The views are bound before Location() starts the client, because the location callback
        // writes to baoliao_release_position.
        initView();
        Location();
    }// onCreate

    /**
     * Asks the service for the category list of API.STID, with mHandler wrapped in a Messenger for
     * the reply. It runs once from initView and again whenever a submit finds no category at pos.
     */
    private void requestData() {
        String url = API.COMMON_URL
                + "interface/RevelationManagementAPI.ashx?action=GetClassName";
        getRevelationClass(BaoLiaoReleaseActivity.this, url, API.STID, new Messenger(
                mHandler));
    }

    /**
     * Puts the API selector, the reply Messenger, the URL and StID into an intent and starts
     * BaoLiaoHttpService. Nothing is returned here; the result comes back only through the
     * Messenger to mHandler's case 11.
     */
    public void getRevelationClass(Context paramContext, String url, String StID,
                                   Messenger paramMessenger) {
        Intent localIntent = new Intent(paramContext, BaoLiaoHttpService.class);
        localIntent.putExtra("api", BaoLiaoAPI.BAOLIAO_CLASS_API);
        localIntent.putExtra(BaoLiaoAPI.BAOLIAO_CLASS_MESSAGE,
                paramMessenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("StID", StID);
        paramContext.startService(localIntent);
    }

    /**
     * Posts the native library load onto mHandler's queue, so it runs on the main thread after the
     * current onCreate has returned rather than inline.
     */
    private void loadLib() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                System.loadLibrary("mp3lame");
            }
        });
    }

    /**
     * Binds the views, fills in the phone number from the stored user, shows the first cached
     * category and wires up the listeners. The categories come first from the local table via
     * getHelper(), so the title can show a name at once; requestData then refreshes the list from
     * the server.
     */
    @SuppressWarnings({"deprecation"})
    private void initView() {
        title_bar_center = (TextView) findViewById(R.id.title_bar_center);
        iv_yinliang = (ImageView) findViewById(R.id.iv_yinliang);
        progressImg[0] = getResources().getDrawable(R.drawable.yinliang1);
        progressImg[1] = getResources().getDrawable(R.drawable.yinliang2);
        progressImg[2] = this.getResources().getDrawable(R.drawable.yinliang3);
        progressImg[3] = this.getResources().getDrawable(R.drawable.yinliang4);
        progressImg[4] = this.getResources().getDrawable(R.drawable.yinliang5);
        progressImg[5] = this.getResources().getDrawable(R.drawable.yinliang6);
        progressImg[6] = this.getResources().getDrawable(R.drawable.yinliang7);

        // setCompoundDrawables draws nothing unless the drawable has bounds. The bounds are
        // therefore set to its minimum size, so the dropdown arrow shows to the right of the
        // title.
        Drawable nav_up = getResources().getDrawable(R.drawable.bar_spinner_default);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
                nav_up.getMinimumHeight());
        title_bar_center.setCompoundDrawables(null, null, nav_up, null);
        left = (ImageView) findViewById(R.id.title_bar_back);
        left.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_index_nav_back));
        right = (ImageView) findViewById(R.id.title_bar_right_img);
        right.setVisibility(View.GONE);
        baoliao_release_title = (EditText) findViewById(R.id.baoliao_release_title);
        baoliao_release_confirm = (Button) findViewById(R.id.title_bar_right_text);
        baoliao_release_confirm.setVisibility(View.VISIBLE);
        baoliao_release_content = (EditText) findViewById(R.id.baoliao_release_content);
        baoliao_release_phone = (EditText) findViewById(R.id.baoliao_release_phone);
        baoliao_release_position = (TextView) findViewById(R.id.baoliao_release_position);
        baoliao_release_picture = (ImageButton) findViewById(R.id.baoliao_release_picture);
        baoliao_release_video = (ImageButton) findViewById(R.id.baoliao_release_video);
        baoliao_release_audio = (ImageButton) findViewById(R.id.baoliao_release_audio);
        // The native library is loaded only when the layout shows the audio button.
        if (baoliao_release_audio.getVisibility() == View.VISIBLE) {
            loadLib();
        }
        baoliao_release_voice = (ImageButton) findViewById(R.id.baoliao_release_voice);
        baoliao_release_media = (MyGridView) findViewById(R.id.baoliao_release_media);

        findViewById(R.id.rlBaoliaoreleaseCall).setOnClickListener(this);
        baoliao_release_confirm.setText("发布");
        baoliao_release_confirm.setTextColor(color_2);

        addresss = ((MyApplication) getApplication()).address;

        // 默认填充手机号码
        UserInfoModel model = Assistant.getUserInfoByOrm(this);
        if (model != null) {
            baoliao_release_phone.setText(model.getUserPhone());
        }
        baoliao_release_content.setFocusable(true);
        baoliao_release_content.setFocusableInTouchMode(true);
        revelationClass = new ArrayList<RevelationClass>();
        // The new list is replaced by every row of the local RevelationClass table. If the table
        // is empty, the title keeps its layout text until case 11 supplies names.
        revelationClass = getHelper().getMode(RevelationClass.class).queryForAll();
        if (revelationClass.size() > 0) {
            title_bar_center.setText(revelationClass.get(0).getClassName());
        }
        requestData();
        left.setOnClickListener(this);
        baoliao_release_confirm.setOnClickListener(this);

        baoliao_release_picture.setOnClickListener(this);
        baoliao_release_voice.setOnClickListener(this);
        // A short tap only shows a hint to long-press; no recording starts from this listener.
        baoliao_release_audio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(BaoLiaoReleaseActivity.this, "请长按进行录音",
                        Toast.LENGTH_SHORT).show();
            }
        });
        baoliao_release_video.setOnClickListener(this);
        title_bar_center.setOnClickListener(this);
        // The adapter shares fileList. It is put in mode 0 here and again after every attachment
        // is added, while a long press on an item switches it to mode 1.
        imageAdapter = new ImageAdapter(this, fileList);
        imageAdapter.setIsDel(0);
        baoliao_release_media.setAdapter(imageAdapter);

        baoliao_release_media
                .setOnItemLongClickListener(new OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {
                        // The long press switches the adapter to mode 1 and redraws the grid.
                        // Returning false leaves the long press unconsumed.
                        imageAdapter.setIsDel(1);
                        imageAdapter.notifyDataSetChanged();
                        return false;
                    }
                });

        // Only audio items react to a tap. For example, tapping item 2 loads and plays it, tapping
        // 2 again pauses it, a third tap resumes without reloading, and then tapping item 3
        // releases the player and starts item 3 from the beginning.
        baoliao_release_media.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                if (fileList.get(position).getFileType()
                        .equalsIgnoreCase("audio")) {
                    final ImageView image = (ImageView) view
                            .findViewById(R.id.iv_showimage);
                    image.setImageDrawable(getResources().getDrawable(R.drawable.progress_voice));
                    AnimationDrawable animationDrawable = (AnimationDrawable) image
                            .getDrawable();
                    try {
                        // A tap on a different item than last time stops and replaces the player
                        // and clears the pause flag, so the new clip is loaded from the start.
                        if (mediaPlayer != null && mposition != position) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = new MediaPlayer();
                            isPause = false;
                        }
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                        }
                        // A paused player still holds its source, so start() resumes it. Only a
                        // player that is not paused gets a data source and a blocking prepare()
                        // before it starts.
                        if (!mediaPlayer.isPlaying()) {
                            if (!isPause) {
                                mediaPlayer
                                        .setDataSource(fileList.get(position)
                                                .getFileUrl());
                                mediaPlayer.prepare();
                            }
                            animationDrawable.start();
                            mediaPlayer.start();
                        } else {
                            image.setImageDrawable(getResources().getDrawable(
                                    R.drawable.baoliao_yuyin));
                            mediaPlayer.pause();
                            isPause = true;
                        }

                    } catch (Exception e) {

                    }
                    // The completion listener is attached again on each tap. On completion it
                    // releases the player and sets it to null, so the next tap builds a new one;
                    // it also clears the pause flag and restores the static icon.
                    mediaPlayer
                            .setOnCompletionListener(new OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    isPause = false;
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                    image.setImageDrawable(getResources()
                                            .getDrawable(
                                                    R.drawable.baoliao_yuyin));
                                }
                            });
                    // Records which item the player now belongs to, so the next tap can be
                    // compared with it.
                    mposition = position;
                }
            }
        });
    }

    /**
     * Routes taps by view id: submit, the call row, back, picture, voice-to-text, video and the
     * category title.
     */
    @SuppressWarnings("static-access")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_right_text) {
            // 发布
            long progressMax = 0;
            // sizeInKb is reset on each submit. It is set again only if this submission's total is
            // larger than the int range.
            sizeInKb = false;
            // Checks run in a fixed order: content of at least 5 characters, a title, a phone
            // number, a loaded class list, at most 6 attachments, a logged-in user, and finally
            // the phone pattern. Only the first failure is shown.
            if (baoliao_release_content.length() < 5) {
                Toast.makeText(this, "请输入不少于5个字的爆料内容",
                        Toast.LENGTH_SHORT).show();
            } else if (baoliao_release_title.length() == 0) {
                Toast.makeText(this, "请输入爆料标题",
                        Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(baoliao_release_phone.getText().toString())) {
                Toast.makeText(this, "请输入手机号码",
                        Toast.LENGTH_SHORT).show();
            } else if (revelationClass.size() <= pos) {
                Toast.makeText(this, "爆料分类获取失败，请稍后重试",
                        Toast.LENGTH_SHORT).show();
                requestData();
            } else {
                if (fileList.size() > 6) {
                    Toast.makeText(this, "单篇爆料内容最多允许上传6个附件，请删减附件，谢谢",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Submit needs a stored user. Without one, the user is sent to the login
                    // screen and nothing is uploaded.
                    UserInfoModel model = Assistant
                            .getUserInfoByOrm(BaoLiaoReleaseActivity.this);
                    if (model != null) {
                        UserGUID = model.getUserGUID();
                        UserName = model.getUserName();
                        try {
                            // Content and phone are trimmed and URL-encoded as UTF-8 before they
                            // are used. A space becomes '+' and each non-ASCII character becomes
                            // percent escapes.
                            RevelationContent = URLEncoder
                                    .encode(baoliao_release_content.getText().toString().trim(), "utf-8");
                            UserPhone = URLEncoder
                                    .encode(baoliao_release_phone.getText().toString().trim(), "utf-8");
                            String title = baoliao_release_title.getText().toString();
                            if ((baoliao_release_title != null && baoliao_release_title.getVisibility() == View.VISIBLE)
                                    && TextUtils.isEmpty(title)) {
                                Toast.makeText(getApplicationContext(),
                                        "请输入标题", Toast.LENGTH_SHORT).show();
                            } else {
                                // Each backslash in the title is doubled before encoding, so a\b
                                // becomes a\\b and then a%5C%5Cb.
                                RevelationTitle = URLEncoder.encode(
                                        title.replace("\\", "\\\\"),
                                        "utf-8");
                                Assistant
                                        .getUserInfoByOrm(BaoLiaoReleaseActivity.this);
                                // The pattern is a 1, then one digit from 3 to 8, then exactly
                                // nine digits, so it needs exactly 11 digits;
                                // "13812345678" matches. It is run on the URL-encoded phone.
                                // Digits are unchanged by encoding, so any non-digit character
                                // makes it fail.
                                String strPattern = "^[1][3-8]\\d{9}$";
                                Pattern p = Pattern.compile(strPattern);
                                // Encoding leaves plain digits unchanged, so a field holding only
                                // the 11 digits matches. A space or a dash anywhere makes the
                                // match fail.
                                Matcher m = p.matcher(UserPhone);
                                boolean b = m.matches();
                                if (UserPhone.equalsIgnoreCase("")
                                        || UserPhone == "") {
                                    Toast.makeText(BaoLiaoReleaseActivity.this,
                                            "请输入手机号", Toast.LENGTH_SHORT)
                                            .show();
                                } else if (!b) {
                                    Toast.makeText(BaoLiaoReleaseActivity.this,
                                            "手机号码不正确", Toast.LENGTH_SHORT)
                                            .show();
                                } else if (!RevelationContent.equalsIgnoreCase("")
                                        && RevelationContent != "" && b) {
                                    // The three type lists are rebuilt from scratch on each
                                    // accepted submit. Anything whose type is not "image" or
                                    // "video", compared case-insensitively, counts as audio.
                                    // progressMax sums the sizes of all files.
                                    imgList = new ArrayList<BaoliaoFileModel>();
                                    videoList = new ArrayList<BaoliaoFileModel>();
                                    audioList = new ArrayList<BaoliaoFileModel>();
                                    // 按类型分组附件并统计总大小
                                    for (int i = 0; i < fileList.size(); i++) {
                                        progressMax += fileList.get(i)
                                                .getFileSize();
                                        if (fileList.get(i).getFileType()
                                                .equalsIgnoreCase("image")) {
                                            imgList.add(fileList.get(i));
                                        } else if (fileList.get(i)
                                                .getFileType()
                                                .equalsIgnoreCase("video")) {
                                            videoList.add(fileList.get(i));
                                        } else {
                                            audioList.add(fileList.get(i));
                                        }
                                    }
                                    // Audio and video are each limited to 3 files on top of the
                                    // overall limit of 6, and images have no separate limit. For
                                    // example, 2 images, 3 videos and 1 audio file pass, but 4
                                    // audio files are refused.
                                    if (audioList.size() > 3) {
                                        Toast.makeText(BaoLiaoReleaseActivity.this,
                                                "爆料上传语音最多不能超过3个",
                                                Toast.LENGTH_SHORT).show();
                                    } else if (videoList.size() > 3) {
                                        Toast.makeText(BaoLiaoReleaseActivity.this,
                                                "爆料上传视频最多不能超过3个",
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Total attachment size is measured in bytes, but once it
                                        // exceeds the int range it is counted in KB and sizeInKb is
                                        // set, so the progress callback divides by 1024 as well.
                                        // For example, 3,000,000,000 bytes becomes 2,929,687 KB.
                                        if (progressMax > Integer.MAX_VALUE) {
                                            progressMax = progressMax / 1024;
                                            sizeInKb = true;
                                        }

                                        // With 250,000 bytes in total, dx is 2,500, so 125,000
                                        // bytes reported shows as 50. progressMax / 100 is long
                                        // division, so the remainder is dropped before the result
                                        // becomes a float.
                                        dx = progressMax / 100;
                                        // The dialog is shown on both paths. It is dismissed by
                                        // the handler's case 1, -1 or 1000, or cancelled when
                                        // onUploadFinish reports true.
                                        progressDialog = new ProgressDialog(
                                                BaoLiaoReleaseActivity.this);

                                        progressDialog.setMax(100);
                                        progressDialog
                                                .setCanceledOnTouchOutside(false);
                                        progressDialog
                                                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        progressDialog
                                                .setMessage("上传文件中...");
                                        progressDialog.show();
                                        if (fileList.size() > 0) {
                                            // Attachments are uploaded on a new thread.
                                            // UploadFileConn receives fileList and mHandler, and
                                            // the progress listener only updates the dialog. The
                                            // insert itself is sent later, from the handler's case
                                            // 1000.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    con = new UploadFileConn(
                                                            fileList,
                                                            mHandler);
                                                    con.setListener(new ProgressListener() {

                                                        @Override
                                                        public void onProgress(
                                                                long progress) {
                                                            // This must use the same unit that was chosen when
                                                            // dx was computed: bytes normally, or KB (progress /
                                                            // 1024) when sizeInKb was set for oversized totals.
                                                            if (sizeInKb) {
                                                                progressDialog
                                                                        .setProgress((int) (progress
                                                                                / 1024 / dx));
                                                            } else {
                                                                progressDialog
                                                                        .setProgress((int) (progress / dx));
                                                            }

                                                        }

                                                        @Override
                                                        public void onUploadFinish(
                                                                boolean finish) {
                                                            if (finish) {
                                                                progressDialog
                                                                        .cancel();
                                                                sizeInKb = false;

                                                            }

                                                        }
                                                    });
                                                }
                                            }).start();
                                        } else {
                                            // With no attachments, the insert is sent at once with
                                            // type "1" and empty picture and video strings. The
                                            // coordinates come from the longitude and latitude
                                            // stored on the application object, and the category
                                            // ID comes from the entry at pos.
                                            insert_Baoliao(BaoLiaoReleaseActivity.this,
                                                    BaoLiaoAPI.API_BAOLIAO_INSERT_BAOLIAO_URL,
                                                    API.STID,
                                                    RevelationContent,
                                                    RevelationTitle,
                                                    UserPhone,
                                                    "1",
                                                    "",
                                                    "",
                                                    String.valueOf(((MyApplication) getApplication()).lontitude),
                                                    String.valueOf(((MyApplication) getApplication()).latitude),
                                                    API.sign, UserGUID,
                                                    DateTool.getNowDate(),
                                                    revelationClass.get(pos)
                                                            .getID(),
                                                    new Messenger(mHandler));
                                        }
                                    }
                                } else {
                                    Toast.makeText(BaoLiaoReleaseActivity.this,
                                            "爆料内容为空", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 未登录时跳转登录
                        Intent loginIntent = new Intent();
                        loginIntent
                                .setAction(basePackage + "login");
                        startActivity(loginIntent);
                    }
                }
            }
        } else if (id == R.id.rlBaoliaoreleaseCall) {
            // Opens the dialer view for a tel: URI. ACTION_VIEW shows the number for the user to
            // confirm instead of placing the call directly.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("tel:01000000000")));
        } else if (id == R.id.title_bar_back) {
            this.finish();
        } else if (id == R.id.baoliao_release_picture) {
            // 图片
            showPictureDailog();
        } else if (id == R.id.baoliao_release_voice) {
            // 语音转文字
            VoiceToWord vtoword = new VoiceToWord(
                    BaoLiaoReleaseActivity.this, "YOUR_XUNFEI_APP_ID", 0);
            // The listener is attached after recognition starts. Each result is appended to the
            // existing content rather than replacing it.
            vtoword.GetWordFromVoice();
            vtoword.setListener(new VoiceResultListener() {

                @Override
                public void onResult(String result) {
                    baoliao_release_content.setText(baoliao_release_content
                            .getText().toString() + result);
                }
            });
        } else if (id == R.id.baoliao_release_video) {
            // 视频
            showVideoDailog();
        } else if (id == R.id.title_bar_center) {
            // The tapped title view is passed in as the anchor whose width is used for the popup
            // offset.
            showWindow(v);
        }
    }


    /**
     * Puts every submit field into extras for BaoLiaoHttpService under the insert API code and
     * starts the service. Values are passed exactly as given, so the caller has already
     * URL-encoded content, title and phone. The reply comes back through the Messenger: mHandler's
     * case 1 finishes the screen, and case -1 reports a failure.
     */
    public void insert_Baoliao(Context paramContext, String url, String StID,
                               String RevelationContent, String RevelationTitle,
                               String UserPhone, String RevelationType, String PicUrl,
                               String VideoUrl, String Longitude, String Latitude,
                               String Sign, String UserGUID, String FileDate, String ClassID,
                               Messenger paramMessenger) {
        Intent localIntent = new Intent(paramContext,
                BaoLiaoHttpService.class);
        localIntent.putExtra("api", BaoLiaoAPI.BAOLIAO_INSERT_BAOLIAO__API);
        localIntent.putExtra(BaoLiaoAPI.BAOLIAO_INSERT_BAOLIAO_MESSAGE,
                paramMessenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("StID", StID);
        localIntent.putExtra("RevelationContent", RevelationContent);
        localIntent.putExtra("RevelationTitle", RevelationTitle);
        localIntent.putExtra("UserGUID", UserGUID);
        localIntent.putExtra("UserPhone", UserPhone);
        localIntent.putExtra("RevelationType", RevelationType);
        localIntent.putExtra("PicUrl", PicUrl);
        localIntent.putExtra("VideoUrl", VideoUrl);
        localIntent.putExtra("Longitude", Longitude);
        localIntent.putExtra("Latitude", Latitude);
        localIntent.putExtra("Sign", Sign);
        localIntent.putExtra("FileDate", FileDate);
        localIntent.putExtra("ClassID", ClassID);
        paramContext.startService(localIntent);
    }

    /********************************** 百度定位 ********************************/
    private LocationClient mLocationClient;
    private MyLocationListener myListener;

    /**
     * Configures a high-accuracy request with address lookup and coordinates in the gcj02 system,
     * then starts the client. The listener stops the client after its first callback.
     */
    private void Location() {
        mLocationClient = new LocationClient(getApplicationContext());
        myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("gcj02");// 设置坐标类型
        option.setIsNeedAddress(true);
        option.setTimeOut(15);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * 实现实位回调监听
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                if (addresss.isEmpty()) {
                    baoliao_release_position.setText("定位失败");
                    baoliao_release_position
                            .setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Restarting the client triggers another callback into
                                    // onReceiveLocation, which stops it again.
                                    mLocationClient.start();

                                }
                            });
                } else {
                    baoliao_release_position.setText(addresss);
                }
                mLocationClient.stop();
            } else {
                baoliao_release_position.setText(location.getAddrStr());
                Log.i("BaiduLocation:", String.valueOf(location.getDistrict()));
                mLocationClient.stop();
            }
        }

    }

    /**
     * 拍摄图片或相册选择图片
     */
    private void showPictureDailog() {
        // Offers three choices. "Select photo" opens ImageBucketActivity with code 100 and
        // DataType 1, "take photo" opens the camera with code 1000, and "cancel" does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[]{"选择照片", "拍摄照片", "取消"},
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        switch (position) {
                            case 0:
                                // 选择照片
                                Intent intent = new Intent(
                                        BaoLiaoReleaseActivity.this,
                                        ImageBucketActivity.class);
                                DataType = 1;
                                intent.putExtra("DataType", DataType);
                                startActivityForResult(intent, 100);
                                break;

                            case 1:
                                // 拍摄照片
                                try {
                                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The camera is told to write to a fixed folder under
                                    // /mnt/sdcard/DCIM/Camera, with a name of IMG_ plus the local
                                    // time and .jpg. The folder is created first if it is missing.
                                    // The same path is kept in img_path and listCphto so the code
                                    // 1000 result can find the file.
                                    String name = "IMG_"
                                            + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))
                                            + ".jpg";
                                    File f = new File("/mnt/sdcard/DCIM/Camera");
                                    if (!f.exists()) {
                                        f.mkdirs();
                                    }
                                    img_path = f.getPath() + "/" + name;
                                    listCphto.clear();
                                    listCphto.add(img_path);
                                    File imageFile = new File(img_path);
                                    Uri imageFileUri = Uri.fromFile(imageFile);
                                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                                    startActivityForResult(openCameraIntent, 1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // 恢复上一次的状态
                                    imageAdapter.notifyDataSetChanged();
                                    Toast.makeText(BaoLiaoReleaseActivity.this, "获取图片失败，请重新拍摄", Toast.LENGTH_SHORT).show();
                                }
                                break;

                            default:
                                break;
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Only RESULT_OK results are handled. Each branch turns the returned file into a
     * BaoliaoFileModel with an ID from the current millis, a name made of the date and extension,
     * the media path, a thumbnail path, a type and a size in bytes. The model is appended to
     * fileList and the grid is refreshed in mode 0. Code 10010 is checked by its own if; the other
     * codes form one chain.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                if (null == data) {
                    return;
                }
                final Uri uri = data.getData();
                try {
                    String strFileURL = FileUtils.getPath(this, uri);
                    final File file = FileUtils.getFile(
                            getApplicationContext(), uri);
                    long filesize = 0;
                    if (file != null) {
                        filesize = file.length();
                    }
                    video_path = strFileURL;
                    // The extension is the text after the last dot, lowercased, so Clip.MP4 yields
                    // mp4. A path without a dot yields the whole path and is rejected.
                    String type = strFileURL.substring(
                            strFileURL.lastIndexOf(".") + 1).toLowerCase();
                    if (type.equals("mp4") || type.equals("mov")
                            || type.equals("rm") || type.equals("rmvb")
                            || type.equals("wmx") || type.equals("avi")) {
                        String pp[] = video_path.split("/");
                        img_name = pp[pp.length - 1];
                        String p[] = img_name.split("[.]");
                        // The stored name is the date plus the text after the last dot of the
                        // file name. For example, "clip.mp4" becomes "<date>.mp4". A name without
                        // a dot keeps the whole name after the date.
                        img_name = DateTool.getDate() + "." + p[p.length - 1];
                        String url = pp[pp.length - 1];
                        Options options = new Options();
                        options.inJustDecodeBounds = true;
                        getVideoThumbnail(strFileURL, 190, 157, MediaStore.Images.Thumbnails.MICRO_KIND);
                        options.inJustDecodeBounds = false;

                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        // The grid thumbnail is taken at 190 by 157, scaled to 174 by 144,
                        // compressed by CI and saved. The saved path becomes the item's image URL,
                        // and the video path stays its file URL.
                        Bitmap photoBmp = Bitmap.createScaledBitmap(
                                getVideoThumbnail(strFileURL, 190, 157, MediaStore.Images.Thumbnails.MICRO_KIND),
                                174, 144, true);
                        Bitmap photoBitmap = CI.compressImage(photoBmp);
                        String img_path = CI.saveToNewFile(photoBitmap);
                        BaoliaoFileModel model = new BaoliaoFileModel();
                        model.setFileID(String.valueOf(System.currentTimeMillis()));
                        model.setFileName(img_name);
                        model.setFileUrl(video_path);
                        model.setFileImagUrl(img_path);
                        model.setFileType("video");
                        model.setFileSize(filesize);
                        fileList.add(model);
                        imageAdapter.setIsDel(0);
                        imageAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(
                                this,
                                "请选择文件格式为: mp4,mov,avi,rm,rmvb,wmx的格式视频，谢谢。",
                                Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "获取视频失败，请重新选择", Toast.LENGTH_SHORT).show();
                }

            }
            if (requestCode == 1000) {
                try {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Options options = new Options();
                        options.inJustDecodeBounds = true;
                        // The first decode fills only outHeight and outWidth. The second decodes
                        // the full photo in RGB_565. The model itself records the file path and
                        // size, not the bitmap.
                        BitmapFactory.decodeFile(listCphto.get(0), options);
                        int photoHeight = options.outHeight; // 获取图片高度
                        int photoWidth = options.outWidth; // 获取图片宽度
                        options.inJustDecodeBounds = false;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        Bitmap photoBmp = BitmapFactory.decodeFile(
                                listCphto.get(0), options);
                        Log.i("压缩后的图片", "....。路径。。。。：" + img_path);
                        String pp[] = img_path.split("/");
                        img_name = pp[pp.length - 1];
                        String p[] = img_name.split("[.]");
                        img_name = DateTool.getDate() + "." + p[p.length - 1];

                        // When a path contains mnt/sdcard and that file is missing, the first
                        // /mnt/sdcard is replaced with /storage/sdcard0. For example,
                        // /mnt/sdcard/DCIM/Camera/x.jpg becomes
                        // /storage/sdcard0/DCIM/Camera/x.jpg. In this branch the size is read
                        // after the rewrite.
                        if (img_path.indexOf("mnt/sdcard") != -1) {
                            File file = new File(img_path);
                            if (!file.exists()) {
                                img_path = img_path.replaceFirst("/mnt/sdcard",
                                        "/storage/sdcard0");
                            }
                        }
                        final File file = new File(img_path);
                        long filesize = 0;
                        if (file != null) {
                            filesize = file.length();
                        }
                        BaoliaoFileModel model = new BaoliaoFileModel();
                        model.setFileID(String.valueOf(System.currentTimeMillis()));
                        Log.i("压缩后的图片", "....。img_name。。。。：" + img_name);
                        model.setFileName(img_name);
                        model.setFileUrl(img_path);
                        model.setFileImagUrl(img_path);
                        model.setFileType("image");
                        model.setFileSize(filesize);
                        fileList.add(model);
                        imageAdapter.setIsDel(0);
                        imageAdapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 恢复上一次的状态
                    imageAdapter.setIsDel(0);
                    imageAdapter.notifyDataSetChanged();
                    Toast.makeText(this, "获取图片失败，请重新拍摄", Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == 100) {
                // The picker returns its paths under "selected_list", and each path becomes an
                // image item. Here the size is read from the path as returned, before the storage
                // rewrite below.
                List<String> list = new ArrayList<String>();
                list = data.getStringArrayListExtra("selected_list");
                for (int i = 0; i < list.size(); i++) {
                    img_path = list.get(i);
                    final File file = new File(img_path);
                    long filesize = 0;
                    if (file != null) {
                        filesize = file.length();
                    }
                    String pp[] = img_path.split("/");
                    img_name = pp[pp.length - 1];
                    String p[] = img_name.split("[.]");
                    img_name = DateTool.getDate() + "." + p[p.length - 1];
                    if (img_path.indexOf("mnt/sdcard") != -1) {
                        File f = new File(img_path);
                        if (!f.exists()) {
                            img_path = img_path.replaceFirst("/mnt/sdcard",
                                    "/storage/sdcard0");
                        }
                    }

                    BaoliaoFileModel model = new BaoliaoFileModel();
                    model.setFileID(String.valueOf(System.currentTimeMillis()));
                    model.setFileName(img_name);
                    model.setFileUrl(img_path);
                    model.setFileImagUrl(img_path);
                    model.setFileType("image");
                    model.setFileSize(filesize);
                    fileList.add(model);
                }
                imageAdapter.setIsDel(0);
                imageAdapter.notifyDataSetChanged();

            } else if (requestCode == 200) {

                // Older pickers return a content URI. Its DATA column is read through a managed
                // cursor, using the first row, to get a file path.
                ContentResolver cr = getContentResolver();
                Uri mImageCaptureUri = data.getData();
                String[] proj = { MediaStore.MediaColumns.DATA };
                Cursor cursor = managedQuery(mImageCaptureUri, proj, null, null,
                        null);
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                cursor.moveToFirst();
                video_path = cursor.getString(column_index);
                final File file = new File(video_path);
                long filesize = 0;
                if (file != null) {
                    filesize = file.length();
                }
                String pp[] = video_path.split("/");
                String url = pp[pp.length - 1];

                Options options = new Options();
                options.inJustDecodeBounds = true;
                getVideoThumbnail(video_path, 190, 157, MediaStore.Images.Thumbnails.MICRO_KIND);
                options.inJustDecodeBounds = false;

                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap photoBmp = Bitmap.createScaledBitmap(
                        getVideoThumbnail(video_path, 190, 157, MediaStore.Images.Thumbnails.MICRO_KIND), 174,
                        144, true);

                Bitmap photoBitmap = CI.compressImage(photoBmp);
                img_path = CI.saveToNewFile(photoBitmap);
                String tp[] = img_path.split("/");

                // The stored name is built from the video's file name, not the thumbnail's: the
                // date plus the video extension.
                img_name = pp[pp.length - 1];
                String p[] = img_name.split("[.]");
                img_name = DateTool.getDate() + "." + p[p.length - 1];
                if (img_path.indexOf("mnt/sdcard") != -1) {
                    File f = new File(img_path);
                    if (!f.exists()) {
                        img_path = img_path.replaceFirst("/mnt/sdcard", "/storage/sdcard0");
                    }
                }

                BaoliaoFileModel model = new BaoliaoFileModel();
                model.setFileID(String.valueOf(System.currentTimeMillis()));
                Log.i("tag", img_name);
                model.setFileName(img_name);
                model.setFileUrl(video_path);
                model.setFileImagUrl(img_path);
                model.setFileType("video");
                model.setFileSize(filesize);
                fileList.add(model);
                imageAdapter.setIsDel(0);
                imageAdapter.notifyDataSetChanged();

            } else if (requestCode == 2000) {
                Log.i("tag", "拍摄视频视频");
                // The recorder returns its file path in the "path" extra. The 190 by 157 thumbnail
                // is compressed and saved without the 174 by 144 rescale used in the picker
                // branches.
                video_path = data.getStringExtra("path");
                final File file = new File(video_path);
                long filesize = 0;
                if (file != null) {
                    filesize = file.length();
                }
                Log.i("video_path", video_path);
                Bitmap b = getVideoThumbnail(video_path, 190, 157, MediaStore.Images.Thumbnails.MICRO_KIND);
                String pp[] = video_path.split("/");
                Bitmap photoBitmap = CI.compressImage(b);
                img_path = CI.saveToNewFile(photoBitmap);
                String tp[] = img_path.split("/");
                img_name = pp[pp.length - 1];
                String p[] = img_name.split("[.]");
                img_name = DateTool.getDate() + "." + p[p.length - 1];
                if (img_path.indexOf("mnt/sdcard") != -1) {
                    File f = new File(img_path);
                    if (!f.exists()) {
                        img_path = img_path.replaceFirst("/mnt/sdcard", "/storage/sdcard0");
                    }
                }
                String url = pp[pp.length - 1];
                String img_url = img_path;

                BaoliaoFileModel model = new BaoliaoFileModel();
                model.setFileID(String.valueOf(System.currentTimeMillis()));
                Log.i("tag", video_path + "!");
                model.setFileName(img_name);
                model.setFileUrl(video_path);
                model.setFileImagUrl(img_path);
                model.setFileType("video");
                model.setFileSize(filesize);
                fileList.add(model);
                imageAdapter.setIsDel(0);
                imageAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_PICK) {
                Log.i("tag", "拍摄视频视频1231313");
                // 中间显示进度条
                final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
                if (resultCode != RESULT_OK) {
                    return;
                }
                final File finalTempFile;

                try {
                    // The transcode target is a uniquely named .mp4 temp file in the app's
                    // external files folder. If it cannot be created, the branch ends with a
                    // toast.
                    finalTempFile = File.createTempFile("video_temp_name",
                            ".mp4",
                            getExternalFilesDir(null));

                } catch (IOException e) {
                    Toast.makeText(this, "不能创建临时文件.", Toast.LENGTH_LONG).show();
                    return;
                }
                ContentResolver resolver = getContentResolver();
                final ParcelFileDescriptor parcelFileDescriptor;

                try {
                    // The picked URI is opened read-only as a file descriptor. It stays open until
                    // transcoding completes or fails, and both callbacks close it.
                    parcelFileDescriptor = resolver.openFileDescriptor(
                            data.getData(), "r");
                } catch (FileNotFoundException e) {
                    Log.w("文件不能打开 '" + data.getDataString() + "'", e);
                    Toast.makeText(this, "视频文件未找到.", Toast.LENGTH_LONG).show();
                    return;
                }

                FileDescriptor fileDescriptor = parcelFileDescriptor
                        .getFileDescriptor();

                // Progress runs on a 0 to 1000 scale. A fraction of 0.4567 is shown as 457, and a
                // negative value switches the bar to indeterminate.
                progressBar.setMax(1000);
                long startTime = SystemClock.uptimeMillis();

                MediaTranscoder.Listener listener = new MediaTranscoder.Listener() {
                    @Override
                    public void onTranscodeProgress(double progress) {
                        if (progress < 0) {
                            progressBar.setIndeterminate(true);
                        } else {
                            progressBar.setIndeterminate(false);
                            progressBar.setProgress((int) Math.round(progress
                                    * 1000));
                        }
                    }

                    @Override
                    public void onTranscodeCompleted() {
                        // 压缩完成
                        ResultFilePath = finalTempFile.toString();
                        progressBar.setIndeterminate(false);
                        progressBar.setProgress(1000);
                        // 播放转码后的临时文件
                        Intent intent = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(Uri.fromFile(finalTempFile),
                                        "video/mp4");
                        // The transcoded file is opened in a video viewer before it is attached.
                        BaoLiaoReleaseActivity.this.startActivity(intent);
                        Log.i("ResultFilePath", ResultFilePath);
                        Bitmap b = getVideoThumbnail(ResultFilePath, 190, 157, MediaStore.Images.Thumbnails.MICRO_KIND);
                        String pp[] = ResultFilePath.split("/");
                        Bitmap photoBitmap = CI.compressImage(b);
                        img_path = CI.saveToNewFile(photoBitmap);
                        String tp[] = img_path.split("/");
                        img_name = pp[pp.length - 1];
                        String p[] = img_name.split("[.]");
                        img_name = DateTool.getDate() + "." + p[p.length - 1];
                        if (img_path.indexOf("mnt/sdcard") != -1) {
                            File f = new File(img_path);
                            if (!f.exists()) {
                                img_path = img_path.replaceFirst("/mnt/sdcard",
                                        "/storage/sdcard0");
                            }
                        }
                        final File file = new File(ResultFilePath);
                        long filesize = 0;
                        if (file != null) {
                            filesize = file.length();
                        }
                        BaoliaoFileModel model = new BaoliaoFileModel();
                        model.setFileID(String.valueOf(System
                                .currentTimeMillis()));
                        // Here the name is the current millis followed by the date and extension,
                        // unlike the names in the other branches.
                        model.setFileName((System.currentTimeMillis())
                                + img_name);
                        model.setFileUrl(ResultFilePath);
                        model.setFileImagUrl(img_path);
                        model.setFileType("video");
                        model.setFileSize(filesize);
                        fileList.add(model);
                        imageAdapter.setIsDel(0);
                        imageAdapter.notifyDataSetChanged();
                        try {
                            parcelFileDescriptor.close();
                        } catch (IOException e) {
                            Log.w("Error ", e);
                        }
                    }

                    @Override
                    public void onTranscodeFailed(Exception exception) {
                        progressBar.setIndeterminate(false);
                        progressBar.setProgress(0);
                        Toast.makeText(BaoLiaoReleaseActivity.this,
                                exception.getMessage(), Toast.LENGTH_LONG)
                                .show();
                        try {
                            parcelFileDescriptor.close();
                        } catch (IOException e) {
                            Log.w("文件关闭错误 ： ", e);
                        }
                    }
                };
                // 去进行转码
                Log.d("tag", "转码成 " + finalTempFile);
                // Transcodes the picked video into the temp file using the 720p preset. The
                // listener above receives progress, completion and failure.
                MediaTranscoder.getInstance().transcodeVideo(fileDescriptor,
                        finalTempFile.getAbsolutePath(),
                        // 这里自己定义压缩算法参数
                        MediaFormatStrategyPresets
                                .createAndroid720pStrategy(), listener);

            }
        }

    }

    /**
     * Returns a width-by-height thumbnail for a video path. When the platform cannot produce a
     * frame, it returns a blank RGB_565 bitmap of that size instead of null. Otherwise
     * extractThumbnail crops and scales the frame to the target size and recycles the source
     * bitmap.
     */
    private Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                     int kind) {

        Bitmap bitmap = null;

        // 获取视频的缩略图

        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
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
     * 是否需要隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the focused EditText, the soft keyboard is hidden. The press is then
        // dispatched as usual, so the tapped view still receives it.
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
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch falls outside its window rectangle.
     * For an EditText spanning x 0 to 720 and y 200 to 300, a touch at (100, 250) keeps the
     * keyboard and a touch at (100, 350) hides it. The comparisons are strict, so a touch exactly
     * on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Releases any player still held so audio does not keep playing after the screen closes, and
     * stops the location client.
     */
    @Override
    protected void onDestroy() {
        // The listener is removed before the client stops, so a late fix no longer reaches views
        // that belong to this finished screen.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

    }

    // 拍摄视频或相册选取视频
    private void showVideoDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[] { "选择视频", "拍摄视频", "取消" },
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        switch (position) {
                            case 0:
                                // 三星手机走文件选择器，其他按系统版本号选择请求码
                                String banben = CommonTools.getPhoneBanben();

                                String shouweibanben = null;
                                String s = null;
                                int shouwei = 0, xiaoshudian = 0;
                                // Without a dot, the whole string is used as s, so "10" gives
                                // shouwei 10 and xiaoshudian stays 0.
                                if (banben.indexOf(".") != -1) {
                                    // Only the major number and the first character after the
                                    // first dot are read. For example, 4.4.2 gives shouwei 4 and
                                    // xiaoshudian 4.
                                    s = banben.substring(0,
                                            banben.indexOf("."));
                                    shouweibanben = banben.substring(
                                            banben.indexOf(".") + 1,
                                            banben.indexOf(".") + 2);
                                } else {
                                    s = banben;
                                }
                                if (shouweibanben != null
                                        && !"".equals(shouweibanben)) {
                                    shouwei = Integer.parseInt(s);
                                    xiaoshudian = Integer
                                            .parseInt(shouweibanben);
                                } else {
                                    if (s != null && !"".equals(s)) {
                                        shouwei = Integer.parseInt(s);
                                    }
                                }
                                if (Build.BRAND.equals("samsung")) {
                                    // Update the content browser for images or
                                    // videos
                                    Intent iVideo = Intent.createChooser(FileUtils
                                                    .createGetContentIntent(),
                                            "选择视频文件");
                                    try {
                                        startActivityForResult(iVideo,
                                                REQUEST_CODE);
                                    } catch (ActivityNotFoundException ex) {
                                    }
                                } else {
                                    // With this test, 4.3 and 5.0 use code 10010, while 4.2 uses
                                    // code 200.
                                    if (shouwei >= 5
                                            || (shouwei >= 4 && xiaoshudian >= 3)) {
                                        // Update the content browser for videos
                                        Intent viIntent = new Intent(
                                                Intent.ACTION_GET_CONTENT);
                                        viIntent.setType("video/*");
                                        startActivityForResult(viIntent,
                                                REQUEST_CODE);
                                    } else {
                                        // Update the content browser for videos
                                        Intent intentVideo = new Intent(
                                                Intent.ACTION_GET_CONTENT);
                                        intentVideo.setType("video/*");
                                        startActivityForResult(intentVideo, 200);
                                    }
                                }
                                break;

                            case 1:
                                Intent intent = new Intent(
                                        BaoLiaoReleaseActivity.this,
                                        FFmpegRecorderActivity.class);
                                startActivityForResult(intent, 2000);
                                break;

                            default:
                                break;
                        }
                    }

                });
        builder.create().show();
    }

    /**
     * Returns the live list itself, the same object that the adapter and the uploader use.
     */
    public ArrayList<BaoliaoFileModel> getFileList() {
        return fileList;
    }

    /**
     * Refreshes the grid from the current contents of fileList.
     */
    public void setFileList(int position) {
        imageAdapter.notifyDataSetChanged();
    }

    /***************************************************************************************************************************/
    private void showWindow(View parent) {
        // The popup and its adapter are built once, on the first tap, and reused afterwards. The
        // adapter is replaced when a new class list arrives.
        if (popupWindow == null) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 引入窗口配置文件
            view = inflater.inflate(R.layout.popu_group_list, null);
            lv_group = (ListView) view.findViewById(R.id.lvGroup);
            GroupAdapter adapter = new GroupAdapter(BaoLiaoReleaseActivity.this,
                    revelationClass);
            lv_group.setAdapter(adapter);
            // The popup is 200 by 250 dp, converted to pixels for this screen.
            popupWindow = new PopupWindow(view,
                    DisplayMetricsTool.dip2px(BaoLiaoReleaseActivity.this, 200),
                    DisplayMetricsTool.dip2px(BaoLiaoReleaseActivity.this, 250));
        }
        // 点击其他地方消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The x offset is minus (half the screen width, minus half the popup width, minus half the
        // title width). With a 1080 px screen, a 600 px popup and a 300 px title, that is -90, so
        // the popup opens 90 px left of the title's left edge and 10 px below it.
        popupWindow.showAsDropDown(title_bar_center, -(DisplayMetricsTool
                .getWidth(BaoLiaoReleaseActivity.this)
                / 2
                - popupWindow.getWidth() / 2 - parent.getWidth() / 2), 10);

        // 点击事件
        lv_group.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Records the chosen index for submit and shows the chosen name in the title. This
                // listener is attached again each time the popup is shown.
                pos = position;
                title_bar_center.setText(revelationClass.get(position)
                        .getClassName());
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    /**
     * Caches the row's TextView in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView groupItem;
    }

    /**
     * Lists category names. It keeps the list reference it was given, which is why case 11
     * installs a new adapter when the list is replaced.
     */
    class GroupAdapter extends BaseAdapter {

        private Context context;
        private List<RevelationClass> list;

        public GroupAdapter(Context context, List<RevelationClass> list) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.group_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.groupItem = (TextView) convertView
                        .findViewById(R.id.groupItem);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.groupItem.setText(list.get(position).getClassName());
            return convertView;
        }

    }

    // 总大小超过int范围时进度按KB计算
    boolean sizeInKb;
    /**
     * dx is the number of bytes (or KB when sizeInKb is set) per percent of upload progress.
     */
    float dx;

    /**
     * Runs on the main thread and receives service and upload replies by message code: 1 means the
     * insert succeeded, -1 means it failed, 11 carries the category list and 1000 means the upload
     * finished.
     */
    @SuppressWarnings({"static-access", "unchecked"})
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // 添加爆料后更新数据
                case 1:
                    // Dismisses the dialog shown by submit. Both branches set result 1 and finish.
                    // The score popup and the review toast appear only when a user is stored and
                    // UserScoreConstant.ScoreMap has the key "100306".
                    progressDialog.dismiss();
                    if(Assistant.getUserInfoByOrm(BaoLiaoReleaseActivity.this) != null && UserScoreConstant.ScoreMap.containsKey("100306")){
                        new ShowJiFen(BaoLiaoReleaseActivity.this, "100306", "1", "1", Assistant.getUserInfoByOrm(BaoLiaoReleaseActivity.this));
                        Toast.makeText(BaoLiaoReleaseActivity.this, "请稍后，管理员正在审核中",
                                Toast.LENGTH_SHORT).show();
                        BaoLiaoReleaseActivity.this.setResult(1);
                        BaoLiaoReleaseActivity.this.finish();
                    }else{
                        Toast.makeText(BaoLiaoReleaseActivity.this, "匿名爆料提交成",
                                Toast.LENGTH_SHORT).show();
                        BaoLiaoReleaseActivity.this.setResult(1);
                        BaoLiaoReleaseActivity.this.finish();
                    }
                    break;
                case 11:
                    // The reply carries a parcelable list under "list" whose first element is the
                    // class list itself. This replaces the cached list, resets pos to the first
                    // class and gives the popup the new list.
                    revelationClass = (List<RevelationClass>) msg.getData().getParcelableArrayList("list").get(0);
                    pos = 0;
                    if (lv_group != null) {
                        lv_group.setAdapter(new GroupAdapter(BaoLiaoReleaseActivity.this,
                                revelationClass));
                    }
                    if (revelationClass.size() > 0) {
                        title_bar_center.setText(revelationClass.get(0)
                                .getClassName());
                    }

                    break;
                case -1:
                    progressDialog.dismiss();
                    Toast.makeText(BaoLiaoReleaseActivity.this, "爆料提交失败",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1000:
                    Toast.makeText(BaoLiaoReleaseActivity.this, "爆料文件上传成功",
                            Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    // The joined strings are cleared first, so a type with no files contributes an
                    // empty string.
                    img_url = "";
                    video_url = "";
                    audio_name = "";
                    if (imgList.size() > 0 && imgList != null) {
                        img_url = StringOper.addSplit(imgList);
                    }
                    if (videoList.size() > 0 && videoList != null) {
                        video_url = StringOper.addSplit(videoList);
                    }
                    if (audioList.size() > 0 && audioList != null) {
                        audio_name = StringOper.addSplit(audioList);
                    }
                    // Type codes are 1 for text only, 2 for images, 3 for video, 5 for audio and 4
                    // for any mix. For example, images plus audio first give 2, then the non-empty
                    // audio string turns it into 4; video alone gives 3.
                    if (!img_url.equalsIgnoreCase("")) {
                        BaoliaoType = 2;
                        if (!TextUtils.isEmpty(video_url)
                                || !TextUtils.isEmpty(audio_name)) {
                            BaoliaoType = 4;
                        }
                    } else if (!video_url.equalsIgnoreCase("")) {
                        BaoliaoType = 3;
                        if (!TextUtils.isEmpty(img_url)
                                || !TextUtils.isEmpty(audio_name)) {
                            BaoliaoType = 4;
                        }
                    } else if (!audio_name.equalsIgnoreCase("")) {
                        BaoliaoType = 5;
                        if (!TextUtils.isEmpty(video_url)
                                || !TextUtils.isEmpty(img_url)) {
                            BaoliaoType = 4;
                        }
                    } else {
                        BaoliaoType = 1;
                    }

                    // The insert receives the image and video strings; audio files only affect the
                    // type code. The encoded text, user ID and category at pos are the values
                    // stored by the submit that started this upload.
                    insert_Baoliao(BaoLiaoReleaseActivity.this, BaoLiaoAPI.API_BAOLIAO_INSERT_BAOLIAO_URL,
                            API.STID, RevelationContent, RevelationTitle,
                            UserPhone, String.valueOf(BaoliaoType),
                            img_url, video_url,
                            String.valueOf(((MyApplication) getApplication()).lontitude),
                            String.valueOf(((MyApplication) getApplication()).latitude),
                            API.sign, UserGUID, DateTool.getNowDate(),
                            revelationClass.get(pos).getID(), new Messenger(mHandler));
                    break;
            }

        }
    };

    /**
     * Maps the recorder's level to one of the seven volume images. Levels above 6 are shown as the
     * loudest image.
     */
    private Mp3Recorder.SoundAmplitudeListen onSoundAmplitudeListen = new Mp3Recorder.SoundAmplitudeListen() {

        @Override
        public void amplitude(int flag, int dev, int level) {
            if (level >= 6) {
                level = 6;
            }
            iv_yinliang.setBackgroundDrawable(progressImg[level]);
        }
    };

}
