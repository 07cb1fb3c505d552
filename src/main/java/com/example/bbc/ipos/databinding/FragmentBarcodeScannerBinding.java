/*
 * Binds the fragment_barcode_scanner layout, whose FrameLayout root holds a camera preview, an
 * image button and a text view. inflate builds the tree and passes it to bind, which finds the
 * three children by id and exposes them as final fields. The root is exposed twice, once through
 * getRoot and once as llBarcodeScanner, and both are the same FrameLayout object.
 */
package com.example.bbc.ipos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.bbc.customViews.camera.CameraSourcePreview;
import com.example.bbc.ipos.R;

public final class FragmentBarcodeScannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton barcodeButton;

  @NonNull
  public final TextView barcodeText;

  @NonNull
  public final CameraSourcePreview cameraPreview;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it is identical to what getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout llBarcodeScanner;

  private FragmentBarcodeScannerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton barcodeButton, @NonNull TextView barcodeText,
      @NonNull CameraSourcePreview cameraPreview, @NonNull FrameLayout llBarcodeScanner) {
    this.rootView = rootView;
    this.barcodeButton = barcodeButton;
    this.barcodeText = barcodeText;
    this.cameraPreview = cameraPreview;
    this.llBarcodeScanner = llBarcodeScanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_barcode_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBarcodeScannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only the three child views are checked; a missing one stops the block, and the message names
    // it through the id recorded just before its search.
    missingId: {
      id = R.id.barcodeButton;
      ImageButton barcodeButton = rootView.findViewById(id);
      if (barcodeButton == null) {
        break missingId;
      }

      id = R.id.barcodeText;
      TextView barcodeText = rootView.findViewById(id);
      if (barcodeText == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      CameraSourcePreview cameraPreview = rootView.findViewById(id);
      if (cameraPreview == null) {
        break missingId;
      }

      // The root's own id is never searched for; the root is cast instead, which throws
      // ClassCastException if it is not a FrameLayout.
      FrameLayout llBarcodeScanner = (FrameLayout) rootView;

      return new FragmentBarcodeScannerBinding((FrameLayout) rootView, barcodeButton, barcodeText,
          cameraPreview, llBarcodeScanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
