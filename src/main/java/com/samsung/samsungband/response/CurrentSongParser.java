/*
 * Decodes a current-song response into a CURRENT_SONG intent whose extras depend on the first body
 * byte. Type 0x01 carries a song index, two length-prefixed strings and a four-byte folder
 * address. Type 0x00 carries only a track number. Any other type, a header that is not four bytes,
 * or an IOException gives null.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * <pre>
 *          CurrentSongParser.java is used to parse the current song
 *          response message.
 * </pre>
 */
class CurrentSongParser implements ResponseParser {

	final LogTags parent;

	CurrentSongParser(LogTags parent) {
		this.parent = parent;
	}

	@Override
	public Intent parse(byte[] header, InputStream in) {
		Intent intent = null;
		if (header.length == 4) {
			try {
				int audioType = in.read();
				ConsoleLogger.debug(LogTags.TAG, "audioType is " + audioType);
				if (audioType == 0x01) {
					// The index and both lengths are big-endian byte pairs: bytes 0x01 then 0x2C
					// give an index of 256 + 44 = 300.
					int indexUpperValue = in.read() * 256;
					int indexLowerValue = in.read();
					int folderNameLength = in.read() * 256 + in.read();
					int songTitleLength = in.read() * 256 + in.read();
					// The four address bytes sit between the lengths and the strings, so they must
					// be read before either string.
					byte[] folderAddress = new byte[4];
					for (int k = 0; k < folderAddress.length; k++) folderAddress[k] = (byte) in.read();
					String folderName = null;
					String songTitle = null;

					// The capacity is at least 256 so short names fit, and it grows to the stated
					// length when that is longer; decodeString is given the same length.
					ByteBuffer tmpByte = ByteBuffer.allocate(Math.max(256,
							folderNameLength));
					if (folderNameLength > 0) {
						for (int k = 0; k < folderNameLength; k++) {
							tmpByte.put((byte) in.read());
						}
					}
					folderName = AppTools.decodeString(tmpByte,
							folderNameLength);

					ByteBuffer byTitle = ByteBuffer.allocate(Math.max(256,
							songTitleLength));
					if (songTitleLength > 0) {
						for (int k = 0; k < songTitleLength; k++) {
							byTitle.put((byte) in.read());
						}
					}
					songTitle = AppTools.decodeString(byTitle, songTitleLength);

					ConsoleLogger
							.debug(LogTags.TAG,
									"song data:  " + "audioType=" + audioType
											+ ", IndexUperValue ="
											+ (indexUpperValue + indexLowerValue)
											+ ", folderLength ="
											+ folderNameLength
											+ ", titleLength=" + songTitleLength
											+ ", artistLength =" + 0
											+ ", albumLength =" + 0
											+ ", folderName:" + folderName
											+ ", songTitle:" + songTitle);
					// The intent is built only after every field is read, so a read failure part
					// way through leaves it null.
					intent = new Intent(
							"com.intent.action.CURRENT_SONG_ACTION");
					intent.putExtra("AudioType", audioType);
					intent.putExtra("SongIndex", indexUpperValue
							+ indexLowerValue);
					intent.putExtra("SongFolderName", folderName);
					intent.putExtra("SongTitle", songTitle);
					intent.putExtra("SongFolderAddress", folderAddress);
					tmpByte.clear();
					byTitle.clear();
				} else if (audioType == 0x00) {
					// Type 0x00 carries a single byte, the current track number.
					int trackNumber = in.read();
					ConsoleLogger.debug(LogTags.TAG, "currentTrack = "
							+ trackNumber);

					intent = new Intent(
							"com.intent.action.CURRENT_SONG_ACTION");
					intent.putExtra("AudioType", audioType);
					intent.putExtra("CurrentTrack", trackNumber);
				} else {
					ConsoleLogger.info(LogTags.TAG,
							"parse current song response fail: unknow audioType");
					intent = null;
				}

			} catch (IOException e) {
				ConsoleLogger.error(LogTags.TAG, "parse TX song response fail:",
						e);
				intent = null;
			}
		}
		return intent;
	}
}
