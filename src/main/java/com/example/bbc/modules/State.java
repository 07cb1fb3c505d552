/*
 * Sends each back-office request as a JSON POST to the settings' base address plus a path, on one
 * background thread, so requests run one after another in the order made. Each load method builds
 * a body, names the type to parse the answer into, and passes a callback that runs on the main
 * thread; that callback stores the result in the shared public fields and then calls the listener.
 * A failure or a status of 300 or more reaches the listener's onError instead, and the stored
 * fields keep their earlier values.
 */
package com.example.bbc.modules;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.example.bbc.dataModels.Contact;
import com.example.bbc.dataModels.DecodeBarcodeRequest;
import com.example.bbc.dataModels.DecodeBarcodeResult;
import com.example.bbc.dataModels.DiningTable;
import com.example.bbc.dataModels.ProductFamily;
import com.example.bbc.dataModels.ProductSubfamily;
import com.example.bbc.dataModels.PromoShoppingCart;
import com.example.bbc.dataModels.WSBarcodeInfo;
import com.example.bbc.dataModels.WSProductView;
import com.example.bbc.interfaces.DiningTableCallback;
import com.example.bbc.interfaces.OnRequestListener;
import com.example.bbc.interfaces.ShoppingCartListener;
import com.example.bbc.utility.BitmapUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * The app's link to the back office and what it last loaded from it. Each request runs off the
 * main thread; its result is stored and its listener called in one step on the main thread, so a
 * callback always reads its own response.
 */
public class State {
    /**
     * The shared instance the screens use, e.g. ShoppingCartActivity reads currentDiningTable from
     * it.
     */
    public static State Instance = new State();

    /**
     * Tells a listener which request its success answer came from.
     */
    public enum RequestType {
        LOAD_DINING_TABLES, LOAD_PRODUCT_FAMILIES, LOAD_PRODUCT_SUBFAMILIES, LOAD_PRODUCTS_VIEW,
        LOAD_BARCODE_INFO, DECODE_BARCODE, RECALCULATE_SHOPPING_CART
    }

    /**
     * Dates go out in the pattern yyyy-MM-dd'T'HH:mm:ss with no zone; this one instance serializes
     * every body and parses every answer.
     */
    private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

    /**
     * Replaced as a whole, not changed in place, by each successful family load; a failed load
     * leaves the earlier list.
     */
    public List<ProductFamily> productFamilies = new ArrayList<>();
    public List<ProductSubfamily> productSubfamilies = new ArrayList<>();
    /**
     * Built page by page; see loadProductsView.
     */
    public List<WSProductView> products = new ArrayList<>();
    public List<DiningTable> diningTables = new ArrayList<>();
    /**
     * ShoppingCartActivity reads this when it starts or gets a new intent, so it must be set
     * before then.
     */
    public DiningTable currentDiningTable;
    /**
     * ProductDetailsActivity shows this bitmap, or a default image when it is null.
     */
    public Bitmap tempBitmap;
    public Contact contactForTransaction;
    public String contactFiscalCodeForTransaction;

    /**
     * One thread takes requests in order, so two posts never run at once; as a daemon it does not
     * keep the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "back-office");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Results and errors are posted here, so the listeners run and these fields are written on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadDiningTables(Activity activity, DiningTableCallback callback, OnRequestListener listener) {
        // body() with no pairs sends an empty JSON object.
        post("DiningTables", body(), new TypeToken<List<DiningTable>>() {}.getType(), listener, (List<DiningTable> result) -> {
            // Stored before either callback runs, so both see the new tables in diningTables.
            diningTables = result;
            callback.onDiningTablesLoaded(result);
            listener.onSuccessfulResponse(result, RequestType.LOAD_DINING_TABLES);
        });
    }

    /**
     * A null name loads every family.
     */
    public void loadProductFamilies(Activity activity, String name, OnRequestListener listener) {
        // Gson leaves null map values out by default, so a null name sends no Name field.
        post("ProductFamilies", body("Name", name), new TypeToken<List<ProductFamily>>() {}.getType(), listener, (List<ProductFamily> result) -> {
            productFamilies = result;
            listener.onSuccessfulResponse(result, RequestType.LOAD_PRODUCT_FAMILIES);
        });
    }

    public void loadProductSubfamilies(Activity activity, Integer productFamilyId, String name, OnRequestListener listener) {
        // Either filter may be null and is then left out of the JSON.
        post("ProductSubfamilies", body("ProductFamilyId", productFamilyId, "Name", name),
                new TypeToken<List<ProductSubfamily>>() {}.getType(), listener, (List<ProductSubfamily> result) -> {
            productSubfamilies = result;
            listener.onSuccessfulResponse(result, RequestType.LOAD_PRODUCT_SUBFAMILIES);
        });
    }

    /**
     * Skip 0 replaces products with the page, a later page is appended to it. The listener gets
     * true when the page held any product.
     */
    public void loadProductsView(Activity activity, Integer top, Integer skip, Integer productFamilyId, Integer productSubfamilyId,
                                 String orderBy, String filter, String field, List<Integer> productsToAvoid, OnRequestListener listener) {
        Map<String, Object> request = body("Top", top, "Skip", skip, "ProductFamilyId", productFamilyId,
                "ProductSubfamilyId", productSubfamilyId, "OrderBy", orderBy, "Filter", filter, "Field", field,
                "ProductsToAvoid", productsToAvoid);
        // Parsed into ProductRow first, since the image arrives as base64 text while WSProductView
        // takes a bitmap.
        post("ProductsView", request, new TypeToken<List<ProductRow>>() {}.getType(), listener, (List<ProductRow> result) -> {
            // A null skip counts as the first page; e.g. skip 0 with top 20 clears the list and
            // adds up to 20 rows, then skip 20 appends the next ones.
            if (skip == null || skip == 0) {
                products = new ArrayList<>();
            }
            for (ProductRow row : result) {
                // Each image is decoded here, on the main thread, while its row is converted.
                products.add(row.toProductView());
            }
            // An empty later page gives false and leaves products as it was.
            listener.onSuccessfulResponse(!result.isEmpty(), RequestType.LOAD_PRODUCTS_VIEW);
        });
    }

    public void loadBarcodeInfo(Activity activity, String productId, OnRequestListener listener) {
        // Only the listener hears of the answer; nothing is stored.
        post("BarcodeInfo", body("ProductId", productId), WSBarcodeInfo.class, listener,
                (WSBarcodeInfo result) -> listener.onSuccessfulResponse(result, RequestType.LOAD_BARCODE_INFO));
    }

    public void decodeBarcode(Activity activity, DecodeBarcodeRequest request, OnRequestListener listener) {
        // The request object is serialized as it is, so its Barcode field name becomes the JSON
        // key.
        post("DecodeBarcode", request, DecodeBarcodeResult.class, listener,
                (DecodeBarcodeResult result) -> listener.onSuccessfulResponse(result, RequestType.DECODE_BARCODE));
    }

    /**
     * The priced cart goes to the cart listener, which imports it and then calls the listener.
     */
    public void applyPromoEngine(Activity activity, ShoppingCartListener shoppingCartListener, PromoShoppingCart shoppingCart,
                                 OnRequestListener listener) {
        // Nothing is stored here; the cart listener gets the original listener together with the
        // priced cart.
        post("PromoEngine", shoppingCart, PromoShoppingCart.class, listener,
                (PromoShoppingCart result) -> shoppingCartListener.onRecalculateListener(listener, result));
    }

    /**
     * Arguments must come as name, value pairs with string names; e.g. body("Top", 20, "Skip", 0)
     * gives a map of Top to 20 and Skip to 0.
     */
    private static Map<String, Object> body(Object... namesAndValues) {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            body.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return body;
    }

    /**
     * Sends the body as JSON to the back office and hands the parsed answer to onResult on the
     * main thread. A failed request or an error status reaches the listener's onError instead.
     */
    private <T> void post(String path, Object body, Type resultType, OnRequestListener listener, Consumer<T> onResult) {
        // Serialized on the caller's thread before the task is queued, so later changes to the
        // body do not alter what is sent.
        String json = gson.toJson(body);
        executor.execute(() -> {
            try {
                // The path is appended as it is, so the base address must end with a slash.
                HttpURLConnection connection = (HttpURLConnection) new URL(Settings.Instance.backOfficeUrl + path).openConnection();
                // Waits up to 10 seconds to connect and 30 seconds for data; a timeout lands in
                // the catch and reaches onError.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setDoOutput(true);
                // Closing the stream ends the body before the status is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                // Any status of 300 or more is a failure; its error body becomes the message, or
                // "HTTP " and the status when that body is empty, e.g. "HTTP 404".
                if (status >= 300) {
                    String message = read(connection.getErrorStream());
                    mainHandler.post(() -> listener.onError(message.isEmpty() ? "HTTP " + status : message));
                    return;
                }
                // A parse failure throws here and reaches onError like a network failure.
                T result = gson.fromJson(read(connection.getInputStream()), resultType);
                mainHandler.post(() -> onResult.accept(result));
            } catch (Exception e) {
                // e.toString gives the exception's class and message as the error text.
                mainHandler.post(() -> listener.onError(e.toString()));
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        // A connection may offer no error stream; that case reads as empty text.
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until read returns -1; the bytes are decoded as UTF-8 only once all are in, so
            // a character split across buffers stays whole.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /**
     * A product as the back office sends it: the image comes as base64 text.
     */
    private static class ProductRow {
        Integer StoreId;
        String ProductId;
        String Code;
        String Name;
        String ImageIcon;
        Integer ProductFamilyId;
        String ProductFamilyName;
        Integer ProductSubfamilyId;
        String ProductSubfamilyName;
        Integer ProducerId;
        String ProducerName;
        Date CreateTime;
        Double SalePrice;
        Double SoldQuantity;

        /**
         * Decodes ImageIcon through BitmapUtils and passes every other field on in the
         * constructor's order.
         */
        WSProductView toProductView() {
            return new WSProductView(StoreId, ProductId, Code, Name, BitmapUtils.getImageIconAsBitmap(ImageIcon),
                    ProductFamilyId, ProductFamilyName, ProductSubfamilyId, ProductSubfamilyName, ProducerId,
                    ProducerName, CreateTime, SalePrice, SoldQuantity);
        }
    }
}
