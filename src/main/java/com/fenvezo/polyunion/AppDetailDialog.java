/*
 * Shows a dialog with an app's details (name, version, developer, update date, icon, up to three
 * screenshots) and lets the user download or open that app. The constructor inflates the layout,
 * starts loadDetails through FeedAdLoader with this dialog as the LoadListener, and binds the
 * views. onSuccess or onError then switches among the loading, failure and details panels. The
 * first loaded AdMaterial is kept in appInfo and the icon in iconBitmap, and both go to the
 * DialogListener on download. Clicks and results are ignored once dismiss clears context, so the
 * dialog must be shown again through showDialog before it reacts.
 */
package com.fenvezo.polyunion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.fenvezo.ads.union.resloader.image.ImageNetworkError;

import java.util.List;

public class AppDetailDialog extends Dialog implements View.OnClickListener,LoadListener<AdMaterial>{

    private Context context;

    private final TextView nameText;

    private final TextView versionText;

    private final TextView developerText;

    private final TextView updateDateText;

    private final TextView permissionsText;

    private final TextView privacyText;

    private final ImageView screenshot1;

    private final ImageView screenshot2;

    private final ImageView screenshot3;

    private final ImageView iconView;

    private final TextView downloadButton;

    private final TextView refreshButton;

    private final ImageView cancelButton;

    private final LinearLayout loadingLayout;

    private final RelativeLayout loseLayout;

    private final LinearLayout detailsLayout;

    /**
     * Optional: every use is null-checked, so the dialog still works if setDialogListener is never
     * called.
     */
    private DialogListener listener;

    /**
     * Null until onSuccess gets a non-empty list; while null, the permissions and privacy links do
     * nothing.
     */
    private AdMaterial appInfo;

    /**
     * Set only by the icon load callback, so it is still null if the icon failed or had not
     * arrived when download is clicked, and onDownload then gets null.
     */
    private Bitmap iconBitmap;
    /**
     * Once true, later download clicks show the in-progress toast instead of the start toast, but
     * onDownload is still called each time.
     */
    private boolean bDownloadFlag = false;
    /**
     * Passed unchanged to FeedAdLoader on every loadDetails call, including a refresh.
     */
    private AdRequest2 config;

    private ScrollView detailsScroll;


    public AppDetailDialog(@NonNull Activity context, AdRequest2 config) {
        super(context);
        this.context = context;
        this.config = config;

        setContentView(R.layout.fenvezo_api_download_affirm_dialog);

        // context is assigned above first, because loadDetails returns without loading when
        // context is null.
        loadDetails();
        detailsScroll = findViewById(R.id.app_details_scroll);
        loadingLayout = findViewById(R.id.app_details_load_lin);
        loseLayout = findViewById(R.id.app_details_lose_lin);
        detailsLayout = findViewById(R.id.app_details_lin);
        refreshButton = findViewById(R.id.dialog_refresh_btn);
        downloadButton = findViewById(R.id.dialog_download_btn);
        cancelButton = findViewById(R.id.dialog_cancel);
        updateDateText = findViewById(R.id.date_updated);
        permissionsText = findViewById(R.id.app_permissions);
        privacyText = findViewById(R.id.privacy_policy);
        developerText = findViewById(R.id.app_developer);
        versionText = findViewById(R.id.app_version);
        nameText = findViewById(R.id.app_name);
        screenshot1 = findViewById(R.id.app_image1);
        screenshot2 = findViewById(R.id.app_image2);
        screenshot3 = findViewById(R.id.app_image3);
        iconView = findViewById(R.id.app_icon);

        permissionsText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        // A fully transparent window background (alpha 0) leaves only the layout's own drawing
        // visible; the width fills the screen and the height follows the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Dropping the context makes onClick, loadDetails and onSuccess return early from then
     * on; showDialog sets it again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        context = null;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // A dismissed dialog has no context, so late clicks stop here before any branch runs.
        if(null == context) return;

        if(id == R.id.dialog_cancel){
            if(null != listener){
                // The listener hears about the cancel before the dialog closes itself.
                listener.dismiss();
            }
            dismiss();
        }else if(id == R.id.dialog_download_btn){
            // The label is compared with the string resource, so the open label set in showDialog
            // and onSuccess must equal fenvezo_download_promptly_open for this branch to
            // launch the app.
            if(!TextUtils.isEmpty(downloadButton.getText()) && downloadButton.getText().equals(context.getString(R.string.fenvezo_download_promptly_open))){
                // getLaunchIntentForPackage returns null for a package with no launchable
                // activity; in that case nothing starts and the dialog still closes.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
                if (null != intent) {
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                }
            }else {
                if (null != appInfo && null != context) {
                    String promptStr;
                    if (bDownloadFlag) {
                        promptStr = "正在下载中，请稍后";
                    } else {
                        bDownloadFlag = true;
                        promptStr = "开始下载";
                    }
                    Toast.makeText(context.getApplicationContext(), promptStr, Toast.LENGTH_SHORT).show();
                    if (null != listener) {
                        listener.onDownload(appInfo,iconBitmap);
                    }
                }
            }
            // Reached after either the open or the download path, so any tap on this button closes
            // the dialog and clears context.
            dismiss();
        }else if(id == R.id.app_permissions){
            if(null == appInfo){
                return;
            }
            new PermissionsDialog(context,appInfo.getPermissions()).show();
        }else if(id == R.id.privacy_policy){
            if(null == appInfo){
                return;
            }
            new PrivacyPolicyDialog2(context,appInfo.getPrivacyPolicyUrl()).show();
        }else if(id == R.id.dialog_refresh_btn){
            // Refresh shows the loading panel and hides the rest, so the user sees progress until
            // onSuccess or onError switches the panels again.
            loadingLayout.setVisibility(View.VISIBLE);
            loseLayout.setVisibility(View.GONE);
            detailsScroll.setVisibility(View.GONE);
            loadDetails();
        }
    }
    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    private void loadDetails() {
        if(null == context) return;
        FeedAdLoader loader = new FeedAdLoader(context.getApplicationContext());
        loader.load(config, this);
    }

    /**
     * The label is set after show(). Without loaded details it always reads start download, and
     * onSuccess may switch it to open later.
     */
    public void showDialog(Context context){
        // Restored here because dismiss clears it, and both the install check below and later
        // clicks need it.
        this.context = context;
        show();

        if (null != appInfo && null != downloadButton) {
            if (AppInstallChecker
                    .isInstalled(context.getApplicationContext(),
                            appInfo.getPackageName()))
            {
                downloadButton.setText("立即打开");
            } else {
                downloadButton.setText("开始下载");
            }
        }else {
            if (null != downloadButton) {
                downloadButton.setText("开始下载");
            }
        }
    }

    @Override
    public void onSuccess(List<AdMaterial> appInfoList) {
        try{
            // Results that arrive after dismiss are dropped, so a closed dialog is not updated.
            if(null == context) return;
            // A null or empty list is handled like a load error: only the failure panel stays
            // visible, with its refresh button.
            if(null == appInfoList || appInfoList.size() == 0){
                loadingLayout.setVisibility(View.GONE);
                loseLayout.setVisibility(View.VISIBLE);
                detailsScroll.setVisibility(View.GONE);
                return;
            }
            // Only the first material is used; any others in the list are ignored.
            appInfo = appInfoList.get(0);
            loadingLayout.setVisibility(View.GONE);
            loseLayout.setVisibility(View.GONE);
            detailsScroll.setVisibility(View.VISIBLE);
            if(null != appInfo){
                nameText.setText(appInfo.getAppName());
                versionText.setText("版本号："+appInfo.getVersionName());
                developerText.setText("开发商："+appInfo.getDeveloper());
                updateDateText.setText("更新日期："+appInfo.getUpdateDate());
                ImageLoader.load(context, appInfo.getIconUrl(), new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onResponse(ImageResult imageResult, boolean b) {
                        // The bitmap is also kept so that a later download click can hand it to
                        // the listener.
                        if(null != iconView&&null != imageResult && null != imageResult.bitmap) {
                            iconView.setImageBitmap(imageResult.bitmap);
                            iconBitmap = imageResult.bitmap;
                        }
                    }

                    @Override
                    public void onError(ImageNetworkError imageNetworkError) {

                    }
                });

                // The index picks the view: with two screenshots only screenshot1 and screenshot2
                // load, and screenshots from the fourth on have no case and are skipped.
                for(int i=0;i<appInfo.getScreenshots().size();i++){
                    switch (i){
                        case 0:
                            ImageLoader.load(context, appInfo.getScreenshots().get(0), screenshot1);
                            break;
                        case 1:
                            ImageLoader.load(context, appInfo.getScreenshots().get(1), screenshot2);
                            break;
                        case 2:
                            ImageLoader.load(context, appInfo.getScreenshots().get(2), screenshot3);
                            break;
                    }
                }
                // This can only change the label to open; the start-download label set by
                // showDialog is left as is when the app is not installed.
                if (AppInstallChecker.isInstalled(context.getApplicationContext(), appInfo.getPackageName())) {
                    downloadButton.setText("立即打开");
                }

                // The link is hidden when there is no URL, so the policy dialog is never opened
                // with an empty address.
                if (TextUtils.isEmpty(appInfo.getPrivacyPolicyUrl())) {
                    privacyText.setVisibility(View.GONE);
                }
                // Hidden for a null or empty list, so PermissionsDialog is opened only with
                // entries to show.
                if (null == appInfo.getPermissions()||appInfo.getPermissions().size()==0) {
                    permissionsText.setVisibility(View.GONE);
                }
            }
        }catch (Throwable e){
            // Any failure while binding or loading images is printed and swallowed, and the panels
            // keep the visibility already set above.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(AdError2 error) {
        // Shows the same failure panel as an empty result; the refresh button there calls
        // loadDetails again.
        loadingLayout.setVisibility(View.GONE);
        loseLayout.setVisibility(View.VISIBLE);
        detailsScroll.setVisibility(View.GONE);
    }

    /**
     * Lists the permissions the app asks for.
     */
    static class PermissionsDialog extends Dialog {
        PermissionsDialog(Context context, List<String> permissions) {
            super(context);
            setTitle("权限列表");
            ScrollView scroll = new ScrollView(context);
            TextView text = new TextView(context);
            // Converts 16 dp to pixels: at density 2.0 the padding is 32 px on every side.
            // Permissions are listed one per line below.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setText(TextUtils.join("\n", permissions));
            scroll.addView(text);
            setContentView(scroll);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows the app's privacy policy page.
     */
    static class PrivacyPolicyDialog2 extends Dialog {
        PrivacyPolicyDialog2(Context context, String url) {
            super(context);
            setTitle("隐私政策");
            WebView webView = new WebView(context);
            // Setting a plain WebViewClient keeps page navigation inside this WebView instead of
            // handing links to another app; the dialog fills the screen in both directions.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
            setContentView(webView);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
