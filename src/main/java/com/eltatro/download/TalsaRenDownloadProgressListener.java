/*
 * Defines a callback interface through which a caller is told a download size as an int.
 */
package com.eltatro.download;

public interface TalsaRenDownloadProgressListener {
	
	public void onDownloadSize(int size);
	
}
