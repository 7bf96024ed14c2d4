/*
 * Animation callbacks for NowPlayingFragment2. When an animation starts, the song-list button
 * becomes visible, and when it ends, the fragment refreshes its title; repeats do nothing.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;
import android.view.animation.Animation;

import com.samsung.samsungband.log.ConsoleLogger;

class AnimationEndListener implements Animation.AnimationListener {

	final NowPlayingFragment2 fragment;

	AnimationEndListener(final NowPlayingFragment2 fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		ConsoleLogger.debug(fragment.logTag2, "onAnimationEnd called");

		fragment.refreshTitle();
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {

	}

	@Override
	public void onAnimationStart(final Animation animation) {
		// The button appears as soon as the animation begins, not when it ends, so it stays
		// visible while the animation runs.
		fragment.songListButton.setVisibility(View.VISIBLE);
	}
}
