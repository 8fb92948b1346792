/*
 * Routes clicks from several screens through one listener, and the action code picks the class the
 * target is cast to and what runs. The codes open the scanner from chat, manage conversations in
 * batch, save a note, close screens, show a video ad before batch album import, open a history
 * filter, build a WiFi QR code from form fields, or accept the privacy dialog. The target is typed
 * as a context-menu listener so these activities, fragments and dialogs can all be passed in. It
 * must be the class that the action casts to.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zenreria.zdzq.core.QrEngine;
import com.zenreria.zdzq.ui.chat.ChatActivity;
import com.zenreria.zdzq.ui.note.NoteEditActivity;
import com.zenreria.zdzq.ui.scan.ScanActivity;
import com.zenreria.zdzq.ui.tools.HistoryActivity;
import com.zenreria.zdzq.ui.tools.WatermarkActivity;
import com.zenreria.zdzq.ui.tools.WifiQrActivity;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.appcompat.app.AlertDialog;
import privacy.PrivacyDialog;
import app.backup.QrStyleLoader;
import app.scan.HistoryFilterListener;
import app.scan.ScanHubFragment;
import app.scan.OpenBatchAlbumAction;
import app.ui.note.SaveNoteAction;
import app.util.ToastUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ToolClickDispatcher implements View.OnClickListener {
    public final int action;
    public final View.OnCreateContextMenuListener target;
    public ToolClickDispatcher(View.OnCreateContextMenuListener target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int action = this.action;
        View.OnCreateContextMenuListener target = this.target;
        switch (action) {
            case 0: {
                ChatActivity chatActivity = (ChatActivity) target;
                Intrinsics.checkNotNullParameter(chatActivity, "this$0");
                Intent it = new Intent(chatActivity, ScanActivity.class).putExtra("return_result", true);
                chatActivity.scanImportLauncher.launch(it);
                return;
            }
            case 1: {
                ChatListFragment chatListFragment = (ChatListFragment) target;
                Intrinsics.checkNotNullParameter(chatListFragment, "this$0");
                AlertDialog.Builder builder = new AlertDialog.Builder(chatListFragment.requireContext());
                builder.setTitle("批量会话管理");
                // The entries are batch archive, batch unarchive and batch delete;
                // DialogActionListener2 with code 0 receives the chosen position.
                builder.setItems((CharSequence[]) new String[]{"批量归档", "批量取消归档", "批量删除"}, new DialogActionListener2(0, chatListFragment));
                builder.show();
                return;
            }
            case 2: {
                NoteEditActivity noteEditActivity = (NoteEditActivity) target;
                Intrinsics.checkNotNullParameter(noteEditActivity, "this$0");
                // The vault flag is read at the moment of the click and passed to SaveNoteAction.
                boolean isVault = noteEditActivity.inVault;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(noteEditActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveNoteAction(noteEditActivity, isVault, null));
                return;
            }
            case 3: {
                ScanActivity scanActivity = (ScanActivity) target;
                Intrinsics.checkNotNullParameter(scanActivity, "this$0");
                scanActivity.finish();
                return;
            }
            case 4: {
                ScanHubFragment scanHubFragment = (ScanHubFragment) target;
                Intrinsics.checkNotNullParameter(scanHubFragment, "this$0");
                // The import action is set as onAdClosed before showVideoAd is called, so it is
                // already in place when the ad starts.
                scanHubFragment.onAdClosed = new OpenBatchAlbumAction(scanHubFragment);
                scanHubFragment.showVideoAd();
                return;
            }
            case 5: {
                HistoryActivity historyActivity = (HistoryActivity) target;
                Intrinsics.checkNotNullParameter(historyActivity, "this$0");
                AlertDialog.Builder builder = new AlertDialog.Builder(historyActivity);
                builder.setTitle("筛选");
                String[] arr = {"全部", "仅加密", "仅非加密", "近 24 小时", "近 7 天", "近 30 天", "类型：文本", "类型：加密", "类型：名片/笔记", "清除筛选"};
                // The ten entries run from all, through encryption, time-window and type filters,
                // to clearing the filter. HistoryFilterListener with code 2 receives the chosen
                // position.
                builder.setItems((CharSequence[]) arr, new HistoryFilterListener(2, historyActivity));
                builder.show();
                return;
            }
            case 6: {
                WatermarkActivity watermarkActivity = (WatermarkActivity) target;
                Intrinsics.checkNotNullParameter(watermarkActivity, "this$0");
                watermarkActivity.finish();
                return;
            }
            case 7: {
                String securityType;
                WifiQrActivity wifiQrActivity = (WifiQrActivity) target;
                Intrinsics.checkNotNullParameter(wifiQrActivity, "this$0");
                // Only the SSID is trimmed. A blank name stops with a toast before any other field
                // is read.
                String ssid = StringsKt.trim((CharSequence) ((EditText) wifiQrActivity.findViewById(R.id.etSsid)).getText().toString()).toString();
                if (ssid.length() == 0) {
                    ToastUtil.show("请填写 WiFi 名称");
                    return;
                }
                String password = ((EditText) wifiQrActivity.findViewById(R.id.etWifiPwd)).getText().toString();
                // Spinner position 1 maps to WEP and 2 to an open network. Every other position, 0
                // included, maps to WPA.
                switch (((Spinner) wifiQrActivity.findViewById(R.id.spWifiType)).getSelectedItemPosition()) {
                    case 1:
                        securityType = "WEP";
                        break;
                    case 2:
                        securityType = "nopass";
                        break;
                    default:
                        securityType = "WPA";
                        break;
                }
                boolean swHiddenChecked = ((SwitchMaterial) wifiQrActivity.findViewById(R.id.swHidden)).isChecked();
                StringBuilder sb = new StringBuilder();
                // Builds the usual WiFi QR text. For example, WPA with hidden on gives
                // WIFI:T:WPA;S:<escaped ssid>;P:<escaped password>;H:true;;. The password part is
                // left out for an open network.
                sb.append("WIFI:T:").append(securityType).append(";S:");
                sb.append(WifiQrActivity.escapeWifi(ssid));
                if (!Intrinsics.areEqual(securityType, "nopass")) {
                    sb.append(";P:");
                    sb.append(WifiQrActivity.escapeWifi(password));
                }
                if (swHiddenChecked) {
                    sb.append(";H:true");
                }
                sb.append(";;");
                String code = sb.toString();
                Intrinsics.checkNotNullExpressionValue(code, "StringBuilder().apply(builderAction).toString()");
                // The bitmap is drawn with the style loaded by QrStyleLoader and kept in qrBitmap
                // on the activity, then shown in the image view.
                wifiQrActivity.qrBitmap = QrEngine.INSTANCE.encode(code, QrStyleLoader.loadStyle(wifiQrActivity, null));
                ((ImageView) wifiQrActivity.findViewById(R.id.ivWifiQr)).setImageBitmap(wifiQrActivity.qrBitmap);
                ToastUtil.show("已生成公开 WiFi 码");
                return;
            }
            default: {
                PrivacyDialog privacyDialog = (PrivacyDialog) target;
                privacyDialog.getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();
                Context context = privacyDialog.getContext();
                Intrinsics.checkNotNullParameter(context, "ctx");
                SharedPreferences prefs = context.getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE);
                Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
                SharedPreferences.Editor editor = prefs.edit();
                Intrinsics.checkNotNullExpressionValue(editor, "editor");
                // Agreement is stored as privacy_ok in hhxs_prefs and as first=false in
                // LuckyPrivacy, both before the dialog closes.
                editor.putBoolean("privacy_ok", true);
                editor.apply();
                context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();
                // The dialog is dismissed before onAgree runs. With no listener set, nothing is
                // called back.
                privacyDialog.dismiss();
                PrivacyDialog.PrivacyDialogListener privacyDialogListener = privacyDialog.listener;
                if (privacyDialogListener != null) {
                    privacyDialogListener.onAgree();
                }
                return;
            }
        }
    }
}
