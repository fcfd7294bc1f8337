/*
 * Single listener attached to both ad players. Each callback finds the sender's slot by reference
 * in owner.players, and an event from a player no longer in a slot is dropped. onPrepared sets the
 * slot to 2, onCompletion to 6 and onError to -1, the last two then calling finishAd. Every
 * handled event is then passed to owner.playerListener if one is set.
 */
package com.ixvevik.player.view;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.MGLogUtil.MGLog;

class AdPlayerEventForwarder implements IMGPlayerListener {
	final AdPlayer owner;

	AdPlayerEventForwarder(AdPlayer adPlayer) {
		owner = adPlayer;
	}

	public boolean dataCallback(IMGPlayer player, int videoId, int type, byte[] data) {
		int i = 0;
		// The empty loop leaves i at the sender's slot, or at PLAYER_COUNT when no slot holds it.
		for (i = 0; i < AdPlayer.PLAYER_COUNT && player != owner.players[i]; i++) {
		}
		if (i >= AdPlayer.PLAYER_COUNT) {
			return false;
		}
		if (owner.playerListener != null) {
			owner.playerListener.dataCallback(player, videoId, type, data);
		}
		// false is returned whatever the outer listener answers.
		return false;
	}

	public void onBufferingUpdate(IMGPlayer player, int percent) {
		int i = 0;
		for (i = 0; i < AdPlayer.PLAYER_COUNT && player != owner.players[i]; i++) ;
		if (i >= AdPlayer.PLAYER_COUNT) {
			return;
		}
		if (owner.playerListener != null) {
			owner.playerListener.onBufferingUpdate(player, percent);
		}
	}

	public void onCompletion(IMGPlayer player) {
		int i = 0;
		for (i = 0; i < AdPlayer.PLAYER_COUNT && player != owner.players[i]; i++) ;
		if (i >= AdPlayer.PLAYER_COUNT) {
			return;
		}
		MGLog.d(AdPlayer.TAG, "ad index:" + i + " onCompletion");
		// Once skipAd or release2 has set skipped or stopped, a completion leaves the slot state
		// and the screen alone.
		if (!owner.stopped && !owner.skipped) {
			owner.playerStates[i] = 6;
			owner.finishAd(i);
		}
		if (owner.playerListener != null) {
			owner.playerListener.onCompletion(player);
		}
	}

	public boolean onError(IMGPlayer player, int error, int extraCode) {
		int i = 0;
		for (i = 0; i < AdPlayer.PLAYER_COUNT && player != owner.players[i]; i++) ;
		if (i >= AdPlayer.PLAYER_COUNT) {
			return true;
		}
		MGLog.d(AdPlayer.TAG, "ad index:" + i + " onError");
		// Unlike completion, an error marks the slot and calls finishAd even while stopped or
		// skipped.
		owner.playerStates[i] = -1;
		owner.finishAd(i);
		if (owner.playerListener != null) {
			owner.playerListener.onError(player, error, extraCode);
		}
		// true is returned both for unknown players and after forwarding, whatever the outer
		// listener answers.
		return true;
	}

	public boolean onInfo(IMGPlayer player, int type, int extra) {
		int i = 0;
		for (i = 0; i < AdPlayer.PLAYER_COUNT && player != owner.players[i]; i++) ;
		if (i >= AdPlayer.PLAYER_COUNT) {
			return false;
		}
		if (owner.playerListener != null) {
			owner.playerListener.onInfo(player, type, extra);
		}
		return false;
	}

	public void onPlayPercent(IMGPlayer player, int percent) {
		int i = 0;
		for (i = 0; i < AdPlayer.PLAYER_COUNT && player != owner.players[i]; i++) ;
		if (i >= AdPlayer.PLAYER_COUNT) {
			return;
		}
		if (owner.playerListener != null) {
			owner.playerListener.onPlayPercent(player, percent);
		}
	}

	public void onPrepared(IMGPlayer player) {
		int i = 0;
		for (i = 0; i < AdPlayer.PLAYER_COUNT && player != owner.players[i]; i++) ;
		if (i >= AdPlayer.PLAYER_COUNT) {
			return;
		}
		MGLog.d(AdPlayer.TAG, "ad index:" + i + " onPrepared");
		// When this is the shown slot, state 2 lets AdDownloadThread begin downloads.
		owner.playerStates[i] = 2;
		if (owner.playerListener != null) {
			owner.playerListener.onPrepared(player);
		}
	}

	public void onSeekComplete(IMGPlayer player) {
		int i = 0;
		for (i = 0; i < AdPlayer.PLAYER_COUNT && player != owner.players[i]; i++) ;
		if (i >= AdPlayer.PLAYER_COUNT) {
			return;
		}
		if (owner.playerListener != null) {
			owner.playerListener.onSeekComplete(player);
		}
	}

	public void onVideoSizeChanged(IMGPlayer player, int width, int height, int sarNum, int sarDen) {
		int i = 0;
		for (i = 0; i < AdPlayer.PLAYER_COUNT && player != owner.players[i]; i++) ;
		if (i >= AdPlayer.PLAYER_COUNT) {
			return;
		}
		if (owner.playerListener != null) {
			owner.playerListener.onVideoSizeChanged(player, width, height, sarNum, sarDen);
		}
	}
}
