package com.tallezo.sdk.connection;

import com.tallezo.sdk.ISemConnection;
import com.tallezo.sdk.ISemConnectionManager;
import com.tallezo.sdk.IStaticSemConnection;
import com.tallezo.sdk.SemDataReceivedEventArgs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Replays a file as if it were a live device. Events fire on a separate reader thread, not on the
 * caller's thread.
 */
public class SemFileConnection extends SemConnectionBase implements ISemConnection, IStaticSemConnection {
	
	private Thread readerThread;
	private String fileName;


	private SemFileConnection(String filePath) {
		this.fileName = filePath;
	}


	/**
	 * Opens a connection to the specified file location.
	 * @param filePath The path to the file containing the data for analysis.
	 * @return Returns an SemFileConnection instance for the associated file. If the file
	 * does not exist, null is returned.
	 */
	public static ISemConnection createConnection(String filePath) {
		// A missing file yields null rather than an exception.
		File f = new File(filePath);
		if (f.exists() == false) return null;
		return new SemFileConnection(filePath);
	}

	public ISemConnectionManager getManager() {
		return null;
	}

	public String getConnectionInfo() {
		return "Static File [" + fileName + "]";
	}

	volatile boolean connected = false;
	
	public void start()
	{
		// Start fetching data and simulate as if it was a connection.
		readerThread = new Thread(new FileReaderThread(this.fileName), "SemFileConnection reader.");
		// Attach handlers before this call; chunks read before a handler is added are never
		// delivered to it.
		readerThread.start();
	}

	
	public boolean isConnected() {
		return this.connected;
	}

	public boolean write(byte[] data) {
		return false;
	}

	public boolean write(String text) {
		return false;
	}	
	
	public void close()
	{
		// Set before the check so a running reader stops at its next loop test.
		boolean wasClosing = closing;
		closing = true;
		if (readerThread != null && readerThread.isAlive() == true)
		{
			// The reader thread stops on the closing flag and fires the closed event itself.
			readerThread.interrupt();
			System.out.println("CLOSE INVOKED ASYNC");
		}
		else if (readerThread == null && wasClosing == false)
		{
			// Before start, nothing else raises the closed event, so the first close raises it
			// here on the caller's thread. A reader that has ended raised it already.
			this.fireConnectionClosedEvent();
			System.out.println("CLOSE INVOKED SYNC");
		}
	}

	volatile boolean closing = false;
	final class FileReaderThread extends Thread
	{

		private String filePath;

		FileReaderThread(String filePath) {
			super();
			this.filePath = filePath;
		}
		
		
		public final void run() {
			// Now read the file out and callback the data received.
			try (FileInputStream fis = new FileInputStream(this.filePath)) {
				// Every event reuses this one array, so handlers must copy data[offset,
				// offset+count) before returning. Count never exceeds 65535.
				byte[] buffer = new byte[65535];
				int nBytesRead = buffer.length;
				
				// This will stream all the data out in chunks and then close.				
				while (closing == false && (nBytesRead = fis.read(buffer)) > 0) {
					// An empty file never sets connected but still raises the closed event.
					connected = true;
					SemDataReceivedEventArgs args = new SemDataReceivedEventArgs();
					args.data = buffer;
					args.count = nBytesRead;
					args.offset = 0;
					fireDataReceivedEvent(args);
				}
			}
			catch (IOException ex)
			{}
			// Reached after end of file, close or a read error alike, so handlers always get
			// connectionClosed.
			connected = false;
			fireConnectionClosedEvent();
		}
		
	}


	@Override
	public Date getSessionTime() {
		return null;
	}


	@Override
	public long getDataLength() {
		return 0;
	}
}
