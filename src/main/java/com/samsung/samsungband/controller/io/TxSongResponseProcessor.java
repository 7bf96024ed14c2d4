/*
 * Turns one song-related reply from the device into a broadcast Intent. parse first checks that
 * the header array has length 4. It then reads a flag byte from the serial stream and, for each
 * flag, reads the rest of the payload in a fixed field order, so changing the width or order of
 * one field shifts every later field. Two-byte counts are read high byte first. Track lists (flag
 * 4) are also written into the shared AudioListManager singleton, while the other flags only pass
 * their values as Intent extras. For flag 1 the title goes through decodeString, which picks a
 * charset from a leading selector byte.
 */
package com.samsung.samsungband.controller.io;

import android.content.Intent;

import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.log.DualLogger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class TxSongResponseProcessor implements ResponseParser {
    /**
     * Used only when parse hits an IOException; ordinary tracing goes through ConsoleLogger.
     */
    private DualLogger logger = new DualLogger(AppContext.getContext());

    /**
     * Shared singleton store; for flag 4, each track not already known is added to both the
     * request list and the directory list of its source type.
     */
    private AudioListManager songRepository = AudioListManager
	    .getInstance();

    // The first byte selects the text encoding of the following bytes.
    private static String decodeString(ByteBuffer aByteBuffer, int length) {
	ConsoleLogger.debug("TxSongResponseMessageProcessor",
		"GetStringValueFromByteBuffer start");
	String strValue = "";
	// Reads the backing array from index 0 whatever the buffer position, so length includes the
	// selector byte. Selector 0 is ISO-8859-1 and 3 is UTF-8, each skipping one byte. An unknown
	// selector gives "". A length under 1, or under 3 with selector 1, also gives "".
	if (length < 1) {
	    return strValue;
	}
	if (aByteBuffer.get(0) == 0) {
	    ConsoleLogger.debug("TxSongResponseMessageProcessor",
		    "GetStringValueFromByteBuffer byteBuffer.get(0) == 0");
	    strValue = new String(aByteBuffer.array(), 1, length - 1,
		    Charset.forName("ISO-8859-1")).trim();
	} else if (aByteBuffer.get(0) == 1 && length >= 3) {
	    ConsoleLogger.debug("TxSongResponseMessageProcessor",
		    "GetStringValueFromByteBuffer byteBuffer.get(0) == 1");
	    // Bytes -1 and -2 (0xFF 0xFE) after selector 1 are the little-endian UTF-16 byte order
	    // mark, so the text starts after these three header bytes; with neither mark order the
	    // result stays "".
	    if (-1 == aByteBuffer.get(1) && -2 == aByteBuffer.get(2)) {
		ConsoleLogger
			.debug("TxSongResponseMessageProcessor",
				"GetStringValueFromByteBuffer byteBuffer.get(0) == 1   -1 -2");
		strValue = new String(aByteBuffer.array(), 3, length - 3,
			Charset.forName("UTF-16LE")).trim();
	    } else if (-2 == aByteBuffer.get(1) && -1 == aByteBuffer.get(2)) {
		ConsoleLogger
			.debug("TxSongResponseMessageProcessor",
				"GetStringValueFromByteBuffer byteBuffer.get(0) == 1   -2 -1");
		strValue = new String(aByteBuffer.array(), 3, length - 3,
			Charset.forName("UTF-16BE")).trim();
	    }
	} else if (aByteBuffer.get(0) == 2) {
	    ConsoleLogger.debug("TxSongResponseMessageProcessor",
		    "GetStringValueFromByteBuffer byteBuffer.get(0) == 2");
	    strValue = new String(aByteBuffer.array(), 1, length - 1,
		    Charset.forName("UTF-16BE")).trim();
	} else if (aByteBuffer.get(0) == 3) {
	    ConsoleLogger.debug("TxSongResponseMessageProcessor",
		    "GetStringValueFromByteBuffer byteBuffer.get(0) == 3");
	    strValue = new String(aByteBuffer.array(), 1, length - 1,
		    Charset.forName("UTF-8")).trim();
	}
	// trim() removes leading and trailing chars at or below U+0020, so padding inside the field
	// does not reach the title. Example: length 4 with bytes 3,'a','b','c' gives "abc".
	return strValue;
    }

    @Override
    public Intent parse(byte[] response, InputStream serialIs) {
	// Any header that is not four bytes long yields null before the stream is read, so the payload
	// is left unread.
	if (response.length != 4) {
	    return null;
	}
	Intent intent = null;
	int flag;
	try {
	    // The flag byte chooses the payload layout; an unknown flag reads nothing more and returns
	    // null.
	    flag = serialIs.read();
	    ConsoleLogger
		    .debug("TxSongResponseMessageProcessor", "flag is " + flag);
	    switch (flag) {
	    case 1: {

		// Each two-byte field is high byte first: bytes 0x01 0x2C give 1*256 + 44 = 300.
		int index = serialIs.read() * 256 + serialIs.read();

		int dirFolderLen = serialIs.read() * 256 + serialIs.read();

		int titlelen = serialIs.read() * 256 + serialIs.read();

		int artistLen = serialIs.read() * 256 + serialIs.read();

		int albumLen = serialIs.read() * 256 + serialIs.read();

		// These four raw bytes follow the lengths and go into the Intent unchanged as
		// SongFolderAddress.
		byte folderAddressArray[] = new byte[4];
		for (int i = 0; i < folderAddressArray.length; i++) folderAddressArray[i] = (byte) serialIs.read();

		// The buffer holds at least 256 bytes, and only the first dirFolderLen bytes are decoded.
		ByteBuffer dirFolderByteBuffer = ByteBuffer.allocate(Math.max(256,
			dirFolderLen));
		for (int i = 0; i < dirFolderLen; i++) {
		    dirFolderByteBuffer.put((byte) serialIs.read());
		}
		// The folder name is read as UTF-8 with no selector byte, unlike the title.
		String dirName = new String(dirFolderByteBuffer.array(), 0,
			dirFolderLen, Charset.forName("UTF-8")).trim();

		ByteBuffer titleByteBuffer = ByteBuffer.allocate(Math.max(256,
			titlelen));
		for (int i = 0; i < titlelen; i++) {
		    titleByteBuffer.put((byte) serialIs.read());
		}
		// decodeString reads from index 0 of the backing array, which holds exactly the titlelen
		// bytes just put there.
		String titleName = decodeString(titleByteBuffer, titlelen);

		ConsoleLogger
			.debug("TxSongResponseMessageProcessor",
				"song data:  flag=" + flag + ", index"
					+ index + ", dirFolderLen = "
					+ dirFolderLen + ", titlelen = "
					+ titlelen + ", artistLen = "
					+ artistLen + ", albumLen = " + albumLen
					+ ", dirName=" + dirName + ", titleName="
					+ titleName);
		intent = new Intent("com.intent.action.COMMAND_TX_SONG");
		intent.putExtra("AudioType", flag);
		intent.putExtra("SongIndex", index);
		intent.putExtra("SongFolderName", dirName);
		intent.putExtra("SongTitle", titleName);

		intent.putExtra("SongFolderAddress",
			folderAddressArray);

		dirFolderByteBuffer.clear();
		titleByteBuffer.clear();
		break;
	    }
	    case 0:

		// Flag 0 carries a one-byte total, so the count ranges from 0 to 255.
		int totalTrack = serialIs.read();
		ConsoleLogger.debug("TxSongResponseMessageProcessor",
			"totalTrack = " + totalTrack);

		intent = new Intent("com.intent.action.COMMAND_TX_SONG");
		intent.putExtra("AudioType", flag);
		intent.putExtra("TrackCount", totalTrack);

		break;
	    case 0x04: {
		// These five payload bytes have to be consumed before the first per-track record starts.
		int startIndex = serialIs.read() * 256 + serialIs.read();
		int iNumberOfTrack = serialIs.read();
		int newUpdateSourceType = serialIs.read() * 256 + serialIs.read();
		// The source type comes from the third header byte, not the payload: codes 2, 3, 49 and 50
		// map to names, and any other code leaves "".
		byte iType = response[2];
		ConsoleLogger.debug("TxSongResponseMessageProcessor",
			"song list 0x04 iType = " + iType);
		String strSourceType = "";
		switch (iType) {
		case 2:
		    strSourceType = "CD";
		    break;
		case 3:
		    strSourceType = "USB";
		    break;
		case 49:
		    strSourceType = "USB1";
		    break;
		case 50:
		    strSourceType = "USB2";
		    break;
		default:
		    break;

		}
		ConsoleLogger.debug("TxSongResponseMessageProcessor",
			"0x04 strSourceType = " + strSourceType);
		ConsoleLogger.debug("TxSongResponseMessageProcessor",
			"getResponseMessage iNumberOfTrack==" + iNumberOfTrack);
		// Each record holds a track index, the folder and title lengths, four address bytes, then
		// the folder and title bytes; the loop runs 0 to 255 times.
		for (int index1 = 0; index1 < (int) iNumberOfTrack; index1++) {
		    int trackIndex = serialIs.read() * 256 + serialIs.read();
		    int dirNamelength = serialIs.read() * 256 + serialIs.read();
		    int titleNamelength = serialIs.read() * 256
			    + serialIs.read();

		    byte folderAddressArray1[] = new byte[4];
		    for (int i = 0; i < folderAddressArray1.length; i++) folderAddressArray1[i] = (byte) serialIs.read();

		    ByteBuffer dirFolderByteBuffer1 = ByteBuffer.allocate(Math.max(
			    256, dirNamelength));
		    if (dirNamelength > 0) {
			for (int i = 0; i < dirNamelength; i++) {
			    dirFolderByteBuffer1.put((byte) serialIs.read());
			}
		    }
		    String dirName = AppTools.decodeString(
			    dirFolderByteBuffer1, dirNamelength);

		    ByteBuffer titleByteBuffer1 = ByteBuffer.allocate(Math.max(256,
			    titleNamelength));
		    if (titleNamelength > 0) {
			for (int i = 0; i < titleNamelength; i++) {
			    titleByteBuffer1.put((byte) serialIs.read());
			}
		    }
		    String titleName = AppTools.decodeString(titleByteBuffer1,
			    titleNamelength);

		    // Artist and album are left empty, and InitApplication.sourceToCode turns the source
		    // name into a code.
		    AudioItem audioItem = AudioItem.create(titleName, dirName, "", "", null, 
					null, 0, trackIndex, InitApplication.sourceToCode(strSourceType),
					folderAddressArray1);
		    
		    ConsoleLogger
			    .debug("TxSongResponseMessageProcessor",
				    "0x 04 song data:  flag="
					    + flag
					    + ", index"
					    + trackIndex
					    + ", dirFolderLen = "
					    + dirNamelength
					    + ", titlelen = "
					    + titleNamelength
					    + ", artistLen = "
					    + "0"
					    + ", albumLen = "
					    + "0"
					    + ", dirName="
					    + dirName
					    + ", titleName="
					    + titleName
					    + ", folder address = "
					    + folderAddressArray1[0]
					    + ", "
					    + folderAddressArray1[1]
					    + ", "
					    + folderAddressArray1[2]
					    + ", "
					    + folderAddressArray1[3]);

		    // A track that isContainInAudioList finds in this source's request list is skipped, so
		    // repeated list replies add no duplicates.
		    boolean isFileExist = songRepository
			    .isContainInAudioList(audioItem, songRepository
					    .getRequestAudiosByType(strSourceType), strSourceType);

		    if (!isFileExist) {
			songRepository.addRequestAudio(strSourceType,
				audioItem);
			songRepository.addAudioDirAudio(strSourceType,
				audioItem);
		    }
		}

		// The Intent carries only the flag and the source name; the tracks themselves are kept in
		// AudioListManager.
		intent = new Intent("com.intent.action.COMMAND_TX_SONG");
		intent.putExtra("AudioType", flag);
		intent.putExtra("Update_type",
			strSourceType);
		
		break;
	    }
	    case 5: {
		// there is no usb device.
		// or there is no mp3 or wma file.
		ConsoleLogger.debug("TxSongResponseMessageProcessor",
			"there is no file or device is reading...");
		intent = new Intent("com.intent.action.COMMAND_TX_SONG");
		intent.putExtra("AudioType", flag);

		// Only NoUsb values 0 and 2 are followed by a source-type byte; any other value ends the
		// payload here.
		int para2 = serialIs.read();
		intent.putExtra("NoUsb", para2);

		if (para2 == 0
			|| para2 == 2) {
		    int iType = serialIs.read();
		    ConsoleLogger.debug("TxSongResponseMessageProcessor",
			    "song list 0x05 iType = " + iType);
		    String strSourceType = "";
		    switch (iType) {
		    case 3:
			strSourceType = "USB";
			break;
		    case 49:
			strSourceType = "USB1";
			break;
		    case 50:
			strSourceType = "USB2";
			break;
		    case 2:
			strSourceType = "CD";
			break;
		    default:
			break;
		    }
		    intent.putExtra("SourceType",
			    strSourceType);
		}

	    }
		break;

	    case 6:

		ConsoleLogger.debug("TxSongResponseMessageProcessor",
			"song list changed.");
		intent = new Intent("com.intent.action.COMMAND_TX_SONG");

		int iType = serialIs.read();
		ConsoleLogger.debug("TxSongResponseMessageProcessor",
			"song list  iType==" + iType);
		// Unlike flags 4 and 5, an unknown code here keeps "USB" instead of "".
		String strSourceType = "USB";
		switch (iType) {
		case 3:
		    strSourceType = "USB";
		    break;
		case 49:
		    strSourceType = "USB1";
		    break;
		case 50:
		    strSourceType = "USB2";
		    break;

		case 2:
		    strSourceType = "CD";
		    break;
		default:
		    break;
		}

		intent.putExtra("AudioType", flag);
		intent.putExtra("SourceType", strSourceType);
		ConsoleLogger.debug("TxSongResponseMessageProcessor",
			"song list strSourceType==" + strSourceType);

		break;
	    case 7:
		int mode = serialIs.read();
		int status = serialIs.read();

		ConsoleLogger.info("TxSongResponseMessageProcessor",
			"operation mode is :" + mode + ", status is:" + status);
		// Flag 7 uses its own action and, once mode and status are read, clears InitApplication's
		// pending-request flag.
		intent = new Intent("com.intent.action.OPERATING_ACTION");
		intent.putExtra("Operation_Mode", mode);
		intent.putExtra("Operation_Status", status);

		InitApplication.setRequestPending(false);

		break;
	    
	    case 8:

		ConsoleLogger.debug("TxSongResponseMessageProcessor",
			"0x08 disable song in songlist ");
		intent = new Intent("com.intent.action.COMMAND_TX_SONG");

		// Two-byte index of the song to disable, in the same byte order as SongIndex in flag 1.
		int index_disable = serialIs.read() * 256 + serialIs.read();
		
		intent.putExtra("AudioType", flag);
		intent.putExtra("SongIndex", index_disable);

		break;
	    default:
		ConsoleLogger.debug("TxSongResponseMessageProcessor",
			"song info flag is wrong.");
		break;
	    }
	} catch (IOException e) {
	    logger.recordError("TxSongResponseMessageProcessor",
		    "parse TX song response fail:", e);
	    intent = null;
	}

	return intent;
    }

}
