/*
 * Builds and drives a popup that shows the playing queue of the connected source. updateListView
 * copies the store's list into playingList and is reached through the handler message
 * MESSAGE_UPDATE_VIEW. Normal mode uses the undraggable adapter and edit mode the draggable one.
 * Clicks, drops and removals go to helper listener classes that change this object's
 * package-visible fields. show() positions the window and registers both adapters with the store,
 * and PlaylistPopupWindow.dismiss unregisters them. Every tap or scroll restarts the auto-dismiss
 * timer, or cancels it in edit mode.
 */
package com.samsung.samsungband.controller.mylist;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.audio.PlaybackListener;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.MainActivity;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.view.AutoDismissPopup;
import com.samsung.samsungband.view.DraggableListView;
import com.samsung.samsungband.view.OnIndexSelectedListener;
import com.samsung.samsungband.view.OnPositionChangeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PopupAudioPlayingList extends BroadcastUpdater implements Handler.Callback,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PlaybackListener {

	final String logTag = getClass().getSimpleName();

	boolean editMode = false;
	PlayingListAdapter draggableAdapter = null;
	PlayingListAdapter undraggableAdapter = null;

	private RelativeLayout normalModeTopLayout = null;
	private RelativeLayout editModeTopLayout = null;
	private RelativeLayout bottomDoneLayout = null;
	private RelativeLayout bottomLoadLayout = null;
	private RelativeLayout bottomLayout = null;
	private RelativeLayout queueLayout = null;

	private Button editButton;
	Button deleteButton;
	private Button doneButton;
	private Button selectAllButton;
	private ImageButton homeButton;

	/**
	 * When true, the next select-all press flags every item; when false, it unflags every item.
	 */
	boolean selectAllPending = true;

	DraggableListView listView;

	AudioPlayManager audioPlayer = AudioPlayManager.getInstance();
	AudioListManager playlistStore = AudioListManager.getInstance();
	/**
	 * Working copy of the store's AudioItem list for the connected source; edits reach the store
	 * only through Done or Delete.
	 */
	List playingList = new ArrayList();

	/**
	 * Stays -1 until updateListView reads the player's index.
	 */
	int curPlayingIndex = -1;
	/**
	 * Set by Delete when the current track was among the removed items, and cleared once playback
	 * has been reselected.
	 */
	boolean curAudioRemoved = false;

	/**
	 * Must be a MainActivity, because show() casts it to read the display metrics.
	 */
	Context context2 = null;

	private Handler handler;

	private TextView selectAllText = null;
	private ImageView selectAllIcon = null;

	AutoDismissPopup popup;

	private View anchorView = null;
	/**
	 * Normal-mode geometry computed by show() and restored by setEditMode(false) after the
	 * full-screen edit layout.
	 */
	private int popupLeft = 0;
	private int popupTop = 0;
	private int popupWidth = 0;
	private int popupHeight = 0;

	PlaylistChangeListener playlistChangeListener = null;

	private View.OnClickListener clickListener = new PlayingListClickListener(this);

	private OnPositionChangeListener dropListener = new PlaylistDropListener(
			this);

	private OnIndexSelectedListener removeListener = new PlaylistRemoveListener(
			this);

	public PopupAudioPlayingList(Context context) {
		super(context);
		this.context2 = context;

		// The handler is bound to the constructing thread's looper with this object as callback,
		// so updateView requests run handleMessage on that thread.
		handler = new Handler(this);

		// initialize popup

		View popupWindowView = LayoutInflater.from(context).inflate(
				R.layout.popup_audio_playing_list, null);

		draggableAdapter = new PlayingListAdapter(this, context,
				R.layout.view_playing_list_item_draggable);

		undraggableAdapter = new PlayingListAdapter(this, context,
				R.layout.view_playing_list_item_undraggable);

		listView = (DraggableListView) popupWindowView
				.findViewById(android.R.id.list);

		// The popup starts in normal mode with rows that cannot be dragged.
		listView.setAdapter(undraggableAdapter);

		listView.setOnItemClickListener(this);

		editButton = (Button) popupWindowView
				.findViewById(R.id.queue_normal_mode_edit_btn);

		homeButton = (ImageButton) popupWindowView.findViewById(R.id.btn_home);
		if (homeButton != null) {
			homeButton.setOnClickListener(clickListener);
		}

		deleteButton = (Button) popupWindowView
				.findViewById(R.id.btn_playing_list_delete);

		doneButton = (Button) popupWindowView
				.findViewById(R.id.btn_playing_list_done);

		selectAllButton = (Button) popupWindowView
				.findViewById(R.id.idBtnSelectAll);

		View returnButton = popupWindowView
				.findViewById(R.id.id_Return);
		returnButton.setOnClickListener(clickListener);
		editButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		doneButton.setOnClickListener(clickListener);

		queueLayout = (RelativeLayout) popupWindowView
				.findViewById(R.id.queue_layout);
		normalModeTopLayout = (RelativeLayout) popupWindowView
				.findViewById(R.id.queue_normal_mode_top_layout);
		editModeTopLayout = (RelativeLayout) popupWindowView
				.findViewById(R.id.queue_edit_mode_top_layout);
		bottomDoneLayout = (RelativeLayout) popupWindowView
				.findViewById(R.id.rl_bottom_done);
		bottomLoadLayout = (RelativeLayout) popupWindowView
				.findViewById(R.id.rl_bottom_load);
		bottomLayout = (RelativeLayout) popupWindowView
				.findViewById(R.id.rl_bottom);

		selectAllText = (TextView) popupWindowView.findViewById(R.id.idTextSelectAll);
		selectAllText.setOnClickListener(clickListener);
		selectAllIcon = (ImageView) popupWindowView.findViewById(R.id.idTextSelectImageBk);
		selectAllButton.setOnClickListener(clickListener);

		listView.setDropListener(dropListener);

		listView.setRemoveListener(removeListener);
		listView.getAdapter();

		// Images keep loading while scrolling but pause during flings; scroll events are still
		// forwarded to this object, so scrolling restarts the dismiss timer.
		PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(),
				false, true, this);

		listView.setOnScrollListener(listener);

		// Wrapping the view in PlaylistPopupWindow makes every dismissal also clear the selection
		// and unregister the adapters.
		popup = new PlaylistPopupWindow(this, popupWindowView, context2, 0, 0, true);
		popup.setBackgroundDrawable(new BitmapDrawable());

		setupViews();

		bottomLayout.setVisibility(View.VISIBLE);
		bottomLoadLayout.setVisibility(View.VISIBLE);

		setEditMode(false);
		// The first list load is queued rather than run inline.
		handler.sendEmptyMessage(MESSAGE_UPDATE_VIEW);

	}

	/**
	 * Sets the flag on the store's playing list and on playingList, since either may hold items
	 * the other lacks. With no connected source or a null store list, nothing changes, including
	 * the select-all label.
	 */
	void setAllSelected(boolean flag) {

		String curSource = InitApplication.getConnectedSource();

		if (curSource != null) {
			List audios = playlistStore.getPlayingAudiosByType(curSource);

			if (audios != null) {

				for (Iterator it = audios.iterator(); it.hasNext();) {

					AudioItem audio = (AudioItem) it.next();

					if (audio != null) {
						audio.setFlagged(flag);
					}
				}
				
				if(playingList != null ) {
					for (Iterator it= playingList.iterator(); it.hasNext(); ) {
						AudioItem audioItem = (AudioItem) it.next();
						if (audioItem != null) {
							audioItem.setFlagged(flag);
						}
					}
				}
				updateSelectAllView(flag);
				// After everything is selected the next press deselects, and the reverse.
				selectAllPending = !flag;

				notifyAdapters();
			}
		}
	}

	private void updateSelectAllView(boolean flag) {
		if (flag) {
			selectAllText.setText(R.string.deselect_all);
			selectAllIcon.setImageResource(R.drawable.common_guide_top_check_on);
		} else {
			selectAllText.setText(R.string.select_all);
			selectAllIcon.setImageBitmap(null);
		}
	}

	/**
	 * Switches the header, the bottom bars, drag mode, the adapter and the window size together.
	 * Edit mode fills the screen from 0,0; normal mode returns to the geometry saved by show().
	 * The load bar shows only outside edit mode while the source update is incomplete, and
	 * bottomLayout is visible exactly when the done bar or the load bar is.
	 */
	void setEditMode(boolean flag) {
		editMode = flag;

		if (!editMode) {
			if (InitApplication.isSupportDisplayWheel()) {
				queueLayout.setBackgroundResource(R.drawable.image_border1);
			} else {
				queueLayout.setBackgroundResource(R.drawable.image_border);
			}
		} else {
			queueLayout.setBackgroundResource(R.drawable.image_border);
		}

		if (normalModeTopLayout != null) {
			normalModeTopLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
		}

		if (editModeTopLayout != null) {
			editModeTopLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
		}

		if (bottomDoneLayout != null) {
			bottomDoneLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
		}

		if (bottomLoadLayout != null) {
			if (InitApplication.isUpdateComplete(InitApplication.getConnectedSource()) || flag) {
				bottomLoadLayout.setVisibility(View.GONE);
			} else {
				bottomLoadLayout.setVisibility(View.VISIBLE);
			}
		}

		if (bottomLayout != null) {
			if ((bottomDoneLayout != null && bottomDoneLayout.getVisibility() == View.VISIBLE)
					|| (bottomLoadLayout != null && bottomLoadLayout
							.getVisibility() == View.VISIBLE)) {
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				bottomLayout.setVisibility(View.GONE);
			}
		}

		if (listView != null) {
			listView.setDraggableMode(flag);
			listView.setAdapter(flag ? draggableAdapter : undraggableAdapter);
		}

		ConsoleLogger.info(logTag, "setEditMode mPopupWindow=="
				+ popup + " mPparent==" + anchorView);
		// anchorView stays null until the first show(), so calls made from the constructor never
		// resize a window that is not shown.
		if (popup != null && anchorView != null) {

			int iLeft = flag ? 0 : popupLeft;
			int iTop = flag ? 0 : popupTop;
			int iWidth = flag ? AppTools.getScreenWidth() : popupWidth;
			int iHeight = flag ? AppTools.getScreenHeight() : popupHeight;

			ConsoleLogger.info(logTag, "setEditMode iLeft=="
					+ iLeft + " iTop==" + iTop);
			ConsoleLogger.info(logTag, "setEditMode iWidth=="
					+ iWidth + " iHeight==" + iHeight);

			popup.update(iLeft, iTop, iWidth, iHeight,
					true);

		}

	}

	final void notifyAdapters() {
		draggableAdapter.notifyDataSetChanged();
		undraggableAdapter.notifyDataSetChanged();
	}

	/**
	 * Delete is enabled as soon as any item is flagged and disabled when none are, including for
	 * an empty list.
	 */
	final void updateDeleteButton() {
		boolean enabled = false;

		for (int i = 0; i < playingList.size(); i++) {
			if (((AudioItem) playingList.get(i)).isFlagged()) {
				enabled = true;
				break;
			}
		}

		deleteButton.setEnabled(enabled);
	}

	/**
	 * Posts a message instead of reloading directly, so the list is rebuilt later on the handler's
	 * thread.
	 */
	@Override
	public void updateView() {
		ConsoleLogger.info(logTag, "updataView mAdapter==");

		if (handler != null) {
			handler.sendEmptyMessage(MESSAGE_UPDATE_VIEW);
		}
	}

	static final int MESSAGE_UPDATE_VIEW = 1;

	// =================================== Implementaion of PlaybackListener start ===================================
	@Override
	public void onPlayStarted(AudioItem who) {
		ConsoleLogger.info(logTag, "==onAudioPlaying==");
		// Only the normal-mode adapter is refreshed so that it can mark the newly playing item.
		undraggableAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPaused(AudioItem who) {

	}

	@Override
	public void onProgress(int progress, int total) {

	}

	@Override
	public void onStopped(AudioItem who) {

	}

	@Override
	public void onTrackSelected(AudioItem who) {

	}

	// =================================== Implementaion of PlaybackListener end ===================================

	public synchronized void registerPlaylistChangeListener(
			PlaylistChangeListener listener) {
		// Only one listener is held; registering another replaces it.
		ConsoleLogger.info(logTag,
				"registerQueueChangeListener, listener = " + listener);
		this.playlistChangeListener = listener;
	}

	public synchronized void unregisterPlaylistChangeListener() {
		ConsoleLogger.info(logTag, "unregisterQueueChangeListener");
		this.playlistChangeListener = null;
	}

	public void show(View parent, View anchor) {
		// anchorView stores parent, not anchor; setEditMode only uses it to tell whether the popup
		// has been shown.
		anchorView = parent;

		updateView();

		setEditMode(false);

		DisplayMetrics dm = new DisplayMetrics();
		((MainActivity) context2)
				.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		// On wheel displays the popup sits just below the anchor, starts 2 dp left of it, is 90 dp
		// narrower than the screen and reaches the bottom edge. Otherwise it fills the screen.
		if (InitApplication.isSupportDisplayWheel()) {

			int[] location = new int[2];
			anchor.getLocationOnScreen(location);

			popupLeft = location[0] - AppTools.dpToPx(context2, 2.0F);

			int margenLeft = (int) context2.getResources().getDimension(
					R.dimen.song_title_left_margin)
					- AppTools.dpToPx(context2, 2.0F);

			// If the anchor lies left of the title margin, show returns before the popup is shown
			// and before the adapters are registered, although the list reload and normal mode
			// were already applied.
			if (popupLeft < margenLeft - 5) {

				return;
			}

			popupTop = location[1] + anchor.getHeight();

			popupWidth = widthPixels
					- AppTools.dpToPx(context2, 55.0F)
					- AppTools.dpToPx(context2, 35.0F);

			popupHeight = heightPixels - location[1] - anchor.getHeight();

		} else {
			popupWidth = widthPixels;
			popupHeight = heightPixels;
			popupLeft = 0;
			popupTop = 0;
		}

		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);

		popup.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, popupLeft,
				popupTop);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.update();

		int index = audioPlayer.getPlayingIndex();
		// The list scrolls to the playing item only when that index is within playingList.
		if (listView != null && index >= 0 && index < playingList.size()) {
			listView.setSelection(index);
		}

		// Registered only here and unregistered in PlaylistPopupWindow.dismiss, so the store
		// updates these adapters only while the popup is shown.
		playlistStore.registerAdapter(draggableAdapter);
		playlistStore.registerAdapter(undraggableAdapter);

	}

	public void hide() {
		popup.dismiss();
	}
	
	protected void updateListView() {
		ConsoleLogger.info(logTag, "critical >>>> updateListView");

		String curSource = InitApplication.getConnectedSource();

		// Once the source has finished updating, the load bar hides, and the whole bottom bar
		// hides too unless the done bar is using it.
		if (InitApplication.isUpdateComplete(curSource)) {
			bottomLoadLayout.setVisibility(View.GONE);
			if (bottomDoneLayout.getVisibility() != View.VISIBLE) {
				bottomLayout.setVisibility(View.GONE);
			}
		}


		boolean isUpdateComplete = InitApplication.isUpdateComplete(curSource);
		// Edit is allowed only after the update completes; the text colour shows white when
		// enabled and grey when disabled.
		editButton.setEnabled(isUpdateComplete);
		editButton.setTextColor(isUpdateComplete ? 0xFFFFFFFF : 0xFF4E4E4E);
		
		audioPlayer.registerListener(this);

		if (playlistStore.getAudiosByType(curSource) != null) {
			int playinglistSize = playlistStore.getAudiosByType(curSource)
					.size();

			// playingList is rebuilt only when the store holds entries for the source.
			if (playinglistSize > 0) {
				playingList.clear();
				for (int i = 0; i < playinglistSize; i++) {

					playingList.add((AudioItem) playlistStore.getAudiosByType(curSource)
							.get(i));
				}
			ConsoleLogger.info(logTag, "critical >>>> updataView");

			}
		}

		undraggableAdapter.notifyDataSetChanged();
		draggableAdapter.notifyDataSetChanged();
		// The index is resynced from the player after each reload so that edits start from the
		// true playing position.
		curPlayingIndex = audioPlayer.getPlayingIndex();
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = true;
		switch(msg.what)
		{
		// Both 0 and MESSAGE_UPDATE_VIEW reload the list; other messages are reported as
		// unhandled.
		case 0:
		case MESSAGE_UPDATE_VIEW:
		{			
			updateListView();
			break;
		}
		
		default:
			handled = false;
		}
		
		return handled;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Log.d(logTag, "onItemClick position==" + position);
		
		// A hidden Edit button means edit mode is active, because setEditMode hides the normal
		// header. There a tap toggles the item's flag and recomputes whether all items are flagged
		// so the select-all label matches: with 3 items and 2 flagged, flaggedAll is false and the
		// next press selects all.
		if(!editButton.isShown())
		{
			if(position < playingList.size())
			{
				AudioItem flaggableAudio = (AudioItem)playingList.get(position);
				flaggableAudio.toggleFlagged();
			}
			
			updateDeleteButton();
			boolean flaggedAll = true;
			for(int i = 0; i < playingList.size(); i++)
			{
				if(!((AudioItem)playingList.get(i)).isFlagged())
				{
					flaggedAll = false;
				}
			}
			
			selectAllPending = !flaggedAll;
			updateSelectAllView(flaggedAll);
			draggableAdapter.notifyDataSetChanged();
		} else {
			
			
			// In normal mode only an in-range, supported item is played, after which the popup
			// closes.
			if(position < playingList.size() && ((AudioItem)playingList.get(position)).isSupported())
			{
				audioPlayer.playIndex(position);
				
				popup.dismiss();
			}
			
		}
		
		if (popup != null && popup.isShowing()) {
			if(editMode) {
				popup.cancelTimer();
			} else {
				popup.restartTimer();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
        // Scrolling counts as user activity for the auto-dismiss timer, just as taps do.
        if (popup != null && popup.isShowing()) {
			if(editMode) {
				popup.cancelTimer();
			} else {
				popup.restartTimer();
			}
		}
	}

	void setupViews ()
	{
	}
}
