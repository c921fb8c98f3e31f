/*
 * Checks the update flow with Robolectric against a test server whose reported version and
 * must-update flag each test sets through Host.server(). A newer version makes MainActivity show a
 * dialog; accepting it starts DownloadService, whose notification shows progress until the
 * download ends and an install intent for the file in the upgrade folder is sent. Other tests
 * cover a start intent without a file name and how the dialog depends on version and the required
 * flag.
 */
package cn.dalvivel.xygo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.dalvivel.xygo.activity.MainActivity;
import cn.dalvivel.xygo.host.Host;
import cn.dalvivel.xygo.utils.Function_Utility;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noUpdate() {
        // Puts the server back to version 225 with no forced update after each test, so the next
        // test starts from the no-update state.
        Host.server().set("Version", "225").set("isMustUpdate", "0");
    }

    private AlertDialog mainWithDialog(Host h) {
        Host.server();
        h.start(new Intent(app, MainActivity.class)).step();
        // Returns the dialog shown last, which is null when MainActivity opened none.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionDownloadsAndAsksToInstall() throws Exception {
        Host.server().set("Version", "226");
        Host h = new Host();
        AlertDialog d = mainWithDialog(h);
        ShadowAlertDialog sd = shadowOf(d);
        assertEquals("发现新版本", sd.getTitle().toString());
        assertEquals("1. 修复已知问题\n2. 优化夺宝体验", sd.getMessage().toString());
        assertEquals("以后再说", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Pressing the positive button is what starts the download service.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets posted work run so the service start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        // The service is built by hand from the recorded intent, since Robolectric records started
        // services without running them.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(app.NOTIFICATION_SERVICE));
        // Inflates the notification's custom view so its label text can be read.
        View progress = nm.getNotification(0).contentView.apply(app, null);
        assertEquals("apk正在下载...", ((TextView) progress.findViewById(R.id.name)).getText().toString());
        // After h.step() the download is expected to be done: notification 0 is gone and an
        // install intent is the last entry in h.outside.
        h.step();
        assertNull(nm.getNotification(0));
        Intent install = h.outside.get(h.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // Without a file name in the dialog path the apk is still named xygo.apk inside the
        // upgrade folder.
        assertEquals(new File(Function_Utility.getUpgradePath(), "xygo.apk"), apk);
        // The saved file must match the bundled test apk byte for byte.
        assertArrayEquals(getClass().getResourceAsStream("/shopserver/xygo.apk").readAllBytes(), Files.readAllBytes(apk.toPath()));
    }

    /** Started with no file name, the download still lands in the upgrade folder. */
    @Test
    public void downloadWithoutFileNameKeepsUpgradeFolder() {
        Host h = new Host();
        // Only a URL extra is given, with no file name.
        Intent start = new Intent(app, DownloadService.class).putExtra(DownloadService.INTENT_URL, Constants.Url_Web_Host + "/download/xygo.apk");
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        h.step();
        Intent install = h.outside.get(h.outside.size() - 1);
        assertEquals(Function_Utility.getUpgradePath(), new File(install.getData().getPath()).getParent());
    }

    /** No dialog up to this version; a required update can be neither put off nor cancelled. */
    @Test
    public void dialogFollowsVersionAndMustUpdate() {
        // At the server's starting version no dialog opens.
        assertNull(mainWithDialog(new Host()));
        Host.server().set("Version", "226").set("isMustUpdate", "1");
        Host h = new Host();
        AlertDialog d = mainWithDialog(h);
        // A required update hides the put-off button.
        assertEquals(View.GONE, d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Back does not close a required-update dialog.
        h.back();
        assertTrue(d.isShowing());
    }
}
