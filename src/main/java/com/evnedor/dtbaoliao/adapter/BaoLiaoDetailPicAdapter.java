/*
 * Lists media entries as images the width of the screen, loaded with Glide, with a flag icon on
 * video entries and a play button on audio entries whose url is not empty. All rows share one
 * MediaPlayer. Tapping an audio row starts, pauses or resumes it, and tapping another audio row
 * stops and releases the current player before starting a new one. mposition and isPause record
 * which row owns the player and whether it is paused, and completion releases the player and
 * clears it.
 */
package com.evnedor.dtbaoliao.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnedor.base.model.BaoLiaoMedia;
import com.evnedor.dtbaoliao.R;

import java.util.List;

public class BaoLiaoDetailPicAdapter extends BaseAdapter {

	private Context context = null;
	private List<BaoLiaoMedia> list = null;

	public MediaPlayer mediaPlayer;
	/**
	 * Index of the audio row that last used the shared player.
	 */
	private int mposition;
	/**
	 * True while the current player is paused, so the next tap resumes instead of setting a new
	 * data source.
	 */
	private boolean isPause = false;

	public BaoLiaoDetailPicAdapter(Context _context, List<BaoLiaoMedia> list) {
		super();
		this.context = _context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Requires a non-null list; an empty one gives zero rows.
		return list.isEmpty() ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.isEmpty() ? null : list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int arg0, View converView, ViewGroup arg2) {
		final BaoLiaoDetailPicHolder holder;
		// A recycled view is reused only if it carries a holder tag; otherwise a new row is
		// inflated with no parent.
		if (converView != null && converView.getTag() != null) {
			holder = (BaoLiaoDetailPicHolder) converView.getTag();
		} else {
			holder = new BaoLiaoDetailPicHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.baoliao_detail_img_item, null);
			holder.baoliao_detail_item_img = (ImageView) converView
					.findViewById(R.id.baoliao_detail_item_img);
			holder.baoliao_detail_item_img_flag = (ImageView) converView
					.findViewById(R.id.baoliao_detail_item_img_flag);
			holder.iv_audio = ((ImageView) converView
					.findViewById(R.id.iv_audio));
			converView.setTag(holder);
		}
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		int mScreenWidth = wm.getDefaultDisplay().getWidth();
		
		android.view.ViewGroup.LayoutParams lp = holder.baoliao_detail_item_img
				.getLayoutParams();

		lp.width = mScreenWidth;
		// WRAP_CONTENT lets the height follow the loaded image.
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		holder.baoliao_detail_item_img.setLayoutParams(lp);
		holder.baoliao_detail_item_img.setMaxWidth(mScreenWidth);
		// Audio rows are capped at 60px high, and all others at five screen widths, for example
		// 5400px on a 1080px screen.
		if (list.get(arg0).getType().equalsIgnoreCase("audio")) {
			holder.baoliao_detail_item_img.setMaxHeight(60);
		} else {
			holder.baoliao_detail_item_img.setMaxHeight(5 * mScreenWidth);
		}

		if (list.get(arg0).getType().equalsIgnoreCase("video")) {
			holder.baoliao_detail_item_img_flag.setVisibility(View.VISIBLE);
		} else {
			holder.baoliao_detail_item_img_flag.setVisibility(View.GONE);
		}

		// The play button needs both the audio type and a url that is not the empty string.
		if (list.get(arg0).getType().equalsIgnoreCase("audio")
				&& !"".equals(list.get(arg0).getUrl())) {
			holder.iv_audio.setVisibility(View.VISIBLE);
			holder.iv_audio.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.baoliao_yuyin));
			holder.iv_audio.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cast below only works because this drawable is an AnimationDrawable
					// resource.
					holder.iv_audio.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.progress_voice));
					final AnimationDrawable animationDrawable = (AnimationDrawable) holder.iv_audio
							.getDrawable();
					try {
						// A tap on a different audio row stops and releases the old player and
						// starts fresh, so that row's paused state is dropped.
						if (mediaPlayer != null && mposition != arg0) {
							mediaPlayer.stop();
							mediaPlayer.release();
							mediaPlayer = new MediaPlayer();
							isPause = false;
						}

						// A null player here means a first tap, or a tap after playback completed
						// and cleared the player.
						if (mediaPlayer == null) {
							mediaPlayer = new MediaPlayer();
						}
						// mposition holds the audio row tapped last.
						mposition = arg0;
						// When idle, a first play sets the url and prepares asynchronously, and
						// the animation and playback start in onPrepared; a paused player resumes
						// at once.
						if (!mediaPlayer.isPlaying()) {
							if (!isPause) {
								mediaPlayer.setDataSource(
										list.get(arg0).getUrl());
								mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer mp) {
										animationDrawable.start();
										mp.start();
									}
								});
								mediaPlayer.prepareAsync();
							} else {
								animationDrawable.start();
								mediaPlayer.start();
							}
						} else {
							// Reaching here means this row's player is playing, so the tap pauses
							// it and restores the static icon.
							holder.iv_audio.setImageDrawable(context
									.getResources().getDrawable(
											R.drawable.baoliao_yuyin));
							mediaPlayer.pause();
							isPause = true;
						}
					} catch (Exception e) {
						animationDrawable.stop();
						holder.iv_audio.setImageDrawable(context
								.getResources().getDrawable(
										R.drawable.baoliao_yuyin));
					}

					// The completion listener is set again after every tap on whatever player is
					// current at that moment.
					mediaPlayer
							.setOnCompletionListener(new OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									mediaPlayer.release();
									// a released player cannot be reused, so the next tap starts afresh
									mediaPlayer = null;
									isPause = false;
									holder.iv_audio.setImageDrawable(context
											.getResources().getDrawable(
													R.drawable.baoliao_yuyin));
								}
							});
				}
			});

		} else {
			holder.iv_audio.setVisibility(View.GONE);
		}
		// Every entry, audio included, shows its image url, with the same drawable used both while
		// loading and on error.
		Glide.with(context)
				.load(list.get(arg0).getImageurl())
				.error(R.drawable.dt_standard_index_news_bg)
				.placeholder(R.drawable.dt_standard_index_news_bg)
				.into(holder.baoliao_detail_item_img);

		return converView;
	}
}
