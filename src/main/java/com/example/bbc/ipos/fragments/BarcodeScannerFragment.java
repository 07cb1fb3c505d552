/*
 * Reads barcodes from a scanner chosen by ScannerFactory and sends each one either back to the
 * activity that launched the scan or on to a details screen. onCreate reads the launching intent's
 * ParentActivity extra once into the isStartedFrom flags, which decodeBarcode and the handle
 * methods then consult. Voucher, lottery and destination-code callers get the raw text back at
 * once. Any other code goes to State.Instance.decodeBarcode, and the reply's result type picks
 * contact, product, fiscal code or receipt handling. The canDecodeBarcode flag lets one barcode
 * through at a time: failure paths set it back to true, and onResume resets it when the screen
 * returns.
 */
package com.example.bbc.ipos.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.example.bbc.customViews.camera.CameraSourcePreview;
import com.example.bbc.dataModels.Contact;
import com.example.bbc.dataModels.DecodeBarcodeRequest;
import com.example.bbc.dataModels.DecodeBarcodeResult;
import com.example.bbc.dataModels.DecodedFiscalCode;
import com.example.bbc.dataModels.ShoppingCart;
import com.example.bbc.dataModels.WSBarcodeInfo;
import com.example.bbc.interfaces.OnRequestListener;
import com.example.bbc.interfaces.Scanner;
import com.example.bbc.ipos.R;
import com.example.bbc.ipos.activities.IndividualPersonDetailsActivity;
import com.example.bbc.ipos.activities.IndividualPersonEditActivity;
import com.example.bbc.ipos.activities.LegalPersonDetailsActivity;
import com.example.bbc.ipos.activities.ProductDetailsActivity;
import com.example.bbc.ipos.activities.ReceiptDetailsActivity;
import com.example.bbc.modules.State;
import com.example.bbc.scanners.Camera;
import com.example.bbc.scanners.ScannerFactory;
import com.example.bbc.utility.BitmapUtils;
import com.example.bbc.utility.Util;
import com.pax.dal.IDAL;
import com.pax.dal.IScannerHw;
import com.pax.dal.ISys;

public class BarcodeScannerFragment extends Fragment implements Scanner.OnBarcodeDetectedListener {
    /**
     * Set once in onCreate, with this fragment as the detection listener; the lifecycle methods
     * skip it when it is null.
     */
    Scanner scanner;
    View view;

    Activity activity;

    CameraSourcePreview cameraPreview;
    ImageButton barcodeButton;
    TextView textView;
    /**
     * Cleared by onBarcodeDetected before a decode starts, so further detections are ignored until
     * a rejection, an error, a cancelled prompt or onResume sets it again.
     */
    boolean canDecodeBarcode = true;
    /**
     * At most one of these flags becomes true, because findParentActivity matches the
     * ParentActivity extra through a single else-if chain.
     */
    boolean isStartedFromShoppingCart = false;
    boolean isStartedFromEditContact = false;
    /**
     * The menu's skip item, retitled as the flash toggle; it stays hidden unless the scanner
     * reports flash support.
     */
    MenuItem btFlash;
    boolean isStartedFromVoucher = false;
    boolean isStartedFromShoppingCartLotteryCode = false;
    boolean isStartedFromLegalPersonEditEIDestinationCode = false;


    IScannerHw iScannerHw;
    private ISys sys;
    IDAL dal = null;
    private static final String TAG = "BarcodeScanner";
    /**
     * Request code sent with the camera permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION_CODE = 1;

    public BarcodeScannerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be cached before findParentActivity runs, since that method reads the calling
        // activity and intent from this field.
        activity = getActivity();

        getActivity().setTitle(R.string.GeneralBarcodeScanner);

        findParentActivity();

        // The scanner must exist before onCreateView, which initialises it when it is a camera.
        scanner = ScannerFactory.getScanner(getActivity(), this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_barcode_scanner, container, false);
        bindControls();
        setListeners();

        // The default layout, a tap-to-scan button, is for non-camera scanners; the camera branch
        // below swaps the two visibilities.
        cameraPreview.setVisibility(View.INVISIBLE);
        barcodeButton.setVisibility(View.VISIBLE);

        if(scanner != null && scanner instanceof Camera) {
            // Check if the application has camera permission.
            if(hasPermission()) {
                // Camera permission is granted. We can open the camera.
                scanner.init(view);
            }
            else {
                // Camera permission is not granted. Requesting permission.
                requestCameraPermission();
            }

            // Only camera scanners get an options menu, which is where the flash toggle lives.
            setHasOptionsMenu(true);

            cameraPreview.setVisibility(View.VISIBLE);
            barcodeButton.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        activity.getMenuInflater().inflate(R.menu.skip_button_menu, menu);
        btFlash = menu.findItem(R.id.btSkip);
        btFlash.setTitle(getString(R.string.GeneralFlash));
        btFlash.setVisible(false);

        // The menu can be created before or after the permission grant, so flash support is
        // checked both here and in onRequestPermissionsResult; whichever runs second shows the
        // item.
        checkIfScannerSupportsFlash();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if (item.getItemId() == R.id.btSkip) {
            scanner.changeFlashMode();
        }

        return super.onOptionsItemSelected(item);
    }

    private void checkIfScannerSupportsFlash() {
        // Both the menu item and the scanner must exist, because this is called from two places
        // that can run in either order.
        if(btFlash != null && scanner != null && scanner.supportsFlash()) {
            btFlash.setVisible(true);
        }
    }

    private void bindControls() {
        cameraPreview = view.findViewById(R.id.cameraPreview);
        barcodeButton = view.findViewById(R.id.barcodeButton);
        textView = view.findViewById(R.id.barcodeText);
    }

    private void setListeners() {
        barcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap initialises, opens and starts a read. The click parameter named view
                // shadows the field, so init receives the tapped button.
                scanner.init(view);
                scanner.open();
                scanner.readStart();
            }
        });
    }

    private void findParentActivity() {
        String activityName = "";

        // Only an activity started for a result has a calling activity, so a plain start leaves
        // every flag false, and decoded barcodes then open detail screens.
        if(activity.getCallingActivity() != null) {
            Intent intent = activity.getIntent();

            if (intent != null) {
                // A missing or unrecognised name leaves all flags false.
                activityName = intent.getStringExtra("ParentActivity");

                if (activityName != null) {
                    if (activityName.equals("ShoppingCart")) {
                        isStartedFromShoppingCart = true;
                    } else if (activityName.equals("IndividualPersonEditActivity")) {
                        isStartedFromEditContact = true;
                    } else if (activityName.equals("VoucherActivity")) {
                        isStartedFromVoucher = true;
                    } else if (activityName.equals("ShoppingCartLotteryCode")) {
                        isStartedFromShoppingCartLotteryCode = true;
                    } else if (activityName.equals("LegalPersonEditEIDestinationCode")) {
                        isStartedFromLegalPersonEditEIDestinationCode = true;
                    }
                }
            }
        }
    }

    private boolean hasPermission() {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermission() {
        // Camera permission has not been granted yet. Request it directly
        Log.w(TAG, "Camera permission is not granted. Requesting permission");
        final String[] permissions = new String[] {Manifest.permission.CAMERA};
        // The grant result is handled in onRequestPermissionsResult under CAMERA_PERMISSION_CODE.
        ActivityCompat.requestPermissions(activity, permissions, CAMERA_PERMISSION_CODE);
        return;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Drops any product image left in shared state by an earlier scan. Reopening the gate lets
        // scanning continue after returning from a details screen, which leaves the gate closed.
        State.Instance.tempBitmap = null;
        canDecodeBarcode = true;

        if(scanner != null) {
            // A camera scanner resumes only once permission is held; any other scanner resumes
            // unconditionally.
            if(scanner instanceof Camera) {
                if(hasPermission()) {
                    scanner.resume();
                }
            }
            else {
                scanner.resume();
            }
        }
    }

    @Override
    public void onPause() {
        if(scanner != null) {
            scanner.pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(scanner != null) {
            scanner.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode != CAMERA_PERMISSION_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty grantResults array means the request was interrupted, so it is treated as a
        // denial.
        if(grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The camera is initialised and opened only now, since onCreateView skipped init while
            // permission was missing.
            scanner.init(view);
            scanner.open();

            checkIfScannerSupportsFlash();
        }
        else {
            // Permission request was denied.
            Log.e(TAG, "Permission not granted: results len = " + grantResults.length +
                    " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

            // The alert's click handler is empty, so the screen stays open with no camera running.
            Util.showSimpleAlert(activity, getString(R.string.GeneralWarning), getString(R.string.GeneralNoCameraPermission),
                    (dialog, which) -> {
                    });
        }
    }

    @Override
    public void onBarcodeDetected(final String barcode) {
        // Example: two detections arrive back to back; the first clears the gate and is decoded,
        // and the second is dropped until the gate reopens.
        if(canDecodeBarcode) {
            canDecodeBarcode = false;
            decodeBarcode(barcode);
        }
    }

    private void decodeBarcode(final String barcode) {
        // These three callers want the raw scanned text, so it is returned under a caller-specific
        // key without any server decode.
        if(isStartedFromVoucher) {
            Intent intent = new Intent();
            intent.putExtra("VoucherCode", barcode);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();

            return;
        }

        if(isStartedFromShoppingCartLotteryCode) {
            Intent intent = new Intent();
            intent.putExtra("LotteryCode", barcode);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();

            return;
        }

        if(isStartedFromLegalPersonEditEIDestinationCode) {
            Intent intent = new Intent();
            intent.putExtra("LegalPersonEditEIDestinationCode", barcode);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();

            return;
        }

        DecodeBarcodeRequest request = new DecodeBarcodeRequest(barcode);
        // The server decode is asynchronous; the gate stays closed until one of the callbacks, or
        // a handler it reaches, reopens it.
        State.Instance.decodeBarcode(getActivity(), request, new OnRequestListener() {
            @Override
            public void onSuccessfulResponse(Object result, State.RequestType requestType) {
                handleDecodeBarcodeResponse(result, barcode);
            }

            @Override
            public void onError(String message) {
                // A failed request reopens the gate so the next scan is processed, and shows the
                // server's message.
                canDecodeBarcode = true;
                Util.showToastMessage(activity.getApplicationContext(), message, Toast.LENGTH_LONG);
            }
        });
    }

    private void handleDecodeBarcodeResponse(Object result, String barcode) {
        DecodeBarcodeResult decodeResult = (DecodeBarcodeResult)result;

        // A null reply reopens the gate and shows the default error message.
        if(decodeResult == null) {
            Util.showToastMessage(activity.getApplicationContext(), getString(R.string.DefaultErrorMessage), Toast.LENGTH_SHORT);
            canDecodeBarcode = true;
            return;
        }

        // A length rejection gets its own message and reopens the gate.
        if(decodeResult.ResultCode.equals("BARCODE_LEN_INV")) {
            Util.showToastMessage(activity.getApplicationContext(), getString(R.string.GeneralInvalidBarcodeLength), Toast.LENGTH_SHORT);
            canDecodeBarcode = true;
            return;
        }

        // "OK" and "BARCODE_INV" both go on to the result type switch; any other code is reported
        // as a generic error.
        if(decodeResult.ResultCode.equals("OK") || decodeResult.ResultCode.equals("BARCODE_INV")) {
            switch (decodeResult.getResultType()) {
                case None:
                    Util.showToastMessage(activity.getApplicationContext(), getString(R.string.GeneralBarcodeNotFound), Toast.LENGTH_SHORT);
                    canDecodeBarcode = true;
                    break;
                case Contact:
                    handleSelectedContact(decodeResult.Contact);
                    break;
                case Product:
                    handleSelectedBarcodeInfo(decodeResult.BarcodeInfo);
                    break;
                // WorkOrder and Voucher stay on this screen, so they reopen the gate.
                case WorkOrder:
                    Util.showToastMessage(activity.getApplicationContext(), getString(R.string.GeneralInvalidBarcode), Toast.LENGTH_SHORT);
                    canDecodeBarcode = true;
                    break;
                case Voucher:
                    Util.showToastMessage(activity.getApplicationContext(), getString(R.string.GeneralInvalidBarcode), Toast.LENGTH_SHORT);
                    canDecodeBarcode = true;
                    break;
                case FiscalCode:
                    handleSelectedFiscalCode(barcode, decodeResult.DecodedFiscalCode);
                    break;
                case Receipt:
                    handleSelectedReceipt(decodeResult);
                    break;
                default:
                    break;
            }
        }
        else {
            canDecodeBarcode = true;
            Util.showToastMessage(activity.getApplicationContext(), getString(R.string.DefaultErrorMessage), Toast.LENGTH_SHORT);
        }
    }

    private void handleSelectedContact(Contact contact) {
        // Callers that expect a contact get it back as a result, and this activity closes.
        if(isStartedFromShoppingCart || isStartedFromEditContact) {
            Intent intent = new Intent();
            intent.putExtra("Contact", contact);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        else {
            Intent intent;

            // Otherwise the details screen matches the contact kind. The gate stays closed while
            // it is open, and onResume reopens it on return.
            if(contact.IsLegalPerson)
                intent = new Intent(getActivity(), LegalPersonDetailsActivity.class);
            else
                intent = new Intent(getActivity(), IndividualPersonDetailsActivity.class);

            intent.putExtra("Contact", contact);
            startActivity(intent);
        }
    }

    private void handleSelectedBarcodeInfo(WSBarcodeInfo barcodeInfo) {
        // A product is not a valid answer for the contact edit screen, so it is rejected and
        // scanning continues.
        if(isStartedFromEditContact) {
            canDecodeBarcode = true;
            Util.showToastMessage(activity.getApplicationContext(), getString(R.string.GeneralInvalidBarcode), Toast.LENGTH_SHORT);
            return;
        }

        // The icon is decoded into shared state and removed from barcodeInfo, so it travels
        // outside the intent extras; onResume clears it again.
        State.Instance.tempBitmap = BitmapUtils.getImageIconAsBitmap(barcodeInfo.ImageIcon);
        barcodeInfo.ImageIcon = null;

        if(isStartedFromShoppingCart) {
            // A null DecimalPlaces counts as 0. With 0 the product returns with quantity 1 and no
            // prompt. With 2, the user is asked for a quantity with two decimals, and cancelling
            // reopens the gate.
            int decimalPlaces = barcodeInfo.DecimalPlaces != null ? barcodeInfo.DecimalPlaces : 0;

            if(decimalPlaces == 0) {
                returnBarcodeInfoToShoppingCart(barcodeInfo, 1);
            }
            else {
                Util.requestQuantityForProduct(getActivity(), decimalPlaces,
                                               (quantity) -> { returnBarcodeInfoToShoppingCart(barcodeInfo, quantity); },
                                               () -> { canDecodeBarcode = true; });
            }
        }
        else {
            // A throwaway one-item cart is recalculated to get server pricing, and its first item
            // is shown in the product details screen. An empty or null result stays on this
            // screen, so it reopens the gate.
            ShoppingCart shoppingCart = new ShoppingCart();
            shoppingCart.addItem(barcodeInfo);

            shoppingCart.recalculate(getActivity(), new OnRequestListener() {
                @Override
                public void onSuccessfulResponse(Object result, State.RequestType requestType) {
                    if(result != null) {
                        ShoppingCart returnedShoppingCart = (ShoppingCart)result;
                        if (returnedShoppingCart.cartItems != null && returnedShoppingCart.cartItems.size() > 0) {
                            // The server-returned item can carry its icon again, so it is cleared
                            // before the item goes into the intent.
                            returnedShoppingCart.cartItems.get(0).barcodeInfo.ImageIcon = null;

                            Intent intent = new Intent(getActivity().getApplicationContext(), ProductDetailsActivity.class);
                            intent.putExtra("ShoppingCartItem", returnedShoppingCart.cartItems.get(0));
                            startActivity(intent);
                            return;
                        }
                    }
                    canDecodeBarcode = true;
                }

                @Override
                public void onError(String message) {
                    canDecodeBarcode = true;
                    Util.showToastMessage(activity.getApplicationContext(), message, Toast.LENGTH_LONG);
                }
            });
        }
    }

    private void returnBarcodeInfoToShoppingCart(WSBarcodeInfo barcodeInfo, double quantity) {
        Intent intent = new Intent();
        intent.putExtra("WSBarcodeInfo", barcodeInfo);
        // Quantity is put as a double, so whole quantities also arrive as doubles, for example
        // 1.0.
        intent.putExtra("Quantity", quantity);

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private void handleSelectedFiscalCode(String barcode, DecodedFiscalCode decodedFiscalCode) {
        // The contact edit caller gets both the decoded fields and the raw scanned text as
        // FiscalCode.
        if(isStartedFromEditContact) {
            Intent intent = new Intent();
            intent.putExtra("DecodedFiscalCode", decodedFiscalCode);
            intent.putExtra("FiscalCode", barcode);

            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        else {
            // Elsewhere, the user is asked whether to create a contact. Yes opens the edit screen
            // with a new contact prefilled from the decoded code, and with IsNew true and
            // ShouldReturnContact false. No reopens the gate.
            Util.showCustomAlert(activity, getString(R.string.app_name), getString(R.string.ShoppingCartContactNotFound),
                                 getString(R.string.GeneralYes), (dialog, which) -> {
                        Contact contact = new Contact();
                        contact.BirthCity = decodedFiscalCode.BirthCity;
                        contact.BirthDate = decodedFiscalCode.BirthDate;
                        contact.Gender = decodedFiscalCode.Gender;
                        contact.RegionCode = decodedFiscalCode.Region;
                        contact.FiscalCode = barcode;

                        Intent intent = new Intent(activity.getApplicationContext(), IndividualPersonEditActivity.class);
                        intent.putExtra("IsNew", true);
                        intent.putExtra("Contact", contact);
                        intent.putExtra("ShouldReturnContact", false);
                        startActivity(intent);
                     }, getString(R.string.GeneralNo), (dialog, which) -> {
                        canDecodeBarcode = true;
                     });
        }
    }

    private void handleSelectedReceipt(DecodeBarcodeResult decodeResult) {
        // In shopping cart or contact edit mode the gate reopens before the receipt screen starts;
        // in every mode the receipt and its contact are shown.
        if(isStartedFromShoppingCart || isStartedFromEditContact)
            canDecodeBarcode = true;

        Intent intent = new Intent(getActivity(), ReceiptDetailsActivity.class);
        intent.putExtra("Receipt", decodeResult.Receipt);
        intent.putExtra("Contact", decodeResult.Contact);
        startActivity(intent);
    }
}
