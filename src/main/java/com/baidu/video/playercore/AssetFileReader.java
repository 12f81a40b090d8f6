/*
 * Reads a file from the app's assets in chunks into a caller-supplied ByteBuffer, and supports
 * forward and backward seeking over a stream that cannot rewind. mAppContext must be set before
 * any asset is opened, and mBuffer must be set before any read. mReadBytes tracks the offset in
 * the stream. SeekAsset skips forward from that offset, and a backward seek reopens the asset and
 * skips from zero.
 */
package com.baidu.video.playercore;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.baidu.box.utils.log.LogDebug;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

public class AssetFileReader {
	private static final String TAG = "AssetFileReader";
	public static Context mAppContext;
	public int mFileSize;
	private InputStream mInputStream;
	private AssetFileDescriptor mAssetDescriptor;
	/**
	 * Bytes consumed from mInputStream so far, which is the current read offset used by SeekAsset.
	 */
	private int mReadBytes;
	private String mAssetPath;

	public ByteBuffer mBuffer;

	@Override
	protected void finalize() {
		LogDebug.i(TAG, "AssetFileReader release");
	}

	/**
	 * Returns null rather than a reader that holds no descriptor when the asset cannot be opened.
	 */
	public static AssetFileReader openAssetFile(String strPath) {
		LogDebug.i(TAG, "openAssetFile strPath = " + strPath);
		AssetFileReader assetFileReader = new AssetFileReader();
		if (!assetFileReader.OpenAsset(strPath)) {
			return null;
		}
		return assetFileReader;
	}

	public boolean OpenAsset(String strPath) {
		LogDebug.i(TAG, "OpenAsset strPath = " + strPath);
		boolean ret = false;
		try {
			mAssetPath = strPath;
			mAssetDescriptor = mAppContext.getAssets().openFd(strPath);
			mReadBytes = 0;
			mFileSize = (int) mAssetDescriptor.getLength();
			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogDebug.i(TAG, "OpenAsset return = " + ret);
		return ret;
	}

	public void CloseAsset() {

		LogDebug.i(TAG, "CloseAsset");
		try {
			mBuffer = null;
			if (mInputStream != null)
				mInputStream.close();

			if (mAssetDescriptor != null)
				mAssetDescriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogDebug.i(TAG, "CloseAsset return");
	}

	public int ReadAsset(int nSize) {
		int ret = -1;

		LogDebug.i(TAG, "ReadAsset nSize = " + nSize);

		try {
			// The stream is created lazily on the first read or seek.
			if (mInputStream == null)
				mInputStream = mAssetDescriptor.createInputStream();

			if (mInputStream == null)
				return ret;

			((Buffer) mBuffer).clear();
			// The buffer is cleared first, so each call reads up to its full capacity. -1 is
			// returned at end of stream, and also on an IOException, because ret keeps its initial
			// value.
			ret = Channels.newChannel(mInputStream).read(mBuffer);
			if (ret > 0)
				mReadBytes += ret;
		} catch (IOException e) {
			e.printStackTrace();
		}

		LogDebug.i(TAG, "ReadAsset return = " + ret);
		return ret;
	}

	public int SeekAsset(int nPos) {
		LogDebug.i(TAG, "SeekAsset nPos = " + nPos);

		try {
			if (mInputStream == null) {
				mInputStream = mAssetDescriptor.createInputStream();
				mReadBytes = 0;
			} else if (mReadBytes > nPos) {
				// seeking backwards: reopen the asset and skip from the start
				mInputStream.close();

				mAssetDescriptor.close();
				if(!OpenAsset(mAssetPath)) {					
					return -1;
				}
				
				mInputStream = mAssetDescriptor.createInputStream();

				mReadBytes = 0;
			}

			int nSkip = nPos - mReadBytes;
			int nSize = 0;
			int nRead = 4096;
			ByteBuffer skipBuffer = ByteBuffer.allocate(nRead);
			ReadableByteChannel RaidChannel = Channels.newChannel(mInputStream);
			while (nSkip > 0) {
				// Setting the position to nRead - nSize leaves exactly nSize bytes of room, so a
				// read never goes past the target. For nPos 10000 from offset 0, the reads are
				// 4096, 4096 and then 1808 bytes.
				nSize = nSkip > nRead ? nRead : nSkip;
				((Buffer) skipBuffer).position(nRead - nSize);
				nSize = RaidChannel.read(skipBuffer);
				if (nSize > 0) {
					nSkip -= nSize;
					mReadBytes += nSize;
				} else
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		LogDebug.i(TAG, "SeekAsset return = " + mReadBytes);
		// The returned offset can be below nPos if the stream ended first.
		return mReadBytes;
	}

	public int GetFileSize() {

		return (int) mAssetDescriptor.getLength();
	}
}
