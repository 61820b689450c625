/*
 * Shows the update offer carried in the launching Intent and drives download and install.
 * handleIntent reads the UpdateAppResult and shows either an optional dialog with update and
 * ignore buttons or a non-cancelable forced one. Choosing update checks the network, asks for
 * storage permissions, then hands the download to UpdateManager. For forced updates this activity
 * is the download listener: it shows a progress dialog and launches the package installer when the
 * download finishes. All dialogs share onDismiss, which decides when the activity finishes.
 */
package com.nortevio.updateapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.DecimalFormat;

import rx.Subscriber;

public class UpdateActivity extends FragmentActivity implements DialogInterface.OnDismissListener, AppDownloader.DownloadListener {

    private RxPermissions permissions;

    private UpdateAppResult updateResult;

    private Dialog updateDialog;
    private Dialog forceUpdateDialog;
    private Dialog extraDialog;

    private ProgressDialog progressDialog;
    /**
     * True from a download request until the permission result arrives; while it is set, onDismiss
     * leaves the activity open.
     */
    private boolean downloading;
    private DecimalFormat sizeFormat = new DecimalFormat("#0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        permissions = new RxPermissions(this);
    }

    private void handleIntent(Intent intent) {
        this.updateResult = intent.getParcelableExtra("update_result");
        // A missing extra, or no newer version, ends the screen at once without showing anything.
        if (updateResult == null) {
            finish();
        } else {
            if (updateResult.hasNewVersion()) {
                if (updateResult.forceUpdate) {
                    showForceUpdateDialog();
                } else {
                    showUpdateDialog();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialogs here keeps them from outliving the activity's window.
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        if (forceUpdateDialog != null) {
            forceUpdateDialog.dismiss();
        }
        if (extraDialog != null) {
            extraDialog.dismiss();
        }
    }

    /**
     * Creates the progress dialog on the first call and reuses it after that. Sizes are in bytes:
     * max 5242880 with progress 2621440 sets the label to 2.50M/5.00M. A max of 0 or less, as in
     * the first showProgress(0, 0), blanks the label while the size is unknown.
     */
    public void showProgress(int max, int progress) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIcon(getApplicationInfo().icon);
            progressDialog.setTitle(R.string.update_download_downloading);
            progressDialog.setOnDismissListener(this);
            // Not cancelable, so Back cannot close it during a forced download.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        if (max <= 0) {
            progressDialog.setProgressNumberFormat("");
        } else {
            progressDialog.setMax(max);
            progressDialog.setProgress(progress);
            String downloaded = sizeFormat.format(progress / 1024.0 / 1024.0) + "M/";
            String size = sizeFormat.format(max / 1024.0 / 1024.0) + "M";
            progressDialog.setProgressNumberFormat(downloaded + size);
        }
    }

    public void showUpdateDialog() {
        if (updateDialog == null) {
            updateDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.have_new_version)
                    .setMessage(updateResult.message)
                    .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // With no network, only a message is shown and the dialog stays open
                            // for another try.
                            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(UpdateActivity.this);
                            switch (networkType) {
                                case TYPE_NONE:
                                    UpdateManager.getInstance().showMessage(UpdateActivity.this.getString(R.string.update_download_not_network));
                                    break;
                                default:
                                    // requestDownload sets downloading before this dismiss, so
                                    // onDismiss keeps the activity open while permissions are
                                    // requested.
                                    requestDownload();
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    })
                    .setNegativeButton(R.string.ignore, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Records this version as ignored with UpdateManager; the dismiss that
                            // follows finishes the activity through onDismiss.
                            UpdateManager.getInstance().ignoreVersion(UpdateActivity.this, updateResult.version);
                            dialog.dismiss();
                        }
                    }).create();
            updateDialog.setOnDismissListener(this);
        }
        updateDialog.show();
    }

    public void showForceUpdateDialog() {
        if (forceUpdateDialog == null) {
            forceUpdateDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.have_new_version)
                    .setMessage(updateResult.message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(UpdateActivity.this);
                            switch (networkType) {
                                case TYPE_NONE:
                                    UpdateManager.getInstance().showMessage(UpdateActivity.this.getString(R.string.update_download_not_network));
                                    break;
                                default:
                                    requestDownload();
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    })
                    .create();
            forceUpdateDialog.setOnDismissListener(this);
        }
        forceUpdateDialog.show();
    }


    private void requestDownload() {
        downloading = true;
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        downloading = false;
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        downloading = false;
                        if (granted) {
                            // Only forced updates pass this activity as listener and show
                            // progress; optional updates start the download without a listener.
                            if (updateResult.forceUpdate) {
                                showProgress(0, 0);
                                UpdateManager.getInstance().downloadApk(updateResult, UpdateActivity.this);
                            } else {
                                UpdateManager.getInstance().downloadApk(updateResult);
                            }
                        } else {
                            // Refused permissions end the screen.
                            finish();
                        }
                    }
                });
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismissed extraDialog finishes the activity unless the progress dialog is showing. A
        // dismissed progress dialog always finishes it. Any other dialog finishes it only when
        // neither the extra nor the progress dialog is showing.
        if (!downloading) {
            if (dialog == extraDialog) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    return;
                }
                finish();
            } else if (dialog == progressDialog) {
                finish();
            } else {
                if (extraDialog != null && extraDialog.isShowing()) {
                    return;
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    return;
                }
                finish();
            }
        }
    }

    private Intent buildInstallIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Before Android N a plain file URI is used. From N on, a file URI cannot be passed to
        // another app, so the APK is shared through FileProvider under the authority packageName +
        // ".fileprovider", and URI permissions are granted to the receiver.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(UpdateManager.getInstance().getApkFile()), "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".fileprovider",
                    UpdateManager.getInstance().getApkFile());
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onProgress(long downloadSize, long fileSize) {
        // Sizes arrive as longs in bytes and are narrowed to int for the progress dialog.
        showProgress((int) fileSize, (int) downloadSize);
    }

    @Override
    public void onDownloaded() {
        // The listener is called from the download thread, so launching the installer and closing
        // the dialog are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(buildInstallIntent());
                // Dismissing the progress dialog after the installer starts triggers onDismiss,
                // which finishes this activity.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    // This dismiss also finishes the activity through onDismiss, and the failure
                    // message is then shown through UpdateManager.
                    progressDialog.dismiss();
                }
                UpdateManager.getInstance().showMessage(getString(R.string.download_failed));
            }
        });
    }
}
