/*
 * Drives a home-screen app widget that shows the connected audio source and current track, and
 * turns widget button taps into local playback calls or device commands. Each redraw starts from
 * buildRemoteViews, which puts the three-button layout inside the base layout and wires the
 * launcher, source-switch and track-control PendingIntents. updateWidgetWithPlayer then sets
 * visibility, texts and thumbnail for the current source and pushes the result to every placed
 * instance. onReceive handles the NEXT_SONG, PRE_SONG and PLAY_PAUSE_SONG broadcasts against the
 * shared AudioPlayManager singleton, and, unless an unsupported track stops it early, finishes
 * with a full refresh or the close layout. Static fields such as currentSource, widgetContext and
 * the cached gradient bitmap carry state between these calls.
 */
package com.samsung.samsungband.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.samsung.samsungband.R;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.artwork.GradientRenderer;
import com.samsung.samsungband.artwork.ServiceTheme;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.WelcomeActivity;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.log.ConsoleLogger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives system widget broadcasts and the broadcasts its own buttons send; the drawing helpers
 * are static, so they can be called without a provider instance.
 */
public class SamsungbandWidget extends AppWidgetProvider {
	/**
	 * Shared playback singleton; onReceive, onEnabled and onUpdate check it for null before a full
	 * refresh and otherwise fall back to the close layout.
	 */
	static AudioPlayManager player = AudioPlayManager.getInstance();
	private AudioListManager sourceManager = AudioListManager.getInstance();

	final static String logTag = SamsungbandWidget.class.getSimpleName();
	/**
	 * Always prints two fraction digits and may drop a zero integer part, so 101.5 becomes
	 * "101.50" and 0.5 becomes ".50".
	 */
	private final static DecimalFormat frequencyFormat = new DecimalFormat("#.00");
	/**
	 * Overwritten from InitApplication.getConnectedSource() at the start of updateWidgetWithPlayer
	 * and onReceive; the many equals calls on it require that value to be non-null.
	 */
	private static String currentSource;
	private static ArrayList sourceTypes;
	/**
	 * Set by updateWidgetWithPlayer, onUpdate and setNavButtonDim; getStatusText reads it for
	 * every source branch, so it must be assigned before getStatusText runs.
	 */
	private static Context widgetContext = null;
	static Bitmap thumbnailBitmap = null;
	/**
	 * Gradient cached across calls: setDefaultThumbnail only builds it when it is null or
	 * recycled, so the theme of the first source drawn is reused for later sources.
	 */
	static Bitmap pickBackgroundBitmap = null;

	private static DisplayImageOptions imageOptions;

	static {
		// Memory and disk caching let repeated loadThumbnail calls for the same track URI be
		// served without reloading the image.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
		imageOptions = builder.build();
	}

	/**
	 * With the display wheel the raw tuner value gets "KHz" appended, e.g. 531 gives "531KHz";
	 * otherwise it is divided by 100 and formatted, e.g. 10150 gives "101.50MHz".
	 */
	private static String formatFrequency(RemoteViews views) {
		String frequencyStr = "";

		if (InitApplication.getDisplayWheel()) {
			frequencyStr = String.valueOf(InitApplication.getTunerFreq())
					+ "KHz";
		} else {
			frequencyStr = String.valueOf(frequencyFormat
					.format(InitApplication.getTunerFreq() / 100.0f))
					+ "MHz";
		}

		return frequencyStr;
	}

	/**
	 * Picks the idle text shown when no track is playing: a missing-media message per source,
	 * "ready" for TV SoundConnect, and null for sources not listed here, such as "Tuner", "HDMI"
	 * or "D.in".
	 */
	private static String getStatusText(String sourceType) {
		String text = null;
		AudioListManager audioListManager = AudioListManager.getInstance();
		// A no-file type of 1 overrides the source and reads the string through the application
		// context rather than widgetContext.
		if (audioListManager.getNoFileType() == 1){
			text = AppContext.getContext().getResources()
					.getString(R.string.no_file);
		}
		else{
		// USB, USB1 and USB2 share one message, as do AUX, AUX1 and AUX2.
		if (sourceType.equals("Mobile"))
		{
			text = widgetContext.getResources().getString(R.string.no_file);
		} else if (sourceType.equals("USB")) {
			text = widgetContext.getResources().getString(R.string.no_usb);
		} else if (sourceType.equals("USB1")) {
			text = widgetContext.getResources().getString(R.string.no_usb);
		} else if (sourceType.equals("USB2")) {
			text = widgetContext.getResources().getString(R.string.no_usb);
		} else if (sourceType.equals("CD")) {
			text = widgetContext.getResources().getString(R.string.no_disc);
		} else if (sourceType.equals("AUX")) {
			text = widgetContext.getResources().getString(R.string.none_found);
		} else if (sourceType.equals("AUX1")) {
			text = widgetContext.getResources().getString(R.string.none_found);
		} else if (sourceType.equals("AUX2")) {
			text = widgetContext.getResources().getString(R.string.none_found);
		} else if (sourceType.equals("TV SoundConnect")) {
			text = widgetContext.getResources().getString(R.string.ready);
		}
		}
		return text;
	}
	
	/**
	 * Each of the three controls has an active view and a dimmed twin, and exactly one of each
	 * pair is made visible; the same RemoteViews is returned so callers can reassign it.
	 */
	private static RemoteViews setButtonsVisibility(boolean isShow, RemoteViews views){
		ConsoleLogger.debug(logTag, "setBtnVisibility enable="+isShow);
		if (isShow) {
			views.setViewVisibility(R.id.widget_play_pause_btn, View.VISIBLE);
			// btn can click now
			views.setViewVisibility(R.id.widget_play_pause_btn_dim,
					View.GONE);
			views.setViewVisibility(R.id.widget_pre_btn, View.VISIBLE);
			views.setViewVisibility(R.id.widget_pre_btn_dim,
					View.GONE);
			views.setViewVisibility(R.id.widget_next_btn, View.VISIBLE);
			views.setViewVisibility(R.id.widget_next_btn_dim,
					View.GONE);
		} else {
			// show the dimmed buttons instead of the active ones
			views.setViewVisibility(R.id.widget_play_pause_btn, View.GONE);
			views.setViewVisibility(R.id.widget_play_pause_btn_dim,
					View.VISIBLE);
			views.setViewVisibility(R.id.widget_pre_btn,
					View.GONE);
			views.setViewVisibility(R.id.widget_pre_btn_dim,
					View.VISIBLE);
			views.setViewVisibility(R.id.widget_next_btn,
					View.GONE);
			views.setViewVisibility(R.id.widget_next_btn_dim,
					View.VISIBLE);
		}
		return views;
	}

	/**
	 * Full redraw entry point used after each handled broadcast and by the lifecycle callbacks.
	 */
	public static void updateWidget(Context context, AudioPlayManager player) {
		updateWidgetWithPlayer(context, player, true);
	}

	public static void updateWidgetWithPlayer(Context context,
			AudioPlayManager player, boolean flag) {

		// Returns before building any views when no instance of this provider is placed.
		if (SamsungbandWidget.hasWidgets(context) == false) {
			return;
		}

		currentSource = InitApplication.getConnectedSource();

		// if current source is Music on Phone, change name
		String speakerName = currentSource.equals("Mobile") ? context
				.getResources().getString(R.string.songs_on_phone)
				: currentSource;

		// Setting both nav buttons active here undoes any dim that setNavButtonDim applied just
		// before onReceive's final refresh.
		RemoteViews views = buildRemoteViews(context);
		views.setViewVisibility(R.id.widget_pre_btn, View.VISIBLE);
		views.setViewVisibility(R.id.widget_pre_btn_dim, View.GONE);
		views.setViewVisibility(R.id.widget_next_btn, View.VISIBLE);
		views.setViewVisibility(R.id.widget_next_btn_dim, View.GONE);

		// AUX, HDMI and D.in hide both the controls and the song line; TV SoundConnect keeps only
		// the song line; Tuner shows prev/next with play/pause gone; other sources show
		// everything.
		if (currentSource.equals("AUX") || currentSource.equals("AUX1")
				|| currentSource.equals("AUX2") || currentSource.equals("HDMI")
				|| currentSource.equals("D.in")) {
			views.setViewVisibility(R.id.widget_button_parent_layout,
					View.INVISIBLE);
			views.setViewVisibility(R.id.widget_song_name_text, View.INVISIBLE);
		} else if (currentSource.equals("TV SoundConnect")) {
			views.setViewVisibility(R.id.widget_button_parent_layout,
					View.INVISIBLE);
			views.setViewVisibility(R.id.widget_song_name_text, View.VISIBLE);
		} else if (currentSource.equals("Tuner")) {
			views.setViewVisibility(R.id.widget_button_parent_layout,
					View.VISIBLE);
			views.setViewVisibility(R.id.widget_song_name_text, View.VISIBLE);
			views.setViewVisibility(R.id.widget_play_pause_btn, View.GONE);
		} else {
			views.setViewVisibility(R.id.widget_button_parent_layout,
					View.VISIBLE);
			views.setViewVisibility(R.id.widget_song_name_text, View.VISIBLE);
		}
		views.setTextViewText(R.id.widget_speaker_name_text, speakerName);
		views.setViewVisibility(R.id.widget_close_layout, View.GONE);
		views.setViewVisibility(R.id.widget_content_layout, View.VISIBLE);

		// With a current track, the song line shows "artist - title"; without one, the else branch
		// below shows an idle status instead.
		if (InitApplication.getConnectedSource() != null && player.getCurrentAudio() != null) {
			String songTitle = player.getCurrentAudio().getName();
			String artist = player.getCurrentAudio().getCategory();
			// An empty artist becomes "<" + unknown + ">" on Mobile and is dropped elsewhere, so a
			// USB track titled "Song" with no artist shows just "Song", and a Mobile one shows
			// "<unknown> - Song".
			String songTitleStr = artist;
			if (artist == null || artist.length() < 1) {
				if (currentSource.equals("Mobile")) {
					songTitleStr = "<" + context.getString(R.string.unknown)
							+ ">";
				} else {
					songTitleStr = "";
				}
			}
			if (songTitle == null || songTitle.length() < 1) {
				songTitle = "<" + context.getString(R.string.unknown) + ">";
			}
			if (!songTitleStr.isEmpty()) {
				songTitleStr += " - " + songTitle;
				views.setTextViewText(R.id.widget_song_name_text, songTitleStr);
			} else {
				views.setTextViewText(R.id.widget_song_name_text, songTitle);
			}

			// Status 1 shows the pause icon; 2 and any other value show the play icon.
			switch (player.getPlayStatus()) {
			case 1: // playing
				views.setImageViewResource(R.id.widget_play_pause_btn,
						R.drawable.btn_widget_pause_selector);
				break;
			case 2: // paused
				views.setImageViewResource(R.id.widget_play_pause_btn,
						R.drawable.btn_widget_play_selector);
				break;
			default:
				views.setImageViewResource(R.id.widget_play_pause_btn,
						R.drawable.btn_widget_play_selector);
				break;
			}

			// Only a Mobile source with a non-empty URI loads artwork; that branch does not push
			// here and hands the views to RemoteViewsImageListener, while every other path sets
			// the default thumbnail and pushes at once.
			String thumbNailUrl = null;
			if (player.getCurrentAudio().getUri() != null) {
				thumbNailUrl = player.getCurrentAudio().getUri().toString();
			}
			ConsoleLogger.debug(logTag, "thumbNailUrl:" + thumbNailUrl);
			if ((thumbNailUrl != null) && (thumbNailUrl.length() >= 1)) {
				ConsoleLogger.debug(logTag, "mCrtSourceType:" + currentSource);
				if (currentSource.equals("Mobile")) {
					// load local mobile image
					SamsungbandWidget.loadThumbnail(context, views, thumbNailUrl, currentSource);
				} else {
					// load static description image
					setDefaultThumbnail(context, views, currentSource);
					SamsungbandWidget.pushWidgetUpdate(context, views);
				}
			} else {
				setDefaultThumbnail(context, views, currentSource);
				SamsungbandWidget.pushWidgetUpdate(context, views);
			}
		} else {
			// No track: Tuner keeps prev/next with play/pause gone, the non-media sources hide the
			// controls, and all other sources show the dimmed button set.
			if (currentSource.equals("Tuner")) {
				views.setViewVisibility(R.id.widget_button_parent_layout,
						View.VISIBLE);
				views.setViewVisibility(R.id.widget_play_pause_btn, View.GONE);
			}else if(currentSource.equals("TV SoundConnect") || currentSource.equals("AUX")
					|| currentSource.equals("AUX1") || currentSource.equals("AUX2")
					|| currentSource.equals("D.in") || currentSource.equals("HDMI")){
				views.setViewVisibility(R.id.widget_button_parent_layout,
						View.INVISIBLE);
			}else{
				views.setViewVisibility(R.id.widget_button_parent_layout,
						View.VISIBLE);
				views = setButtonsVisibility(false, views);
			}
			// load static description image
			setDefaultThumbnail(context, views, currentSource);
			// Must be assigned before getStatusText below, which reads widgetContext.
			widgetContext = context;
			String statusStr = "";
			// Tuner shows the formatted frequency; TV SoundConnect on device type 1 prefers the
			// source name and falls back to getStatusText when that is null or empty.
			if (currentSource.equals("Tuner")) {
				statusStr = formatFrequency(views);
			} else if (currentSource.equals("TV SoundConnect")
					&& InitApplication.getDeviceType() == 1) {
				statusStr = InitApplication.getSourceName();
				if (statusStr == null || statusStr.isEmpty()) {
					statusStr = getStatusText(currentSource);
				}
			} else {
				statusStr = getStatusText(currentSource);
			}
			views.setTextViewText(R.id.widget_song_name_text, statusStr);
			SamsungbandWidget.pushWidgetUpdate(context, views);
		}
	}

	/**
	 * Uses createBaseViews rather than buildRemoteViews, so this full update replaces the views
	 * with only the launcher click on the root and no track or source-switch broadcasts.
	 */
	public static void showCloseLayout(Context context) {
		if (SamsungbandWidget.hasWidgets(context) == false) {
			return;
		}
		RemoteViews views = createBaseViews(context);
		views.setViewVisibility(R.id.widget_close_layout, View.VISIBLE);
		// Close layout shown and content hidden, the reverse of what updateWidgetWithPlayer sets.
		views.setViewVisibility(R.id.widget_content_layout, View.GONE);

		final ComponentName samsungbandWidget = new ComponentName(context,
				SamsungbandWidget.class);

		final AppWidgetManager awm = AppWidgetManager.getInstance(context);
		awm.updateAppWidget(awm.getAppWidgetIds(samsungbandWidget), views);
	}
	
	/**
	 * Shows a loading line with the default thumbnail and the same per-source visibility rules as
	 * the no-track branch of updateWidgetWithPlayer; unlike it, this does not check hasWidgets
	 * first.
	 */
	public static void showLoadingState(Context context, String sourceType){
		RemoteViews views = buildRemoteViews(context);
		views.setTextViewText(R.id.widget_song_name_text, context.getResources().getString(R.string.loading));
		setDefaultThumbnail(context, views, sourceType);//set default thumbnail
		views.setTextViewText(R.id.widget_speaker_name_text, sourceType.equals("Mobile")?context.getResources().getString(R.string.songs_on_phone):sourceType);
		if (sourceType.equals("Tuner")) {
			views.setViewVisibility(R.id.widget_button_parent_layout,
					View.VISIBLE);
			views.setViewVisibility(R.id.widget_play_pause_btn, View.GONE);
			views.setViewVisibility(R.id.widget_song_name_text, View.VISIBLE);
		}else if(sourceType.equals("TV SoundConnect")){
			views.setViewVisibility(R.id.widget_button_parent_layout,
					View.INVISIBLE);
			views.setViewVisibility(R.id.widget_song_name_text, View.VISIBLE);
		}else if(sourceType.equals("AUX") || sourceType.equals("AUX1") || sourceType.equals("AUX2")
					|| sourceType.equals("D.in") || sourceType.equals("HDMI")){
				views.setViewVisibility(R.id.widget_button_parent_layout,
						View.INVISIBLE);
				views.setViewVisibility(R.id.widget_song_name_text, View.INVISIBLE);
			}else{
				views.setViewVisibility(R.id.widget_button_parent_layout,
						View.VISIBLE);
				views.setViewVisibility(R.id.widget_song_name_text, View.VISIBLE);
				views = setButtonsVisibility(false, views);
			}
		// When com.samsung.a.a.a.c() returns false, the source buttons get an activity
		// PendingIntent over an empty Intent in place of the PRE_SOURCE and NEXT_SOURCE broadcasts
		// set by buildRemoteViews; when it returns true, their click handlers are set to null.
		if(!com.samsung.a.a.a.c()){
		//disable channel switch button
		Intent intentleft = new Intent();  
		PendingIntent pendingItentleft = PendingIntent.getActivity(context, 0, intentleft, 0);
		views.setOnClickPendingIntent(R.id.widget_left_btn, pendingItentleft);  
		views.setOnClickPendingIntent(R.id.widget_left_btn_layout, pendingItentleft);  
		Intent intentRight = new Intent();  
		PendingIntent pendingItentRight = PendingIntent.getActivity(context, 0, intentRight, 0);
		views.setOnClickPendingIntent(R.id.widget_right_btn, pendingItentRight);  
		views.setOnClickPendingIntent(R.id.widget_right_btn_layout, pendingItentRight);
		}else{
			views.setOnClickPendingIntent(R.id.widget_left_btn, null);
			views.setOnClickPendingIntent(R.id.widget_left_btn_layout,null);
			views.setOnClickPendingIntent(R.id.widget_right_btn,null);
			views.setOnClickPendingIntent(R.id.widget_right_btn_layout,null);
		}
		
		final ComponentName samsungbandWidget = new ComponentName(context,
				SamsungbandWidget.class);
		final AppWidgetManager awm = AppWidgetManager.getInstance(context);
		awm.updateAppWidget(awm.getAppWidgetIds(samsungbandWidget), views);
	}

	/**
	 * RemoteViews has no real ImageView, so a NonViewAware target sized to the square wheel
	 * dimension with CROP scaling is used, and the loaded bitmap is delivered to
	 * RemoteViewsImageListener with these views, context and source.
	 */
	private static void loadThumbnail(Context context, RemoteViews views,
			String uri, String sourceType) {
		int imageWidth = context.getResources().getDimensionPixelSize(
				R.dimen.image_widget_wheel_size);
		int imageHeight = context.getResources().getDimensionPixelSize(
				R.dimen.image_widget_wheel_size);
		ImageSize mImageSize = new ImageSize(imageWidth, imageHeight);
		NonViewAware mImageLoadOption = new NonViewAware(mImageSize, ViewScaleType.CROP);
		
		ImageLoader.getInstance().displayImage(uri/* thumbNailUrl */, mImageLoadOption, imageOptions, 
				new RemoteViewsImageListener(views, context, sourceType));
	}
	
	/**
	 * Sends only this dim change to every widget as a partial update, so texts, buttons and click
	 * handlers stay.
	 * isNext 1 dims next, any other value dims previous. Unless onReceive ends in showCloseLayout,
	 * the refresh at its end runs updateWidgetWithPlayer, which sets both nav buttons back to
	 * active, so the dim lasts only until that refresh.
	 */
	private void setNavButtonDim(boolean isDim, int isNext){
		// Uses the application context and stores it in the shared widgetContext that
		// getStatusText reads later.
		widgetContext = AppContext.getContext();
		RemoteViews views = new RemoteViews(widgetContext.getPackageName(),
				R.layout.widget_layout);
		
		if(isNext == 1){
			views.setViewVisibility(R.id.widget_next_btn, View.GONE);
			views.setViewVisibility(R.id.widget_next_btn_dim, View.VISIBLE);
		}else{
			views.setViewVisibility(R.id.widget_pre_btn, View.GONE);
			views.setViewVisibility(R.id.widget_pre_btn_dim, View.VISIBLE);
		}
		final ComponentName samsungbandWidget = new ComponentName(
				widgetContext, SamsungbandWidget.class);
		AppWidgetManager awm = AppWidgetManager.getInstance(widgetContext);
		// A partial update merges this visibility change into the current views instead of
		// replacing them.
		awm.partiallyUpdateAppWidget(awm.getAppWidgetIds(samsungbandWidget), views);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// super.onReceive dispatches the standard widget actions to onUpdate, onEnabled, onDeleted
		// and onDisabled, so for those actions the refresh at the end of this method runs in
		// addition.
		super.onReceive(context, intent);

		String action = intent.getAction();
		// Source is read once here; each branch below acts on this value.
		currentSource = InitApplication.getConnectedSource();
		
		RemoteViews views = buildRemoteViews(context);
		if(currentSource.equals("Tuner")){
			views.setViewVisibility(R.id.widget_play_pause_btn, View.GONE);
		}

		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)
				|| AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)
				|| AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)
				|| AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
			// system widget actions only need the refresh below

		} else if ("com.samsung.samsungband.NEXT_SONG".equals(action)) {
			// disable next btn at once after clicking once
			setNavButtonDim(false, 1);
			
			// Tuner steps the frequency up, Mobile advances the local playlist, and USB/CD play
			// locally only in selected-song mode with a non-empty list for this source, otherwise
			// sending F_SKIP to the device; other sources do nothing beyond the dim.
			if (currentSource.equals("Tuner")) {
				SendCommandManager.send(CommandType.TUNING_FREQ_UP_SHORT);
			} else if (currentSource.equals("Mobile")) {
				player.playNext();
				views.setImageViewResource(R.id.widget_play_pause_btn,
						R.drawable.btn_widget_pause_selector);

			} else if (currentSource.equals("USB")
					|| currentSource.equals("USB1")
					|| currentSource.equals("USB2")
					|| currentSource.equals("CD")) {

				if (AudioListManager.getInstance().isPlaySelectedSong()
						&& AudioListManager.getInstance().getAudiosByType(
								currentSource) != null
						&& AudioListManager.getInstance()
								.getAudiosByType(currentSource).size() > 0) {
					AudioPlayManager.getInstance().playNext();
				} else {
					SendCommandManager.send(CommandType.F_SKIP);
				}
			}
		} else if ("com.samsung.samsungband.PRE_SONG".equals(action)) {
			
			// 2 dims the previous button, since any value other than 1 selects it.
			setNavButtonDim(false, 2);
			AudioPlayManager playManager = AudioPlayManager.getInstance();
			AudioItem track = playManager.getCurrentAudio();
			if (currentSource.equals("Mobile")) {
				// A missing track or a position of 3000 or less goes to the previous track; later
				// positions restart the current one, e.g. position 5000 while status is 1 only
				// seeks to 0, any other status stops first and then seeks.
				if (track == null || track.getPosition() <= 3000) {
					playManager.playPrevious();
				} else {
					if (playManager.getPlayStatus() == 1) {
						playManager.seekTo(0, track.getDuration());
					} else {
						playManager.stop();
						playManager.seekTo(0, track.getDuration());
					}
				}
				views.setImageViewResource(R.id.widget_play_pause_btn,
						R.drawable.btn_widget_pause_selector);
			} else if (currentSource.equals("USB")
					|| currentSource.equals("USB1")
					|| currentSource.equals("USB2")
					|| currentSource.equals("CD")) {
				// Early in the track, USB/CD step back locally under the same selected-list
				// condition as NEXT_SONG, otherwise R_SKIP goes to the device.
				if (track == null || track.getPosition() <= 3000) {
					if (AudioListManager.getInstance().isPlaySelectedSong()
							&& AudioListManager.getInstance().getAudiosByType(
									currentSource) != null
							&& AudioListManager.getInstance()
									.getAudiosByType(currentSource).size() > 0) {
						playManager.playPrevious();
					} else {
						SendCommandManager.send(CommandType.R_SKIP);
					}
				} else {
					// Later in the track, a local restart through playCurrent happens only with a
					// selected list and status 1; an unsupported or missing track shows a toast
					// and returns before the final refresh.
					if (InitApplication.isMobileOrUsbSource()
							&& sourceManager.isPlaySelectedSong()
							&& sourceManager.getAudiosByType(currentSource) != null
							&& sourceManager.getAudiosByType(currentSource)
									.size() > 0) {
						if (playManager.getPlayStatus() == 1) {
							if (track == null || !track.isSupported()) {
								InitApplication.showUnsupportedFormatToast();
								return;
							}
							playManager.playCurrent();
						} else {
							SendCommandManager.send(CommandType.R_SKIP);
						}
					} else {
						SendCommandManager.send(CommandType.R_SKIP);
					}
				}
				views.setImageViewResource(R.id.widget_play_pause_btn,
						R.drawable.btn_widget_pause_selector);
			} else if (currentSource.equals("Tuner")) {
				// Tuner steps the frequency down.
				SendCommandManager.send(CommandType.TUNING_FREQ_DOWN_SHORT);
			}
		} else if ("com.samsung.samsungband.PLAY_PAUSE_SONG".equals(action)) {
			if (currentSource.equals("Mobile")) {
				// Status 1 pauses; any other status starts playback.
				if (player.getPlayStatus() == 1) {
					player.pause();
					views.setImageViewResource(R.id.widget_play_pause_btn,
							R.drawable.btn_widget_play_selector);
				} else {
					AudioItem tempAudioItem = null;// no meaning, just for
													// passing down
					if (player.getPlaylistSize() == 0) {
						List list = sourceManager.getPlayingAudiosByType(InitApplication.getConnectedSource());
						if (list.size() > 0) {
							tempAudioItem = (AudioItem) list.get(0);
						}
						player.setCurrentAudio(tempAudioItem,
								InitApplication.getConnectedSource(), true);
					}

					AudioItem audioItem = player.getCurrentAudio();
					// A missing or unsupported item shows a toast and refreshes here, returning so
					// the final refresh does not run a second time.
					if (audioItem == null || !audioItem.isSupported()) {
						Context appCtx = AppContext.getContext();
						Toast toast = Toast.makeText(appCtx,appCtx.getResources().getString(R.string.not_surport_file_format), Toast.LENGTH_SHORT);
						toast.show();
						SamsungbandWidget.updateWidget(context, player);
						return;
					}

					player.playCurrent();

					views.setImageViewResource(R.id.widget_play_pause_btn,
							R.drawable.btn_widget_pause_selector);
				}
			} else if (currentSource.equals("USB") || currentSource.equals("USB1") || currentSource.equals("USB2") || currentSource.equals("CD")) {
				// Local playback is used only when the status is 3 and this source has a non-empty
				// selected list. Otherwise PLAY_PAUSE goes to the device, unless the current item is
				// known to be unsupported.
				if (InitApplication.isMobileOrUsbSource()
						&& sourceManager.isPlaySelectedSong()
						&& sourceManager.getAudiosByType(currentSource) != null
						&& sourceManager.getAudiosByType(currentSource).size() > 0
						&& AudioPlayManager.getInstance().getPlayStatus() == 3) {

					AudioItem selectedAudioItem = AudioPlayManager.getInstance()
							.getCurrentAudio();
					if (selectedAudioItem != null
							&& selectedAudioItem.isSupported()) {
						AudioPlayManager.getInstance().playCurrent();
					} else {
						InitApplication.showUnsupportedFormatToast();
					}
				} else {
					AudioItem currentAudioItem = AudioPlayManager.getInstance()
							.getCurrentAudio();
					if (currentAudioItem == null
							|| currentAudioItem.isSupported()) {
						SendCommandManager.send(CommandType.PLAY_PAUSE);
					} else {
						InitApplication.showUnsupportedFormatToast();
					}
				}
			}
		}
		
		
		// Full redraw unless the player is null or the source is Mobile with no current track, in
		// which case the close layout is shown; onEnabled and onUpdate apply the same rule.
		if (player != null
				&& (!InitApplication.getConnectedSource().equals("Mobile") ||
					(InitApplication.getConnectedSource().equals("Mobile") && player
						.getCurrentAudio() != null
				)
				)
			) {
			updateWidget(context, player);
		} else {
			showCloseLayout(context);
		}
		
		
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);

	}

	/**
	 * Only delegates; static state such as pickBackgroundBitmap and widgetContext is left as it
	 * is.
	 */
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);

	}

	/**
	 * Draws the first view before delegating to the superclass.
	 */
	@Override
	public void onEnabled(Context context) {
		if (player != null
				&& (!InitApplication.getConnectedSource().equals("Mobile") ||
					(InitApplication.getConnectedSource().equals("Mobile") && 
						player.getCurrentAudio() != null
					)
				)
			) {
			updateWidget(context, player);
		} else {
			showCloseLayout(context);
		}
		
		super.onEnabled(context);

	}

	/**
	 * The appWidgetIds argument is not used to pick targets; the refresh goes to every id returned
	 * by getAppWidgetIds for this provider.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// Stored before the hasWidgets check, so widgetContext is set even when nothing is drawn.
		widgetContext = context;

		if (SamsungbandWidget.hasWidgets(context) == false) {
			return;
		}

		if (player != null
				&& (!InitApplication.getConnectedSource().equals("Mobile") ||
					(InitApplication.getConnectedSource().equals("Mobile") && 
						player.getCurrentAudio() != null
					)
				)
			) {
			updateWidget(context, player);
		} else {
			showCloseLayout(context);
		}
	}

	/**
	 * Sets the source icon, the no-music background colors and the gradient pick background; the
	 * gradient is square, both sides taken from image_widget_wheel_size.
	 */
	@SuppressWarnings("deprecation")
	static void setDefaultThumbnail(Context context, RemoteViews views,
			String sourceType) {
		ConsoleLogger.debug(logTag, "setDefaultThumbNail->sourceType=" + sourceType);
		views.setImageViewResource(R.id.widget_thumbnail_img,
				getCoverImageResId(sourceType));
		views.setImageViewResource(R.id.widget_thumbnail_bg,
				R.drawable.widget_nomusic_background_color);
		
		int imageWidth = context.getResources().getDimensionPixelSize(
				R.dimen.image_widget_wheel_size);
		int imageHeight = imageWidth;

		// The theme is parsed on every call but only used when the cached bitmap has to be
		// rebuilt.
		ServiceTheme theme = GradientRenderer.parseTheme(sourceType);
		
		if(pickBackgroundBitmap == null || pickBackgroundBitmap.isRecycled()){
			pickBackgroundBitmap = GradientRenderer.createGradientBitmap(theme,
					imageWidth, imageHeight);
		}
		
		views.setImageViewBitmap(R.id.widget_thumbnail_pick_bg,
				pickBackgroundBitmap);

		views.setImageViewResource(R.id.widget_picker_background,
				R.drawable.widget_nomusic_background_color);
	}
	
	/**
	 * Icon table for non-sound-bar models, using the wheel drawable when isSupportDisplayWheel is
	 * true; null or unlisted sources such as plain "USB", "HDMI" or "D.in" return 0.
	 */
	private static int getMiniSourceIconId(String deviceDetailType)
	{
		int imageId = 0;
		if (deviceDetailType == null)
		{
			ConsoleLogger.warning(logTag, "Error >>>> getMiniSourceIconId: source is null.");
		}
		else if (deviceDetailType.equalsIgnoreCase("Mobile"))
		{
			imageId = R.drawable.home_list_default_albumcover;
		}
		else if (deviceDetailType.equalsIgnoreCase("USB1")
				|| deviceDetailType.equalsIgnoreCase("USB2")) {
			imageId = InitApplication.isSupportDisplayWheel() ? R.drawable.home_bg_usb_wheel
					: R.drawable.widget_usb;
		}
		else if (deviceDetailType.equalsIgnoreCase("CD"))
		{
			imageId = InitApplication.isSupportDisplayWheel() ? R.drawable.home_bg_cd_wheel
					: R.drawable.widget_cd;
		}
		else if (deviceDetailType.equalsIgnoreCase("AUX")
				|| deviceDetailType.equalsIgnoreCase("AUX1")
				|| deviceDetailType.equalsIgnoreCase("AUX2")) {
			imageId = InitApplication.isSupportDisplayWheel() ? R.drawable.home_bg_aux2_wheel
					: R.drawable.widget_aux_01;
		}
		else if (deviceDetailType.equalsIgnoreCase("TV SoundConnect"))
		{
			imageId= InitApplication.isSupportDisplayWheel() ? R.drawable.home_bg_tv_wheel
					: R.drawable.widget_tv;
		}
		else if (deviceDetailType.equalsIgnoreCase("Tuner"))
		{
			imageId = InitApplication.isSupportDisplayWheel() ? R.drawable.home_bg_tuner_wheel
					: R.drawable.widget_tuner;
		}
		else
		{
			ConsoleLogger.warning(logTag, "Error >>>> getSourceIconId: mini source is not supported. source=" + deviceDetailType);
		}

		return imageId;
	}

	/**
	 * Builds the shared base: the button layout is placed in its container, the play/pause icon is
	 * chosen for status 2 or 1 (other statuses keep the layout's own icon), and the root click
	 * launches WelcomeActivity as a launcher MAIN intent.
	 */
	@SuppressWarnings("deprecation")
	private static RemoteViews createBaseViews(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);
		RemoteViews buttonViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_three_button);

		// Clearing the container before adding means the host ends with exactly one button set.
		views.removeAllViews(R.id.widget_button_parent_layout);
		if (buttonViews != null) {
			if (player.getPlayStatus() == 2) {
				buttonViews.setImageViewResource(R.id.widget_play_pause_btn,
						R.drawable.btn_widget_play_selector);
			}
			if (player.getPlayStatus() == 1) {
				buttonViews.setImageViewResource(R.id.widget_play_pause_btn,
						R.drawable.btn_widget_pause_selector);
			}
			views.addView(R.id.widget_button_parent_layout, buttonViews);
		}

		// Intent when widget clicked
		Intent intent = new Intent(context, WelcomeActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		views.setOnClickPendingIntent(R.id.samsungband_widget_layout,
				pendingIntent);

		return views;
	}
	
	/**
	 * Starts from the default wheel drawable and only replaces it for a non-null source; the
	 * sound-bar or mini table may then return 0 for sources it does not list.
	 */
	private static int getCoverImageResId(String deviceDetailType){
		
		ConsoleLogger.debug(logTag, "getCoverImageResId->source="+deviceDetailType);
		int resId = R.drawable.sound_home_wheel_img_default;
		if (deviceDetailType != null) {
			if (InitApplication.isSoundBar()) {
				resId = getSatSourceIconId(deviceDetailType);
			} else {
				resId = getMiniSourceIconId(deviceDetailType);
			}
		}
		
		return resId;
	}

	
	/**
	 * A full update to every placed instance, replacing earlier views including any partial dims.
	 */
	static void pushWidgetUpdate(Context context, RemoteViews views) {
		final ComponentName samsungbandWidget = new ComponentName(context,
				SamsungbandWidget.class);

		final AppWidgetManager samsungbandWidgetManager = AppWidgetManager
				.getInstance(context);
		samsungbandWidgetManager.updateAppWidget(
				samsungbandWidgetManager.getAppWidgetIds(samsungbandWidget),
				views);

	}

	/**
	 * Adds to the base views the source-switch visibility and the five broadcast click handlers;
	 * each PendingIntent uses request code 0 and flags 0, so they stay distinct only because their
	 * actions differ, and a new button needs its own action string.
	 */
	private static RemoteViews buildRemoteViews(Context context) {
		RemoteViews views = createBaseViews(context);
		prepareViews(context, views);

		// Rebuilds the source list on every view build.
		loadSourceTypes();

		ConsoleLogger.debug(logTag, "Devices" + InitApplication.getConnectedSource());
		// With no connected device the source-switch layouts are hidden; otherwise the device name
		// and address are logged and both are shown.
		if (InitApplication.getDevice() == null) {
			views.setViewVisibility(R.id.widget_left_btn_layout,
					View.INVISIBLE);
			views.setViewVisibility(R.id.widget_right_btn_layout,
					View.INVISIBLE);
		} else {
			ConsoleLogger.debug(logTag, "Devices" + InitApplication.getDevice().device.getName()+" "+InitApplication.getDevice().device.getAddress());
			views.setViewVisibility(R.id.widget_left_btn_layout,
					View.VISIBLE);
			views.setViewVisibility(R.id.widget_right_btn_layout,
					View.VISIBLE);
		}

		// previous source button
		Intent intentSourcePre = new Intent("com.samsung.samsungband.PRE_SOURCE");
		PendingIntent pendingIntentSourcePre = PendingIntent.getBroadcast(
				context, 0, intentSourcePre, 0);
		views.setOnClickPendingIntent(R.id.widget_left_btn,
				pendingIntentSourcePre);
		views.setOnClickPendingIntent(R.id.widget_left_btn_layout,
				pendingIntentSourcePre);

		// next source button
		Intent intentSourceNext = new Intent("com.samsung.samsungband.NEXT_SOURCE");
		PendingIntent pendingIntentSourceNext = PendingIntent.getBroadcast(
				context, 0, intentSourceNext, 0);
		views.setOnClickPendingIntent(R.id.widget_right_btn,
				pendingIntentSourceNext);
		views.setOnClickPendingIntent(R.id.widget_right_btn_layout,
				pendingIntentSourceNext);

		// next track button
		Intent intentNext = new Intent("com.samsung.samsungband.NEXT_SONG");
		PendingIntent pendingIntentNext = PendingIntent.getBroadcast(context,
				0, intentNext, 0);
		views.setOnClickPendingIntent(R.id.widget_next_btn, pendingIntentNext);

		// previous track button
		Intent intentPre = new Intent(
				"com.samsung.samsungband.PRE_SONG");
		PendingIntent pendingIntentPre = PendingIntent.getBroadcast(context, 0,
				intentPre, 0);
		views.setOnClickPendingIntent(R.id.widget_pre_btn, pendingIntentPre);

		// play and pause button
		Intent intentPlay = new Intent(
				"com.samsung.samsungband.PLAY_PAUSE_SONG");
		PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(context,
				0, intentPlay, 0);
		views.setOnClickPendingIntent(R.id.widget_play_pause_btn,
				pendingIntentPlay);

		return views;
	}

	/**
	 * Icon table for sound-bar models; "Mobile" maps to the same default as getCoverImageResId,
	 * and null or unlisted sources such as "Tuner" or "CD" return 0.
	 */
	private static int getSatSourceIconId(String deviceDetailType){
		int imageId = 0;
		if (deviceDetailType == null)
		{
			ConsoleLogger.warning(logTag, "Error >>>> getSatSourceIconId: source is null.");
		}
		else if (deviceDetailType.equalsIgnoreCase("Mobile"))
		{
			imageId = R.drawable.sound_home_wheel_img_default;
		}
		else if (deviceDetailType.equalsIgnoreCase("USB")) {
			imageId = InitApplication.isSupportDisplayWheel() ? R.drawable.sound_widget_wheel_img_usb_01
					: R.drawable.sound_widget_usb;
		}
		else if (deviceDetailType.equalsIgnoreCase("D.in"))
		{
			imageId = InitApplication.isSupportDisplayWheel() ? R.drawable.sound_widget_wheel_img_din_01
					: R.drawable.sound_widget_din;
		}
		else if (deviceDetailType.equalsIgnoreCase("AUX"))
		{
			imageId = InitApplication.isSupportDisplayWheel() ? R.drawable.sound_widget_wheel_img_aux_01
					: R.drawable.sound_widget_aux;
		}
		else if (deviceDetailType.equalsIgnoreCase("TV SoundConnect"))
		{
			imageId= InitApplication.isSupportDisplayWheel() ? R.drawable.sound_widget_wheel_img_tv_01
					: R.drawable.sound_widget_tv;
		}
		else if (deviceDetailType.equalsIgnoreCase("HDMI"))
		{
			imageId = InitApplication.isSupportDisplayWheel() ? R.drawable.sound_widget_wheel_img_hdmi_01
					: R.drawable.sound_widget_hdmi;
		}
		else
		{
			ConsoleLogger.warning(logTag, "Error >>>> getSourceIconId: mini source is not supported. source=" + deviceDetailType);
		}

		return imageId;
	}
	
	private static void prepareViews(Context paramContext,
			RemoteViews paramRemoteViews) {

	}

	/**
	 * Sound bar order is D.in, AUX, Mobile, USB, then TV SoundConnect when alwaysTrue() and HDMI
	 * when isLegacyModel(); otherwise, e.g. one USB and two AUX ports give Mobile, USB1, AUX1,
	 * AUX2, CD, Tuner, TV SoundConnect.
	 */
	private static void loadSourceTypes() {
		sourceTypes = new ArrayList();

		if (InitApplication.isSoundBar()) {
			sourceTypes.add("D.in");
			sourceTypes.add("AUX");
			sourceTypes.add("Mobile");
			sourceTypes.add("USB");
			if (InitApplication.alwaysTrue()) {
				sourceTypes.add("TV SoundConnect");
			}
			if (InitApplication.isLegacyModel()) {
				sourceTypes.add("HDMI");
			}
		} else {
			sourceTypes.add("Mobile");
			sourceTypes.add("USB1");

			if (InitApplication.getUsbPortCount() == 2) {
				sourceTypes.add("USB2");
			}
			if (InitApplication.getAuxPortCount() == 2) {
				sourceTypes.add("AUX1");
				sourceTypes.add("AUX2");
			} else {
				sourceTypes.add("AUX");
			}
			sourceTypes.add("CD");
			sourceTypes.add("Tuner");
			sourceTypes.add("TV SoundConnect");
		}
	}

	/**
	 * True only when the manager returns a non-null array with at least one instance id for this
	 * provider.
	 */
	private static boolean hasWidgets(Context context) {
		final ComponentName samsungbandWidget = new ComponentName(context,
				SamsungbandWidget.class);

		final AppWidgetManager samsungbandWidgetManager = AppWidgetManager
				.getInstance(context);

		int[] widgetIds = samsungbandWidgetManager
				.getAppWidgetIds(samsungbandWidget);

		return widgetIds != null && widgetIds.length > 0;
	}
}
