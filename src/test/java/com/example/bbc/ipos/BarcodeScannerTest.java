/*
 * Drives the barcode scanner screen from start to end. MainActivity is started, its menu opens the
 * scanner, the camera permission request is answered, and built preview frames holding Code 128
 * barcodes are pushed into the camera's preview callback. Each decoded code goes to the back
 * office. The test then checks which screen starts, which toast appears, or what result goes back
 * to a calling activity. openScanner must run first, since it sets the controller and activity
 * fields the other helpers read. After a screen is opened, the activity is paused and resumed to
 * put the scanner back in the foreground.
 */
package com.example.bbc.ipos;

import static com.example.bbc.BackOfficeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;

import com.example.bbc.BackOfficeTest;
import com.example.bbc.dataModels.Contact;
import com.example.bbc.dataModels.ShoppingCartItem;
import com.example.bbc.dataModels.WSBarcodeInfo;
import com.example.bbc.ipos.activities.IndividualPersonDetailsActivity;
import com.example.bbc.ipos.activities.IndividualPersonEditActivity;
import com.example.bbc.ipos.activities.LegalPersonDetailsActivity;
import com.example.bbc.ipos.activities.MainActivity;
import com.example.bbc.ipos.activities.ProductDetailsActivity;
import com.example.bbc.ipos.activities.ReceiptDetailsActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;

/** The barcode scanner from the launcher: the camera, and what each kind of code leads to. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerTest extends BackOfficeTest {
    /**
     * Size of the preview frame that scan builds.
     */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Opens the scanner screen, as started with the given intent, and grants it the camera. */
    private Fragment openScanner(Intent intent, String parentActivity) {
        // ParentActivity is null in the launcher case. A name such as "ShoppingCart" makes the
        // scanner send a result back instead of opening screens.
        controller = Robolectric.buildActivity(MainActivity.class, intent.putExtra("ParentActivity", parentActivity)).setup();
        activity = controller.get();
        // A calling activity is set only when a caller is named, as after startActivityForResult,
        // so the finishing result has somewhere to go.
        if (parentActivity != null) {
            shadowOf(activity).setCallingActivity(new ComponentName(activity, "com.example.bbc.Caller"));
        }
        shadowOf(activity).clickMenuItem(R.id.menuBarcodeScanner);
        idle();
        // The menu click must have asked for CAMERA. The grant is then given to the app and
        // reported to the activity with request code 1, as the system would do.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Drops whatever setup started, so later peeks see only what a scan opens.
        shadowOf(activity).clearNextStartedActivities();
        // The scanner is the fragment now shown in the content view.
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Camera camera(Fragment scannerFragment) {
        // Reads the fragment's private scanner field and then its private camera field, so frames
        // can be fed straight to the Camera.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(scannerFragment, "scanner"), "camera");
    }

    /** Hands the camera a preview frame (NV21) that shows the code as a Code 128 barcode. */
    private static void scan(Camera camera, String code) throws Exception {
        // A 600 × 160 barcode drawn at x 20..619 and y 160..319 fits inside the 640 × 480 frame.
        BitMatrix barcode = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 600, 160);
        // NV21 is a full luminance plane of WIDTH × HEIGHT bytes followed by a half-size chroma
        // plane: 640 × 480 × 3 / 2 = 460800 bytes. Filling with 255 gives a white background, and
        // only the luminance plane is drawn on.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < barcode.getHeight(); y++) {
            for (int x = 0; x < barcode.getWidth(); x++) {
                // Dark modules become 0 (black), shifted 160 rows down and 20 pixels in.
                frame[(y + 160) * WIDTH + x + 20] = barcode.get(x, y) ? 0 : (byte) 255;
            }
        }
        // The shadow camera hands the frame to the preview callback the scanner registered.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private Intent scanAndOpen(Camera camera, String code, Class<? extends Activity> screen) throws Exception {
        scan(camera, code);
        // Waits until the scanner, once the back office has answered, starts an activity. The
        // activity's class is then checked.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Pausing and resuming brings the scanner back to the foreground, as on return from the
        // opened screen.
        controller.pause().resume();
        return intent;
    }

    private static void scanAndToast(Camera camera, String code, String toast) throws Exception {
        // Reset first so that an older toast with the same text cannot end the wait.
        ShadowToast.reset();
        scan(camera, code);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scannedCodesOpenTheirScreens() throws Exception {
        Fragment scanner = openScanner(new Intent(), null);
        Camera camera = camera(scanner);
        // After the grant the preview runs. The flash item stays hidden until the camera reports
        // torch support.
        assertTrue(shadowOf(camera).isPreviewing());
        MenuItem flash = ReflectionHelpers.getField(scanner, "btFlash");
        assertFalse(flash.isVisible());
        // With torch support added and the menu redrawn, btFlash becomes visible. The field is
        // read again because the menu is rebuilt.
        shadowOf(camera.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        activity.invalidateOptionsMenu();
        idle();
        flash = ReflectionHelpers.getField(scanner, "btFlash");
        assertTrue(flash.isVisible());
        // Clicking btSkip switches the camera's flash mode to torch.
        shadowOf(activity).clickMenuItem(R.id.btSkip);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

        // This code opens the product details, with the row already priced by the back office at a
        // net of 5.6.
        Intent product = scanAndOpen(camera, "8000000003015", ProductDetailsActivity.class);
        assertEquals(5.6, ((ShoppingCartItem) product.getSerializableExtra("ShoppingCartItem")).netRowValue, 0);

        // A contact code opens that person's details. A receipt code opens the receipt together
        // with its customer, and the receipt screen is built from that intent to check that it
        // starts.
        assertEquals("Mario", ((Contact) scanAndOpen(camera, "20000024", IndividualPersonDetailsActivity.class).getSerializableExtra("Contact")).FirstName);
        Intent receipt = scanAndOpen(camera, "3000000001452", ReceiptDetailsActivity.class);
        assertEquals("Rossi", ((Contact) receipt.getSerializableExtra("Contact")).LastName);
        Robolectric.buildActivity(ReceiptDetailsActivity.class, receipt).setup();

        // This code leads to a dialog. Confirming it starts the edit form with a Contact filled
        // from the code and the code itself shown in the fiscal code field.
        scan(camera, "VRDLGU90A41H501Z");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndividualPersonEditActivity.class.getName(), form.getComponent().getClassName());
        Contact contact = (Contact) form.getSerializableExtra("Contact");
        assertEquals("F", contact.Gender);
        assertEquals("H501", contact.BirthCity);
        Calendar birthDate = Calendar.getInstance();
        birthDate.setTime(contact.BirthDate);
        assertEquals(1990, birthDate.get(Calendar.YEAR));
        assertEquals(1, birthDate.get(Calendar.DAY_OF_MONTH));
        IndividualPersonEditActivity edit = Robolectric.buildActivity(IndividualPersonEditActivity.class, form).setup().get();
        assertEquals("VRDLGU90A41H501Z", ((EditText) edit.findViewById(R.id.etFiscalCode)).getText().toString());
        controller.pause().resume();

        // Codes that leave the screen where it is let the next frame be decoded.
        scanAndToast(camera, "40000015", "This barcode cannot be used here");
        // Codes that leave the scanner where it is each show a toast while the scanner keeps
        // decoding, so the last code still opens the legal person screen.
        scanAndToast(camera, "12345678", "Barcode not found");
        scanAndToast(camera, "1234567", "The barcode has a wrong length");
        scanAndOpen(camera, "20000017", LegalPersonDetailsActivity.class);
    }

    @Test
    public void callersGetTheirResultBack() throws Exception {
        // Started by a named caller, the scanner asks for a quantity after a product scan instead
        // of opening a screen.
        Camera camera = camera(openScanner(new Intent(), "ShoppingCart"));
        scan(camera, "8000000004012");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog quantity = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(quantity).getView()).setText("1.25");
        // OK hands 1.25 on. The activity then finishes with RESULT_OK, carrying the quantity and
        // the scanned product.
        quantity.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1.25, shadowOf(activity).getResultIntent().getDoubleExtra("Quantity", 0), 0);
        assertEquals("401", ((WSBarcodeInfo) shadowOf(activity).getResultIntent().getSerializableExtra("WSBarcodeInfo")).ProductId);

        // Withdrawing the permission makes the new activity ask for CAMERA again, which
        // openScanner asserts before granting it.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        camera = camera(openScanner(new Intent(), "VoucherActivity"));
        // For VoucherActivity the scanned text itself comes back as VoucherCode.
        scan(camera, "ANY-VOUCHER-7");
        waitFor(() -> activity.isFinishing());
        assertEquals("ANY-VOUCHER-7", shadowOf(activity).getResultIntent().getStringExtra("VoucherCode"));
    }
}
