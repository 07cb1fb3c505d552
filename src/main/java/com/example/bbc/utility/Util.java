/*
 * Helpers shared by the screens: price formatting, cent rounding, toasts, two kinds of alert
 * dialog, and a quantity prompt that parses and rounds the typed text before handing it to a
 * callback. Each dialog is built and shown at once, so callers need a live activity on the UI
 * thread. Results reach the caller only through the listeners or callbacks passed in.
 */
package com.example.bbc.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.example.bbc.ipos.R;

import java.util.Locale;
import java.util.function.DoubleConsumer;

public class Util {

    /**
     * The amount with two decimals and the currency, such as "12.50 €".
     */
    public static String getPriceString(double value) {
        // Locale.US keeps the decimal point a dot whatever the device locale: 12.5 gives "12.50
        // €", and -3.456 gives "-3.46 €".
        return String.format(Locale.US, "%.2f €", value);
    }

    /**
     * Rounds half up to the cent; infinite and NaN values stay as they are.
     */
    public static double formatDoubleToTwoDecimalPlaces(double value) {
        // Example: 1.234 → floor(123.4 + 0.5) = 123 → 1.23, and 1.236 → floor(124.1) = 124 → 1.24.
        // At an exact half a negative value moves up: -0.125 → floor(-12.5 + 0.5) = -12 → -0.12.
        return Math.floor(value * 100d + 0.5d) / 100d;
    }

    public static void showToastMessage(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void showSimpleAlert(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    public static void showCustomAlert(Activity activity, String title, String message,
                                       String yesText, DialogInterface.OnClickListener yesListener,
                                       String noText, DialogInterface.OnClickListener noListener) {
        // Not cancelable, so neither back nor a tap outside closes it; the user must choose one of
        // the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yesText, yesListener)
                .setNegativeButton(noText, noListener)
                .show();
    }

    /**
     * Asks for a quantity with up to decimalPlaces decimals. OK hands the typed quantity on;
     * cancelling, or a quantity that is not a number, runs onCancel.
     */
    public static void requestQuantityForProduct(Activity activity, int decimalPlaces, DoubleConsumer onQuantity, Runnable onCancel) {
        final EditText input = new EditText(activity);
        // Digits with a decimal separator, but no signed flag, so the keyboard offers no minus
        // sign.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.GeneralQuantity)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        // A comma becomes a dot, so "1,5" parses as 1.5. An empty field also
                        // throws NumberFormatException and ends in onCancel.
                        double quantity = Double.parseDouble(input.getText().toString().replace(',', '.'));
                        // Rounds to decimalPlaces decimals. With 2, 1.256 → round(125.6) = 126 →
                        // 1.26. With 0 the factor is 1, so the quantity becomes a whole number.
                        onQuantity.accept(Math.round(quantity * Math.pow(10, decimalPlaces)) / Math.pow(10, decimalPlaces));
                    } catch (NumberFormatException e) {
                        onCancel.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancel.run())
                .show();
    }
}
