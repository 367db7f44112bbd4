package com.sybenor.android.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.sybenor.android.sdk.TectonicSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.Vector;

/**
 * Logs messages to a file, which is uploaded to AWS S3 storage on flush.
 */
public class FileLogger {

	private static String TAG = "FileLogger";
	private static final boolean DEBUG = TectonicSDK.DEBUG;

	private Vector<String> queuedLogMessages = new Vector<String>();
	private File logFile;
	File tmpFile;
	private boolean logRotationInProgress = false;
	private Context appContext;

	/**
	 * The log file is not created here; the FileWriter opened in append mode by the first flush
	 * creates it.
	 */
	public FileLogger(Context context){
		appContext = context.getApplicationContext();
		File f = appContext.getFilesDir();
		logFile = new File(f + "/aws.log");
		if(!logFile.exists()){
			if(DEBUG) Log.v(TAG, "creating log file: "+logFile);
		}
	}

	/**
	 * Every precondition is checked before any stream is opened, so each failure surfaces as an
	 * IOException with its own message. A directory target receives the file under the source's
	 * name, and an existing target is overwritten.
	 */
	private static void copy(File source, File target) throws IOException {
		if(DEBUG) Log.v(TAG, "copy(from:"+source+", to:"+target+")");
		if(!source.exists()) {
			throw new IOException("FileCopy: " + "no such source file: "+source);
		}
		if(!source.isFile()) {
			throw new IOException("FileCopy: " + "can't copy directory: "+source);
		}
		if(!source.canRead()) {
			throw new IOException("FileCopy: " + "source file is unreadable: "+source);
		}

		if(target.isDirectory()) {
			target = new File(target, source.getName());
		}
		if(target.exists()) {
			if (!target.canWrite()) {
				throw new IOException("FileCopy: " + "destination file is unwriteable: " + target);
			}
		} else {
			String parent = target.getParent();
			if (parent == null) {
				throw new IOException("FileCopy: " + "No parent found");
			}

			File dir = new File(parent);
			if (!dir.exists()) {
				dir.mkdirs();
				if (!dir.exists()) {
					throw new IOException("FileCopy: " + "destination directory doesn't exist and couldn't be created: " + parent);
				}
			}
			if (dir.isFile()) {
				throw new IOException("FileCopy: " + "destination is not a directory: "+parent);
			}
			if (!dir.canWrite()) {
				throw new IOException("FileCopy: " + "destination directory is unwriteable: "+parent);
			}
		}

		FileInputStream fromStream = null;
		FileOutputStream toStream = null;
		try {
			fromStream = new FileInputStream(source);
			toStream = new FileOutputStream(target);
			byte[] buffer = new byte[4096]; // To hold file contents
			int bytes_read; // How many bytes in buffer

			// Read a chunk of bytes into the buffer, then write them out,
			// looping until we reach the end of the file (when read() returns
			// -1).  Note the combination of assignment and comparison in this
			// while loop.  This is a common I/O programming idiom.
			while((bytes_read=fromStream.read(buffer)) != -1) {
				// Write bytes from the buffer
				toStream.write(buffer, 0, bytes_read);
			}
		}
		finally {
			if (fromStream != null) {
				try {
					fromStream.close();
				} catch (IOException e) {
					Log.w(TAG, "Error closing from FileInputStream: " + e.getMessage(), e);
				}
			}
			if (toStream != null) {
				try {
					toStream.close();
				} catch (IOException e) {
					Log.w(TAG, "Error closing to FileInputStream: " + e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Rotates the log, then uploads the rotated copy. The log is copied to a timestamped tmp file,
	 * then deleted and recreated empty. Any rotation failure returns without uploading. The flag
	 * is cleared in finally even on failure, so logMessage resumes flushing. Synchronized with
	 * flushToFileBlocking, so no flush writes to the log while it is copied and deleted.
	 */
	private synchronized void copyToS3(){
		try {
			logRotationInProgress = true;
			Date now = new Date();

			// start a new log file
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

			// copy file to another
			tmpFile = new File(logFile.getParent()+"/log-"+sdf.format(now)+".txt");
			copy(logFile, tmpFile);

			// clear log file
			if(!logFile.delete()){
				throw new Exception("Unable to delete log file");
			}
			// If recreation fails, the contents are copied back from the tmp file so the entries
			// stay in the log.
			if(!logFile.createNewFile()){
				copy(tmpFile, logFile);
				throw new Exception("Unable to create new log file");
			} else {
				if(DEBUG) Log.d(TAG, "Log file cleared.");
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return;
		} finally {
			logRotationInProgress = false;
		}

		// this upload's file: a later flush sets tmpFile to its own while this one is uploading
		final File uploadFile = tmpFile;
		try {


			int serviceId = TectonicSDK.getServiceID(appContext);

			// Initialize the Amazon Cognito credentials provider
			CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
					// Context
					appContext,
					// Identity Pool ID
					"eu-west-1:00000000-0000-0000-0000-000000000000",
					// Region
					Regions.EU_WEST_1
			);
			AmazonS3Client s3 = new AmazonS3Client(credentialsProvider);
			TransferUtility transferUtility = new TransferUtility(s3, appContext);

			if(DEBUG) Log.v(TAG, "uploading file: "+uploadFile);
			
			// The key is the service id plus a random UUID, so repeated uploads from one service
			// get distinct keys.
			TransferObserver observer = transferUtility.upload(
					"uploads-wlapp-logs",     /* The bucket to upload to */
					serviceId+"/"+createUUID()+".txt",    /* The key for the uploaded object */
					uploadFile        /* The file where the data to upload exists */
			);
			observer.setTransferListener(new TransferListener(){
				@Override
				public void onError(int id, Exception e) {
					Log.w(TAG, "Error uploading log: "+e.getMessage(), e);
				}

				@Override
				public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
					// For example, 512 of 2048 bytes gives 25.
					int progress = (int) ((double) bytesCurrent / (double) bytesTotal * 100.0);
					if(DEBUG) Log.v(TAG, "upload progress: "+progress+"%");
				}

				@Override
				public void onStateChanged(int id, TransferState newState) {
					// The tmp file is deleted only on COMPLETED; after an error or any other state
					// it stays on disk.
					if(newState == TransferState.COMPLETED){
						if(DEBUG) Log.i(TAG, "upload complete, deleting tmp file: "+uploadFile);
						if(!uploadFile.delete()){
							if(DEBUG) Log.w(TAG, "unable to delete file: "+uploadFile);
						}
						if(DEBUG) Log.i(TAG, "Done.");
					} else {
						if(DEBUG) Log.d(TAG, "upload state changed: "+newState);
					}
				}
			});
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}

	}

	private String createUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * runs flushToFileBlocking on a background thread
	 */
	private void flushToFile(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				flushToFileBlocking();
			}
		}).start();
	}

	/**
	 * Appends queued messages to the log file, each preceded by a newline. An empty queue returns
	 * before the file is opened.
	 */
	private synchronized void flushToFileBlocking() {
		if(queuedLogMessages.size() == 0){
			if(DEBUG) Log.v(TAG, "queuedLogMessages is empty");
			return;
		}

		if(DEBUG) {
			Log.v(TAG, "writing to log file: ");
			for(int i = 0; i < queuedLogMessages.size(); i++){
				String msg = queuedLogMessages.get(i);
				Log.v(TAG, "["+i+"]: "+msg);
			}
		}


		FileWriter writer = null;
		try{
			writer = new FileWriter(logFile, true);
			// Messages are removed one at a time from the head, so rows queued by other threads
			// during the write are also drained in order.
			while (queuedLogMessages.size() > 0){
				String msg = queuedLogMessages.remove(0);
				writer.write("\n"+msg);
			}
		} catch (Exception e) {
			Log.w(TAG, "Failed to write log to disk: "+e.getMessage(), e);
		} finally {
			if(writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Log.w(TAG, "Failed to close FileWriter: "+e.getMessage(), e);
				}
			}
		}
	}
	
	/**
	 * The flush runs first so queued messages are in the file before it is rotated and uploaded.
	 */
	public void logFlush(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				flushToFileBlocking();
				copyToS3();
			}
		}).start();
	}


	/**
	 * Each row is stamped to the second. A flush thread is started per message unless a rotation
	 * is running.
	 */
	public void logMessage(String msg) {
		if(DEBUG) Log.v(TAG, "logMessage: "+msg);
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String formatted = sdf.format(now);
		String row = formatted+": "+msg;

		queuedLogMessages.add(row);

		// During rotation the row stays queued and is written by a later flush.
		if(!logRotationInProgress) {
			flushToFile();
		}

	}
}
