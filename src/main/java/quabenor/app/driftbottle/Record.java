/*
 * Records microphone audio as AMR narrow-band into a file that the caller names, under
 * secret/voice in the external storage directory. start() builds and starts a MediaRecorder only
 * while storage is mounted and no recorder exists. stop() stops and releases that recorder, so
 * calls are meant to alternate start then stop.
 */
package quabenor.app.driftbottle;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class Record {

	private MediaRecorder mediaRecord = null;
	File soundFile;

	public void start(String name) {		
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				// getCanonicalFile resolves the storage root to its real path; if it throws,
				// soundFile keeps whatever value it held before.
				soundFile = new File(
						Environment.getExternalStorageDirectory().getCanonicalFile()
								+ "/secret/voice/" + name);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (mediaRecord==null) {// 是否初使化过
				mediaRecord = new MediaRecorder();
				mediaRecord.setAudioSource(MediaRecorder.AudioSource.MIC);// 从哪里录制
				mediaRecord.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 输出格式
				mediaRecord.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 采用何种编码压缩
				
				mediaRecord.setOutputFile(soundFile.getAbsolutePath());// 文件输出路径
				try {
					mediaRecord.prepare();// 准备开始录制

					mediaRecord.start();// 开始输出

				} catch (IOException e) {
					e.printStackTrace();
					// A recorder that failed to prepare is released so the next start() builds one.
					mediaRecord.release();
					mediaRecord = null;
				}
			}
		}
	}

	public void stop() {
		// Stopping needs both a live recorder and an existing output file; otherwise the recorder
		// is left as it is.
		if (mediaRecord!=null && soundFile.exists()) {// 是否初使化过
			mediaRecord.stop();
			mediaRecord.release();
			mediaRecord = null;
		}
	}

}
