/*
 * Downloads the attachment of the file message passed in the "msg" extra and opens the local file
 * once the download succeeds. A message whose body is not a file body gets a toast and the screen
 * closes. Progress, success and failure arrive through the message's status callback, and each is
 * moved to the UI thread before it touches views. The activity finishes after both success and
 * failure.
 */
package com.hyphenate.im.easeui.ui;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.im.R;
import com.hyphenate.im.easeui.model.EaseCompat;

import java.io.File;

/**
 * show the file activity
 *
 */
public class EaseShowNormalFileActivity extends EaseBaseActivity{
	
	private ProgressBar progressBar;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_show_file);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        
        // The "msg" extra is required; it is dereferenced right away.
        EMMessage message = getIntent().getParcelableExtra("msg");
        if(!(message.getBody() instanceof EMFileMessageBody)) {
        	Toast.makeText(this, "Unsupported message body",  Toast.LENGTH_SHORT).show();
        	this.finish();
        	return;
        }
        
        //download the attachment and open it when done
        final File file = new File(((EMFileMessageBody)message.getBody()).getLocalUrl());
        // The callback is registered before the download is started on the last line of onCreate.
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                EaseShowNormalFileActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        EaseCompat.openFile(file, EaseShowNormalFileActivity.this);
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                EaseShowNormalFileActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Deletes only an existing regular file at the local path, so no partial
                        // file is left after a failed download.
                        if (file != null && file.exists() && file.isFile()) {
                            file.delete();
                        }
                        String failedText = getResources().getString(R.string.Failed_to_download_file);
                        // The toast shows the localized failure text followed directly by the
                        // error message from the SDK.
                        Toast.makeText(EaseShowNormalFileActivity.this, failedText + error, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

            }

            @Override
            public void onProgress(int progress, String status) {
            	EaseShowNormalFileActivity
                        .this.runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        // The value is passed straight to the bar, so it is read on the bar's
                        // scale, which is 0 to 100 unless the layout sets another maximum.
                        progressBar.setProgress(progress);
                    }
                });
                
            }

        });
        EMClient.getInstance().chatManager().downloadAttachment(message);
    }
}
