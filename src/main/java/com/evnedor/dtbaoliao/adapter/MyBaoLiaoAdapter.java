/*
 * Binds BaoliaoModel records to list rows. Each row shows the author, dates, title, content,
 * counts, and audit and accept badges, plus a horizontal strip of media built from the record's
 * audio, picture and video URLs. getView builds that media list for each row and hands it to a
 * RecyclerView with MediaAdapter, or to a MyGallery with the inner ImageAdapter when the row
 * layout has no RecyclerView. Audio taps play through one MediaPlayer shared by all rows, tracked
 * by mposition, vposition and isPause; video and picture taps start other activities. Every media
 * tap also starts BaoLiaoHttpService with a detail request, and the delete button goes through
 * dialog, whose reply on mHandler makes the host fragment reload.
 */
package com.evnedor.dtbaoliao.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.api.API;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.model.BaoLiaoMedia;
import com.evnedor.base.model.Photos;
import com.evnedor.base.utils.CommentUtils;
import com.evnedor.base.utils.DateUtil;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.utils.StringOper;
import com.evnedor.base.utils.VideoUtils;
import com.evnedor.base.view.CircularImage;
import com.evnedor.base.view.ImageDecoration;
import com.evnedor.base.view.MyGallery;
import com.evnedor.dtbaoliao.R;
import com.evnedor.dtbaoliao.activity.MyBaoLiaoFragment;
import com.evnedor.dtbaoliao.api.BaoLiaoAPI;
import com.evnedor.dtbaoliao.model.BaoliaoModel;
import com.evnedor.dtbaoliao.service.BaoLiaoHttpService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MyBaoLiaoAdapter extends BaseAdapter
{
    /**
     * Used for inflating, resources, starting activities and services; the constructor requires it
     * to also be the MyBaoLiaoFragment stored in activity.
     */
    private Context context;
    
    /**
     * Backing rows; held by reference, so changes made by the caller show up on the next getView.
     */
    private List<BaoliaoModel> list;
    
    private String ID = "";
    
    /**
     * Passed only to ImageAdapter when a gallery row is bound.
     */
    private int screenwidth = 0;
    
    /**
     * Reassigned on every gallery-row bind, so it holds the adapter of the row bound most
     * recently.
     */
    private ImageAdapter picAdapter;
    
    /**
     * Target of the Messenger sent with every detail request; replies to those requests arrive
     * here.
     */
    private Handler handler = new Handler();
    
    /**
     * Same object as context, cast once so mHandler can call getData.
     */
    private MyBaoLiaoFragment activity;
    
    /**
     * One player for the whole list, not one per row; it is null before the first audio tap and
     * after a clip completes.
     */
    public MediaPlayer mediaPlayer;
    
    /**
     * True only after a tap paused the player; the next tap then resumes with start instead of
     * setting a new data source. Cleared when the player is replaced or completes.
     */
    private boolean isPause = false;
    
    /**
     * mposition is the media index last tapped and vposition the row last tapped; both start at 0.
     * Together they decide whether an audio tap continues the current player or replaces it.
     */
    private int mposition, vposition;
    
    /**
     * Receives the delete service's reply; what == 1 reloads the list through the fragment, and
     * every other what is ignored.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    activity.getData();
                    break;
            }
        }
    };
    
    public MyBaoLiaoAdapter(Context _context, List<BaoliaoModel> list,
            int screenwidth)
    {
        this.context = _context;
        this.list = list;
        this.screenwidth = screenwidth;
        // The context must itself be a MyBaoLiaoFragment, otherwise this cast throws
        // ClassCastException during construction.
        this.activity = (MyBaoLiaoFragment) context;
    }
    
    @Override
    public int getCount()
    {
        // Empty and non-empty lists both yield size(); a null list would throw
        // NullPointerException here.
        return list.isEmpty() == true ? 0 : list.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns null only for an empty list; an out-of-range position on a non-empty list throws
        // from List.get.
        return list.isEmpty() == true ? null : list.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(final int position, View converView, ViewGroup parent)
    {
        MyBaoLiaoHolder holder = null;
        // A recycled view without a holder tag is treated like a missing one and re-inflated, so
        // every view that reaches the else branch carries a MyBaoLiaoHolder.
        if (converView == null || converView.getTag() == null)
        {
            holder = new MyBaoLiaoHolder();
            converView = LayoutInflater.from(context).inflate(
                    R.layout.fragment_my_baoliao_item,
                    null);
            holder.my_baoliao_head = (CircularImage) converView
                    .findViewById(R.id.my_baoliao_head);
            holder.release_accept = (ImageView) converView
                    .findViewById(R.id.release_accept);
            holder.release_status = (ImageView) converView
                    .findViewById(R.id.release_status);
            holder.my_baoliao_name = (TextView) converView
                    .findViewById(R.id.my_baoliao_name);
            holder.my_baoliao_time = (TextView) converView
                    .findViewById(R.id.my_baoliao_time);
            holder.my_baoliao_content = (TextView) converView
                    .findViewById(R.id.my_baoliao_content);
            holder.baoliao_picture_count = (TextView) converView
                    .findViewById(R.id.baoliao_picture_count);
            holder.baoliao_voice_count = (TextView) converView
                    .findViewById(R.id.baoliao_voice_count);
            holder.baoliao_viedo_count = (TextView) converView
                    .findViewById(R.id.baoliao_viedo_count);
            holder.my_baoliao_release_time = (TextView) converView
                    .findViewById(R.id.my_baoliao_release_time);
            holder.my_baoliao_delete = (TextView) converView
                    .findViewById(R.id.my_baoliao_delete);
            holder.my_baoliao_videonum = (TextView) converView
                    .findViewById(R.id.baoliao_video_num);
            holder.baoliao_gallery = (MyGallery) converView
                    .findViewById(R.id.baoliao_gallery);
            
            holder.baoliao_comment_num = (TextView) converView
                    .findViewById(R.id.baoliao_comment_num);
            holder.release_calss_name = (TextView)converView
            		.findViewById(R.id.release_calss_name);
            holder.my_baoliao_title = (TextView)converView
            		.findViewById(R.id.my_baoliao_title);
            // The row layout may or may not contain medial_recyclerview. Whether this lookup is
            // null picks the path for the rest of getView: RecyclerView with MediaAdapter, or
            // MyGallery with ImageAdapter, and plain content versus class-prefixed content.
            holder.mRecyclerView = (RecyclerView) converView
                    .findViewById(R.id.medial_recyclerview);
            if (holder.mRecyclerView != null)
            {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                        context);
                linearLayoutManager
                        .setOrientation(LinearLayoutManager.HORIZONTAL);
                // Runs only when the view is first inflated, because reused views skip this block,
                // so item decorations do not pile up on recycled rows.
                holder.mRecyclerView.addItemDecoration(new ImageDecoration());
                holder.mRecyclerView.setLayoutManager(linearLayoutManager);
            }
            converView.setTag(holder);
        }
        else
        {
            holder = (MyBaoLiaoHolder) converView.getTag();
        }
        final BaoliaoModel model = list.get(position);
        ImgTool.getInstance().loadImgWithoutJudgeConner(model.getUserIcon(), holder.my_baoliao_head,
                R.drawable.user_head, R.drawable.user_head);
        try
        {
            // The nickname arrives URL-encoded and is decoded as UTF-8, then
            // CommentUtils.getUserName chooses the shown name from it and getUserName. If decoding
            // throws, the name view keeps its old text, which on a recycled row is the previous
            // item's name.
            String name = URLDecoder.decode(model.getUserNickName(),"utf-8");
            holder.my_baoliao_name.setText(CommentUtils.getUserName(name, model.getUserName()));
        }
        catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        }
        holder.my_baoliao_time
                .setText(DateUtil.formatDate(model.getCreateTime()));
        holder.my_baoliao_release_time.setText(DateUtil.formatDate(model
                .getCreateTime()));
        holder.my_baoliao_title.setText(model.getRevelationTitle());
        if(holder.mRecyclerView == null){
        	if(model.getClassName().equalsIgnoreCase("##")){
        		holder.my_baoliao_content.setText(model.getRevelationContent());
        	}else{
        		SpannableStringBuilder style=new SpannableStringBuilder(model.getClassName()+"　"+model.getRevelationContent());   
                ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.common_color));
                style.setSpan(redSpan,0,model.getClassName().length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
                holder.my_baoliao_content.setText(style);
        	}
        }else{
        	holder.my_baoliao_content.setText(model.getRevelationContent());
        }
        
        holder.release_calss_name.setText(model.getClassName());
        // Counts are strings compared to "0". A zero read or comment count sets the text to "0"
        // but leaves visibility unchanged, so a recycled row keeps whatever visibility the
        // previous item gave that view.
        if (!model.getReadNo().equalsIgnoreCase("0"))
        {
            holder.my_baoliao_videonum.setVisibility(View.VISIBLE);
            holder.my_baoliao_videonum.setText(model.getReadNo());
        }
        else
        {
            holder.my_baoliao_videonum.setText("0");
        }
        if (!model.getCommentCount().equalsIgnoreCase("0"))
        {
            holder.baoliao_comment_num.setVisibility(View.VISIBLE);
            holder.baoliao_comment_num.setText(model.getCommentCount());
        }
        else
        {
            holder.baoliao_comment_num.setText("0");
        }
        
        // The picture, audio and video badges are hidden outright for a zero count. For example,
        // picCount "3" shows "3图".
        if (!model.getPicCount().equalsIgnoreCase("0"))
        {
            holder.baoliao_picture_count.setVisibility(View.VISIBLE);
            holder.baoliao_picture_count.setText(model.getPicCount() + "图");
        }
        else
        {
            holder.baoliao_picture_count.setVisibility(View.GONE);
        }
        // The audio badge also needs a non-empty URL; the same test guards the audio entries
        // below, so the badge and the playable entries agree.
        if (!model.getAudioCount().equalsIgnoreCase("0")
                && !"".equals(model.getAudioUrl()))
        {
            holder.baoliao_voice_count.setVisibility(View.VISIBLE);
            holder.baoliao_voice_count.setText(model.getAudioCount() + "音频");
        }
        else
        {
            holder.baoliao_voice_count.setVisibility(View.GONE);
        }
        if (!model.getVideoCount().equalsIgnoreCase("0"))
        {
            holder.baoliao_viedo_count.setVisibility(View.VISIBLE);
            holder.baoliao_viedo_count.setText(model.getVideoCount() + "视频");
        }
        else
        {
            holder.baoliao_viedo_count.setVisibility(View.GONE);
        }
        // Built fresh on each bind and captured by the click listeners below. Entries are ordered
        // audio, then pictures, then videos, with type "3", "1" and "2"; the click handlers and
        // ImageAdapter branch on these codes.
        final List<BaoLiaoMedia> list_url = new ArrayList<BaoLiaoMedia>();
        list_url.clear();
        if (!model.getAudioCount().equalsIgnoreCase("0")
                && !"".equals(model.getAudioUrl()))
        {
            // A count of exactly "1" keeps the whole URL string as one entry. Any other non-zero
            // count splits on commas, so the number of entries follows the split, not the count;
            // audio "a,b" gives two entries.
            if (model.getAudioCount().equalsIgnoreCase("1"))
            {
                BaoLiaoMedia media1 = new BaoLiaoMedia();
                media1.setType("3");
                media1.setUrl(model.getAudioUrl());
                list_url.add(media1);
            }
            else
            {
                String[] url1 = model.getAudioUrl().split(",");
                for (int i = 0; i < url1.length; i++)
                {
                    BaoLiaoMedia media1 = new BaoLiaoMedia();
                    media1.setType("3");
                    media1.setUrl(url1[i]);
                    list_url.add(media1);
                }
            }
        }
        if (!model.getPicCount().equalsIgnoreCase("0"))
        {
            if (model.getPicCount().equalsIgnoreCase("1"))
            {
                
                BaoLiaoMedia media = new BaoLiaoMedia();
                media.setType("1");
                media.setUrl(model.getPicUrl());
                media.setImageurl(model.getPicUrl());
                list_url.add(media);
            }
            else
            {
                // Multiple picture URLs are split by StringOper.CutStringWithURL. Each picture
                // uses its URL both as url and as imageurl, and imageurl is what the thumbnail and
                // the picture viewer read.
                String[] values = StringOper.CutStringWithURL(model
                        .getPicUrl());
                for (String url : values)
                {
                    BaoLiaoMedia media = new BaoLiaoMedia();
                    media.setType("1");
                    media.setUrl(url);
                    media.setImageurl(url);
                    list_url.add(media);
                }
            }
        }
        if (!model.getVideoCount().equalsIgnoreCase("0"))
        {
            if (model.getVideoCount().equalsIgnoreCase("1"))
            {
                // A single video takes its whole getVideoImageUrl string as the cover shown in the
                // strip.
                BaoLiaoMedia media4 = new BaoLiaoMedia();
                media4.setType("2");
                media4.setUrl(model.getVideoUrl());
                media4.setImageurl(model.getVideoImageUrl());
                list_url.add(media4);
            }
            else
            {
                // Video URLs and cover URLs are paired by index. A video without a cover entry,
                // such as "b" in videos "a,b" with covers "c", gets an empty cover URL.
                String[] url1 = model.getVideoUrl().split(",");
                String[] url2 = model.getVideoImageUrl().split(",");
                
                for (int i = 0; i < url1.length; i++)
                {
                    BaoLiaoMedia media4 = new BaoLiaoMedia();
                    media4.setType("2");
                    media4.setUrl(url1[i]);
                    media4.setImageurl(i < url2.length ? url2[i] : "");
                    list_url.add(media4);
                }
            }
        }
        if (holder.mRecyclerView != null)
        {
            // A new MediaAdapter per bind; its listener closes over this row's position and
            // list_url, so taps on a reused view act on the currently bound item.
            MediaAdapter mMediaAdapter = new MediaAdapter(context, list_url);
            final MyBaoLiaoHolder holder1 = holder;
            mMediaAdapter.setOnItemClickLitener(new MediaAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, final int clickPosition)
                {
                    // Dispatch on the tapped entry's type: "3" plays audio in place, "2" opens a
                    // video activity, and anything else opens the picture viewer.
                    if(list_url.get(clickPosition).getType().equalsIgnoreCase("3"))
                    {
                        
                        final ImageView imgView = (ImageView) view.findViewById(R.id.baoliao_gallery_item_img);
                        AnimationDrawable animationDrawable = null;
                        // The icon switches to progress_voice before playback; the cast below
                        // requires that drawable to be an AnimationDrawable, or ClassCastException
                        // escapes this handler.
                        imgView.setImageDrawable(context.getResources().getDrawable(
                                R.drawable.progress_voice));
                        animationDrawable = (AnimationDrawable) imgView
                                .getDrawable();
                        try
                        {
                            // A single MediaPlayer serves every row. It is stopped and replaced
                            // when either the tapped media index differs from mposition or the
                            // row differs from vposition. Otherwise the same player is kept, and
                            // the isPlaying check below decides between pause and play.
                            if (mediaPlayer != null && (mposition != clickPosition || vposition != position))
                            {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = new MediaPlayer();
                                isPause = false;
                            }
                            if (mediaPlayer == null)
                            {
                                mediaPlayer = new MediaPlayer();
                            }
                            // Trace for repeated taps on one audio item: first tap, the player is
                            // null, so it is created, given the URL and prepared; second tap,
                            // isPlaying is true, so it pauses and sets isPause; third tap, isPause
                            // is true, so start resumes from the paused point.
                            if (!mediaPlayer.isPlaying())
                            {
                                if (!isPause)
                                {
                                    String url = list_url.get(clickPosition)
                                            .getUrl();
                                    mediaPlayer.setDataSource(url);
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp)
                                        {
                                            mp.start();
                                        }
                                    });
                                    // Preparation is asynchronous, so playback begins in
                                    // onPrepared rather than here, and the UI thread is not
                                    // blocked while the stream loads.
                                    mediaPlayer.prepareAsync();
                                }
                                else
                                {
                                    mediaPlayer.start();
                                }
                                animationDrawable.start();
                            }else{
                                imgView.setImageDrawable(context.getResources().getDrawable(
                                        R.drawable.baoliao_yuyin));
                                mediaPlayer.pause();
                                isPause = true;
                            }
                            // Sent on every audio tap, pauses included, with this row's ID and
                            // API.sign; the reply goes to handler.
                            get_BaoliaoDetail(context,BaoLiaoAPI.API_BAOLIAO_DETAIL_BAOLIAO_URL,
                                    list.get(position).getID(),API.sign,new Messenger(handler));
                        }
                        catch (Exception e)
                        {
                            Log.d("MyBaoLiaoAdapter xf", e.toString());
                        }
                        // Registered after the try on each tap. When the clip ends, the player is
                        // released and nulled and isPause cleared, so the next tap builds a new
                        // player and plays from the start.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp)
                            {
                                isPause = false;
                                mediaPlayer.release();
                                mediaPlayer = null;
                                imgView.setImageDrawable(context.getResources().getDrawable(
                                        R.drawable.baoliao_yuyin));
                            }
                        });
                        // Recorded so the next tap can tell whether the same media index was
                        // tapped again.
                        mposition = clickPosition;
                    }else if(list_url.get(clickPosition).getType().equalsIgnoreCase("2"))
                    {
                        get_BaoliaoDetail(context,BaoLiaoAPI.API_BAOLIAO_DETAIL_BAOLIAO_URL,
                                list.get(position).getID(),API.sign,new Messenger(handler));
                        Intent intent = new Intent();
                        // VideoUtils.chooeseVideo sets up the target of the intent; the tapped
                        // entry's URL is then added as "video_url".
                        VideoUtils.chooeseVideo(context, intent);
                        intent.putExtra("video_url",list_url.get(clickPosition).getUrl());
                        context.startActivity(intent);
                    }else{
                        ArrayList<Photos> arrs = new ArrayList<Photos>();
                        int current = 0;
                        // Only type "1" entries go to the viewer, so current is the tapped entry's
                        // index among pictures. For entries [audio, pic, pic] and a tap at 2,
                        // current is 1.
                        for (int i = 0; i < list_url.size(); i++)
                        {
                            if (list_url.get(i).getType().equalsIgnoreCase("1"))
                            {
                                if (i == clickPosition)
                                {
                                    current = arrs.size();
                                }
                                Photos p = new Photos();
                                p.setPicturePath(list_url.get(i)
                                        .getImageurl());
                                p.setPhotoTitle("");
                                p.setPhotoDescription("");
                                arrs.add(p);
                            }
                        }
                        get_BaoliaoDetail(context, BaoLiaoAPI.API_BAOLIAO_DETAIL_BAOLIAO_URL,
                                list.get(position).getID(),API.sign,new Messenger(handler));
                        Intent i = new Intent();
                        // The action string is the app's package name plus ".tuji", with the
                        // picture list under "tuji" and the start index under "current".
                        i.setAction(context.getPackageName() + ".tuji");
                        i.putParcelableArrayListExtra("tuji", arrs);
                        i.putExtra("current", current);
                        context.startActivity(i);
                        // mposition changes on picture and audio taps. vposition is updated after every
                        // tap on this row.
                        mposition = clickPosition;
                    }
                    vposition = position;
                }
            });
            holder.mRecyclerView.setAdapter(mMediaAdapter);
        }
        else
        {
            // Gallery path for layouts without the RecyclerView, showing the same list_url through
            // ImageAdapter.
            picAdapter = new ImageAdapter(context, list_url, screenwidth);
            holder.baoliao_gallery.setAdapter(picAdapter);
            final MyBaoLiaoHolder holder1 = holder;
            holder.baoliao_gallery
                    .setOnItemClickListener(new MyGallery.IOnItemClickListener() {
                        @Override
                        public void onItemClick(final int clickPosition)
                        {
                            if (list_url.get(clickPosition).getType()
                                    .equalsIgnoreCase("3"))
                            {
                                // The icon is found by gallery child index, so this relies on the
                                // gallery's child at clickPosition being the tapped entry.
                                final ImageView view = (ImageView) holder1.baoliao_gallery
                                        .getChildAt(clickPosition)
                                        .findViewById(R.id.baoliao_gallery_item_img);
                                AnimationDrawable animationDrawable = null;
                                view.setImageDrawable(context.getResources()
                                        .getDrawable(R.drawable.progress_voice));
                                animationDrawable = (AnimationDrawable) view
                                        .getDrawable();
                                try{
                                    // Player rules: replaced when the media index or the row
                                    // differs from the last tap.
                                    if (mediaPlayer != null && (mposition != clickPosition || vposition != position))
                                    {
                                        mediaPlayer.stop();
                                        mediaPlayer.release();
                                        mediaPlayer = new MediaPlayer();
                                        isPause = false;
                                    }
                                    if (mediaPlayer == null)
                                    {
                                        mediaPlayer = new MediaPlayer();
                                    }
                                    // Same play, pause and resume states as the RecyclerView path,
                                    // sharing the same mediaPlayer, isPause, mposition and
                                    // vposition.
                                    if (!mediaPlayer.isPlaying())
                                    {
                                        if (!isPause)
                                        {
                                            String url = list_url.get(clickPosition)
                                                    .getUrl();
                                            mediaPlayer.setDataSource(url);
                                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                @Override
                                                public void onPrepared(MediaPlayer mp)
                                                {
                                                    mp.start();
                                                }
                                            });
                                            mediaPlayer.prepareAsync();
                                        }
                                        else
                                        {
                                            mediaPlayer.start();
                                        }
                                        animationDrawable.start();
                                    }else{
                                        view.setImageDrawable(context.getResources().getDrawable(
                                                R.drawable.baoliao_yuyin));
                                        mediaPlayer.pause();
                                        isPause = true;
                                    }
                                    get_BaoliaoDetail(context,BaoLiaoAPI.API_BAOLIAO_DETAIL_BAOLIAO_URL,
                                            list.get(position).getID(),API.sign,new Messenger(handler));
                                }
                                catch (Exception e)
                                {
                                    Log.d("MyBaoLiaoAdapter xf", e.toString());
                                }
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp)
                                    {
                                        isPause = false;
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                        view.setImageDrawable(context.getResources().getDrawable(
                                                R.drawable.baoliao_yuyin));
                                    }
                                });
                                mposition = clickPosition;
                            }
                            else if (list_url.get(clickPosition).getType()
                                    .equalsIgnoreCase("2"))
                            {
                                // 视频
                                get_BaoliaoDetail(context,BaoLiaoAPI.API_BAOLIAO_DETAIL_BAOLIAO_URL,
                                        list.get(position).getID(),API.sign,new Messenger(handler));
                                Intent intent = new Intent();
                                VideoUtils.chooeseVideo(context, intent);
                                intent.putExtra("video_url", list_url.get(clickPosition)
                                        .getUrl());
                                context.startActivity(intent);
                            }
                            else
                            {
                                ArrayList<Photos> arrs = new ArrayList<Photos>();
                                int current = 0;
                                // Same picture-index mapping as the RecyclerView path: current
                                // counts only type "1" entries before the tapped one.
                                for (int i = 0; i < list_url.size(); i++)
                                {
                                    if (list_url.get(i).getType().equalsIgnoreCase("1"))
                                    {
                                        if (i == clickPosition)
                                        {
                                            current = arrs.size();
                                        }
                                        Photos p = new Photos();
                                        p.setPicturePath(list_url.get(i)
                                                .getImageurl());
                                        p.setPhotoTitle("");
                                        p.setPhotoDescription("");
                                        arrs.add(p);
                                    }
                                }
                                get_BaoliaoDetail(context,BaoLiaoAPI.API_BAOLIAO_DETAIL_BAOLIAO_URL,
                                        list.get(position).getID(),API.sign,new Messenger(handler));
                                Intent i = new Intent();
                                i.setAction(context.getPackageName() + ".tuji");
                                i.putParcelableArrayListExtra("tuji", arrs);
                                i.putExtra("current", current);
                                context.startActivity(i);
                                mposition = clickPosition;
                            }
                            vposition = position;
                        }
                    });
            Log.i("pic", position + "-" + model.getPicCount());
        }
        
        // The listener is replaced on each bind and captures this bind's model, so a recycled row
        // deletes the item it currently shows.
        holder.my_baoliao_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog(model);
            }
        });
        // An audit status of "0" shows the unpassed image; every other value, including empty,
        // shows the passed image.
        if (model.getAuditStatus().equalsIgnoreCase("0"))
        {
            holder.release_status
                    .setImageResource(R.drawable.dt_standard_baoliao_mybaoliaolist_unpassedimg);
        }
        else
        {
            holder.release_status
                    .setImageResource(R.drawable.dt_standard_baoliao_mybaoliaolist_passedimg);
        }
        // Only "False", in any letter case, hides the accept badge; every other value shows it
        // with the accept image.
        if (model.getIsAccept().equalsIgnoreCase("False"))
        {
            holder.release_accept.setVisibility(View.GONE);
            holder.release_accept
                    .setImageResource(R.drawable.dt_standard_baoliao_mybaoliaolist_unaccept);
        }
        else
        {
            holder.release_accept.setVisibility(View.VISIBLE);
            holder.release_accept
                    .setImageResource(R.drawable.dt_standard_baoliao_mybaoliaolist_accept);
        }
        
        return converView;
    }
    
    /**
     * Asks before deleting. Confirming sends the delete request with a Messenger for mHandler, whose what ==
     * 1 reply reloads the list. Cancelling only dismisses the dialog.
     */
    protected void dialog(final BaoliaoModel model)
    {
        Dialog alertDialog = new AlertDialog.Builder(context).setMessage("您确定删除该条爆料吗？")
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // The request carries the delete api key, a Messenger for mHandler under
                        // the delete message key, the delete URL, the item ID and API.sign.
                        Intent localIntent = new Intent(context,
                                BaoLiaoHttpService.class);
                        localIntent.putExtra("api", BaoLiaoAPI.BAOLIAO_DEL_BAOLIAO__API);
                        localIntent.putExtra(
                                BaoLiaoAPI.BAOLIAO_DEL_BAOLIAO_MESSAGE,
                                new Messenger(mHandler));
                        localIntent.putExtra("url",
                                BaoLiaoAPI.API_BAOLIAO_DEL_BAOLIAO_URL);
                        localIntent.putExtra("ID", model.getID());
                        localIntent.putExtra("Sign", API.sign);
                        context.startService(localIntent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).create();
        
        alertDialog.show();
    }
    
    /**
     * Adapter behind MyGallery. Each entry loads its imageurl as a thumbnail, video entries show a
     * flag overlay, and audio entries show the voice icon.
     */
    class ImageAdapter extends BaseAdapter
    {
        private Context context;
        
        private List<BaoLiaoMedia> list;
        
        private int width = 0;
        
        /**
         * Takes a raw List, stored unchecked as List<BaoLiaoMedia>; getView assumes every element
         * is a BaoLiaoMedia.
         */
        public ImageAdapter(Context c, List list, int width)
        {
            this.context = c;
            this.list = list;
            this.width = width;
        }
        
        @Override
        public int getCount()
        {
            // Guards against a null list; the outer adapter always passes a non-null list.
            return list != null ? list.size() : 0;
        }
        
        @Override
        public Object getItem(int position)
        {
            return list != null ? list.get(position) : null;
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View converView, ViewGroup parent)
        {
            MyBaoLiaoHolder holder = null;
            if (converView == null || converView.getTag() == null)
            {
                holder = new MyBaoLiaoHolder();
                converView = LayoutInflater.from(context).inflate(
                        R.layout.baoliao_gallery_item,
                        null);
                holder.baoliao_gallery_item_img = (ImageView) converView
                        .findViewById(R.id.baoliao_gallery_item_img);
                holder.baoliao_gallery_item_flag = (ImageView) converView
                        .findViewById(R.id.baoliao_gallery_item_flag);
                converView.setTag(holder);
            }
            else
            {
                holder = (MyBaoLiaoHolder) converView.getTag();
            }
            
            // The thumbnail is requested for every entry; for audio it is the entry's imageurl,
            // which the audio builder never sets.
            LoadImageTool.loadimage(list.get(position).getImageurl(),
                    holder.baoliao_gallery_item_img);
            // The flag is only ever made visible here, never hidden again, so a recycled view
            // keeps the flag it had for an earlier video entry.
            if (list.get(position).getType().equalsIgnoreCase("2"))
            {
                holder.baoliao_gallery_item_flag.setVisibility(View.VISIBLE);
            }
            // For audio, the voice drawable is set after the load call, so the voice icon is what
            // the entry shows when binding completes.
            if (list.get(position).getType().equalsIgnoreCase("3"))
            {
                holder.baoliao_gallery_item_img.setImageDrawable(context
                        .getResources()
                        .getDrawable(R.drawable.baoliao_yuyin));
            }
            return converView;
        }
    }
    
    /**
     * Starts BaoLiaoHttpService. The Messenger is stored under the detail key, and
     * the service's reply goes to it.
     */
    public void get_BaoliaoDetail(Context paramContext, String url, String ID, String Sign,Messenger paramMessenger)
    {
        // Called from every media tap in both paths, with this adapter's handler wrapped in the
        // Messenger.
        Intent intent = new Intent(paramContext, BaoLiaoHttpService.class);
        intent.putExtra("api", BaoLiaoAPI.BAOLIAO_DETAIL_BAOLIAO__API);
        intent.putExtra(BaoLiaoAPI.BAOLIAO_DETAIL_BAOLIAO_MESSAGE, paramMessenger);
        intent.putExtra("url", url);
        intent.putExtra("ID", ID);
        intent.putExtra("Sign", Sign);
        paramContext.startService(intent);
    }
}
